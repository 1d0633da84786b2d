/*
 * Drives a form cell that lists time sheets for an entity and its job sections over a date range,
 * and mirrors them into the form answer's JSON. The init block wires the observable from/to dates,
 * the bound answer and the showDetails flag together with property callbacks. Binding an answer
 * starts LoadAnswers, which either rebuilds the adapter from stored "timesheets" or resolves the
 * dates. Date changes are clamped against each other, written into the answer's "dates" object and
 * offered to the shared joined model. LoadTimeSheets fetches entries off the main thread, rewrites
 * the whole answer JSON and then refreshes the adapter.
 */
package com.selbeto.ascora.customforms.formTimeSheetsCell

import com.selbeto.ascora.LogAsc
import com.db.entities.TimeSheetEntry
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.recyclerview.widget.RecyclerView
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.ascobjects.recyclerViewDecorators.SimpleDividerItemDecoration
import com.selbeto.ascora.customforms.formSuppliesCell.FormSuppliesJoinedViewModel
import com.selbeto.ascora.utils.AscUtils
import com.db.entities.CompletedFormAnswer
import com.db.entities.Job
import java.math.BigDecimal
import java.util.ArrayList
import java.util.Date
import org.json.JSONArray
import org.json.JSONObject

/**
 * Adds up each entry's duration converted to Int; an entry whose conversion throws is logged and
 * skipped. The sum is returned as a decimal string, so durations 2 and 3 give "5", while an empty
 * list or a zero sum gives "0".
 */
internal fun List<TimeSheetEntry>.getTotalHours(): String {

    var duration = 0
    this.forEach { entry ->
        try {
            duration = duration.plus(entry.duration.toInt())
        } catch (e: Exception) {
            LogAsc.d(e.message)
        }
    }
    var totalDuration = "0"
    if (duration != 0) {
        try {
            totalDuration = duration.toString()
        } catch (e: Exception) {
            LogAsc.d(e.message)
        }
        totalDuration = totalDuration.toString()
    }
    return totalDuration
}

class FormTimeSheetsViewModel(val entityID:String?,private val joinedViewModel: FormSuppliesJoinedViewModel) {

    /**
     * Created non-null here with private setters, and no code in this class sets them to null, so
     * every ?. on them in this class goes through.
     */
    var from: ObservableField<Date>? = ObservableField()
        private set
    var to:ObservableField<Date>? = ObservableField()
        private set
    var answer:ObservableField<CompletedFormAnswer>? = ObservableField()
        private set
    var showDetails: ObservableBoolean? = ObservableBoolean(false)
        private set
    var showProgressBar: ObservableBoolean? = ObservableBoolean(false)
        private set
    /**
     * Flipped after each JSON rewrite instead of being set to true, because an ObservableBoolean
     * only notifies when its value changes.
     */
    var updateRequired: ObservableBoolean? = ObservableBoolean(false)
        private set
    /**
     * The one adapter for this model's lifetime; background tasks swap its list and its total.
     */
    var adapter: ObservableField<FormTimeSheetsAdapter>? = ObservableField(FormTimeSheetsAdapter(listOf()))
        private set

    // Property ids sent through showDetails to tell the details callback what was reloaded
    private val answersReloaded = 0x1
    private val datesReloaded = 0x2

    /**
     * Reloads from the server only for the datesReloaded id while details are shown. Any other
     * notification while shown, including the id-0 one that ObservableBoolean.set sends on a real
     * change, just redraws the adapter.
     */
    private val detailsCallback = object : Observable.OnPropertyChangedCallback(){
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            if(showDetails?.get() == true && propertyId == datesReloaded){
                try {
                   LoadTimeSheets(this@FormTimeSheetsViewModel, entityID).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, from?.get(), to?.get())
                } catch(e: Exception){
                    LogAsc.d(e.message)
                }
            } else if(showDetails?.get() == true) {
                adapter?.get()?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Fires when a different answer instance is bound through bindData. Changing answerValue
     * inside the same object does not fire it.
     */
    private val answerCallback = object : Observable.OnPropertyChangedCallback(){
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            val answer = this@FormTimeSheetsViewModel.answer?.get()
           LoadAnswers(answer, this@FormTimeSheetsViewModel).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }
    }

    /**
     * Decides off the main thread whether the bound answer already holds a timesheet list, in
     * which case details are shown, or only dates, in which case they are hidden.
     */
    private class LoadAnswers (val answer: CompletedFormAnswer?,
                              val viewModel: FormTimeSheetsViewModel): AsyncTask<Void,Void, Boolean>(){

        override fun onPreExecute() {
            super.onPreExecute()
            viewModel.showProgressBar?.set(true)
        }

        override fun doInBackground(vararg params: Void): Boolean {
            // A stored "timesheets" key lets the list be rebuilt without a network call;
            // updateFromAnswer returns false if the dates cannot be parsed.
            return if(answer != null && viewModel.containsJSON(answer.answerValue, "timesheets")){
                viewModel.updateFromAnswer(answer)
            } else {
                // Without stored timesheets, each date comes from the answer's "dates" object,
                // then the joined model, then now. Setting the dates runs the from/to callbacks on
                // this worker thread.
                val from = viewModel.getDatesFromJoinedOrJSON("startDate")
                val to = viewModel.getDatesFromJoinedOrJSON("endDate")
                viewModel.updateToAndFrom(from, to)
            }
        }

        override fun onPostExecute(result: Boolean) {
            super.onPostExecute(result)
            if(!isCancelled) {
                // Passing true for answerReloaded sends answersReloaded, so the details callback
                // only redraws and never starts LoadTimeSheets.
                viewModel.showDetails(result, true)
                viewModel.showProgressBar?.set(false)
            }
        }
    }

    /**
     * When the joined end date changes, the end date is resolved again. A date already saved in
     * the answer wins, so the joined value only takes effect when the answer has no endDate.
     */
    private val joinedToCallback = object : Observable.OnPropertyChangedCallback(){
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            val to = getDatesFromJoinedOrJSON("endDate")
                this@FormTimeSheetsViewModel.to?.set(to)
        }
    }

    /**
     * Same as joinedToCallback, for the start date.
     */
    private val joinedFromCallback = object : Observable.OnPropertyChangedCallback(){
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            val from = getDatesFromJoinedOrJSON("startDate")
                this@FormTimeSheetsViewModel.from?.set(from)
        }
    }

    private val toCallback = object : Observable.OnPropertyChangedCallback(){
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            val to = this@FormTimeSheetsViewModel.to?.get()

            // From is pulled back first so it never ends after to. The date is then persisted, and
            // only then offered to the joined model.
            adjustFromDate(to)
            storeDate(to, false)

            adjustJoinedToDate(to)

        }
    }

    /**
     * Merges one date into the answer's "dates" object and keeps the answer's other keys. A blank
     * or missing answerValue starts from an empty object.
     */
    private fun storeDate(date: Date?, wasStartDate: Boolean) {
        try {
            val completedFormAnswer = this.answer?.get()
            val jsonString = if (this.answer != null && completedFormAnswer != null &&
                    !completedFormAnswer.answerValue.isNullOrBlank()) {
                completedFormAnswer.answerValue
            } else {
                null
            }
            var answerObject = if (jsonString != null) JSONObject(jsonString) else JSONObject()
            val dateObject = if (answerObject.has("dates"))
                answerObject.getJSONObject("dates") else JSONObject()
            // A null date is compared against now, so it counts as today.
            val today = AscUtils.getStartOfDate(date ?: Date()) == AscUtils.getStartOfDate(Date())

            if (wasStartDate) {
                // A date equal to today is only written when the key already exists. A fresh
                // answer therefore stays without that key until a date other than today is picked,
                // while an existing key is overwritten.
                if (dateObject.has("startDate") || !today) {
                    try {
                        dateObject.put("startDate", AscUtils.COMPLETED_FORM_DATE_FORMAT.format(date))
                    } catch (e: Exception) {
                       LogAsc.d(e.message)
                    }
                }
            } else {
                if (dateObject.has("endDate") || !today){
                    try {
                        dateObject.put("endDate",AscUtils.COMPLETED_FORM_DATE_FORMAT.format(date))
                    } catch (e:Exception){
                        LogAsc.d(e.message)
                    }
                }
            }
            answerObject.put("dates", dateObject)
            // Writes into the same answer object instead of calling answer.set, so answerCallback
            // does not fire and LoadAnswers does not run again.
            this.answer?.get()?.answerValue = answerObject.toString()
        } catch(e: Exception) {
            LogAsc.d(e.message)
        }
    }

    /**
     * Fills the joined end date only while it is empty and the new date is not today. A joined
     * date that is already set is never overwritten from here, which ends the round trip back from
     * the joined model.
     */
    private fun adjustJoinedToDate(to: Date?) {
        val currentJoinedToDate = joinedViewModel.endDate.get()
        val today = AscUtils.getStartOfDate(to ?: Date()) == AscUtils.getStartOfDate(Date())
        if (currentJoinedToDate == null && !today) {
            joinedViewModel.endDate.set(to)
        }
    }

    /**
     * Pulls from back to to when to is earlier, so from the 10th with to the 5th gives from the
     * 5th. The Date is copied so the two fields never share one mutable instance. Setting from
     * here fires fromCallback, whose own clamp then has nothing to do.
     */
    private fun adjustFromDate(to: Date?) {
        try {
            if (from != null) {
                val startTime = from?.get()
                if (startTime != null && to != null && to.before(startTime)) {
                    from?.set(Date(to.time))
                }
            }
        } catch (e: Exception) {
            LogAsc.d(e.message)
        }
    }

    private fun adjustJoinedFromDate(from:Date?) {
        val currentJoinedFromDate = joinedViewModel.startDate.get()
        val today = AscUtils.getStartOfDate(from ?: Date()) == AscUtils.getStartOfDate(Date())
        if (currentJoinedFromDate == null && !today) {
            joinedViewModel.startDate.set(from)
        }
    }

    /**
     * Mirror of adjustFromDate: pushes to forward to from when from is later.
     */
    private fun adjustToDate(from: Date?) {
        if (to != null) {
            val endTime = to?.get()
            if (endTime != null && from != null && from.after(endTime)) {
                to?.set(Date(from.time))
            }
        }
    }

    /**
     * Same order as toCallback: clamp the other end, store the date, then offer it to the joined
     * model.
     */
    private val fromCallback = object : Observable.OnPropertyChangedCallback(){
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            val from = this@FormTimeSheetsViewModel.from?.get()

            adjustToDate(from)
            storeDate(from, true)

            adjustJoinedFromDate(from)
        }
    }

    init {
        showDetails?.addOnPropertyChangedCallback(detailsCallback)
        answer?.addOnPropertyChangedCallback(answerCallback)
        to?.addOnPropertyChangedCallback(toCallback)
        from?.addOnPropertyChangedCallback(fromCallback)
        joinedViewModel.startDate.addOnPropertyChangedCallback(joinedFromCallback)
        joinedViewModel.endDate.addOnPropertyChangedCallback(joinedToCallback)
    }

    /**
     * Rebuilds the answer JSON from scratch with dates, one object per entry and totals, so any
     * other keys in answerValue are dropped. Missing from/to dates are written as now. This runs
     * on LoadTimeSheets' worker thread.
     */
    private fun updateAnswer(newAnswerLabours:List<TimeSheetEntry>){
        val newAnswerJSON = JSONObject()
        val dateObject = JSONObject()

        val dateRange = from?.get() ?: Date()
        dateObject.put("startDate",AscUtils.getDateFormattedForJSON(dateRange))

        val toDate = to?.get() ?: Date()
        dateObject.put("endDate",AscUtils.getDateFormattedForJSON(toDate))

        newAnswerJSON.put("dates", dateObject)

        val timesheets = JSONArray()

        newAnswerLabours.forEach {
            val timesheetObject = JSONObject()
            val startTime = it.startTime
            val endTime = it.endTime
            timesheetObject.put(TimeSheetsItemWrapper.WRAPPER.StartTime.label,AscUtils
                    .getDateFormattedForJSON(startTime))
            timesheetObject.put(TimeSheetsItemWrapper.WRAPPER.EndTime.label,AscUtils
                    .getDateFormattedForJSON(endTime))
            timesheetObject.put(TimeSheetsItemWrapper.WRAPPER.Details.label,it.details)
            // Each entry's duration is stored in hours, which
            // TimeSheetsItemWrapper.getDurationForDisplay later reads back.
            timesheetObject.put(TimeSheetsItemWrapper.WRAPPER.Duration.label,AscUtils
                    .getDurationInHours(it.duration))
            timesheetObject.put(TimeSheetsItemWrapper.WRAPPER.FirstName.label,it.userFirstName)
            timesheetObject.put(TimeSheetsItemWrapper.WRAPPER.LastName.label,it.userLastName)
            timesheetObject.put(TimeSheetsItemWrapper.WRAPPER.IncludesMealBreak.label, it.mealBreakIncluded())

            timesheets.put(timesheetObject)
        }

        newAnswerJSON.put("timesheets", timesheets)

        val totals = JSONObject()
        try {
            // totalHours holds the summed raw durations from getTotalHours, not the sum of the
            // per-entry hour values written above.
            val totalDuration = newAnswerLabours.getTotalHours()
            totals.put("totalHours", totalDuration)
        } catch(e: Exception) {
            LogAsc.d(e.message)
        }
        newAnswerJSON.put("totals", totals)
        // Changes the bound answer in place, so answerCallback is not triggered.
        answer?.get()?.answerValue = newAnswerJSON.toString()
        // updateRequired is never null here, so this flips the flag (false to true, true to
        // false), which always produces a change notification.
        updateRequired?.set(updateRequired == null || updateRequired?.get() == false)
    }

    /**
     * A date stored in the answer for the key is used first, then the joined model's date, then
     * now. An unparsable stored value falls back to now, not to the joined date. For example, a
     * "dates" object holding only startDate makes "endDate" resolve from the joined model.
     */
    private fun getDatesFromJoinedOrJSON(requiredField: String): Date =
            if(containsJSON(answer?.get()?.answerValue, "dates")) {
                val dateJSON = JSONObject(answer?.get()?.answerValue).getJSONObject("dates")
                if(dateJSON.has(requiredField)) {
                    val dateString = dateJSON.getString(requiredField)
                    try {
                        AscUtils.COMPLETED_FORM_DATE_FORMAT.parse(dateString)
                    } catch (e:Exception){
                        LogAsc.d(e.message)
                        Date()
                    }
                } else {
                    getJoinedDate(requiredField) ?: Date()
                }
            } else{
                getJoinedDate(requiredField) ?: Date()
            }

    /**
     * Only the two keys used in this class map to a joined date; any other key gives null.
     */
    private fun getJoinedDate(requiredField: String): Date? {
        return when(requiredField){
            "startDate" -> {
                joinedViewModel.startDate.get()
            }
            "endDate" -> {
                joinedViewModel.endDate.get()
            }
            else -> null
        }
    }

    /**
     * Returns false for null, blank or unparsable JSON, so callers can test a value before
     * building a JSONObject from it.
     */
    private fun containsJSON(answerValue: String?, requiredField: String): Boolean {
        return try {
            when {
                answerValue.isNullOrBlank() ->  false
                else -> JSONObject(answerValue).has(requiredField)
            }
        } catch(e: Exception) {
            LogAsc.d(e.message)
            false
        }
    }

    /**
     * set() notifies with id 0 only when the value changes, and then the explicit id follows. The
     * details callback can therefore run twice: first a redraw, then a reload for datesReloaded.
     */
    fun showDetails(showDetails:Boolean, answerReloaded:Boolean){
        this.showDetails?.set(showDetails)
        if(answerReloaded)
            this.showDetails?.notifyPropertyChanged(answersReloaded)
        else
            this.showDetails?.notifyPropertyChanged(datesReloaded)
    }

    /**
     * Does nothing until an answer has been bound.
     */
    fun refreshAnswer() {
        val answer = this.answer?.get()
        if(answer != null){
            refreshFromAnswer(answer)
        }
    }

    fun setupAdapter(recyclerView: RecyclerView) {
        recyclerView.adapter = adapter?.get()
    }

    fun setupDividers(recyclerView: RecyclerView) {
        recyclerView.addItemDecoration(SimpleDividerItemDecoration(recyclerView.context))

    }

    /**
     * Clears the stored timesheets and totals but keeps the dates, then hides the details.
     */
    fun adjustAnswer() {
        AdjustAnswer(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    private class AdjustAnswer(val viewModel: FormTimeSheetsViewModel):
            AsyncTask<Void,Void,Void>() {

        override fun onPreExecute() {
            super.onPreExecute()
            viewModel.showProgressBar?.set(true)
        }

        /**
         * The "dates" object survives, so the chosen range stays in the answer.
         */
        override fun doInBackground(vararg params: Void?): Void? {
            val answerModel = viewModel.answer?.get()
            if(answerModel != null && !answerModel.answerValue.isNullOrBlank()) {
                val answerJSONObject = JSONObject(answerModel.answerValue)
                if(answerJSONObject.has("timesheets"))
                    answerJSONObject.remove("timesheets")
                if(answerJSONObject.has("totals"))
                    answerJSONObject.remove("totals")
                answerModel.answerValue = answerJSONObject.toString()
            }
            // Same flip as in updateAnswer, so observers see a change even when nothing was
            // removed.
            viewModel.updateRequired?.set(viewModel.updateRequired == null ||
                    viewModel.updateRequired?.get() == false)
            return null
        }

        override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)
            if(!isCancelled) {
                // answerReloaded false sends datesReloaded, but with details hidden the details
                // callback ignores it.
                viewModel.showDetails(false, false)
                viewModel.showProgressBar?.set(false)
            }
        }
    }

    /**
     * Binding a different instance starts LoadAnswers; binding the same instance again does
     * nothing.
     */
    fun bindData(answer: CompletedFormAnswer?) {
        this.answer?.set(answer)
    }

    /**
     * Always returns false, so LoadAnswers hides the details when only dates were found.
     */
    private fun updateToAndFrom(from: Date?, to: Date?): Boolean {
        this.from?.set(from)
        this.to?.set(to)
        return false
    }

    /**
     * Reads totals.totalHours as a decimal string, so "5" gives 5. Missing keys, bad JSON or a
     * non-numeric value give zero.
     */
    fun getTotalHoursFromAnswer(answer: CompletedFormAnswer): BigDecimal {
        var totalHours = BigDecimal.ZERO
        try{
            val answerJSON = JSONObject(answer.answerValue)
            if(answerJSON.has("totals")){
                val totals = answerJSON.getJSONObject("totals")
                if(totals.has("totalHours")) {
                    val totalsString = totals.getString("totalHours")
                    try {
                        totalHours = BigDecimal(totalsString)
                    } catch (e: Exception) {
                        LogAsc.d(e.message)
                    }
                }
            }
        } catch(e: Exception) {
            LogAsc.d(e.message)
        }
        return totalHours
    }

    /**
     * Needs dates.startDate and dates.endDate. If either is missing or unparsable, the call logs
     * and returns false with the adapter unchanged, though from may already have been set. Setting
     * from/to runs their callbacks on this worker thread, and those write the dates back into the
     * answer.
     */
    private fun updateFromAnswer(answer:CompletedFormAnswer): Boolean {
        try{
            val answerJSON = JSONObject(answer.answerValue)
            val datesObject = answerJSON.getJSONObject("dates")
            val from = AscUtils
                    .COMPLETED_FORM_DATE_FORMAT.parse(datesObject.getString("startDate"))
            this.from?.set(from)
            val to = AscUtils
                    .COMPLETED_FORM_DATE_FORMAT.parse(datesObject.getString("endDate"))
            this.to?.set(to)

            val timeSheetWrapperList = ArrayList<TimeSheetsItemWrapper>()

            if(answerJSON.has("timesheets")){
                val timesheetsArray = answerJSON.getJSONArray("timesheets")
                val timesheetsSize = timesheetsArray.length()
                // A malformed element is logged and skipped, and the other elements still load.
                for(index in 0 until timesheetsSize){
                    try {
                        val currentTimesheetObject = timesheetsArray.get(index) as JSONObject
                        val startTime = if(currentTimesheetObject
                                        .has(TimeSheetsItemWrapper.WRAPPER.StartTime.label))
                            currentTimesheetObject.getString(TimeSheetsItemWrapper.WRAPPER.StartTime.label)
                        else ""
                        val endTime = if(currentTimesheetObject
                                        .has(TimeSheetsItemWrapper.WRAPPER.EndTime.label))
                            currentTimesheetObject.getString(TimeSheetsItemWrapper.WRAPPER.EndTime.label)
                        else ""
                        val includesMealBreak = if (currentTimesheetObject.has(TimeSheetsItemWrapper.WRAPPER.IncludesMealBreak.label))
                            currentTimesheetObject.getString(TimeSheetsItemWrapper.WRAPPER.IncludesMealBreak.label) else ""
                        val details = if(currentTimesheetObject.has(TimeSheetsItemWrapper.WRAPPER.Details.label))
                            currentTimesheetObject.getString(TimeSheetsItemWrapper.WRAPPER.Details.label) else ""
                        // Duration has no default: getDouble throws when it is missing or not
                        // numeric, which drops this entry.
                        val duration = currentTimesheetObject
                                .getDouble(TimeSheetsItemWrapper.WRAPPER.Duration.label)
                        val firstName = if(currentTimesheetObject
                                        .has(TimeSheetsItemWrapper.WRAPPER.FirstName.label))
                            currentTimesheetObject.getString(TimeSheetsItemWrapper.WRAPPER.FirstName.label) else ""
                        val lastName = if(currentTimesheetObject
                                        .has(TimeSheetsItemWrapper.WRAPPER.LastName.label))
                            currentTimesheetObject.getString(TimeSheetsItemWrapper.WRAPPER.LastName.label) else ""

                        // The Bundle keys are the same labels used as JSON keys, and
                        // TimeSheetsItemWrapper reads them back.
                        val bundle = Bundle()
                        bundle.putString(TimeSheetsItemWrapper.WRAPPER.StartTime.label, startTime)
                        bundle.putString(TimeSheetsItemWrapper.WRAPPER.EndTime.label, endTime)
                        bundle.putString(TimeSheetsItemWrapper.WRAPPER.IncludesMealBreak.label, includesMealBreak)
                        bundle.putString(TimeSheetsItemWrapper.WRAPPER.Details.label, details)
                        bundle.putDouble(TimeSheetsItemWrapper.WRAPPER.Duration.label, duration)
                        bundle.putString(TimeSheetsItemWrapper.WRAPPER.FirstName.label, firstName)
                        bundle.putString(TimeSheetsItemWrapper.WRAPPER.LastName.label, lastName)

                        timeSheetWrapperList.add(TimeSheetsItemWrapper(bundle))

                    } catch(e: Exception) {
                        LogAsc.d(e.message)
                    }
                }
            }
            val currentAdapter = adapter?.get()
            val totalDuration = getTotalHoursFromAnswer(answer)
            // The list and total are swapped on the main thread. This post is queued on the main
            // looper before LoadAnswers' onPostExecute, whose showDetails call then redraws the
            // adapter.
            Handler(Looper.getMainLooper()).post {
                currentAdapter?.setList(timeSheetWrapperList)
                currentAdapter?.totalDuration = totalDuration
            }

            return true
        } catch(e: Exception){
            LogAsc.d(e.message)
        }

        return false
    }

    /**
     * A blank answer reloads with the current from/to. Otherwise the range stored in the answer's
     * "dates" is used, and if either date is missing or unparsable nothing is loaded.
     */
    private fun refreshFromAnswer(answer: CompletedFormAnswer) {
        if (answer.answerValue.isNullOrBlank()) {
            try {
                LoadTimeSheets(this, entityID).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        from?.get(), to?.get())
            } catch(e:Exception){
                LogAsc.d(e.message)
            }
        } else {
            try{
                val answerJSON = JSONObject(answer.answerValue)
                val datesObject = answerJSON.getJSONObject("dates")

                val from = AscUtils
                        .COMPLETED_FORM_DATE_FORMAT.parse(datesObject.getString("startDate"))
                val to = AscUtils
                        .COMPLETED_FORM_DATE_FORMAT.parse(datesObject.getString("endDate"))
                LoadTimeSheets(this, entityID).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        from, to)
            } catch(e:Exception){
                LogAsc.d(e.message)
            }
        }
    }

    /**
     * Receives from and to as params[0] and params[1], and either may be null.
     */
    private class LoadTimeSheets(val viewModel: FormTimeSheetsViewModel,
                                 val entityID: String?): AsyncTask<Date, Void,
            List<TimeSheetEntry>>() {

        override fun onPreExecute() {
            super.onPreExecute()
            viewModel.showProgressBar?.set(true)
        }

        override fun doInBackground(vararg params: Date?): List<TimeSheetEntry> {

            // The entity's own entries come first, then each section's entries in the order the
            // section API returns the sections. Lists are concatenated as they are, with no
            // duplicate removal.
            val timeSheetEntries = AscoraApp.getTimeSheetApi().getTimeSheets(params[0],
                    params[1], entityID)
            val totalTimeSheets = ArrayList(timeSheetEntries)


            val jobSections = AscoraApp.getSectionApi().getAllSectionsForJob(entityID)

            jobSections.forEach { section: Job ->
                val sectionTimeSheets = AscoraApp.getTimeSheetApi().getTimeSheets(params[0],
                        params[1], section.id)
                totalTimeSheets.addAll(ArrayList(sectionTimeSheets))
            }

            // The answer JSON is rebuilt here, before onPostExecute runs, so the total read there
            // comes from this result.
            viewModel.updateAnswer(totalTimeSheets)

            return totalTimeSheets
        }

        override fun onPostExecute(result: List<TimeSheetEntry>) {
            if (!isCancelled) {
                val adapter = viewModel.adapter?.get()
                adapter?.setList(result)
                // Without a bound answer, the adapter keeps its previous total.
                if(viewModel.answer?.get() != null) {
                    val answer: CompletedFormAnswer? = viewModel.answer?.get()
                    if(answer != null && adapter != null) {
                        adapter.totalDuration = viewModel.getTotalHoursFromAnswer(answer)
                    }
                }
                adapter?.notifyDataSetChanged()
                viewModel.showProgressBar?.set(false)
            }
        }
    }
    
}
