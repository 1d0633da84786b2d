/*
 * Reads barcodes from photos taken with the app's own camera screens. scanBarcode builds a Mobile
 * Vision detector and asks for storage permission. The host activity must forward the permission
 * result to onRequestPermissionsResult, which on grant opens the camera screen. The camera screen
 * answers through the static callback installed by setupCallback, which turns its image list into
 * files and runs them through processingBarcode. processingBarcode reports the barcodes or errors
 * to the caller's ResultCallback. The singleton keeps the detector, activity, extras and callback
 * between these steps, so each scanBarcode call replaces the previous ones.
 */
package com.selbeto.ascora.barcodeScanning;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.SparseArray;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora.api.PermissionApi;
import com.selbeto.ascora.camera.ImageData;
import com.selbeto.ascora.camera.ascCamera.AscCameraActivity;
import com.selbeto.ascora.camera.camera1.CameraActivity;
import com.selbeto.ascora.camera.camera2.Camera2Activity;
import com.selbeto.ascora.utils.AscUtils;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * NOTE!!!!!!!
 * The onRequestPermissionsResult method must be implemented in the calling activity,
 * then in the implemented method call this class onRequestPermissionsResult method.
 * you have to associate the same static integer with this class from the final var REQUEST_WRITE_PERMISSION
 *
 */

public class BarcodeScanner {

    /**
     * The host activity must pass results for this request code to onRequestPermissionsResult; any
     * other code is ignored there.
     */
    public static final int REQUEST_WRITE_PERMISSION = 20;

    /**
     * volatile so that the double-checked locking in getInstance never hands out a reference
     * before the constructor has finished.
     */
    private static volatile BarcodeScanner instance = null;
    /**
     * Static and shared by every caller; each scanBarcode call overwrites it, so only the latest
     * caller receives results.
     */
    private static ResultCallback callback;
    private BarcodeDetector detector;
    /**
     * Weak so the singleton does not keep a finished activity alive; getActivity returns null once
     * it has been collected.
     */
    private WeakReference<AppCompatActivity> activityWeakReference;
    /**
     * Extras copied into the camera intent; null means the camera screen starts with none.
     */
    private Intent params = null;


    /**
     * private constructor
     */
    private BarcodeScanner() {

        // Rejects any construction after the singleton exists.
        if (instance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
    }

    /**
     * Checks without the lock first and checks again inside it, so at most one instance is ever
     * created.
     */
    public static BarcodeScanner getInstance() {
        if (instance == null) {
            synchronized (BarcodeScanner.class) {
                if (instance == null) {
                    instance = new BarcodeScanner();
                }
            }
        }
        return instance;
    }

    /**
     * Only the SparseArray overload must be implemented; the list overload and onError default to
     * doing nothing.
     */
    public interface ResultCallback {
        void onResult(SparseArray<Barcode> barcodes);

        default void onResult(ArrayList<ImageData> imageDataArrayList) {
        }

        default void onError(String error) {
        }
    }

    /**
     * Creates a new detector on each call, and processingBarcode depends on it, so scanBarcode
     * must run before either processingBarcode overload. If the detector is not operational, the
     * caller gets onError and no permission is requested.
     */
    public void scanBarcode(AppCompatActivity activity, ResultCallback resultCallback, Intent params) {
        this.params = params;
        callback = resultCallback;
        activityWeakReference = new WeakReference<>(activity);
        detector = new BarcodeDetector.Builder(activity.getApplicationContext())
                .setBarcodeFormats(Barcode.ALL_FORMATS)
                .build();

        if (!detector.isOperational()) {
            if (callback != null) {
                callback.onError("Could not set up the detector!");
            }
        } else {
            // The answer arrives in the activity, not here, which is why the activity must forward
            // it.
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_WRITE_PERMISSION);
        }
    }

    public void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        if (requestCode == REQUEST_WRITE_PERMISSION) {
            // An empty grantResults array, as for an interrupted request, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takePicture();
            } else {
                // With a live activity the user sees the settings prompt and the caller gets no
                // onError; only a collected activity leads to "Permission Denied!".
                if (getActivity() != null) {
                    try {
                        AscoraApp.getPermissionApi().showPermissionDeniedPrompt(getActivity(), getActivity().getPackageName(), new PermissionApi.Callback() {
                                    @Override
                                    public void onNeutral() {
                                    }

                                    @Override
                                    public void onPositive() {

                                    }
                                }, "You have denied Ascora the permissions needed to do this action. Please turn on Storage under Permissions",
                                "Go To App Settings",
                                "Cancel");
                    } catch (Exception e) {
                        LogAsc.d(e.getMessage());
                    }
                } else {
                    if (callback != null) {
                        callback.onError("Permission Denied!");
                    }
                }
            }
        }
    }

    /**
     * Entry point after the camera returns: a null or empty list reports "No Images Found", and
     * otherwise the files are processed with errors shown.
     */
    private void onResult(ArrayList<File> imagesResultList) {
        if (callback == null) {
            return;
        }
        if (imagesResultList != null && imagesResultList.size() > 0) {
            processingBarcode(imagesResultList, true);
        } else {
            callback.onError("No Images Found");
        }
    }


    /**
     * For each file it decodes a bitmap, runs up to five detections and keeps the first barcode of
     * the first non-empty result. With showErrors true each failing file raises its own onError,
     * and onResult still fires at the end. For example, three files with the second missing give
     * one "Could Not Find Image" and a list of at most two barcodes. The list is returned either
     * way, so callers can pass false and use it silently.
     */
    public ArrayList<Barcode> processingBarcode(ArrayList<File> imagesResultList, boolean showErrors) {
        ArrayList<Barcode> barcodes = new ArrayList<>();
        for (File imageResult : imagesResultList) {
            boolean found = false;
            if (imageResult.exists()) {
                try {
                    Bitmap bitmap = createBitmap(imageResult);

                    if (detector.isOperational() && bitmap != null) {

                        Frame frame = new Frame.Builder().setBitmap(bitmap).build();

                        // up to five detection attempts per image
                        for (int attempt = 1; attempt < 6 && !found; attempt++) {
                            SparseArray<Barcode> barcodeSparseArray = detector.detect(frame);

                            if (barcodeSparseArray.size() > 0) {
                                barcodes.add(barcodeSparseArray.valueAt(0));
                                found = true;
                            } else if (barcodeSparseArray.size() == 0 && attempt == 5 && callback != null && showErrors) {
                                callback.onError("Could Not Find Barcode");
                            }
                        }
                        // Recycling is safe only after every detection on the frame is done, and
                        // it frees the decoded pixels before the next file is decoded.
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    } else {
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                        if (!detector.isOperational()) {
                            if (callback != null && showErrors) {
                                callback.onError("Could Not Find Detector!");
                            }
                        } else {
                            if (callback != null && showErrors) {
                                callback.onError("Could Not Find Image");
                            }
                        }
                    }
                } catch (Exception e) {
                    if (callback != null && showErrors) {
                        callback.onError("Could Not Find Image");
                    }
                    LogAsc.d(e.getMessage());
                }
            } else {
                if (callback != null && showErrors) {
                    callback.onError("Could Not Find Image");
                }
            }
        }
        // Fires even when no barcode was found, after any per-file errors.
        if (callback != null && showErrors) {
            callback.onResult(AscUtils.convertToList(barcodes));
        }
        return barcodes;
    }


    /**
     * Returns the first barcode of the first non-empty detection, or null after five empty tries
     * or for a null or recycled bitmap. It never calls the callback and does not recycle the
     * bitmap, which stays with the caller.
     */
    public Barcode processingBarcode(Bitmap bitmap) {
        if (detector.isOperational() && bitmap != null && !bitmap.isRecycled()) {
            Frame frame = new Frame.Builder().setBitmap(bitmap).build();

            for (int attempt = 1; attempt < 6; attempt++) {

                SparseArray<Barcode> barcodeSparseArray = detector.detect(frame);
                if (barcodeSparseArray.size() > 0) {
                    return barcodeSparseArray.valueAt(0);
                }
            }
        }
        return null;
    }

    private Bitmap createBitmap(File imageResult) {
        // decodeFile gives null for a file it cannot decode; processingBarcode treats that as
        // "Could Not Find Image".
        return BitmapFactory.decodeFile(imageResult.getAbsolutePath());
    }

    private void takePicture() {
        // Lollipop (API 21) and later use Camera2Activity; older devices use CameraActivity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startCamera2();
        } else {
            startCamera1();
        }
    }

    private void startCamera2() {
        if (getActivity() != null) {
            // The camera result callback must be installed before the screen starts, or the screen
            // would have nowhere to report its images.
            setupCallback();
            AscoraApp.setDontSyncOnNextClose(true);
            Intent intent = new Intent(getActivity(), Camera2Activity.class);
            if (params != null) {
                intent.putExtras(params);
            }
            getActivity().startActivity(intent);
        }
    }

    private void startCamera1() {
        if (getActivity() != null) {
            setupCallback();
            AscoraApp.setDontSyncOnNextClose(true);
            Intent intent = new Intent(getActivity(), CameraActivity.class);

            if (params != null) {
                intent.putExtras(params);
            }

            getActivity().startActivity(intent);
        }
    }

    /**
     * Returns null both before any scanBarcode call and after the activity is collected; every
     * caller checks for this.
     */
    private AppCompatActivity getActivity() {
        if (activityWeakReference != null && activityWeakReference.get() != null) {
            return activityWeakReference.get();
        }
        return null;
    }

    /**
     * Installs a process-wide callback on AscCameraActivity. On a result the caller first gets the
     * raw image data, then the same images go through barcode processing as files. Any exception
     * along the way ends in a single "Issue retrieving files" error.
     */
    private void setupCallback() {
        AscCameraActivity.Companion.setCallback(new AscCameraActivity.Callback() {
            @Override
            public void processingData() {

            }

            @Override
            public void onResult(ArrayList<ImageData> imageDataArrayList) {
                try {
                    if (callback != null) {
                        callback.onResult(imageDataArrayList);
                    }
                    // getInstance() returns this same singleton, so the files reach onResult with
                    // the detector that scanBarcode set up.
                    getInstance().onResult(getImageFiles(imageDataArrayList));
                } catch (Exception e) {
                    LogAsc.d(e.getMessage());
                    if (callback != null) {
                        callback.onError("Issue retrieving files");
                    }
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Keeps the input order and resolves each file name against the camera directory, so the files
     * must already exist there for detection to find them.
     */
    private ArrayList<File> getImageFiles(ArrayList<ImageData> imageDataArrayList) {
        ArrayList<File> files = new ArrayList<>();
        for (ImageData imageData : imageDataArrayList) {
            files.add(new File(AscoraApp.getCameraFileDirectory(), imageData.getFileName()));
        }

        return files;
    }
}
