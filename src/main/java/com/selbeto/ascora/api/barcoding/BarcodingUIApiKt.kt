@file:JvmName("BarcodingUIApiKt")

package com.selbeto.ascora.api.barcoding

import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.ascobjects.BarcodeType

// Returns the translated singular name of the barcode's entity type.
internal fun BarcodeType.displayName(): String {
    // The when is exhaustive over BarcodeType, so a new type needs a branch here. The names are
    // read fresh on each call.
    return when (this) {
        BarcodeType.Supply -> AscoraApp.getTranslationApi().supplySingle
        BarcodeType.Equipment -> AscoraApp.getTranslationApi().equipmentSingle
    }
}
