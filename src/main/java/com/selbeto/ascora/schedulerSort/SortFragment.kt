/*
 * Shows a bottom sheet where the user picks a sort key and an order, and highlights the current
 * choice of each. Taps send choices to a fragment-scoped SortViewModel, whose LiveData observers
 * repaint the grey highlight. Apply calls apply() and closes the sheet; Cancel only closes it.
 * When the sheet stops, the hosting ASCActivity gets onSortUpdated() if the view model reports
 * modified values. Views are looked up in onCreateView, which must run before the observers fire
 * and before onViewCreated attaches listeners.
 */
package com.selbeto.ascora.schedulerSort

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.selbeto.ascora.ASCActivity
import com.selbeto.ascora.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class SortFragment : BottomSheetDialogFragment() {

    // Globals
    private lateinit var viewModel: SortViewModel

    private lateinit var sortByBtn: TextView
    private lateinit var dateBtn: TextView
    private lateinit var distanceBtn: TextView
    private lateinit var orderByBtn: TextView
    private lateinit var ascendingBtn: TextView
    private lateinit var descendingBtn: TextView
    private lateinit var sortByLayout: LinearLayout
    private lateinit var orderByLayout: LinearLayout
    private lateinit var cancelBtn: TextView
    private lateinit var applyBtn: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so selections survive a configuration change but are not shared
        // with the activity or with other fragments.
        viewModel = ViewModelProviders.of(this)[SortViewModel::class.java]

        // Update radio buttons to display which is checked
        viewModel.orderBy.observe(this, Observer { order ->
            context?.let {
                // Observers are registered in onCreate, before the buttons exist. LiveData only
                // delivers once the fragment is started, which is after onCreateView has set the
                // lateinit views. A null order clears both highlights.
                when (order) {
                    Order.Ascending -> {
                        ascendingBtn.background = ContextCompat.getDrawable(it, R.color.light_grey)
                        descendingBtn.background = ContextCompat.getDrawable(it, R.color.transparent)
                    }
                    Order.Descending-> {
                        ascendingBtn.background = ContextCompat.getDrawable(it, R.color.transparent)
                        descendingBtn.background = ContextCompat.getDrawable(it, R.color.light_grey)
                    }
                    else -> {
                        ascendingBtn.background = ContextCompat.getDrawable(it, R.color.transparent)
                        descendingBtn.background = ContextCompat.getDrawable(it, R.color.transparent)
                    }
                }
            }
        })
        viewModel.sortBy.observe(this, Observer { sort ->
            context?.let {
                // The sort key uses the same scheme: the chosen button gets light_grey, the other
                // gets transparent, and null clears both.
                when (sort) {
                    Sort.Date -> {
                        distanceBtn.background = ContextCompat.getDrawable(it, R.color.transparent)
                        dateBtn.background = ContextCompat.getDrawable(it, R.color.light_grey)
                    }
                    Sort.Distance -> {
                        distanceBtn.background = ContextCompat.getDrawable(it, R.color.light_grey)
                        dateBtn.background = ContextCompat.getDrawable(it, R.color.transparent)
                    }
                    else -> {
                        distanceBtn.background = ContextCompat.getDrawable(it, R.color.transparent)
                        dateBtn.background = ContextCompat.getDrawable(it, R.color.transparent)
                    }
                }
            }
        })

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Every lateinit view is assigned here. Touching one earlier throws
        // UninitializedPropertyAccessException.
        val view = inflater.inflate(R.layout.sort_fragment, container, false)
        sortByBtn = view.findViewById(R.id.sort_by_btn)
        dateBtn = view.findViewById(R.id.sort_by_date)
        distanceBtn = view.findViewById(R.id.sort_by_distance)

        orderByBtn = view.findViewById(R.id.order_by_btn)
        ascendingBtn = view.findViewById(R.id.order_by_asc)
        descendingBtn = view.findViewById(R.id.order_by_desc)

        sortByLayout = view.findViewById(R.id.sort_by_layout)
        orderByLayout = view.findViewById(R.id.order_by_layout)

        cancelBtn = view.findViewById(R.id.cancel_btn)
        applyBtn = view.findViewById(R.id.apply_filters_btn)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {


        // dismissAllowingStateLoss closes the sheet even after state has been saved, instead of
        // throwing.
        cancelBtn.setOnClickListener {
            // Close fragment
            dismissAllowingStateLoss()
        }

        // apply() runs before dismissal, so it has finished by the time onStop checks
        // hasModifiedValues().
        applyBtn.setOnClickListener {
            // Update values
            viewModel.apply()

            // Close fragment
            dismissAllowingStateLoss()
        }

        // Taps only send the choice to the view model. The sortBy and orderBy observers then move
        // the highlight.
        dateBtn.setOnClickListener {
            viewModel.updateSort(Sort.Date)
        }

        distanceBtn.setOnClickListener {
            viewModel.updateSort(Sort.Distance)
        }

        ascendingBtn.setOnClickListener {
            viewModel.updateOrder(Order.Ascending)
        }

        descendingBtn.setOnClickListener {
            viewModel.updateOrder(Order.Descending)
        }
    }

    override fun onStop() {
        super.onStop()

        // onStop also runs after Cancel or when the app goes to the background. The activity is
        // therefore notified only when the view model reports changes and the host is an
        // ASCActivity.
        if (viewModel.hasModifiedValues() && activity != null && activity is ASCActivity) {
            (activity as ASCActivity).onSortUpdated()
        }
    }

    companion object {

        /**
         * Builds the fragment with no arguments bundle, so all its state comes from the view
         * model.
         */
        fun newInstance(): SortFragment {
            return SortFragment()
        }
    }

}
