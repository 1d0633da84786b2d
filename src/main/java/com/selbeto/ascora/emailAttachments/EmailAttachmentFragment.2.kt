package com.selbeto.ascora.emailAttachments

import android.net.Uri

import com.db.entities.BinaryData

/**
 * Keeps only checked items; a checked item with no file URI is skipped.
 */
private fun List<BinaryData>.attachmentsToSend(): ArrayList<Uri> {
    val listToSend = ArrayList<Uri>()
    forEach { bdt ->
        if (bdt.isChecked) {
            bdt.uriFromFile?.let { listToSend.add(it) }
        }
    }
    return listToSend
}
