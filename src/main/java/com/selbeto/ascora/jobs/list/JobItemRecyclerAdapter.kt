/*
 * Lists bookings in a RecyclerView: a header row with a count and filter text, then one row per
 * booking. Tapping a booking opens its job details, or attaches the files shared to the activity
 * to that booking. Position 0 is always the header, so booking rows read jobList[position - 1].
 * The booking holder keeps transfer counters and message builders in its own fields. The
 * attachment listener callbacks update them and show the result in a progress dialog on the UI
 * thread. onCreateViewHolder must run before any bind, because bind and the listener both read
 * mContext.
 */
package com.selbeto.ascora.jobs.list

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.TransactionTooLargeException
import android.provider.OpenableColumns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.selbeto.ascora.ASCActivity
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.MainActivity
import com.selbeto.ascora.R
import com.selbeto.ascora.api.AttachmentApi
import com.selbeto.ascora.ascobjects.IAscBooking
import com.selbeto.ascora.entityOwner.EntityOwnerType
import com.selbeto.ascora.utils.ApiAddress
import com.selbeto.ascora.utils.AscUtils
import com.db.entities.JobType

import io.reactivex.functions.Action

import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.EmptyStackException
import java.util.Locale

/**
 * The jobList, status, secondaryStatus and user fields are read each time a row binds. Changes
 * show only for rows bound after the change.
 */
class JobItemRecyclerAdapter(
    var jobList: List<IAscBooking>,
    var status: String?, var secondaryStatus: String?,
    var user: String?, var ascActivity: ASCActivity
) :
    RecyclerView.Adapter<JobItemRecyclerAdapter.BaseViewHolder>() {

    private lateinit var mContext: Context

    /**
     * The ordinals of this enum are the view type ints that getItemViewType returns and
     * onCreateViewHolder compares against.
     */
    enum class ItemType {
        HEAD, JOB
    }

    /**
     * Swaps the list without any notify call. RecyclerView keeps its old rows until the adapter is
     * notified or the rows are rebound.
     */
    fun updateJobList(list: List<IAscBooking>) {
        this.jobList = list
    }

    /**
     * Besides the list, this sets the three strings the header row builds its title from. It does
     * not notify the RecyclerView either.
     */
    fun setBookingsList(jobList: List<IAscBooking>, status: String?, extraStatus: String?, user: String?) {
        this.jobList = jobList
        this.status = status
        this.secondaryStatus = extraStatus
        this.user = user
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Captured here because bind, the click handler and the attachment listener all use
        // mContext. It is only set once a holder has been created. The activity, not the
        // parent's context: a Hilt fragment's views have a wrapper that the listener can't cast.
        mContext = ascActivity
        // viewType comes from getItemViewType, so only position 0 inflates the header layout.
        return if(viewType == ItemType.HEAD.ordinal){
            val v = LayoutInflater.from(parent.context).inflate(R.layout.item_header, parent, false)
            HeaderViewHolder(v)
        }
        else{
            val v = LayoutInflater.from(parent.context).inflate(R.layout.job_item, parent, false)
            BookingViewHolder(v)
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount(): Int {
        // The extra row is the header. An empty list still gives one row, and the header then
        // reads "0 All Jobs".
        return jobList.size+1
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0)
            ItemType.HEAD.ordinal
        else
            ItemType.JOB.ordinal
    }

    /**
     * Both holder kinds take the raw adapter position, so onBindViewHolder can dispatch without
     * checking the type.
     */
    abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bind(position: Int)
    }

    inner class HeaderViewHolder(
        view: View
    ): BaseViewHolder(view) {

        lateinit var name: TextView

        init {
            name = view.findViewById(R.id.txt_header_name) as TextView
            name = view.findViewById(R.id.txt_header_name) as TextView
        }

        /**
         * Builds the title in layers. For example, 5 jobs with status "Open", secondary status
         * "Urgent" and user "u1" gives "5 Open Jobs - Urgent - u1". With an empty status it starts
         * as "5 All Jobs".
         */
        override fun bind(position: Int) {
            var item = String.format("%s All Jobs", jobList.size)

            if (!status.isNullOrEmpty()) {
                item = String.format("%s %s Jobs", jobList.size, status)
            }

            // Each later part is appended with " - ", so the secondary status and user are each
            // added only when non-empty.
            if (!secondaryStatus.isNullOrEmpty()) {
                item = String.format("%s - %s", item, secondaryStatus)
            }

            if (!user.isNullOrEmpty()) {
                item = String.format("%s - %s", item, user)
            }

            name.text = item
        }

    }

    inner class BookingViewHolder(
        view: View
    ): BaseViewHolder(view) {

        // UI elements
        lateinit var bookingImage: ImageView
        lateinit var jobNumber: TextView
        lateinit var jobTime: TextView
        lateinit var jobCompanyName: TextView
        lateinit var jobSuburb: TextView
        lateinit var jobAddress: TextView
        lateinit var jobSummary: TextView
        lateinit var jobSectionName: TextView
        lateinit var bookingNote: TextView
        lateinit var jobHeader: LinearLayout
        lateinit var leftBorder: View

        // Right section
        lateinit var dayField: TextView
        lateinit var dayNumberField: TextView
        lateinit var yearField: TextView
        lateinit var timeField: TextView
        lateinit var phoneField: TextView
        lateinit var mobileField: TextView
        lateinit var distanceField: TextView
        lateinit var jobType: TextView
        lateinit var background: LinearLayout

        // For displays success of receiving attachments
        private var progressDialog: AlertDialog? = null
        /**
         * sb holds the last progress message. onSuccess appends its final summary to it, so the
         * summary sits under the latest progress text.
         */
        private var sb: StringBuilder? = null
        private var errorBuilder: StringBuilder? = null
        private var currentMaxFiles = 0
        /**
         * Starts at 1 for a transfer, so the first progress message reads "1/N", not "0/N".
         */
        private var currentFilesComplete = 0
        /**
         * Counts only files reported through onProgress. Skipped files are not counted, so the
         * final "X out of N" excludes them.
         */
        private var filesPassed = 0

        /**
         * Each holder has its own formatter instances, because SimpleDateFormat keeps mutable
         * state. Locale.US keeps the English day and month names whatever the device locale is.
         */
        private val dayDateFormat = SimpleDateFormat("EEE", Locale.US)
        private val dayNumberFormat = SimpleDateFormat("dd", Locale.US)
        private val yearDateFormat = SimpleDateFormat("MMM yy", Locale.US)
        private val timeDateFormat = SimpleDateFormat("h:mm aa", Locale.US)

        init {
            bookingImage = view.findViewById<View>(R.id.bookingIcon) as ImageView
            jobNumber = view.findViewById<View>(R.id.number) as TextView
            jobTime = view.findViewById<View>(R.id.jobTime) as TextView
            jobCompanyName = view.findViewById<View>(R.id.jobCompanyName) as TextView
            jobSuburb = view.findViewById<View>(R.id.suburb) as TextView
            jobAddress = view.findViewById<View>(R.id.address) as TextView
            jobSummary = view.findViewById<View>(R.id.summary) as TextView
            jobSectionName = view.findViewById<View>(R.id.jobSectionName) as TextView
            bookingNote = view.findViewById<View>(R.id.note) as TextView
            jobHeader = view.findViewById<View>(R.id.jobHeader) as LinearLayout
            leftBorder = view.findViewById<View>(R.id.left_border)

            // Right section
            dayField = view.findViewById<View>(R.id.day_field) as TextView
            dayNumberField = view.findViewById<View>(R.id.day_number_field) as TextView
            yearField = view.findViewById<View>(R.id.year_field) as TextView
            timeField = view.findViewById<View>(R.id.time_field) as TextView
            phoneField = view.findViewById<View>(R.id.phone_field) as TextView
            mobileField = view.findViewById<View>(R.id.mobile_field) as TextView
            distanceField = view.findViewById<View>(R.id.distance) as TextView
            jobType = view.findViewById<View>(R.id.job_job_type) as TextView
            background = view.findViewById<View>(R.id.job_item) as LinearLayout
        }

        override fun bind(position: Int){
            // Subtracts one for the header row at position 0. Adapter position 3 therefore shows
            // jobList[2].
            val job = jobList[position-1]
            distanceField.visibility = View.VISIBLE
            // One colour is used for the header strip, the left border and the address, company
            // and section text, so all of them match for a booking.
            val jobOrAssetColor = AscoraApp.getBookingApi().getColorForBooking(job, mContext)

            bookingImage.setImageResource(R.drawable.icon_jobs_spanner)
            updateJobType(job.jobType)
            background.setBackgroundColor(AscoraApp.getJobTypeApi().getColorForJobType(job))
            distanceField.text = job.distanceDisplay
            // The note is reset on every bind, because recycled holders could otherwise show text
            // from an earlier booking.
            bookingNote.text = ""
            bookingNote.visibility = View.GONE

            jobHeader.setBackgroundColor(jobOrAssetColor)
            jobAddress.setTextColor(jobOrAssetColor)
            jobCompanyName.setTextColor(jobOrAssetColor)
            jobSectionName.setTextColor(jobOrAssetColor)
            jobNumber.text = job.number
            jobSuburb.text = job.suburb
            jobAddress.text = job.address
            jobSummary.text = job.summary
            val section = job.sectionName
            if(AscUtils.isBlank(section)) {
                jobSectionName.visibility = View.GONE
            }else{
                jobSectionName.visibility = View.VISIBLE
                jobSectionName.text = section
            }


            // Three cases follow. A time with no window shows the full date-time. A time with a
            // window shows the date followed by the window text. With no time, the field is left
            // empty.
            if(AscUtils.isBlank(job.timeWindow) && job.time != null){
                jobTime.text = AscUtils.DATE_TIME_FORMAT.format(job.time!!)
            }else if(!AscUtils.isEmpty(job.timeWindow) && job.time != null){
                val text = AscUtils.DATE_FORMAT_WITHOUT_TIME_WINDOW.format(job.time!!) + " " + job.timeWindow
                jobTime.text = text
            }else{
                jobTime.text = ""
            }

            jobCompanyName.text = job.siteCustomerName


            // The right-hand column splits the time into day name, day number, "MMM yy" and "h:mm
            // aa". With no time, only the time slot shows "---".
            if (job.time != null) {
                val cal = Calendar.getInstance()
                cal.time = job.time

                dayField.text = dayDateFormat.format(job.time)
                dayNumberField.text = dayNumberFormat.format(job.time)
                yearField.text = yearDateFormat.format(job.time)
                timeField.text = timeDateFormat.format(job.time)
            } else {
                dayField.text = ""
                dayNumberField.text = ""
                yearField.text = ""
                timeField.text = "---"
            }

            // A dash placeholder keeps the phone and mobile fields from collapsing when the
            // numbers are empty.
            phoneField.text = if(AscUtils.isEmpty(job.siteCustomerPhone)) " - " else job.siteCustomerPhone
            mobileField.text = if(AscUtils.isEmpty(job.siteCustomerMobile)) " - " else job.siteCustomerMobile
            leftBorder.setBackgroundColor(jobOrAssetColor)

            // attach shared files to the job, or open the job details
            itemView.setOnClickListener {
                val intent = ascActivity.intent
                // A SEND or SEND_MULTIPLE action means the activity was started to share files. In
                // that case a tap attaches the files instead of navigating.
                if(intent != null && intent.action != null && (intent.action == Intent.ACTION_SEND || intent.action == Intent.ACTION_SEND_MULTIPLE)){
                    // When read permission is missing, this tap only requests it. Nothing in this
                    // handler retries the attach, so another tap is needed after the grant.
                    if(ContextCompat.checkSelfPermission(ascActivity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        val permission = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
                        ActivityCompat.requestPermissions(ascActivity as MainActivity, permission, ApiAddress.REQUEST_CODE_ASK_PERMISSION_ACCESS_EXTERNAL_STORAGE)
                    }else{
                        handleShareMenuItem(ascActivity, job)
                    }
                }else {
                    // A booking linked to a job is passed to repairEntityIfApplicable first. Job
                    // details open only from its completion Action.
                    if(job.isLinkedToJob && job.jobId != null){
                        ascActivity.repairEntityIfApplicable(requireNotNull(job.jobId), EntityOwnerType.Job, Action {
                            ascActivity.showJobDetails(job.id, false)
                        })
                    }else {
                        ascActivity.showJobDetails(job.id, false)
                    }
                }
            }

        }

        private fun updateJobType(type: JobType?){
            if(type != null){
                jobType.text = type.name
            }else{
                jobType.text = ""
            }
        }

        /**
         * A null context is ignored. Any other context must be a MainActivity, or the cast throws.
         */
        private fun returnToJobs(context: Context?){
            if(context == null){
                return
            }

            (context as MainActivity).showJobs()
        }

        /**
         * The dialog is not cancellable, so the transfer result stays on screen until the user
         * acts. OK opens the booking's attachments. Cancel stops the pending additions and reveals
         * OK.
         */
        private fun showProgressDialog(context: Context, job: IAscBooking){
            progressDialog = AlertDialog.Builder(context)
                .setTitle("Transfering files")
                .setCancelable(false)
                .setMessage("Collecting files to transfer")
                .setPositiveButton(R.string.ok) { di, i ->
                    di.dismiss()
                    (context as ASCActivity).showJobAttachments(job.id)
                }
                .setNeutralButton(R.string.cancel){di: DialogInterface, i: Int ->
                    AscoraApp.getAttachmentApi().cancelMassItemAdditions()
                    progressDialog!!.getButton(AlertDialog.BUTTON_POSITIVE).visibility = View.VISIBLE
                }
                .create()
            progressDialog!!.show()

            // make the ok button invisible on open
            progressDialog!!.getButton(AlertDialog.BUTTON_POSITIVE).visibility = View.INVISIBLE

        }

        /**
         * Shared files arrive as clipData. With no clip data, a tap behaves like an ordinary open
         * of job details.
         */
        fun handleShareMenuItem(context: Context?, job: IAscBooking){
            val mainActivity = context as MainActivity
            val intent = mainActivity.intent
            // A null intent means there is nothing to share, so the user is sent back to the job
            // list.
            if(intent == null){
                returnToJobs(context)
                return
            }

            try {
                val clip = intent.clipData
                if (clip != null) {
                    // The counters are reset before every transfer, because the holder and its
                    // fields are reused across taps.
                    currentFilesComplete = 1
                    filesPassed = 0
                    currentMaxFiles = clip.itemCount
                    showProgressDialog(context, job)
                    mainActivity.intent = null
                    AscoraApp.getAttachmentApi().handleMassItemAdditions(job, mainActivity.contentResolver, clip, saveAttachmentListener)

                } else{
                    if(job.jobId != null && job.isLinkedToJob){

                        mainActivity.repairEntityIfApplicable(job.jobId!!, EntityOwnerType.Job, Action {
                            (mainActivity).showJobDetails(job.id, false)
                        })
                    }else {
                        mainActivity.showJobDetails(job.id, false)
                    }

                }
            }catch (e: Exception){
                e.printStackTrace()
                returnToJobs(context)
            }
        }

        private val saveAttachmentListener = object : AttachmentApi.SaveMultiAttachmentListener{
            override fun onSuccess(response: String) {
                // Only a "complete" response, matched without regard to case, finishes the
                // transfer. Other success strings are ignored.
                if(response.compareTo("complete", true) == 0) {
                    val button = progressDialog!!.getButton(AlertDialog.BUTTON_POSITIVE)
                    button.visibility = View.VISIBLE
                    (mContext as MainActivity).runOnUiThread {
                        if(sb != null) {
                            // Adds the summary under the last progress text. For example, 3 files
                            // with one skipped gives "2 out of 3 successfully transferred".
                            sb!!.append("\n")
                            sb!!.append(filesPassed)
                            sb!!.append(" out of ")
                            sb!!.append(currentMaxFiles)
                            sb!!.append(" successfully transferred")
                            progressDialog?.setMessage(sb.toString())
                        }
                    }
                    (mContext as MainActivity).intent = Intent()
                }
            }

            @SuppressLint("Recycle")
            override fun onError(e: Exception, uri: Uri) {
                val sb1 = StringBuilder()
                sb1.append("Skipped file ")
                var name: String? = null
                if(errorBuilder == null){
                    errorBuilder = StringBuilder()
                }
                if(uri.path != null){
                     if("file" == uri.scheme){
                         name = File(uri.path!!).name

                     }else if ("content" == uri.scheme) {
                         try {
                             val cursor = mContext.contentResolver.query(uri, null, null, null, null)!!
                             if (cursor.moveToFirst()) {
                                 val columnIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                                 name = cursor.getString(columnIndex)
                                 cursor.close()
                             }
                         } catch (e: Exception) {
                             name = File(uri.path!!).name
                         }
                    }
                }else{
                    // A URI with no path gets a fixed label instead of a file name.
                    name = "Unknown Data"
                }

                // Each exception type maps to a reason: SecurityException gives an unreadable
                // type, EmptyStackException no data, and TransactionTooLargeException a file too
                // large. Anything else gives a generic "Can not use file".
                if(e is SecurityException){
                    sb1.append(name)
                    sb1.append(" : Unable to read file type")
                    sb1.append("\n")
                }else if(e is EmptyStackException){
                    sb1.append("")
                    sb1.append(" : File contains no data")
                    sb1.append("\n")
                }else if(e is TransactionTooLargeException){
                    sb1.append(name)
                    sb1.append(" : File too large")
                    sb1.append("\n")
                }else{
                    sb1.append(name)
                    sb1.append(" : Can not use file")
                }
                // errorBuilder collects every skipped line for the transfer. updateProgressDialog
                // shows the whole list under "Details:" in each later message.
                errorBuilder!!.append(sb1.toString())
                errorBuilder!!.append("\n")
                updateProgressDialog(sb1.toString(), true)

                // The check runs before the increment. With 3 files where the third fails, the
                // counter is 3 here, so OK appears and the counter then becomes 4.
                if(currentFilesComplete >= currentMaxFiles){
                    (mContext as MainActivity).runOnUiThread {
                        val button = progressDialog!!.getButton(AlertDialog.BUTTON_POSITIVE)
                        button.visibility = View.VISIBLE
                    }
                }

                currentFilesComplete++
            }

            // Only the first value is shown. Both counters advance, so the next message shows the
            // next file index.
            override fun onProgress(vararg values: String?) {
                updateProgressDialog(values[0], false)
                currentFilesComplete++
                filesPassed++
            }

        }

        /**
         * Rebuilds the message from scratch each time, for example "Transferring: 2/3: photo.jpg"
         * followed by "Details:" and any skipped lines. The message is set on the UI thread
         * through runOnUiThread.
         */
        fun updateProgressDialog(value: String?, errorValue: Boolean) {
            sb = StringBuilder()
            sb!!.append("Transferring: ")
            sb!!.append(currentFilesComplete)
            sb!!.append("/")
            sb!!.append(currentMaxFiles)
            sb!!.append(": ")
            sb!!.append(if(errorValue) " File Skipped " else value)
            sb!!.append("\n\n")
            sb!!.append("Details:")
            if(errorBuilder != null){
                sb!!.append("\n")
                sb!!.append(errorBuilder.toString())
            }
            (mContext as MainActivity).runOnUiThread {
                progressDialog!!.setMessage(sb.toString())
            }
        }

    }

}
