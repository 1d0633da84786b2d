/*
 * Backs a list of bookings grouped under header rows, turning each entry into one of three row
 * kinds: a header with a count, a job or quotation booking card, or a leave entry. Tapping a
 * booking card opens its job or quotation screen, unless the activity was started by a send
 * intent, in which case the shared files are attached to the tapped booking. That share path shows
 * a progress dialog whose text is driven by the attachment listener's callbacks through shared
 * counters and string builders. Rows read their entry from the base adapter's visibleItems list
 * while holding syncLock, and the context is cast to MainActivity or ASCActivity throughout, so
 * the hosting context must be one of those activities.
 */
package com.selbeto.ascora.ascobjects.ExpandableRecyclerView;

import android.Manifest;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.TransactionTooLargeException;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selbeto.ascora.ASCActivity;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.MainActivity;
import com.selbeto.ascora.R;
import com.selbeto.ascora.api.AttachmentApi;
import com.selbeto.ascora.ascobjects.IAscBooking;
import com.selbeto.ascora.entityOwner.EntityOwnerType;
import com.selbeto.ascora.utils.ApiAddress;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.Booking;
import com.db.entities.JobType;
import com.db.entities.Leave;
import com.db.entities.User;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.EmptyStackException;
import java.util.List;
import java.util.Locale;

public class ExpandableRecyclerAdapter extends ExpandableAbstractRecyclerAdapter<BookingListItem> {

    /**
     * Locale.US keeps day and month names in English whatever the device locale. Examples: "EEE"
     * gives "Mon", "MMM yy" gives "Mar 24", "h:mm aa" gives "3:05 PM".
     */
    private static final SimpleDateFormat dayDateFormat = new SimpleDateFormat("EEE", Locale.US);
    private static final SimpleDateFormat dayNumberFormat = new SimpleDateFormat("dd", Locale.US);
    private static final SimpleDateFormat yearDateFormat = new SimpleDateFormat("MMM yy", Locale.US);
    private static final SimpleDateFormat timeDateFormat = new SimpleDateFormat("h:mm aa", Locale.US);

    /**
     * The holder constructor only ever turns the distance field visible, so its visibility is
     * settled when a holder is created; bind sets its text to the distance or to an empty string.
     */
    private boolean showDistance = false;

    /**
     * Booking and leave view types; onCreateViewHolder and onBindViewHolder both send any unknown
     * type other than the header row to the booking holder, so the cast in bind matches the holder
     * that was created.
     */
    static final int TYPE_BOOKING = 1001;
    static final int TYPE_LEAVE = 1002;

    /**
     * Starts true and is recomputed from the current user on each setBookingsList; it only changes
     * the wording of header rows.
     */
    private boolean canSeeQuotes = true;

    public ExpandableRecyclerAdapter(Context context) {
        super(context);
    }

    public void showDistance(boolean showDistance) {
        this.showDistance = showDistance;
    }

    /**
     * Rows are replaced through the base class first, then canSeeQuotes is refreshed, so header
     * text follows the user signed in when the list was last set.
     */
    public void setBookingsList(List<BookingListItem> bookingsList) {
        super.setItems(bookingsList, true);
        updateCanSeeQuotes();
    }

    private void updateCanSeeQuotes() {
        User user = AscoraApp.getUserApi().getCurrentUser();
        // A missing user counts as not allowed to see quotes.
        canSeeQuotes = user != null && user.canSeeQuotes();
    }

    @Override
    public ExpandableAbstractRecyclerAdapter<BookingListItem>.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Each view type gets its own layout; the header type value here must match the one
        // checked in onBindViewHolder.
        switch (viewType) {

            // header row
            case 1000:
                return new HeaderViewHolder(inflate(R.layout.item_header, parent));

            case TYPE_BOOKING:
                return new BookingViewHolder(inflate(R.layout.job_item, parent));

            case TYPE_LEAVE:
                return new LeaveViewHolder(inflate(R.layout.leave_item, parent));
            default:
                return new BookingViewHolder(inflate(R.layout.job_item, parent));
        }
    }

    @Override
    public void onBindViewHolder(ExpandableAbstractRecyclerAdapter.ViewHolder holder, int position) {

        int itemType = getItemViewType(position);

        switch (itemType) {

            // header row
            case 1000:
                ((HeaderViewHolder) holder).bind(position);
                break;

            case TYPE_BOOKING:
                ((BookingViewHolder) holder).bind(position);
                break;

            case TYPE_LEAVE:
                ((LeaveViewHolder) holder).bind(position);
                break;

            default:
                ((BookingViewHolder) holder).bind(position);
        }
    }

    private void returnToJobs() {
        // With no context there is no activity to return to, so nothing happens; otherwise the
        // context must be a MainActivity.
        if (mContext == null)
            return;

        ((MainActivity) mContext).showJobs();

    }

    /**
     * Set on every booking tap before any share handling, so the progress dialog's OK button later
     * knows which booking's attachments to open.
     */
    private IAscBooking currentBooking;

    /**
     * Runs for a tap while the activity holds a send intent and storage read permission is
     * granted; a missing context, a missing intent or any exception sends the user back to the
     * jobs list.
     */
    private void handleShareMenuItem(IAscBooking ascBooking) {

        if (this.mContext == null) {
            returnToJobs();
            return;
        }

        MainActivity activity = (MainActivity) this.mContext;

        Intent startingIntent = activity.getIntent();

        if (startingIntent == null) {
            returnToJobs();
            return;
        }

        try {

            ClipData clipData = startingIntent.getClipData();

            // Clip data carries the shared files; the remaining branches repeat the ordinary tap
            // navigation when there is none.
            if (clipData != null) {

                /*
                    data from a share action
                 */

                currentFilesComplete = 1;
                // Counters restart for this transfer; currentFilesComplete starts at 1 so progress
                // shows the number of the file being reported, e.g. with 3 shared items the first
                // message reads "1/3".
                filesPassed = 0;
                currentMaxFiles = clipData.getItemCount();
                showProgressDialog();
                // Clearing the intent makes later taps see no starting intent and take the normal
                // navigation path instead of starting another transfer.
                activity.setIntent(null);

                // The attachment API reports each file through saveAttachmentListener, which
                // updates the dialog text and the counters.
                AscoraApp.getAttachmentApi().handleMassItemAdditions(ascBooking, this.mContext.getContentResolver(), clipData,
                        saveAttachmentListener);


            } else if (ascBooking == null) {
                returnToJobs();
                return;
            } else if (ascBooking.isLinkedToJob()) {

                // A job-linked booking without a job id opens nothing.
                if(ascBooking.getJobId() != null) {
                    activity.repairEntityIfApplicable(ascBooking.getJobId(), EntityOwnerType.Job, () -> activity.showJobDetails(ascBooking.getId(), false));
                }

            } else if(!activity.isPhone() && !ascBooking.isUnscheduled()) {
                activity.showQuotationDetailsFromBooking(ascBooking.getId());
            } else {
                // Only a Booking entity has a booking id to pass along; other booking kinds pass
                // null.
                String bookingId = ascBooking instanceof Booking ? ((Booking)ascBooking).getBookingID() : null;

                activity.repairEntityIfApplicable(ascBooking.getQuotationID(), EntityOwnerType.Quotation, () -> activity.showQuotationDetails(ascBooking.getQuotationID(), false, bookingId));
            }
        } catch (Exception e) {
            e.printStackTrace();
            returnToJobs();
        }

    }

    public class BookingViewHolder extends ExpandableAbstractRecyclerAdapter<BookingListItem>.ViewHolder {

        ImageView bookingImage;

        TextView jobNumber,
                jobTime,
                jobCompanyName,
                jobSuburb,
                jobAddress,
                jobSummary,
                jobSectionName,
                bookingNote,
                dayNumberField,
                dayField,
                timeField,
                yearField,
                phoneField,
                mobileField,
                distanceField,
                jobType;

        View jobHeader, leftBorder, background;

        BookingViewHolder(View itemView) {
            super(itemView);

            bookingImage = itemView.findViewById(R.id.image);
            jobNumber = itemView.findViewById(R.id.jobNumber);
            jobTime = itemView.findViewById(R.id.jobTime);
            jobCompanyName = itemView.findViewById(R.id.jobCompany);
            jobSuburb = itemView.findViewById(R.id.jobSuburb);
            jobAddress = itemView.findViewById(R.id.jobAddress);
            jobSummary = itemView.findViewById(R.id.jobSummary);
            jobHeader = itemView.findViewById(R.id.jobHeader);
            jobSectionName = itemView.findViewById(R.id.jobSectionName);
            bookingNote = itemView.findViewById(R.id.note);

            dayNumberField = itemView.findViewById(R.id.dayOfMonth);
            dayField = itemView.findViewById(R.id.dayOfWeek);
            timeField = itemView.findViewById(R.id.time);
            yearField = itemView.findViewById(R.id.month);

            phoneField = itemView.findViewById(R.id.phoneNumber);
            mobileField = itemView.findViewById(R.id.mobileNumber);

            leftBorder = itemView.findViewById(R.id.leftBorder);
            distanceField = itemView.findViewById(R.id.distance);

            jobType = itemView.findViewById(R.id.jobType);
            background = itemView.findViewById(R.id.rightBorder);

            if (showDistance) {
                distanceField.setVisibility(View.VISIBLE);
            }

            itemView.setOnClickListener(view -> {

                // NO_POSITION comes back while the row is being removed or awaits layout, so the
                // tap is ignored then.
                int position = getAdapterPosition();

                if (position == RecyclerView.NO_POSITION)
                    return;

                BookingListItem listItem;
                // visibleItems is shared with the base adapter, and every read of it in this class
                // holds syncLock.
                synchronized (syncLock) {
                    listItem = visibleItems.get(position);
                }

                if (listItem == null)
                    return;

                final IAscBooking ascBooking = listItem.booking;

                // Stored before branching so the share flow and its later dialog both act on this
                // booking.
                currentBooking = ascBooking;

                Intent startingIntent = ((MainActivity) mContext).getIntent();
                // Only SEND and SEND_MULTIPLE start the attachment flow; handleShareMenuItem
                // clears the intent and onSuccess replaces it with an action-less one, so
                // afterwards taps fall through to navigation.
                if (startingIntent != null && startingIntent.getAction() != null && (startingIntent.getAction().equals(Intent.ACTION_SEND) ||
                        startingIntent.getAction().equals(Intent.ACTION_SEND_MULTIPLE))) {

                    // Without read permission the tap only requests it with the storage request
                    // code; the shared files are not handled during this tap.
                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                        ActivityCompat.requestPermissions((MainActivity) mContext, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, ApiAddress.REQUEST_CODE_ASK_PERMISSION_ACCESS_EXTERNAL_STORAGE);

                    } else {
                        handleShareMenuItem(ascBooking);
                    }


                } else {

                    // Mirrors the non-clip branches of handleShareMenuItem, except that a null
                    // booking calls showJobs directly and job navigation goes through ASCActivity.
                    if (ascBooking == null) {
                        ((ASCActivity) mContext).showJobs();
                    } else if (ascBooking.isLinkedToJob()) {
                        if(ascBooking.getJobId() != null) {
                            ((ASCActivity) mContext).repairEntityIfApplicable(ascBooking.getJobId(), EntityOwnerType.Job, () -> ((ASCActivity) mContext).showJobDetails(ascBooking.getId(), false));
                        }
                    } else if(!((MainActivity) mContext).isPhone() && !ascBooking.isUnscheduled()) {
                        ((MainActivity) mContext).showQuotationDetailsFromBooking(ascBooking.getId());
                    } else {
                        String bookingId = ascBooking instanceof Booking ? ((Booking)ascBooking).getBookingID() : null;

                        ((MainActivity) mContext).repairEntityIfApplicable(ascBooking.getQuotationID(), EntityOwnerType.Quotation, () -> ((MainActivity) mContext).showQuotationDetails(ascBooking.getQuotationID(), false, bookingId));
                    }
                }

            });


        }

        /**
         * Fills the card from the entry at position: the quote icon shows unless the booking is
         * linked to a job, the booking colour tints the header, left border and several texts, and
         * the job type colour fills the background view.
         */
        public void bind(int position) {

            BookingListItem listItem;
            synchronized (syncLock) {
                listItem = visibleItems.get(position);
            }

            IAscBooking ascBooking = listItem.booking;

            if (ascBooking == null)
                return;

            int bookingColor = AscoraApp.getBookingApi().getColorForBooking(ascBooking, mContext);

            if (!ascBooking.isLinkedToJob()) {
                bookingImage.setImageResource(R.drawable.icon_quote);
            } else {
                bookingImage.setImageResource(R.drawable.icon_jobs_spanner);
            }

            updateJobType(ascBooking.getJobType());
            background.setBackgroundColor(AscoraApp.getJobTypeApi().getColorForJobType(ascBooking));

            try {
                // An exception while reading the distance is printed and leaves the field's
                // previous text in place.
                distanceField.setText(showDistance ? ascBooking.getDistanceDisplay() : "");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Only Booking entries show a note field
            bookingNote.setText(ascBooking instanceof Booking ? ((Booking) ascBooking).getBookingNotes() : "");
            bookingNote.setVisibility(ascBooking instanceof Booking ? View.VISIBLE : View.GONE);

            jobHeader.setBackgroundColor(bookingColor);
            jobAddress.setTextColor(bookingColor);
            jobCompanyName.setTextColor(bookingColor);
            jobSectionName.setTextColor(bookingColor);

            jobNumber.setText(ascBooking.getNumber());
            jobSuburb.setText(ascBooking.getSuburb());
            jobAddress.setText(ascBooking.getAddress());
            jobSummary.setText(ascBooking.getSummary());

            String sectionName = ascBooking.getSectionName();

            // A section name AscUtils treats as blank hides the line instead of leaving an empty
            // gap.
            if (AscUtils.isBlank(sectionName)) {
                jobSectionName.setVisibility(View.GONE);
            } else {
                jobSectionName.setVisibility(View.VISIBLE);
                jobSectionName.setText(sectionName);
            }

           // Three cases: a blank time window with a time shows the full date-time; a non-empty
           // window with a time shows the date in the window format, a space and the window text,
           // e.g. window "AM" gives the date followed by " AM"; with no time the text is empty.
           if(AscUtils.isBlank(ascBooking.getTimeWindow()) && ascBooking.getTime() != null) {
               jobTime.setText(AscUtils.DATE_TIME_FORMAT.format(ascBooking.getTime()));
           } else if(!AscUtils.isEmpty(ascBooking.getTimeWindow()) && ascBooking.getTime() != null) {
               String displayDate = AscUtils.DATE_FORMAT_WITHOUT_TIME_WINDOW.format(ascBooking.getTime()) + " " + ascBooking.getTimeWindow();
               jobTime.setText(displayDate);
           } else {
               jobTime.setText("");
           }

            jobCompanyName.setText(ascBooking.getSiteCustomerName());

            // The date tiles use the static formats above; with no time the three date tiles are
            // emptied and the time tile shows "---".
            if(ascBooking.getTime() != null) {
                Calendar calendar = Calendar.getInstance();

                calendar.setTime(ascBooking.getTime());

                dayField.setText(dayDateFormat.format(ascBooking.getTime()));
                dayNumberField.setText(dayNumberFormat.format(ascBooking.getTime()));
                yearField.setText(yearDateFormat.format(ascBooking.getTime()));

                timeField.setText(timeDateFormat.format(ascBooking.getTime()));
            } else {
                dayField.setText("");
                dayNumberField.setText("");
                yearField.setText("");
                timeField.setText("---");
            }


            // Empty phone or mobile values show a dash placeholder instead of an empty field.
            phoneField.setText(AscUtils.isEmpty(ascBooking.getSiteCustomerPhone()) ? " - " : ascBooking.getSiteCustomerPhone());
            mobileField.setText(AscUtils.isEmpty(ascBooking.getSiteCustomerMobile()) ? " - " : ascBooking.getSiteCustomerMobile());

            leftBorder.setBackgroundColor(bookingColor);

        }

        /**
         * A missing job type clears the text so a recycled card does not keep the previous row's
         * type.
         */
        private void updateJobType(JobType type) {
            if (type != null) {
                jobType.setText(type.getName());
            } else {
                jobType.setText("");
            }
        }
    }

    public class LeaveViewHolder extends ExpandableAbstractRecyclerAdapter<BookingListItem>.ViewHolder {
        private TextView header, date, notes, approved;

        LeaveViewHolder(View itemView) {
            super(itemView);
            header = itemView.findViewById(R.id.header);
            date = itemView.findViewById(R.id.date);
            notes = itemView.findViewById(R.id.notes);
            approved = itemView.findViewById(R.id.approved);
        }

        /**
         * Only Leave entries fill the row; date, notes and header strings come from the leave API,
         * and the approval flag gives "Approved" or "Not Approved".
         */
        public void bind(int position) {

            BookingListItem listItem;
            synchronized (syncLock) {
                listItem = visibleItems.get(position);
            }

            IAscBooking ascBooking = listItem.booking;

            if (ascBooking instanceof Leave) {

                Leave leave = (Leave) ascBooking;
                date.setText(AscoraApp.getLeaveApi().getLeaveDate(leave));
                notes.setText(AscoraApp.getLeaveApi().getLeaveNotes(leave));
                header.setText(AscoraApp.getLeaveApi().getLeaveHeader(leave));
                approved.setText(leave.isApproved() ? "Approved" : "Not Approved");

            }

        }
    }

    public class HeaderViewHolder extends ExpandableAbstractRecyclerAdapter.HeaderViewHolder {
        TextView name;

        HeaderViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.headerName);
        }

        @Override
        public void bind(int position) {
            // The base bind runs before the title is set.
            super.bind(position);

            BookingListItem listItem;
            synchronized (syncLock) {
                listItem = visibleItems.get(position);
            }

            if (listItem == null)
                return;

            // With quotes visible the title names both plurals, e.g. count 3, plurals "Jobs" and
            // "Quotes" and text "Today" give "3 Jobs / Quotes - Today"; otherwise it reads "3 Jobs
            // - Today".
            if (canSeeQuotes) {
                name.setText(String.format("%d %s / %s - %s", listItem.bookingCount, AscoraApp.getTranslationApi().getJobPlural(), AscoraApp.getTranslationApi().getQuotePlural(), listItem.Text));
            } else {
                name.setText(String.format("%d %s - %s", listItem.bookingCount, AscoraApp.getTranslationApi().getJobPlural(), listItem.Text));
            }

        }

    }

    /**
     * Transfer state shared by handleShareMenuItem and the listener: currentFilesComplete is the
     * 1-based number of the file being reported, currentMaxFiles the clip item count, and
     * filesPassed counts onProgress calls, which the final summary reports as successes.
     */
    private int currentFilesComplete, currentMaxFiles, filesPassed;
    private AlertDialog progressDialog;

    /**
     * The dialog is not cancelable, so back presses and outside touches leave it open; OK stays
     * hidden until the transfer finishes or is cancelled.
     */
    private void showProgressDialog() {

        progressDialog = new AlertDialog.Builder(mContext)
                .setTitle("Transfering files")
                .setCancelable(false)
                .setMessage("Collecting files to transfer")
                .setPositiveButton(R.string.ok, (dialogInterface, i) -> {

                    progressDialog.dismiss();

                    // OK opens the attachments of the tapped booking: job attachments for
                    // job-linked bookings, otherwise quotation attachments chosen the same way as
                    // the quotation details screens.
                    if (currentBooking.isLinkedToJob()) {
                        ((ASCActivity) mContext).showJobAttachments(currentBooking.getId());
                    } else {

                        if(((MainActivity) mContext).isPhone() || currentBooking.isUnscheduled()) {
                            String bookingId = currentBooking instanceof Booking ? ((Booking)currentBooking).getBookingID() : null;
                            ((MainActivity) mContext).showQuotationAttachments(currentBooking.getQuotationID(), bookingId);
                        } else {
                            ((MainActivity) mContext).showQuotationAttachmentsFromBooking(currentBooking.getId());
                        }

                    }

                }).setNeutralButton(R.string.cancel, (dialogInterface, i) -> {
                    // Cancel stops the remaining additions and reveals OK.
                    AscoraApp.getAttachmentApi().cancelMassItemAdditions();
                    progressDialog.getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
                }).create();

        progressDialog.show();
        // AlertDialog buttons exist only once the dialog is shown, so OK is hidden after show.
        progressDialog.getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(View.INVISIBLE);
    }

    /**
     * sb holds the latest progress message and is extended with the summary on success;
     * errorBuilder is created on the first error and collects one line per skipped file, shown
     * under Details in every later message.
     */
    private StringBuilder sb, errorBuilder;

    private void updateProgressDialog(String message, boolean fileSkipped) {

        // With currentFilesComplete 2, currentMaxFiles 5 and message "a.jpg" the text starts
        // "Transferring: 2/5: a.jpg", then a blank line and "Details:"; a skipped file shows "
        // File Skipped " in place of the message.
        sb = new StringBuilder();
        sb.append("Transferring: ")
                .append(currentFilesComplete).append("/")
                .append(currentMaxFiles).append(": ")
                .append(fileSkipped ? " File Skipped " : message)
                .append("\n\n").append("Details:");

        // The skip lines follow Details:, and the finished text reaches the dialog through
        // runOnUiThread, which posts it to the UI thread when called from another thread.
        if (errorBuilder != null) {
            sb.append("\n").append(errorBuilder.toString());
        }

        ((MainActivity) mContext).runOnUiThread(() -> progressDialog.setMessage(sb.toString()));

    }

    private AttachmentApi.SaveMultiAttachmentListener saveAttachmentListener = new AttachmentApi.SaveMultiAttachmentListener() {

        @Override
        public void onProgress(String... values) {
            // values[0] is the current file's message, so at least one value must be passed; the
            // message is shown before the counters advance, so it carries the number of the file
            // just reported.
            updateProgressDialog(values[0], false);
            currentFilesComplete = currentFilesComplete + (1);
            filesPassed += 1;
        }

        @Override
        public void onSuccess(String successMessage) {
            // Only a "complete" message, compared ignoring case, ends the transfer; it reveals OK,
            // appends the summary and then swaps in an empty Intent, whose null action makes later
            // taps navigate instead of sharing again.
            if (successMessage.compareToIgnoreCase("complete") == 0) {
                progressDialog.getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(View.VISIBLE);

                ((MainActivity) mContext).runOnUiThread(() -> {
                    if (sb != null) {

                        // E.g. 4 onProgress calls out of 5 items append "4 out of 5 successfully
                        // transferred".
                        sb.append("\n").append(filesPassed).append(" out of ").append(currentMaxFiles).append(" successfully transferred");
                        progressDialog.setMessage(sb.toString());

                    }
                });

                ((MainActivity) mContext).setIntent(new Intent());

            }
        }

        // Builds one skip line for the failed uri, stores it in errorBuilder and shows it, then
        // advances currentFilesComplete but not filesPassed, so a skipped file counts toward
        // progress but not toward the success summary.
        @Override
        public void onError(Exception e, Uri uri) {

            StringBuilder error = new StringBuilder();

            error.append("Skipped file ");

            if (errorBuilder == null) {
                errorBuilder = new StringBuilder();
            }

            String fileName = null;

            // A file uri uses the last path segment; a content uri asks the resolver for
            // DISPLAY_NAME and falls back to the path's last segment if the query throws; a null
            // uri or path gives "Unknown Data"; any other scheme or an empty cursor leaves the
            // name null, which StringBuilder appends as "null".
            if(uri != null && uri.getPath() != null) {
                if ("file".equals(uri.getScheme())) {
                    if (uri.getPath() != null) {
                        File f = new File(uri.getPath());
                        fileName = f.getName();
                    }
                } else if ("content".equals(uri.getScheme())) {
                    // Look up the display name of the shared content
                    try {
                        Cursor returnCursor =
                                mContext.getContentResolver().query(uri, null, null, null, null);
                        if (returnCursor != null && returnCursor.moveToFirst()) {
                            int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                            fileName = returnCursor.getString(nameIndex);
                            returnCursor.close();
                        }
                    } catch (Exception ex) {
                        if (uri.getPath() != null) {
                            File f = new File(uri.getPath());
                            fileName = f.getName();

                        }
                    }
                }
            } else {
                fileName = "Unknown Data";
            }

            // The reason text depends on the exception type, and the EmptyStackException case
            // leaves out the file name.
            if(e instanceof SecurityException) {
                error.append(fileName).append(" : Unable to read file type").append("\n");
            } else if(e instanceof EmptyStackException) {
                error.append("").append(" : File contains no data").append("\n");
            } else if(e instanceof TransactionTooLargeException) {
                error.append(fileName).append(" : File too large").append("\n");
            } else {
                error.append(fileName).append(" : Can not use file");
            }

            errorBuilder.append(error.toString());
            errorBuilder.append("\n");

            // Passing true shows " File Skipped " as the headline; the specific reason appears
            // under Details from errorBuilder.
            updateProgressDialog(error.toString(), true);

            // The check runs before the increment, so with 3 items an error on the third file,
            // reported while the counter is 3, reveals OK.
            if (currentFilesComplete >= currentMaxFiles) {
                ((MainActivity) mContext).runOnUiThread(() -> progressDialog.getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(View.VISIBLE));
            }
            currentFilesComplete = currentFilesComplete + (1);
        }
    };

}
