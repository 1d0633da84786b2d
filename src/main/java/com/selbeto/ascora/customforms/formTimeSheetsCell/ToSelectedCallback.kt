/*
 * Copies the view model's to date into the cell's to label each time that field changes. The date
 * is read when the notification arrives, and the text update is posted to the main looper so it
 * runs on the UI thread. A null date leaves the label unchanged.
 */
package com.selbeto.ascora.customforms.formTimeSheetsCell

import android.os.Handler
import android.os.Looper
import androidx.databinding.Observable
import com.selbeto.ascora.LogAsc
import com.selbeto.ascora.utils.AscUtils

class ToSelectedCallback(private val cell: FormTimeSheetsCell) : Observable.OnPropertyChangedCallback() {


    override fun onPropertyChanged(sender: Observable, propertyId: Int) {
        cell.viewModel?.let {
            val date = it.to?.get()
            try {
                // The catch only covers creating the handler and posting to it. Formatting runs
                // later on the main thread, outside this try.
                val mHandler = Handler(Looper.getMainLooper())
                mHandler.post {
                    date?.let { d ->
                        cell.to.text = AscUtils.DATE_FORMAT.format(d)
                    }
                }
            } catch (ex: Exception) {
                LogAsc.d(ex.message)
            }
        }
    }
}
