/*
 * Runs the labour section of a completed form: the user picks a from and a to date, presses go,
 * and a list of details appears. Setup happens in two stages. init wires the views, click
 * handlers, date listeners and property callbacks. setParentFragment then creates
 * FormLaboursViewModel and attaches those callbacks to its observable fields. After that, all
 * state flows through those fields: the date pickers write into them, and the callbacks turn
 * changes into text, layout, progress and required-label updates.
 */
package com.selbeto.ascora.customforms.formLaboursCell

import android.app.DatePickerDialog
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.DatePicker
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.databinding.Observable
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.LogAsc
import com.selbeto.ascora.R
import com.selbeto.ascora.api.CustomFormApi
import com.selbeto.ascora.customforms.CompletedFormFragment
import com.selbeto.ascora.customforms.FormBaseCell
import com.selbeto.ascora.customforms.formSuppliesCell.FormSuppliesJoinedViewModel
import com.selbeto.ascora.customforms.formSuppliesCell.FormSuppliesJoinedViewModelFactory
import com.selbeto.ascora.utils.AscUtils
import com.db.entities.CompletedFormAnswer
import java.util.Calendar
import java.util.Date

/**
 * viewPool is set as the nested list's recycled pool, so cells built with the same pool can reuse
 * each other's row views.
 */
class FormLaboursCell(itemView: View, viewPool: RecyclerView.RecycledViewPool) : FormBaseCell(itemView) {

    private val title = itemView.findViewById<TextView>(R.id.title)
    private val from = itemView.findViewById<TextView>(R.id.added_field)
    private val to = itemView.findViewById<TextView>(R.id.to_field)
    private val go = itemView.findViewById<Button>(R.id.go_btn)
    private val adjust = itemView.findViewById<Button>(R.id.adjust_btn)
    private val refresh = itemView.findViewById<Button>(R.id.refresh_btn)
    private val recyclerView = itemView.findViewById<RecyclerView>(R.id.recyclerView)
    private val addLayout = itemView.findViewById<LinearLayout>(R.id.add_layout)
    private val detailsLayout = itemView.findViewById<LinearLayout>(R.id.details_layout)
    private val progressBar = itemView.findViewById<ProgressBar>(R.id.progress_bar)
    /**
     * These four stay null until setParentFragment or bindData runs; the click handlers and date
     * pickers use viewModel with !!, so they need setParentFragment to have run first.
     */
    private var parentFragment: CompletedFormFragment? = null
    private var viewModel: FormLaboursViewModel? = null
    private var currentAnswer: CompletedFormAnswer? = null
    private var joinedViewModel: FormSuppliesJoinedViewModel? = null
    /**
     * These vals are assigned inside init; the click lambdas that use toListener and fromListener
     * only read them when clicked, after init has finished.
     */
    private val toSelected: Observable.OnPropertyChangedCallback
    private val fromSelected: Observable.OnPropertyChangedCallback
    private val detailsCallback: Observable.OnPropertyChangedCallback
    private val updateRequiredObserver: Observable.OnPropertyChangedCallback
    private val progressCallback: Observable.OnPropertyChangedCallback
    private val toListener: DatePickerDialog.OnDateSetListener
    private val fromListener: DatePickerDialog.OnDateSetListener

    /**
     * Builds the title from the translated job word plus " Labour", adding " from <from> until
     * <to>" when showDate is true. For example, with a job word of "Job" the result is "Job Labour
     * from <from date> until <to date>".
     */
    private fun showDateOnTitle(showDate: Boolean) {
        val sb = StringBuilder()
        sb.append(String.format(AscoraApp.getTranslationApi().jobSingle + " Labour"))
        if (showDate) {
            sb.append(" from ")
            sb.append(AscUtils.DATE_FORMAT.format(viewModel!!.from?.get()))
            sb.append(" until ")
            sb.append(AscUtils.DATE_FORMAT.format(viewModel!!.to?.get()))
        }
        title.text = sb.toString()
    }

    /**
     * The cell has three layout states: hideAll hides both groups, which is the start state;
     * hideDetails shows the add controls only; showDetails shows the detail list only.
     */
    private fun hideAll() {
        addLayout.visibility = View.GONE
        detailsLayout.visibility = View.GONE
    }

    private fun hideDetails() {
        addLayout.visibility = View.VISIBLE
        detailsLayout.visibility = View.GONE
    }

    private fun showDetails() {
        addLayout.visibility = View.GONE
        detailsLayout.visibility = View.VISIBLE
    }

    private fun adjustDetails() {
        viewModel?.adjustAnswer()
    }

    /**
     * The picker opens at the current to date, or today if none is set; if context is null, no
     * dialog is shown.
     */
    private fun showToDatePicker() {
        val cal = Calendar.getInstance()
        cal.time = viewModel!!.to?.get() ?: Date()
        context?.let { DatePickerDialog(it, R.style.DialogTheme, toListener, cal[Calendar.YEAR], cal[Calendar.MONTH], cal[Calendar.DAY_OF_MONTH]).show() }
    }

    private fun showFromDatePicker() {
        val cal = Calendar.getInstance()
        cal.time = viewModel!!.from?.get() ?: Date()
        context?.let { DatePickerDialog(it, R.style.DialogTheme, fromListener, cal[Calendar.YEAR], cal[Calendar.MONTH], cal[Calendar.DAY_OF_MONTH]).show() }
    }

    /**
     * The answer is kept so that updateRequiredObserver can look it up by id later; if no view
     * model exists yet, forwarding is skipped.
     */
    override fun bindData(answer: CompletedFormAnswer?) {
        super.bindData(answer)
        currentAnswer = answer
        viewModel?.bindData(answer)
    }

    override fun setParentFragment(parentFragment: CompletedFormFragment?) {
        super.setParentFragment(parentFragment)
        this.parentFragment = parentFragment
        // The factory is keyed to the parent fragment, so every cell in the same fragment receives
        // the same FormSuppliesJoinedViewModel instance.
        joinedViewModel = ViewModelProviders.of(
            parentFragment!!,
            FormSuppliesJoinedViewModelFactory()
        ).get(FormSuppliesJoinedViewModel::class.java)
        // The job id comes from the fragment's completed form and may be null if that form has not
        // loaded.
        viewModel  = FormLaboursViewModel(parentFragment.viewModel?.completedForm?.value?.jobID, joinedViewModel!!)
        recyclerView.layoutManager = LinearLayoutManager(parentFragment.context)
        viewModel!!.setupAdapter(recyclerView)
        viewModel!!.setupDividers(recyclerView)
        // The callbacks are attached only here, so no observable change reaches this cell's views
        // until a parent fragment is set.
        viewModel!!.to?.addOnPropertyChangedCallback(toSelected)
        viewModel!!.from?.addOnPropertyChangedCallback(fromSelected)
        viewModel!!.showDetails?.addOnPropertyChangedCallback(detailsCallback)
        viewModel!!.showProgressBar?.addOnPropertyChangedCallback(progressCallback)
        viewModel!!.updateRequired?.addOnPropertyChangedCallback(updateRequiredObserver)
    }

    init {
        hideAll()
        // The date is read when the change is notified, and the text is set in a post to the main
        // looper, so the view is touched on the UI thread whichever thread changed the field; a
        // null date leaves the old text.
        toSelected = object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable, propertyId: Int) {
                viewModel?.let {
                    val date = it.to?.get()
                    try {
                        Handler(Looper.getMainLooper()).post {
                            date?.let { date -> to.text = AscUtils.DATE_FORMAT.format(date) }
                        }
                    } catch (e: Exception) {
                        LogAsc.d(e.message)
                    }
                }
            }
        }
        fromSelected = object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable, propertyId: Int) {
                viewModel?.let {
                    val date = it.from?.get()
                    try {
                        Handler(Looper.getMainLooper()).post {
                            date?.let { date -> from.text = AscUtils.DATE_FORMAT.format(date) }
                        }
                    } catch (e: Exception) {
                        LogAsc.d(e.message)
                    }
                }
            }
        }
        detailsCallback = object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable, propertyId: Int) {
                viewModel?.let {
                    // A null showDetails counts as false, which resets the title to no dates and
                    // shows the add controls.
                    val showDetails = it.showDetails?.get()
                    val showDate = showDetails == true
                    showDateOnTitle(showDate)
                    if (showDate) showDetails() else hideDetails()
                }
            }
        }
        updateRequiredObserver = object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable, propertyId: Int) {
                val handler = Handler(Looper.getMainLooper())
                // The wrapped answer is looked up in memory by the bound answer's id; with no
                // bound answer or no match, the required label is left unchanged.
                val answerWrapper = CustomFormApi.getCompletedFormAnswerWrappedFromMemory(currentAnswer?.completedFormAnswerID)
                answerWrapper?.let { handler.post{ setRequiredLabel(it) } }
            }
        }
        progressCallback = object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable, propertyId: Int) {
                viewModel?.let {
                    // Only an explicit true shows the spinner; false or null hides it.
                    if (it.showProgressBar?.get() == true) {
                        progressBar.visibility = View.VISIBLE
                    } else {
                        progressBar.visibility = View.GONE
                    }
                }
            }
        }
        // Until details are shown, the title has no date range.
        title.text = String.format(AscoraApp.getTranslationApi().jobSingle + " Labour")
        to.hint = context?.getString(R.string.select_date)
        from.hint = context?.getString(R.string.select_date)
        recyclerView.setRecycledViewPool(viewPool)
        go.setOnClickListener{
            // This only asks the view model to show details; the layouts change when showDetails
            // changes and detailsCallback runs.
            viewModel?.showDetails(true, false)
        }
        refresh.setOnClickListener { viewModel?.refreshAnswer() }
        adjust.setOnClickListener { adjustDetails() }
        to.setOnClickListener { showToDatePicker() }
        from.setOnClickListener { showFromDatePicker() }
        // The date starts from the current moment, and only year, month and day are replaced, so
        // the time of day is the time of picking. Both DatePicker and Calendar count months from
        // zero, for example May is 4. Setting the field fires toSelected, which writes the text.
        toListener = DatePickerDialog.OnDateSetListener { _: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int ->
            val c = Calendar.getInstance()
            c[Calendar.YEAR] = year
            c[Calendar.MONTH] = monthOfYear
            c[Calendar.DAY_OF_MONTH] = dayOfMonth
            viewModel!!.to?.set(c.time)
        }
        // Mirrors toListener for the from date; fromSelected then updates the from text.
        fromListener = DatePickerDialog.OnDateSetListener { _: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int ->
            val c = Calendar.getInstance()
            c[Calendar.YEAR] = year
            c[Calendar.MONTH] = monthOfYear
            c[Calendar.DAY_OF_MONTH] = dayOfMonth
            viewModel!!.from?.set(c.time)
        }
    }
}
