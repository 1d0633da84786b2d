/*
 * Camera screen built on the CameraView library. It ties the view to the activity lifecycle, maps
 * the base class's flash modes onto CameraView, and takes pictures on request. onTakeImage goes
 * through a one-second throttle. A background coroutine then shows the loader, arms
 * CaptureCallback with a latch and triggers the shot. CaptureCallback passes the picture bytes to
 * the view model, releases that latch and hides the loader. The latch returned to the caller opens
 * once the coroutine has finished. isBusy is only read or written while the lock on isBusyLock is
 * held.
 */
package com.selbeto.ascora.camera.camera1

import android.content.pm.PackageManager
import android.os.Bundle
import com.selbeto.ascora.R
import com.selbeto.ascora.camera.CameraViewModel
import com.selbeto.ascora.camera.ascCamera.AscCameraActivity
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.PictureResult
import com.otaliastudios.cameraview.controls.Flash
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

open class CameraActivity : AscCameraActivity() {


    lateinit var cameraView : CameraView

    private val isBusyLock = 1
    private var isBusy = false
    private var timer: Timer = Timer()
    lateinit var captureCallback : CaptureCallback

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_camera)
        // The layout and the lateinit cameraView are set before super.onCreate, so cameraView is
        // already initialized while the base class's onCreate runs.
        cameraView = findViewById(R.id.camera)
        super.onCreate(savedInstanceState)
        // With a lifecycle owner, CameraView opens and closes the camera along with this
        // activity's lifecycle.
        cameraView.setLifecycleOwner(this)
        val hasFlash = packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
        checkFlashSupport(hasFlash)
        // This single callback instance receives every picture; takeImage gives it a fresh latch
        // before each shot.
        captureCallback = CaptureCallback(this, viewModel)
        cameraView.addCameraListener(captureCallback)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Uses two latches. The inner one waits for onPictureTaken, and the outer one is returned at
     * once to the caller and opens only after the coroutine ends.
     */
    private fun takeImage(): CountDownLatch {
        val countDownLatch = CountDownLatch(1)
        GlobalScope.launch (Dispatchers.IO){
            val latch = CountDownLatch(1)
            showLoader()
            captureCallback.setCountDownLatch(latch)
            cameraView.takePicture()
            // Waits at most one minute. If no picture arrives by then, the coroutine ends anyway
            // and the outer latch still opens.
            latch.await(1, TimeUnit.MINUTES)
        }.invokeOnCompletion {
            countDownLatch.countDown()
        }

        return countDownLatch
    }

    override fun onTakeImage(): CountDownLatch? {
        return takeImageLimited()
    }

    override fun setFlash(flashMode: FlashMode) {
        when(flashMode) {
            // Each FlashMode maps to the matching CameraView Flash value.
            FlashMode.AUTO -> cameraView.flash = Flash.AUTO
            FlashMode.ON -> cameraView.flash = Flash.ON
            FlashMode.OFF -> cameraView.flash = Flash.OFF
            else -> {}
        }
    }

    // Takes at most one picture per second; returns null while busy.
    private fun takeImageLimited(): CountDownLatch? {
        // For example, a tap at 0 s takes a picture, a tap at 0.5 s returns null, and a tap at 1.2
        // s takes another picture.
        synchronized(isBusyLock as Any) {
            if (!isBusy) {
                startBusy()
                // The busy flag clears one second after the request, whether or not the picture
                // has arrived by then.
                timer.schedule(object : TimerTask() {
                    override fun run() {
                        stopBusy()
                    }
                }, TimeUnit.SECONDS.toMillis(1))
                return takeImage()
            } else {
                return null
            }
        }
    }

    private fun startBusy() {
        // Calling this from inside takeImageLimited's synchronized block is allowed, because JVM
        // monitors are reentrant for the same thread.
        synchronized(isBusyLock as Any) {
            isBusy = true
        }
    }

    private fun stopBusy() {
        synchronized(isBusyLock as Any) {
            isBusy = false
        }
    }

    class CaptureCallback(val activity: AscCameraActivity, val viewModel: CameraViewModel) : CameraListener() {

        var latch : CountDownLatch? = null

        fun setCountDownLatch(countDownLatch: CountDownLatch){
            latch = countDownLatch
        }
        /**
         * The latch is released only after viewModel.onImageTaken returns, so the coroutine in
         * takeImage resumes once the image has been handed over.
         */
        override fun onPictureTaken(result: PictureResult) {
            super.onPictureTaken(result)
            viewModel.onImageTaken(result.data, activity)
            latch?.countDown()
            activity.hideLoader()
        }
    }
}
