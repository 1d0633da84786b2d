/*
 * Holds the UI state for one form answer: the stored answer, its type, a preview bitmap, and flags
 * for upload errors, edits and thumbnail loading. The view model sets these flags while uploads
 * run. updateCheckedStatus decides whether the answer counts as checked before the form is
 * validated.
 */
package com.selbeto.ascora.customforms

import android.graphics.Bitmap

import com.selbeto.ascora.db_helpers.CustomFormAnswerType
import com.db.entities.CompletedFormAnswer

class AnswerWrapper(val answerID: String) {
    var answer: CompletedFormAnswer? = null
    var answerType: CustomFormAnswerType? = null
    var thumbnail: Bitmap? = null
    var error: Boolean = false
    var modified: Boolean = false
    var loadingThumbnail: Boolean = false
    var answerUpdated: Boolean = true

    fun isBinaryAnswer(): Boolean {
        return when(this.answerType) {
            CustomFormAnswerType.Signature -> true
            CustomFormAnswerType.Photo -> true
            else -> false
        }
    }

    /**
     * For Signature and Photo this only sets checked to true. A required one is checked once it
     * has a thumbnail, or after an upload error if its answer value is non-blank. An optional one
     * is always checked. Other types use the answer's own rule.
     */
    fun updateCheckedStatus() {
        answerType?.let {
            when (it) {
                CustomFormAnswerType.Signature, CustomFormAnswerType.Photo -> {
                    if (answer?.getIsRequired() == true) {
                        if (thumbnail != null) {
                            answer?.setIsChecked(true)
                        } else if (error) {
                            if (!answer?.getAnswerValue().isNullOrBlank()) {
                                answer?.setIsChecked(true)
                            }
                        }
                    } else {
                        answer?.setIsChecked(true)
                    }
                }
                else -> {
                    answer?.updateCheckedStatus()
                }
            }
        }
    }
}
