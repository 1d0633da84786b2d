package com.selbeto.ascora.jobs.attachment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.selbeto.ascora.ASCActivity;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.R;
import com.selbeto.ascora.api.log.LogCategory;
import com.selbeto.ascora.api.log.LogType;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.BinaryData;
import com.db.entities.User;

import java.io.Serializable;

/**
 * Full-screen dialog showing one attachment's bitmap with upload and delete buttons. The
 * attachment and listener are kept in fields, not in the fragment arguments: the attachment holds
 * its bitmap and the listeners hold their screens, neither of which can be written into the saved
 * state.
 */
public class PhotoViewer extends DialogFragment {

    private BinaryData attachment;
    private PhotoViewerListener photoViewerListener;
    /**
     * Decimal units: MEGA_BYTE is 1,000,000 bytes, so maxPhotoSize is 50,000,000 bytes rather than
     * 50 MiB.
     */
    private final int KILO_BYTE = 1000;
    private final int MEGA_BYTE = KILO_BYTE * KILO_BYTE;
    private ImageView imageView;
    private Button updateBtn, deleteBtn;
    private TextView fileNameField;
    private final int maxPhotoSize = 50 * MEGA_BYTE;

    /**
     * Call only after onCreateView, because updateView uses the views. The first uuid matching
     * this attachment's ID clears its upload flag, and the refresh then hides the upload button.
     * An empty array or no match leaves everything unchanged.
     */
    public void notifyPhotosUploaded(String[] uuids) {
        for (String uuid : uuids) {
            if (AscUtils.equals(uuid, attachment.getBinaryDataID())) {
                attachment.setUploadRequired(false);
                updateView();
                break;
            }
        }
    }

    public interface PhotoViewerListener extends Serializable {

        void onDeletePhoto(BinaryData photo);

        void onUploadPhoto(BinaryData photo);

        void onBackPressed(BinaryData photo);
    }

    /**
     * Both objects are set on this instance only, so an instance the system rebuilds has neither
     * and closes in onCreateView.
     */
    public static PhotoViewer newInstance(BinaryData photo,
                                          PhotoViewerListener photoViewerListener) {
        PhotoViewer fragment = new PhotoViewer();
        fragment.attachment = photo;
        fragment.photoViewerListener = photoViewerListener;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStyle must run before the dialog is created, so it belongs here rather than in
        // onCreateDialog.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        //remove the title bar at the top of the dialog.
        if (dialog.getWindow() != null) {
            // requestFeature has to be called before any content is added to the window. The
            // dialog was only just created here, so no content exists yet.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        return dialog;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A system-recreated instance has no attachment or listener, so it closes instead of
        // showing.
        if (attachment == null) {
            dismissAllowingStateLoss();
            return null;
        }

        View view = inflater.inflate(R.layout.photo_viewer_layout, container, false);
        imageView = view.findViewById(R.id.image_viewer);
        updateBtn = view.findViewById(R.id.upload_btn);
        fileNameField = view.findViewById(R.id.file_name_txt);
        updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //ask the user to confirm the upload when sync confirmation is enabled
                if (AscoraApp.getSettingApi().isSyncConfirmationWindowVisible()) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle(getActivity().getString(R.string.confirmation))
                            .setMessage(getActivity().getString(R.string.do_you_want_upload_attachment))
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    // On the confirmed path the activity is updated only when it
                                    // is an ASCActivity. The listener is told only when it is also
                                    // non-null.
                                    if (getActivity() != null && getActivity() instanceof ASCActivity) {
                                        ((ASCActivity) getActivity()).updatePhoto(attachment.getBinaryDataID());
                                        if (photoViewerListener != null) {
                                            photoViewerListener.onUploadPhoto(attachment);
                                        }
                                    }
                                }
                            })
                            .show();
                } else {
                    // With confirmation turned off, the upload runs immediately on click.
                    if (getActivity() != null) {
                        ((ASCActivity) getActivity()).updatePhoto(attachment.getBinaryDataID());
                        photoViewerListener.onUploadPhoto(attachment);
                    }
                }
            }
        });
        deleteBtn = view.findViewById(R.id.remove_btn);
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    if (AscoraApp.getSettingApi().isSyncConfirmationWindowVisible()) {
                        //if the user wants to delete photo
                        new AlertDialog.Builder(getActivity())
                                .setTitle(getString(R.string.confirmation))
                                .setMessage(getString(R.string.sure_to_remove_attachment))
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    // After confirmation the listener is notified even when the
                                    // activity is already gone.
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (getActivity() != null)
                                            ((ASCActivity) getActivity()).deletePhoto(attachment.getBinaryDataID());
                                        photoViewerListener.onDeletePhoto(attachment);

                                    }})
                                .show();
                    } else {
                        if (getActivity() != null)
                            ((ASCActivity) getActivity()).deletePhoto(attachment.getBinaryDataID());
                        photoViewerListener.onDeletePhoto(attachment);
                    }

                }
            }
        });

        // Fill the views before returning them, so the first frame already shows the photo, name
        // and button states.
        updateView();
        return view;
    }


    /**
     * Applies permission, bitmap and upload state to the views. The delete button is only ever
     * hidden here and never made visible again.
     */
    private void updateView() {

        boolean userCanDeletePhotos = false;
        User user = AscoraApp.getUserApi().getCurrentUser();
        if (user != null) {
            userCanDeletePhotos = user.canAdjustAttachments();
        }
        //when the user does not have permission to delete photos the delete button is hidden
        if (!userCanDeletePhotos) {
            deleteBtn.setVisibility(View.GONE);
        }

        //try and set the bitmap of the photo
        try {
            //check is the bitmap is still alive
            if (!attachment.getPhotoBitmap().isRecycled()) {
                // A recycled bitmap skips this block: the image is left empty and no message is
                // shown. Above KITKAT the full allocated buffer is measured, which can be larger
                // than the pixel bytes for a reused bitmap. At KITKAT and below, getByteCount is
                // used.
                boolean isNotTooLarge;
                //attachments of 50 MB or more are not shown, a message is shown instead
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                    // Example: a 4000x3000 ARGB_8888 bitmap takes 48,000,000 bytes. That is under
                    // the 50,000,000 limit, so it is shown.
                    isNotTooLarge = !(attachment.getPhotoBitmap().getAllocationByteCount() >= maxPhotoSize);
                } else {
                    isNotTooLarge = !(attachment.getPhotoBitmap().getByteCount() >= maxPhotoSize);
                }
                if (isNotTooLarge) {
                    imageView.setImageBitmap(attachment.getPhotoBitmap());
                } else {
                    showFileTooLarge();
                }

            }
        } catch (Exception e) {
            // Any failure while reading the bitmap, including a missing one, is reported the same
            // way as an oversized file.
            showFileTooLarge();
        }

        fileNameField.setText(attachment.getBinaryDataName());
        //change the upload button state in accordance to whether the entity already uploaded
        if (attachment.getUploadRequired() == null || !attachment.getUploadRequired()) {
            // A null upload flag counts as already uploaded, so the button is hidden.
            updateBtn.setVisibility(View.GONE);

        } else {
            updateBtn.setVisibility(View.VISIBLE);
        }

    }

    //method for displaying file too large
    private void showFileTooLarge() {
        // Always logs a warning. The toast is shown only while the fragment still has a context.
        AscoraApp.getLogApi().logError(null, LogCategory.APPLICATION,
                LogType.WARNING, "ATTACHMENT",
                "Unable to show attachment, file too large");
        if (getContext() != null) {
            Toast.makeText(getContext(), "Unable to load image", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Notifies the listener that the viewer is being closed.
     */
    @Override
    public void onDestroyView() {
        // Runs whenever the view is destroyed, not only on a back press. The listener hears about
        // every teardown.
        if (photoViewerListener != null) {
            photoViewerListener.onBackPressed(attachment);
        }
        super.onDestroyView();
    }
}
