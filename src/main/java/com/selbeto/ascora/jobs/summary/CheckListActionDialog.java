/*
 * A bottom sheet that offers three checklist actions and reports the one the user taps to a
 * Listener. onCreateView inflates the layout and wires Cancel. onViewCreated wires the three
 * action rows only when a listener is present. Each action closes the sheet first and then reports
 * its CheckListAction, so the caller can open the next screen without this sheet still on top.
 */
package com.selbeto.ascora.jobs.summary;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selbeto.ascora.R;
import com.selbeto.ascora.ascobjects.CheckListAction;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class CheckListActionDialog extends BottomSheetDialogFragment {

    public interface Listener {
        void onActionSelected(CheckListAction checkListAction);
    }

    /**
     * The three action rows are looked up in onCreateView and get their click handlers in
     * onViewCreated, which runs after it.
     */
    private TextView editList;
    private TextView addItem;
    private TextView addCheckList;
    private Listener listener;

    /**
     * The listener is held only in a field and is not put into arguments, so an instance the
     * system rebuilds has none and closes in onViewCreated.
     */
    public static CheckListActionDialog newInstance(Listener listener) {
        CheckListActionDialog checkListActionDialog = new CheckListActionDialog();
        checkListActionDialog.setListener(listener);
        return  checkListActionDialog;
    }
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated from the activity's inflater instead of the one passed in.
        LayoutInflater inflater2 = LayoutInflater.from(getActivity());
        View view = inflater2.inflate(R.layout.check_list_actions_dialog, container, false);
        editList = view.findViewById(R.id.add_time_btn);
        addItem = view.findViewById(R.id.add_part_btn);
        addCheckList = view.findViewById(R.id.start_travel_btn);
        TextView cancelBtn = view.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // A system-recreated instance has no listener for its actions, so it closes instead of
        // showing.
        if (listener == null) {
            dismissAllowingStateLoss();
            return;
        }
        editList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means anything the listener shows appears after
                // this sheet has started closing.
                dismiss();
                listener.onActionSelected(CheckListAction.EditList);
            }
        });
        addItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onActionSelected(CheckListAction.AddNewCheckListItem);
            }
        });
        addCheckList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onActionSelected(CheckListAction.AddFromCheckList);
            }
        });
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Taps outside the sheet are ignored, so it closes through Cancel or one of the actions.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
