/*
 * Loads supply items for an entity and its job sections over a from/to date range. It keeps the
 * items, the range and the totals as JSON in the bound CompletedFormAnswer's answerValue. The
 * callbacks registered in init wire the observable fields together. Binding an answer starts
 * LoadAnswers, which restores rows from stored supplies or sets the dates. Each date change keeps
 * from no later than to, writes the date into the JSON and may seed the joined view model, and
 * showDetails notified with datesReloaded starts LoadSupplies. The AsyncTasks run on the thread
 * pool and show the progress bar while they work.
 */
package com.selbeto.ascora.customforms.formSuppliesCell

import com.selbeto.ascora.LogAsc
import com.selbeto.ascora.ascobjects.AscSupplyItemCalc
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
import com.selbeto.ascora.utils.AscUtils
import com.db.entities.CompletedFormAnswer
import java.util.Date
import org.json.JSONArray
import org.json.JSONObject

/**
 * Sums the quantity strings as BigDecimal and skips any that fail to parse: "1.50", "2" and "x"
 * give 3.50, returned as "3.5".
 */
internal fun List<AscSupplyItemCalc>.getTotalQuantity() : String
{
    var quantity = BigDecimal.ZERO

    for(supply in this)
    {
        try
        {
            quantity = quantity.add(BigDecimal(supply.quantity))

        }
        catch(e: Exception)
        {
            LogAsc.d(e.message)

        }
    }

    return quantity.stripTrailingZeros().toPlainString()
}

/**
 * Sums totalExTax, passes the sum as a plain string to AscCalc.getCountTotalTax with true, and
 * strips trailing zeros from the result.
 */
internal fun List<AscSupplyItemCalc>.getTotalAmountIncTax() : String
{
    var totalEx = BigDecimal.ZERO

    for(supply in this)
    {
        try
        {
            totalEx = totalEx.add(supply.totalExTax)

        }
        catch(e: Exception)
        {
            LogAsc.d(e.message)

        }
    }
    return AscCalc.getCountTotalTax(totalEx.toPlainString(),true).stripTrailingZeros().toPlainString()
}

/**
 * The same ex-tax sum as getTotalAmountIncTax without the tax step: 10.00 and 5.50 give "15.5".
 */
internal fun List<AscSupplyItemCalc>.getTotalAmountExTax() : String
{
    var totalEx = BigDecimal.ZERO

    for(supply in this)
    {
        try
        {
            totalEx = totalEx.add(supply.totalExTax)

        }
        catch(e: Exception)
        {
            LogAsc.d(e.message)

        }
    }
    return totalEx.stripTrailingZeros().toPlainString()
}

/**
 * entityID selects the entity whose supplies and job sections are loaded. joinedViewModel is both
 * observed and written by this class.
 */
class FormSuppliesViewModel(val entityID: String?, private val joinedViewModel: FormSuppliesJoinedViewModel) {

    private val from = ObservableField<Date>()
    private val to = ObservableField<Date>()
    /**
     * Holds the answer whose answerValue JSON carries dates, supplies and totals; replacing it
     * starts LoadAnswers.
     */
    private val answer = ObservableField<CompletedFormAnswer>()
    private val showDetails = ObservableBoolean(false)
    private val showProgressBar = ObservableBoolean(false)
    /**
     * Flipped rather than set to a fixed value, so every write of supplies or totals produces a
     * change notification; set only notifies when the value differs.
     */
    private val updateRequired = ObservableBoolean(false)
    /**
     * Starts with an empty, non-null list, so the RecyclerView shows a header and a footer before
     * any load.
     */
    private val adapter = ObservableField<FormSuppliesAdapter>(FormSuppliesAdapter(emptyList()))

    private class LoadSupplies(val viewModel: FormSuppliesViewModel, val entityID: String?) :
            AsyncTask<Date, Void, List<AscSupplyItemCalc>>() {

        override fun onPreExecute() {
            super.onPreExecute()
            viewModel.showProgressBar.set(true)
        }

        // params[0] is from and params[1] is to. The entity's own supplies come first, then each
        // job section's supplies in the order getAllSectionsForJob returns the sections.
        override fun doInBackground(vararg params: Date): List<AscSupplyItemCalc> {
            val mainSupplies: MutableList<AscSupplyItemCalc> = AscoraApp.getSupplyApi().getSupplies(params[0], params[1], entityID)

            val jobSections = AscoraApp.getSectionApi().getAllSectionsForJob(entityID)

            for (js in jobSections) {
                val sectionSupplies = AscoraApp.getSupplyApi().getSupplies(params[0], params[1], js.id)
                mainSupplies.addAll(sectionSupplies)
            }
            // Writes the answer JSON here on the pool thread, so onPostExecute can read the new
            // totals back from it.
            viewModel.updateAnswer(mainSupplies)
            return mainSupplies
        }

        override fun onPostExecute(result: List<AscSupplyItemCalc>) {
            if (!isCancelled) {
                val adapter = viewModel.adapter.get()
                adapter?.setList(result)
                val answerObject = viewModel.answer.get()
                if(answerObject != null) {
                    // With no bound answer, the footer keeps its previous total.
                    adapter?.totalQuantity = viewModel.getTotalQuantityFromAnswer(answerObject)
                }
                adapter?.notifyDataSetChanged()
                viewModel.showProgressBar.set(false)
            }
        }

    }

    private class LoadAnswers(val answer: CompletedFormAnswer?, val viewModel: FormSuppliesViewModel) : AsyncTask<Void, Void, Boolean>() {

        override fun onPreExecute() {
            super.onPreExecute()
            viewModel.showProgressBar.set(true)
        }

        override fun doInBackground(vararg params: Void?): Boolean {
            // Stored supplies take priority over a fresh load. If they exist, rows and dates come
            // from the JSON and the task reports updateFromAnswer's result. Otherwise only from
            // and to are set, taken from the stored dates, the joined model or now, and the task
            // reports false.
            return if (answer != null && viewModel.containsJSON(answer.answerValue, "supplies")) {
                viewModel.updateFromAnswer(answer)
            } else {
                val fromDate = viewModel.getDatesFromJoinedOrJSON("startDate")
                val toDate = viewModel.getDatesFromJoinedOrJSON("endDate")
                viewModel.updateToAndFrom(fromDate, toDate)
            }
        }

        override fun onPostExecute(result: Boolean?) {
            super.onPostExecute(result)
            if (!isCancelled) {
                // Notifies with answersReloaded, so detailsCallback only refreshes the adapter and
                // starts no load.
                viewModel.showDetails(result == true, true)
                viewModel.showProgressBar.set(false)
            }
        }

    }

    /**
     * Started by adjustAnswer to strip the stored rows and totals from the bound answer.
     */
    private class AdjustAnswer(val viewModel: FormSuppliesViewModel) :
            AsyncTask<Void, Void, Void>() {

        override fun onPreExecute() {
            super.onPreExecute()
            viewModel.showProgressBar.set(true)
        }

        override fun doInBackground(vararg p0: Void?): Void? {
            // Keeps dates and any other keys; a blank or missing answerValue is left unchanged.
            val answerObject = viewModel.getAnswer()?.get()
            if(answerObject != null) {
                if (!answerObject.answerValue.isNullOrBlank()) {
                    val jsonBase = JSONObject(answerObject.answerValue!!)
                    if (jsonBase.has("supplies")) {
                        jsonBase.remove("supplies")
                    }
                    if (jsonBase.has("totals")) {
                        jsonBase.remove("totals")
                    }
                    answerObject.answerValue = jsonBase.toString()
                }
            }
            // The flip happens on the pool thread, so observers of updateRequired are called on
            // that thread.
            viewModel.updateRequired.set(!viewModel.updateRequired.get())
            return null
        }

        override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)
            if (!isCancelled) {
               viewModel.showProgressBar.set(false)
                // Hides the details and notifies with datesReloaded; since details are now hidden,
                // detailsCallback starts no load.
                viewModel.showDetails(false, false)
            }
        }

    }

    // Property ids passed to notifyPropertyChanged on showDetails to tell the reload reason apart
    private val answersReloaded = 1
    private val datesReloaded = 2

    /**
     * Setting showDetails to a new value also notifies with id 0. That id takes the refresh
     * branch, just as answersReloaded does.
     */
    private val detailsCallback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            val detailsShown = showDetails?.get() == true
            if (detailsShown && propertyId == datesReloaded) {
                try {
                    // Uses from and to as they are when the callback fires.
                    LoadSupplies(this@FormSuppliesViewModel, entityID)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, from?.get(), to?.get())
                } catch (ex: Exception) {
                    LogAsc.d(ex.message)
                }
            } else if (detailsShown) {
                adapter?.get()?.notifyDataSetChanged()
            }
        }
    }

    private val answerCallback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            // Runs on every notified change of answer, using the answer current at that moment,
            // which may be null.
            LoadAnswers(answer?.get(), this@FormSuppliesViewModel)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }
    }

    private val joinedToCallback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            // A date stored in the answer JSON wins over the joined one, so a joined change
            // reaches to only when the answer has no usable endDate.
            val dateForForm = getDatesFromJoinedOrJSON("endDate")
            to.set(dateForForm)
        }
    }

    private val joinedFromCallback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            val dateForForm = getDatesFromJoinedOrJSON("startDate")
            from.set(dateForForm)
        }
    }

    /**
     * Runs on whichever thread set to; when LoadAnswers or updateFromAnswer set it, that is a pool
     * thread.
     */
    private val toCallback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            val newDate = to.get()
            // from is clamped before this date is stored, and that can fire fromCallback first.
            // Example: from is day 5 and to becomes day 1, so from is set to a copy of day 1;
            // fromCallback then finds to is not earlier than from and leaves to unchanged.
            adjustFromDate(newDate)
            storeDate(newDate, false)
            adjustJoinedToDate(newDate)
        }
    }

    private val fromCallback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            val newDate = from.get()
            adjustToDate(newDate)
            storeDate(newDate, true)
            adjustJoinedFromDate(newDate)
        }
    }

    init {
        showDetails.addOnPropertyChangedCallback(detailsCallback)
        answer.addOnPropertyChangedCallback(answerCallback)
        to.addOnPropertyChangedCallback(toCallback)
        from.addOnPropertyChangedCallback(fromCallback)

        joinedViewModel.startDate.addOnPropertyChangedCallback(joinedFromCallback)
        joinedViewModel.endDate.addOnPropertyChangedCallback(joinedToCallback)
    }

    /**
     * Merges one date into the existing JSON under dates and keeps the other keys. A null date
     * counts as today for the check below. Nothing is saved when no answer is bound or the
     * existing JSON is invalid.
     */
    private fun storeDate(date: Date?, fromDate: Boolean) {
        try {
            val existingValue = answer.get()?.answerValue

            val base = if (existingValue != null && existingValue.isNotBlank()) {
                JSONObject(existingValue)
            } else {
                JSONObject()
            }

            val dates = if (base.has("dates")) {
                base.getJSONObject("dates")
            } else {
                JSONObject()
            }
            val todayStart = AscUtils.getStartOfDate(Date())
            val parsedDate = AscUtils.getStartOfDate(date ?: Date())
            val today = todayStart == parsedDate
            // A date of today is only written when a value for it is already stored
            if (fromDate) {
                if (dates.has("startDate") || !today) {
                    try {
                        dates.put("startDate", AscUtils.COMPLETED_FORM_DATE_FORMAT.format(date))
                    } catch (ex: Exception) {
                        LogAsc.d(ex.message)
                    }
                }
            } else {
                if (dates.has("endDate") || !today) {
                    try {
                        dates.put("endDate", AscUtils.COMPLETED_FORM_DATE_FORMAT.format(date))
                    } catch (ex: Exception) {
                        LogAsc.d(ex.message)
                    }
                }
            }
            base.put("dates", dates)
            answer.get()?.answerValue = base.toString()
        } catch (ex: Exception) {
            LogAsc.d(ex.message)
        }
    }

    /**
     * Seeds the joined end date only when it is empty and the new date is not today; a joined
     * value that is already set is never overwritten from here.
     */
    private fun adjustJoinedToDate(toDate: Date?) {
        val existingDate = joinedViewModel.endDate.get()
        val todayStart = AscUtils.getStartOfDate(Date())
        val date = AscUtils.getStartOfDate(toDate ?: Date())
        val today = todayStart == date
        if (existingDate == null && !today) {
            joinedViewModel.endDate.set(toDate)
        }
    }

    private fun adjustFromDate(toDate: Date?) {
        try {
            val existingDate = from?.get()
            if (existingDate != null && toDate?.before(existingDate) == true) {
                // Sets a copy, so from and to never share one mutable Date.
                from?.set(Date(toDate.time))
            }
        } catch (ex: Exception) {
            LogAsc.d(ex.message)
        }
    }

    private fun adjustJoinedFromDate(fromDate: Date?) {
        val existingDate = joinedViewModel.startDate.get()
        val todayStart = AscUtils.getStartOfDate(Date())
        val date = AscUtils.getStartOfDate(fromDate ?: Date())
        val today = todayStart == date
        if (existingDate == null && !today) {
            joinedViewModel.startDate.set(fromDate)
        }
    }

    private fun adjustToDate(fromDate: Date?) {
        val existingDate = to?.get()
        // Mirror of adjustFromDate: a from later than to pulls to forward to a copy of from.
        if (existingDate != null && fromDate?.after(existingDate) == true) {
            to?.set(Date(fromDate.time))
        }
    }

    /**
     * Rebuilds answerValue from scratch, so only dates, supplies and totals remain. Missing dates
     * default to now and are written with getDateFormattedForJSON.
     */
    private fun updateAnswer(newAnswerSupplies: List<AscSupplyItemCalc>) {
        val jsonBase = JSONObject()

        val dates = JSONObject()
        val startDate = from?.get() ?: Date()
        dates.put("startDate", AscUtils.getDateFormattedForJSON(startDate))
        val endDate = to?.get() ?: Date()
        dates.put("endDate", AscUtils.getDateFormattedForJSON(endDate))
        jsonBase.put("dates", dates)

        val suppliesArray = JSONArray()
        for (ns in newAnswerSupplies) {
            val rec = JSONObject()
            // Each record uses the WRAPPER labels, which updateFromAnswer and SupplyItemWrapper
            // read back.
            rec.put(SupplyItemWrapper.WRAPPER.PartNumber.label, ns.partNumber)
            rec.put(SupplyItemWrapper.WRAPPER.Description.label, ns.supplyDescription)
            rec.put(SupplyItemWrapper.WRAPPER.Category.label, ns.categoryName)
            rec.put(SupplyItemWrapper.WRAPPER.Quantity.label, ns.quantity)
            rec.put(SupplyItemWrapper.WRAPPER.TotalAmountExTax.label, ns.totalAmountExTax)
            rec.put(SupplyItemWrapper.WRAPPER.TotalAmountIncTax.label, ns.totalIncTax.stripTrailingZeros().toPlainString())
            try {
                // A null createdOn is stored as the current time.
                rec.put(SupplyItemWrapper.WRAPPER.CreatedOn.label, AscUtils.COMPLETED_FORM_DATE_FORMAT.format(ns.createdOn
                        ?: Date()))
            } catch (ex: Exception) {
                LogAsc.d(ex.message)
            }

            suppliesArray.put(rec)
        }

        jsonBase.put("supplies", suppliesArray)

        val totalsObj = JSONObject()

        // Totals are stored as strings: quantities 1.5 and 2 give totalQuantity "3.5", which
        // getTotalQuantityFromAnswer parses back into a number.
        try {
            val fullAmount = newAnswerSupplies.getTotalAmountExTax()
            val fullIncTax = newAnswerSupplies.getTotalAmountIncTax()
            val fullQty = newAnswerSupplies.getTotalQuantity()
            totalsObj.put("totalAmountIncTax", fullIncTax)
            totalsObj.put("totalAmountExTax", fullAmount)
            totalsObj.put("totalQuantity", fullQty)
        } catch (ex: Exception) {
            LogAsc.d(ex.message)
        }
        jsonBase.put("totals", totalsObj)


        answer?.get()?.answerValue = jsonBase.toString()
        updateRequired.set(!updateRequired.get())
    }

    /**
     * Looks up key in this order: the answer's dates entry parsed with COMPLETED_FORM_DATE_FORMAT,
     * then the joined view model, then now. An entry that fails to parse falls through to the
     * joined date, so the result is never null.
     */
    private fun getDatesFromJoinedOrJSON(key: String): Date {
        val answerToUse = getAnswer()?.get()
        val originalReport = answerToUse?.answerValue
        if (containsJSON(originalReport, "dates")) {
            val existingFormValue = JSONObject(originalReport)
            val existingDatesObj = existingFormValue.getJSONObject("dates")
            if (existingDatesObj.has(key)) {
                try {
                    val dateStr = existingDatesObj.getString(key)
                    return AscUtils.COMPLETED_FORM_DATE_FORMAT.parse(dateStr)
                } catch (ex: Exception) {
                    LogAsc.d(ex.message)
                    return getJoinedDate(key) ?: Date()
                }

            } else {
                return getJoinedDate(key) ?: Date()
            }
        } else {
            return getJoinedDate(key) ?: Date()
        }
    }


    /**
     * Only startDate and endDate map to joined fields; any other key yields null.
     */
    private fun getJoinedDate(key: String): Date? {
        return when (key) {
            "startDate" -> {
                joinedViewModel.startDate.get()
            }
            "endDate" -> {
                joinedViewModel.endDate.get()
            }
            else -> {
                null
            }
        }
    }

    /**
     * Returns false for a null, blank or unparseable answer instead of throwing.
     */
    private fun containsJSON(answerValue: String?, key: String): Boolean {
        try {
            if (answerValue != null && !answerValue.isBlank()) {
                val jsonObj = JSONObject(answerValue)
                return jsonObj.has(key)
            }
        } catch (ex: Exception) {
            LogAsc.d(ex.message)
        }
        return false
    }

    fun getUpdateRequired(): ObservableBoolean{
        return updateRequired
    }

    fun getShowProgressBar(): ObservableBoolean {
        return showProgressBar
    }

    fun getFrom(): ObservableField<Date> {
        return from
    }

    fun getTo(): ObservableField<Date> {
        return to
    }

    fun getShowDetails(): ObservableBoolean {
        return showDetails
    }

    fun getAnswer(): ObservableField<CompletedFormAnswer> {
        return answer
    }

    fun getAdapter(): ObservableField<FormSuppliesAdapter> {
        return adapter
    }

    /**
     * reloaded chooses the property id. answersReloaded only refreshes the adapter, while
     * datesReloaded also loads supplies when show is true.
     */
    fun showDetails(show: Boolean, reloaded: Boolean) {
        showDetails?.set(show)
        if (reloaded) {
            showDetails?.notifyPropertyChanged(answersReloaded)
        } else {
            showDetails?.notifyPropertyChanged(datesReloaded)
        }
    }

    /**
     * Does nothing until an answer is bound.
     */
    fun refreshAnswer() {
        val existingAnswer = getAnswer()?.get()
        if (existingAnswer != null) {
            refreshFromAnswer(existingAnswer)
        }
    }

    fun setupAdapter(recyclerView: RecyclerView) {
        recyclerView.adapter = adapter.get()
    }

    fun setupDividers(recyclerView: RecyclerView) {
        val lineDivider = SimpleDividerItemDecoration(recyclerView.context)
        recyclerView.addItemDecoration(lineDivider)
    }

    fun adjustAnswer() {
        AdjustAnswer(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    /**
     * ObservableField.set notifies only for a different object, so binding the same answer again
     * starts no LoadAnswers.
     */
    fun bindData(answer: CompletedFormAnswer?) {
        this.answer.set(answer)
    }

    /**
     * Returns false so that LoadAnswers reports no stored supplies were shown.
     */
    private fun updateToAndFrom(fromDate: Date?, toDate: Date?): Boolean {
        from.set(fromDate)
        to.set(toDate)
        return false
    }

    /**
     * Returns zero when answerValue is not JSON, has no totals.totalQuantity, or that value is not
     * a number; for example "3.5" gives 3.5.
     */
    fun getTotalQuantityFromAnswer(answer: CompletedFormAnswer): BigDecimal {
        var bdValue = BigDecimal.ZERO
        try {
            val existingFormValue = JSONObject(answer.answerValue)
            if (existingFormValue.has("totals")) {
                val totalsObj = existingFormValue.getJSONObject("totals")
                if (totalsObj.has("totalQuantity")) {
                    val qtyValue = totalsObj.getString("totalQuantity")

                    try {
                        bdValue = BigDecimal(qtyValue)
                    } catch (ex: Exception) {
                        LogAsc.d(ex.message)
                    }

                }
            }
        } catch (ex: Exception) {
            LogAsc.d(ex.message)
        }
        return bdValue
    }

    /**
     * Runs on the LoadAnswers pool thread. Each date is parsed on its own, so a bad endDate still
     * leaves from set. A missing dates object throws to the outer catch, which returns false.
     */
    private fun updateFromAnswer(answer: CompletedFormAnswer): Boolean {
        try {
            val baseObj = JSONObject(answer.answerValue)
            val datesObj = baseObj.getJSONObject("dates")
            try {
                val startDate = datesObj.getString("startDate")
                from.set(AscUtils.COMPLETED_FORM_DATE_FORMAT.parse(startDate))
            } catch (ex: Exception) {
                LogAsc.d(ex.message)
            }
            try {
                val endDate = datesObj.getString("endDate")
                to.set(AscUtils.COMPLETED_FORM_DATE_FORMAT.parse(endDate))
            } catch (ex: Exception) {
                LogAsc.d(ex.message)
            }
            val supplies = arrayListOf<SupplyItemWrapper>()
            if (baseObj.has("supplies")) {
                val suppliesArray = baseObj.getJSONArray("supplies")
                for (x in 0 until suppliesArray.length()) {
                    try {
                        // A record that lacks any of the seven fields throws from getString and is
                        // skipped; the other records are still read.
                        val rec = suppliesArray.get(x) as JSONObject
                        val itemBundle = Bundle()
                        val part = rec.getString(SupplyItemWrapper.WRAPPER.PartNumber.label)
                        val supply = rec.getString(SupplyItemWrapper.WRAPPER.Description.label)
                        val category = rec.getString(SupplyItemWrapper.WRAPPER.Category.label)
                        val quantity = rec.getString(SupplyItemWrapper.WRAPPER.Quantity.label)
                        val totalEx = rec.getString(SupplyItemWrapper.WRAPPER.TotalAmountExTax.label)
                        val totalInc = rec.getString(SupplyItemWrapper.WRAPPER.TotalAmountIncTax.label)
                        val createdOn = rec.getString(SupplyItemWrapper.WRAPPER.CreatedOn.label)

                        itemBundle.putString(SupplyItemWrapper.WRAPPER.PartNumber.label, part)
                        itemBundle.putString(SupplyItemWrapper.WRAPPER.Description.label, supply)
                        itemBundle.putString(SupplyItemWrapper.WRAPPER.Category.label, category)
                        itemBundle.putString(SupplyItemWrapper.WRAPPER.Quantity.label, quantity)
                        itemBundle.putString(SupplyItemWrapper.WRAPPER.TotalAmountExTax.label, totalEx)
                        itemBundle.putString(SupplyItemWrapper.WRAPPER.TotalAmountIncTax.label, totalInc)
                        itemBundle.putString(SupplyItemWrapper.WRAPPER.CreatedOn.label, createdOn)

                        supplies.add(SupplyItemWrapper(itemBundle))


                    } catch (ex: Exception) {
                        LogAsc.d(ex.message)
                    }
                }
            }

            val totalQuantity = getTotalQuantityFromAnswer(answer)
            // The adapter changes are posted to the main thread because this code runs inside
            // doInBackground.
            Handler(Looper.getMainLooper()).post {
                adapter.get()?.setList(supplies)
                adapter.get()?.totalQuantity = totalQuantity
                adapter.get()?.notifyDataSetChanged()
            }
            return true
        } catch (ex: Exception) {
            LogAsc.d(ex.message)
        }
        return false
    }

    /**
     * A blank answerValue loads with the current from and to. Otherwise both dates must be present
     * in the JSON and must parse; if not, nothing is loaded and the error is only logged.
     */
    private fun refreshFromAnswer(answer: CompletedFormAnswer) {
        val ansValue = answer.answerValue
        if (ansValue == null || ansValue.isBlank()) {
            try {
                LoadSupplies(this@FormSuppliesViewModel, entityID)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, from?.get(), to?.get())
            } catch (ex: Exception) {
                LogAsc.d(ex.message)
            }
        } else {
            try {
                val existingFormValue = JSONObject(answer.answerValue)
                val datesObj = existingFormValue.getJSONObject("dates")
                val startDateString = datesObj.getString("startDate")
                val fromDate = AscUtils.COMPLETED_FORM_DATE_FORMAT.parse(startDateString)
                val endDateString = datesObj.getString("endDate")
                val toDate = AscUtils.COMPLETED_FORM_DATE_FORMAT.parse(endDateString)

                LoadSupplies(this@FormSuppliesViewModel, entityID)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, fromDate, toDate)
            } catch (ex: Exception) {
                LogAsc.d(ex.message)
            }
        }
    }
}
