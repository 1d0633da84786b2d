/*
 * Carries one captured image's metadata plus its in-memory thumbnail; id links it to the file
 * id.png in the camera directory. The thumbnail is transient, so it is null after deserialization.
 */
package com.selbeto.ascora.camera

import android.graphics.Bitmap
import com.selbeto.ascora.AscoraApp
import java.io.File
import java.io.Serializable

class ImageData : Serializable {

    @Transient
    var thumbnail: Bitmap? = null
    val id: String

    var kitID: String? = null
    var supplyID: String? = null

    /**
     * Defaults to one unit until set.
     */
    var quantity: String? = "1"

    var barcodeValue: String? = null

    var imageName: String? = null
    var supplyName: String? = null
    var supplyType: SupplyType? = null

    companion object {
        enum class SupplyType {
            KIT, SUPPLY
        }
    }

    constructor(thumbnail: Bitmap?, id: String) {
        this.thumbnail = thumbnail
        this.id = id
    }

    fun getFileName(): String {
        return id + ".png"
    }

    fun getFile(): File {
        return File(AscoraApp.getCameraFileDirectory(), getFileName())
    }
}
