/*
 * Opens the camera capture screen through the camera API and relays its results to the callback
 * that captureCamera stored. The photo receiver reports processing as Progress(true), and a result
 * as Progress(false) followed by Success with the images. captureCamera must run before the
 * receiver fires, because reading the lateinit callback earlier throws.
 */
package com.selbeto.ascora._usecase

import android.app.Activity
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora._core.GenericResponse
import com.selbeto.ascora.camera.ImageData
import com.selbeto.ascora.camera.ascCamera.AscCameraActivity
import java.util.ArrayList

class CaptureCameraUseCase() {

    lateinit var callback : Callback

    val photoReceiver = PhotoReceiver()

    fun captureCamera(activity : Activity, limit : Int, callback : Callback) {
        this.callback = callback

        AscoraApp.getCameraApi().capturePhoto(activity, limit)
    }

    interface Callback {
        fun onCaptureResponse(genericResponse: GenericResponse<ArrayList<ImageData>>)
    }

    inner class PhotoReceiver : AscCameraActivity.Receiver() {
        override fun onResult(result: ArrayList<ImageData>) {
            callback.onCaptureResponse(GenericResponse.Progress(false))
            callback.onCaptureResponse(GenericResponse.Success(result))
        }

        override fun onProcessing() {
            callback.onCaptureResponse(GenericResponse.Progress(true))
        }
    }
}
