/*
 * Feeds a RecyclerView with one row per completed form: the form name, a "Created by ... on ..."
 * line when a creation time exists, and a draft marker. The owning screen hands in the list with
 * setCompletedFormList and reads it back with getCompletedFormsList to map a tapped position to
 * its form. A list that was never set counts as zero rows.
 */
package com.selbeto.ascora.customforms;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora.R;
import com.db.entities.CompletedForm;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class CompletedFormListAdapter extends RecyclerView.Adapter<CompletedFormListAdapter.CustomFormHolder> {

    /**
     * Stored as handed in and stays null until setCompletedFormList is called, which getItemCount
     * treats as an empty list.
     */
    private List<CompletedForm> completedFormsList;

    List<CompletedForm> getCompletedFormsList() {
        return completedFormsList;
    }

    CompletedFormListAdapter() {
    }

    void setCompletedFormList(List<CompletedForm> completedFormsList) {
        this.completedFormsList = completedFormsList;
    }

    @Override
    public CustomFormHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_form_item, viewGroup, false);
        return new CustomFormHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CustomFormHolder holder, int position) {
        // Positions outside the list, including -1 (RecyclerView's NO_POSITION), are ignored and
        // leave the row as it was last bound.
        if (completedFormsList.size() > position && position != -1) {
            CompletedForm completedFormItem = completedFormsList.get(position);

            holder.completedForm = completedFormItem;
            holder.customFormName.setText(completedFormItem.getName());

            if (completedFormItem.getCreatedOn() != null) {
                holder.customFormCreated.setText(getCustomFormDesc(completedFormItem));
            }

            // GONE rather than INVISIBLE, so a non-draft row reserves no space for the icon.
            int visibility = completedFormItem.isDraft() ? View.VISIBLE : View.GONE;

            holder.draftIcon.setVisibility(visibility);
        }
    }

    /**
     * Gets the created by and created on details
     */
    private String getCustomFormDesc(CompletedForm completedForm) {

        if (completedForm == null) return "";

        // Builds up to three parts. A creator clause is added when getCreatedBy is set, though it
        // shows the username. " on " is added only when both creator and time exist. The time uses
        // "d/M/yyyy h:mm aa" in the US locale: day before month, no zero padding, a 12-hour clock
        // and an AM/PM marker. A form with no creator gets just the time, and one with neither
        // gets the empty string.
        String label = "";

        if (completedForm.getCreatedBy() != null)
            label = "Created by " + completedForm.getCreatedByUsername();

        if(completedForm.getCreatedOn() != null) {

            if (completedForm.getCreatedBy() != null)
                label = label + " on ";

            try {
                label = label + new SimpleDateFormat("d/M/yyyy h:mm aa", Locale.US).format(completedForm.getCreatedOn());
            } catch (Exception ex) {
                // A formatting failure is only logged, and the label keeps the creator text built
                // so far.
                LogAsc.d(ex.getMessage());
            }
        }

        return label;
    }

    @Override
    public int getItemCount() {

        if(completedFormsList == null)
            return 0;
        else
            return completedFormsList.size();
    }

    /**
     * Looks up the row's child views once per inflated row so that binding avoids repeated
     * findViewById calls. completedForm records which entity the row currently shows.
     */
    class CustomFormHolder extends RecyclerView.ViewHolder {

        CompletedForm completedForm;
        TextView customFormName;
        TextView customFormCreated;
        LinearLayout draftIcon;

        CustomFormHolder(View itemView) {
            super(itemView);

            this.customFormName = itemView.findViewById(R.id.custom_form_name_text);
            this.customFormCreated = itemView.findViewById(R.id.custom_form_created_text);
            this.draftIcon = itemView.findViewById(R.id.draft_layout);
        }
    }

}
