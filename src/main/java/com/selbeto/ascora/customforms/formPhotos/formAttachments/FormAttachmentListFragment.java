/*
 * Lists the attachments of one entity, whose ID and type come from the fragment arguments. A
 * floating menu captures or adds photos, and a menu item emails the attachments. Most of the work
 * is done by FormAttachmentListViewModel, which calls back into the fragment through the
 * EventListener to change views, show dialogs and run activity actions. The fragment in turn
 * passes lifecycle, sync and permission events to the view model. Create it with newInstance,
 * because onCreate reads the entity from the arguments and onCreateView takes its layout from the
 * view model set up there.
 */
package com.selbeto.ascora.customforms.formPhotos.formAttachments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.selbeto.ascora.AscDetailFragment;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora.R;
import com.selbeto.ascora.ascobjects.SnackHelper;
import com.selbeto.ascora.db_helpers.EntityType;
import com.selbeto.ascora.jobs.attachment.EventListener;
import com.selbeto.ascora.jobs.attachment.PhotoViewer;
import com.db.entities.BinaryData;
import com.db.entities.User;

import java.util.ArrayList;
import java.util.List;

import toan.android.floatingactionmenu.FloatingActionButton;
import toan.android.floatingactionmenu.FloatingActionsMenu;

public class FormAttachmentListFragment extends AscDetailFragment {
    private RecyclerView attachmentList;
    private FormAttachmentListViewModel viewModel;
    private FloatingActionsMenu addFloatingActionButton;
    private PhotoViewer photoViewer;
    private FloatingActionButton addPhotoBtn, capturePhotoBtn;
    private TextView emptyListView;

    /**
     * The item is kept so updateView can show or hide it again after the current user changes.
     */
    private MenuItem emailAttachments;

    @Override
    public Object getScrollElement() {
        return null;
    }

    /**
     * This is the view model's only way back into the fragment. Each view or activity reference is
     * null-checked, because the view model may call before onCreateView has set the views or while
     * no activity is attached.
     */
    private EventListener listener = new EventListener() {
        @Override
        public void updateTopMenu() {
            if (getAscActivity() != null){
                getAscActivity().updateTopMenu();
            }

        }

        @Override
        public void scrollToPosition(int i) {
            if (attachmentList != null) {
                attachmentList.scrollToPosition(i);
            }
        }

        @Override
        public void showEmptyList(boolean b) {
            if (emptyListView != null) {
                emptyListView.setVisibility(b ? View.VISIBLE : View.GONE);
            }
        }


        @Override
        public void showIssueWithSavingPhoto(String message) {
            viewModel.showIssueWithSavingPhoto(getContext(), message);
        }

        @Override
        public void showPhotoPreview(BinaryData attachment) {
            // The viewer is stored so the dismiss, update and clear callbacks can reach it. It is
            // shown only when the fragment is not being removed and its state is not saved,
            // because showing a dialog fragment after onSaveInstanceState throws
            // IllegalStateException.
            photoViewer = viewModel.getPhotoViewer(attachment);
            if (getFragmentManager() != null   && !isRemoving() && !stateSaved) {
                photoViewer.show(getFragmentManager(), "PhotoViewer");
            }


        }

        @Override
        public void sendPdfIntent(BinaryData attachment) {
            if (getAscActivity() != null){
                getAscActivity().sendPdfIntent(attachment);
            }
        }

        @Override
        public void couldNotDownloadMessage() {
            SnackHelper.Companion.say(getView(), R.string.could_not_download_photo);
        }

        @Override
        public void hideLoader() {
            FormAttachmentListFragment.this.hideLoader();
        }

        @Override
        public void showLoader() {
            FormAttachmentListFragment.this.showLoader();
        }

        @Override
        public void couldNotLoadImage() {
            SnackHelper.Companion.say(getView(), "Could not load Image");
        }

        @Override
        public void sendOpenFileWithDefaultApp(BinaryData attachment) {
            if (getAscActivity() != null){
                getAscActivity().sendOpenFileWithDefaultApp(attachment);
            }
        }

        @Override
        public void removeAttachment(BinaryData attachment) {
            // Remove, upload and rename are skipped once the fragment is being removed, so no work
            // starts for a screen that is going away.
            if (!isRemoving()){
                viewModel.removeAttachment(getContext(), attachment);
            }
        }

        @Override
        public void dismissPhotoViewer() {
            // Only a resumed viewer is dismissed here, while clearPhotoViewer below dismisses any
            // viewer that is added, even a paused one.
            if (photoViewer != null && photoViewer.isResumed()) {
                photoViewer.dismiss();
            }
        }

        @Override
        public void uploadAttachment(BinaryData attachment) {
            if (!isRemoving()){
                viewModel.uploadAttachment(getContext(), attachment);
            }
        }

        @Override
        public void renameAttachment(BinaryData attachment) {
            if (!isRemoving()){
                viewModel.renameAttachment(getContext(), attachment);
            }
        }

        @Override
        public Animation getPreviewLoadAnimation() {
            return viewModel.getPreviewLoadAnimation(getContext());
        }

        @Override
        public void say(String message) {
            SnackHelper.Companion.say(getView(), message);
        }

        @Override
        public void setEmptyListText(String message) {
            if (emptyListView != null) {
                emptyListView.setText(message);
            }
        }

        @Override
        public void startFABShowAnimation() {
            viewModel.animateFABToShow(addFloatingActionButton);
        }

        @Override
        public void startFABHideAnimation() {
            viewModel.animateFABToHide(addFloatingActionButton);
        }

        @Override
        public void update() {
            viewModel.update(getContext());
        }

        @Override
        public void deletePhoto(String entityId) {
            if (getAscActivity() != null){
                getAscActivity().deletePhoto(entityId);
            }
        }

        @Override
        public void updatePhoto(String photoId) {
            if (getAscActivity() != null){
                getAscActivity().updatePhoto(photoId);
            }
        }

        @Override
        public void updatePhotoViewer(String[] strings) {
            // Only a viewer on screen gets the uploaded photo IDs.
            if (photoViewer != null && photoViewer.isResumed()) {
                photoViewer.notifyPhotosUploaded(strings);
            }
        }

        @Override
        public void clearPhotoViewer() {
            if (photoViewer != null && photoViewer.isAdded()) {
                photoViewer.dismiss();
            }
        }

        @Override
        public void startReloading() {
            // While reloading, the list and the floating menu are hidden behind the loader, and
            // finishReloading shows them again.
            if (attachmentList != null) {
                attachmentList.setVisibility(View.GONE);
            }
            if (addFloatingActionButton != null) {
                addFloatingActionButton.setVisibility(View.GONE);
            }
            showLoader();
        }

        @Override
        public void finishReloading() {
            if (attachmentList != null) {
                attachmentList.setVisibility(View.VISIBLE);
            }
            if (addFloatingActionButton != null) {
                addFloatingActionButton.setVisibility(View.VISIBLE);
            }
            hideLoader();
        }

        @Override
        public void updateFABVisiblity(boolean show) {
            if (addFloatingActionButton != null) {
                addFloatingActionButton.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }
    };
    private ProgressBar progressBar;
    /**
     * This is true from onSaveInstanceState until the next onResume, and blocks showing the photo
     * viewer in that window.
     */
    private boolean stateSaved;

    /**
     * type is an EntityType code, which onCreate turns back with EntityType.fromInt.
     */
    public static FormAttachmentListFragment newInstance(String entityID, int type) {

        Bundle args = new Bundle();
        args.putString("entityID", entityID);
        args.putInt("entityType", type);
        FormAttachmentListFragment fragment = new FormAttachmentListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A factory is needed because the view model takes the listener in its constructor. A
        // view model kept from before a rotation is given this fragment's listener instead.
        viewModel= ViewModelProviders.of(FormAttachmentListFragment.this, new FormAttachmentListViewModelFactory(listener)).get(FormAttachmentListViewModel.class);
        viewModel.setEventListener(listener);
        // With no arguments, the entity ID and type stay unset and no options menu is requested.
        if (getArguments() != null){
            viewModel.setEntityID(getArguments().getString("entityID"));
            EntityType entityType = EntityType.fromInt(getArguments().getInt("entityType"));
            viewModel.setEntityType(entityType);
            setHasOptionsMenu(true);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);

        // For equipment and supplier invoices, items added to the menu earlier are cleared first,
        // so the email item is the only one left.
        if (dontShowPreviousMenuIcons()) {
            menu.clear();
        }

        emailAttachments = menu.add(getString(R.string.email_attachments));
        // The email item sits in the action bar when there is room for equipment or suppliers, and
        // in the overflow menu for any other type.
        emailAttachments.setShowAsAction(viewModel.isEquipment() || viewModel.isSupplier() ? MenuItem.SHOW_AS_ACTION_IF_ROOM : MenuItem.SHOW_AS_ACTION_NEVER);
        emailAttachments.setOnMenuItemClickListener(createOnEmailAttachments());

        updateEmailVisibility(emailAttachments);
    }

    private boolean dontShowPreviousMenuIcons() {
        // A null entity type counts as neither, so earlier menu items are kept.
        return viewModel.entityType.getValue() == EntityType.EQUIPMENT || viewModel.entityType.getValue() == EntityType.SUPPLIER_INVOICE;
    }

    private void updateEmailVisibility(MenuItem emailAttachments) {
        User user = AscoraApp.getUserApi().getCurrentUser();
        // The item is hidden when no user is signed in or the user may not send emails.
        emailAttachments.setVisible(user != null && user.allowToSendEmails());
    }

    private MenuItem.OnMenuItemClickListener createOnEmailAttachments() {
        return item -> {
            try {
                // Nothing happens until the entity type is known. Any exception is logged, and the
                // click is always reported as handled.
                if (getAscActivity() != null && viewModel.entityType.getValue() != null) {
                    getAscActivity().showEmailAttachments(viewModel.entityID.getValue(), viewModel.entityType.getValue());
                }
            } catch (Exception e) {
                LogAsc.d(e.getMessage());
            }
            return true;
        };
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        System.gc();
    }

    private void showLoader() {
        if (progressBar != null){
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoader() {
        if (progressBar != null){
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateView(){
        // The item is null until the options menu has been created, and then only the list is
        // refreshed.
        if (emailAttachments != null) {
            updateEmailVisibility(emailAttachments);
        }
        viewModel.update (getContext());

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout resource is chosen by the view model, so onCreate must have set it up first.
        View root = inflater.inflate(viewModel.getLayout(), container, false);
        attachmentList = root.findViewById(R.id.attachment_list);
        emptyListView = root.findViewById(R.id.empty_list_view);
        addFloatingActionButton = root.findViewById(R.id.add_action_btn);
        capturePhotoBtn = root.findViewById(R.id.capture_photo_btn);
        addPhotoBtn = root.findViewById(R.id.add_photo_btn);
        progressBar = root.findViewById(R.id.progress_bar);
        return root;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The view model supplies the list's layout manager, animator, adapter and scroll
        // listener, so it keeps the data while the views are rebuilt.
        attachmentList.setLayoutManager(viewModel.getLayoutManager(getContext()));
        attachmentList.setItemAnimator(viewModel.getItemAnimator());
        attachmentList.setAdapter(viewModel.getAdapter());
        attachmentList.setHasFixedSize(viewModel.getFixedSize());
        attachmentList.addOnScrollListener(viewModel.getScrollListener());
        addFloatingActionButton.startAnimation(viewModel.getStartAnimation(getContext()));

        capturePhotoBtn.setOnClickListener(viewModel.getCapturePhotoListener(getActivity()));
        addPhotoBtn.setOnClickListener(viewModel.getAddPhotoListener(getActivity()));
        // The list is loaded, then the floating menu takes the visibility the view model reports.
        viewModel.update(getContext());
        addFloatingActionButton.setVisibility(viewModel.getAddPhotoVisibility());

    }

    /**
     * Never returns null. If anything fails, such as the adapter not being ready, the items
     * collected so far are returned, which may be an empty list.
     */
    public List<BinaryData> getCheckedAttachments () {
        List<BinaryData> retVal = new ArrayList<>();
        try {
            List<BinaryData> all = viewModel.getAdapter().getAttachmentList();
            for (BinaryData a : all) {
                if (a.isChecked()) {
                    retVal.add(a);
                }
            }
        } catch (Exception e) {}

        return retVal;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The flag is set before the base class saves state, so any dialog show attempted from
        // then on is skipped.
        stateSaved = true;
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        stateSaved = false;
    }    @Override    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {        viewModel.onRequestPermissionsResult(requestCode,permissions, grantResults, getActivity());    }

    @Override
    protected void onSyncFinished(){
        // A finished sync reloads the list.
        viewModel.update(getContext());
    }

    @Override
    protected void onSyncAttachFinished(String[] photos) {
        viewModel.onSyncAttachFinished(photos);
    }

    @Override
    public void onPause() {
        // The view model is paused before the fragment's own pause work runs.
        viewModel.onPause();
        super.onPause();
    }

    @Override
    protected void onSyncAttachError() {
        // The base class handles the attach error first, and then the list is reloaded.
        super.onSyncAttachError();
        viewModel.update(getContext());
    }

    @Override
    public String getTabFragmentName() {
        // The application context is used so the title can be read even while the fragment is not
        // attached.
        return AscoraApp.getAppContext().getString(R.string.attachments);
    }



    @Override
    public void onDestroy() {
        // A rotation keeps the view model, and with it the adapter's bitmaps and the camera
        // result receiver, for the rebuilt fragment; they are released only when it goes for good.
        if (viewModel != null && !requireActivity().isChangingConfigurations()) {
            viewModel.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPdfGenerated() {
        // A newly generated PDF is picked up by reloading the list.
        viewModel.update(getContext());
    }

}
