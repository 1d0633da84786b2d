/*
 * Launches image selection and photo capture, and relays captured photos back to the app.
 * selectImages opens a themed picker. capturePhoto first makes sure CAMERA and
 * WRITE_EXTERNAL_STORAGE are granted, by asking for them or showing a settings prompt, and only
 * then starts the camera screen. Before launching, a static callback is installed on
 * AscCameraActivity; it turns the camera's output into local broadcasts with the action
 * AttachmentResults.
 */
package com.selbeto.ascora.api

import android.Manifest
import android.annotation.TargetApi
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.LogAsc
import com.selbeto.ascora.R
import com.selbeto.ascora.ascobjects.PhotoQuality
import com.selbeto.ascora.camera.ImageData
import com.selbeto.ascora.camera.ascCamera.AscCameraActivity
import com.selbeto.ascora.camera.camera1.CameraActivity
import com.selbeto.ascora.camera.camera2.Camera2Activity

import net.yazeed44.imagepicker.util.Picker

class CameraApi {

    /**
     * Results go straight to pickListener. limit and pickMode pass unchanged to the picker
     * builder, and the remaining calls only set its colors.
     */
    fun selectImages(activity: Activity, limit: Int, pickMode: Picker.PickMode, pickListener: Picker.PickListener) {
        Picker.Builder(activity, pickListener, R.style.ImagePickerStyle)
                .setLimit(limit)
                .setPickMode(pickMode)
                .setFabBackgroundColor(ActivityCompat.getColor(activity, R.color.white_blue))
                .setFabBackgroundColorWhenPressed(ActivityCompat.getColor(activity, R.color.white_blue_selected))
                .setDoneFabIconTintColor(ActivityCompat.getColor(activity, R.color.white_blue_down))
                .setImageBackgroundColor(ActivityCompat.getColor(activity, R.color.white))
                .setImageBackgroundColorWhenChecked(ActivityCompat.getColor(activity, R.color.white_blue))
                .build()
                .startActivity()
    }

    /** Set by the first request; nothing is stored. */
    private var permissionsRequested = false

    /**
     * Checks camera first, then storage, so each call makes at most one request or shows one
     * prompt. Nothing here resumes the capture after a grant, so the caller has to call again.
     * Both requests use request code 2.
     */
    fun capturePhoto(activity: Activity, maxImages: Int) {

        if ((ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED)) {
            // The first call on this instance always asks. Later calls ask again only while the
            // system says a rationale should be shown.
            if (!permissionsRequested || (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                            Manifest.permission.CAMERA))) {
                permissionsRequested = true
                // Asks for storage as well, so a single dialog can grant both.
                ActivityCompat.requestPermissions(activity,
                        arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        2)
            } else {
                // Asked before and no rationale is due, so the user has refused for good and is
                // shown the settings prompt instead.
                showCameraPermissionDenied(activity)
            }
        } else if ((ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED)) {
            // Reached only when the camera is already granted, so only storage is asked for.
            if (!permissionsRequested || (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                permissionsRequested = true
                ActivityCompat.requestPermissions(activity,
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        2)
            } else {
                // Storage has been refused for good, so the prompt names Storage instead of
                // Camera.
                showWritePermissionDenied(activity)
            }
        } else {
            dispatchCameraActivity(activity, maxImages)
        }
    }

    /**
     * Shows the shared denied-permission prompt unless one is already open. Both callbacks are
     * empty, so closing the prompt leaves the capture stopped.
     */
    private fun showCameraPermissionDenied(activity: Activity) {
        if (!AscoraApp.getPermissionApi().isPermissionDialogOpen()) {
            AscoraApp.getPermissionApi().showPermissionDeniedPrompt(
                    activity,
                    activity.packageName,
                    object : PermissionApi.Callback {
                        override fun onPositive() {
                        }
                        override fun onNeutral() {
                        }
                    },
                    "You have denied Ascora the permissions needed to do this action. Please turn on Camera under Permissions",
                    "Go To App Settings",
                    activity.getString(R.string.cancel))
        }
    }

    /**
     * Same prompt as showCameraPermissionDenied, worded for Storage.
     */
    private fun showWritePermissionDenied(activity: Activity) {
        if (!AscoraApp.getPermissionApi().isPermissionDialogOpen()) {
            AscoraApp.getPermissionApi().showPermissionDeniedPrompt(
                    activity,
                    activity.packageName,
                    object : PermissionApi.Callback {
                        override fun onPositive() {
                        }
                        override fun onNeutral() {
                        }
                    },
                    "You have denied Ascora the permissions needed to do this action. Please turn on Storage under Permissions",
                    "Go To App Settings",
                    activity.getString(R.string.cancel))
        }
    }

    private fun dispatchCameraActivity(activity: Activity, maxImages: Int) {
        if (activity == null) return

        val intent = Intent()
        // readerQuality is a static field, so the quality is set on the camera class before it
        // starts rather than passed in the intent.
        AscCameraActivity.readerQuality = (PhotoQuality.HIGH)
        // Clamps the count to at least one; for example, 0 or -3 become 1.
        intent.putExtra("max_images", Math.max(1, maxImages))
        intent.putExtra("allow_delete", true)
        intent.putExtra("allow_file_naming", true)
        startCamera1(activity, intent)
    }

    /**
     * Replaces the static callback each time a camera is launched. Camera results go out as local
     * broadcasts, and any send failure is only logged.
     */
    private fun setupCallback() {
        AscCameraActivity.callback = (object : AscCameraActivity.Callback() {
            override fun onCancel() {}
            override fun onResult(files: ArrayList<ImageData>) {
                try {
                    LocalBroadcastManager.getInstance(AscoraApp.getAppContext()).sendBroadcast(createResult(files))
                } catch (e: Exception) {
                    LogAsc.d(e.message)
                }
            }
            override fun processingData() {
                try {
                    LocalBroadcastManager.getInstance(AscoraApp.getAppContext()).sendBroadcast(createProcessingData())
                } catch (e: Exception) {
                    LogAsc.d(e.message)
                }
            }
        })
    }

    /**
     * Clears thumbnail on each incoming ImageData itself, so the caller's list sees the change
     * too. The broadcast carries those same objects under results.
     */
    private fun createResult(files: ArrayList<ImageData>): Intent {
        val intent = Intent("AttachmentResults")
        val sendFiles = ArrayList<ImageData>()
        for (file in files) {
            file.thumbnail = null
            sendFiles.add(file)
        }
        intent.putExtra("results", sendFiles)
        return intent
    }

    private fun createProcessingData(): Intent {
        val intent = Intent("AttachmentResults")
        // Uses the same action as createResult; only the extra key, processing instead of results,
        // separates the two broadcasts.
        intent.putExtra("processing", ArrayList<ImageData?>())
        return intent
    }

    /**
     * Same launch sequence as startCamera1, but opens Camera2Activity; the annotation targets
     * Lollipop and later.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun startCamera2(activity: Activity, params: Intent) {
        setupCallback()
        AscoraApp.setDontSyncOnNextClose(true)
        val intent = Intent(activity, Camera2Activity::class.java)
        intent.putExtras(params)
        activity.startActivity(intent)
    }

    /**
     * The callback is set before startActivity, so it is in place when the camera screen reports
     * back. params supplies the extras built in dispatchCameraActivity.
     */
    private fun startCamera1(activity: Activity, params: Intent) {
        setupCallback()
        AscoraApp.setDontSyncOnNextClose(true)
        val intent = Intent(activity, CameraActivity::class.java)
        intent.putExtras(params)
        activity.startActivity(intent)
    }
}
