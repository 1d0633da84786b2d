/*
 * Shows the completed forms of one job in a vertical list, opens a form when its row is tapped or
 * long-pressed, and lets the user start a new form from a floating button. The job ID arrives
 * through the fragment arguments. onCreateView wires up the list, touch handling and button, then
 * updateCompletedFormView loads the job's forms from the custom form API into the adapter, and it
 * runs again after each sync. The button opens a selection dialog of form templates, and the
 * chosen template is handed with the job to the activity's showCustomForm. Missing or
 * timesheet-only users cannot open rows, but only a known timesheet-only user loses the button.
 */
package com.selbeto.ascora.customforms;

import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selbeto.ascora.AscDetailFragment;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.R;
import com.selbeto.ascora.ascobjects.IAscListElement;
import com.selbeto.ascora.ascobjects.SelectionDialogFragment;
import com.selbeto.ascora.db_helpers.EntityType;
import com.selbeto.ascora.jobs.attachment.AscRecyclerScroll;
import com.selbeto.ascora.models.SelectionModel;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.CompletedForm;
import com.db.entities.CustomForm;
import com.db.entities.Job;
import com.db.entities.User;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import toan.android.floatingactionmenu.FloatingActionButton;

public class CompletedFormListFragment extends AscDetailFragment {

    private transient CompletedFormListAdapter adapter;
    private transient FloatingActionButton addCustomFormButton;
    private transient TextView emptyListView;

    /**
     * Read from the arguments in onCreate, and null if the fragment was built without arguments.
     */
    private String jobID;

    /**
     * The key "jobID" must match the one read in onCreate. Passing it as arguments lets the ID
     * come back when the system recreates the fragment.
     */
    public static CompletedFormListFragment newInstance(String jobID) {

        CompletedFormListFragment fragment = new CompletedFormListFragment();

        Bundle args = new Bundle();
        args.putString("jobID", jobID);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public Object getScrollElement() {
        return null;
    }

    @Override
    public void updateView() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            this.jobID = getArguments().getString("jobID");
        }

        // Created here rather than in onCreateView, so one adapter outlives view recreation and
        // each new RecyclerView just reattaches it.
        adapter = new CompletedFormListAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.completed_form_list_fragment, container, false);

        RecyclerView recyclerView = v.findViewById(R.id.completed_form_list);

        // Scrolling functionality
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getAscActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);


        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);

        // Slides the add button out of sight and back as AscRecyclerScroll calls hide and show.
        // The button is assigned later in this method, but these callbacks only run on scrolling,
        // after it is set.
        recyclerView.addOnScrollListener(new AscRecyclerScroll() {
            @Override
            public void show() {
                addCustomFormButton.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
            }

            @Override
            public void hide() {
                // Moves the button down by its own height plus 16 pixels so it ends fully below
                // its resting place; for example, a 56px button moves 72px. It accelerates on the
                // way out, while show decelerates back to 0.
                addCustomFormButton.animate().translationY(addCustomFormButton.getHeight() + 16).setInterpolator(new AccelerateInterpolator(2)).start();
            }
        });

        // register onClick listener
        RecyclerTouchListener recyclerTouchListener = new RecyclerTouchListener(getContext(), recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, int position) {

                // getChildAdapterPosition gives -1 for a row with no adapter position, which the
                // lower bound rejects.
                if (position >= 0 && position <= adapter.getCompletedFormsList().size()) {
                    CompletedForm form = adapter.getCompletedFormsList().get(position);

                    if (getAscActivity() != null)
                        getAscActivity().showCompletedForm(form);
                }
            }

            @Override
            public void onLongClick(View view, int position) {

                // A long press opens the same form as a tap; there is no separate long-press
                // action.
                if (position >= 0 && position <= adapter.getCompletedFormsList().size()) {
                    CompletedForm completedForm = adapter.getCompletedFormsList().get(position);

                    if (getAscActivity() != null)
                        getAscActivity().showCompletedForm(completedForm);
                }
            }
        });

        recyclerView.addOnItemTouchListener(recyclerTouchListener);

        User user = AscoraApp.getUserApi().getCurrentUser();
        // The listener is attached and then removed for a missing or timesheet-only user, so those
        // users see the list but taps and long presses do nothing.
        if (user == null || user.getTimesheetOnly()) {
            recyclerView.removeOnItemTouchListener(recyclerTouchListener);
        }

        emptyListView = v.findViewById(R.id.layout_empty_list);

        addCustomFormButton = v.findViewById(R.id.add_custom_form_btn);
        addCustomFormButton.startAnimation(AnimationUtils.loadAnimation(getAscActivity(), R.anim.simple_grow));

        addCustomFormButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                promptToSelectCustomForm();
            }
        });

        // load the completed forms for the job
        updateCompletedFormView();

        // A null user keeps the button visible, unlike the touch check above, which disables taps
        // for a null user as well.
        if (user != null && user.getTimesheetOnly()) {
            addCustomFormButton.setVisibility(View.GONE);
        } else {
            addCustomFormButton.setVisibility(View.VISIBLE);
        }

        return v;
    }

    @Override
    public String getTabFragmentName() {
        return AscoraApp.getAppContext().getString(R.string.custom_forms);
    }

    @Override
    protected void onSyncFinished() {
        // Reloads the list after a sync so forms that arrived or changed appear without reopening
        // the screen.
        updateCompletedFormView();
    }

    /**
     * Queries the API on every call, replaces the adapter's list wholesale, and redraws all rows
     * with notifyDataSetChanged. emptyListView must already be assigned, so this can only run once
     * onCreateView has found it. The empty message is rebuilt each time using the singular name
     * for the job entity type.
     */
    public void updateCompletedFormView() {
        List<CompletedForm> completedForms = AscoraApp.getCustomFormApi().getCompletedFormsForJob(jobID);
        adapter.setCompletedFormList(completedForms);
        adapter.notifyDataSetChanged();

        if (adapter.getItemCount() == 0) {
            emptyListView.setVisibility(View.VISIBLE);
        } else {
            emptyListView.setVisibility(View.GONE);
        }

        emptyListView.setText(getString(R.string.no_completed_forms_for_job, AscUtils.getSingleName(EntityType.JOB)));
    }

    private void promptToSelectCustomForm() {

        // With no templates at all, a long toast is shown and no dialog opens.
        if (!AscoraApp.getCustomFormApi().doCustomFormsExist()) {
            Toast.makeText(getContext(), "No Forms Available - Please Upload From the Advanced area in the Ascora Portal", Toast.LENGTH_LONG).show();
            return;
        }

        List<CustomForm> customForms = AscoraApp.getCustomFormApi().getCustomForms();

        List<IAscListElement> formSelectionList = new LinkedList<>();

        // Each template becomes a selection entry carrying its ID and display name, in the order
        // the API returns them.
        for (CustomForm form : customForms) {
            formSelectionList.add(new SelectionModel(form.getCustomFormID(), form.getName()));
        }

        SelectionDialogFragment formDialog = SelectionDialogFragment.newInstance(new SelectionDialogFragment.DialogListListener() {
            @Override
            public boolean onListItemClick(IAscListElement item) {

                // The dialog hands back only the list element, so the full template is fetched
                // again by its ID. generateCompletedForm ignores a null template.
                CustomForm selectedForm = AscoraApp.getCustomFormApi().getCustomForm(item.getId());

                generateCompletedForm(selectedForm);

                return true;
            }
        }, formSelectionList, true, "Select Custom Form");

            // The dialog is shown only while the fragment has a manager and is not being removed;
            // otherwise nothing appears.
            if(getFragmentManager() != null && !isRemoving())
                formDialog.show(getFragmentManager(), "CustomForm");

    }

    private void generateCompletedForm(CustomForm form) {

        if (form == null) return;

        // Nothing opens if the job for jobID cannot be loaded or the activity is gone.
        Job job = AscoraApp.getJobApi().getJob(jobID);

        if (getAscActivity() != null)
            if (job != null) {
                // The chosen template is passed as a one-element ID list together with the loaded
                // job.
                getAscActivity().showCustomForm(true, Collections.singletonList(form.getCustomFormID()), job, null, "Generate", null, false);
            }

    }

    @Override
    public void onDestroy() {

        // Clears the attachment API's cache before the fragment's own teardown.
        AscoraApp.getAttachmentApi().clearApiCache();

        super.onDestroy();
    }

    // Recycler view click listener
    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    /**
     * Turns raw touches on the list into row taps and long presses. Every intercepted event goes
     * through the GestureDetector, and the row under the finger is found from the event's
     * coordinates.
     */
    class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private ClickListener clicklistener;

        public RecyclerTouchListener(Context context, final RecyclerView recycleView, final ClickListener clicklistener) {

            this.clicklistener = clicklistener;

            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true only on a single tap-up makes gestureDetector.onTouchEvent
                    // true just for a completed tap, so drags and scrolls never count as clicks.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {

                    // A long press is reported from the detector callback at the press location; a
                    // press between rows finds no child and is dropped.
                    View child = recycleView.findChildViewUnder(e.getX(), e.getY());

                    if (child != null && clicklistener != null) {
                        clicklistener.onLongClick(child, recycleView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            View child = rv.findChildViewUnder(e.getX(), e.getY());

            if (child != null && clicklistener != null && gestureDetector.onTouchEvent(e)) {

                clicklistener.onClick(child, rv.getChildAdapterPosition(child));
            }

            // Always false, so the RecyclerView keeps handling scrolling and the rows keep their
            // own touches; this listener only observes.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }
}
