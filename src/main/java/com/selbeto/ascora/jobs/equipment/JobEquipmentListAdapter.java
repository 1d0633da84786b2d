/*
 * Shows a job's equipment in a sticky-header list grouped by equipment type name. Each row carries
 * details, a pass/fail/not-tested choice, a comment box and an optional selection checkbox.
 * setEquipments replaces the list, regroups and sorts it, and then rebuilds the header names that
 * getHeaderId maps rows onto. getView rebinds each recycled row. Test choices are saved straight
 * through the equipment API, and checkbox changes flip the item's flag and notify the Listener.
 * Comment edits go through one shared TextWatcher that saves to whichever item's comment box last
 * gained focus, tracked in currentEquipment under currentLock. Editing controls are enabled only
 * for users who are not timesheet-only.
 */
package com.selbeto.ascora.jobs.equipment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora.R;
import com.selbeto.ascora.stickyheader.StickyListHeadersAdapter;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.JobEquipment;
import com.db.entities.User;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class JobEquipmentListAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    /**
     * Called after a checkbox change has flipped the item's checked flag.
     */
    abstract static class Listener {
        public abstract void onItemClicked(JobEquipment jobEquipment);
    }

    private final boolean isSelectable;
    private final Listener listener;

    JobEquipmentListAdapter(boolean isSelectable, Listener listener){
        this.isSelectable = isSelectable;
        this.listener = listener;
    }

    /**
     * Empty before setEquipments is called; afterwards it is the adapter's reordered list, not the
     * list that was passed in.
     */
    public List<JobEquipment> getList(){
        return equipments == null ? Collections.emptyList() : equipments;
    }

    @Override
    public long getHeaderId(int position) {
        try {
            JobEquipment jobEquipment = equipments.get(position);
            if (jobEquipment != null) {
                return headers.indexOf(jobEquipment.getEquipmentTypeName());
            }
        } catch (Exception e) {
            LogAsc.d(e.getMessage());
        }
        return headers.indexOf(headers.getFirst());
    }

    private List<JobEquipment> equipments;
    private LinkedList<String> headers;

    @Override
    public int getCount() {
        return equipments == null ? 0 : equipments.size();
    }

    @Override
    public JobEquipment getItem(int position) {
        return equipments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row's position in the reordered list.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Reordering runs first so the header list is built from the grouped order that getHeaderId
     * and getView index into.
     */
    public void setEquipments(List<JobEquipment> list){
        equipments = list;
        reorderEquipment();
        updateHeaders();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.supplies_group_view, parent, false);
            try {
                LinearLayout linearLayout = (LinearLayout) convertView.findViewById(R.id.container);
                if (linearLayout != null){
                    linearLayout.setBackgroundColor(ContextCompat.getColor(parent.getContext(), R.color.blue));
                }
            } catch (Exception e) {
                // header styling failures are ignored
            }
        }
        TextView textView = convertView.findViewById(R.id.header);
        try {
            JobEquipment jobEquipment = equipments.get(position);
            if (jobEquipment != null && textView != null) {
                textView.setText(jobEquipment.getEquipmentTypeName());
            }
        } catch (Exception e) {
        }
        return convertView;
    }

    /**
     * Collects distinct type names in first-appearance order, which matches the group order made
     * by reorderEquipment. It needs a non-null equipments list.
     */
    private void updateHeaders() {
        headers = new LinkedList<>();
        for (JobEquipment jobEquipment: equipments) {
            if(!headers.contains(jobEquipment.getEquipmentTypeName())){
                headers.add(jobEquipment.getEquipmentTypeName());
            }
        }
    }

    /**
     * Groups rows by type name, with groups kept in first-appearance order. Within a group, rows
     * sort by numeric equipment number, and ties break by title ignoring case. Example: [Valve 2,
     * Pump 5, Valve 1] becomes [Valve 1, Valve 2, Pump 5]. A null or empty list is left as it is.
     */
    private void reorderEquipment() {
        if (equipments != null && equipments.size() != 0) {
            List<List<JobEquipment>> temp = new LinkedList<>();
            List<String> ids = new LinkedList<>();
            for (JobEquipment jobEquipment: equipments) {
                if (!ids.contains(jobEquipment.getEquipmentTypeName())) {
                    ids.add(jobEquipment.getEquipmentTypeName());
                }
            }
            for (String id: ids) {
                List<JobEquipment> equips = new LinkedList<>();
                for (JobEquipment jobEquipment: equipments) {
                    if (jobEquipment.getEquipmentTypeName().compareTo(id) == 0) {
                        equips.add(jobEquipment);
                    }
                }
                temp.add(equips);
            }

            for (List<JobEquipment> jobEquipmentList: temp) {
                // Sorts each group's own new list, so the list passed to setEquipments is never
                // reordered in place.
                Collections.sort(jobEquipmentList, (jobEquipment, t1) -> {
                    int ret = jobEquipment.getEquipmentNumberAsNumeric().compareTo(t1.getEquipmentNumberAsNumeric());

                    return ret == 0 ? jobEquipment.getEquipmentTitle().toLowerCase().compareTo(t1.getEquipmentTitle().toLowerCase()) : ret;
                });
            }

            // The grouped, sorted rows replace the field with a new list.
            equipments = new LinkedList<>();
            for (List<JobEquipment> jobEquipmentList: temp) {
                equipments.addAll(jobEquipmentList);
            }
        }
    }

    /**
     * The item whose comment box last gained focus. The shared watcher saves typed text to it.
     */
    private JobEquipment currentEquipment = null;
    private final Object currentLock = new Object();

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView =  inflater.inflate(R.layout.job_equipment_item, parent, false);
        }
        TextView numberView = (TextView) convertView.findViewById(R.id.equipment_cell_number);
        TextView manufacturerView = (TextView) convertView.findViewById(R.id.equipment_cell_manufacturer);
        TextView modelNumberView = (TextView) convertView.findViewById(R.id.equipment_cell_model_number);
        TextView serialNumberView = (TextView) convertView.findViewById(R.id.equipment_cell_serial_number);
        TextView locationView = (TextView) convertView.findViewById(R.id.equipment_cell_location);
        EditText commentsView = (EditText) convertView.findViewById(R.id.equipment_cell_comments);
        RadioGroup testSegment = (RadioGroup) convertView.findViewById(R.id.equipment_test_segment);
        CheckBox checkBox = convertView.findViewById(R.id.jobequipment_check_box);
        TextView nameView = (TextView) convertView.findViewById(R.id.equipment_cell_name);

        RadioButton passBtn = convertView.findViewById(R.id.equipment_pass_button);
        RadioButton failBtn = convertView.findViewById(R.id.equipment_fail_button);
        RadioButton nottestedBtn = convertView.findViewById(R.id.equipment_nottested_button);

        try {
            JobEquipment jobEquipment = equipments.get(position);

            if (jobEquipment != null) {
                boolean shouldShowNumber = !AscUtils.isBlank(jobEquipment.getEquipmentNumber());
                boolean shouldShowManufacturer = !AscUtils.isBlank(jobEquipment.getEquipmentManufacturer());
                boolean shouldShowModelNumber = !AscUtils.isBlank(jobEquipment.getEquipmentModelNumber());
                boolean shouldShowSerialNumber = !AscUtils.isBlank(jobEquipment.getEquipmentSerialNumber());
                boolean shouldShowLocation = !AscUtils.isBlank(jobEquipment.getEquipmentLocation());
                boolean shouldShowName = !AscUtils.isBlank(jobEquipment.getEquipmentTitle());

                // Despite its name, this is true when the user is not timesheet-only. It gates the
                // test buttons, the comment box and the row click.
                boolean isTimeSheetUser =  isUserNotTimeSheetOnly();
                boolean isPassFail = AscoraApp.getMetaDataApi().equipmentPassFailEnabled();
                // The checkbox appears only when the adapter is selectable and the user is not
                // timesheet-only.
                boolean isCheckBox = isSelectable && isUserNotTimeSheetOnly();

                numberView.setText(jobEquipment.getEquipmentNumber());
                manufacturerView.setText(jobEquipment.getEquipmentManufacturer());
                modelNumberView.setText(jobEquipment.getEquipmentModelNumber());
                serialNumberView.setText(jobEquipment.getEquipmentSerialNumber());
                locationView.setText(jobEquipment.getEquipmentLocation());
                nameView.setText(jobEquipment.getEquipmentTitle());
                // Detaching the watcher first stops the rebinding setText from being saved as a
                // comment on whatever item is current.
                commentsView.removeTextChangedListener(watcher);
                commentsView.setText(jobEquipment.comments());

                // The lambda captures this row's item, so gaining focus makes it the target of
                // later typing.
                commentsView.setOnFocusChangeListener((view, hasFocus) -> {
                    if (hasFocus) {
                        synchronized (currentLock) {
                            currentEquipment = jobEquipment;
                        }
                    }
                });

                // A recycled box that already has focus will not fire the focus listener again, so
                // the current item is set directly here.
                if (commentsView.hasFocus()) {
                    synchronized (currentLock) {
                        currentEquipment = jobEquipment;
                    }
                }

                commentsView.addTextChangedListener(watcher);

                numberView.setVisibility(shouldShowNumber ? View.VISIBLE : View.GONE);
                manufacturerView.setVisibility(shouldShowManufacturer ? View.VISIBLE : View.GONE);
                modelNumberView.setVisibility(shouldShowModelNumber ? View.VISIBLE : View.GONE);
                serialNumberView.setVisibility(shouldShowSerialNumber ? View.VISIBLE : View.GONE);
                locationView.setVisibility(shouldShowLocation ? View.VISIBLE : View.GONE);
                nameView.setVisibility(shouldShowName ? View.VISIBLE : View.GONE);
                testSegment.setVisibility(isPassFail ? View.VISIBLE : View.GONE);
                checkBox.setVisibility(isCheckBox ? View.VISIBLE : View.GONE);

                passBtn.setEnabled(isTimeSheetUser);
                failBtn.setEnabled(isTimeSheetUser);
                nottestedBtn.setEnabled(isTimeSheetUser);
                commentsView.setEnabled(isTimeSheetUser);

                // Cleared before setChecked so that restoring the stored state does not toggle the
                // item or notify the Listener.
                checkBox.setOnCheckedChangeListener(null);
                checkBox.setChecked(jobEquipment.isChecked());
                checkBox.setOnCheckedChangeListener(isSelectable ? (compoundButton, isChecked) -> {
                    // Flips the stored flag rather than copying isChecked, so each change event
                    // flips it exactly once.
                    jobEquipment.setIsChecked(!jobEquipment.isChecked());
                    listener.onItemClicked(jobEquipment);
                } : null);

                // A row click toggles the checkbox, which runs the checkbox listener above when
                // the adapter is selectable.
                convertView.setOnClickListener(isTimeSheetUser ? (v -> checkBox.setChecked(!checkBox.isChecked())) : null);
                updateTestResult(jobEquipment.getTestPassed(), testSegment, jobEquipment, commentsView);
                updateComments(commentsView);
            }
        } catch (Exception e) {

        }
        // Any exception during binding is swallowed, and the view is returned as far as it got
        // bound.
        return convertView;
    }

    /**
     * Hides the comment box for timesheet-only users and shows it otherwise. It then passes true
     * to setFocusable for users who are not timesheet-only, which enables the box.
     */
    private void updateComments(EditText commentsView) {
        boolean isTimeSheetOnly = !isUserNotTimeSheetOnly();

        if (isTimeSheetOnly) {
            if (commentsView.getVisibility() == View.VISIBLE) {
                commentsView.setVisibility(View.GONE);
            }
        } else {
            if (commentsView.getVisibility() == View.GONE && isUserNotTimeSheetOnly()) {
                commentsView.setVisibility(View.VISIBLE);
            }
        }
        setFocusable(commentsView, !isTimeSheetOnly);
    }


    private boolean isUserNotTimeSheetOnly() {
        User user = AscoraApp.getUserApi().getCurrentUser();
        return user != null && !user.isTimeSheetOnly();
    }

    /**
     * Maps the stored result: true checks pass, false checks fail, and null checks not tested. The
     * listener is cleared first so that this restore does not call the equipment API.
     */
    private void updateTestResult(Boolean passed, RadioGroup testSegment, JobEquipment jobEquipment, EditText commentsView) {
        testSegment.setOnCheckedChangeListener(null);
        if (passed != null) {
            testSegment.check(passed ? R.id.equipment_pass_button : R.id.equipment_fail_button);
        } else {
            testSegment.check(R.id.equipment_nottested_button);
        }
        // Each user selection is saved through the equipment API. The comment box's visibility and
        // enabled state are then re-applied.
        testSegment.setOnCheckedChangeListener((radioGroup, i) -> {
            if (i == R.id.equipment_pass_button) {
                AscoraApp.getEquipmentApi().setTestPassed(jobEquipment);
            } else if (i == R.id.equipment_fail_button) {
                AscoraApp.getEquipmentApi().setTestFailed(jobEquipment);
            } else {
                AscoraApp.getEquipmentApi().setNotTested(jobEquipment);
            }

            updateComments(commentsView);
        });
    }

    /**
     * Changes the enabled state, not focusability. With true it enables a disabled box only for
     * users who are not timesheet-only; with false it disables an enabled box.
     */
    private void setFocusable(EditText commentsView, boolean isTimeSheetOnly) {
        if (isTimeSheetOnly) {
            if (!commentsView.isEnabled() && isUserNotTimeSheetOnly()) {
                commentsView.setEnabled(true);
            }
        } else {
            if (commentsView.isEnabled()) {
                commentsView.setEnabled(false);
            }
        }
    }

    /**
     * This overload saves comment text, unlike the one above that adjusts the comment view.
     */
    private void updateComments(JobEquipment equipment, String comment) {
        AscoraApp.getJobEquipmentApi().setJobEquipmentComments(equipment, comment);
    }

    /**
     * One instance is shared by every row's comment box, so it cannot know its row. It relies on
     * currentEquipment, and the lock it shares with the focus handlers in getView.
     */
    private final TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            synchronized (currentLock){
                // A save happens only when the text differs from the stored comments. Text that
                // already matches is not written again.
                if(currentEquipment != null && !AscUtils.equals(s.toString(), currentEquipment.getComments())) {
                    updateComments(currentEquipment, s.toString());
                }
            }
        }
    };
}
