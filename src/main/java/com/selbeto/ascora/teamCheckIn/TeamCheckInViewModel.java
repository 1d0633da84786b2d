/*
 * Holds the state of the team check-in screen: entity ID, chosen action, the adapter with its user
 * selection, and the required-forms dialog. processSelections dispatches on the chosen action.
 * Each action first ends every selected user's current travel or check-in through
 * processCheckOutStopTravel, then starts the new one on the entity, picking job or quotation calls
 * by which API finds the ID. After that it starts a data sync and pops the back stack. setActivity
 * must be called before any processing, since every action goes through the activity.
 */
package com.selbeto.ascora.teamCheckIn;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModel;

import com.selbeto.ascora.ASCActivity;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.R;
import com.selbeto.ascora.ascobjects.OnCompleteListener;
import com.selbeto.ascora.ascobjects.RequiredFormType;
import com.db.entities.CustomForm;
import com.db.entities.Job;
import com.db.entities.User;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class TeamCheckInViewModel extends ViewModel {
    private ASCActivity activity;
    private String entityID;
    private TeamCheckInTypeSelection selection;
    private TeamCheckInAdapter adapter;
    /**
     * While set, a required-forms dialog counts as open and showJobTypeRequiredForms will not show
     * another. The neutral button or the check-in completion listener clears it.
     */
    private WeakReference<AlertDialog> dialogWeakReference;

    public TeamCheckInTypeSelection getSelection() {
        return selection;
    }

    public ASCActivity getASCActivity() {
        return activity;
    }

    public void setActivity(ASCActivity activity) {
        this.activity = activity;
    }

    /**
     * Checked before isQuote at every call site, so an ID that both APIs find is treated as a job.
     */
    private boolean isJob() {
        return AscoraApp.getJobApi().getJob(entityID) != null;
    }

    private boolean isQuote() {
        return AscoraApp.getQuotationApi().getQuotation(entityID) != null;
    }

    /**
     * Check-out shows only checked-in users, and the other actions show everyone. Every change
     * clears the selection, so users picked under one filter are not carried over. adapter is
     * always set by the constructor.
     */
    public void setSelection(TeamCheckInTypeSelection selection) {
        this.selection = selection;
        if (this.selection == TeamCheckInTypeSelection.CheckOut_StopTravel) {
            adapter.showOnlyCheckedIns();
        } else {
            adapter.showAll();
        }
        adapter.selectNone();
    }

    public String getEntityID() {
        return entityID;
    }

    public void setEntityID(String entityID) {
        this.entityID = entityID;
    }

    /**
     * Built with the application context and the timesheet-filtered user list, so the adapter
     * holds no activity.
     */
    public TeamCheckInViewModel() {
        adapter = new TeamCheckInAdapter(AscoraApp.getAppContext(), AscoraApp.getUserApi().getFilterUserListForTimesheet());
    }

    void onSelectNonePressed() {
        if (adapter != null) {
            adapter.selectNone();
        }
    }

    void onSelectAllPressed() {
        if (adapter != null) {
            adapter.selectAll();
        }
    }

    public TeamCheckInAdapter getAdapter() {
        return adapter;
    }

    /**
     * If no action is chosen or no user is selected, it just leaves the screen, with no processing
     * and no sync.
     */
    void processSelections() {
        if (getSelection() == null) {
            getASCActivity().popBackStack();
            return;
        }

        if (adapter.getSelectedUsers().size() == 0) {
            getASCActivity().popBackStack();
            return;
        }

        switch (getSelection()) {
            case StartTravelTo:
                processStartTravelTo(adapter.getSelectedUsers());
                break;
            case TravelWithin:
                processTravelWithin(adapter.getSelectedUsers());
                break;
            case CheckInTo:
                processCheckInTo(adapter.getSelectedUsers());
                break;
            case CheckOut_StopTravel:
                processCheckOutStopTravel(adapter.getSelectedUsers());
                break;
        }

        AscoraApp.getConnectionApi().startSyncData();

        // Pops even when check-in was held back behind the required-forms dialog; that dialog's
        // listener runs processCheckInTo again later.
        getASCActivity().popBackStack();
    }

    /**
     * Ends current activity first. For example, a user checked in to another job is checked out
     * before travel to this entity starts.
     */
    private void processStartTravelTo(List<User> users) {
        processCheckOutStopTravel(users);

        for (User user : users) {
            if (isJob()) {
                getASCActivity().startTravelToJob(entityID, user.getUserID(), true);
            } else if (isQuote()) {
                getASCActivity().startTravelToQuotation(entityID, user.getUserID());
            }
        }
    }

    private void processTravelWithin(List<User> users) {
        processCheckOutStopTravel(users);

        for (User user : users) {
            if (isJob()) {
                getASCActivity().startTravelWithinJob(entityID, user.getUserID(), false, true);
            } else if (isQuote()) {
                getASCActivity().startTravelWithinQuotation(entityID, user.getUserID(), false);
            }
        }
    }

    /**
     * Returns true only when the entity is a job with required forms of the given types still
     * incomplete. Forms are cleared and recomputed first. Quotations and unknown IDs get no job,
     * so the result is false.
     */
    private boolean hasIncompleteRequiredForms(String entityID, final OnCompleteListener listener, RequiredFormType... requiredFormTypes){
        Job job = AscoraApp.getJobApi().getJob(entityID);
        if (job != null && job.hasRequiredForms()){
            job.clearIncompleteForms();
            List<CustomForm> incomplete = job.getIncompleteRequiredForms(requiredFormTypes);
            if (incomplete.size() > 0){
                showJobTypeRequiredForms(incomplete, job.getJobID(), listener, requiredFormTypes);
                return true;
            }
        }
        return false;
    }

    private void showJobTypeRequiredForms(List<CustomForm> forms, final String jobID,
                                          final OnCompleteListener listener, RequiredFormType...requiredFormTypes){
        // Returns without a dialog when there is no activity or a dialog is already tracked, yet
        // the caller still got true, so the check-in is skipped.
        if (getASCActivity() == null){
            return;
        }

        if (dialogWeakReference != null){
            return;
        }

        StringBuilder messageBuilder = new StringBuilder();

        final String action;
        String completion = "";
        // Chooses labels. If Completion is absent, both are "Check In", as in processCheckInTo's
        // three first-check-in types. Completion with other types gives the combined labels, and
        // Completion alone gives "Sign". With no types the action is "Generate" and completion
        // stays empty.
        if (requiredFormTypes.length > 0){
            if (!Arrays.asList(requiredFormTypes).contains(RequiredFormType.Completion)){
                action = "Check In";
                completion = "Check In";
            } else if (requiredFormTypes.length > 1){
                action = "Check In and Sign";
                completion = "Check In and Completion";
            } else {
                action = "Sign";
                completion = "Completion";
            }
        } else {
            action = "Generate";
        }

        messageBuilder.append(String.format("This %s requires the following forms to be filled out prior to %s", AscoraApp.getTranslationApi().getJobSingle(), completion));
        messageBuilder.append("\n\n");
        for (CustomForm customForm : forms){
            messageBuilder.append(customForm.getName()).append("\n");
        }
        messageBuilder.append("\n\n").append("Do you want to fill them out now?");

        AlertDialog alertDialog = new AlertDialog.Builder(getASCActivity())
                .setTitle(getASCActivity().getString(R.string.forms_required))
                .setCancelable(false)
                .setMessage(messageBuilder.toString())
                .setNeutralButton(getASCActivity().getString(R.string.no_cancel_my_type) + " " + completion,
                        (dialogInterface, i) -> {
                            // Declining clears the saved check-in time and the dialog reference,
                            // and no check-in is made.
                            AscoraApp.getSettingApi().saveCurrentCheckInTime(null);
                            dialogWeakReference = null;
                        }).setPositiveButton(getASCActivity().getString(R.string.yes_lets_go),
                        (dialogInterface, i) -> {

                            // The job is fetched again by ID at click time, and nothing opens if
                            // it is gone. This button leaves dialogWeakReference set.
                            Job job = AscoraApp.getJobApi().getJob(jobID);

                            if (job != null) {
                                List<String> customFormIds = new LinkedList<>();
                                for (CustomForm customForm : forms) {
                                    customFormIds.add(customForm.getCustomFormID());
                                }
                                getASCActivity().showCustomForm(false,
                                        customFormIds, job, listener, action, null, true);
                            }

                        }).show();
        dialogWeakReference = new WeakReference<>(alertDialog);
    }

    private void processCheckInTo(List<User> users) {
        if (isJob()) {
            // Clears the dialog reference and runs processCheckInTo again, which rechecks the
            // forms, so check-in goes ahead only once none are incomplete.
            OnCompleteListener listener = () -> {
                dialogWeakReference = null;
                processCheckInTo(users);
            };
            if (hasIncompleteRequiredForms(entityID, listener, RequiredFormType.FirstCheckInForDay,
                    RequiredFormType.FirstCheckInForJob, RequiredFormType.FirstCheckInForWeek)){
                return;
            }

            processCheckOutStopTravel(users);
            for (User user : users) {
                getASCActivity().checkInToJob(entityID, user.getUserID(), false, null, true, null);
            }
        } else if (isQuote()) {
            processCheckOutStopTravel(users);
            for (User user : users) {
                getASCActivity().checkInToQuotation(entityID, user.getUserID(), null);
            }
        }
    }

    /**
     * For each user the states are tried in order: travel to work, travel within a job or quote,
     * check-in. Only the first match is ended, and users in none of them are left alone.
     */
    private void processCheckOutStopTravel(List<User> users) {
        for (User user : users) {
            if (AscoraApp.getTimeSheetApi().isTravelToWork(user.getUserID())) {
                getASCActivity().stopTravelToWork(user.getUserID());
            } else if (AscoraApp.getCheckInApi().isTravelingWithinAnyJobOrQuote(user.getUserID())) {
                getASCActivity().stopTravelWithinWork(user.getUserID(), true);
            } else if (AscoraApp.getCheckInApi().isCheckInToAnyJobOrQuote(user.getUserID())) {
                getASCActivity().checkOut(user.getUserID(), false, true, null);
            }
        }
    }
}
