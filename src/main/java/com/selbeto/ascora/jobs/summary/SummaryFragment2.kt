/*
 * Hosts the job summary screen. newInstance packs a job ID and an optional booking ID into the
 * fragment's arguments, onCreate reads them back into fields, and onCreateView inflates the
 * summary layout and caches references to its checklist, notes, pricing, signature and completion
 * controls. A SummaryViewModel is built lazily through SummaryViewModelFactory, which receives the
 * two IDs and the event listener the first time viewModel is read, so that read must come after
 * onCreate. The fragment also implements SummaryEventListener.
 */
package com.selbeto.ascora.jobs.summary

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.selbeto.ascora.AscDetailFragment
import com.selbeto.ascora.R
import com.selbeto.ascora.components.AscoraNumberPicker
import com.melnykov.fab.ObservableScrollView

class SummaryFragment2 : AscDetailFragment(), SummaryEventListener {

    /**
     * Filled from the "jobID" argument in onCreate; stays null when the fragment has no arguments.
     */
    private var jobID: String? = null
    /**
     * Null both when the arguments carry no booking and when newInstance was given a null
     * bookingID.
     */
    private var bookingID: String? = null
    /**
     * The factory reads jobID, bookingID and eventListener only once, on first access, so changes
     * to them afterwards do not reach the view model; ViewModelProviders.of then returns the same
     * instance for this fragment's store.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this, SummaryViewModelFactory(jobID, bookingID, eventListener))
            .get(SummaryViewModel::class.java)
    }
    /**
     * Must be assigned before viewModel is first read, since reading an unassigned lateinit
     * property throws.
     */
    private lateinit var eventListener: SummaryEventListener

    // View references
    private lateinit var bookingNotesLayout: LinearLayout
    private lateinit var bookingNotesField: EditText
    private lateinit var scrollView: ObservableScrollView
    private lateinit var currencySymbol: TextView
    private lateinit var checklist_action: Button
    private lateinit var checklist_edit: Button
    private lateinit var checklist_add_item: Button
    private lateinit var checklist_add_list: Button
    private lateinit var checklistRecycler: RecyclerView
    private lateinit var couldNotComplete: Button
    private lateinit var jobUndertakenField: EditText
    private lateinit var jobDescriptionField: EditText
    private lateinit var signedOffByField: EditText
    private lateinit var descriptionAddPhrase: Button
    private lateinit var undertakenAddPhrase: Button
    private lateinit var markAsComplete: Button
    private lateinit var signatureView: ImageView
    private lateinit var jobLabourTotalLabel: TextView
    private lateinit var labourCallOutTotalField: TextView
    private lateinit var jobSuppliesTotalLabel: TextView
    private lateinit var jobSuppliesTotalField: TextView
    private lateinit var totalField: TextView
    private lateinit var totalLabel: TextView
    private lateinit var summaryPricingFields: View
    private lateinit var summaryPricingHeader: View
    private lateinit var totalAmountContainer: View
    private lateinit var fixedPriceContainer: View
    private lateinit var fixedPricePicker: AscoraNumberPicker
    private lateinit var fixedPriceLabel: TextView
    private lateinit var siteNotes: EditText


    override fun updateView() {
    }

    /**
     * Builds a separate fragment rather than configuring this one; the bundle keys must match
     * those read in onCreate. putString accepts a null bookingID, which getString later returns as
     * null.
     */
    fun newInstance(jobID: String, bookingID: String?): SummaryFragment2 {
        val frag = SummaryFragment2()
        val args = Bundle()
        args.putString("jobID", jobID)
        args.putString("bookingID", bookingID)
        frag.arguments = args
        return frag
    }

    /**
     * Runs before onCreateView, so the IDs are in place before any view or view model work that
     * depends on them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The safe call leaves both IDs null when no arguments bundle was set.
        arguments?.let { jobID = it.getString("jobID") }
        arguments?.let { bookingID = it.getString("bookingID") }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment host attaches the returned view to the
        // container itself.
        val binding: View =
            inflater.inflate(R.layout.fragment_summary, container, false)

        // Each view field below is assigned only here, so touching one before onCreateView has run
        // throws. findViewById takes its type from the field, so an id whose view has another
        // class fails with a ClassCastException at this assignment.
        bookingNotesLayout = binding.findViewById(R.id.booking_notes_layout)
        bookingNotesField = binding.findViewById(R.id.booking_notes)
        scrollView = binding.findViewById(R.id.scroll_view)
        currencySymbol = binding.findViewById(R.id.currancySymbol)
        checklist_action = binding.findViewById(R.id.checklist_action)
        checklist_edit = binding.findViewById(R.id.checklist_edit_list)
        checklist_add_item = binding.findViewById(R.id.checklist_add_item)
        checklist_add_list = binding.findViewById(R.id.checklist_add_from_list)
        checklistRecycler = binding.findViewById(R.id.checklist_recycler)
        couldNotComplete = binding.findViewById(R.id.could_not_complete_button)
        jobUndertakenField = binding.findViewById(R.id.job_undertaken)
        jobDescriptionField = binding.findViewById(R.id.job_description)
        signedOffByField = binding.findViewById(R.id.signed_off_text)
        descriptionAddPhrase = binding.findViewById(R.id.add_desc_phrase_btn)
        undertakenAddPhrase = binding.findViewById(R.id.add_undertaken_phrase_btn)
        markAsComplete = binding.findViewById(R.id.mark_as_complete)
        signatureView = binding.findViewById(R.id.signature_view)
        jobLabourTotalLabel = binding.findViewById(R.id.labour_total_field_label)
        labourCallOutTotalField = binding.findViewById(R.id.labour_total_field)
        jobSuppliesTotalLabel = binding.findViewById(R.id.total_supplies_label)
        jobSuppliesTotalField = binding.findViewById(R.id.job_supplies_total_field)
        totalField = binding.findViewById(R.id.total_field)
        totalLabel = binding.findViewById(R.id.total_label)
        summaryPricingFields = binding.findViewById(R.id.summary_pricing_fields)
        summaryPricingHeader = binding.findViewById(R.id.summary_pricing_header)
        totalAmountContainer = binding.findViewById(R.id.total_amount_ex_tax_container)
        fixedPriceContainer = binding.findViewById(R.id.fixed_price_container)
        fixedPricePicker = binding.findViewById(R.id.fixed_price_picker)
        fixedPriceLabel = binding.findViewById(R.id.fixed_price_label)
        siteNotes = binding.findViewById(R.id.site_customer_notes)

        // The inflated root is returned to the host, which adds it to the container.
        return binding
    }

    /**
     * No tab name is supplied for this fragment.
     */
    override fun getTabFragmentName(): String? {
        return null
    }

    /**
     * No scroll element is exposed, although scrollView is cached above.
     */
    override fun getScrollElement(): Any? {
        return null
    }
}
