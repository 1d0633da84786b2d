/*
 * Holds the mutable state of one photo cell: its preview bitmap and whether it is loading.
 */
package com.selbeto.ascora.customforms.formPhotos

import android.graphics.Bitmap

class PhotoThumbnailItem {
    var thumbnail: Bitmap? = null
    var loadingThumbnail: Boolean = false
}
