/*
 * Keeps a form answer's labour section in step with a date range and a list of labour items. The
 * answer JSON holds "dates", "labours" and "totals"; binding an answer starts LoadAnswers, which
 * either rebuilds the list from stored labours or derives from and to from the JSON, the joined
 * view model or today. Changes to from and to clamp each other, write into the answer's dates and
 * seed the joined view model, while the joined model's date changes flow back. LoadLabours fetches
 * labour items and callout fees for the range, rewrites the whole answer and fills the adapter,
 * and AdjustAnswer strips the stored labours and totals.
 */
package com.selbeto.ascora.customforms.formLaboursCell

import com.selbeto.ascora.LogAsc
import com.selbeto.ascora.ascobjects.AscLabourItemCalc
import com.selbeto.ascora.utils.AscCalc
import java.math.BigDecimal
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
import org.json.JSONArray
import org.json.JSONObject
import java.util.Date

/**
 * Sums numberOfHours across the list; an entry whose hours do not parse, such as the "" given to
 * fee rows, is logged and skipped. Example: "1.5", "" and "2.50" give 4.00, returned as "4".
 */
fun List<AscLabourItemCalc>.getTotalHours(): String {
    var count = BigDecimal.ZERO

    this.forEach {
        return@forEach try {
            count = count.add(BigDecimal(it.numberOfHours))
        } catch (e: Exception) {
            LogAsc.d(e.message)
        }
    }
    return count.stripTrailingZeros().toPlainString()
}

/**
 * Sums countedTotalExTax and hands the plain sum to AscCalc.getCountTotalTax with true; an item
 * whose value cannot be added is logged and left out.
 */
fun List<AscLabourItemCalc>.getTotalAmountIncTax(): String {
    var count = BigDecimal.ZERO
    this.forEach {
        return@forEach try {
            count = count.add(it.countedTotalExTax)
        } catch (e: Exception) {
            LogAsc.d(e.message)
        }
    }
    return AscCalc.getCountTotalTax(count.toPlainString(), true)
        .stripTrailingZeros().toPlainString()
}

/**
 * Same sum as getTotalAmountIncTax without the AscCalc step.
 */
fun List<AscLabourItemCalc>.getTotalAmountExTax(): String {
    var count = BigDecimal.ZERO
    this.forEach {
        return@forEach try {
            count = count.add(it.countedTotalExTax)
        } catch (e: Exception) {
            LogAsc.d(e.message)
        }
    }
    return count.stripTrailingZeros().toPlainString()
}

/**
 * entityID selects whose labour is fetched; joinedViewModel supplies startDate and endDate fields
 * that are mirrored with from and to.
 */
class FormLaboursViewModel(
        val entityID: String?,
        private val joinedViewModel: FormSuppliesJoinedViewModel) {

    // Property ids sent through showDetails to tell the details callback what was reloaded
    private val answersReloaded = 1
    private val datesReloaded = 2

    /**
     * Range currently shown; setting either end runs its callback in init, which clamps the other
     * end and records the date in the answer.
     */
    var from: ObservableField<Date>? = ObservableField()
        private set
    var to: ObservableField<Date>? = ObservableField()
        private set
    /**
     * Its answerValue JSON string is read and rewritten in place; setting a new answer starts
     * LoadAnswers.
     */
    var answer: ObservableField<CompletedFormAnswer>? = ObservableField()
        private set
    /**
     * Besides the value, the callback registered in init reads the property id of each
     * notification to choose between redrawing and reloading labours.
     */
    val showDetails: ObservableBoolean? = ObservableBoolean(false)
    var showProgressBar: ObservableBoolean? = ObservableBoolean(false)
        private set
    /**
     * Toggled after each write of the answer; flipping instead of setting true makes
     * ObservableBoolean notify every time, since it only notifies on a change.
     */
    var updateRequired: ObservableBoolean? = ObservableBoolean(false)
        private set
    /**
     * One adapter instance is reused for every reload.
     */
    val adapter: ObservableField<FormLaboursAdapter>? = ObservableField(FormLaboursAdapter(emptyList()))

    /**
     * Decides on a background thread whether the answer already has stored labours.
     */
    private class LoadAnswers(
            val answer: CompletedFormAnswer?,
            val viewModel: FormLaboursViewModel) : AsyncTask<Void, Void, Boolean>() {

        override fun onPreExecute() {
            super.onPreExecute()
            viewModel.showProgressBar?.set(true)
        }

        override fun doInBackground(vararg params: Void?): Boolean {
            // With a "labours" key the stored list is shown and true returned; otherwise only from
            // and to are set, which returns false.
            return if (answer != null && viewModel.containsJSON(answer.answerValue, "labours")) {
                viewModel.updateFromAnswer(answer)
            } else {
                val startDate = viewModel.getDatesFromJoinedOrJSON("startDate")
                val finishDate = viewModel.getDatesFromJoinedOrJSON("endDate")
                viewModel.updateToAndFrom(startDate, finishDate)
            }
        }

        override fun onPostExecute(result: Boolean) {
            super.onPostExecute(result)
            if (!isCancelled) {
                // Reports with the answersReloaded id, so the showDetails callback redraws the
                // adapter when shown instead of fetching labours.
                viewModel.showDetails(result, true)
                viewModel.showProgressBar?.set(false)
            }
        }
    }

    /**
     * Clears the stored list so it can be rebuilt: the dates object survives while labours and
     * totals are removed.
     */
    private class AdjustAnswer(
            val viewModel: FormLaboursViewModel) : AsyncTask<Void, Void, Void>() {

        override fun onPreExecute() {
            super.onPreExecute()
            viewModel.showProgressBar?.set(true)
        }

        override fun doInBackground(vararg voids: Void?): Void? {
            val answer: CompletedFormAnswer? = viewModel.answer?.get()
            if (answer != null && !answer.answerValue.isNullOrBlank()) {
                val jsonObject = JSONObject(answer.answerValue)
                if (jsonObject.has("labours"))
                    jsonObject.remove("labours")
                if (jsonObject.has("totals"))
                    jsonObject.remove("totals")
                answer.answerValue = jsonObject.toString()
            }
            // Flips updateRequired so its observers see the changed answerValue.
            viewModel.updateRequired?.set(viewModel.updateRequired == null || !viewModel.updateRequired!!.get())
            return null
        }

        override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)
            if (!isCancelled) {
                // With show false the showDetails callback neither redraws nor reloads.
                viewModel.showDetails(false, false)
                viewModel.showProgressBar?.set(false)
            }
        }
    }

    /**
     * Fetches labour data for the range params[0] to params[1] and writes it into the answer.
     */
    private class LoadLabours(
            val viewModel: FormLaboursViewModel,
            val entityID: String?) : AsyncTask<Date, Void, List<AscLabourItemCalc>>() {

        override fun onPreExecute() {
            super.onPreExecute()
            viewModel.showProgressBar?.set(true)
        }

        override fun doInBackground(vararg params: Date): List<AscLabourItemCalc> {
            // Labour items and callout fees are gathered for entityID and then for each section
            // returned by getAllSectionsForJob, so section work lands in the same list.
            val items = ArrayList(AscoraApp.getLabourApi().getLabourItems(params[0], params[1], entityID))
            val fees = AscoraApp.getCalloutApi().getCalloutFees(params[0], params[1], entityID)
            for (job in AscoraApp.getSectionApi().getAllSectionsForJob(entityID)) {
                val sectionItems = AscoraApp.getLabourApi().getLabourItems(params[0], params[1], job.id)
                val sectionFees = AscoraApp.getCalloutApi().getCalloutFees(params[0], params[1], job.id)
                items.addAll(sectionItems)
                fees.addAll(sectionFees)
            }
            // Each fee becomes a row with its name as the role, no person, no hours, and its
            // ex-tax and inc-tax totals in the hourly rate fields; the empty hours keep fees out
            // of the hours total.
            val wrappers = ArrayList<LabourItemWrapper>()
            for (fee in fees) {
                val name = fee.name ?: ""
                val totalExTax = fee.totalAmountExTax ?: "0"
                val totalIncTax = fee.totalAmountIncTax.stripTrailingZeros().toPlainString()
                var date: String? = null
                try {
                    date = AscUtils.COMPLETED_FORM_DATE_FORMAT.format(fee.createdOn ?: Date())
                } catch (e: Exception) {
                    LogAsc.d(e.message)
                }
                wrappers.add(LabourItemWrapper((Bundle().apply {
                    putString(LabourItemWrapper.WRAPPER.RoleName.label, name)
                    putString(LabourItemWrapper.WRAPPER.UserName.label, "")
                    putString(LabourItemWrapper.WRAPPER.Description.label, "")
                    putString(LabourItemWrapper.WRAPPER.UserSurname.label, "")
                    putString(LabourItemWrapper.WRAPPER.NumberOfHours.label, "")
                    putString(LabourItemWrapper.WRAPPER.HourlyRateExTax.label, totalExTax)
                    putString(LabourItemWrapper.WRAPPER.HourlyRateIncTax.label, totalIncTax)
                    putString(LabourItemWrapper.WRAPPER.CreatedOn.label, date)
                    putString(LabourItemWrapper.WRAPPER.StartDate.label, date)
                })))
            }
            // Real labour items come first and fee rows after them, in the adapter and in the
            // stored JSON alike.
            val joint = ArrayList<AscLabourItemCalc>()
            joint.addAll(items)
            joint.addAll(wrappers)
            // updateAnswer runs here on the background thread, so the totals are in the answer
            // before onPostExecute reads totalHours back from it.
            viewModel.updateAnswer(joint)
            return joint
        }

        override fun onPostExecute(result: List<AscLabourItemCalc>) {
            if (!isCancelled) {
                viewModel.adapter?.get()?.let { adapter ->
                    adapter.setList(result)
                    viewModel.answer?.get()?.let {
                        // totalHours comes from the totals just written, not from summing the
                        // rows; with no bound answer the adapter keeps its previous total.
                        adapter.totalHours = viewModel.getTotalHoursFromAnswer(it)
                    }
                    adapter.notifyDataSetChanged()
                }
                viewModel.showProgressBar?.set(false)
            }
        }
    }
    init {
        // Fires both on set(), which notifies with id 0 when the value changes, and on the
        // explicit ids sent by showDetails(). Only a shown state with datesReloaded fetches
        // labours for the current range; any other notification while shown just redraws.
        showDetails?.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: androidx.databinding.Observable?, propertyId: Int) {
                val show = showDetails?.get() ?: false
                if (show && propertyId == datesReloaded) {
                    try {
                        LoadLabours(this@FormLaboursViewModel, entityID).executeOnExecutor(
                                AsyncTask.THREAD_POOL_EXECUTOR,
                                from?.get(),
                                to?.get())
                    } catch (e: Exception) {
                        LogAsc.d(e.message)
                    }
                } else if (show) {
                    adapter?.get()?.notifyDataSetChanged()
                }
            }
        })
        // Each new answer, null included, starts its own LoadAnswers.
        answer?.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: androidx.databinding.Observable?, propertyId: Int) {
                LoadAnswers(answer?.get(), this@FormLaboursViewModel).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            }
        })
        // Order matters: from is pulled back first, then the end date is stored and offered to the
        // joined view model. Example: from on the 10th and to set to the 5th moves from to the 5th
        // too, whose callback runs before this one stores the end date.
        to?.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: androidx.databinding.Observable?, propertyId: Int) {
                val endDate = to?.get()
                adjustFromDate(endDate)
                storeDate(endDate, false)
                adjustJoinedToDate(endDate)
            }
        })
        from?.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: androidx.databinding.Observable?, propertyId: Int) {
                val startDate = from?.get()
                adjustToDate(startDate)
                storeDate(startDate, true)
                adjustJoinedFromDate(startDate)
            }
        })
        // A joined start date only wins when the answer JSON has no stored startDate, since
        // getDatesFromJoinedOrJSON reads the JSON first; the end date callback below follows the
        // same rule.
        joinedViewModel.startDate.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: androidx.databinding.Observable?, propertyId: Int) {
                val startDate = getDatesFromJoinedOrJSON("startDate")
                from?.set(startDate)
            }
        })
        joinedViewModel.endDate.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: androidx.databinding.Observable?, propertyId: Int) {
                val endDate = getDatesFromJoinedOrJSON("endDate")
                to?.set(endDate)
            }
        })
    }
    /**
     * Writes one end of the range into the answer's "dates" object and keeps its other keys. A
     * date on today's calendar day, with null counted as today, is written only if that key
     * already exists, so an untouched default range adds nothing; other days are always written.
     * Failures are logged and leave answerValue as it was.
     */
    private fun storeDate(date: Date?, from: Boolean) {
        try {
            val answerValue = answer?.get()?.answerValue
            val master = if (!answerValue.isNullOrBlank()) JSONObject(answerValue) else JSONObject()
            val dates = if (master.has("dates")) master.getJSONObject("dates") else JSONObject()
            val today = AscUtils.getStartOfDate(date ?: Date()) == AscUtils.getStartOfDate(Date())
            if (from) {
                if (dates.has("startDate") || !today) {
                    try {
                        dates.put("startDate", AscUtils.COMPLETED_FORM_DATE_FORMAT.format(date))
                    }
                    catch (e: Exception) {
                        LogAsc.d(e.message)
                    }
                }
            } else {
                if (dates.has("endDate") || !today) {
                    try {
                        val string = AscUtils.COMPLETED_FORM_DATE_FORMAT.format(date)
                        dates.put("endDate", string)
                    }
                    catch (e: Exception) {
                        LogAsc.d(e.message)
                    }
                }
            }
            master.put("dates", dates)
            // With no bound answer the JSON is built but stored nowhere.
            answer?.get()?.answerValue = master.toString()
        } catch (e: Exception) {
            LogAsc.d(e.message)
        }
    }
    /**
     * Seeds the joined end date only when it has none and the new date is not today.
     */
    private fun adjustJoinedToDate(endDate: Date?) {
        val date = joinedViewModel.endDate.get()
        val today = AscUtils.getStartOfDate(endDate ?: Date()) == AscUtils.getStartOfDate(Date())
        if (date == null && !today)
            joinedViewModel.endDate.set(endDate)
    }
    /**
     * Keeps from no later than to by copying the end time into from; the copy is a new Date, so
     * the two fields never share one object.
     */
    private fun adjustFromDate(endDate: Date?) {
        try {
            val startDate = from?.get()
            if (startDate != null && endDate != null)
                if (endDate.before(startDate))
                    from?.set(Date(endDate.time))
        }
        catch (e: Exception) {
            LogAsc.d(e.message)
        }
    }
    /**
     * Same rule as adjustJoinedToDate, applied to the start date.
     */
    private fun adjustJoinedFromDate(startDate: Date?) {
        val date = joinedViewModel.startDate.get()
        val today = AscUtils.getStartOfDate(startDate ?: Date()) == AscUtils.getStartOfDate(Date())
        if (date == null && !today)
            joinedViewModel.startDate.set(startDate)
    }
    /**
     * Mirror of adjustFromDate: a start later than the end drags to forward onto the start.
     */
    private fun adjustToDate(startDate: Date?) {
        val endDate = to?.get()
        if (startDate != null && endDate != null)
            if (startDate.after(endDate))
                to?.set(Date(startDate.time))
    }
    /**
     * Replaces answerValue with new JSON holding only dates, labours and totals, so any other keys
     * are dropped; a missing from or to is stored as now.
     */
    private fun updateAnswer(newAnswerLabours: List<AscLabourItemCalc>) {
        val master = JSONObject()
        val dates = JSONObject()
        try {
            dates.put("startDate", AscUtils.COMPLETED_FORM_DATE_FORMAT.format(from?.get() ?: Date()))
        }
        catch (e: Exception) {
            LogAsc.d(e.message)
        }
        try {
            dates.put("endDate", AscUtils.COMPLETED_FORM_DATE_FORMAT.format(to?.get() ?: Date()))
        }
        catch (e: Exception) {
            LogAsc.d(e.message)
        }
        master.put("dates", dates)
        val labours = JSONArray()
        for (labour in newAnswerLabours) {
            val labourObject = JSONObject()
            // org.json's put removes a key when the value is null, so a null field is simply
            // absent and updateFromAnswer later reads it back as "".
            labourObject.put(LabourItemWrapper.WRAPPER.RoleName.label, labour.roleName)
            labourObject.put(LabourItemWrapper.WRAPPER.UserName.label, labour.userName)
            labourObject.put(LabourItemWrapper.WRAPPER.Description.label, labour.description)
            labourObject.put(LabourItemWrapper.WRAPPER.UserSurname.label, labour.userSurname)
            labourObject.put(LabourItemWrapper.WRAPPER.NumberOfHours.label, labour.numberOfHours)
            labourObject.put(LabourItemWrapper.WRAPPER.HourlyRateExTax.label, labour.hourlyRateExTax)
            labourObject.put(LabourItemWrapper.WRAPPER.HourlyRateIncTax.label, labour.hourlyRateIncTax.stripTrailingZeros().toPlainString())
            labourObject.put(LabourItemWrapper.WRAPPER.CreatedOn.label, AscUtils.getDateFormattedForJSON(labour.createdOn
                    ?: Date()))
            labourObject.put(LabourItemWrapper.WRAPPER.StartDate.label, AscUtils.getDateFormattedForJSON(labour.startDate
                    ?: Date()))

            labours.put(labourObject)
        }
        master.put("labours", labours)
        // A failure in any of the three sums is logged and leaves totals empty, yet the answer is
        // still written.
        val totals = JSONObject()
        try {
            val amountEx: String = newAnswerLabours.getTotalAmountExTax()
            val amountIn: String = newAnswerLabours.getTotalAmountIncTax()
            val hours: String = newAnswerLabours.getTotalHours()
            totals.put("totalAmountIncTax", amountIn)
            totals.put("totalAmountExTax", amountEx)
            totals.put("totalHours", hours)
        }
        catch (e: Exception) {
            LogAsc.d(e.message)
        }
        master.put("totals", totals)
        answer?.get()?.answerValue = master.toString()
        updateRequired?.set(updateRequired == null || !updateRequired!!.get())
    }
    /**
     * Resolves one end of the range: a date in the answer JSON wins, then the joined view model,
     * then now; an unparsable stored date also yields now.
     */
    private fun getDatesFromJoinedOrJSON(requiredField: String): Date {
        val answerValue = answer?.get()?.answerValue
        return if (containsJSON(answerValue, "dates")) {
            val dates = JSONObject(answerValue).getJSONObject("dates")
            if (dates.has(requiredField)) {
                try {
                    AscUtils.COMPLETED_FORM_DATE_FORMAT.parse(dates.getString(requiredField))
                }
                catch (e: Exception) {
                    LogAsc.d(e.message)
                    Date()
                }
            } else
                getJoinedDate(requiredField) ?: Date()
        } else
            getJoinedDate(requiredField) ?: Date()
    }
    /**
     * Only "startDate" and "endDate" map to joined fields; any other name gives null.
     */
    private fun getJoinedDate(requiredField: String): Date? {
        return when (requiredField) {
            "startDate" -> joinedViewModel.startDate.get()
            "endDate" -> joinedViewModel.endDate.get()
            else -> null
        }
    }
    /**
     * True only for a non-blank string that parses as a JSON object holding the key; parse errors
     * count as false.
     */
    private fun containsJSON(answerValue: String?, requiredField: String): Boolean {
        return try {
            if (!answerValue.isNullOrBlank()) {
                val newJSON = JSONObject(answerValue)
                newJSON.has(requiredField)
            } else false
        } catch (e: Exception) {
            LogAsc.d(e.message)
            false
        }
    }
    /**
     * reloadAnswer picks the id sent after the value is stored, answersReloaded for true and
     * datesReloaded for false; it is sent even when set() has already notified.
     */
    fun showDetails(show: Boolean, reloadAnswer: Boolean) {

        showDetails?.set(show)

        if (reloadAnswer)
            showDetails?.notifyPropertyChanged(answersReloaded)
        else
            showDetails?.notifyPropertyChanged(datesReloaded)
    }
    /**
     * Reloads labours for the bound answer's range; without an answer nothing happens.
     */
    fun refreshAnswer() {
        answer?.get()?.let { refreshFromAnswer(it) }
    }
    /**
     * Attaches the shared adapter; later list changes reach the view through notifyDataSetChanged
     * on that same instance.
     */
    fun setupAdapter(recyclerView: RecyclerView) {
        recyclerView.adapter = adapter?.get()
    }
    fun setupDividers(recyclerView: RecyclerView) {
        val context = recyclerView.context
        recyclerView.addItemDecoration(SimpleDividerItemDecoration(context))
    }
    /**
     * Runs AdjustAnswer on the thread pool.
     */
    fun adjustAnswer() {
        AdjustAnswer(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }
    /**
     * Setting the field fires the answer callback, which starts LoadAnswers.
     */
    fun bindData(answer: CompletedFormAnswer?) {
        this.answer?.set(answer)
    }
    /**
     * Setting from and to fires their callbacks, which store the dates and sync the joined view
     * model; false tells LoadAnswers no stored labours were shown.
     */
    private fun updateToAndFrom(start: Date?, end: Date?): Boolean {
        from?.set(start)
        to?.set(end)
        return false
    }
    /**
     * Reads totals.totalHours from the answer JSON; a missing key or parse failure leaves zero.
     * Example: {"totals":{"totalHours":"7.5"}} returns 7.5.
     */
    fun getTotalHoursFromAnswer(answer: CompletedFormAnswer): BigDecimal {
        var totalHours = BigDecimal.ZERO
        try {
            val master = JSONObject(answer.answerValue)
            if (master.has("totals")) {
                val totals = master.getJSONObject("totals")
                if (totals.has("totalHours")) {
                    val hours = totals.getString("totalHours")
                    try {
                        totalHours = BigDecimal(hours)
                    }
                    catch (e: Exception) {
                        LogAsc.d(e.message)
                    }
                }
            }
        } catch (e: Exception) {
            LogAsc.d(e.message)
        }
        return totalHours
    }
    /**
     * Needs a "dates" object: without it getJSONObject throws and the method returns false. A date
     * that fails to parse keeps the previous value of from or to.
     */
    private fun updateFromAnswer(answer: CompletedFormAnswer): Boolean {
        return try {
            val master = JSONObject(answer.answerValue)
            val dates = master.getJSONObject("dates")
            try {
                from?.set(AscUtils.COMPLETED_FORM_DATE_FORMAT.parse(dates.getString("startDate")) ?: Date())
            }
            catch (e: Exception) {
                LogAsc.d(e.message)
            }
            try {
                to?.set(AscUtils.COMPLETED_FORM_DATE_FORMAT.parse(dates.getString("endDate")) ?: Date())
            }
            catch (e: Exception) {
                LogAsc.d(e.message)
            }
            val wrappers = ArrayList<LabourItemWrapper>()
            // Every stored entry becomes a LabourItemWrapper, with "" for missing keys; an entry
            // that is not a JSON object is logged and skipped while the rest still load.
            if (master.has("labours")) {
                val labours = master.getJSONArray("labours")
                val length = labours.length()
                for (i in 0 until length) {
                    try {
                        val bundle = Bundle()
                        val labour = labours.get(i) as JSONObject
                        val roleName = if (labour.has(LabourItemWrapper.WRAPPER.RoleName.label)) labour.getString(LabourItemWrapper.WRAPPER.RoleName.label) else ""
                        bundle.putString(LabourItemWrapper.WRAPPER.RoleName.label, roleName)
                        val userName = if (labour.has(LabourItemWrapper.WRAPPER.UserName.label)) labour.getString(LabourItemWrapper.WRAPPER.UserName.label) else ""
                        bundle.putString(LabourItemWrapper.WRAPPER.UserName.label, userName)
                        val itemDescription = if (labour.has(LabourItemWrapper.WRAPPER.Description.label)) labour.getString(LabourItemWrapper.WRAPPER.Description.label) else ""
                        bundle.putString(LabourItemWrapper.WRAPPER.Description.label, itemDescription)
                        val userSurname = if (labour.has(LabourItemWrapper.WRAPPER.UserSurname.label)) labour.getString(LabourItemWrapper.WRAPPER.UserSurname.label) else ""
                        bundle.putString(LabourItemWrapper.WRAPPER.UserSurname.label, userSurname)
                        val hours = if (labour.has(LabourItemWrapper.WRAPPER.NumberOfHours.label)) labour.getString(LabourItemWrapper.WRAPPER.NumberOfHours.label) else ""
                        bundle.putString(LabourItemWrapper.WRAPPER.NumberOfHours.label, hours)
                        val hourlyExTax = if (labour.has(LabourItemWrapper.WRAPPER.HourlyRateExTax.label)) labour.getString(LabourItemWrapper.WRAPPER.HourlyRateExTax.label) else ""
                        bundle.putString(LabourItemWrapper.WRAPPER.HourlyRateExTax.label, hourlyExTax)
                        val hourlyIncTax = if (labour.has(LabourItemWrapper.WRAPPER.HourlyRateIncTax.label)) labour.getString(LabourItemWrapper.WRAPPER.HourlyRateIncTax.label) else ""
                        bundle.putString(LabourItemWrapper.WRAPPER.HourlyRateIncTax.label, hourlyIncTax)
                        val createdOn = if (labour.has(LabourItemWrapper.WRAPPER.CreatedOn.label)) labour.getString(LabourItemWrapper.WRAPPER.CreatedOn.label) else ""
                        bundle.putString(LabourItemWrapper.WRAPPER.CreatedOn.label, createdOn)
                        val startDate = if (labour.has(LabourItemWrapper.WRAPPER.StartDate.label)) labour.getString(LabourItemWrapper.WRAPPER.StartDate.label) else ""
                        bundle.putString(LabourItemWrapper.WRAPPER.StartDate.label, startDate)
                        wrappers.add(LabourItemWrapper(bundle))
                    } catch (e: Exception) {
                        LogAsc.d(e.message)
                    }
                }
            }
            // This runs on the background thread, so the adapter data is replaced and redrawn
            // on the main thread.
            val totalHours = getTotalHoursFromAnswer(answer)
            Handler(Looper.getMainLooper()).post {
                adapter?.get()?.setList(wrappers)
                adapter?.get()?.totalHours = totalHours
                adapter?.get()?.notifyDataSetChanged()
            }
            true
        } catch (e: Exception) {
            LogAsc.d(e.message)
            false
        }
    }
    /**
     * A blank answer uses the current from and to; otherwise the range in the answer's dates is
     * used, and a missing or unreadable date ends the reload with only a log entry.
     */
    private fun refreshFromAnswer(answer: CompletedFormAnswer) {
        if (answer.answerValue.isNullOrBlank()) {
            try {
                LoadLabours(this, entityID).executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR,
                        from?.get(),
                        to?.get())
            } catch (e: Exception) {
                LogAsc.d(e.message)
            }
        } else {
            try {
                val json = JSONObject(answer.answerValue)
                val dates = json.getJSONObject("dates")
                val from = AscUtils.COMPLETED_FORM_DATE_FORMAT.parse(dates.getString("startDate"))
                val to = AscUtils.COMPLETED_FORM_DATE_FORMAT.parse(dates.getString("endDate"))
                LoadLabours(this, entityID).executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR,
                        from,
                        to)
            } catch (e: Exception) {
                LogAsc.d(e.message)
            }
        }
    }
}
