/*
 * Copies a camera Image's three planes, size, crop and strides into memory of its own, then hands
 * them out by plane index. The arrays are filled once at construction, so the wrapped buffers stop
 * depending on the Image's plane buffers.
 */
package com.selbeto.ascora.camera.camera2

import android.graphics.Rect
import android.media.Image
import java.nio.ByteBuffer

class YUVData (mImage: Image) {
    /**
     * Copied, so editing crop leaves the Image's crop rectangle unchanged.
     */
    var crop: Rect = Rect(mImage.cropRect)
    var width: Int = mImage.width
    var height: Int = mImage.height
    // planes
    private val yArray = ByteArray(mImage.planes[0].buffer.remaining())
    private val uArray = ByteArray(mImage.planes[1].buffer.remaining())
    private val vArray = ByteArray(mImage.planes[2].buffer.remaining())
    // this must be copied
    init {
        mImage.planes [0].buffer[yArray, 0, yArray.size]
        mImage.planes [1].buffer[uArray, 0, uArray.size]
        mImage.planes [2].buffer[vArray, 0, vArray.size]
    }
    // create byte buffers
    private val yBuffer = ByteBuffer.wrap(yArray)
    private val uBuffer = ByteBuffer.wrap(uArray)
    private val vBuffer = ByteBuffer.wrap(vArray)
    // save stride
    private val yRowStride = mImage.planes[0].rowStride
    private val uRowStride = mImage.planes[1].rowStride
    private val vRowStride = mImage.planes[2].rowStride
    // save pixel stride
    private val yPixelStride = mImage.planes[0].pixelStride
    private val uPixelStride = mImage.planes[1].pixelStride
    private val vPixelStride = mImage.planes[2].pixelStride
    // getters for the buffers, strides, and pixel strides of each plane by index
    fun getBuffer(position: Int): ByteBuffer {
        // default to the y plane
        return when(position) {
            // Index 0 is Y, 1 is U and 2 is V; any other index, such as 5, falls back to Y.
            0 -> yBuffer
            1 -> uBuffer
            2 -> vBuffer
            else -> yBuffer
        }
    }
    /**
     * Within a plane, the sample at row r, column c starts at r times the row stride plus c times
     * the pixel stride.
     */
    fun getRowStride(position: Int): Int {
        return when(position){
            0 -> yRowStride
            1 -> uRowStride
            2 -> vRowStride
            else -> yRowStride
        }
    }
    fun getPixelStride(position: Int): Int {
        return when(position){
            0 -> yPixelStride
            1 -> uPixelStride
            2 -> vPixelStride
            else -> yPixelStride
        }
    }
}
