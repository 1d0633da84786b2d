/*
 * Shows a list of SMS recipients with checkboxes so the user can change which ones are selected.
 * The list comes from the caller and is handed to SmsRecipientsAdapter, which flips each entry's
 * checked flag in place. Done passes the same list back to the callback, while Cancel just closes,
 * so ticks already made stay on the entries either way.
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

public class SmsRecipientListDialog extends DialogFragment {

    public interface Callback {
        void onProcess(List<SmsRecipient> emailRecipients);
    }

    private Button cancelBtn, processBtn;

    private RecyclerView recyclerView;

    private List<SmsRecipient> recipients;

    private Callback callback;

    /**
     * Use this factory; the public constructor leaves the list and callback null, which makes the
     * dialog close as soon as it is created.
     */
    public static SmsRecipientListDialog newInstance(Callback callback, List<SmsRecipient> recipients) {
        return new SmsRecipientListDialog(callback, recipients);
    }

    public SmsRecipientListDialog() {
    }

    private SmsRecipientListDialog(Callback callback, List<SmsRecipient> recipients) {
        this.recipients = recipients;
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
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
                // The callback receives the caller's own list, which now holds the user's ticks.
                callback.onProcess(recipients);
                dismiss();
            }
        });

        setupForLargeLayout();
    }

    /**
     * Shows every recipient behind a select-all header row.
     */
    private void setupForLargeLayout() {
        if (recyclerView != null) {
            SmsRecipientsAdapter adapter = new SmsRecipientsAdapter(recipients);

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
