/*
 * Presents a form's timesheet question as a list cell where the user picks a from/to date range,
 * sees a loading indicator, and switches between a date-entry area and a details list.
 * setParentFragment creates the FormTimeSheetsViewModel from a FormSuppliesJoinedViewModel scoped
 * to the fragment and subscribes this cell's callbacks to the view model's observable fields.
 * Button clicks and date pickers write into those fields, and the callbacks then update the
 * labels, title, visible area and progress bar. bindData passes each answer on to the view model.
 * setParentFragment has to run before the date fields are tapped, because the pickers dereference
 * viewModel with !!.
 */
package com.selbeto.ascora.customforms.formTimeSheetsCell

import android.app.DatePickerDialog
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.databinding.Observable
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selbeto.ascora.LogAsc
import com.selbeto.ascora.R
import com.selbeto.ascora.customforms.CompletedFormFragment
import com.selbeto.ascora.customforms.FormBaseCell
import com.selbeto.ascora.customforms.formSuppliesCell.FormSuppliesJoinedViewModel
import com.selbeto.ascora.customforms.formSuppliesCell.FormSuppliesJoinedViewModelFactory
import com.selbeto.ascora.utils.AscUtils
import com.db.entities.CompletedFormAnswer
import java.util.Calendar
import java.util.Date

class FormTimeSheetsCell(itemView: View, viewPool: RecyclerView.RecycledViewPool) : FormBaseCell(itemView) {

    /**
     * Stays null until setParentFragment creates it. Until then the go, refresh and adjust buttons
     * do nothing and the date pickers throw.
     */
    internal var viewModel: FormTimeSheetsViewModel? = null
    private var joinedViewModel: FormSuppliesJoinedViewModel? = null
    private var parentFragment: CompletedFormFragment? = null
    /**
     * Holds the last answer given to bindData. UpdateRequiredObserver reads its ID to look up the
     * wrapped answer.
     */
    internal var currentAnswer: CompletedFormAnswer? = null

    private val title: TextView = itemView.findViewById(R.id.title)
    /**
     * Kept internal so FromSelectedCallback and ToSelectedCallback can write the formatted dates
     * into these labels.
     */
    internal val from: TextView = itemView.findViewById(R.id.added_field)
    internal val to: TextView = itemView.findViewById(R.id.to_field)
    private val go: Button = itemView.findViewById(R.id.go_btn)
    private val adjust: Button = itemView.findViewById(R.id.adjust_btn)
    private val refresh: Button = itemView.findViewById(R.id.refresh_btn)
    private val recyclerView: RecyclerView = itemView.findViewById(R.id.recyclerView)
    private val addLayout: LinearLayout = itemView.findViewById(R.id.add_layout)
    private val detailsLayout: LinearLayout = itemView.findViewById(R.id.details_layout)
    private val progressBar: ProgressBar = itemView.findViewById(R.id.progress_bar)

    private val toSelected: ToSelectedCallback = ToSelectedCallback(this)
    private val fromSelected: FromSelectedCallback = FromSelectedCallback(this)
    /**
     * When showDetails holds true, the details list is shown and the date range goes into the
     * title. When it is false or null, the date-entry area is shown with the plain title.
     */
    private val detailsCallback: Observable.OnPropertyChangedCallback = object: Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable, propertyId: Int) {
            viewModel?.let {
                val showDetails = it.showDetails?.get() == true
                showDateOnTitle(showDetails)
                if (showDetails) {
                    showDetails()
                } else {
                    hideDetails()
                }
            }
        }
    }

    private val updateRequiredObserver = UpdateRequiredObserver(this)

    /**
     * The progress bar is visible only while showProgressBar holds true; false or null hides it.
     */
    private val progressCallback: Observable.OnPropertyChangedCallback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable, propertyId: Int) {
            viewModel?.let {
                if (it.showProgressBar?.get() == true) {
                    progressBar.visibility = View.VISIBLE
                } else {
                    progressBar.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Appends the selected from and until dates to the title when showDate is set
     */
    private fun showDateOnTitle(showDate: Boolean) {
        // A missing date, or one that fails to format, is written as " - ". For example, with only
        // from set, the title reads "Timesheet Items from <date> until  - ".
        val sb = StringBuilder()
        sb.append("Timesheet Items")
        if (showDate) {
            sb.append(" from ")
            // The !! would throw if viewModel were null, but the only caller is detailsCallback,
            // which runs this only when viewModel is non-null.
            viewModel!!.from.let {
                if (it?.get() != null) {
                    try {
                        sb.append(AscUtils.DATE_FORMAT.format(it?.get()))
                    } catch (ex: Exception) {
                        LogAsc.d(ex.message)
                        sb.append(" - ")
                    }
                } else {
                    sb.append(" - ")
                }
            }
            sb.append(" until ")
            viewModel!!.to.let {
                if (it?.get() != null) {
                    try {
                        sb.append(AscUtils.DATE_FORMAT.format(it?.get()))
                    } catch (ex: Exception) {
                        LogAsc.d(ex.message)
                        sb.append(" - ")
                    }
                } else {
                    sb.append(" - ")
                }
            }
        }
        title.text = sb.toString()
    }

    /**
     * The current time of day is kept and only the picked date is applied. monthOfYear is
     * zero-based, the same as Calendar.MONTH. Setting to notifies ToSelectedCallback, which
     * updates the label.
     */
    private val toListener = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, monthOfYear)
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        viewModel!!.to?.set(calendar.time)
    }

    /**
     * Works the same way for the start date. Setting from notifies FromSelectedCallback.
     */
    private val fromListener = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, monthOfYear)
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        viewModel!!.from?.set(calendar.time)
    }


    init {
        // Both areas stay hidden until detailsCallback runs on the first showDetails change.
        hideAll()
        title.text = String.format("Timesheet Items")
        to.hint = context?.getString(R.string.select_date)
        from.hint = context?.getString(R.string.select_date)
        // Uses the pool passed in, so inner rows can be recycled across the cells that share it.
        recyclerView.setRecycledViewPool(viewPool)
        go.setOnClickListener {
            viewModel?.showDetails(true, false)
        }
        refresh.setOnClickListener {
            viewModel?.refreshAnswer()
        }
        adjust.setOnClickListener {
            adjustDetails()
        }
        to.setOnClickListener {
            showToDatePicker()
        }
        from.setOnClickListener {
            showFromDatePicker()
        }
    }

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

    private fun showToDatePicker() {
        val calendar = Calendar.getInstance()
        // The picker opens on the current to date, or on today when none is set.
        val curDate = viewModel!!.to?.get() ?: Date()
        calendar.time = curDate
        // No dialog is shown while the cell has no context.
        context?.let {
            val dpd = DatePickerDialog(it, R.style.DialogTheme, toListener, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
            dpd.show()
        }
    }

    private fun showFromDatePicker() {
        val calendar = Calendar.getInstance()
        val curDate = viewModel!!.from?.get() ?: Date()
        calendar.time = curDate
        context?.let {
            val dpd = DatePickerDialog(it, R.style.DialogTheme, fromListener, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
            dpd.show()
        }
    }

    override fun bindData(answer: CompletedFormAnswer?) {
        super.bindData(answer)
        currentAnswer = answer
        // The view model is skipped here if setParentFragment has not yet created it.
        viewModel?.bindData(answer)
    }

    override fun setParentFragment(parentFragment: CompletedFormFragment?) {
        super.setParentFragment(parentFragment)
        this.parentFragment = parentFragment
        // A null fragment throws here, after the base class and the field have already been given
        // the null.
        val fragment = parentFragment ?: throw NullPointerException()
        val factory = FormSuppliesJoinedViewModelFactory()
        // ViewModelProviders scopes the joined view model to the fragment, so repeated calls with
        // the same fragment get the same instance.
        joinedViewModel = ViewModelProviders.of(fragment, factory).get(FormSuppliesJoinedViewModel::class.java)

        // jobID is null when the fragment's completed form has not loaded yet.
        val jobID = fragment.viewModel?.completedForm?.value?.jobID
        viewModel = FormTimeSheetsViewModel(jobID, joinedViewModel!!)

        // The layout manager is attached before the view model sets up the adapter and the
        // dividers.
        val layoutManager = LinearLayoutManager(fragment.context)
        recyclerView.layoutManager = layoutManager
        viewModel?.setupAdapter(recyclerView)
        viewModel?.setupDividers(recyclerView)
        // From here on, changes to these fields drive the date labels, the visible area, the
        // progress bar and the required label.
        viewModel?.to?.addOnPropertyChangedCallback(toSelected)
        viewModel?.from?.addOnPropertyChangedCallback(fromSelected)
        viewModel?.showDetails?.addOnPropertyChangedCallback(detailsCallback)
        viewModel?.showProgressBar?.addOnPropertyChangedCallback(progressCallback)
        viewModel?.updateRequired?.addOnPropertyChangedCallback(updateRequiredObserver)
    }
}
