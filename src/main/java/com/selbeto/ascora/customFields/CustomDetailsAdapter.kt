/*
 * Feeds a RecyclerView with CustomField records, picking a layout and a cell class for each field
 * type, with larger layouts on a tablet unless displaySection is Details. createSortedList returns
 * a reordered copy and leaves the stored list alone, so its result only shows once it is passed to
 * setList; getItemCount, getItemViewType and onBindViewHolder all read that stored list. On
 * phones, or when displaySection is Details, fields are sorted by section, then column, then
 * order. Otherwise sortForTablet splits fields into three columns per section, pads the shorter
 * columns with blank CustomField objects through one of the adjustLists methods, and then
 * interleaves the columns row by row.
 */
package com.selbeto.ascora.customFields

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.selbeto.ascora.LogAsc
import com.selbeto.ascora.R
import com.selbeto.ascora.ascobjects.customField.CustomFieldDisplaySection
import com.selbeto.ascora.ascobjects.customField.CustomFieldFieldType
import com.selbeto.ascora.ascobjects.customField.DisplaySection
import com.selbeto.ascora.customFields.cells.CustomFieldBaseCell
import com.selbeto.ascora.customFields.cells.CustomFieldCheckBox
import com.selbeto.ascora.customFields.cells.CustomFieldDate
import com.selbeto.ascora.customFields.cells.CustomFieldDateTime
import com.selbeto.ascora.customFields.cells.CustomFieldDropDownList
import com.selbeto.ascora.customFields.cells.CustomFieldHeading
import com.selbeto.ascora.customFields.cells.CustomFieldMoney
import com.selbeto.ascora.customFields.cells.CustomFieldNumber
import com.selbeto.ascora.customFields.cells.CustomFieldPercentage
import com.selbeto.ascora.customFields.cells.CustomFieldRadioButtonList
import com.selbeto.ascora.customFields.cells.CustomFieldTextArea
import com.selbeto.ascora.customFields.cells.CustomFieldTextBox
import com.selbeto.ascora.customFields.cells.CustomFieldTime
import com.selbeto.ascora.customFields.cells.CustomFieldWholeNumber
import com.db.entities.CustomField
import kotlin.math.max

/**
 * entityID is passed unchanged to every bind call. isTablet and displaySection together decide
 * both the sort strategy and which layouts are inflated, and none of the three can change after
 * construction.
 */
class CustomDetailsAdapter(val entityID: String?, private val isTablet: Boolean, private val displaySection: DisplaySection?)
    : RecyclerView.Adapter<CustomFieldBaseCell>() {

    /**
     * Backing data read by every adapter callback; null means no list has been set, and
     * getItemCount reports that as zero rows.
     */
    private var list:List<CustomField>? = null

    /**
     * Replaces the reference only; no notify call is made here, so a RecyclerView that is already
     * showing rows is not told of the change by this method.
     */
    fun setList(newList: List<CustomField>) {
        list = newList
    }

    fun getList(): List<CustomField>? {
        return list
    }

    /**
     * Does not store its result: the returned list is a new reordered list, or the input itself if
     * sorting fails.
     */
    fun createSortedList(list: List<CustomField>): List<CustomField>{

        try {

            return if (isTablet && displaySection != DisplaySection.Details) {
                //tablet
                //use a lot of lists to re order order the cells in a vertical fashion.
                // Tablet works horizontaly. rather than vertically.
                // If column 3, section 'details' has 12 cells in it and column 1, section details has 2 custom details fields then it will have only column1 populated and display 12 rows
                // We will need all columns to be the same size such that values 12, 13, 14, 15, 16, 17 ect ect are on the right rows.


                sortForTablet(list)
            } else {

                //mobile
                sortForMobile(list)
            }

        } catch (e: Exception) {
            // Any exception from sorting, such as an index out of range while interleaving
            // columns, is only logged; the method then falls through and returns the input list in
            // its original order.
            LogAsc.d(e.message)
        }
        return list

    }

    /**
     * True only for a set list with no items; a null list gives false here, while getItemCount
     * gives 0 for both cases.
     */
    fun isEmpty(): Boolean {
        return list != null && list?.size == 0
    }


    /**
     * viewType is the integer produced by getItemViewType, turned back into a field type. Each
     * type gets a matching layout and a matching cell subclass, and every cell receives true as
     * its second argument exactly when usingSmallLayout is false.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomFieldBaseCell {

        // False only on a tablet outside Details mode; createSortedList applies the same test to
        // choose sortForTablet, so the large cells are paired with the row-interleaved order.
        val usingSmallLayout = !(isTablet && displaySection != DisplaySection.Details)
        // The null branches below take any viewType that fromInteger cannot map to a field type.
        val fieldType = CustomFieldFieldType.fromInteger(viewType)

        // Both when blocks cover every enum value plus null, so a new field type needs a layout in
        // each block and a cell class in the return below.
        val view = if(!usingSmallLayout) {
            //tablet
            when (fieldType) {
                CustomFieldFieldType.Heading -> {
                    LayoutInflater.from(parent.context).inflate(R.layout.custom_field_heading_large, parent, false)
                }
                CustomFieldFieldType.TextBox -> {
                    LayoutInflater.from(parent.context).inflate(R.layout.custom_field_text_box_large, parent, false)
                }
                CustomFieldFieldType.TextArea -> {
                    LayoutInflater.from(parent.context).inflate(R.layout.custom_field_text_area_large, parent, false)
                }
                CustomFieldFieldType.CheckBox -> {
                    LayoutInflater.from(parent.context).inflate(R.layout.custom_field_check_box_large, parent, false)
                }
                CustomFieldFieldType.RadioButtonList -> {
                    LayoutInflater.from(parent.context).inflate(R.layout.custom_field_radio_button_list_large, parent, false)
                }
                CustomFieldFieldType.Date -> {
                    LayoutInflater.from(parent.context).inflate(R.layout.custom_field_date_large, parent, false)
                }
                CustomFieldFieldType.DateTime -> {
                    LayoutInflater.from(parent.context).inflate(R.layout.custom_field_date_time_large, parent, false)
                }
                CustomFieldFieldType.Time -> {
                    LayoutInflater.from(parent.context).inflate(R.layout.custom_field_time_large, parent, false)
                }
                CustomFieldFieldType.Money -> {
                    LayoutInflater.from(parent.context).inflate(R.layout.custom_field_money_large, parent, false)
                }
                CustomFieldFieldType.Percentage -> {
                    LayoutInflater.from(parent.context).inflate(R.layout.custom_field_percentage_large, parent, false)
                }
                CustomFieldFieldType.Number -> {
                    LayoutInflater.from(parent.context).inflate(R.layout.custom_field_number_large, parent, false)
                }
                CustomFieldFieldType.WholeNumber -> {
                    LayoutInflater.from(parent.context).inflate(R.layout.custom_field_whole_number_large, parent, false)
                }
                CustomFieldFieldType.DropDownList -> {
                    LayoutInflater.from(parent.context).inflate(R.layout.custom_field_drop_down_list_large, parent, false)
                }
                // An unmapped type uses the plain heading layout here, the same one the phone
                // branch uses.
                null -> {
                    LayoutInflater.from(parent.context).inflate(R.layout.custom_field_heading, parent, false)
                }
            }
        } else {
            //phone
            when (fieldType) {
                CustomFieldFieldType.Heading -> {
                    LayoutInflater.from(parent.context).inflate(R.layout.custom_field_heading, parent, false)
                }
                CustomFieldFieldType.TextBox -> {
                    LayoutInflater.from(parent.context).inflate(R.layout.custom_field_text_box, parent, false)
                }
                CustomFieldFieldType.TextArea -> {
                    LayoutInflater.from(parent.context).inflate(R.layout.custom_field_text_area, parent, false)
                }
                CustomFieldFieldType.CheckBox -> {
                    LayoutInflater.from(parent.context).inflate(R.layout.custom_field_check_box, parent, false)
                }
                CustomFieldFieldType.RadioButtonList -> {
                    LayoutInflater.from(parent.context).inflate(R.layout.custom_field_radio_button_list, parent, false)
                }
                CustomFieldFieldType.Date -> {
                    LayoutInflater.from(parent.context).inflate(R.layout.custom_field_date, parent, false)
                }
                CustomFieldFieldType.DateTime -> {
                    LayoutInflater.from(parent.context).inflate(R.layout.custom_field_date_time, parent, false)
                }
                CustomFieldFieldType.Time -> {
                    LayoutInflater.from(parent.context).inflate(R.layout.custom_field_time, parent, false)
                }
                CustomFieldFieldType.Money -> {
                    LayoutInflater.from(parent.context).inflate(R.layout.custom_field_money, parent, false)
                }
                CustomFieldFieldType.Percentage -> {
                    LayoutInflater.from(parent.context).inflate(R.layout.custom_field_percentage, parent, false)
                }
                CustomFieldFieldType.Number -> {
                    LayoutInflater.from(parent.context).inflate(R.layout.custom_field_number, parent, false)
                }
                CustomFieldFieldType.WholeNumber -> {
                    LayoutInflater.from(parent.context).inflate(R.layout.custom_field_whole_number, parent, false)
                }
                CustomFieldFieldType.DropDownList -> {
                    LayoutInflater.from(parent.context).inflate(R.layout.custom_field_drop_down_list, parent, false)
                }
                null -> {
                    LayoutInflater.from(parent.context).inflate(R.layout.custom_field_heading, parent, false)
                }
            }
        }

        // The cell class follows the field type alone; the layout choice above already decided
        // large versus small.
        return when (fieldType) {
            CustomFieldFieldType.Heading -> CustomFieldHeading(view, !usingSmallLayout)
            CustomFieldFieldType.TextBox -> CustomFieldTextBox(view, !usingSmallLayout)
            CustomFieldFieldType.TextArea -> CustomFieldTextArea(view, !usingSmallLayout)
            CustomFieldFieldType.CheckBox -> CustomFieldCheckBox(view, !usingSmallLayout)
            CustomFieldFieldType.RadioButtonList -> CustomFieldRadioButtonList(view, !usingSmallLayout)
            CustomFieldFieldType.Date -> CustomFieldDate(view, !usingSmallLayout)
            CustomFieldFieldType.DateTime -> CustomFieldDateTime(view, !usingSmallLayout)
            CustomFieldFieldType.Time -> CustomFieldTime(view, !usingSmallLayout)
            CustomFieldFieldType.Money -> CustomFieldMoney(view, !usingSmallLayout)
            CustomFieldFieldType.Percentage -> CustomFieldPercentage(view, !usingSmallLayout)
            CustomFieldFieldType.Number -> CustomFieldNumber(view, !usingSmallLayout)
            CustomFieldFieldType.WholeNumber -> CustomFieldWholeNumber(view, !usingSmallLayout)
            CustomFieldFieldType.DropDownList -> CustomFieldDropDownList(view, !usingSmallLayout)
            // Fallback holder for unmapped types: the base cell with an empty onValueUpdated
            // override.
            null -> object : CustomFieldBaseCell(view, !usingSmallLayout){
                override fun onValueUpdated() {}
            }
        }
    }

    override fun getItemCount(): Int {
        return if(list != null) list!!.size else 0
    }

    /**
     * Every stored entry is bound with the adapter's entityID, including the blank padding entries
     * that sortForTablet inserts; ?.let only skips a null element.
     */
    override fun onBindViewHolder(holder: CustomFieldBaseCell, position: Int) {

        if(list != null) {
            list!![position]?.let { holder.bind(it, entityID) }
        }

    }

    /**
     * The record's integer fieldType is used directly as the view type, so RecyclerView reuses a
     * holder only for rows of the same field type; a missing list or a null fieldType maps to 0.
     */
    override fun getItemViewType(position: Int): Int {
        if(list != null) {
            return list!![position]?.fieldType?: 0
        }
        return 0
    }

    private fun sortForMobile(list: List<CustomField>): List<CustomField> {
        // Sorts by displaySection first, then displayColumn, then displayOrder, each ascending;
        // sortedWith is stable, so fields equal on all three keys keep their input order. Example:
        // (section 1, column 0, order 5) comes before (section 1, column 2, order 0), because
        // column is compared before order.
        val sortedList = list.sortedWith(compareBy(CustomField::getDisplaySection, CustomField::getDisplayColumn, CustomField::getDisplayOrder))
        return sortedList
    }

    /**
     * Builds a row-major order for a three-column display: each row holds one field from column 0,
     * 1 and 2 of the same section, with all Details rows first and CustomDetails rows after.
     * Fields whose section is neither of these, or whose displayColumn is outside 0 to 2, are left
     * out of the result.
     */
    private fun sortForTablet(list: List<CustomField>): List<CustomField> {
        //tablet
        //use a lot of lists to re order order the cells in a vertical fashion.
        // Tablet works horizontaly. rather than vertically.
        // If column 3, section 'details' has 12 cells in it and column 1, section details has 2 custom details fields then it will have only column1 populated and display 12 rows
        // We will need all columns to be the same size such that values 12, 13, 14, 15, 16, 17 ect ect are on the right rows.

        if(list.isEmpty()){
            // Empty input returns a new empty list straight away, before any bucketing.
            return emptyList()
        }

        //create each list of columns
        val detailsColumn1 = ArrayList<CustomField>()

        for (field in list){
            // This loop collects Details fields from column 0. Columns 1 and 2 are collected,
            // already sorted by displayOrder, into detailsColumn2 and detailsColumn3 below.
            if(field.displayColumn == 0 && field.displaySection == CustomFieldDisplaySection.Details.value){
                detailsColumn1.add(field)
            }
        }

        // Same test as the loop above, written as filter plus sort; wrapping the result in an
        // ArrayList lets the adjust methods append padding to it.
        val detailsColumn2 = ArrayList(list.filter { it.displayColumn == 1 && it.displaySection == CustomFieldDisplaySection.Details.value }.sortedWith(compareBy(CustomField::getDisplayOrder)))
        val detailsColumn3 = ArrayList(list.filter { it.displayColumn == 2 && it.displaySection == CustomFieldDisplaySection.Details.value }.sortedWith(compareBy(CustomField::getDisplayOrder)))

        val customDetailsColumn1 = ArrayList<CustomField>()

        // This loop and the two after it bucket CustomDetails fields by column in input order;
        // they are sorted by displayOrder further down.
        for (field in list){
            if(field.displayColumn == 0 && field.displaySection == CustomFieldDisplaySection.CustomDetails.value){
                customDetailsColumn1.add(field)
            }
        }

        val customDetailsColumn2 = ArrayList<CustomField>()
        for (field in list){
            if(field.displayColumn == 1 && field.displaySection == CustomFieldDisplaySection.CustomDetails.value){
                customDetailsColumn2.add(field)
            }
        }

        val customDetailsColumn3 = ArrayList<CustomField>()
        for (field in list){
            if(field.displayColumn == 2 && field.displaySection == CustomFieldDisplaySection.CustomDetails.value){
                customDetailsColumn3.add(field)
            }
        }

        // These sorted copies are new lists, and from here on only they and detailsColumn2/3 are
        // read, so padding has to go into these objects for the interleaving loops to see it.
        val sortedDetailsColumn1 = ArrayList(detailsColumn1.sortedWith(compareBy(CustomField::getDisplayOrder)))
        val sortedCustomDetailsColumn1 = ArrayList(customDetailsColumn1.sortedWith(compareBy(CustomField::getDisplayOrder)))
        val sortedCustomDetailsColumn2 = ArrayList(customDetailsColumn2.sortedWith(compareBy(CustomField::getDisplayOrder)))
        val sortedCustomDetailsColumn3 = ArrayList(customDetailsColumn3.sortedWith(compareBy(CustomField::getDisplayOrder)))


        //re-jig the columns so they all have the same number of rows
        when(displaySection) {

            // Pads only the Details columns; the CustomDetails columns keep their sorted lengths.
            DisplaySection.Details -> {
                //System
                adjustListsForDetails(sortedDetailsColumn1, detailsColumn2, detailsColumn3)
            }

            // Pads each section separately, so Details and CustomDetails each get their own row
            // count.
            DisplaySection.Both -> {
                adjustListsForBoth(
                    sortedDetailsColumn1,
                    detailsColumn2,
                    detailsColumn3,
                    sortedCustomDetailsColumn1,
                    sortedCustomDetailsColumn2,
                    sortedCustomDetailsColumn3
                )
            }
            else -> {
                // Any other section, null included, pads only the CustomDetails columns and leaves
                // the Details columns at their natural lengths.
                adjustListsForCustomDetails(sortedCustomDetailsColumn1, sortedCustomDetailsColumn2, sortedCustomDetailsColumn3)
            }

        }




        //now reform the original list

        val newList =  ArrayList<CustomField>()

        //Add System details first
        var i = 0
        // Each pass appends one row of three. The loop ends once every Details entry is in
        // newList, which needs the three columns to be equal in length; if they differ, get throws
        // and createSortedList falls back to the unsorted input. Example: Details columns of 2, 12
        // and 0 padded to 12 each give 12 passes and 36 entries, with the first column's two real
        // fields at indexes 0 and 3.
        while (newList.size != sortedDetailsColumn1.size + detailsColumn2.size + detailsColumn3.size){
            newList.add(sortedDetailsColumn1.get(i))
            newList.add(detailsColumn2.get(i))
            newList.add(detailsColumn3.get(i))
            i += 1
        }

        //now add the custom fields
        val size = newList.size
        // j restarts at 0 because the custom columns are indexed on their own; size keeps the
        // Details count so the target below counts only the custom entries added on top of it.
        var j = 0
        // Same equal-length rule as the Details loop; if all custom columns are empty, the target
        // equals size and no pass runs.
        while (newList.size != sortedCustomDetailsColumn1.size + size + sortedCustomDetailsColumn2.size + sortedCustomDetailsColumn3.size){
            newList.add(sortedCustomDetailsColumn1.get(j))
            newList.add(sortedCustomDetailsColumn2.get(j))
            newList.add(sortedCustomDetailsColumn3.get(j))
            j += 1
        }

        // Row length is always three, so entry k belongs to row k / 3 and column k % 3.
        return newList
    }

    /**
     * Makes the three CustomDetails columns the same length by appending blank CustomField()
     * entries to each shorter column until it reaches the longest column's size. Example: sizes 3,
     * 1 and 0 give maxItems 3, so two blanks go into the second column and three into the third.
     * When all three are empty, nothing is added.
     */
    private fun adjustListsForCustomDetails(customDetailsColumn1: ArrayList<CustomField>, customDetailsColumn2: ArrayList<CustomField>, customDetailsColumn3: ArrayList<CustomField>) {
        if(customDetailsColumn1.size != 0 || customDetailsColumn2.size != 0 || customDetailsColumn3.size != 0) {
            //pad the shorter columns with empty custom fields
            val maxItems = max(customDetailsColumn1.size, max(customDetailsColumn2.size, customDetailsColumn3.size))

            //Custom details - column 1
            var orderValue = if(customDetailsColumn1.isEmpty()){
                0
            } else
                customDetailsColumn1.last().displayOrder + 1

            // != is enough to stop the loop, because maxItems is the largest of the three sizes
            // and no column can start above it.
            while (customDetailsColumn1.size != maxItems) {
                //add dummy cell
                val dummyCell = CustomField().apply {
                    displayColumn = 0
                    displaySection = CustomFieldDisplaySection.CustomDetails.value
                    displayOrder = orderValue
                    orderValue += 1
                }
                customDetailsColumn1.add(CustomField())
            }

            //Custom details - column 2
            orderValue = if(customDetailsColumn2.isEmpty()){
                0
            } else
                customDetailsColumn2.last().displayOrder + 1
            // Column 2 pads to the same maxItems as column 1, so all three end equal.
            while (customDetailsColumn2.size != maxItems) {
                //add dummy cell
                val dummyCell = CustomField().apply {
                    displayColumn = 1
                    displaySection = CustomFieldDisplaySection.CustomDetails.value
                    displayOrder = orderValue
                    orderValue += 1
                }
                customDetailsColumn2.add(CustomField())
            }

            //Custom details - column 3
            orderValue = if(customDetailsColumn3.isEmpty()) 0 else customDetailsColumn3.last().displayOrder + 1
            // After this loop all three lists have maxItems entries, which the CustomDetails
            // interleaving loop in sortForTablet relies on.
            while (customDetailsColumn3.size != maxItems) {
                //add dummy cell
                val dummyCell = CustomField().apply {
                    displayColumn = 2
                    displaySection = CustomFieldDisplaySection.CustomDetails.value
                    displayOrder = orderValue
                    orderValue += 1
                }
                customDetailsColumn3.add(CustomField())
            }
        }
    }


    /**
     * Same padding as adjustListsForCustomDetails, applied to the Details section. The longest
     * of the three columns sets maxItems.
     */
    private fun adjustListsForDetails(detailsColumn1: ArrayList<CustomField>, detailsColumn2: ArrayList<CustomField>, detailsColumn3: ArrayList<CustomField>) {
        // The lists are changed in place, so the caller's references hold the padding once this
        // returns.
        if(detailsColumn1.size != 0 || detailsColumn2.size != 0 || detailsColumn3.size != 0) {
            //pad the shorter columns with empty custom fields
            val maxItems = max(detailsColumn1.size, max(detailsColumn2.size, detailsColumn3.size))

            //System - column 1
            var orderValue = if(detailsColumn1.isEmpty()){
                0
            } else
                detailsColumn1.last().displayOrder + 1
            while (detailsColumn1.size != maxItems) {
                //add dummy cell
                val dummyCell = CustomField().apply {
                    displayColumn = 0
                    displaySection = CustomFieldDisplaySection.Details.value
                    displayOrder = orderValue
                    orderValue += 1
                }
                detailsColumn1.add(CustomField())
            }

            //System - column 2
            orderValue = if(detailsColumn2.isEmpty()){
                0
            } else
                detailsColumn2.last().displayOrder + 1
            while (detailsColumn2.size != maxItems) {
                //add dummy cell
                val dummyCell = CustomField().apply {
                    displayColumn = 1
                    displaySection = CustomFieldDisplaySection.Details.value
                    displayOrder = orderValue
                    orderValue += 1
                }
                detailsColumn2.add(CustomField())
            }

            //System - column 3
            orderValue = if(detailsColumn3.isEmpty()) 0 else detailsColumn3.last().displayOrder + 1
            while (detailsColumn3.size != maxItems) {
                //add dummy cell
                val dummyCell = CustomField().apply {
                    displayColumn = 2
                    displaySection = CustomFieldDisplaySection.Details.value
                    displayOrder = orderValue
                    orderValue += 1
                }
                detailsColumn3.add(CustomField())
            }
        }
    }

    /**
     * Pads the Details columns and then the CustomDetails columns, each to its own maxItems, so
     * the longest column in one section never lengthens the other. Example: Details sizes 2, 12, 0
     * and CustomDetails sizes 1, 0, 0 give 12 Details rows and 1 CustomDetails row, 39 entries in
     * total after interleaving.
     */
    private fun adjustListsForBoth(detailsColumn1: ArrayList<CustomField>, detailsColumn2: ArrayList<CustomField>, detailsColumn3: ArrayList<CustomField>,
                                   customDetailsColumn1: ArrayList<CustomField>, customDetailsColumn2: ArrayList<CustomField>, customDetailsColumn3: ArrayList<CustomField>) {
        //Details

        //pad the shorter columns with empty custom fields
        if(detailsColumn1.size != 0 || detailsColumn2.size != 0 || detailsColumn3.size != 0) {
            // The surrounding check means a section with no fields at all gets no blank rows.
            val maxItems = max(detailsColumn1.size, max(detailsColumn2.size, detailsColumn3.size))

            //System - column 1
            var orderValue = if(detailsColumn1.isEmpty()){
                0
            } else
                detailsColumn1.last().displayOrder + 1
            while (detailsColumn1.size != maxItems) {
                //add dummy cell
                val dummyCell = CustomField().apply {
                    displayColumn = 0
                    displaySection = CustomFieldDisplaySection.Details.value
                    displayOrder = orderValue
                    orderValue += 1
                }
                detailsColumn1.add(CustomField())
            }

            //System - column 2
            orderValue = if(detailsColumn2.isEmpty()){
                0
            } else
                detailsColumn2.last().displayOrder + 1
            while (detailsColumn2.size != maxItems) {
                //add dummy cell
                val dummyCell = CustomField().apply {
                    displayColumn = 1
                    displaySection = CustomFieldDisplaySection.Details.value
                    displayOrder = orderValue
                    orderValue += 1
                }
                detailsColumn2.add(CustomField())
            }

            //System - column 3
            orderValue = if(detailsColumn3.isEmpty()) 0 else detailsColumn3.last().displayOrder + 1
            while (detailsColumn3.size != maxItems) {
                //add dummy cell
                val dummyCell = CustomField().apply {
                    displayColumn = 2
                    displaySection = CustomFieldDisplaySection.Details.value
                    displayOrder = orderValue
                    orderValue += 1
                }
                detailsColumn3.add(CustomField())
            }
        }

        //customDetails

        if(customDetailsColumn1.size != 0 || customDetailsColumn2.size != 0 || customDetailsColumn3.size != 0) {
            //pad the shorter columns with empty custom fields
            val maxItems = max(customDetailsColumn1.size, max(customDetailsColumn2.size, customDetailsColumn3.size))

            //Custom details - column 1
            var orderValue =if(customDetailsColumn1.isEmpty()){
                0
            } else
                customDetailsColumn1.last().displayOrder + 1
            // Same padding as the Details block above, applied to the custom columns with their
            // own maxItems.
            while (customDetailsColumn1.size != maxItems) {
                //add dummy cell
                val dummyCell = CustomField().apply {
                    displayColumn = 0
                    displaySection = CustomFieldDisplaySection.CustomDetails.value
                    displayOrder = orderValue
                    orderValue += 1
                }
                customDetailsColumn1.add(CustomField())
            }

            //Custom details - column 2
            orderValue = if(customDetailsColumn2.isEmpty()){
                0
            } else
                customDetailsColumn2.last().displayOrder + 1
            while (customDetailsColumn2.size != maxItems) {
                //add dummy cell
                val dummyCell = CustomField().apply {
                    displayColumn = 1
                    displaySection = CustomFieldDisplaySection.CustomDetails.value
                    displayOrder = orderValue
                    orderValue += 1
                }
                customDetailsColumn2.add(CustomField())
            }

            //Custom details - column 3
            orderValue = if(customDetailsColumn3.isEmpty()) 0 else customDetailsColumn3.last().displayOrder + 1
            while (customDetailsColumn3.size != maxItems) {
                //add dummy cell
                val dummyCell = CustomField().apply {
                    displayColumn = 2
                    displaySection = CustomFieldDisplaySection.CustomDetails.value
                    displayOrder = orderValue
                    orderValue += 1
                }
                customDetailsColumn3.add(CustomField())
            }
        }
    }

}
