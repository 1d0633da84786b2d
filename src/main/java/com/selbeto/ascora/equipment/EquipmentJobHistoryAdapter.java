/*
 * Adapts job-equipment records into the rows of an equipment job history list. setEquipments
 * stores the records and regroups them so records with the same equipment type name sit together,
 * with types in order of first appearance and each group sorted by title ignoring case. getView
 * then looks up each row's job and its job type through the app's job APIs and fills six text
 * views. When a lookup gives null, it falls back to empty strings or to date labels with no date.
 */
package com.selbeto.ascora.equipment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.R;
import com.selbeto.ascora.utils.AscCalc;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.Job;
import com.db.entities.JobEquipment;
import com.db.entities.JobType;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class EquipmentJobHistoryAdapter extends BaseAdapter implements ListAdapter {

    private Context context;
    private List<JobEquipment> equipments;

    EquipmentJobHistoryAdapter(Context context) {
        this.context = context;
    }

    void setEquipments(List<JobEquipment> equipments) {
        this.equipments = equipments;
        // reorderEquipment builds a new list and assigns it to the field, so the caller's list
        // keeps its own order.
        reorderEquipment();
    }

    private void reorderEquipment() {
        // A null or empty list is kept as it is; getCount reports 0 for null, so the list simply
        // shows no rows.
        if (equipments == null || equipments.size() == 0) {
            return;
        }

        List<List<JobEquipment>> superList = new LinkedList<>();
        List<String> typeList = new LinkedList<>();

        // Get A list of types
        for (JobEquipment equipment : equipments) {
            // typeList keeps type names in order of first appearance, so types [B, A, B] give [B,
            // A], and the groups are output in that order.
            if (!typeList.contains(equipment.getEquipmentTypeName())) {
                typeList.add(equipment.getEquipmentTypeName());
            }
        }

        // For each type, get all the equipment associated with that type
        for (String type : typeList) {
            List<JobEquipment> categoryList = new LinkedList<>();

            for (JobEquipment equipment : equipments) {
                // compareTo returning 0 means the type names are exactly equal, case included, so
                // "Pump" and "pump" form separate groups.
                if (equipment.getEquipmentTypeName().compareTo(type) == 0) {
                    categoryList.add(equipment);
                }
            }

            superList.add(categoryList);
        }

        // For each list of equipment, sort them by title
        for (List<JobEquipment> equipmentList : superList) {
            // Titles are lowercased before comparing, so "alpha" sorts before "Beta".
            // Collections.sort is stable, so equal titles keep their input order.
            Collections.sort(equipmentList, (o1, o2) -> o1.getEquipmentTitle().toLowerCase().compareTo(o2.getEquipmentTitle().toLowerCase()));
        }

        // The groups are joined in type order, so records [B:x, A:y, B:w] become [B:w, B:x, A:y].
        equipments = new LinkedList<>();

        for (List<JobEquipment> categoryList : superList) {
            equipments.addAll(categoryList);
        }
    }

    @Override
    public int getCount() {
        return equipments == null ? 0 : equipments.size();
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position in the regrouped list.
        return position;
    }

    @Override
    public JobEquipment getItem(int position) {
        return equipments.get(position);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, and every text view is overwritten below, so no stale text
        // remains.
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            convertView = layoutInflater.inflate(R.layout.equipment_history_item, parent, false);
        }

        TextView jobNumberText = convertView.findViewById(R.id.job_number);
        TextView createdOnText = convertView.findViewById(R.id.created_on);
        TextView equipmentHistoryJobTypeText = convertView.findViewById(R.id.equipment_history_job_type);
        TextView statusText = convertView.findViewById(R.id.status);
        TextView completionDateText = convertView.findViewById(R.id.completion_date);
        TextView totalEXText = convertView.findViewById(R.id.amount_ex_tax);

        JobEquipment equipment = equipments.get(position);
        // For a null record an empty ID is passed. A null job then leaves the fields built from
        // the job empty.
        Job job = AscoraApp.getJobApi().getJob(equipment == null ? "" : equipment.getJobID());

        JobType jobType = AscoraApp.getJobTypeApi().getJobType(job == null ? "" : job.getJobTypeID());

        String jobNumber = job == null ? "" : job.getNumber();
        // Default labels are shown without a date; a date is appended below only when the job has
        // that timestamp.
        String createdOn = "Created On";
        String equipmentHistoryJobType = jobType == null ? "" : jobType.getName();
        String status = job == null ? "" : job.getJobStatus().toString();
        String completionDate = "Completion On";
        String totalEX = job == null ? "" : AscCalc.toDisplayCurrancy(job.getCountedTotalExTaxFormatted());

        if(job != null && job.getCreatedOn() != null){
            createdOn = "Created On " + AscUtils.DATE_FORMAT_WITHOUT_TIME_WINDOW.format(job.getCreatedOn());
        }
        if(job != null && job.getCompleted() != null){
            completionDate = "Completion On " + AscUtils.DATE_FORMAT_WITHOUT_TIME_WINDOW.format(job.getCompleted());
        }


        // set the text for all the views
        jobNumberText.setText(jobNumber);
        createdOnText.setText(createdOn);
        equipmentHistoryJobTypeText.setText(equipmentHistoryJobType);
        statusText.setText(status);
        completionDateText.setText(completionDate);
        totalEXText.setText(totalEX);

        return convertView;
    }
}
