/*
 * Records why a job could not be completed and marks it deferred. onCreate reads the job id and
 * loads the list of reschedule reasons. It also flags screens under 6.5 inches as small.
 * onCreateView fills a list with the reasons' names and keeps the tapped one as selectedReason. On
 * OK, valid() requires a reason. save() then writes it to the stored job, and the activity is sent
 * back to the jobs screen. On small devices transformDialog moves the title to the top and places
 * both buttons under it.
 */
package com.selbeto.ascora.jobs.summary;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.selbeto.ascora.ASCActivity;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.R;
import com.selbeto.ascora.ascobjects.SnackHelper;
import com.selbeto.ascora.db_helpers.JobStatusEnum;
import com.selbeto.ascora.jobs.ReschedulingReasonType;
import com.db.entities.Job;
import com.db.entities.RescheduleReasons;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CouldNotCompleteDialog extends DialogFragment {

    private String jobID;
    private Button okButton;
    private Button cancelButton;
    private ListView listView;
    /**
     * Loaded in onCreate and used both to fill the list and to map a clicked position back to a
     * reason. The adapter's rows follow the order of this list.
     */
    private List<RescheduleReasons> rescheduleReasons;
    private RescheduleReasons selectedReason;
    /**
     * Set once in onCreate and read in onCreateView to decide whether to rearrange the layout; it
     * stays false if the fragment has no activity at that point.
     */
    private boolean isSmallDevice;

    public static CouldNotCompleteDialog newInstance(String job) {
        CouldNotCompleteDialog df = new CouldNotCompleteDialog();
        Bundle bundle = new Bundle();
        bundle.putString("jobID", job);
        df.setArguments(bundle);
        return df;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setTitle(R.string.change_address);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            jobID = getArguments().getString("jobID");
            if (getActivity() != null) {
                // The activity is cast to ASCActivity for its screen size, so this dialog assumes
                // it is shown from an ASCActivity. For example, a 6.1-inch screen gives true and a
                // 6.7-inch screen gives false.
                isSmallDevice = ((ASCActivity) getActivity()).getScreenInches() < 6.5f;
            }
            rescheduleReasons = AscoraApp.getMetaDataApi().getRescheduleReasons();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater inflater2 = LayoutInflater.from(getActivity());
        View view = inflater2.inflate(R.layout.could_not_complete_dialog, container, false);
        okButton = view.findViewById(R.id.ok_btn);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (valid()) {
                    // Order matters: the job is saved before the dialog closes and before
                    // showJobs, so the jobs screen reads the deferred status.
                    save();
                    getDialog().dismiss();
                    if (getActivity() != null) {
                        Toast.makeText(getContext(),
                                getString(R.string.item_deferred, AscoraApp.getTranslationApi().getJobSingle()),
                                Toast.LENGTH_LONG).show();

                        ((ASCActivity) getActivity()).showJobs();
                    }
                }
            }
        });

        cancelButton = view.findViewById(R.id.cancel_btn);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
        TextView titleText = view.findViewById(R.id.title);
        titleText.setText(R.string.could_not_complete);
        if (isSmallDevice) {
            // Runs after okButton and cancelButton are assigned, because transformDialog changes
            // their layout params through those fields.
            transformDialog(view);
        }

        TextView reasonTextView = view.findViewById(R.id.reason_text);
        reasonTextView.setText(getString(R.string.reasons_why_could_not_complete, AscoraApp.getTranslationApi().getJobSingle()));

        listView = view.findViewById(R.id.list_view);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list rows were built in the same order as rescheduleReasons, so clicking row
                // 2 selects rescheduleReasons.get(2). Tapping another row simply replaces the
                // selection.
                selectedReason = rescheduleReasons.get(position);
            }
        });
        setupAdapter();
        return view;
    }

    private void setupAdapter() {
        if (getContext() != null) {
            List<String> reasons = new ArrayList<>();
            for (RescheduleReasons r : rescheduleReasons) {
                reasons.add(r.getName());
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, reasons);
            listView.setAdapter(adapter);
        }
    }

    /**
     * Shows a snackbar asking for a reason when none is picked, and returns whether OK may go on
     * to save.
     */
    private boolean valid() {
        if (selectedReason == null) {
            if (getView() != null) {
                SnackHelper.Companion.say(getView(), R.string.select_reason);
            }
        }
        return selectedReason != null;
    }

    private void save() {
        // If no job with this id exists, nothing is written, yet the caller still closes the
        // dialog and shows the toast.
        Job job = AscoraApp.getDaoSession().getJobDao().load(jobID);
        if (job != null) {
            // A reason whose type equals the Defer ordinal sets the defer reason and stamps the
            // current date. Any other type is stored as the un-accept reason instead. Either way
            // the status becomes DEFERRED and reattendance is cleared.
            if (selectedReason.getReasonType().intValue() == ReschedulingReasonType.Defer.ordinal()) {
                job.setDeferReason(selectedReason.getName());
                job.setDeferDate(new Date());
            } else {
                job.setUnAcceptReason(selectedReason.getName());
            }
            job.setReattendanceRequired(false);
            job.setStatus(JobStatusEnum.DEFERRED.toInt());
            AscoraApp.getJobApi().updateJob(job);
        }
    }

    private void transformDialog(View view) {
        TextView titleText = view.findViewById(R.id.title);
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
        // The title has to lose CENTER_VERTICAL so it can align to the top; the two rules would
        // otherwise conflict.
        titleParams.removeRule(RelativeLayout.CENTER_VERTICAL);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

        RelativeLayout.LayoutParams cancelParams = (RelativeLayout.LayoutParams)
                cancelButton.getLayoutParams();
        cancelParams.addRule(RelativeLayout.BELOW, R.id.title);
        RelativeLayout.LayoutParams okParams = (RelativeLayout.LayoutParams)
                okButton.getLayoutParams();
        okParams.addRule(RelativeLayout.BELOW, R.id.title);
    }
}
