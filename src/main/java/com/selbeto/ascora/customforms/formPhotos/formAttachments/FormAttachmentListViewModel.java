/*
 * Backs an attachment list for one entity: it lists the entity's JPG and PNG attachments, handles
 * rename, upload and remove requests, and adds new photos taken with the camera or chosen in an
 * image picker. The fragment's EventListener, kept in a MutableLiveData, is the only path back to
 * the UI for loaders, dialogs, FAB animations, the photo viewer and empty-list state. New photos
 * are decoded on a worker thread and passed one at a time to the attachment API's savePhoto, with
 * this object as the SaveAttachmentListener. onSuccess and onError count those callbacks against
 * pickedCounter and insert the whole batch at the top of the adapter once the last one arrives.
 * setEntityID and setEntityType must be called before update or any save; until then lists come
 * back empty and savePhoto does nothing.
 */
package com.selbeto.ascora.customforms.formPhotos.formAttachments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora.R;
import com.selbeto.ascora.api.AttachmentApi;
import com.selbeto.ascora.api.PermissionApi;
import com.selbeto.ascora.camera.ImageData;
import com.selbeto.ascora.camera.ascCamera.AscCameraActivity;
import com.selbeto.ascora.components.AscAlertDialog;
import com.selbeto.ascora.db_helpers.EntityType;
import com.selbeto.ascora.jobs.attachment.AscRecyclerScroll;
import com.selbeto.ascora.jobs.attachment.AttachmentUtils;
import com.selbeto.ascora.jobs.attachment.EventListener;
import com.selbeto.ascora.jobs.attachment.PhotoViewer;
import com.selbeto.ascora.utils.ApiAddress;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.BinaryData;
import com.db.entities.Job;
import com.db.entities.User;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.yazeed44.imagepicker.model.ImageEntry;
import net.yazeed44.imagepicker.util.Picker;

import toan.android.floatingactionmenu.FloatingActionsMenu;

public class FormAttachmentListViewModel extends ViewModel implements AttachmentApi.SaveAttachmentListener, Picker.PickListener{

    /**
     * Every use checks both the wrapper and its value, so callbacks that arrive after the fragment
     * has gone, or before a listener is set, are dropped.
     */
    private MutableLiveData<EventListener> eventListener;
    /**
     * Stays null until getAdapter first runs while a listener is present; the methods that change
     * the list return early or skip work while it is null.
     */
    private MutableLiveData<FormAttachmentListAdapter> adapter;
    /**
     * Number of photos handed to savePhoto in the current batch. Null means no batch is in
     * progress, and onSuccess then ignores the callback.
     */
    private Integer pickedCounter;
    /**
     * One-based count of save callbacks received so far in the batch; the batch is complete when
     * it equals pickedCounter.
     */
    private Integer pickedCount;
    /**
     * IDs of the photos saved in the current batch, held until the batch completes and they are
     * inserted into the adapter.
     */
    private List<String> pickedBinaryData;
    /**
     * Set once the storage permission has been requested from this view model. After that, a
     * missing grant with no rationale due leads to the settings prompt rather than another
     * request.
     */
    private boolean storagePermissionRequested;

    /**
     * ID of the entity whose attachments are listed and to which new photos are saved. It is null
     * until setEntityID runs.
     */
    MutableLiveData<String> entityID;

    /**
     * Type of that entity. getLayout, the empty-list text, the attachment module name and photo
     * naming all depend on it.
     */
    MutableLiveData<EntityType> entityType;


    /**
     * When true, each save success is inserted at once through singleCaptureSuccess and a save
     * error only stops the loader. When false, callbacks are counted as a batch.
     */
    private boolean singleCapture = false;

    //Only a weak reference to the registered broadcast receiver is kept
    private WeakReference<Receiver> receiverReference = null;
    /**
     * Guards the swap of the registered receiver in setupReceiver against its removal in
     * onDestroy.
     */
    private final Object receiverLock = new Object();


    /**
     * The adapter is not built here; getAdapter creates it on first use from this listener.
     */
    FormAttachmentListViewModel(EventListener eventListener){

        this.eventListener = new MutableLiveData<>();
        this.eventListener.setValue(eventListener);
    }

    /**
     * A kept view model outlives its fragment, so each new fragment hands in its own listener,
     * and the adapter made for the earlier one is given it too.
     */
    void setEventListener(EventListener eventListener){
        this.eventListener.setValue(eventListener);
        if(adapter != null && adapter.getValue() != null){
            adapter.getValue().eventListener = eventListener;
        }
    }

    void animateFABToShow(FloatingActionsMenu fabUploadMenu){
        // Moves the menu back to its resting place; the decelerate curve slows it as it arrives.
        fabUploadMenu.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
    }

    void animateFABToHide(final FloatingActionsMenu fabUploadMenu){
        int fabBottomMargin = 32;
        // Pushes the menu below its own bottom edge, e.g. a menu 200 px high moves down by 232 px,
        // enough to clear the 32 px margin.
        fabUploadMenu.animate().translationY(fabUploadMenu.getHeight() + fabBottomMargin).setInterpolator(new AccelerateInterpolator(2)).start();
    }

    public void setEntityID(String entityID){
        // The wrapper is created on first set, so hasInvalidEntity only reports a missing entity
        // before this method has been called.
        if(this.entityID == null){
            this.entityID = new MutableLiveData<>();
        }
        this.entityID.setValue(entityID);
    }

    public void setEntityType(EntityType entityType) {
        // Created lazily for the same reason as entityID.
        if(this.entityType == null){
            this.entityType = new MutableLiveData<>();
        }
        this.entityType.setValue(entityType);
    }


    public boolean isJob(){
        // Each type check returns false while no type has been set.
        return this.entityType != null && this.entityType.getValue() == EntityType.JOB;
    }

    public boolean isQuote(){
        return this.entityType != null && this.entityType.getValue() == EntityType.QUOTATION;
    }

    public boolean isCustomer(){
        return this.entityType != null && this.entityType.getValue() == EntityType.CUSTOMER;
    }
    public boolean isEquipment(){
        return this.entityType != null && this.entityType.getValue() == EntityType.EQUIPMENT;
    }
    public boolean isSupplier(){
        return this.entityType != null && this.entityType.getValue() == EntityType.SUPPLIER;
    }
    private boolean isSupplierInvoice(){
        return this.entityType != null && this.entityType.getValue() == EntityType.SUPPLIER_INVOICE;
    }

    public int getLayout() {
        // These six types share the general attachment layout; any other type, or no type at all,
        // gets the invoice layout.
        if(isJob() || isQuote() || isCustomer() || isEquipment() || isSupplier() || isSupplierInvoice()){
            return R.layout.attachment_fragment;
        }
        return R.layout.attachment_invoice_fragment;
    }

    RecyclerView.LayoutManager getLayoutManager(Context context){
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        return mLayoutManager;
    }

    DefaultItemAnimator getItemAnimator() {
        // Add and remove animations both last 500 ms, which onItemRemoved's notifyItemRemoved
        // relies on for its visible removal.
        final DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setRemoveDuration(500);
        itemAnimator.setAddDuration(500);
        return itemAnimator;
    }



    Animation getPreviewLoadAnimation(final Context context){
        if(context == null){
            // An empty anonymous Animation is returned instead of null, so callers can start it
            // without checking for a missing context.
            return new Animation(){};
        }
        return AnimationUtils.loadAnimation(context, R.anim.alpha_animation);
    }

    /**
     * Shows a text dialog prefilled with the current display name; Save renames through the
     * attachment API and then redraws the whole list.
     */
    void renameAttachment(final Context context, final BinaryData data) {

        if(context == null){
            return;
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final EditText editText = new EditText(context);
        editText.setText(data.getDisplayBinaryDataName());
        editText.requestFocus();
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        builder.setTitle("Please Rename Attachment");
        builder.setView(editText);
        builder.setNeutralButton(R.string.cancel, (dialog, which) -> dialog.dismiss());

        builder.setPositiveButton(R.string.save, (dialog, which) -> {
            // An empty field is passed on as an empty string rather than as a null name.
            renameAttachment(data,!AscUtils.isEmpty(editText.getText()) ? editText.getText().toString() : "");
            dialog.dismiss();
            if(getAdapter() != null){
                getAdapter().notifyDataSetChanged();
            }
        });

        builder.show();

    }

    /**
     * Does nothing for null data; otherwise the attachment API performs the rename.
     */
    private void renameAttachment(BinaryData data, String fileName) {
        if(data != null){
            AscoraApp.getAttachmentApi().renameAttachment(data, fileName);
        }
    }

    void uploadAttachment(final Context context, final BinaryData data) {
        // The confirmation setting decides the path. With it off, the upload starts at once and
        // the context is never used, so a null context does not block it.
        if(AscoraApp.getSettingApi().isSyncConfirmationWindowVisible()) {

            if(context == null){
                return;
            }
            AscAlertDialog ascAlertDialog = new AscAlertDialog(context, "Upload Attachment Dialog");
            ascAlertDialog.setTitle(context.getString(R.string.confirmation));
            ascAlertDialog.setMessage(context.getString(R.string.do_you_want_sync));
            ascAlertDialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.ok), (dialog, which) -> {
                if(eventListener != null && eventListener.getValue() != null){
                    eventListener.getValue().updatePhoto(data.getBinaryDataID());
                }
            });
            ascAlertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, context.getString(R.string.cancel), (dialog, which) -> ascAlertDialog.dismiss());
            // Ticking "don't show again" turns the setting off, so later uploads take the else
            // branch and skip this dialog.
            ascAlertDialog.setOnDontShowItAgainListener(dontShowAgain -> AscoraApp.getSettingApi().setSyncConfirmationWindowVisible(!dontShowAgain));
            ascAlertDialog.show();
        } else {
            if(eventListener != null && eventListener.getValue() != null){
                eventListener.getValue().updatePhoto(data.getBinaryDataID());
            }
        }
    }

    void removeAttachment(final Context context, final BinaryData data) {

        // Unlike uploadAttachment, a null context stops the removal in both branches.
        if(context == null){
            return;
        }

        if(AscoraApp.getSettingApi().isRemoveAttachConfirmationWindowVisible()) {
            AscAlertDialog ascAlertDialog = new AscAlertDialog(context, "Remove Attachment Dialog");
            ascAlertDialog.setTitle(context.getString(R.string.confirmation));
            ascAlertDialog.setMessage(context.getString(R.string.sure_to_remove_attachment));
            ascAlertDialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.ok), (dialog, which) -> onItemRemoved(data));
            ascAlertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, context.getString(R.string.cancel), (dialog, which) -> ascAlertDialog.dismiss());
            // Ticking "don't show again" turns the setting off, so later removals delete at once
            // without asking.
            ascAlertDialog.setOnDontShowItAgainListener(dontShowAgain -> AscoraApp.getSettingApi().setRemoveAttachConfirmationWindowVisible(!dontShowAgain));
            ascAlertDialog.show();
        } else {
            onItemRemoved(data);
        }
    }

    /**
     * The listener deletes the stored attachment first, then the row leaves the adapter with an
     * animation. Nothing at all happens while no listener is set.
     */
    private void onItemRemoved(BinaryData data) {
        if(eventListener != null && eventListener.getValue() != null) {
            eventListener.getValue().deletePhoto(data.getBinaryDataID());
            if (adapter != null && adapter.getValue() != null) {
                List<BinaryData> binarydataAttachments = adapter.getValue().getAttachmentList();
                // The index is read before removal because notifyItemRemoved needs the row's old
                // position.
                int position = binarydataAttachments.indexOf(data);
                binarydataAttachments.remove(data);
                adapter.getValue().notifyItemRemoved(position);
                // Removing the last row asks the listener for a full update so the empty state can
                // be shown.
                if (binarydataAttachments.size() == 0) {
                    eventListener.getValue().update();
                }
            }
        }
    }

    /**
     * The viewer's delete and upload buttons close the viewer before acting. Neither shows the
     * confirmation dialogs that removeAttachment and uploadAttachment use.
     */
    PhotoViewer getPhotoViewer(BinaryData data) {

        return PhotoViewer.newInstance(data, new PhotoViewer.PhotoViewerListener() {
            @Override
            public void onDeletePhoto(BinaryData data) {
                if(eventListener != null && eventListener.getValue() != null) {
                    eventListener.getValue().dismissPhotoViewer();
                }
                onItemRemoved(data);
            }

            @Override
            public void onUploadPhoto(BinaryData data) {
                if(eventListener != null && eventListener.getValue() != null) {
                    eventListener.getValue().dismissPhotoViewer();
                    eventListener.getValue().updatePhoto(data.getBinaryDataID());
                }
            }

            @Override
            public void onBackPressed(BinaryData data) {
                // Leaving the viewer recycles the full bitmap unless it is already recycled, so
                // its memory is released.
                if(data.getPhotoBitmap() != null && !data.getPhotoBitmap().isRecycled()){
                    data.getPhotoBitmap().recycle();
                }
            }
        });
    }

    void showIssueWithSavingPhoto(Context context, String error_message){
        if(context == null){
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.issue_with_saving_photo))
                .setMessage(error_message)
                .setPositiveButton(android.R.string.ok, (DialogInterface dialog,int which) -> {

                })
                .show();
    }

    /**
     * Built lazily with the current listener; later calls return the same adapter until it is
     * replaced. Returns null while no listener is set.
     */
    public FormAttachmentListAdapter getAdapter() {
        if(adapter == null || adapter.getValue() == null){
            if(eventListener != null && eventListener.getValue() != null){
                this.adapter = new MutableLiveData<>();
                adapter.setValue(new FormAttachmentListAdapter(eventListener.getValue(), true));
            }
        }
        if(adapter == null || adapter.getValue() == null){
            return null;
        } else{
            return adapter.getValue();
        }
    }

    AscRecyclerScroll getScrollListener() {

        // Scrolling drives the FAB: the scroll helper's show and hide calls become the listener's
        // show and hide animations.
        return new AscRecyclerScroll() {
            @Override
            public void show() {
                if(eventListener != null && eventListener.getValue() != null){
                    eventListener.getValue().startFABShowAnimation();
                }

            }

            @Override
            public void hide() {
                if(eventListener != null && eventListener.getValue() != null){
                    eventListener.getValue().startFABHideAnimation();
                }
            }
        };
    }

    Animation getStartAnimation(Context context) {
        if(context == null){
            return new Animation(){};
        }
        return AnimationUtils.loadAnimation(context, R.anim.simple_grow);
    }

    View.OnClickListener getCapturePhotoListener(Activity activity){
        return view -> {
            // A null activity makes the click do nothing.
            if (activity != null) {
                takeImage(activity);
            }
        };
    }

    /** Registers the result receiver and starts the camera */
    private void takeImage(Activity activity)  {
        // The receiver is registered before the camera starts, so the result broadcast has a
        // receiver waiting for it.
        setupReceiver();
        AscoraApp.getCameraApi().capturePhoto(activity, 25);

    }

    private void setupReceiver() {
        // Removing before attaching means a second capture replaces the receiver left from an
        // earlier one.
        synchronized (receiverLock) {
            removeActiveReceiver();
            attachReceiver();
        }
    }

    /**
     * Receives camera results. onResult unregisters itself first, so one capture's results are
     * handled once, then saves the images; onProcessing shows the loader while the camera works.
     */
    private class Receiver extends AscCameraActivity.Receiver {
        @Override
        public void onResult(ArrayList<ImageData> data) {

            if(AscoraApp.getAppContext() != null){
                LocalBroadcastManager.getInstance(AscoraApp.getAppContext()).unregisterReceiver(this);
            }

            saveNewImages(data);
        }
        @Override
        public void onProcessing() {
            showLoader();
        }
    }

    private void showLoader(){
        if(eventListener != null && eventListener.getValue() != null){
            eventListener.getValue().startReloading();
        }

    }


    private void hideLoader(){
        if(eventListener != null && eventListener.getValue() != null) {
            eventListener.getValue().finishReloading();
        }
    }


    /**
     * The loader is shown on the calling thread. Decoding runs on a worker, which skips missing
     * files, bitmaps that fail to decode, and photos whose name cannot be built.
     */
    private void saveNewImages(final ArrayList<ImageData> arr){

        showLoader();

        new Thread(() -> {

            // The batch size is the number of photos handed to savePhoto, so skipped entries are
            // not counted. Each batch starts its own count.
            pickedCount = null;
            // Clearing the collected IDs starts a new batch, together with the counter reset
            // above.
            pickedBinaryData = null;
            List<String> photoNames = new ArrayList<>();
            List<Bitmap> photos = new ArrayList<>();

            for(ImageData entry : arr){


                File file = entry.getFile();

                if(file == null || !file.exists()){
                    continue;
                }


                Bitmap photo = AttachmentUtils.getRotatedBitmap(file);

                if(photo == null){
                    continue;
                }

                // A non-blank camera image name is used as the basis of the name; a blank one
                // falls back to the entity's display number with date and time.
                final String photoName = getPhotoName(entry.getImageName());
                if(photoName == null){
                    continue;
                }

                photoNames.add(photoName);
                photos.add(photo);

            }

            // Example: three images with one missing file give pickedCounter 2. With no usable
            // photo it is null, so any stray callback is ignored.
            pickedCounter = photos.isEmpty() ? null : photos.size();
            for(int i = 0; i < photos.size(); i++){
                savePhoto(photoNames.get(i), photos.get(i));
            }

            // Posted to the main looper because hiding the loader and updating the list touch the
            // UI. It runs once all savePhoto calls have been issued.
            new Handler(Looper.getMainLooper()).post(() -> {
                hideLoader();
                if(this.eventListener != null && this.eventListener.getValue() != null){
                    this.eventListener.getValue().update();
                }
            });

        }).start();

    }

    /**
     * Registers on the app context for the "AttachmentResults" action; only a weak reference is
     * kept here.
     */
    private void attachReceiver(){
        Receiver receiver = new Receiver();
        LocalBroadcastManager.getInstance(AscoraApp.getAppContext()).registerReceiver(receiver,
                new IntentFilter("AttachmentResults"));
        receiverReference = new WeakReference<>(receiver);
    }

    private void removeActiveReceiver(){
        // Unregisters only while the reference still resolves, then clears it so a second call
        // does nothing.
        if(receiverReference != null && receiverReference.get() != null){
            LocalBroadcastManager.getInstance(AscoraApp.getAppContext()).unregisterReceiver(receiverReference.get());
            receiverReference = null;
        }

    }

    View.OnClickListener getAddPhotoListener(Activity activity){

        return v -> {

            if (activity != null) {
                // Only the storage write permission is checked here; when it is granted the picker
                // opens directly.
                if (ContextCompat.checkSelfPermission(activity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {


                    // The permissions are requested with code 3, which onRequestPermissionsResult
                    // maps to the image picker, on the first tap and whenever a rationale is due.
                    // Otherwise the user is sent to a prompt pointing at app settings.
                    if (!storagePermissionRequested || ActivityCompat.shouldShowRequestPermissionRationale(activity,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        storagePermissionRequested = true;
                        ActivityCompat.requestPermissions(activity,
                                new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, ApiAddress.REQUEST_CODE_ASK_PERMISSION_SELECT_PHOTO);
                    } else {
                        showWritePermissionDenied(activity);
                    }

                } else {
                    dispatchAddPictureIntent(activity);
                }
            }
        };
    }

    /**
     * Does nothing while another permission dialog is open, which avoids stacking prompts. Both
     * callbacks are empty, so this code adds no action to either button.
     */
    private void showWritePermissionDenied(Activity activity) {
        if(!AscoraApp.getPermissionApi().isPermissionDialogOpen()){
            AscoraApp.getPermissionApi().showPermissionDeniedPrompt(activity, activity.getPackageName(), new PermissionApi.Callback() {
                @Override
                public void onPositive() {

                }

                @Override
                public void onNeutral() {

                }

            }, "You have denied Ascora the permissions needed to do this action. Please turn on Storage under Permissions",
            "Go To App Settings",
                    activity.getString(R.string.cancel));

        }
    }


    private void dispatchAddPictureIntent(Activity activity) {
        if (activity != null) {
            // Opens the picker in multiple-images mode with this object as the PickListener, so
            // the chosen images arrive in onPickedSuccessfully.
            AscoraApp.getCameraApi().selectImages(activity, 5, Picker.PickMode.MULTIPLE_IMAGES, this);
        }
    }

    boolean getFixedSize(){
        // Always true, so the RecyclerView can be told its size does not depend on its contents.
        return true;
    }


    public void update(Context context){

        // With no current user, confidential attachments are hidden and the FAB follows a false
        // permission.
        User user = AscoraApp.getUserApi().getCurrentUser();
        boolean canViewConfidentialAttachments = user != null && user.canViewConfidentialAttachments();
        boolean canViewAttachments = user != null && user.canAdjustAttachments();

        if(eventListener != null && eventListener.getValue() != null){
            eventListener.getValue().updateFABVisiblity(canViewAttachments);
        }

        // The fresh list is fetched even when no adapter exists yet, and in that case it is simply
        // dropped.
        List<BinaryData> refreshedList = getNewList(canViewConfidentialAttachments);
        if(adapter != null && adapter.getValue() != null){

            List<BinaryData> downloadedList = adapter.getValue().getAttachmentList();
            // Merging keeps the bitmaps already loaded and the checked state of rows present
            // before the refresh.
            adapter.getValue().setAttachmentList(updateDownloadedList(refreshedList, downloadedList));
            adapter.getValue().notifyDataSetChanged();

            if(eventListener != null && eventListener.getValue() != null){
                eventListener.getValue().showEmptyList(adapter.getValue().getItemCount() == 0);
               if(entityType != null && entityType.getValue() != null){
                   EntityType type = entityType.getValue();
                   // The empty-list text is only set when the entity type is known.
                   eventListener.getValue().setEmptyListText(getEmptyListString(context, type));
               }
            }
        }
    }

    private String getEmptyListString(Context context, EntityType type){
        if(context == null){
            // Fallback text used when there is no context to read string resources from.
            return "No Attachments";
        }

        return context.getString(R.string.no_attachment_for_job, AscUtils.getSingleName(type));
    }

    /**
     * Collects the entity's own attachments plus those of every section that getAllSectionsForJob
     * returns for the same ID, using the entity type's name as the module. Returns an empty list
     * while either entity field is unset.
     */
    private List<BinaryData> getNewList(boolean canViewConfidentialAttachments){
        LogAsc.i("form newlist: " + canViewConfidentialAttachments);
        if (entityID != null && entityID.getValue() != null && entityType != null && entityType.getValue() != null) {
            List<BinaryData> binaryData;
            String jobNumber = entityID.getValue();
            String module = entityType.getValue().toString();
            binaryData = new LinkedList<>();
            List<Job> sections = AscoraApp.getSectionApi().getAllSectionsForJob(jobNumber);

            // Without the confidential right only non-confidential attachments are fetched, for
            // the entity and for each of its sections alike.
            if(canViewConfidentialAttachments) {
                binaryData.addAll(AscoraApp.getAttachmentApi().getAttachments(jobNumber, module));
                for (Job section : sections) {
                    binaryData.addAll(AscoraApp.getAttachmentApi().getAttachments(section.getId(), module));
                }
            }  else {
                binaryData.addAll(AscoraApp.getAttachmentApi().getNonConfidentialAttachments(jobNumber, module));
                for (Job section : sections) {
                    binaryData.addAll(AscoraApp.getAttachmentApi().getNonConfidentialAttachments(section.getId(), module));
                }

            }

            List<BinaryData> images = new LinkedList<>();

            // Only JPG and PNG files are kept, so other attachment kinds never reach this list.
            for(BinaryData attachment : binaryData){
                if(attachment.isJPGFile() || attachment.isPNGFile()){
                    images.add(attachment);
                }
            }

            return images;
        }
        return new LinkedList<>();
    }

    /**
     * Matches rows by binary data ID and copies the bitmap and checked flag from the old row to
     * the new one; the inner loop stops at the first match. A null old list returns the fresh list
     * unchanged.
     */
    private List<BinaryData> updateDownloadedList(List<BinaryData> updatedList, List<BinaryData> downloadedList){

        if(downloadedList == null){
            return updatedList;
        }

        for(BinaryData binaryDataUpdated: updatedList){
            if(binaryDataUpdated == null){
                continue;
            }
            for(BinaryData binaryDataDownloaded: downloadedList){

                if(binaryDataDownloaded == null){
                    continue;
                }

                // A failure while comparing one pair is logged and the loop goes on to the next
                // pair, so one bad row does not break the refresh.
                try {

                    if(AscUtils.equals(binaryDataUpdated.getBinaryDataID(),
                            binaryDataDownloaded.getBinaryDataID())) {
                        binaryDataUpdated.setPhotoBitmap(binaryDataDownloaded.getPhotoBitmap());
                        binaryDataUpdated.setIsChecked(binaryDataDownloaded.isChecked());
                        break;
                    }
                } catch (Exception e){
                    LogAsc.d(e.getMessage());
                }

            }
        }

        return updatedList;

    }

    int getAddPhotoVisibility(){

        User user = AscoraApp.getUserApi().getCurrentUser();
        // Hidden when there is no user, for timesheet-only users, and for users without the adjust
        // right.
        boolean canViewAttachments = user != null && !user.getTimesheetOnly() &&
                user.canAdjustAttachments();
        return canViewAttachments ? View.VISIBLE : View.GONE;
    }

    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults, Activity activity) {
        // Only the first grant result is checked. For the picker request that is CAMERA, the first
        // of the two permissions asked for.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            if (requestCode == ApiAddress.REQUEST_CODE_ASK_PERMISSION_TAKE_PHOTO) {
                if (activity != null) {
                    takeImage(activity);
                }
            } else if (requestCode == ApiAddress.REQUEST_CODE_ASK_PERMISSION_SELECT_PHOTO) {
                // A null activity is handled inside dispatchAddPictureIntent.
                dispatchAddPictureIntent(activity);
            }
        }
    }

    void onSyncAttachFinished(String [] uploadedAttachments) {

        // With no adapter the viewer is not told about the sync either, because the method returns
        // before reaching it.
        if(adapter == null || adapter.getValue() == null){
            return;
        }
        if(uploadedAttachments != null) {
            // Each uploaded ID is looked for across the whole list; matching rows no longer need
            // an upload. A null array skips this and only redraws.
            for (String binaryDataID : uploadedAttachments) {
                for (BinaryData binaryData : adapter.getValue().getAttachmentList()) {
                    if (AscUtils.equals(binaryData.getBinaryDataID(), binaryDataID)) {
                        binaryData.setUploadRequired(false);
                    }
                }
            }
        }

        adapter.getValue().notifyDataSetChanged();

        if(eventListener != null && eventListener.getValue() != null){
            // The viewer gets the same array, which may be null.
            eventListener.getValue().updatePhotoViewer(uploadedAttachments);
        }
    }

    public void onPause(){
        if(eventListener != null && eventListener.getValue() != null){
            // Pausing clears the viewer so it does not stay open over a paused screen.
            eventListener.getValue().clearPhotoViewer();
        }
    }


    @Override
    public void onSuccess(String binaryDataID) {

        if(singleCapture){
            singleCaptureSuccess(binaryDataID);
        } else {
            // Callbacks that come while no batch is in progress are dropped.
            if(pickedCounter == null){
                return;
            }
            if(pickedBinaryData == null){
                pickedBinaryData = new LinkedList<>();
            }
            pickedBinaryData.add(binaryDataID);

            // Example with pickedCounter 3: the first callback sets the count to 1 and raises it
            // to 2, the second raises it to 3, and the third matches and completes the batch.
            if(pickedCount == null){
                pickedCount = 1;
            }
            if(pickedCount.equals(pickedCounter)){
                // Both counters are reset before the early return below, so a missing adapter
                // still ends the batch.
                pickedCounter = null;
                pickedCount = null;
                if(adapter == null ||
                        adapter.getValue() == null){
                    return;
                }
                int diff = 0;
                for(String pickedID : pickedBinaryData){
                    if(!adapter.getValue().getAttachmentListIDs().contains(pickedID)) {
                        diff++;
                        // Each new ID is inserted at index 0, so the last saved photo ends up on
                        // top. IDs already in the list are skipped and not counted.
                        adapter.getValue().getAttachmentList().add(0, AscoraApp.getAttachmentApi().getAscAttachment(pickedID));
                    }
                }
                pickedBinaryData = null;
                // diff counts only the inserted rows, so the notified range covers exactly the
                // rows at positions 0 to diff minus 1.
                adapter.getValue().notifyItemRangeInserted(0,diff);
                if(eventListener != null && eventListener.getValue() != null) {
                    eventListener.getValue().showEmptyList(adapter.getValue().getItemCount() == 0);
                    eventListener.getValue().finishReloading();


                    // new Handler() binds to the calling thread's Looper, so this callback must
                    // arrive on a thread that has one. updateTopMenu then runs after the current
                    // message has finished.
                    new Handler().post(() -> {
                        if(eventListener != null && eventListener.getValue() != null) {
                            eventListener.getValue().updateTopMenu();

                        }
                    });
                }

            } else {
                pickedCount++;
            }

        }
    }

    /**
     * Inserts one saved photo at the top unless its ID is already listed, then ends the loader
     * just as a completed batch does.
     */
    private void singleCaptureSuccess(String binaryDataID){
        if(adapter == null ||
                adapter.getValue() == null){
            return;
        }
        if(!adapter.getValue().getAttachmentListIDs().contains(binaryDataID)) {
            adapter.getValue().getAttachmentList().add(0, AscoraApp.getAttachmentApi().getAscAttachment(binaryDataID));
            adapter.getValue().notifyItemInserted(0);
        }

        if(eventListener != null && eventListener.getValue() != null){
            eventListener.getValue().showEmptyList(adapter.getValue().getItemCount() == 0);
            eventListener.getValue().finishReloading();

            new Handler().post(() -> {
                if(eventListener != null && eventListener.getValue() != null) {
                    eventListener.getValue().updateTopMenu();

                }
            });
        }
    }

    /**
     * Releases the adapter's resources and unregisters any camera receiver under the same lock
     * that setupReceiver uses.
     */
    public void onDestroy(){
        if(adapter != null && adapter.getValue() != null){
            adapter.getValue().onDestroy();
        }

        synchronized (receiverLock) {
            removeActiveReceiver();
        }

    }


    @Override
    public void onError(String error_message) {

        // In batch mode a failure counts toward completion like a success but adds no ID. Example:
        // three photos where the second fails, so the third callback ends the batch and inserts
        // two rows.
        if(!singleCapture) {

            if(pickedCounter != null){
                if(pickedBinaryData == null){
                    pickedBinaryData = new LinkedList<>();
                }
                if(pickedCount == null){
                    pickedCount = 1;
                }
                if(pickedCount.equals(pickedCounter)){
                    pickedCounter = null;
                    pickedCount = null;
                    if(adapter == null ||
                            adapter.getValue() == null){
                        return;
                    }
                    int diff = 0;
                    for(String pickedID : pickedBinaryData){
                        if(!adapter.getValue().getAttachmentListIDs().contains(pickedID)) {
                            diff++;
                            adapter.getValue().getAttachmentList().add(0, AscoraApp.getAttachmentApi().getAscAttachment(pickedID));
                        }
                    }
                    pickedBinaryData = null;
                    adapter.getValue().notifyItemRangeInserted(0,diff);

                    if(eventListener != null && eventListener.getValue() != null) {
                        eventListener.getValue().showEmptyList(adapter.getValue().getItemCount() == 0);
                        eventListener.getValue().finishReloading();

                        new Handler().post(() -> {
                            if(eventListener != null && eventListener.getValue() != null) {
                                eventListener.getValue().updateTopMenu();

                            }
                        });
                    }

                } else {
                    pickedCount++;
                }
            }
        } else {
            if(eventListener != null && eventListener.getValue() != null) {
                eventListener.getValue().finishReloading();
            }
        }

        if(eventListener != null && eventListener.getValue() != null) {
            // The error is shown in every mode, after any batch bookkeeping above.
            eventListener.getValue().showIssueWithSavingPhoto(error_message);
        }
    }

    @Override
    public void onCancel() {
        //Do nothing
    }

    @Override
    public void onProgress(String... progress) {
        //Do nothing
    }

    @Override
    public void onPickedSuccessfully(ArrayList<ImageEntry> arr) {
        // The loader starts on the calling thread. It is hidden later by the callback that
        // completes the batch, or by the worker below when nothing is saved.
        if(eventListener != null && eventListener.getValue() != null) {
            eventListener.getValue().startReloading();
        }

        // Decoding and rotating bitmaps runs off the main thread. The loader is hidden later by
        // the batch-completing callback, or by this thread when no photo is saved.
        new Thread(() -> {

            pickedCount = null;
            pickedBinaryData = null;
            List<String> photoNames = new ArrayList<>();
            List<Bitmap> photos = new ArrayList<>();

            for(ImageEntry entry : arr){
                // Entries are picker paths; missing files are skipped without notice.
                File file = new File(entry.path);
                if(file.exists()) {
                    Bitmap photo = AttachmentUtils.getRotatedBitmap(file);
                    if(photo != null){
                        // Picked images carry no name here, so the entity-based name is used; a
                        // null result skips the photo.
                        final String photoName = getPhotoName(null);
                        if(photoName != null){
                            photoNames.add(photoName);
                            photos.add(photo);
                        }

                    }
                }
            }

            // The counter is set before the first savePhoto call, so callbacks that arrive early
            // are still counted.
            pickedCounter = photos.isEmpty() ? null : photos.size();
            if(photos.isEmpty()){
                // With no photos no save callback will come, so this worker hides the loader
                // itself on the main thread.
                new Handler(Looper.getMainLooper()).post(this::hideLoader);
            }
            for(int i = 0; i < photos.size(); i++){
                savePhoto(photoNames.get(i), photos.get(i));
            }
        }).start();
    }

    private void savePhoto(final String photoName,final  Bitmap photo){
        // With the entity unset this does nothing and no save is started. Otherwise this object is
        // passed as the SaveAttachmentListener.
        if(this.entityID != null && this.entityID.getValue() != null && this.entityType != null && this.entityType.getValue() != null){
            String entityType = this.entityType.getValue().toString();
            String entityID = this.entityID.getValue();
            AscoraApp.getAttachmentApi().savePhoto(entityID, entityType, photoName, photo, null, FormAttachmentListViewModel.this);
        }
    }


    private String getPhotoName(String displayName){
        // A blank display name gets an entity-based name; any other name is passed to
        // generatePhotoName.
        if(AscUtils.isBlank(displayName)){
            return getPhotoNameWithEntityID();
        } else {
            return AttachmentUtils.generatePhotoName(displayName);
        }
    }

    private String getPhotoNameWithEntityID(){

        // Returns null before either entity setter has run, which makes callers skip the photo.
        if(hasInvalidEntity()){
            return null;
        }
        try {
            String entityDisplayNumber = AscUtils.getEntityDisplayNumber(entityID.getValue(), entityType.getValue());
            // A blank display number gives no name, and the photo is skipped.
            if(AscUtils.isBlank(entityDisplayNumber)){
                return null;
            }
            return AttachmentUtils.generatePhotoNameWithDateTime(entityDisplayNumber);
        } catch (Exception e) {
            // Any failure while building the name is logged, and the photo is skipped through the
            // null result.
            LogAsc.d(e.getMessage());
            return null;
        }
    }

    private boolean hasInvalidEntity(){
        // Only the wrappers are checked, not the values they hold.
        return entityID == null || entityType == null;
    }


}
