/*
 * Shows a checklist of email recipients and hands the list back to the caller when the process
 * button is pressed. newInstance is the only way to supply the list and callback. If the framework
 * recreates the dialog through the empty constructor, both are null and onViewCreated closes it at
 * once. onCreateView only looks up the views. onViewCreated then wires the buttons and attaches an
 * EmailRecipientsAdapter over the same list, whose checkboxes write each recipient's checked flag
 * in place.
 */
package com.selbeto.ascora.ascobjects;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selbeto.ascora.R;

import java.util.List;

public class EmailRecipientListDialog extends DialogFragment {

    public interface Callback {
        void onProcess(List<EmailRecipient> jobs);
    }

    /**
     * The same list object is passed to the adapter and later to the callback, so check changes
     * made in the rows are visible to the caller.
     */
    private List<EmailRecipient> recipients;
    private Callback callback;

    private Button cancelBtn;
    private Button processBtn;

    private RecyclerView recyclerView;

    public static EmailRecipientListDialog newInstance(
            Callback callback,
            List<EmailRecipient> recipients) {
        return new EmailRecipientListDialog(callback, recipients);
    }

    /**
     * Needed for framework recreation; leaves recipients and callback null.
     */
    public EmailRecipientListDialog() {
    }

    private EmailRecipientListDialog(Callback callback, List<EmailRecipient> recipients) {
        this.recipients = recipients;
        this.callback = callback;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.email_recipient_list_dialog, container, false);

        cancelBtn = view.findViewById(R.id.cancel_btn);
        processBtn = view.findViewById(R.id.done_btn);

        recyclerView = view.findViewById(R.id.recyclerView);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (recipients == null || callback == null) {
            // Recreated by the system without the caller's list and callback.
            dismiss();
            return;
        }
        updateView();
    }

    private void updateView() {
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        processBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands over every recipient, checked or not; the selection is carried by each
                // recipient's checked flag.
                callback.onProcess(recipients);
                dismiss();
            }
        });
        setupForLargeLayout();
    }

    private void setupForLargeLayout() {
        if (recyclerView != null) {
            EmailRecipientsAdapter adapter = new EmailRecipientsAdapter(recipients);

            recyclerView.setHasFixedSize(false);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public int getTheme() {
        return R.style.AppTheme;
    }
}
