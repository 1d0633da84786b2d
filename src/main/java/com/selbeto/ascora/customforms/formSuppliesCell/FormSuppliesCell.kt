/*
 * Shows a form cell that lists job supplies for a chosen date range and mirrors the state of a
 * FormSuppliesViewModel. Construction only wires views and click handlers; setParentFragment must
 * run before the cell is usable, because it creates the view model and subscribes the observable
 * callbacks. From then on, data flows one way: date pickers and buttons write into the view model,
 * and its observable fields call back into this cell to update text, layout visibility, the
 * progress bar and the required label. Callbacks that may come from another thread post their view
 * changes to the main looper.
 */
package com.selbeto.ascora.customforms.formSuppliesCell

import android.app.DatePickerDialog
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.databinding.Observable
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.LogAsc
import com.selbeto.ascora.R
import com.selbeto.ascora.api.CustomFormApi
import com.selbeto.ascora.customforms.CompletedFormFragment
import com.selbeto.ascora.customforms.FormBaseCell
import com.selbeto.ascora.utils.AscUtils
import com.db.entities.CompletedFormAnswer
import java.util.Calendar
import java.util.Date

/**
 * The shared viewPool lets the nested supplies list reuse row views across cells.
 */
class FormSuppliesCell(itemView: View, viewPool: RecyclerView.RecycledViewPool) : FormBaseCell(itemView) {
    
    private val title: TextView = itemView.findViewById(R.id.title)
    internal val from: TextView = itemView.findViewById(R.id.added_field)
    internal val to: TextView = itemView.findViewById(R.id.to_field)
    private val go: Button = itemView.findViewById(R.id.go_btn)
    private val adjust: Button = itemView.findViewById(R.id.adjust_btn)
    private val refresh: Button = itemView.findViewById(R.id.refresh_btn)
    private val recyclerView: RecyclerView = itemView.findViewById(R.id.recyclerView)
    private val addLayout: LinearLayout = itemView.findViewById(R.id.add_layout)
    private val detailsLayout: LinearLayout = itemView.findViewById(R.id.details_layout)
    private val progressBar: ProgressBar = itemView.findViewById(R.id.progress_bar)
    
    /**
     * Set only in setParentFragment, so handlers check isInitialized before using it.
     */
    private lateinit var viewModel: FormSuppliesViewModel
    private var parentFragment: CompletedFormFragment? = null
    /**
     * Scoped to the parent fragment, so every cell that asks for it from the same fragment gets
     * the same instance.
     */
    private lateinit var joinedViewModel: FormSuppliesJoinedViewModel
    
    /**
     * Kept even when the view model does not exist yet, so updateRequiredObserver can look up the
     * answer by its ID.
     */
    internal var currentAnswer: CompletedFormAnswer? = null
    
    init {
        // Both the add and details sections stay hidden until detailsCallback first reports a
        // state.
        hideAll()
        
        val s = String.format("${AscoraApp.getTranslationApi().jobSingle} ${AscoraApp.getTranslationApi().supplyPlural}")
        title.text = s
        
        to.hint = context?.getString(R.string.select_date)
        from.hint = context?.getString(R.string.select_date)
        
        recyclerView.setRecycledViewPool(viewPool)
        
        go.setOnClickListener {
            if (::viewModel.isInitialized) {
                viewModel.showDetails(true, false)
            }
        }
        refresh.setOnClickListener {
            if (::viewModel.isInitialized) {
                viewModel.refreshAnswer()
            }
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
    
    /**
     * Builds the header from the translated job and supply words, adding the view model's range
     * when asked. For example, it might read "Job Supplies from <from date> until <to date>",
     * formatted with AscUtils.DATE_FORMAT. It is called only from detailsCallback after the
     * isInitialized check.
     */
    private fun showDateOnTitle(showDate: Boolean) {
        
        val sb = StringBuilder()
        val s = String.format("${AscoraApp.getTranslationApi().jobSingle} ${AscoraApp.getTranslationApi().supplyPlural}")
        
        sb.append(s)
        if (showDate) {
            sb.apply {
                append(" from ")
                append(AscUtils.DATE_FORMAT.format(viewModel.getFrom()?.get()))
                append(" until ")
                append(AscUtils.DATE_FORMAT.format(viewModel.getTo()?.get()))
            }
        }
        
        title.text = sb.toString()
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
        if (::viewModel.isInitialized) {
            viewModel.adjustAnswer()
        }
    }
    
    /**
     * Opens the picker on the current "to" date, or on today if none is set. The chosen date goes
     * back through toListener.
     */
    private fun showToDatePicker() {
        
        val cal = Calendar.getInstance()
        cal.time = viewModel.getTo()?.get() ?: Date()
        
        // No dialog opens when the cell has no context.
        context?.let {
            DatePickerDialog(
                it,
                R.style.DialogTheme,
                toListener,
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH)
            ).show()
        }
    }
    
    /**
     * Same as showToDatePicker, but for the "from" date, handled by fromListener.
     */
    private fun showFromDatePicker() {
        
        val cal = Calendar.getInstance()
        cal.time = viewModel.getFrom()?.get() ?: Date()
        
        context?.let {
            DatePickerDialog(
                it,
                R.style.DialogTheme,
                fromListener,
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH)
            ).show()
        }
    }
    
    /**
     * The answer is sent on to the view model only if setParentFragment has already created it.
     * setParentFragment does not replay currentAnswer, so a bind that comes earlier never reaches
     * the view model.
     */
    override fun bindData(answer: CompletedFormAnswer?) {
        super.bindData(answer)
        
        currentAnswer = answer
        
        if (::viewModel.isInitialized) {
            viewModel.bindData(answer)
        }
    }
    
    override fun setParentFragment(parentFragment: CompletedFormFragment?) {
        super.setParentFragment(parentFragment)
        
        this.parentFragment = parentFragment
        // The cast throws if parentFragment is null. After it, Kotlin treats parentFragment as
        // non-null for the lines below.
        this.joinedViewModel = ViewModelProviders.of(parentFragment as Fragment, FormSuppliesJoinedViewModelFactory()).get(FormSuppliesJoinedViewModel::class.java)
        // jobId is null when the fragment's completed form has not loaded yet, and the view model
        // receives it as is.
        val jobId = parentFragment.viewModel?.completedForm?.value?.jobID
        // Each call makes a new view model, and the subscriptions below attach to that new model's
        // observables.
        this.viewModel = FormSuppliesViewModel(jobId, joinedViewModel)
        
        
        val linearLayoutManager = LinearLayoutManager(parentFragment.context)
        recyclerView.layoutManager = linearLayoutManager
        
        viewModel.setupAdapter(recyclerView)
        viewModel.setupDividers(recyclerView)
        
        // Once these callbacks are attached, every change the view model makes to these fields
        // drives the matching view update in this cell.
        viewModel.getTo()?.addOnPropertyChangedCallback(toSelected)
        viewModel.getFrom()?.addOnPropertyChangedCallback(fromSelected)
        viewModel.getShowDetails()?.addOnPropertyChangedCallback(detailsCallback)
        viewModel.getShowProgressBar()?.addOnPropertyChangedCallback(progressCallback)
        viewModel.getUpdateRequired()?.addOnPropertyChangedCallback(updateRequiredObserver)
        
        
    }
    
    private val toSelected = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            if (::viewModel.isInitialized) {
                // The date is read before posting, so the main-thread update shows the value from
                // the moment of the change.
                val date = viewModel.getTo()?.get()
                try {
                    // Posting to the main looper lets this callback run safely from a non-UI
                    // thread, since the text view is touched only on the UI thread.
                    Handler(Looper.getMainLooper()).post {
                        if (date != null) {
                            to.text = AscUtils.DATE_FORMAT.format(date)
                        }
                    }
                } catch (e: Exception) {
                    LogAsc.d(e.message)
                }
            }
        }
    }
    
    /**
     * Fires when the view model marks the required state as changed. It gets the answer's wrapper
     * from the in-memory store by answer ID, and if one is found, it refreshes the required label
     * on the main thread.
     */
    private val updateRequiredObserver = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            val handler = Handler(Looper.getMainLooper())
            val wrapper = CustomFormApi.getCompletedFormAnswerWrappedFromMemory(currentAnswer?.completedFormAnswerID)
            wrapper?.let {
                handler.post {
                    setRequiredLabel(wrapper)
                }
            }
        }
    }
    
    private val fromSelected = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            if (::viewModel.isInitialized) {
                val date = viewModel.getFrom()?.get()
                try {
                    Handler(Looper.getMainLooper()).post {
                        if (date != null) {
                            from.text = AscUtils.DATE_FORMAT.format(date)
                        }
                    }
                } catch (e: Exception) {
                    LogAsc.d(e.message)
                }
            }
        }
    }
    
    /**
     * Switches between the add section and the details section. A missing value counts as false,
     * so the add section shows and the title has no date range.
     */
    private val detailsCallback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            if (::viewModel.isInitialized) {
                val showDetails = viewModel.getShowDetails()?.get() ?: false
                showDateOnTitle(showDetails)
                if (showDetails) {
                    showDetails()
                } else {
                    hideDetails()
                }
            }
        }
    }
    
    /**
     * A missing value counts as false, which hides the progress bar.
     */
    private val progressCallback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            if (::viewModel.isInitialized) {
                val showProgressBar = viewModel.getShowProgressBar()?.get() ?: false
                if (showProgressBar) {
                    progressBar.visibility = View.VISIBLE
                } else {
                    progressBar.visibility = View.GONE
                }
            }
        }
    }
    
    /**
     * Declared after the init block, but init only refers to it inside click lambdas, which run
     * after construction.
     */
    private val toListener =
            DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                
                val cal = Calendar.getInstance()
                cal.set(Calendar.YEAR, year)
                // The month is zero-based in both DatePickerDialog and Calendar, so picking 5
                // March gives monthOfYear 2 and passes it through unchanged.
                cal.set(Calendar.MONTH, monthOfYear)
                cal.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                
                // Setting the observable fires toSelected, which writes the formatted date into
                // the to field.
                viewModel.getTo()?.set(cal.time)
                
            }
    
    private val fromListener =
            DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                
                val cal = Calendar.getInstance()
                cal.set(Calendar.YEAR, year)
                cal.set(Calendar.MONTH, monthOfYear)
                cal.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                
                // Setting the observable fires fromSelected, which writes the formatted date into
                // the from field.
                viewModel.getFrom()?.set(cal.time)
                
            }
    
}
