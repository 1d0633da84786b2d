/*
 * Displays bookings as job cards in a RecyclerView and routes a tap on a card. When the host
 * activity was opened by a share intent, the shared files are attached to the tapped booking;
 * otherwise a detail screen opens. onBindViewHolder fills each card from its booking and colours
 * it by booking and by job type. A tap records currentBooking, then handleShareMenuItem passes the
 * shared ClipData to the attachment API with saveAttachmentListener. That listener's callbacks
 * advance the counters and update the dialog built by showProgressDialog. The context is cast to
 * MainActivity or ASCActivity throughout, so the adapter must be created with such an activity.
 */
package com.selbeto.ascora.jobs;

import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.EmptyStackException;
import java.util.List;
import java.util.Locale;

/**
 * A custom adapter class to show jobs in the adapter
 */
public class JobItemAdapter extends RecyclerView.Adapter<JobItemAdapter.JobHolder> {

    /**
     * Bookings to show. The list is null until setBooklingsList is called, and getItemCount then
     * reports 0.
     */
    private List<? extends IAscBooking> jobList;
    private Context ctx;
    /**
     * Booking last tapped. The progress dialog's OK button reads it to open that booking's
     * attachments after a share transfer.
     */
    private IAscBooking currentBooking;
    private AlertDialog progressDialog;
    /**
     * Message last built by updateProgressDialog, kept so the completion callback can append the
     * final tally. If no progress was ever reported it stays null and nothing is appended.
     */
    private StringBuilder sb;
    /**
     * Number of files reported through onProgress in the current transfer. It is reset to 0 when a
     * transfer starts.
     */
    private int filesPassed;
    /**
     * Accumulated skip messages, created on the first error. It is not cleared when a new transfer
     * starts, so its lines carry over into later transfers' Details text.
     */
    private StringBuilder errorBuilder;
    /**
     * One-based index of the file being reported. It starts at 1 when a transfer begins and rises
     * on each progress or error callback, so with three files the dialog shows 1/3, then 2/3, then
     * 3/3.
     */
    private int currentFilesComplete;
    /**
     * Item count of the shared ClipData for the current transfer, used as the denominator in every
     * progress line.
     */
    private int currentMaxFiles;
    private AttachmentApi.SaveMultiAttachmentListener saveAttachmentListener = new AttachmentApi.SaveMultiAttachmentListener() {
        @Override
        public void onSuccess(final String success) {
            // Only the message complete, compared ignoring case, ends the transfer; other success
            // messages are ignored. The OK button is revealed and the tally appended, for example
            // 2 out of 3 successfully transferred after one skipped file.
            if (success.compareToIgnoreCase("complete") == 0) {
                progressDialog.getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
                ((MainActivity) ctx).runOnUiThread(() -> {
                    if (sb != null) {
                        sb.append("\n");
                        sb.append(filesPassed);
                        sb.append(" out of ");
                        sb.append(currentMaxFiles);
                        sb.append(" successfully transferred");
                        progressDialog.setMessage(sb.toString());
                    }
                });

                ((MainActivity) ctx).setIntent(new Intent());
            }
        }

        @Override
        public void onError(Exception e, Uri filePath) {
            if (errorBuilder == null) {
                errorBuilder = new StringBuilder();
            }

            StringBuilder temp = new StringBuilder();
            temp.append("Skippped file ");

            String attachmentName = null;

            // Works out a display name for the failed file. A file: URI gives the last path
            // segment. A content: URI gives the DISPLAY_NAME column from the content resolver, or
            // the last path segment if the query throws. Other schemes leave the name null, and a
            // null URI or path gives Unknown Data.
            if (filePath != null && filePath.getPath() != null) {
                if (ContentResolver.SCHEME_FILE.equals(filePath.getScheme())) {
                    if (filePath.getPath() != null) {
                        attachmentName = new File(filePath.getPath()).getName();
                    }
                } else if (ContentResolver.SCHEME_CONTENT.equals(filePath.getScheme())) {
                    //get the name from the content resolver
                    try {
                        Cursor returnCursor = ctx.getContentResolver().query(filePath, null, null, null, null);
                        if (returnCursor != null && returnCursor.moveToFirst()) {
                            int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                            attachmentName = returnCursor.getString(nameIndex);
                            returnCursor.close();
                        }
                    } catch (Exception ex) {
                        if (filePath.getPath() != null) {
                            attachmentName = new File(filePath.getPath()).getName();
                        }
                    }
                }
            } else {
                attachmentName = "Unknown Data";
            }

            // The text depends on the exception type: SecurityException reads as unreadable,
            // EmptyStackException as no data, and anything else as an unusable file type.
            if (e instanceof SecurityException) {
                temp.append(attachmentName).append(" : Unable to read file type").append("\n");
            } else if (e instanceof EmptyStackException) {
                temp.append("").append(" : File contains no data").append("\n");
            } else {
                temp.append(attachmentName).append(" : Can not use file type");
            }

            errorBuilder.append(temp.toString());
            errorBuilder.append("\n");
            // The progress line shows File Skipped instead of a name. The detail kept in
            // errorBuilder appears under Details, because updateProgressDialog appends it.
            updateProgressDialog(temp.toString(), true);

            // The check runs before the increment, so it is true when the error is for the last
            // expected file. For example, with 3 files the third report has index 3 >= 3, and the
            // OK button is revealed.
            if (currentFilesComplete >= currentMaxFiles) {
                ((MainActivity) ctx).runOnUiThread(() -> progressDialog.getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(View.VISIBLE));
            }
            currentFilesComplete++;
        }

        @Override
        public void onProgress(String... progress) {
            // Only the first progress string is shown, as the file name. The counters advance
            // after the message is built, so the index shown is that of the file just reported.
            updateProgressDialog(progress[0], false);
            currentFilesComplete++;
            filesPassed++;
        }
    };
    /**
     * Formatters for the card's date column, fixed to the US locale so day and month names stay
     * English. EEE gives a short day name, dd a two-digit day, MMM yy a short month and two-digit
     * year, and h:mm aa a 12-hour time with an AM/PM marker.
     */
    private static final SimpleDateFormat dayDateFormat = new SimpleDateFormat("EEE", Locale.US);
    private static final SimpleDateFormat dayNumberFormat = new SimpleDateFormat("dd", Locale.US);
    private static final SimpleDateFormat yearDateFormat = new SimpleDateFormat("MMM yy", Locale.US);
    private static final SimpleDateFormat timeDateFormat = new SimpleDateFormat("h:mm aa", Locale.US);


    public JobItemAdapter(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * No notify call is made here, so the caller must notify the adapter for the RecyclerView to
     * redraw with the new list.
     */
    public void setBooklingsList(List<? extends IAscBooking> bookingsList) {
        this.jobList = bookingsList;
    }

    @NonNull
    @Override
    public JobHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(ctx)
                .inflate(R.layout.job_item, parent, false);
        return new JobHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull JobHolder holder, int position) {
        IAscBooking booking = jobList.get(position);
        // The booking colour goes on the header, address, customer name, section name and left
        // border strip. The row background uses the job type colour instead.
        int color = AscoraApp.getBookingApi().getColorForBooking(booking, ctx);
        // A job-linked booking gets the spanner icon. Every other booking, whether linked to a
        // quotation or not, gets the quote icon.
        if (booking.isLinkedToJob()) {
            holder.bookingImage.setImageResource(R.drawable.icon_jobs_spanner);
        } else if (booking.isLinkedToQuotation()) {
            holder.bookingImage.setImageResource(R.drawable.icon_quote);
        } else {
            holder.bookingImage.setImageResource(R.drawable.icon_quote);
        }
        holder.jobType.setText(createJobType(booking.getJobType()));
        holder.background.setBackgroundColor(AscoraApp.getJobTypeApi().getColorForJobType(booking));
        // Notes exist only on the Booking entity, so other IAscBooking types hide the note view
        // entirely.
        holder.bookingNote.setText((booking instanceof Booking) ? ((Booking) booking).getBookingNotes() : "");
        holder.bookingNote.setVisibility((booking instanceof Booking)? View.VISIBLE : View.GONE);
        holder.jobHeader.setBackgroundColor(color);
        holder.jobAddress.setTextColor(color);
        holder.jobCompanyName.setTextColor(color);
        holder.jobSectionName.setTextColor(color);
        holder.jobNumber.setText(booking.getNumber());
        holder.jobSuburb.setText(booking.getSuburb());
        holder.jobAddress.setText(booking.getAddress());
        holder.jobSummary.setText(booking.getSummary());

        String sectionName = booking.getSectionName();
        if (sectionName != null && !sectionName.isEmpty()) {
            holder.jobSectionName.setVisibility(View.VISIBLE);
            holder.jobSectionName.setText(sectionName);
        } else {
            holder.jobSectionName.setVisibility(View.GONE);
        }

        // Three cases. With no time window, the full formatted time is shown. With a time window,
        // the date part is followed by the window text. With no time, the field is blank even if a
        // window is set.
        if (AscUtils.isEmpty(booking.getTimeWindow()) && booking.getTime() != null) {
            holder.jobTime.setText(AscUtils.DATE_FORMAT.format(booking.getTime()));
        } else if (!AscUtils.isEmpty(booking.getTimeWindow()) && booking.getTime() != null) {
            String timeText = AscUtils.DATE_FORMAT_WITHOUT_TIME_WINDOW.format(booking.getTime()) + " " + booking.getTimeWindow();
            holder.jobTime.setText(timeText);
        } else {
            holder.jobTime.setText("");
        }

        holder.jobCompanyName.setText(booking.getSiteCustomerName());

        // Rows are recycled, so every branch sets every date field; otherwise a previous booking's
        // values would remain. Without a time, the day fields are cleared and the time shows ---.
        if (booking.getTime() != null) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(booking.getTime());
            holder.dayField.setText(dayDateFormat.format(booking.getTime()));
            holder.dayNumberField.setText(dayNumberFormat.format(booking.getTime()));
            holder.yearField.setText(yearDateFormat.format(booking.getTime()));
            holder.timeField.setText(timeDateFormat.format(booking.getTime()));
        } else {
            holder.dayField.setText("");
            holder.dayNumberField.setText("");
            holder.yearField.setText("");
            holder.timeField.setText("---");
        }

        // An empty phone or mobile value shows a dash placeholder instead of a blank.
        holder.phoneField.setText(AscUtils.isEmpty(booking.getSiteCustomerPhone()) ? " - " : booking.getSiteCustomerPhone());
        holder.mobileField.setText(!AscUtils.isEmpty(booking.getSiteCustomerMobile()) ? booking.getSiteCustomerMobile() : " - ");

        holder.leftBorder.setBackgroundColor(color);
    }

    /**
     * Bookings without a job type get an empty string, so setText always receives a value.
     */
    private String createJobType(JobType jobType) {
        if (jobType == null) {
            return "";
        }
        return jobType.getName();
    }

    @Override
    public int getItemCount() {
        return jobList == null ? 0 : jobList.size();
    }

    /**
     * Looks up the card's views once per inflated row and owns the click handling. It is an inner
     * class so the handler can read the adapter's list, context and currentBooking.
     */
    class JobHolder extends RecyclerView.ViewHolder {
        ImageView bookingImage;
        TextView jobNumber;
        TextView jobTime;
        TextView jobCompanyName;
        TextView jobSuburb;
        TextView jobAddress;
        TextView jobSummary;
        View jobHeader;
        TextView jobSectionName;
        TextView jobType;
        TextView bookingNote;
        TextView dayNumberField;
        TextView dayField;
        TextView timeField;
        TextView yearField;
        TextView phoneField;
        TextView mobileField;
        View leftBorder;
        View background;

        private JobHolder(View itemView) {
            super(itemView);
            bookingImage = itemView.findViewById(R.id.job_image);
            jobNumber = itemView.findViewById(R.id.job_number);
            jobTime = itemView.findViewById(R.id.job_time);
            jobCompanyName = itemView.findViewById(R.id.job_company_name);
            jobSuburb = itemView.findViewById(R.id.job_suburb);
            jobAddress = itemView.findViewById(R.id.job_address);
            jobSummary = itemView.findViewById(R.id.job_summary);
            jobHeader = itemView.findViewById(R.id.job_header_item);
            jobSectionName = itemView.findViewById(R.id.job_section_name);
            jobType = itemView.findViewById(R.id.tv_job_type);
            bookingNote = itemView.findViewById(R.id.tv_booking_note);
            dayNumberField = itemView.findViewById(R.id.day_number);
            dayField = itemView.findViewById(R.id.job_day);
            timeField = itemView.findViewById(R.id.job_text_time);
            yearField = itemView.findViewById(R.id.job_year);
            phoneField = itemView.findViewById(R.id.phone_number);
            mobileField = itemView.findViewById(R.id.mobile_number);
            leftBorder = itemView.findViewById(R.id.left_border_strip);
            background = itemView.findViewById(R.id.recyclerViewLayout);

            itemView.setOnClickListener(v -> {
                // getAdapterPosition returns NO_POSITION while the row is being removed or the
                // data has changed before layout, and such taps are ignored.
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    IAscBooking click_job = jobList.get(position);
                    currentBooking = click_job;
                    Intent intent = ((MainActivity) ctx).getIntent();
                    // A single or multiple send intent means the user arrived to pick a booking
                    // for the shared files. Storage permission is requested when not granted, and
                    // the share is handled only when it already is. currentBooking is set either
                    // way.
                    if (intent != null && intent.getAction() != null && ((intent.getAction().equals(Intent.ACTION_SEND)) || (intent.getAction().equals(Intent.ACTION_SEND_MULTIPLE)))) {
                        if (ContextCompat.checkSelfPermission(ctx, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(((MainActivity) ctx), new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, ApiAddress.REQUEST_CODE_ASK_PERMISSION_ACCESS_EXTERNAL_STORAGE);
                        } else {
                            handleShareMenuItem(click_job);
                        }
                    } else {
                        // Outside a share, the booking decides the screen. A job-linked booking
                        // opens job details, after repairEntityIfApplicable for its job ID when
                        // one exists. A quotation-linked booking opens quotation details. All
                        // others open invoice details after a repair check on the booking ID.
                        if (click_job.isLinkedToJob()) {
                            String jobId = click_job.getJobId();
                            if (jobId != null) {
                                ((ASCActivity) ctx).repairEntityIfApplicable(jobId, EntityOwnerType.Job, () -> {
                                    ((ASCActivity) ctx).showJobDetails(click_job.getId(), false);
                                });
                            } else {
                                ((ASCActivity) ctx).showJobDetails(click_job.getId(), false);
                            }
                        } else if (click_job.isLinkedToQuotation()) {
                            // On a non-phone layout, a scheduled quotation booking opens straight
                            // from its booking ID. On phones, or for unscheduled bookings, the
                            // quotation ID is used after a repair check, and the booking ID is
                            // passed only for Booking entities.
                            if (!((MainActivity) ctx).isPhone() && !click_job.isUnscheduled()) {
                                ((MainActivity) ctx).showQuotationDetailsFromBooking(click_job.getId());
                            } else {
                                String bookingID = (click_job instanceof Booking) ? ((Booking) click_job).getBookingID() : null;
                                ((MainActivity) ctx).repairEntityIfApplicable(click_job.getQuotationID(), EntityOwnerType.Quotation, ()-> {
                                    ((MainActivity) ctx).showQuotationDetails(click_job.getQuotationID(), false, bookingID);
                                });
                            }
                        } else {
                            ((ASCActivity) ctx).repairEntityIfApplicable(click_job.getId(), EntityOwnerType.Invoice, () -> {
                                ((ASCActivity) ctx).showInvoiceDetails(click_job.getId());
                            });
                        }
                    }
                }
            });
        }
    }


    /**
     * Falls back to the jobs list. With a null context it does nothing.
     */
    private void returnToJobs() {
        if (ctx == null) {
            return;
        }
        ((MainActivity) ctx).showJobs();
    }

    //Clipboard sharing
    private void handleShareMenuItem(final IAscBooking booking) {
        if (ctx == null) {
            returnToJobs();
            return;
        }
        final MainActivity mainActivity = (MainActivity) ctx;
        Intent sharingIntent = mainActivity.getIntent();
        if (sharingIntent == null) {
            returnToJobs();
            return;
        }

        // Any exception while reading the shared data or starting navigation is logged, and the
        // user is sent back to the jobs list.
        try {
            ClipData clipData = sharingIntent.getClipData();
            // With ClipData a transfer starts. The counters are reset, the dialog opens, and the
            // activity intent is cleared before the attachment API processes the items, so the
            // same share is not handled twice.
            if (clipData != null) {
                //set current files processed to 1
                currentFilesComplete = 1;
                //set passed file to 0/
                filesPassed = 0;
                currentMaxFiles = clipData.getItemCount();
                showProgressDialog();

                mainActivity.setIntent(null);

                AscoraApp.getAttachmentApi().handleMassItemAdditions(booking, ctx.getContentResolver(), clipData, saveAttachmentListener);
            } else {
                // Without ClipData nothing is transferred, and the booking opens as on a normal
                // tap, except that every booking not linked to a job is treated as a quotation.
                if (booking == null) {
                    //show the jobs list since no booking was selected
                    returnToJobs();
                } else {
                    if (booking.isLinkedToJob()) {
                        String jobId = booking.getJobId();
                        if (jobId != null) {
                            mainActivity.repairEntityIfApplicable(jobId, EntityOwnerType.Job, () -> {
                                mainActivity.showJobDetails(booking.getId(), false);
                            });
                        } else {
                            mainActivity.showJobDetails(booking.getId(), false);
                        }
                    } else {
                        String bookingId = (booking instanceof Booking) ? ((Booking) booking).getBookingID() : null;
                        if (((mainActivity.isPhone()) || booking.isUnscheduled())) {
                            mainActivity.repairEntityIfApplicable(booking.getQuotationID(), EntityOwnerType.Quotation, () -> {
                                mainActivity.showQuotationDetails(booking.getQuotationID(), false, bookingId);
                            });
                        } else {
                            mainActivity.showQuotationDetailsFromBooking(booking.getId());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            returnToJobs();
        }
    }

    /**
     * Builds a dialog that cannot be cancelled and whose OK button stays hidden until the transfer
     * finishes or Cancel is pressed, so OK cannot be used mid-transfer.
     */
    private void showProgressDialog() {
        progressDialog = new AlertDialog.Builder(ctx)
                .setTitle("Transfering files")
                .setCancelable(false)
                .setMessage("Collecting files to transfer")
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    progressDialog.dismiss();
                    // OK opens the tapped booking's attachments. It uses the same job, phone and
                    // unscheduled rules as navigation to pick job attachments, quotation
                    // attachments by ID, or quotation attachments from the booking.
                    if (currentBooking.isLinkedToJob()) {
                        ((ASCActivity) ctx).showJobAttachments(currentBooking.getId());
                    } else {

                        if (((MainActivity) ctx).isPhone() || currentBooking.isUnscheduled()) {
                            String bookingID = (currentBooking instanceof Booking) ? ((Booking) currentBooking).getBookingID() : null;
                            ((MainActivity) ctx).showQuotationAttachments(currentBooking.getQuotationID(), bookingID);
                        } else {
                            ((MainActivity) ctx).showQuotationAttachmentsFromBooking(currentBooking.getId());
                        }

                    }
                })
                .setNeutralButton(R.string.cancel, (dialog, which) -> {
                    //cancel the pending transfers
                    AscoraApp.getAttachmentApi().cancelMassItemAdditions();

                    // After the pending additions are cancelled, OK is revealed so the flow can
                    // still reach the attachments screen.
                    progressDialog.getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
                })
                .create();
        progressDialog.show();
        // AlertDialog creates its buttons only when shown, so OK can be hidden only after show().
        // INVISIBLE keeps its space in the layout.
        progressDialog.getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(View.INVISIBLE);
    }

    private void updateProgressDialog(String attachmentFileName, boolean fileSkipped) {
        // The whole message is rebuilt on each call from the counters and the accumulated errors,
        // for example Transferring: 2/3: followed by the name, a blank line, then Details: and any
        // skip lines. The dialog is updated through runOnUiThread, so it is only touched on the UI
        // thread.
        sb = new StringBuilder();
        sb.append("Transferring: ");
        sb.append(currentFilesComplete);
        sb.append("/");
        sb.append(currentMaxFiles);
        sb.append(": ");
        sb.append(fileSkipped ? " File Skipped " : attachmentFileName);
        sb.append("\n\n");
        sb.append("Details:");
        if (errorBuilder != null) {
            sb.append("\n");
            sb.append(errorBuilder.toString());
        }
        ((MainActivity) ctx).runOnUiThread(() -> progressDialog.setMessage(sb.toString()));
    }
}
