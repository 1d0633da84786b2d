/*
 * Backs a RecyclerView of SMS recipients, with a select-all header at position 0 and one checkbox
 * row per recipient after it. Rows write their checkbox state straight into the recipient objects
 * of the list they were given, so the owning dialog sees changes without a callback. The header
 * sets every recipient at once and then rebinds all rows.
 */
package com.selbeto.ascora.ascobjects;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.selbeto.ascora.R;

import java.util.List;

public class SmsRecipientsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the header checkbox state only; ticking individual rows does not change it.
     */
    private boolean allSelected;

    private List<SmsRecipient> emailRecipients;

    public SmsRecipientsAdapter(List<SmsRecipient> emailRecipients) {
        this.emailRecipients = emailRecipients;
        allSelected = false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is the position, so 0 is the select-all header
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.email_recipient_header, parent, false);
            return new HeaderViewHolder(view);
        }

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.email_recipient_item, parent, false);
        return new EmailRecipientViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            ((HeaderViewHolder) holder).onBind();
        } else {
            ((EmailRecipientViewHolder) holder).onBind(position);
        }
    }

    @Override
    public int getItemCount() {
        // One extra item accounts for the header, so an empty list still shows the header.
        return emailRecipients.size() + 1;
    }

    /**
     * Each position gets its own view type, so RecyclerView never reuses a row's holder for
     * another position, and position 0 is always the header.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class EmailRecipientViewHolder extends RecyclerView.ViewHolder {

        AppCompatCheckBox checkBox;

        TextView name, email;

        EmailRecipientViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkbox);
            name = itemView.findViewById(R.id.name);
            email = itemView.findViewById(R.id.email);
        }

        void onBind(int position) {
            // Row positions are shifted by one because of the header: position 1 shows element 0.
            final SmsRecipient emailRecipient = emailRecipients.get(position - 1);

            // Tapping anywhere on the row toggles the checkbox, whose listener then stores the new
            // state on the recipient.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkBox.setChecked(!checkBox.isChecked());
                }
            });

            // Clearing the listener first stops setChecked from firing the listener attached
            // during an earlier bind.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(emailRecipient.isChecked());
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    emailRecipient.setIsChecked(b);
                }
            });
            name.setText(emailRecipient.getFirstName());
            email.setText(emailRecipient.getMobile());
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        AppCompatCheckBox checkBox;

        HeaderViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkbox);
        }

        void onBind() {
            // Without clearing it first, restoring allSelected on rebind would fire the old
            // listener and reset every recipient's flag.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(allSelected);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // notifyDataSetChanged rebinds every row, so each checkbox shows its
                    // recipient's new flag.
                    allSelected = b;
                    for (SmsRecipient recipient : emailRecipients) {
                        recipient.setIsChecked(allSelected);
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }
}
