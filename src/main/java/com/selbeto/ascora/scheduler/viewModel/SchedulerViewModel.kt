/*
 * Holds the scheduler's selected day and displayed users as LiveData, and answers month changes
 * with booking events. Day navigation passes each new date through stripToStartingPosition, while
 * setDate stores its value as given. onPeriodChange reads users at call time, so bookings are
 * fetched for whichever users were last stored.
 */
package com.selbeto.ascora.scheduler.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.LogAsc
import com.selbeto.ascora.schedulerView.helpers.DefaultHelper
import com.selbeto.ascora.schedulerView.interfaces.PeriodChangeListener
import com.selbeto.ascora.schedulerView.objects.SchedulerEvent
import com.db.entities.User

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import org.joda.time.DateTime

class SchedulerViewModel : ViewModel(), PeriodChangeListener {

    // Globals
    var users = MutableLiveData<Array<User>>()

    val date: MutableLiveData<DateTime> = MutableLiveData(DefaultHelper.today())

    init {
        users.value = AscoraApp.getUserApi().filterUserList.toTypedArray()
    }

    fun setToPreviousDay(){
        // A null date stays null through the safe calls.
        date.value = date.value?.minusDays(1)?.stripToStartingPosition()
    }

    fun setToToday():Boolean{
        date.value = DateTime.now().stripToStartingPosition()
        return true
    }
    fun setToNextDay(){
        date.value = date.value?.plusDays(1)?.stripToStartingPosition()
    }

    /**
     * Updates the users that are displayed on the scheduler
     * @param newUsers New users that should be displayed
     */
    fun setUsers(newUsers:List<User>){
        // An empty list means no user filter, so the user API's full filter list is shown again.
        if (newUsers.isEmpty()) {
            users.value = AscoraApp.getUserApi().filterUserList.toTypedArray()
        } else {
            users.value = newUsers.toTypedArray()
        }
    }

    fun getTitle():String{
        val formatter = SimpleDateFormat("EEEE, dd MMMM yyyy", Locale.getDefault())
        // A null date formats the current time instead. Any formatting exception is logged, and
        // only the bare title is returned.
        return try {
            "Scheduler - ${formatter.format(date.value?.toDate() ?: Date())}"
        } catch (e:Exception) {
            LogAsc.d(e.message)
            "Scheduler"
        }
    }

    fun setDate(newDate:DateTime){
        date.value = newDate
    }

    /**
     * Implementation for interface function to be called when the period of the scheduler changes
     */
    override fun onPeriodChange(newYear: Int, newMonth: Int): List<SchedulerEvent> {
        // newMonth is taken as 1-based because Calendar months start at 0, so newMonth 3 sets
        // MONTH to 2. The start is the 1st of that month at hour 0.
        val calendarStart:Calendar = Calendar.getInstance()
        calendarStart.set(Calendar.HOUR_OF_DAY, 0)
        calendarStart.set(Calendar.MINUTE, 0)
        calendarStart.set(Calendar.MONTH, newMonth - 1)
        calendarStart.set(Calendar.YEAR, newYear)
        calendarStart.set(Calendar.DAY_OF_MONTH, 1)

        val calendarEnd:Calendar = Calendar.getInstance()
        calendarEnd.set(Calendar.HOUR_OF_DAY, 0)
        calendarEnd.set(Calendar.MINUTE, 0)
        calendarEnd.set(Calendar.MONTH, newMonth - 1)
        calendarEnd.set(Calendar.YEAR, newYear)
        calendarEnd.set(Calendar.DAY_OF_MONTH, 1)
        // Adding one month rolls the year over, so newMonth 12 of newYear ends on the 1st of
        // January of newYear + 1.
        calendarEnd.add(Calendar.MONTH, 1)

        var events = ArrayList<SchedulerEvent>()

        // If users is null, the list stays empty. Otherwise each of a user's bookings in the range
        // becomes one SchedulerEvent.
        users.value?.forEach { user ->
            AscoraApp.getBookingApi().getBookingByDate(
                calendarStart.time,
                calendarEnd.time,
                user.userID
            ).forEach { booking ->
                events.add(SchedulerEvent(booking))
            }
        }

        return events
    }

}

/**
 * Exists to produce a DateTime with the time represented as the start of the scheduler.
 */
fun DateTime?.stripToStartingPosition(): DateTime?{
    // Keeps the day but sets the hour to DefaultHelper.startingHourOfDay and zeroes minutes,
    // seconds and milliseconds. A null date stays null.
    return this
        ?.withHourOfDay(DefaultHelper.startingHourOfDay)
        ?.withMinuteOfHour(0)
        ?.withSecondOfMinute(0)
        ?.withMillisOfSecond(0)
}
