/*
 * Decides whether the activity may take photos, which needs both storage permissions and the
 * camera permission. When any of these is missing it either asks the system for all three at once
 * or shows a denied prompt that leads to app settings. The prompt is shown only when the request
 * flag is already set and no rationale is due. The user's answer comes back through the activity's
 * permission result callback under REQUESTCODE_PERMISSION__PHOTO, not through this method's return
 * value. The request flag lives in the companion, so every instance in the process shares it.
 */
package com.selbeto.ascora._manager

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.R
import com.selbeto.ascora.api.PermissionApi

class PermissionManager(val activity: FragmentActivity) {

    companion object {
        //Permission
        val REQUESTCODE_PERMISSION__PHOTO = 101

        /** Set by the first request; nothing is stored. */
        private var permissionsRequested = false
    }

    /**
     * Returns true only when all three permissions are granted; false means they are not all
     * granted yet, and a request or prompt may have been started.
     */
    fun checkForPhotoPermission() : Boolean{
        if(isExternalStorageGranted() && iCameraGranted()) {
            return true
        } else if(!permissionsRequested || showRequestRationale(Type.WRITE_STORAGE) || showRequestRationale(Type.READ_STORAGE)
            || showRequestRationale(Type.CAMERA)){
            permissionsRequested = true
            ActivityCompat.requestPermissions(activity, arrayOf(Type.WRITE_STORAGE.request, Type.READ_STORAGE.request, Type.CAMERA.request), REQUESTCODE_PERMISSION__PHOTO)
        } else {
            // Asked before and no rationale is due, so the user has refused for good and is
            // shown the settings prompt instead.
            showWritePermissionDenied()
        }
        return false
    }
    private fun isExternalStorageGranted() : Boolean {
        return ContextCompat.checkSelfPermission(activity, Type.WRITE_STORAGE.request) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(activity, Type.READ_STORAGE.request) == PackageManager.PERMISSION_GRANTED
    }

    private fun iCameraGranted() : Boolean {
        return ContextCompat.checkSelfPermission(activity, Type.CAMERA.request) == PackageManager.PERMISSION_GRANTED
    }

    private fun showRequestRationale(type : Type) : Boolean {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, type.request)
    }

    private fun showWritePermissionDenied() {
        // Skips the prompt while a permission dialog is already open, so two prompts don't stack.
        if(!AscoraApp.getPermissionApi().isPermissionDialogOpen()) {
            AscoraApp.getPermissionApi().showPermissionDeniedPrompt(activity, activity.packageName, object : PermissionApi.Callback {
                override fun onPositive() {

                }

                override fun onNeutral() {

                }
            }, "You have denied Ascora the permissions needed to do this action. Please turn on required under Permissions", "Go To App Settings", activity.getString(R.string.cancel))
        }
    }

    enum class Type (var request: String){
        WRITE_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE),
        READ_STORAGE(Manifest.permission.READ_EXTERNAL_STORAGE),
        CAMERA(Manifest.permission.CAMERA)
    }

}
