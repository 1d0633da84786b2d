/*
 * Shows the attachments of one entity, given by its id and type, in a list with a floating add
 * menu. The screen logic lives in an AttachmentViewModel, which calls back through the
 * EventListener field to show messages, toggle views, open files and drive the photo viewer. The
 * fragment hands that view model its list adapter, layout, animations and click listeners once the
 * view exists, and forwards lifecycle, permission and sync events to it. The stateSaved flag and
 * the isRemoving checks keep late callbacks from showing dialogs or starting work after the
 * fragment has stopped.
 */
package com.selbeto.ascora.jobs.attachment;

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
import com.db.entities.BinaryData;
import com.db.entities.User;

import toan.android.floatingactionmenu.FloatingActionButton;
import toan.android.floatingactionmenu.FloatingActionsMenu;

public class AttachmentFragment extends AscDetailFragment {

    /**
     * Stores the id under "entityID" and the int type under "entityType"; onCreate reads both back
     * and turns the int into an EntityType with EntityType.fromInt.
     */
    public static AttachmentFragment newInstance(String entityID, int entityType) {

        Bundle args = new Bundle();
        AttachmentFragment fragment = new AttachmentFragment();

        args.putString("entityID", entityID);
        args.putInt("entityType", entityType);

        fragment.setArguments(args);

        return fragment;
    }

    private AttachmentViewModel viewModel;

    /**
     * The viewer most recently created by showPhotoPreview; later callbacks use it to refresh or
     * dismiss it.
     */
    private PhotoViewer photoViewer;

    /**
     * Kept after the menu is built so that updateView can recheck whether the current user may
     * send emails.
     */
    private MenuItem emailAttachments;

    /**
     * True from onSaveInstanceState until the next onResume; while it is set, showPhotoPreview
     * creates the viewer but does not show it.
     */
    private boolean stateSaved;

    private RecyclerView attachmentList;
    private TextView emptyListView;
    private FloatingActionButton addPhotoBtn, capturePhotoBtn;
    private FloatingActionsMenu addFloatingActionButton;
    private ProgressBar progressBar;

    /**
     * Callbacks from AttachmentViewModel into this fragment; it is passed to the view model
     * through AttachmentViewModelFactory in onCreate, and to a kept view model through
     * setEventListener.
     */
    private final EventListener listener = new EventListener() {

        @Override
        public void say(String text) {
            SnackHelper.Companion.say(getView(), text);
        }

        @Override
        public void sendOpenFileWithDefaultApp(BinaryData binaryData) {
            if (getAscActivity() != null) {
                getAscActivity().sendOpenFileWithDefaultApp(binaryData);
            }
        }

        public void sendPdfIntent(BinaryData binaryData) {
            if (getAscActivity() != null) {
                getAscActivity().sendPdfIntent(binaryData);
            }
        }

        // The viewer is created and stored even when it cannot be shown, so later
        // updatePhotoViewer or dismiss calls still find it.
        @Override
        public void showPhotoPreview(BinaryData binaryData) {
            photoViewer = viewModel.getPhotoViewer(binaryData);
            if(getFragmentManager() != null && !isRemoving() && !stateSaved) {
                photoViewer.show(getFragmentManager(), "PhotoViewer");
            }
        }

        @Override
        public void uploadAttachment(BinaryData binaryData) {
            // Upload, remove and rename requests are ignored while the fragment is being removed.
            if(!isRemoving()){
                viewModel.uploadAttachment(getContext(), binaryData);
            }
        }

        @Override
        public void removeAttachment(BinaryData binaryData) {
            if(!isRemoving()){
                viewModel.removeAttachment(getContext(), binaryData);
            }
        }

        @Override
        public void renameAttachment(BinaryData binaryData) {
            if(!isRemoving()){
                viewModel.renameAttachment(getContext(), binaryData);
            }
        }

        @Override
        public void updateFABVisiblity(boolean visible) {
            // View fields are null until onCreateView runs, so this and the similar callbacks do
            // nothing before the view exists.
            if (addFloatingActionButton != null) {
                addFloatingActionButton.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public void scrollToPosition(int position) {
            if (attachmentList != null) {
                attachmentList.scrollToPosition(position);
            }
        }

        @Override
        public Animation getPreviewLoadAnimation() {
            return viewModel.getPreviewLoadAnimation(getContext());
        }

        @Override
        public void showEmptyList(boolean visible) {
            if (emptyListView != null) {
                emptyListView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public void setEmptyListText(String text) {
            if (emptyListView != null) {
                emptyListView.setText(text);
            }
        }

        // The view model runs the animation on the add menu; the menu is null before onCreateView.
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
        public void deletePhoto(String photoName) {
            if (getAscActivity() != null) {
                getAscActivity().deletePhoto(photoName);
            }
        }

        @Override
        public void updatePhoto(String photoName) {
            if (getAscActivity() != null) {
                getAscActivity().updatePhoto(photoName);
            }
        }

        @Override
        public void updatePhotoViewer(String[] binaryDataId) {
            // Only a resumed viewer is told about newly uploaded ids. clearPhotoViewer dismisses
            // any viewer that is still added, while dismissPhotoViewer also requires it to be
            // resumed.
            if (photoViewer != null && photoViewer.isResumed()) {
                photoViewer.notifyPhotosUploaded(binaryDataId);
            }
        }

        @Override
        public void clearPhotoViewer() {
            if (photoViewer != null && photoViewer.isAdded()) {
                photoViewer.dismiss();
            }
        }

        @Override
        public void updateTopMenu() {
            if (getAscActivity() != null) {
                getAscActivity().updateTopMenu();
            }
        }

        // Hides the list and the add menu and shows the progress bar; finishReloading reverses all
        // three.
        @Override
        public void startReloading() {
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
        public void couldNotDownloadMessage() {
            SnackHelper.Companion.say(getView(), R.string.could_not_download_photo);
        }

        @Override
        public void couldNotLoadImage() {
            SnackHelper.Companion.say(getView(), "Could not load Image");
        }

        @Override
        public void showIssueWithSavingPhoto(String photoName) {
            viewModel.showIssueWithSavingPhoto(getContext(),photoName);
        }

        @Override
        public void dismissPhotoViewer() {
            if (photoViewer != null && photoViewer.isResumed()) {
                photoViewer.dismiss();
            }
        }

        @Override
        public void hideLoader() {
            // The qualified call is needed because an unqualified hideLoader() here would call
            // this listener's own method and recurse forever; the same holds for showLoader below.
            AttachmentFragment.this.hideLoader();
        }

        @Override
        public void showLoader() {
            AttachmentFragment.this.showLoader();
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = ViewModelProviders.of(this, new AttachmentViewModelFactory(listener)).get(AttachmentViewModel.class);
        // A view model kept from before a rotation is given this fragment's listener instead.
        viewModel.setEventListener(listener);

        // Without arguments the entity id and type stay unset and no options menu is requested.
        if (getArguments() != null) {
            viewModel.setEntityID(getArguments().getString("entityID"));
            EntityType entityType = EntityType.fromInt(getArguments().getInt("entityType"));
            viewModel.setEntityType(entityType);
            setHasOptionsMenu(true);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // For equipment and supplier invoices, items added earlier by other fragments are removed,
        // so only this fragment's item stays.
        if (dontShowPreviousMenuIcons()) {
            menu.clear();
        }

        emailAttachments = menu.add(getString(R.string.email_attachments));
        // Shown as an action-bar item when there is room for equipment and supplier entities; for
        // other entity types it goes to the overflow menu.
        emailAttachments.setShowAsAction(viewModel.isEquipment() || viewModel.isSupplier() ? MenuItem.SHOW_AS_ACTION_IF_ROOM : MenuItem.SHOW_AS_ACTION_NEVER);
        emailAttachments.setOnMenuItemClickListener(createOnEmailAttachments());

        updateEmailVisibility(emailAttachments);
    }

    private boolean dontShowPreviousMenuIcons() {
        return viewModel.entityType.getValue() == EntityType.EQUIPMENT || viewModel.entityType.getValue() == EntityType.SUPPLIER_INVOICE;
    }

    /**
     * Visible only when there is a logged-in user who is allowed to send emails.
     */
    private void updateEmailVisibility(MenuItem emailAttachments) {
        final User currentUser = AscoraApp.getUserApi().getCurrentUser();
        emailAttachments.setVisible(currentUser != null && currentUser.allowToSendEmails());
    }

    private MenuItem.OnMenuItemClickListener createOnEmailAttachments() {
        // Any exception from opening the email screen is logged and dropped. The listener always
        // returns true, so the click counts as handled even when nothing opened.
        return item -> {
            try {
                // Nothing happens until the entity type has been set.
                if (getAscActivity() != null && viewModel.entityType.getValue() != null) {
                    getAscActivity().showEmailAttachments(viewModel.entityID.getValue(), viewModel.entityType.getValue());
                }
            } catch (Exception ex) {
                LogAsc.d(ex.getMessage());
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
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoader() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Called from outside to refresh: the email item is rechecked only if the menu has been built,
     * and the view model always reloads.
     */
    @Override
    public void updateView() {
        if (emailAttachments != null) {
            updateEmailVisibility(emailAttachments);
        }
        viewModel.update(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view model picks the layout; the ids below must exist in each layout it can return.
        View view = inflater.inflate(viewModel.getLayout(), container, false);

        attachmentList = view.findViewById(R.id.attachment_list);
        emptyListView = view.findViewById(R.id.empty_job_list_text);
        addFloatingActionButton = view.findViewById(R.id.add_action_btn);
        capturePhotoBtn = view.findViewById(R.id.capture_photo_btn);
        addPhotoBtn = view.findViewById(R.id.add_photo_btn);
        progressBar = view.findViewById(R.id.progress_bar);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Each list component comes from the view model, which owns the adapter and keeps it
        // across rotations.
        attachmentList.setLayoutManager(viewModel.getLayoutManager(getContext()));
        attachmentList.setItemAnimator(viewModel.getItemAnimator());
        attachmentList.setAdapter(viewModel.getAdapter());
        attachmentList.setHasFixedSize(viewModel.getFixedSize());
        attachmentList.addOnScrollListener(viewModel.getScrollListener());

        addFloatingActionButton.startAnimation(viewModel.getStartAnimation(getContext()));

        capturePhotoBtn.setOnClickListener(viewModel.getCapturePhotoListener(getActivity()));
        addPhotoBtn.setOnClickListener(viewModel.getAddPhotoListener(getActivity()));

        // The data update is requested before the add menu's visibility is read from the view
        // model.
        viewModel.update(getContext());
        addFloatingActionButton.setVisibility(viewModel.getAddPhotoVisibility());
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Set before the super call so any callback that arrives while the state is being saved
        // already sees it.
        stateSaved = true;
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared after super.onResume(), so photo previews can be shown again from this point on.
        stateSaved = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        viewModel.onRequestPermissionsResult(requestCode, permissions, grantResults, getActivity());
    }

    @Override
    protected void onSyncFinished() {
        viewModel.update(getContext());
    }

    @Override
    protected void onSyncAttachFinished(String[] binaryDataIds) {
        viewModel.onSyncAttachFinished(binaryDataIds);
    }

    @Override
    public void onPause() {
        // The view model is paused before the fragment's own pause handling.
        viewModel.onPause();
        super.onPause();
    }

    @Override
    protected void onSyncAttachError() {
        super.onSyncAttachError();
        viewModel.update(getContext());
    }

    @Override
    public String getTabFragmentName() {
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
        viewModel.update(getContext());
    }

    /**
     * Returns null: this fragment offers no scroll element.
     */
    @Override
    public Object getScrollElement() {
        return null;
    }
}
