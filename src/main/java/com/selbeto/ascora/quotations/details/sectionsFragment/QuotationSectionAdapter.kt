/*
 * Displays a list of Quotation sections in a RecyclerView and supports text filtering, bulk check
 * selection, drag reordering and picking sections to delete. The full data set lives in list;
 * updateList rebuilds filteredList from it, and every adapter position and bound row refers to
 * filteredList. The bulk check state is stored on each Quotation through setIsChecked and is
 * reported through eventListener. Sections picked in delete mode are kept in deleteJobs and
 * reported through quoteSectionListener. Dragging a row swaps the displayOrder of two sections and
 * saves both through the quotation API.
 */
package com.selbeto.ascora.quotations.details.sectionsFragment

import android.graphics.Color
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.R
import com.selbeto.ascora.ascobjects.DragAndDrop.ItemTouchHelperAdapter
import com.selbeto.ascora.ascobjects.DragAndDrop.ItemTouchHelperViewHolder
import com.selbeto.ascora.ascobjects.DragAndDrop.OnStartDragListener
import com.selbeto.ascora.utils.AscUtils
import com.db.entities.Quotation

/**
 * list is the unfiltered source. filteredList holds references to the same Quotation objects, so
 * changes to displayOrder or check state made through either list show up in both.
 */
class QuotationSectionAdapter (
        var list: List<Quotation> = ArrayList(),
        var eventListener: QuotationSectionEventListener,
        private val onStartDragListener: OnStartDragListener,
        val quoteSectionListener: QuoteSectionListener? =null
) : RecyclerView.Adapter<QuotationSectionAdapter.SectionHolder>(), ItemTouchHelperAdapter{
    /**
     * Starts as an unsorted copy of list, so rows appear in displayOrder only after the first
     * updateList call.
     */
    private var filteredList: MutableList<Quotation>? = null
    /**
     * Holds the last non-blank search text, or null when no filter is active, so that setNewList
     * can apply the same filter to new data.
     */
    private var filteredText: String? = null
    private var deleteMode=false
    /**
     * Sections picked while delete mode is on. Entries are matched by quotationID, not by object
     * identity.
     */
    private var deleteJobs:MutableList<Quotation> = ArrayList()

    init {
        filteredList = list.toMutableList()
    }

    /**
     * deleteJobs is cleared both when delete mode turns on and when it turns off. No notify is
     * sent here, so the delete boxes change visibility only when rows are next bound.
     */
    fun setDeleteMode(mode:Boolean){
        this.deleteMode=mode
        deleteJobs.clear()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SectionHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.job_item, parent, false)
        return SectionHolder(view)
    }

    override fun getItemCount(): Int {
        // Returns 0 when filteredList is null.
        return filteredList?.size ?: 0
    }

    override fun onBindViewHolder(holder: SectionHolder, position: Int) {
        filteredList?.let {
            val section=it[position]
            holder.bind(section)
        }
    }

    /**
     * Keeps the current filter text. A null newList re-filters the existing list.
     */
    fun setNewList(newList:List<Quotation>?){
        updateList(this.filteredText,newList)
    }

    /**
     * A null newList keeps the current list. With blank text, every section is shown. Otherwise
     * filteredList is rebuilt from the sections where number, siteCustomerName, address or name
     * contains the text, ignoring case. For example, "main" matches the address "12 Main St".
     */
    fun updateList(newText:String?,newList:List<Quotation>?){
        this.list=newList?:this.list

        if(newText.isNullOrBlank()){
            this.filteredList = list.toMutableList()
            this.filteredText=null
        }else{
            // filteredList is cleared and refilled in place rather than replaced.
            this.filteredList?.clear()

            this.list.forEach {section ->
                listOf(section.number,section.siteCustomerName,section.address,section.name).any {
                    // Null fields and fields that AscUtils.isEmpty reports as empty never match.
                    if(it!=null && !AscUtils.isEmpty(it)){
                       val match= it.lowercase().contains(newText.lowercase())
                        if(match){
                            this.filteredList?.add(section)
                            return@any true
                        }
                        return@any false
                    }
                    return@any false
                }
            }
            this.filteredText=newText
        }
        this.filteredList?.let {
            if(it.size>1){
                // sortBy is stable, so sections with equal displayOrder keep their filtered order,
                // and a null displayOrder sorts before any value.
                it.sortBy { section: Quotation-> section.displayOrder }
            }
        }

        // A filter or list change can add, remove and reorder rows at once, so the whole list is
        // refreshed.
        notifyDataSetChanged()
    }

    /**
     * Checks every section in list, including any that the current filter hides. It is reached
     * only through toggleSelect.
     */
    private fun selectAll(){
        list.forEach{
            it.setIsChecked(true)
        }
        notifyDataSetChanged()
    }

    fun selectNone(){
        list.forEach{
            it.setIsChecked(false)
        }
        notifyDataSetChanged()
    }

    /**
     * Checks the full list, not just the visible rows, and returns true when the list is empty.
     */
    fun allItemsSelected():Boolean{
        list.forEach{
            if(!it.isChecked()){
                return false
            }
        }
        return true
    }

    /**
     * Returns false when the list is empty.
     */
    fun hasItemSelected():Boolean{
        list.forEach{
            if(it.isChecked()){
                return true
            }
        }
        return false
    }

    /**
     * If every section is already checked, all are cleared. A partial selection or no selection
     * becomes a full selection. The listener is notified once after the change.
     */
    fun toggleSelect(){
        if(allItemsSelected()==true){
            selectNone()
        }else{
            selectAll()
        }
        eventListener.onItemChecked()
    }

    /**
     * Swaps the displayOrder values of the two sections and saves both, then swaps the rows so
     * that position order stays the same as sort order. For example, moving position 2 (order 5)
     * onto position 3 (order 7) gives the section from position 2 order 7 and the other section
     * order 5.
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        synchronized(this){
            val section1=this.filteredList?.get(fromPosition)
            val section2=this.filteredList?.get(toPosition)
            val order1=section1?.displayOrder
            section1?.displayOrder=section2?.displayOrder
            section2?.displayOrder=order1
            AscoraApp.getQuotationApi().updateQuotation(section1)
            AscoraApp.getQuotationApi().updateQuotation(section2)
            if(section1!=null && section2!=null){
                // Only filteredList is reordered. The next updateList call sorts on the new
                // displayOrder values, so the order in list does not need to change.
                this.filteredList?.set(fromPosition,section2)
                this.filteredList?.set(toPosition,section1)
                notifyItemMoved(fromPosition,toPosition)
            }
        }
        return true
    }
    override fun onItemDismiss(position: Int) {

    }

    /**
     * Uses the job_item layout. init hides the booking-only parts once per holder, and bind fills
     * in the per-section data each time the holder is reused.
     */
    inner class SectionHolder(itemView: View) : RecyclerView.ViewHolder(itemView), ItemTouchHelperViewHolder {
        private var jobNumber: TextView? = null
        private var jobTime: TextView? = null
        private var bookingImage: ImageView? = null
        private var jobCompanyName: TextView? = null
        private var jobSuburb: TextView? = null
        private var jobAddress: TextView? = null
        private var jobSummary: TextView? = null
        private var jobHeader: View? = null
        private var jobSectionName: TextView? = null
        private var bookingNote: TextView? = null
        private var dayNumberField: TextView? = null
        private var dayField: TextView? = null
        private var timeField: TextView? = null
        private var yearField: TextView? = null
        private var phoneField: TextView? = null
        private var mobileField: TextView? = null
        private var leftBorder: View? = null
        private var jobType: TextView? = null
        private var background: View? = null
        private var checkBox: CheckBox? = null
        /**
         * This is the delete-mode box (checkboxDelete). It is separate from checkBox, which shows
         * the bulk check state stored on the Quotation.
         */
        val checkbox:CheckBox
        private var handler: ImageView? = null

        init {
            checkbox= itemView.findViewById(R.id.checkboxDelete)
            handler= itemView.findViewById(R.id.handle)
            bookingImage = itemView.findViewById(R.id.icon)
            jobNumber= itemView.findViewById(R.id.jobNumber)
            jobTime=itemView.findViewById(R.id.jobTime)
            jobCompanyName = itemView.findViewById(R.id.jobCompanyName)
            jobSuburb = itemView.findViewById(R.id.jobSuburb)
            jobAddress = itemView.findViewById(R.id.jobAddress)
            jobSummary = itemView.findViewById(R.id.jobSummary)
            jobHeader = itemView.findViewById(R.id.jobHeader)
            jobSectionName = itemView.findViewById(R.id.sectionName)
            bookingNote = itemView.findViewById(R.id.bookingNote)
            dayNumberField= itemView.findViewById(R.id.day_number_label)
            dayField=itemView.findViewById(R.id.day_label)
            timeField=itemView.findViewById(R.id.time_label)
            yearField=itemView.findViewById(R.id.year_label)
            phoneField=itemView.findViewById(R.id.phoneField)
            mobileField=itemView.findViewById(R.id.mobileField)
            leftBorder=itemView.findViewById(R.id.left_border_view)
            checkBox=itemView.findViewById(R.id.checkbox)
            jobType=itemView.findViewById(R.id.job_type)
            background=itemView.findViewById(R.id.background )

            // This local variable shadows the timeField property, so the line that sets text to
            // "---" below targets the time_label TextView, not this layout.
            val timeField=itemView.findViewById<LinearLayout>(R.id.job_time_layout)
            timeField.visibility= View.GONE
            bookingNote?.visibility=View.GONE
            this.bookingImage?.setImageResource(R.drawable.icon_quote)
            this.checkBox?.visibility=View.VISIBLE
            this.handler?.visibility=View.VISIBLE
            // Dragging starts on ACTION_DOWN. Returning false leaves the touch unconsumed, so the
            // handle still receives the event.
            this.handler?.setOnTouchListener(object :View.OnTouchListener{
                override fun onTouch(view: View?, event: MotionEvent): Boolean {
                    if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                        onStartDragListener.onStartDrag(this@SectionHolder)
                    }
                    return false
                }
            })
            this.dayField?.text=""
            this.dayNumberField?.text=""
            this.yearField?.text=""
            this.timeField?.text="---"
            this.jobSectionName?.visibility=View.GONE
        }

        fun bind(section: Quotation) {
            // The status color is applied to the header, address, company name, section name and
            // left border. The background color comes separately from the job type.
            val color= AscoraApp.getBookingApi().getColorForBooking(section.jobStatus,itemView.context)
            jobHeader?.setBackgroundColor(color)
            jobAddress?.setTextColor(color)
            jobCompanyName?.setTextColor(color)
            jobSectionName?.setTextColor(color)
            leftBorder?.setBackgroundColor(color)
            jobType?.text=""
            this.background?.setBackgroundColor(AscoraApp.getJobTypeApi().getColorForJobType(section))
            jobType?.text=section.jobType?.name

            jobSuburb?.text=section.suburb
            jobAddress?.text=section.address
            jobSummary?.text=section.summary
            jobCompanyName?.text=section.siteCustomerName
            jobNumber?.text=if(!section.name.isNullOrBlank()) section.name else ""
            this.phoneField?.text=if(section.siteCustomerPhone.isNullOrBlank()) " - " else section.siteCustomerPhone
            this.mobileField?.text=if(section.siteCustomerMobile.isNullOrBlank()) " - " else section.siteCustomerMobile


            // The old listener is removed before setting isChecked. Otherwise, on a recycled
            // holder, setting isChecked would fire the previous section's listener and toggle the
            // wrong Quotation.
            checkBox?.setOnCheckedChangeListener(null)
            checkBox?.isChecked=section.isChecked()
            checkBox?.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
                override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                    // The stored flag is flipped instead of reading isChecked, which relies on the
                    // flag and the box staying in step.
                    section.setIsChecked(!section.isChecked())
                    eventListener.onItemChecked()
                }
            })

            // Reordering and selection are only available while the parent quote exists and is unlocked
            val parentQuote= AscoraApp.getQuotationApi().getQuotation(section.parentQuoteID)
            // The condition isLocked()!=true treats a null lock result the same as unlocked.
            if(parentQuote!=null && parentQuote.isLocked()!=true){
                handler?.visibility=View.VISIBLE
                checkBox?.visibility=View.VISIBLE
            }
            else{
                handler?.visibility=View.GONE
                checkBox?.visibility=View.GONE
            }

            itemView.setOnClickListener(object: View.OnClickListener {
                override fun onClick(view: View?) {
                    eventListener.showViewSection(section)
                }
            })

            checkbox.apply {
                // Every bind shows the delete box checked only if the section is in deleteJobs. The
                // old listener still runs here, but the isPressed check below ignores this change.
                isChecked = deleteJobs.any { it.quotationID.equals(section.quotationID) }
                visibility=if(deleteMode) View.VISIBLE else View.GONE
                setOnCheckedChangeListener(object :CompoundButton.OnCheckedChangeListener{
                    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                        // isPressed is true only during a user tap, so changes to isChecked made
                        // from code during bind do not add or remove entries.
                        if(!buttonView.isPressed) return

                        if (isChecked){
                            deleteJobs.add(section)
                        }
                        else{
                            // If the section appears more than once, only its last matching entry
                            // is removed. If it is not found, nothing is removed.
                            var position=-1
                            deleteJobs.forEachIndexed { index, quotation ->
                                if(quotation.quotationID.equals(section.quotationID)){
                                    position=index
                                }
                            }
                            if(position!=-1)deleteJobs.removeAt(position)
                        }
                        // The listener receives the live deleteJobs list, so any later selection
                        // changes and setDeleteMode clears are visible through that same
                        // reference.
                        quoteSectionListener?.onDeleteSelectedQuote(deleteJobs)
                    }
                })
            }
        }

        /**
         * Called when a row is picked up for dragging, to mark it with a light gray background.
         */
        override fun onItemSelected() {
            this.itemView.setBackgroundColor(Color.LTGRAY)
        }

        override fun onItemClear() {
        }
    }

    /**
     * Receives the current delete selection each time the user checks or unchecks a delete box.
     */
    interface QuoteSectionListener {
        fun onDeleteSelectedQuote(deleteJobs:List<Quotation>)
    }

}
