/*
 * Saves camera captures as files in the camera directory on background AsyncTasks, builds
 * thumbnails from them and publishes each finished image to observers. onImageTaken checks
 * permissions and reserves a slot through incrementImages against imageLimit. It then starts a
 * ProcessImage task, tracked by weak reference in processors. The task writes the bytes, makes a
 * thumbnail, then on the main thread bumps the name suffix, appends an ImageData and notifies
 * imageAdded. If any step fails or lowMemory is set, the reserved slot is released instead.
 */
package com.selbeto.ascora.camera

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.AsyncTask
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.LogAsc
import com.selbeto.ascora.ascobjects.Observable
import com.selbeto.ascora.camera.ascCamera.AscCameraActivity
import com.selbeto.ascora.db_helpers.UUIDGenerator
import com.selbeto.ascora.jobs.attachment.AttachmentUtils
import com.selbeto.ascora.utils.AscUtils
import java.io.File
import java.io.FileOutputStream
import java.lang.ref.WeakReference
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * As a ViewModel, the image list, counters and observers outlive the activity that feeds it
 * frames.
 */
class CameraViewModel : ViewModel() {

    companion object {
        /**
         * Boxed and used as the monitor for every read or change of processors, both here and
         * inside ProcessImage.
         */
        const val processorLock = -1
    }

    var atMaxImageCapacity = Observable()
        private set
    var atMaxMemoryCapacity = Observable()
        private set

    /**
     * Compared against currentImages, which also counts tasks still running, so with a limit of
     * 25, 24 saved images plus one in flight refuse the next capture.
     */
    var imageLimit = 25
    private val images = ArrayList<ImageData>()
    /**
     * Saved images plus slots reserved by running tasks; lowered when a task adds nothing or an
     * image is removed.
     */
    private var currentImages = 0
    /**
     * Read by the background tasks before each processing step.
     */
    private var lowMemory = false

    var imageAdded = Observable()
        private set
    private val directory = AscoraApp.getCameraFileDirectory()
    /**
     * Only weak references are kept here; a cleared reference counts as inactive in
     * hasActiveProcessors.
     */
    private val processors = ArrayList<WeakReference<ProcessImage>>()
    var imageName = AttachmentUtils.getDefaultNameForImages()
    /**
     * Suffix counter starting at 1; it is changed through incrementImageHeader, which ProcessImage
     * calls from a Dispatchers.Main coroutine.
     */
    var imageNameIncrement = MutableLiveData(1)

    /**
     * Returns the live list, not a copy; background tasks append to it after each capture.
     */
    fun getImages(): ArrayList<ImageData> {
        return images
    }

    fun incrementImageHeader() {
        imageNameIncrement.value = imageNameIncrement.value?.plus(1)
    }

    fun getImageNameWithSuffix(): String {
        // With imageName "Photo" and a counter of 3 this yields "Photo_3".
        return imageName + "_" + imageNameIncrement.value
    }

    /**
     * True while any tracked task is still reachable; entries are dropped by removeFromProcessing
     * when a task ends.
     */
    fun hasActiveProcessors(): Boolean {
        var active = false
        synchronized(processorLock as Any) {
            for (processing in processors) {
                if (processing.get() != null) {
                    active = true
                }
            }
        }
        return active
    }

    fun removeImage(imageData: ImageData) {
        synchronized(images) {
            synchronized(currentImages as Any) {
                // A slot is freed only if the item was actually in the list, so removing the same
                // item twice lowers the count once.
                if (images.remove(imageData)) {
                    currentImages--
                }
            }
        }
    }

    /**
     * Needs both camera and storage permission; otherwise it requests them with request code 1,
     * and this frame's data is not processed.
     */
    fun onImageTaken(data: ByteArray, activity: AscCameraActivity) {
        if (ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {

            // The slot is reserved before the task starts, so captures arriving together all count
            // toward imageLimit.
            if (incrementImages()) {
                val task = ProcessImage(data, this)
                val processImage = WeakReference(task)

                synchronized(processorLock as Any) {
                    processors.add(processImage)
                }
                // The thread pool lets several captures process in parallel rather than one after
                // another.
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            }

        } else {
            val permissions = arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
            )
            ActivityCompat.requestPermissions(activity, permissions, 1)
        }
    }

    /**
     * When full, for example 25 of 25, it notifies atMaxImageCapacity and refuses; otherwise it
     * takes a slot.
     */
    private fun incrementImages(): Boolean {
        synchronized(currentImages as Any) {
            return if (currentImages >= imageLimit) {
                atMaxImageCapacity.notifyObservers()
                false
            } else {
                currentImages++
                true
            }
        }
    }

    fun hasLowMemory(lowMemory: Boolean) {
        this.lowMemory = lowMemory
    }

    fun decrementImageHeader() {

    }

    /**
     * Deletes the file of every listed image on a background coroutine; the list itself is left as
     * is.
     */
    fun onRemoveImages() {
        GlobalScope.launch {
            for (data in images) {
                val file = File(directory, data.getFileName())
                if (file.exists()) file.delete()
            }
        }
    }

    // ASYNC THREAD FOR IMAGE PROCESSING
    private class ProcessImage(
        private val data: ByteArray,
        private val viewModel: CameraViewModel
    ) : AsyncTask<Void, Void, Void>() {

        /**
         * Matched by removeFromProcessing to find this task's entry.
         */
        private val id = UUIDGenerator.generate()

        override fun doInBackground(vararg p0: Void?): Void? {
            var added = false
            if (!onLowMemory()) {
                val imgId = UUIDGenerator.generate()
                // The same UUID becomes the ImageData id, so getFileName later resolves to this
                // file.
                val savedPhoto = File(viewModel.directory, "$imgId.png")

                if (saveImageToFile(savedPhoto)) {

                    val thumbnail = createThumbnail(savedPhoto)

                    if (!onLowMemory()) {
                        if (thumbnail != null) {
                            added = true
                            val imageData = ImageData(thumbnail, imgId)
                            // The name is read before the increment runs, so the first image gets
                            // suffix 1 and the next gets 2.
                            imageData.imageName = viewModel.getImageNameWithSuffix()
                            // The latch holds this background thread up to 3 seconds until the
                            // main-thread add finishes; on timeout it continues anyway.
                            val complete = CountDownLatch(1)
                            CoroutineScope(Dispatchers.Main).launch {
                                viewModel.incrementImageHeader()
                            }.invokeOnCompletion {
                                viewModel.images.add(imageData)
                                viewModel.imageAdded.notifyObservers(viewModel.images.size)
                                complete.countDown()
                            }
                            complete.await(3, TimeUnit.SECONDS)
                        }
                    } else {
                        // The memory flag was set after the thumbnail was made, so it is discarded
                        // and its pixels freed.
                        thumbnail?.let {
                            if (!it.isRecycled) it.recycle()
                        }
                    }
                }
            }
            // Releases the slot reserved by incrementImages when low memory, a failed write or a
            // missing thumbnail meant nothing was added.
            if (!added) {
                synchronized(viewModel.currentImages as Any) {
                    viewModel.currentImages--
                }
            }
            removeFromProcessing()
            return null
        }

        /**
         * Scans for the entry whose task id matches, skipping cleared references, and removes at
         * most one.
         */
        private fun removeFromProcessing() {
            synchronized(processorLock as Any) {
                var removeId = -1
                for (i in viewModel.processors.indices) {
                    val item = viewModel.processors[i]
                    if (item.get() != null) {
                        item.get()?.let {
                            if (AscUtils.equals(it.id, id)) {
                                removeId = i
                            }
                        }
                    }
                }
                if (removeId != -1) {
                    try {
                        viewModel.processors.removeAt(removeId)
                    } catch (e: Exception) {
                        LogAsc.d(e.message)
                    }
                }
            }
        }

        /**
         * Decodes with rotation, scales to a 100dp preview, then recycles the full-size bitmap;
         * returns null on low memory, a failed decode or an exception.
         */
        private fun createThumbnail(imgFile: File): Bitmap? {
            if (!onLowMemory()) {
                try {
                    val rotated = AttachmentUtils.getRotatedBitmap(imgFile)
                    rotated?.let {
                        if (!onLowMemory()) {

                            val thumbnail = AttachmentUtils.resizeToPreview(
                                it,
                                Bitmap.CompressFormat.PNG,
                                AscUtils.dpToPx(100)
                            )

                            if (!it.isRecycled) {
                                it.recycle()
                            }
                            return thumbnail

                        }
                    }
                } catch (e: Exception) {
                    LogAsc.d(e.message)
                }
            }

            return null
        }

        /**
         * Writes the captured bytes unchanged; returns false on low memory or an I/O error.
         */
        private fun saveImageToFile(savedPhoto: File): Boolean {
            if (!onLowMemory()) {
                try {
                    val stream = FileOutputStream(savedPhoto.path)
                    stream.write(data)
                    stream.close()
                    return true
                } catch (e: Exception) {
                    LogAsc.d(e.message)
                }
            }
            return false
        }

        /**
         * Notifies atMaxMemoryCapacity on every call that finds the flag set, so one task can
         * notify several times.
         */
        private fun onLowMemory(): Boolean {
            if (viewModel.lowMemory) {
                viewModel.atMaxMemoryCapacity.notifyObservers()
                return true
            } else {
                return false
            }
        }
    }
}
