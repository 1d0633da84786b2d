/*
 * Lists recipients under a select-all header, so position 0 is the header and position n shows
 * recipient n - 1, with one extra row counted in getItemCount. Each row's checkbox writes straight
 * into its EmailRecipient. The header sets every recipient to its own state and rebinds all rows
 * so they show it. Both holders detach their listener before setting the checkbox from data, so a
 * rebind never writes a stale value back into a recipient.
 */
package com.selbeto.ascora.ascobjects;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.selbeto.ascora.R;

import java.util.List;

public class EmailRecipientsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<EmailRecipient> emailRecipients;
    /**
     * State of the header box only; it starts false and is changed only by the header, not when
     * rows are ticked one by one.
     */
    private boolean allSelected;


    public EmailRecipientsAdapter(List<EmailRecipient> emailRecipients) {
        this.emailRecipients = emailRecipients;
        allSelected = false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type equals the position; position 0 is the select-all header
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.email_recipient_header, parent, false);
            return new HeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.email_recipient_item, parent, false);
            return new EmailRecipientViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.onBind();
        } else {
            EmailRecipientViewHolder emailRecipientViewHolder = (EmailRecipientViewHolder) holder;
            emailRecipientViewHolder.onBind(position);
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty list still shows the header alone.
        return emailRecipients.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets its own view type, so a recycled holder only returns to the position
        // it was made for and the casts in onBindViewHolder match.
        return position;
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        AppCompatCheckBox checkBox;

        HeaderViewHolder(View view) {
            super(view);
            checkBox = view.findViewById(R.id.checkbox);
        }

        void onBind() {
            this.checkBox.setOnCheckedChangeListener(null);
            this.checkBox.setChecked(allSelected);

            this.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                allSelected = isChecked;

                for (EmailRecipient recipient : emailRecipients) {
                    recipient.setIsChecked(allSelected);
                }

                // Full rebind so each row reads the new checked flag.
                notifyDataSetChanged();
            });
        }
    }

    public class EmailRecipientViewHolder extends RecyclerView.ViewHolder {
        AppCompatCheckBox checkBox;
        TextView name;
        TextView email;

        EmailRecipientViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkbox);
            name = itemView.findViewById(R.id.name);
            email = itemView.findViewById(R.id.email);
        }

        void onBind(int position) {
            // Shift past the header: position 1 reads index 0.
            EmailRecipient emailRecipient = emailRecipients.get(position - 1);

            // Tapping anywhere on the row flips the box, which fires the listener below and
            // updates the recipient.
            this.itemView.setOnClickListener(v -> {
                checkBox.setChecked(!checkBox.isChecked());
            });

            this.checkBox.setOnCheckedChangeListener(null);
            this.checkBox.setChecked(emailRecipient.isChecked());
            this.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                emailRecipient.setIsChecked(isChecked);
            });

            this.name.setText(emailRecipient.getFirstName());
            this.email.setText(emailRecipient.getEmail());
        }
    }
}
