/*
 * Copies the view model's from date into the cell's from label each time that field changes. The
 * date is read when the notification arrives, and the text update is posted to the main looper so
 * it runs on the UI thread. A null date leaves the label unchanged.
 */
package com.selbeto.ascora.customforms.formTimeSheetsCell

import android.os.Handler
import android.os.Looper
import androidx.databinding.Observable
import com.selbeto.ascora.LogAsc
import com.selbeto.ascora.utils.AscUtils

class FromSelectedCallback(private val cell: FormTimeSheetsCell) : Observable.OnPropertyChangedCallback() {
    override fun onPropertyChanged(sender: Observable, propertyId: Int) {
        cell.viewModel?.let {
            val date = it.from?.get()
            try {
                // The catch only covers creating the handler and posting to it. Formatting runs
                // later on the main thread, outside this try.
                val mHandler = Handler(Looper.getMainLooper())
                mHandler.post {
                    date?.let { d ->
                        cell.from.text = AscUtils.DATE_FORMAT.format(d)
                    }
                }
            } catch (ex: Exception) {
                LogAsc.d(ex.message)
            }
        }
    }
}
