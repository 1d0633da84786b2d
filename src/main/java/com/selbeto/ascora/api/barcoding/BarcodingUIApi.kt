/*
 * Builds two vertical LinearLayouts in code for the barcoding flow. One is a titled text field for
 * entering a barcode by hand, and the other is a two-line notice shown when a duplicate barcode is
 * found. Both share the same padding, and both titles name the entity type through the
 * BarcodeType.displayName extension. That extension reads translated singular names from the app's
 * translation API.
 */
package com.selbeto.ascora.api.barcoding

import android.content.Context
import android.text.InputType
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.R
import com.selbeto.ascora.ascobjects.BarcodeType

class BarcodingUIApi {

    // Creates the add barcode layout input for manually adding a barcode.
    fun createAddManualBarcodeLayout(context: Context, barcodeType: BarcodeType): LinearLayout {
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.setPadding(45, 50, 25, 0)

        val messageV = TextView(context)
        // The title pattern is fixed English text, and only the entity name inside it comes from
        // translation.
        val message = String.format("Add %s Barcode", barcodeType.displayName())
        messageV.apply {
            text = message
            textSize = 15f
        }

        val barcodeV = EditText(context)
        barcodeV.apply {
            hint = "Enter Barcode"
            inputType = InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
            textSize = 14f
            // The fixed id R.id.editor lets whoever holds this layout find the EditText with
            // findViewById and read the entered barcode.
            id = R.id.editor
        }

        layout.apply {
            addView(messageV)
            addView(barcodeV)
        }

        return layout
    }

    // Creates the layout shown when a duplicate barcode has been found.
    fun createDuplicateBarcodeLayout(context: Context, barcodeType: BarcodeType): LinearLayout {
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.setPadding(45, 50, 25, 0)

        val duplicateMessage = String.format("Duplicate %s Barcode Found!", barcodeType.displayName())
        val duplicateV = TextView(context)
        duplicateV.apply {
            text = duplicateMessage
            textSize = 15f
        }

        val messageV = TextView(context)
        messageV.apply {
            // The prompt line comes from a string resource, unlike the formatted title above it.
            text = context.getString(R.string.what_did_you_want_to_do)
            textSize = 14f
        }

        layout.apply {
            addView(duplicateV)
            addView(messageV)
        }

        return layout
    }
}

// Returns the translated singular name of the barcode's entity type.
internal fun BarcodeType.displayName(): String {
    // The when has no else, so any new BarcodeType value needs its own branch here before this
    // compiles.
    return when (this) {
        BarcodeType.Supply -> AscoraApp.getTranslationApi().supplySingle
        BarcodeType.Equipment -> AscoraApp.getTranslationApi().equipmentSingle
    }
}
