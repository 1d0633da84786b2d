/*
 * Three attachment kinds: PREVIEW, ORIGINAL and PREVIEW_ORIGINAL.
 */
package com.selbeto.ascora.ascobjects

enum class AttachmentType {
    PREVIEW,
    ORIGINAL,
    PREVIEW_ORIGINAL
}
