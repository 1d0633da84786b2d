/*
 * Backs a screen that lists the attachments of one job, quote, customer, equipment, supplier or
 * supplier invoice, and lets the user rename, upload, remove, capture or pick photos. The fragment
 * supplies an EventListener, and every UI effect goes back through it. The entity ID and type must
 * be set before update() or any save, or empty lists and skipped saves result. New photos come in
 * from a camera broadcast Receiver or from the image Picker. Each is saved through AttachmentApi
 * with this object as listener. onSuccess and onError then count results against the batch size,
 * and once the whole batch has reported, the new items are added to the top of the adapter.
 */
package com.selbeto.ascora.jobs.attachment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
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

import androidx.annotation.Nullable;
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
import com.selbeto.ascora.utils.ApiAddress;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.BinaryData;
import com.db.entities.User;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import net.yazeed44.imagepicker.model.ImageEntry;
import net.yazeed44.imagepicker.util.Picker;

import toan.android.floatingactionmenu.FloatingActionsMenu;

/**
 * Implements two callback interfaces: AttachmentApi reports each photo save to onSuccess or
 * onError, and the Picker hands chosen files to onPickedSuccessfully.
 */
public class AttachmentViewModel extends ViewModel implements AttachmentApi.SaveAttachmentListener, Picker.PickListener{
    /**
     * Both entity holders are created lazily by their setters and stay null until then, so every
     * reader checks the holder as well as its value.
     */
    MutableLiveData<String> entityID;
    MutableLiveData<EntityType> entityType;
    /**
     * IDs of photos saved in the current batch. They are collected until the last result arrives
     * and then added to the adapter.
     */
    private List<String> pickedBinaryData;
    /**
     * Number of save results seen so far in the current batch, counted from 1. It is null between
     * batches.
     */
    private Integer pickedCount;
    /**
     * Batch size, set on the worker thread before any save starts. While it is null, multi-image
     * results in onSuccess and onError are ignored.
     */
    private Integer pickedCounter;
    /**
     * Chooses, in onSuccess and onError, between inserting each saved photo at once and the
     * batch-counting path.
     */
    private boolean singleCapture = false;
    /**
     * Stays false until the first storage permission request. After that, a new request is made
     * only when Android says a rationale is due.
     */
    private boolean storagePermissionRequested;
    /**
     * Holds the one camera result receiver registered by this object. receiverLock serialises
     * swapping it in setupReceiver with removing it in onDestroy.
     */
    private WeakReference<Receiver> receiverReference = null;
    private final Object receiverLock = new Object();
    /**
     * Kept in LiveData so a newer fragment can replace the listener while the view model survives.
     */
    private MutableLiveData<EventListener> eventListener = new MutableLiveData<>();
    /**
     * Created on the first getAdapter call that finds a listener, then reused for the life of the
     * view model.
     */
    private MutableLiveData<AttachmentListAdapter> adapter;

    /**
     * LiveData.setValue must run on the main thread, so the view model has to be built there.
     */
    AttachmentViewModel(EventListener eventListener) {
        this.eventListener.setValue(eventListener);
    }

    /**
     * A kept view model outlives its fragment, so each new fragment hands in its own listener,
     * and the adapter made for the earlier one is given it too.
     */
    void setEventListener(EventListener eventListener) {
        this.eventListener.setValue(eventListener);
        if (adapter != null && adapter.getValue() != null)
            adapter.getValue().eventListener = eventListener;
    }

    void animateFABToShow(FloatingActionsMenu fam) {
        fam.animate().translationY(0f).setInterpolator(new DecelerateInterpolator(2)).start();
    }

    void animateFABToHide(FloatingActionsMenu fam) {
        // Slides the menu down by its own height plus 32 pixels, so it ends fully below its
        // resting place. For example, a 200 px menu moves to 232.
        fam.animate().translationY(fam.getHeight() + 32).setInterpolator(new AccelerateInterpolator(2)).start();
    }

    public void setEntityID(String entityID) {
        if (this.entityID == null)
            this.entityID = new MutableLiveData<>();

        this.entityID.setValue(entityID);
    }

    public void setEntityType(EntityType entityType) {
        if (this.entityType == null)
            this.entityType = new MutableLiveData<>();

        this.entityType.setValue(entityType);
    }

    public boolean isJob() {
        return entityType != null && entityType.getValue() == EntityType.JOB;
    }

    public boolean isQuote() {
        return entityType != null && entityType.getValue() == EntityType.QUOTATION;
    }

    public boolean isCustomer() {
        return entityType != null && entityType.getValue() == EntityType.CUSTOMER;
    }

    public boolean isEquipment() {
        return entityType != null && entityType.getValue() == EntityType.EQUIPMENT;
    }

    public boolean isSupplier() {return entityType != null && entityType.getValue() == EntityType.SUPPLIER;}

    private boolean isSupplierInvoice() {
        return entityType != null && entityType.getValue() == EntityType.SUPPLIER_INVOICE;
    }

    /**
     * Any of the six known entity types gets the standard layout. An unset or other type,
     * including a null holder, falls through to the invoice layout.
     */
    public int getLayout() {
        return (!isJob() && !isQuote() && !isCustomer() && !isEquipment()&& !isSupplier() && !isSupplierInvoice()) ? R.layout.attachment_invoice_fragment : R.layout.attachment_fragment;
    }

    RecyclerView.LayoutManager getLayoutManager(Context context) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        return layoutManager;
    }

    DefaultItemAnimator getItemAnimator() {
        DefaultItemAnimator animator = new DefaultItemAnimator();
        // Add and remove animations each last 500 ms.
        animator.setRemoveDuration(500);
        animator.setAddDuration(500);
        return animator;
    }

    Animation getPreviewLoadAnimation(Context context) {
        // With no context, an empty Animation is returned so callers can still start it without
        // their own null check.
        if (context == null) return new Animation() {};

        return AnimationUtils.loadAnimation(context, R.anim.alpha_animation);
    }

    /**
     * Opens a text dialog prefilled with the current display name. Save writes the new name and
     * then redraws the whole list, since the renamed row's position is not looked up.
     */
    void renameAttachment(Context context, BinaryData data) {
        if (context == null) return;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final EditText input = new EditText(context);
        input.setText(data.getDisplayBinaryDataName());
        input.requestFocus();
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        builder.setTitle("Please Rename Attachment");
        builder.setView(input);
        builder.setNeutralButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
        builder.setPositiveButton(R.string.save, (dialog, which) -> {
            // Empty input is saved as an empty string rather than passing the Editable on.
            renameAttachment(data, AscUtils.isEmpty(input.getText())?"":input.getText().toString());
            dialog.dismiss();
            if (getAdapter() != null)
                getAdapter().notifyDataSetChanged();
        });
        builder.show();
    }

    /**
     * A null attachment is ignored, so the dialog can close without an error.
     */
    private void renameAttachment(BinaryData data, String newName) {
        if (data != null)
            AscoraApp.getAttachmentApi().renameAttachment(data, newName);
    }

    /**
     * When the sync confirmation setting is on, the upload only starts after OK, and ticking
     * "don't show again" turns the setting off for later calls. With the setting off, the upload
     * goes straight to the listener, and no context is needed.
     */
    void uploadAttachment(Context context, BinaryData data) {
        if (AscoraApp.getSettingApi().isSyncConfirmationWindowVisible()) {
            if(context == null) return;
            AscAlertDialog dialog = new AscAlertDialog(context, "Upload Attachment Dialog");
            dialog.setTitle(context.getString(R.string.confirmation));
            dialog.setMessage(context.getString(R.string.do_you_want_sync));
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.ok), (dialog1, which) -> {
                if (eventListener != null && eventListener.getValue() != null)
                    eventListener.getValue().updatePhoto(data.getBinaryDataID());
            });

            dialog.setButton(AlertDialog.BUTTON_NEUTRAL, context.getString(R.string.cancel),
                    (dialog12, which) -> dialog.dismiss());

            dialog.setOnDontShowItAgainListener(dontShowAgain -> AscoraApp.getSettingApi().setSyncConfirmationWindowVisible(!dontShowAgain));
            dialog.show();
        } else
            if (eventListener != null && eventListener.getValue() != null)
                eventListener.getValue().updatePhoto(data.getBinaryDataID());
    }

    /**
     * Unlike upload, a null context stops removal even when no confirmation would be shown.
     */
    void removeAttachment(Context context, BinaryData data) {
        if (context == null) return;
        if (AscoraApp.getSettingApi().isRemoveAttachConfirmationWindowVisible()) {
            AscAlertDialog dialog = new AscAlertDialog(context, "Remove Attachment Dialog");
            dialog.setTitle(context.getString(R.string.confirmation));
            dialog.setMessage(context.getString(R.string.sure_to_remove_attachment));
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.ok), (dialog1, which) -> onItemRemoved(data));
            dialog.setButton(AlertDialog.BUTTON_NEUTRAL, context.getString(R.string.cancel),
                    (dialog12, which) -> dialog.dismiss());

            // Storing the inverse of the checkbox means a ticked box turns confirmation off.
            dialog.setOnDontShowItAgainListener(dontShowAgain -> AscoraApp.getSettingApi().setRemoveAttachConfirmationWindowVisible(!dontShowAgain));
            dialog.show();
        } else
            onItemRemoved(data);
    }

    /**
     * Deletion needs a listener: without one, neither the stored photo nor the list row changes.
     * The index is found before the item is removed, so notifyItemRemoved gets the old position.
     * When the last row goes, update() is called on the listener so the screen can refresh its
     * empty state.
     */
    private void onItemRemoved(BinaryData data) {
        if (eventListener != null && eventListener.getValue() != null) {
            eventListener.getValue().deletePhoto(data.getBinaryDataID());

            if (adapter != null && adapter.getValue() != null) {
                List<BinaryData> list = adapter.getValue().getAttachmentList();
                int foundIdx = list.indexOf(data);
                list.remove(data);
                adapter.getValue().notifyItemRemoved(foundIdx);

                if (list.size() == 0)
                    eventListener.getValue().update();
            }
        }
    }

    /**
     * Wires the full-screen viewer's actions back into this class. Delete closes the viewer before
     * removing the row. Upload closes it and starts the upload without the confirmation dialog.
     * Back recycles the bitmap unless it is already recycled.
     */
    PhotoViewer getPhotoViewer(BinaryData original) {
        return PhotoViewer.newInstance(original, new PhotoViewer.PhotoViewerListener() {
            @Override
            public void onDeletePhoto(BinaryData binaryData) {
                if (eventListener != null && eventListener.getValue() != null) {
                    eventListener.getValue().dismissPhotoViewer();
                }
                onItemRemoved(binaryData);
            }

            @Override
            public void onUploadPhoto(BinaryData binaryData) {
                if (eventListener != null && eventListener.getValue() != null) {
                    eventListener.getValue().dismissPhotoViewer();
                    eventListener.getValue().updatePhoto(binaryData.getBinaryDataID());
                }
            }

            @Override
            public void onBackPressed(BinaryData binaryData) {
                if (binaryData.getPhotoBitmap() != null && !binaryData.getPhotoBitmap().isRecycled())
                    binaryData.getPhotoBitmap().recycle();
            }
        });
    }

    /**
     * Shows the save error with a single OK button. The empty click handler leaves closing to the
     * dialog's default behaviour.
     */
    void showIssueWithSavingPhoto(Context context, String message) {
        if (context == null) return;

        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string. issue_with_saving_photo))
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {

                }).show();
    }

    /**
     * Returns null while no listener has been set, because the adapter needs one when it is built.
     * Once built, the same adapter is returned on every call, and setEventListener points it at
     * the newest fragment.
     */
    public AttachmentListAdapter getAdapter() {
        if (adapter == null || adapter.getValue() == null) {
            if (eventListener != null && eventListener.getValue() != null) {
                adapter = new MutableLiveData<>();
                adapter.setValue(new AttachmentListAdapter(eventListener.getValue(), false));
            }
        }

        if (adapter != null && adapter.getValue() != null)
            return adapter.getValue();

        return null;
    }

    /**
     * Turns the list's scroll show and hide signals into FAB animations, run through whichever
     * listener is current.
     */
    AscRecyclerScroll getScrollListener() {
        return new AscRecyclerScroll() {
            @Override
            public void show() {
                if (eventListener != null && eventListener.getValue() != null)
                    eventListener.getValue().startFABShowAnimation();
            }

            @Override
            public void hide() {
                if (eventListener != null && eventListener.getValue() != null)
                    eventListener.getValue().startFABHideAnimation();
            }
        };
    }

    Animation getStartAnimation(Context context) {
        if (context == null) return new Animation() {};

        return AnimationUtils.loadAnimation(context, R.anim.simple_grow);
    }

    /**
     * The click is ignored when no activity was passed.
     */
    View.OnClickListener getCapturePhotoListener(Activity activity) {
        return view -> {
            if (activity != null)
                takeImage(activity);
        };
    }

    /**
     * The receiver is registered before the camera starts, so the result broadcast is not missed.
     */
    private void takeImage(Activity activity) {
        setupReceiver();
        AscoraApp.getCameraApi().capturePhoto(activity, 25);
    }

    /**
     * Under the lock, the old receiver is unregistered before a new one is registered, so a
     * repeated tap replaces the receiver rather than adding a second one.
     */
    private void setupReceiver() {
        synchronized (receiverLock) {
            removeActiveReceiver();
            attachReceiver();
        }
    }

    private void showLoader() {
        if (eventListener != null && eventListener.getValue() != null)
            eventListener.getValue().startReloading();
    }

    private void hideLoader() {
        if (eventListener != null && eventListener.getValue() != null) {
            eventListener.getValue().finishReloading();
        }
    }

    /**
     * Runs decoding and saving on a new thread. The batch size is set before the first save, so
     * every onSuccess or onError can be counted against it. A file that is missing, that will not
     * decode, or that gets no name is skipped. Afterwards the loader is hidden and the list
     * refreshed on the main thread.
     */
    private void saveNewImages(ArrayList<ImageData> images) {
        showLoader();

        new Thread(() -> {
            pickedCounter = images.size();
            for (ImageData image : images) {
                File imageFile = image.getFile();

                if (imageFile != null && imageFile.exists()) {
                    Bitmap photoBitmap = AttachmentUtils.getRotatedBitmap(imageFile);
                    if (photoBitmap != null) {
                        // Uses the camera's own image name, and falls back to a name built from
                        // the entity when that is blank.
                        String photoName = getPhotoName(image.getImageName());
                        if (photoName == null) continue;

                        savePhoto(photoName, photoBitmap);
                    }
                }
            }

            // Listener calls touch views, so they are posted to the main looper, not run on the
            // worker thread.
            new Handler(Looper.getMainLooper()).post(() -> {
                hideLoader();
                if (eventListener != null && eventListener.getValue() != null)
                    eventListener.getValue().update();
            });
        }).start();
    }

    /**
     * Listens for the "AttachmentResults" local broadcast on the application context, so
     * registration does not depend on any one activity.
     */
    private void attachReceiver() {
        Receiver receiver = new Receiver();
        LocalBroadcastManager.getInstance(AscoraApp.getAppContext()).registerReceiver(receiver,
                new IntentFilter("AttachmentResults"));

        this.receiverReference = new WeakReference<>(receiver);
    }

    /**
     * Unregisters only while the weak referent is still reachable, then drops the reference so the
     * same receiver is not unregistered twice.
     */
    private void removeActiveReceiver() {
        if (receiverReference != null && receiverReference.get() != null) {
            LocalBroadcastManager.getInstance(AscoraApp.getAppContext()).unregisterReceiver(receiverReference.get());
            receiverReference = null;
        }
    }

    View.OnClickListener getAddPhotoListener(Activity activity) {
        return view -> {
            if (activity == null) return;

            //checking for permissions
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Requested on the first tap and whenever a rationale is due; otherwise the user
                // is pointed to the app settings.
                if (!storagePermissionRequested || ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    storagePermissionRequested = true;
                    // Camera and storage are requested together. onRequestPermissionsResult
                    // therefore finds the storage result by name rather than by position.
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, ApiAddress.REQUEST_CODE_ASK_PERMISSION_SELECT_PHOTO);
                } else
                    showWritePermissionDenied(activity);
            } else
                dispatchAddPictureIntent(activity);
            
        };
    }

    /**
     * Shows nothing if a permission dialog is already open, so repeated taps do not stack prompts.
     * Both callbacks are left empty.
     */
    private void showWritePermissionDenied(Activity activity) {
        if (!AscoraApp.getPermissionApi().isPermissionDialogOpen()) {
            AscoraApp.getPermissionApi().showPermissionDeniedPrompt(activity, activity.getPackageName(), new PermissionApi.Callback() {
                @Override
                public void onPositive() {

                }

                @Override
                public void onNeutral() {

                }
            }, "You have denied Ascora the permissions needed to do this action. Please turn on Storage under Permissions", "Go To App Settings", activity.getString(R.string.cancel));
        }
    }

    /**
     * Picker results come back to onPickedSuccessfully on this object.
     */
    private void dispatchAddPictureIntent(Activity activity) {
        if (activity != null)
            AscoraApp.getCameraApi().selectImages(activity, 5, Picker.PickMode.MULTIPLE_IMAGES, this);
    }

    /**
     * Looks up the current user: a null user counts as having neither right. The adjust right
     * toggles the FAB, and the confidential right decides which attachments are fetched. The fresh
     * list replaces the adapter's list, keeping bitmaps already held by matching items. If no
     * adapter exists yet, only the FAB visibility changes.
     */
    public void update(Context context) {
        User user = AscoraApp.getUserApi().getCurrentUser();
        boolean canViewConfidential = user != null && user.canViewConfidentialAttachments();
        boolean canAdjustAttachments = user != null && user.canAdjustAttachments();

        if (eventListener != null && eventListener.getValue() != null)
            eventListener.getValue().updateFABVisiblity(canAdjustAttachments);

        List<BinaryData> updatedList = getNewList(canViewConfidential);

        if (adapter != null && adapter.getValue() != null) {
            List<BinaryData> oldList = adapter.getValue().getAttachmentList();
            adapter.getValue().setAttachmentList(updateDownloadedList(updatedList, oldList));
            adapter.getValue().notifyDataSetChanged();

            if (eventListener != null && eventListener.getValue() != null) {
                eventListener.getValue().showEmptyList(adapter.getValue().getItemCount() == 0);

                if (entityType != null && entityType.getValue() != null) {
                    EntityType entityType = this.entityType.getValue();
                    String text = getEmptyListString(context, entityType);
                    eventListener.getValue().setEmptyListText(text);
                }
            }
        }
    }

    /**
     * Falls back to a fixed English text when there is no context to read the string resource
     * from.
     */
    private String getEmptyListString(Context context, EntityType entityType) {
        if (context == null)
            return "No Attachments";
        else
            return context.getString(R.string.no_attachment_for_job, AscUtils.getSingleName(entityType));
    }

    /**
     * An empty list is returned unless both entity holders and their values are set. The type is
     * passed as its toString form.
     */
    private List<BinaryData> getNewList(boolean canViewConfidential) {
        if (entityID == null || entityID.getValue() == null ||
                entityType == null || entityType.getValue() == null)
            return new LinkedList<>();

        String entityID = this.entityID.getValue();
        String entityType = this.entityType.getValue().toString();

        if (canViewConfidential) {
            return AscoraApp.getAttachmentApi().getAttachments(entityID, entityType);
        } else {
            return AscoraApp.getAttachmentApi().getNonConfidentialAttachments(entityID, entityType);
        }
    }

    /**
     * Copies each old item's bitmap onto the new item with the same ID, so already loaded images
     * carry over. For example, old [A with bitmap, B without] and new [B, A, C] gives A its
     * bitmap, B none, and C keeps its own. A null old list returns the new list untouched.
     */
    private List<BinaryData> updateDownloadedList(List<BinaryData> updatedList, List<BinaryData> oldList) {
        if (oldList == null) return updatedList;

        for (BinaryData upData : updatedList) {
            if (upData == null) continue;

            for (BinaryData oData : oldList) {
                if (oData == null) continue;

                try {
                    if (AscUtils.equals(upData.getBinaryDataID(), oData.getBinaryDataID())) {
                        upData.setPhotoBitmap(oData.getPhotoBitmap());
                        break;
                    }
                } catch (Exception e) {
                    LogAsc.d(e.getMessage());
                }
            }
        }

        return updatedList;
    }

    /**
     * The add button shows only for a known user who is not timesheet-only and who may adjust
     * attachments. Otherwise it is GONE and takes no space.
     */
    int getAddPhotoVisibility() {
        User user = AscoraApp.getUserApi().getCurrentUser();
        if (user != null && !user.getTimesheetOnly() && user.canAdjustAttachments())
            return View.VISIBLE;
        else
            return View.GONE;
    }

    boolean getFixedSize() {
        return true;
    }

    /**
     * The select-photo request returns early whatever the outcome. It opens the picker only if the
     * storage entry, found by name, was granted. The bounds check covers a grantResults array
     * shorter than permissions, such as the empty one given when the request is cancelled. Other
     * codes rely on the first result alone.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Activity activity) {
        // Request code 2 resumes the camera on the first grant result. Request code 3 resumes the
        // picker on the storage result.
        if (requestCode == ApiAddress.REQUEST_CODE_ASK_PERMISSION_SELECT_PHOTO) {
            int storageIdx = Arrays.asList(permissions).indexOf(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (storageIdx >= 0 && storageIdx < grantResults.length && grantResults[storageIdx] == PackageManager.PERMISSION_GRANTED)
                dispatchAddPictureIntent(activity);
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == ApiAddress.REQUEST_CODE_ASK_PERMISSION_TAKE_PHOTO) {
                if (activity != null)
                    takeImage(activity);
            } else if (requestCode == ApiAddress.REQUEST_CODE_ASK_PERMISSION_SELECT_PHOTO)
                dispatchAddPictureIntent(activity);
        }
    }

    /**
     * Marks each listed ID as no longer needing upload; each ID is compared with every row. With
     * null IDs, the list is still redrawn and null is passed on to the viewer. Nothing happens
     * when no adapter exists.
     */
    void onSyncAttachFinished(String[] bDataIDs) {
        if (adapter != null && adapter.getValue() != null) {
            if (bDataIDs != null) {
                for (String bDataID : bDataIDs) {
                    for (BinaryData binaryData : adapter.getValue().getAttachmentList()) {
                        if (AscUtils.equals(binaryData.getBinaryDataID(), bDataID))
                            binaryData.setUploadRequired(false);
                    }
                }
            }
            adapter.getValue().notifyDataSetChanged();
            if (eventListener != null && eventListener.getValue() != null)
                eventListener.getValue().updatePhotoViewer(bDataIDs);
        }
    }

    /**
     * Clears the open photo viewer when the screen pauses.
     */
    public void onPause() {
        if (eventListener != null && eventListener.getValue() != null)
            eventListener.getValue().clearPhotoViewer();
    }

    //region -------------IMAGE SAVE--------------

    @Override
    public void onProgress(String... value) {

    }

    /**
     * Adds the saved photo to the top unless its ID is already listed, so a repeated callback does
     * not add a second row. Then it updates the empty state and stops the loader. updateTopMenu is
     * posted so it runs after the current message has finished.
     */
    private void singleCaptureSuccess(String bDataID) {
        if (adapter != null && adapter.getValue() != null) {
            boolean containsAttachment = adapter.getValue().getAttachmentListIDs().contains(bDataID);

            if (!containsAttachment) {
                List<BinaryData> attachmentList = adapter.getValue().getAttachmentList();
                attachmentList.add(0, AscoraApp.getAttachmentApi().getAscAttachment(bDataID));
                adapter.getValue().notifyItemInserted(0);
            }

            if (eventListener != null && eventListener.getValue() != null) {
                eventListener.getValue().showEmptyList(this.adapter.getValue().getItemCount() == 0);
                eventListener.getValue().finishReloading();
                new Handler().post(() -> {
                    if (eventListener != null && eventListener.getValue() != null)
                        eventListener.getValue().updateTopMenu();
                });
            }
        }
    }

    /**
     * Uses the same lock as setupReceiver, so teardown cannot interleave with a new receiver being
     * registered.
     */
    public void onDestroy() {
        if (adapter != null && adapter.getValue() != null)
            adapter.getValue().onDestroy();

        synchronized (receiverLock) {
            removeActiveReceiver();
        }
    }

    @Override
    public void onSuccess(String value1) {
        // In batch mode, pickedCount starts at 1 on the first result and is compared with the
        // batch size each time. For a batch of 3, results one and two raise the count to 2 and 3.
        // The third finds 3 equal to 3 and flushes. IDs are prepended one by one, so the last
        // saved photo ends up first.
        if (singleCapture) {
            singleCaptureSuccess(value1);
        } else {
            if (pickedCounter != null) {
                if (pickedBinaryData == null) pickedBinaryData = new LinkedList<>();
                pickedBinaryData.add(value1);
                if (pickedCount == null) pickedCount = 1;
                if (pickedCount.equals(pickedCounter)) {
                    pickedCount = null;
                    pickedCounter = null;
                    // The counters are already cleared here, so a missing adapter ends the batch
                    // without inserting anything.
                    if (adapter == null || adapter.getValue() == null) return;

                    int counter = 0;
                    for (String id : pickedBinaryData) {
                        if (!adapter.getValue().getAttachmentListIDs().contains(id)) {
                            counter++;
                            List<BinaryData> attachList = adapter.getValue().getAttachmentList();
                            attachList.add(0, AscoraApp.getAttachmentApi().getAscAttachment(id));
                        }
                    }

                    pickedBinaryData = null;
                    // Counts only IDs not already listed, so the range notified matches the rows
                    // actually added.
                    adapter.getValue().notifyItemRangeInserted(0, counter);
                    if (eventListener != null && eventListener.getValue() != null) {
                        eventListener.getValue().showEmptyList(this.adapter.getValue().getItemCount() == 0);
                        eventListener.getValue().finishReloading();
                        new Handler().post(() -> {
                            if (eventListener != null && eventListener.getValue() != null)
                                eventListener.getValue().updateTopMenu();
                        });
                    }
                } else
                    pickedCount++;
            }
        }
    }

    @Override
    public void onError(String errorMsg) {
        // Counts a failed save exactly like a success but collects no ID, so the batch still
        // completes. For a batch of 3 with one failure, the third result flushes the two saved
        // photos. In every mode, the error is then passed to the listener.
        if (!singleCapture) {
            if (pickedCounter != null) {
                if (pickedBinaryData == null) pickedBinaryData = new LinkedList<>();
                if (pickedCount == null) pickedCount = 1;
                if (pickedCount.equals(pickedCounter)) {
                    pickedCounter = null;
                    pickedCount = null;
                    if (adapter == null || adapter.getValue() == null) return;

                    int counter = 0;
                    for (String id : pickedBinaryData) {
                        if (!adapter.getValue().getAttachmentListIDs().contains(id)) {
                            counter++;
                            List<BinaryData> attachList = adapter.getValue().getAttachmentList();
                            attachList.add(0, AscoraApp.getAttachmentApi().getAscAttachment(id));
                        }
                    }

                    pickedBinaryData = null;
                    adapter.getValue().notifyItemRangeInserted(0, counter);
                    if (eventListener != null && eventListener.getValue() != null) {
                        eventListener.getValue().showEmptyList(this.adapter.getValue().getItemCount() == 0);
                        eventListener.getValue().finishReloading();
                        new Handler().post(() -> {
                            if (eventListener != null && eventListener.getValue() != null)
                                eventListener.getValue().updateTopMenu();
                        });
                    }
                } else
                    pickedCount++;
            }
        } else {
            if (eventListener != null && eventListener.getValue() != null)
                eventListener.getValue().finishReloading();
        }

        if (eventListener != null && eventListener.getValue() != null)
            eventListener.getValue().showIssueWithSavingPhoto(errorMsg);
    }

    /**
     * Starts the loader, then decodes and saves on a new thread. The batch size is set before the
     * first save, so callbacks can be counted against it. No image name is passed, so each name is
     * built from the entity.
     */
    @Override
    public void onPickedSuccessfully(ArrayList<ImageEntry> arrayList) {
        if (eventListener != null && eventListener.getValue() != null)
            eventListener.getValue().startReloading();

        new Thread(() -> {
            pickedCounter = arrayList.size();
            for (ImageEntry entry : arrayList) {
                File imageFile = new File(entry.path);
                if (imageFile.exists()) {
                    Bitmap photoBitmap = AttachmentUtils.getRotatedBitmap(imageFile);
                    if (photoBitmap != null) {
                        String photoName = getPhotoName(null);
                        if (photoName != null) {
                            savePhoto(photoName, photoBitmap);
                            continue;
                        }
                    }
                }
                // An image that cannot be saved still counts toward the batch, like a failed save.
                String message = AscoraApp.getAppContext().getString(R.string.issue_with_saving_photo);
                // Posted to the main thread, because onError changes the adapter and calls the
                // listener.
                new Handler(Looper.getMainLooper()).post(() -> onError(message));
            }
        }).start();
    }

    /**
     * Returns without saving, and without any callback, when the entity is not fully set.
     * Otherwise this object is passed as listener, so the result arrives in onSuccess or onError.
     */
    private void savePhoto(String photoName, Bitmap photoBitmap) {
        if (this.entityID == null || this.entityID.getValue() == null ||
                this.entityType == null || this.entityType.getValue() == null)
            return;

        String entityType = this.entityType.getValue().toString();
        String entityID = this.entityID.getValue();

        AscoraApp.getAttachmentApi().savePhoto(entityID, entityType, photoName, photoBitmap, null, this);
    }

    private String getPhotoName(String imageName) {
        if (AscUtils.isBlank(imageName))
            return getPhotoNameWithEntityID();
        else
            return AttachmentUtils.generatePhotoName(imageName);
    }

    /**
     * Returns null when a holder is missing, when the entity has no display number, or when
     * building the name throws. Callers skip or report a photo with a null name.
     */
    @Nullable
    private String getPhotoNameWithEntityID() {
        if (hasInvalidEntity()) return null;

        String photoName;
        try {
            String entityDisplayNumber = AscUtils.getEntityDisplayNumber(this.entityID.getValue(), this.entityType.getValue());
            if (AscUtils.isBlank(entityDisplayNumber))
                return null;

            photoName = AttachmentUtils.generatePhotoNameWithDateTime(entityDisplayNumber);
        } catch (Exception e) {
            photoName = null;
            LogAsc.d(e.getMessage());
        }
        return photoName;
    }

    private boolean hasInvalidEntity() {
        return this.entityID == null || this.entityType == null;
    }

    /**
     * Takes one camera session's result, then unregisters itself, so the images are saved once.
     * onProcessing shows the loader while the camera is still working.
     */
    private class Receiver extends AscCameraActivity.Receiver {

        @Override
        public void onResult(ArrayList<ImageData> images) {
            if (AscoraApp.getAppContext() != null)
                LocalBroadcastManager.getInstance(AscoraApp.getAppContext()).unregisterReceiver(this);

            saveNewImages(images);
        }

        @Override
        public void onProcessing() {
            showLoader();
        }
    }
    //endregion
}
