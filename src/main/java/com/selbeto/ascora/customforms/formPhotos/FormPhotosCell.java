/*
 * Holds one photo question in a completed form: three buttons take a photo, pick images from the
 * device, or open an attachments dialog, and each result goes to the parent CompletedFormFragment
 * tagged with the current answer's ID. setParentFragment stores that fragment and builds the view
 * model and its photo grid once, so it has to run before any button is used. bindData records the
 * answer whose ID the buttons use. A click that finds a needed permission missing only requests it
 * and does nothing more.
 */
package com.selbeto.ascora.customforms.formPhotos;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selbeto.ascora.ASCActivity;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora.R;
import com.selbeto.ascora.customforms.AnswerWrapper;
import com.selbeto.ascora.customforms.CompletedFormFragment;
import com.selbeto.ascora.customforms.FormBaseCell;
import com.selbeto.ascora.customforms.formPhotos.formAttachments.FormAttachmentsFragment;
import com.selbeto.ascora.utils.ApiAddress;
import com.db.entities.BinaryData;
import com.db.entities.CompletedFormAnswer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.yazeed44.imagepicker.model.ImageEntry;
import net.yazeed44.imagepicker.util.Picker;

/**
 * The cell is its own image picker listener, so picked images come back to onPickedSuccessfully.
 * Every field but ascActivity is transient and is left out if the cell is serialized.
 */
public class FormPhotosCell extends FormBaseCell implements Serializable, Picker.PickListener {    ASCActivity ascActivity;
    private ASCActivity getAscActivity(){return ascActivity;}

    transient Button addPhotoButton, selectPhotoButton, selectAttachmentsButton;
    transient RecyclerView recyclerView;

    transient FormPhotosViewModel viewModel;
    transient CompletedFormFragment completedFormFragment;
    transient CompletedFormAnswer currentAnswer;


    public FormPhotosCell(@NonNull View itemView, RecyclerView.RecycledViewPool viewPool) {
        super(itemView);

        // The item view's context must be an ASCActivity, or this cast throws ClassCastException.
        ascActivity = (ASCActivity) itemView.getContext();

        addPhotoButton = itemView.findViewById(R.id.form_add_photo_button);
        selectPhotoButton = itemView.findViewById(R.id.form_select_photo_button);
        selectAttachmentsButton = itemView.findViewById(R.id.form_select_attachments_button);


        recyclerView = itemView.findViewById(R.id.recyclerView);
        // A pool shared by the caller lets the grids of several cells reuse each other's item
        // views.
        recyclerView.setRecycledViewPool(viewPool);

        addPhotoButton.setOnClickListener((v -> {
           // Camera is checked first, and storage is requested with it so one prompt covers both.
           // The photo intent goes out only when both are already granted.
           if (ContextCompat.checkSelfPermission(getAscActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
               ActivityCompat.requestPermissions(getAscActivity(), new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE}, ApiAddress.REQUEST_CODE_ASK_PERMISSION_TAKE_PHOTO);
           } else if(ContextCompat.checkSelfPermission(getAscActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
               // Camera is granted but storage is not, so only storage is asked for.
               ActivityCompat.requestPermissions(getAscActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, ApiAddress.REQUEST_CODE_ASK_PERMISSION_TAKE_PHOTO);
           } else {
               dispatchTakePictureIntent();
           }
        }));

        selectPhotoButton.setOnClickListener(v -> {
            // Picking images checks only storage but still requests camera too. The select-photo
            // request code keeps this result apart from the take-photo one.
            if(ContextCompat.checkSelfPermission(getAscActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getAscActivity(), new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, ApiAddress.REQUEST_CODE_ASK_PERMISSION_SELECT_PHOTO);
            } else {
               dispatchAddPictureIntent();
            }

        });


        // The cast picks the listener type for the lambda, which then opens the attachments
        // dialog.
        selectAttachmentsButton.setOnClickListener((View.OnClickListener) v -> showAttachments());
    }

    /**
     * The answer is kept so later button clicks can tag their results with its ID. The view model
     * sees it only if setParentFragment has already created it.
     */
    @Override    public void bindData(CompletedFormAnswer completedFormAnswer) {
        super.bindData(completedFormAnswer);
        this.currentAnswer = completedFormAnswer;
        if (viewModel != null){
            viewModel.bindData(completedFormAnswer);
        }
    }

    @Override
    public void bindData(AnswerWrapper baseAnswerWrapper) {
        super.bindData(baseAnswerWrapper);
        if (viewModel != null){
            viewModel.bindData(baseAnswerWrapper);
        }
        // Once the wrapper is bound, its inner answer, if any, is also bound through the base
        // class.
        if (baseAnswerWrapper.getAnswer() != null){
            super.bindData(baseAnswerWrapper.getAnswer());
        }
    }

    private void dispatchTakePictureIntent(){
        // The app-wide don't-sync-on-next-close flag is set before handing off to the camera.
        AscoraApp.setDontSyncOnNextClose(true);
        // An answer must have been bound, or reading its ID throws NullPointerException.
        completedFormFragment.dispatchTakePictureIntent(currentAnswer.getCompletedFormAnswerID());
    }

    private void dispatchAddPictureIntent() {
        if (getAscActivity() != null) {
            AscoraApp.setDontSyncOnNextClose(true);

            // Picked images are delivered back to this cell through onPickedSuccessfully, because
            // the cell is passed as the listener.
            AscoraApp.getCameraApi().selectImages(
                    getAscActivity(),
                    1,
                    Picker.PickMode.MULTIPLE_IMAGES,
                    this);
        }
    }


    private void showAttachments(){
        // The fragment is told which answer is active before the dialog opens, so that onDone's
        // attachments are filed under it. The call needs setParentFragment to have built
        // viewModel.
        completedFormFragment.setCurrentAnswerID(currentAnswer.getCompletedFormAnswerID());
        FormAttachmentsFragment.Companion.newInstance(viewModel.getEntityID(), new FormAttachmentsFragment.Listener() {
            @Override
            public void onDone(List<? extends BinaryData> photoAttachments) {
                // A null list is ignored. The unchecked cast narrows the wildcard list to the type
                // the fragment's method takes.
                if (photoAttachments != null){
                    completedFormFragment.onPhotoAttachmentsSelected((List<BinaryData>)photoAttachments);
                }
            }
        }).show(completedFormFragment.getChildFragmentManager(), "Custom Forms Attachments Fragment");
    }

    @Override
    public void onPickedSuccessfully(ArrayList<ImageEntry> arrayList) {
        // The fragment files images under the answer ID it was last given, so it is set right
        // before the images are passed on.
        completedFormFragment.setCurrentAnswerID(currentAnswer.getCompletedFormAnswerID());
        completedFormFragment.onPickedSuccessfully(arrayList);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void setParentFragment(CompletedFormFragment completedFormFragment){
        super.setParentFragment(completedFormFragment);
        this.completedFormFragment = completedFormFragment;
        // If building the view model fails, for example because the completed form has no value
        // yet, the error is logged and viewModel stays null. The next setParentFragment call then
        // tries again.
        try{
            if (viewModel == null){
                viewModel = new FormPhotosViewModel(completedFormFragment.viewModel.getCompletedForm().getValue().getJobID());
                // The photos are laid out in a vertical grid of three columns.
                recyclerView.setLayoutManager(new GridLayoutManager(completedFormFragment.getContext(),3, LinearLayoutManager.VERTICAL,false));
                viewModel.setupAdapter(recyclerView);
            }
        }catch (Exception e){
            LogAsc.d(e.getMessage());
        }


    }

}
