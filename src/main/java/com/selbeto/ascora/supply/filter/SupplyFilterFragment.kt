/*
 * Shows a full-screen dialog where the user picks up to two categories, their sub categories and a
 * supplier, then reports the chosen ids to a SupplyFilterListener. newInstance puts the starting
 * ids and entity type in the arguments and attaches the listener. onViewCreated copies those
 * arguments into the SupplyFilterViewModel, hides fields by user permission and entity type, fills
 * labels and hints, and wires the fields and buttons. Each field opens a SelectionDialogFragment
 * whose pick is written to both the view model and the matching text field, so the two stay in
 * step. Picking a category resets its sub category and asks the view model to build that level's
 * sub category list, which the sub category dialog later reads.
 */
package com.selbeto.ascora.supply.filter

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.R
import com.selbeto.ascora.ascobjects.IAscListElement
import com.selbeto.ascora.ascobjects.SelectionDialogFragment
import com.selbeto.ascora.db_helpers.EntityType
import com.db.entities.Kit

class SupplyFilterFragment : DialogFragment() {

    /**
     * This is set only by setFilterListener and is never stored in the arguments. A fragment the
     * system rebuilds starts with it null and closes in onViewCreated.
     */
    private var filterListener: SupplyFilterListener? = null

    /**
     * Created on first access and scoped to this fragment through ViewModelProviders with
     * SupplyFilterViewModelFactory, so every later access in this fragment returns the same
     * instance.
     */
    private val viewModel: SupplyFilterViewModel? by lazy {
        ViewModelProviders.of(this, SupplyFilterViewModelFactory())[SupplyFilterViewModel::class.java]
    }

    /**
     * onSupplyFilter receives the id of each current pick, with null for any field left empty.
     * onSupplyFilterClear is sent after the Clear button has reset the selections.
     */
    interface SupplyFilterListener {
        fun onSupplyFilter(categoryOneId: String?, subCategoryOneId: String?, categoryTwoId: String?, subCategoryTwoId: String?, supplierId: String?)
        fun onSupplyFilterClear()
    }

    companion object {
        /**
         * Each id defaults to null. A null stored with putString reads back as null in
         * onViewCreated, so that field starts empty. The listener cannot go in the Bundle, so it
         * is attached directly to the instance.
         */
        @JvmStatic
        fun newInstance(
            listener: SupplyFilterListener,
            categoryOneId: String? = null,
            subCategoryOneId: String? = null,
            categoryTwoId: String? = null,
            subCategoryTwoId: String? = null,
            supplierId: String? = null,
            entityType: EntityType = EntityType.SUPPLY
        ): SupplyFilterFragment {
            val fragment = SupplyFilterFragment()
            val args = Bundle().apply {
                putString(ARG_CATEGORY_ONE_ID, categoryOneId)
                putString(ARG_SUBCATEGORY_ONE_ID, subCategoryOneId)
                putString(ARG_CATEGORY_TWO_ID, categoryTwoId)
                putString(ARG_SUBCATEGORY_TWO_ID, subCategoryTwoId)
                putString(ARG_SUPPLIER_ID, supplierId)
                putSerializable(ARG_ENTITY_TYPE_ID, entityType)
            }
            fragment.arguments = args
            fragment.setFilterListener(listener)
            return fragment
        }

        const val ARG_CATEGORY_ONE_ID = "argCategoryOneID"
        const val ARG_SUBCATEGORY_ONE_ID = "argSubCategoryOneID"
        const val ARG_CATEGORY_TWO_ID = "argCategoryTwoID"
        const val ARG_SUBCATEGORY_TWO_ID = "argSubCategoryTwoID"
        const val ARG_SUPPLIER_ID = "argSupplierID"
        const val ARG_ENTITY_TYPE_ID = "argEntityTypeID"

        /**
         * Keeps the first kit for each kitID, in input order, because HashSet.add returns false
         * for an id already seen. For example, kits with ids A, B, A give the first A and then B.
         * The set is typed Any?, so kits with a null kitID also collapse to one. An empty input
         * returns an empty list, and the input list is not changed.
         */
        fun filterKitsForDuplicates(kits: List<Kit>): List<Kit> {
            val seenKits = hashSetOf<Any?>()
            val uniqueKits = mutableListOf<Kit>()

            for (kit in kits) {
                if (seenKits.add(kit.kitID)) {
                    uniqueKits.add(kit)
                }
            }

            return uniqueKits
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_supply_filter, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A system-recreated instance has no listener to tell the list of Apply or Clear, so it
        // closes instead of showing.
        if (filterListener == null) {
            dismissAllowingStateLoss()
            return
        }

        // Hide the category fields the current user is not allowed to see
        val user = AscoraApp.getUserApi().getCurrentUser()
        // With no current user, no category field is hidden.
        if(user != null){
            // Sub Category 1
            if(!user.canSeeSubCategory()){
                requireView().findViewById<TextView>(R.id.textSubCategory1).visibility = View.GONE
                requireView().findViewById<EditText>(R.id.editSubCategory1).visibility = View.GONE
            }
            // Category 2
            if(!user.canSeeCategoryTwo()){
                requireView().findViewById<TextView>(R.id.textCategory2).visibility = View.GONE
                requireView().findViewById<EditText>(R.id.editCategory2).visibility = View.GONE
            }
            // Sub Category 2
            if(!user.canSeeSubCategoryTwo()){
                requireView().findViewById<TextView>(R.id.textSubCategory2).visibility = View.GONE
                requireView().findViewById<EditText>(R.id.editSubCategory2).visibility = View.GONE
            }
        }

        // Pass the arguments, if there are any, to the view model
        arguments?.let { bundle ->
            viewModel?.set(
                categoryOneId = bundle.getString(ARG_CATEGORY_ONE_ID),
                subCategoryOneId = bundle.getString(ARG_SUBCATEGORY_ONE_ID),
                categoryTwoId = bundle.getString(ARG_CATEGORY_TWO_ID),
                subCategoryTwoId = bundle.getString(ARG_SUBCATEGORY_TWO_ID),
                supplierId = bundle.getString(ARG_SUPPLIER_ID),
                entityType = bundle.getSerializable(ARG_ENTITY_TYPE_ID) as EntityType
            )
        }

        // Kits have no supplier
        val entityType = viewModel?.entityType
        // This is read after set, so it reflects the entity type passed in the arguments, which is
        // SUPPLY unless the caller chose otherwise.
        if(entityType == EntityType.KIT){
            requireView().findViewById<TextView>(R.id.textSupplier).visibility = View.GONE
            requireView().findViewById<EditText>(R.id.editSupplier).visibility = View.GONE
        }

        // Update filter text fields with values from view model
        viewModel?.selectedCategoryOneId?.let {
            requireView().findViewById<EditText>(R.id.editCategory1).setText(it.label)
        }
        viewModel?.selectedCategoryTwoId?.let {
            requireView().findViewById<EditText>(R.id.editCategory2).setText(it.label)
        }
        viewModel?.selectedSubCategoryOneId?.let {
            requireView().findViewById<EditText>(R.id.editSubCategory1).setText(it.label)
        }
        viewModel?.selectedSubCategoryTwoId?.let {
            requireView().findViewById<EditText>(R.id.editSubCategory2).setText(it.label)
        }
        viewModel?.selectedSupplierId?.let {
            requireView().findViewById<EditText>(R.id.editSupplier).setText(it.label)
        }

        // Update filter category labels
        requireView().findViewById<TextView>(R.id.textCategory1).text = viewModel?.getCategoryTitle(1)
        requireView().findViewById<TextView>(R.id.textCategory2).text = viewModel?.getCategoryTitle(2)
        requireView().findViewById<TextView>(R.id.textSubCategory1).text = viewModel?.getSubCategoryTitle(1)
        requireView().findViewById<TextView>(R.id.textSubCategory2).text = viewModel?.getSubCategoryTitle(2)

        requireView().findViewById<EditText>(R.id.editCategory1).hint = "Select a ${viewModel?.getCategoryTitle(1)}"
        requireView().findViewById<EditText>(R.id.editSubCategory1).hint = "Select a ${viewModel?.getSubCategoryTitle(1)}"
        requireView().findViewById<EditText>(R.id.editCategory2).hint = "Select a ${viewModel?.getCategoryTitle(2)}"
        requireView().findViewById<EditText>(R.id.editSubCategory2).hint = "Select a ${viewModel?.getSubCategoryTitle(2)}"

        // Set on click listeners for text edits
        requireView().findViewById<EditText>(R.id.editCategory1).setOnClickListener {
            showCategoryDialog(1)
        }
        requireView().findViewById<EditText>(R.id.editSubCategory1).setOnClickListener {
            showSubCategoryDialog(1)
        }
        requireView().findViewById<EditText>(R.id.editCategory2).setOnClickListener {
            showCategoryDialog(2)
        }
        requireView().findViewById<EditText>(R.id.editSubCategory2).setOnClickListener {
            showSubCategoryDialog(2)
        }
        requireView().findViewById<EditText>(R.id.editSupplier).setOnClickListener {
            showSupplierDialog()
        }

        // Set on click listener for buttons
        requireView().findViewById<Button>(R.id.btnClear).setOnClickListener {
            clear()
            filterListener?.onSupplyFilterClear()
        }

        requireView().findViewById<Button>(R.id.btnCancel).setOnClickListener {
            dismiss()
        }

        // Each id comes from getId on the stored element, or null when nothing was picked. The
        // listener is called before dismiss.
        requireView().findViewById<Button>(R.id.btnApply).setOnClickListener {
            filterListener?.onSupplyFilter(
                categoryOneId = viewModel?.selectedCategoryOneId?.getId(),
                subCategoryOneId = viewModel?.selectedSubCategoryOneId?.getId(),
                categoryTwoId = viewModel?.selectedCategoryTwoId?.getId(),
                subCategoryTwoId = viewModel?.selectedSubCategoryTwoId?.getId(),
                supplierId = viewModel?.selectedSupplierId?.getId()
            )
            dismiss()
        }
    }

    /**
     * Resets the view model first and then blanks the five text fields, so what is shown matches
     * the emptied selections.
     */
    private fun clear() {
        viewModel?.clear()
        requireView().findViewById<EditText>(R.id.editCategory1).setText("")
        requireView().findViewById<EditText>(R.id.editCategory2).setText("")
        requireView().findViewById<EditText>(R.id.editSubCategory1).setText("")
        requireView().findViewById<EditText>(R.id.editSubCategory2).setText("")
        requireView().findViewById<EditText>(R.id.editSupplier).setText("")
    }

    /**
     * The level chooses which category pair is changed. A level other than 1 or 2 changes no
     * selection or field, but still triggers generateSubCategoryList.
     */
    private fun showCategoryDialog(level: Int) {
        val fragment = SelectionDialogFragment.newInstance(
            object : SelectionDialogFragment.DialogListListener() {
                override fun onListItemClick(element: IAscListElement): Boolean {
                    when (level) {
                        1 -> {
                            viewModel?.selectedCategoryOneId = element
                            // The old sub category belonged to the previous category, so both its
                            // stored value and its text are cleared along with the new pick.
                            viewModel?.selectedSubCategoryOneId = null
                            requireView().findViewById<EditText>(R.id.editCategory1).setText(element.getLabel())
                            requireView().findViewById<EditText>(R.id.editSubCategory1).setText("")
                        }
                        2 -> {
                            viewModel?.selectedCategoryTwoId = element
                            viewModel?.selectedSubCategoryTwoId = null
                            requireView().findViewById<EditText>(R.id.editCategory2).setText(element.getLabel())
                            requireView().findViewById<EditText>(R.id.editSubCategory2).setText("")
                        }
                    }

                    // Builds the sub category list for the chosen category id.
                    // showSubCategoryDialog later reads that list through
                    // getSubCategoryList(level).
                    viewModel?.generateSubCategoryList(level, element.getId())

                    return true
                }
            },
            viewModel?.getCategoryList(level),
            true,
            "Select ${viewModel?.getCategoryTitle(level)}"
        )
        // The picker is shown through this fragment's FragmentManager, and the tag names it as the
        // category picker.
        fragment.show(requireFragmentManager(), "SelectionDialogFragment_Category")
    }

    private fun showSubCategoryDialog(level: Int) {
        val list = viewModel?.getSubCategoryList(level)
        // A null list and an empty list each show the same toast and return without opening a
        // picker.
        if (list == null) {
            Toast.makeText(
                requireContext(),
                "No sub category available.",
                Toast.LENGTH_LONG
            ).show()
            return
        }

        if(list.size == 0){
            Toast.makeText(
                requireContext(),
                "No sub category available.",
                Toast.LENGTH_LONG
            ).show()
            return
        }

        val fragment = SelectionDialogFragment.newInstance(
            object : SelectionDialogFragment.DialogListListener() {
                // A sub category pick changes only its own level. The category and the other level
                // are left as they were.
                override fun onListItemClick(element: IAscListElement): Boolean {
                    when (level) {
                        1 -> {
                            viewModel?.selectedSubCategoryOneId = element
                            requireView().findViewById<EditText>(R.id.editSubCategory1).setText(element.getLabel())
                        }
                        2 -> {
                            viewModel?.selectedSubCategoryTwoId = element
                            requireView().findViewById<EditText>(R.id.editSubCategory2).setText(element.getLabel())
                        }
                    }

                    return true
                }
            },
            list,
            true,
            "Select ${viewModel?.getSubCategoryTitle(level)}"
        )
        fragment.show(requireFragmentManager(), "SelectionDialogFragment_SubCategory")
    }

    private fun showSupplierDialog() {
        val fragment = SelectionDialogFragment.newInstance(
            object : SelectionDialogFragment.DialogListListener() {
                override fun onListItemClick(element: IAscListElement): Boolean {
                    // The supplier pick is stored in the view model and written to the supplier
                    // field, whatever the entity type.
                    viewModel?.selectedSupplierId = element
                    requireView().findViewById<EditText>(R.id.editSupplier).setText(element.getLabel())
                    return true
                }
            },
            viewModel?.getSuppliers(),
            true,
            "Select Supplier"
        )
        fragment.show(requireFragmentManager(), "SelectionDialogFragment_Supplier")
    }

    /**
     * newInstance calls this. A fragment whose view is created while the listener is still unset
     * dismisses itself in onViewCreated.
     */
    fun setFilterListener(listener: SupplyFilterListener) {
        filterListener = listener
    }

    /**
     * The window settings are made in onStart, when the dialog window exists, and they are applied
     * again on each start.
     */
    override fun onStart() {
        super.onStart()

        // This local value shadows the DialogFragment property for the calls below, each of which
        // is skipped when there is no dialog or window.
        val dialog = dialog

        // Set a transparent background
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Make the dialog fill the screen
        dialog?.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )

        // Center the dialog
        dialog?.window?.setGravity(Gravity.CENTER)

        // Allow the dialog to be cancelled
        dialog?.setCancelable(true)
    }

}
