/*
 * Bottom sheet that offers check-in related actions and reports the chosen CheckInAction to a
 * Listener. The caller builds it with newInstance, which stores the entity type in the arguments
 * and keeps the listener on the instance. The caller then sets the boolean flags through the
 * setters before the sheet is shown. onCreateView only binds the buttons, and onViewCreated uses
 * the flags to set labels, visibility and the action each tap sends. Each action button dismisses
 * the sheet before it calls the listener.
 */
package com.selbeto.ascora.labour.views;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.R;
import com.selbeto.ascora.db_helpers.EntityType;
import com.selbeto.ascora.enums.CheckInAction;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class CheckInActionDialog extends BottomSheetDialogFragment {

    /**
     * Read back from the arguments in onCreate, so it survives recreation, unlike the listener and
     * the flags below, which live only on this instance.
     */
    private EntityType entityType;
    private Listener listener;
    /**
     * Labels and visibility are fixed from these flags in onViewCreated, but the click handlers
     * read the check-in and travel flags at tap time.
     */
    private boolean isCheckedIn;
    private boolean isTravellingWithinJob;
    private boolean isTravellingWithinQuote;
    private boolean canSeeAddTime;
    private boolean canSeeTeamCheckIn;
    private TextView addTimeBtn;
    private TextView checkInBtn;
    private TextView startTravelWithinJobBtn;
    private TextView teamCheckInBtn;

    /**
     * Only the entity type goes into the arguments; the listener is held in a field.
     */
    public static CheckInActionDialog newInstance(Listener listener, EntityType entityType) {
        CheckInActionDialog dialog = new CheckInActionDialog();
        Bundle args = new Bundle();
        args.putSerializable("entity_type", entityType);
        dialog.setArguments(args);
        dialog.setListener(listener);
        return dialog;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            entityType = (EntityType) getArguments().getSerializable("entity_type");
        }
    }

    public void setShowAddTime(boolean canSeeAddTime) {
        this.canSeeAddTime = canSeeAddTime;
    }

    public void setCheckedIn(boolean isCheckedIn) {
        this.isCheckedIn = isCheckedIn;
    }

    public void setTravellingWithinJob(boolean isTravellingWithinJob) {
        this.isTravellingWithinJob = isTravellingWithinJob;
    }

    public void setTravellingWithinQuotation(boolean isTravellingWithinQuote) {
        this.isTravellingWithinQuote = isTravellingWithinQuote;
    }

    public void setCanSeeTeamCheckIn(boolean canSeeTeamCheckIn) {
        this.canSeeTeamCheckIn = canSeeTeamCheckIn;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.check_in_actions_dialog, container, false);

        addTimeBtn = itemView.findViewById(R.id.add_time_btn);
        checkInBtn = itemView.findViewById(R.id.check_in_btn);
        startTravelWithinJobBtn = itemView.findViewById(R.id.start_travel_btn);
        teamCheckInBtn = itemView.findViewById(R.id.team_checkIn_btn);
        final TextView cancelBtn = itemView.findViewById(R.id.cancel_btn);

        // Cancel closes the sheet without calling the listener.
        cancelBtn.setOnClickListener(v -> getDialog().dismiss());

        return itemView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // A system-recreated instance has no listener or flags, so it closes instead of showing.
        if (listener == null) {
            dismissAllowingStateLoss();
            return;
        }
        addTimeBtn.setOnClickListener(v -> {
            dismiss();
            listener.onActionSelected(CheckInAction.AddTime);
        });

        checkInBtn.setOnClickListener(v -> {
            dismiss();
            // Sends CheckOut when already checked in and CheckIn otherwise; the label is switched
            // to match further down.
            listener.onActionSelected(isCheckedIn ? CheckInAction.CheckOut : CheckInAction.CheckIn);
        });

        teamCheckInBtn.setOnClickListener(v -> {
            dismiss();
            listener.onActionSelected(CheckInAction.TeamCheckIn);
        });

        // The travel labels embed the translated singular names for quote and job.
        String stopQuoteTravel = getResources().getString(R.string.stop_travel_within_quote, AscoraApp.getTranslationApi().getQuoteSingle());
        String startQuoteTravel = getResources().getString(R.string.start_travel_within_quote, AscoraApp.getTranslationApi().getQuoteSingle());
        String stopJobTravel = getResources().getString(R.string.stop_travel_within_job, AscoraApp.getTranslationApi().getJobSingle());
        String startJobTravel = getResources().getString(R.string.start_travel_within_job, AscoraApp.getTranslationApi().getJobSingle());

        // Only QUOTATION and JOB set a label; any other entity type keeps the text from the
        // layout.
        switch (entityType) {
            case QUOTATION:
                startTravelWithinJobBtn.setText(isTravellingWithinQuote ? stopQuoteTravel : startQuoteTravel);
                break;
            case JOB:
                startTravelWithinJobBtn.setText(!isTravellingWithinJob ? startJobTravel : stopJobTravel);
        }

        // Same split as the label: for any other entity type a tap does nothing, not even dismiss.
        startTravelWithinJobBtn.setOnClickListener(v -> {
            switch (entityType) {
                case QUOTATION:
                    dismiss();
                    listener.onActionSelected(isTravellingWithinQuote ? CheckInAction.StopWithinQuotationTravel : CheckInAction.StartWithinQuotationTravel);
                    break;
                case JOB:
                    dismiss();
                    listener.onActionSelected(isTravellingWithinJob ? CheckInAction.StopWithinJobTravel : CheckInAction.StartWithinJobTravel);
            }
        });

        // Add time and team check-in stay hidden unless the caller enabled them through the
        // setters.
        if ((!canSeeAddTime)) {
            addTimeBtn.setVisibility(View.GONE);
        }

        if (isCheckedIn) {
            checkInBtn.setText(getResources().getString(R.string.check_out));
        }

        if (!canSeeTeamCheckIn) {
            teamCheckInBtn.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Touches outside the sheet do not close it.
        dialog.setCanceledOnTouchOutside(false);

        return  dialog;
    }

    public interface Listener {
        void onActionSelected(CheckInAction checkInAction);
    }
}
