/*
 * Opens the image picker through the camera API, with this object as the picker listener, and
 * passes the pick or a cancel on to the caller's callback as a GenericResponse.
 */
package com.selbeto.ascora._usecase

import android.app.Activity

import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora._core.GenericResponse

import net.yazeed44.imagepicker.model.ImageEntry
import net.yazeed44.imagepicker.util.Picker

class SelectImageUseCase:Picker.PickListener {
    lateinit var callback: Callback

    /**
     * A limit above 1 selects multiple-image mode, otherwise single-image mode. For example, limit
     * 3 gives MULTIPLE_IMAGES and limit 1 gives SINGLE_IMAGE; the limit itself is also passed on.
     */
    fun selectImage(activity: Activity, limit: Int, callback: Callback) {
        this.callback = callback
        val api = AscoraApp.getCameraApi()

        var pickMode: Picker.PickMode
        pickMode = if (limit > 1) {
            Picker.PickMode.MULTIPLE_IMAGES
        } else {
            Picker.PickMode.SINGLE_IMAGE
        }

        api.selectImages(activity, limit, pickMode, this)
    }

    /**
     * A cancel is reported as a Failure, so callers can tell it apart from other failures only by
     * its message.
     */
    override fun onCancel() {
        callback.onSelectImageResponse(GenericResponse.Failure("Select photo cancelled."))
    }

    /**
     * The list is forwarded unchanged, so the list and its entries may be null.
     */
    override fun onPickedSuccessfully(images: ArrayList<ImageEntry?>?) {
        callback.onSelectImageResponse(GenericResponse.Success(images))
    }


    interface Callback{
        fun onSelectImageResponse(response: GenericResponse<ArrayList<ImageEntry?>?>)
    }
}
