/*
 * When updateRequired changes, looks up the in-memory wrapped answer for the cell's current
 * answer. If one is found, the observer posts setRequiredLabel with it to the main thread. The
 * lookup runs on the notifying thread, and when nothing is found the label stays as it is.
 */
package com.selbeto.ascora.customforms.formTimeSheetsCell

import android.os.Handler
import android.os.Looper
import androidx.databinding.Observable
import com.selbeto.ascora.api.CustomFormApi

class UpdateRequiredObserver(private val cell: FormTimeSheetsCell) : Observable.OnPropertyChangedCallback() {
    override fun onPropertyChanged(sender: Observable, propertyId: Int) {
        val mHandler = Handler(Looper.getMainLooper())
        // The ID passed in is null when bindData has not run yet or was given a null answer.
        val answerWrapped = CustomFormApi.getCompletedFormAnswerWrappedFromMemory(cell.currentAnswer?.completedFormAnswerID)
        answerWrapped?.let {
            mHandler.post {
                cell.setRequiredLabel(answerWrapped)
            }
        }

    }
}
