package com.selbeto.ascora.jobs.list.filter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selbeto.ascora.R;
import com.db.entities.JobType;

import java.util.List;

/**
 * Shows job types as checkable rows. Each tap writes straight into the JobType objects of the
 * caller's list, so the caller sees the choice without a callback.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {

    private List<JobType> jobTypes;

    public FilterAdapter(List<JobType> jobTypes) {
        this.jobTypes = jobTypes;
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_item, parent, false);

        return new FilterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final FilterViewHolder holder, int position) {

        final JobType jobType = jobTypes.get(position);

        holder.name.setText(jobType.getName());
        holder.checkBox.setChecked(jobType.isChecked());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The entity flag and the checkbox are flipped separately. On rebind, isChecked()
                // decides the box state.
                jobType.setIsChecked(!jobType.isChecked());

                holder.checkBox.setChecked(!holder.checkBox.isChecked());
            }
        });

    }

    @Override
    public int getItemCount() {
        //returns the number of elements the RecyclerView will display
        return jobTypes.size();
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    class FilterViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        CheckBox checkBox;

        FilterViewHolder(View itemView) {
            super(itemView);

            name = (TextView) itemView.findViewById(R.id.name);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);

        }
    }

}
