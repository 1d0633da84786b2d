/*
 * Shows a photo question's thumbnail state and offers buttons to take or pick a photo for the
 * bound answer. Both buttons first check runtime permissions and ask the hosting ASCActivity for
 * any that are missing. Once permissions are granted, taking a photo is handed to the inherited
 * completedFormFragment with the answer ID. Picking goes through the app's camera API, with this
 * cell as the pick listener. Picked images return to onPickedSuccessfully, which passes them to
 * the fragment after telling it which answer they belong to.
 */
package com.selbeto.ascora.customforms;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.selbeto.ascora.ASCActivity;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora.R;
import com.selbeto.ascora.utils.ApiAddress;

import java.io.Serializable;
import java.util.ArrayList;

import net.yazeed44.imagepicker.model.ImageEntry;
import net.yazeed44.imagepicker.util.Picker;

public class FormPhotoCell extends FormBaseCell implements Serializable, Picker.PickListener  {

    transient Button addPhotoButton;
    transient Button selectPhotoButton;
    transient ImageView photoImage;
    transient ProgressBar progressBar;
    ASCActivity ascActivity;

    public FormPhotoCell(View itemView) {
        super(itemView);
        // The item view's context must be an ASCActivity; any other context makes this cast throw.
        ascActivity = (ASCActivity) itemView.getContext();
        addPhotoButton = itemView.findViewById(R.id.form_add_photo_button);
        selectPhotoButton = itemView.findViewById(R.id.form_select_photo_button);
        photoImage = itemView.findViewById(R.id.form_photo_image);
        progressBar = itemView.findViewById(R.id.progress_bar);
    }

    private ASCActivity getAscActivity() {
        return ascActivity;
    }

    @Override
    public void bindData(AnswerWrapper answerWrapper) {
        super.bindData(answerWrapper);
        if (answerWrapper.getAnswer() != null)
            super.bindData(answerWrapper.getAnswer());
        addPhotoButton.setOnClickListener(v -> {
            // If the camera is missing, camera and storage are requested together; if only storage
            // is missing, storage alone is requested. The request result goes to the activity
            // under this request code, not back to this cell.
            if (ContextCompat.checkSelfPermission(getAscActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getAscActivity(), new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, ApiAddress.REQUEST_CODE_ASK_PERMISSION_TAKE_PHOTO);
            } else if (ContextCompat.checkSelfPermission(getAscActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getAscActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, ApiAddress.REQUEST_CODE_ASK_PERMISSION_TAKE_PHOTO);
            } else {
                dispatchTakePictureIntent();
            }
        });

        selectPhotoButton.setOnClickListener(v -> {
            if (ContextCompat.checkSelfPermission(getAscActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getAscActivity(), new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, ApiAddress.REQUEST_CODE_ASK_PERMISSION_SELECT_PHOTO);
            } else {
                dispatchAddPictureIntent();
            }
        });
        // Loading takes priority over any thumbnail: the spinner shows and the image stays hidden
        // until a later bind.
        if (answerWrapper.getLoadingThumbnail()) {
            photoImage.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
            // A recycled bitmap can no longer be drawn, so it is treated as no thumbnail.
            if (answerWrapper.getThumbnail() != null && !answerWrapper.getThumbnail().isRecycled()) {
                try {
                    photoImage.setVisibility(View.VISIBLE);
                    photoImage.setImageBitmap(answerWrapper.getThumbnail());
                    photoImage.invalidate();
                } catch (Exception e) {
                    LogAsc.d(e.getMessage());
                    photoImage.setVisibility(View.GONE);
                }
            } else if (answerWrapper.getError()) {
                photoImage.setVisibility(View.VISIBLE);
                photoImage.setImageDrawable(AscoraApp.getErrorDrawable());
                photoImage.invalidate();
            } else {
                photoImage.setVisibility(View.GONE);
            }
        }
    }

    private void dispatchTakePictureIntent() {
        // The sync-on-close flag is set before control leaves for the camera.
        AscoraApp.setDontSyncOnNextClose(true);
        completedFormFragment.dispatchTakePictureIntent(currentAnswer.getCompletedFormAnswerID());
    }

    private void dispatchAddPictureIntent() {
        if (getAscActivity() != null) {
            AscoraApp.setDontSyncOnNextClose(true);
            // Selection results arrive through this cell's Picker.PickListener callbacks.
            AscoraApp.getCameraApi().selectImages(getAscActivity(), 1, Picker.PickMode.MULTIPLE_IMAGES, this);
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onPickedSuccessfully(ArrayList<ImageEntry> images) {
        // The answer ID must be set first so the fragment attaches the images to this row's
        // answer.
        completedFormFragment.setCurrentAnswerID(currentAnswer.getCompletedFormAnswerID());
        completedFormFragment.onPickedSuccessfully(images);
    }
}
