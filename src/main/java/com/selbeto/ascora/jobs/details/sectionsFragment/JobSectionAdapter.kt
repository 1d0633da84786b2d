/*
 * An adapter that lists Job records as rows and supports text filtering, drag reordering, bulk
 * selection and a separate delete mode. updateList stores the full list, builds filteredList from
 * it, sorts that by displayOrder and refreshes. Binding and item count read only filteredList,
 * while the selection helpers read and change the full list. SectionHolder.bind styles each row
 * from its job and its parent job, wires both checkboxes, and reads the shared deleteMode flag and
 * deleteJobs list. onItemMove swaps two jobs' displayOrder values and saves both, so the order
 * survives the next sort.
 */
package com.selbeto.ascora.jobs.details.sectionsFragment

import android.graphics.Color
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.R
import com.selbeto.ascora._usecase.JobRequiresRepairUseCase
import com.selbeto.ascora.ascobjects.DragAndDrop.ItemTouchHelperAdapter
import com.selbeto.ascora.ascobjects.DragAndDrop.ItemTouchHelperViewHolder
import com.selbeto.ascora.ascobjects.DragAndDrop.OnStartDragListener
import com.selbeto.ascora.utils.AscUtils
import com.db.entities.Job

import java.util.Locale

class JobSectionAdapter(
    var list: MutableList<Job> = mutableListOf(),
    var eventListener: JobSectionEventListener,
    private val onStartDragListener: OnStartDragListener,
    val jobSectionListener: JobSectionListener? = null,
    private val jobRequiresRepairUseCase: JobRequiresRepairUseCase
) :
    RecyclerView.Adapter<JobSectionAdapter.SectionHolder>(), ItemTouchHelperAdapter {

    /**
     * The last non-blank filter, kept so that setNewList can apply it again to fresh data; it is
     * null when no filter is active.
     */
    private var filteredText: String? = null
    /**
     * The rows actually shown, as a copy of list narrowed by the current filter, so a job can be
     * in list but not on screen.
     */
    private var filteredList: MutableList<Job>? = list.toMutableList()
    private var deleteMode = false
    /**
     * Jobs ticked while in delete mode, matched by jobID so a recycled holder can restore its
     * tick.
     */
    private var deleteJobs = mutableListOf<Job>()

    /**
     * Neither assignment refreshes the rows, so the delete checkboxes only show or hide when rows
     * are bound again.
     */
    fun setDeleteMode(mode: Boolean) {
        deleteMode = mode
        deleteJobs.clear()
    }


    inner class SectionHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        ItemTouchHelperViewHolder {

        private val handler: ImageView? = itemView.findViewById(R.id.handle)
        val checkbox = itemView.findViewById<CheckBox>(R.id.checkboxDelete)
        private val bookingImage = itemView.findViewById<ImageView?>(R.id.bookingImage)

        private val jobNumber = itemView.findViewById<TextView?>(R.id.bookingNumber)
        private val jobTime = itemView.findViewById<TextView?>(R.id.bookingTime)
        private val jobCompanyName = itemView.findViewById<TextView?>(R.id.bookingCompanyName)
        private val jobSuburb = itemView.findViewById<TextView?>(R.id.bookingSuburb)
        private val jobAddress = itemView.findViewById<TextView?>(R.id.bookingAddress)
        private val jobSummary = itemView.findViewById<TextView?>(R.id.bookingSummary)
        private val jobHeader = itemView.findViewById<View?>(R.id.bookingHeader)
        private val jobSectionName = itemView.findViewById<TextView?>(R.id.bookingSectionName)
        private val bookingNote = itemView.findViewById<TextView?>(R.id.bookingNote)
        private val dayNumberField = itemView.findViewById<TextView?>(R.id.dayNumber)
        private val dayField = itemView.findViewById<TextView?>(R.id.dayName)
        private val timeField = itemView.findViewById<TextView?>(R.id.timeField)
        private val yearField = itemView.findViewById<TextView?>(R.id.yearField)
        private val phoneField = itemView.findViewById<TextView?>(R.id.phoneField)
        private val mobileField = itemView.findViewById<TextView?>(R.id.mobile)
        private val leftBorder = itemView.findViewById<View?>(R.id.leftBorder)
        private val checkBox = itemView.findViewById<CheckBox?>(R.id.checkbox)
        private val jobType = itemView.findViewById<TextView?>(R.id.jobType)
        private val background = itemView.findViewById<View?>(R.id.background)

        /**
         * These placeholders are set once per holder, and bind never writes these fields, so they
         * keep these values for every job.
         */
        init {
            if (dayField != null) {
                dayField.text = ""

            }
            if (dayNumberField != null) {
                dayNumberField.text = ""

            }
            if (yearField != null) {
                yearField.text = ""

            }
            if (timeField != null) {
                timeField.text = "---"

            }
            // Unlike the other lookups this one is not null-checked, so job_item must contain
            // job_time_layout.
            itemView.findViewById<LinearLayout>(R.id.job_time_layout).visibility = View.GONE
            if (bookingNote != null) {
                bookingNote.visibility = View.GONE
            }
            if (bookingImage != null) {
                bookingImage.setImageResource(R.drawable.icon_quote)

            }
            if (checkBox != null) {
                checkBox.visibility = View.VISIBLE
            }
            if (handler != null) {
                handler.visibility = View.VISIBLE
            }
            // start dragging as soon as the handle is touched
            if (handler != null) {
                // Returning false leaves the touch unconsumed, and the drag starts on the first
                // finger-down rather than after a long press.
                handler.setOnTouchListener { _, event ->
                    if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                        onStartDragListener.onStartDrag(this)
                    }
                    false
                }
            }
            if (jobSectionName != null) {
                jobSectionName.visibility = View.GONE
            }
        }


        /**
         * Header, address, company and section-name colours come from the job status, while the
         * background colour comes from the job type.
         */
        fun bind(section: Job) {
            // get the color of the header based on job status
            val headerColor =
                AscoraApp.getBookingApi().getColorForBooking(section.jobStatus, itemView.context)

            //apply the color
            jobHeader?.setBackgroundColor(headerColor)
            jobAddress?.setTextColor(headerColor)
            jobCompanyName?.setTextColor(headerColor)
            jobSectionName?.setTextColor(headerColor)

            leftBorder?.setBackgroundColor(headerColor)


            jobType?.text = ""
            jobType?.text = section.jobType?.name
            background?.setBackgroundColor(AscoraApp.getJobTypeApi()
                    .getColorForJobType(section)
            )


            jobSuburb?.text = section.suburb

            jobAddress?.text = section.address

            jobSummary?.text = section.summary

            jobCompanyName?.text = section.siteCustomerName

            // A null or blank sectionName shows as empty text, while a missing phone or mobile
            // below shows as " - ".
            jobNumber?.text = section.sectionName.let {
                if (it == null || it.isBlank())
                    ""
                else section.sectionName
            }

            phoneField?.text = section.siteCustomerPhone.let {
                if (it == null || it.isBlank())
                    " - "
                else section.siteCustomerPhone
            }
            mobileField?.text = section.siteCustomerMobile.let {
                if (it == null || it.isBlank())
                    " - "
                else section.siteCustomerMobile
            }


            // The listener is removed before setting isChecked so that the new value doesn't fire
            // the listener left from the previous job on this recycled holder.
            checkBox?.setOnCheckedChangeListener(null)
            checkBox?.isChecked = section.isChecked == true
            // The handler ignores isChecked and flips the job's own flag instead, then tells
            // eventListener so it can update counts or menus.
            checkBox?.setOnCheckedChangeListener { buttonView, isChecked ->
                section.setIsChecked(!section.isChecked)
                eventListener.onItemChecked()
            }


            // The handle and selection box show only when the parent job is found, is not locked,
            // and jobRequiresRepairUseCase returns false for it; a missing parent hides both.
            val parentJob = AscoraApp.getJobApi().getJob(section.parentJobID)

            val enabled = parentJob != null && (parentJob.isLocked != true)&& !jobRequiresRepairUseCase.invoke(parentJob.jobID ?: "")

            if (enabled) {
                handler?.visibility = View.VISIBLE
                checkBox?.visibility = View.VISIBLE

            } else {
                handler?.visibility = View.GONE
                checkBox?.visibility = View.GONE
            }

            // A tap anywhere on the row opens the section through eventListener.
            itemView.setOnClickListener {
                eventListener.showViewSection(section)
            }

            // checkbox is the delete-mode box, a different view from checkBox used for selection.
            // Setting it from deleteJobs here, with the old listener still attached, does not touch
            // deleteJobs because isPressed is false. Only user taps change deleteJobs.
            checkbox.isChecked = deleteJobs.any { it.jobID == section.jobID }
            checkbox.visibility = if (deleteMode) View.VISIBLE else View.GONE
            // Replacing the listener on every bind keeps it tied to the job now shown in this
            // holder.
            checkbox.setOnCheckedChangeListener { checkbox, isChecked ->
                if (checkbox.isPressed) {
                    if (isChecked) {
                        deleteJobs.add(section)
                    } else {
                        // Removal is by jobID rather than by reference, so a different Job object
                        // with the same ID is still removed.
                        val match = deleteJobs.indexOfLast { it.jobID == section.jobID }
                        if (match != -1) deleteJobs.removeAt(match)
                    }
                    // The listener gets the adapter's own deleteJobs list, which later taps keep
                    // changing.
                    jobSectionListener?.onDeleteSelectedJobs(deleteJobs)
                }
            }
        }

        override fun onItemSelected() {
            itemView.setBackgroundColor(Color.LTGRAY)        }

        override fun onItemClear() {

        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SectionHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(R.layout.job_item, parent, false)

        return SectionHolder(itemView)
    }

    override fun getItemCount(): Int {
        // An absent filtered list counts as zero rows.
        return filteredList?.size ?: 0
    }

    override fun onBindViewHolder(holder: SectionHolder, position: Int) {
        filteredList?.get(position)?.let { holder.bind(it) }
    }


    /**
     * Passing the stored filterText means new data stays filtered the same way; a null list keeps
     * the current one.
     */
    fun setNewList(newList: MutableList<Job>?) {
        updateList(filteredText, newList)
    }

    /**
     * A blank or null newText clears the filter, and otherwise a job is kept when its number,
     * siteCustomerName, address or sectionName contains the text ignoring case. For example,
     * "main" keeps a job whose address is "12 Main St".
     */
    fun updateList(newText: String?, newList: MutableList<Job>?) {

        if (newList != null) {
            list = newList
        }

        if (newText.isNullOrBlank()) {
            filteredList = list.toMutableList()
            filteredText = null
        } else {
            // build new list
            filteredList?.clear()

            for (job in list) {
                val matchID = job.number
                val matchCustomer = job.siteCustomerName
                val matchAddress = job.address
                val matchMobile = job.sectionName

                // Empty fields are skipped before lowercasing, and both sides use the default
                // locale so the comparison ignores case.
                val contains = (!AscUtils.isEmpty(matchID)
                        && matchID.lowercase(Locale.getDefault()).contains(newText.lowercase(Locale.getDefault()))
                        || (!AscUtils.isEmpty(matchCustomer)
                        && matchCustomer.lowercase(Locale.getDefault()).contains(newText.lowercase(Locale.getDefault())))
                        || (!AscUtils.isEmpty(matchAddress)
                        && matchAddress.lowercase(Locale.getDefault()).contains(newText.lowercase(Locale.getDefault())))
                        || (!AscUtils.isEmpty(matchMobile)
                        && matchMobile.lowercase(Locale.getDefault()).contains(newText.lowercase(Locale.getDefault()))))

                if (contains) {
                    filteredList?.add(job)
                }
            }

            filteredText = newText
        }

        // Rows are ordered by displayOrder ascending; Kotlin's sortBy is stable and places null
        // orders first.
        filteredList?.let {
            if (it.size > 1) {
                //sort it

                it.sortBy { job ->
                    return@sortBy job.displayOrder
                }
            }
        }

        // A full refresh is used because both the content and the order may have changed.
        notifyDataSetChanged()
    }


    /**
     * This acts on the full list, so filtered-out jobs are also ticked.
     */
    private fun selectAll() {
        for (job in list) {
            job.setIsChecked(true)
        }
        notifyDataSetChanged()
    }

    fun selectNone() {
        for (job in list) {
            job.setIsChecked(false)
        }
        notifyDataSetChanged()
    }

    /**
     * An empty list counts as all selected, so toggleSelect on no jobs calls selectNone.
     */
    fun allItemsSelected(): Boolean {
        for (job in list) {
            if (job.isChecked != true) {
                return false
            }
        }
        return true
    }

    fun hasItemSelected(): Boolean {
        for (job in list) {
            if (job.isChecked == true) {
                return true
            }
        }
        return false
    }

    /**
     * After toggling, eventListener is told once, as a single tap on a row checkbox would.
     */
    fun toggleSelect() {
        if (allItemsSelected()) {
            selectNone()
        } else {
            selectAll()
        }
        eventListener.onItemChecked()
    }

    /**
     * The two jobs trade displayOrder values and both are saved before the rows swap. For example,
     * moving position 0 (order 5) to position 1 (order 7) gives the first job 7 and the second 5,
     * and the list becomes [second, first], matching the next sort.
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {

        synchronized(this) {
            val job1 = filteredList?.get(fromPosition)
            val job2 = filteredList?.get(toPosition)

            val order1 = job1?.displayOrder
            job1?.displayOrder = job2?.displayOrder
            job2?.displayOrder = order1

            AscoraApp.getJobApi().updateJob(job1)
            AscoraApp.getJobApi().updateJob(job2)

            // If either position gave no job, the orders are still exchanged and saved, but the
            // rows are not moved.
            if (job1 != null && job2 != null) {
                filteredList?.set(fromPosition, job2)
                filteredList?.set(toPosition, job1)

                notifyItemMoved(fromPosition, toPosition)
            }
        }
        return true
    }

    override fun onItemDismiss(position: Int) {

    }

    /**
     * Declared as a fun interface so that callers can pass a lambda.
     */
    fun interface JobSectionListener {
        fun onDeleteSelectedJobs(jobs: List<Job>)
    }

}
