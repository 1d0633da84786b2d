/*
 * Shows one timesheet entry in a Groupie list, with a checkbox that toggles on row click. When no
 * fixed duration is given and a start time is, it shows a live "Elapsed" counter. bind() computes
 * the current elapsed text first, then starts an RxJava ticker that recomputes it every second on
 * an IO thread. The ticker writes the text to the duration view on the main thread. unbind()
 * disposes the ticker.
 */
package com.selbeto.ascora.labour.components

import android.view.View
import com.selbeto.ascora.R
import com.selbeto.ascora.databinding.ItemLabourTimesheetBinding
import com.xwray.groupie.Item
import com.xwray.groupie.viewbinding.BindableItem
import com.xwray.groupie.viewbinding.GroupieViewHolder
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Date
import java.util.concurrent.TimeUnit

class LabourTimeSheetItem(
    private val name: String,
    private val type: String,
    private val duration: String?,
    private val startTimeForElapsed: Long?,
    private val period: String,
    private val date: String,
    private val hasMealBreak: Boolean,
    private val checkboxVisibility: Int,
    private var isChecked: Boolean,
    private val onActionListener: ((Boolean) -> Unit)?
) : BindableItem<ItemLabourTimesheetBinding>() {
    /**
     * The running one-second ticker, or null when no live counter has been started.
     */
    private var disposable: Disposable? = null

    /**
     * The last computed elapsed text. bind() overwrites it before display whenever a start time
     * exists.
     */
    private var elapsedTime = "Elapsed - 0s"

    /**
     * Returns true for any other LabourTimeSheetItem.
     */
    override fun isSameAs(other: Item<*>): Boolean = other is LabourTimeSheetItem

    override fun initializeViewBinding(view: View): ItemLabourTimesheetBinding =
        ItemLabourTimesheetBinding.bind(view)

    override fun bind(viewBinding: ItemLabourTimesheetBinding, position: Int) {
        if (startTimeForElapsed != null) {
            updateForElapsedTime(Date().time)
        }

        viewBinding.viewNameValue = name
        viewBinding.viewTypeValue = type
        viewBinding.viewPeriodValue = period
        // A fixed duration always wins over the live counter. The live counter is used only when
        // duration is null.
        viewBinding.viewDurationValue = duration ?: if (startTimeForElapsed != null) elapsedTime else null
        viewBinding.viewDateValue = date
        viewBinding.viewCheckboxVisibility = checkboxVisibility
        viewBinding.viewHasMealBreak = hasMealBreak

        viewBinding.viewCheckboxChecked = isChecked
        // Without a visible checkbox, the click handler is null, so the row does not toggle.
        val onClick: View.OnClickListener? = if (viewBinding.viewCheckboxVisibility == View.VISIBLE) View.OnClickListener {
            isChecked = !isChecked
            viewBinding.viewCheckboxChecked = isChecked

            onActionListener?.invoke(isChecked)
        } else null
        viewBinding.onClick = onClick

        if (startTimeForElapsed != null) {
            // Disposes any ticker from an earlier bind, so only one ticker updates this item.
            disposable?.dispose()
            disposable = Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .map {
                    updateForElapsedTime(Date().time)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    viewBinding.tvDuration.text = elapsedTime
                }
        }

        viewBinding.executePendingBindings()
    }

    override fun unbind(viewHolder: GroupieViewHolder<ItemLabourTimesheetBinding>) {
        super.unbind(viewHolder)

        // Stops the ticker, so it no longer writes to a view that has been recycled.
        disposable?.dispose()
    }

    private fun updateForElapsedTime(time: Long) {
        elapsedTime = getElapsedDuration(time)
    }

    private fun getElapsedDuration(end: Long): String {
        return startTimeForElapsed?.let { start ->
            val duration = end - start
            val hours = TimeUnit.MILLISECONDS.toHours(duration)
            val minutes = TimeUnit.MILLISECONDS.toMinutes(duration - TimeUnit.HOURS.toMillis(hours))
            // This subtracts only the minutes, so it is correct only when hours is 0, the only
            // case in which seconds are appended.
            val seconds =
                TimeUnit.MILLISECONDS.toSeconds(duration - TimeUnit.MINUTES.toMillis(minutes))
            val stringBuilder = StringBuilder().apply {
                append("Elapsed - ")

                if (hours > 0) {
                    append(hours).append("h ")
                }

                if (minutes > 0) {
                    append(minutes).append("m ")
                }

                if (seconds > 0 && hours < 1) {
                    append(seconds).append("s")
                }
            }

            stringBuilder.toString()
        } ?: "Elapsed - 0m"
    }

    override fun getLayout(): Int = R.layout.item_labour_timesheet
}
