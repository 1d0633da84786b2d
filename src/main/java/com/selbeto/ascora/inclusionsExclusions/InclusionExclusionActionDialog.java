/*
 * Shows a bottom sheet with a header, four action buttons and Cancel, and reports the chosen
 * InclusionExclusionAction to a Listener. newInstance fills the header and listener fields.
 * onCreate falls back to the arguments for the header. onCreateView inflates the layout, shows the
 * header, wires Cancel and keeps the four buttons in fields, which onViewCreated then wires to
 * their actions. Cancel only dismisses, while every action button dismisses and then calls the
 * listener if one is set.
 */
package com.selbeto.ascora.inclusionsExclusions;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selbeto.ascora.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class InclusionExclusionActionDialog extends BottomSheetDialogFragment {

    private Listener listener;
    private String header;

    private TextView selectExisting;
    private TextView reorderBtn;
    private TextView removeBtn;
    private TextView addCustom;


    private static final String ARG_HEADER = "header";

    /**
     * The listener is kept only in a field; the header is also kept in the fragment arguments.
     */
    public static InclusionExclusionActionDialog newInstance(Listener listener, String header){

        InclusionExclusionActionDialog dialog = new InclusionExclusionActionDialog();
        dialog.setListener(listener);
        dialog.setHeader(header);
        Bundle args = new Bundle();
        args.putString(ARG_HEADER, header);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the header from the arguments only when the field is empty, which is the case for
        // an instance the system recreated rather than one built by newInstance.
        if (header == null && getArguments() != null) {
            header = getArguments().getString(ARG_HEADER);
        }
    }

    private void setHeader(String header) {
        this.header = header;
    }

    public void setListener(Listener listener){
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.inclusion_exclusion_actions_dialog, container, false);
        TextView headerView = view.findViewById(R.id.inclusion_exclusion_header);
        headerView.setText(header);

        selectExisting = view.findViewById(R.id.select_existing_btn);
        reorderBtn = view.findViewById(R.id.reorder_btn);
        removeBtn = view.findViewById(R.id.remove_btn);
        addCustom = view.findViewById(R.id.add_custom_btn);

        TextView cancel = view.findViewById(R.id.cancel_btn);
        cancel.setOnClickListener(v -> {
            dismiss();
        });
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The buttons were looked up in onCreateView, which runs before this method, so these
        // fields are already set here.
        selectExisting.setOnClickListener(v -> {
            // Each handler dismisses first and then reports; on a recreated instance the listener
            // is null, so a tap only closes the sheet.
            dismiss();
            // The select-existing button reports Add; there is no separate action value for it.
            if (listener != null) listener.onActionSelected(InclusionExclusionAction.Add);
        });
        reorderBtn.setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onActionSelected(InclusionExclusionAction.Reorder);
        });
        addCustom.setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onActionSelected(InclusionExclusionAction.WriteIn);
        });
        removeBtn.setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onActionSelected(InclusionExclusionAction.Remove);
        });
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // Taps outside the sheet do not dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public interface Listener{
        void onActionSelected(InclusionExclusionAction action);
    }
}
