package com.selbeto.ascora.ascobjects;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.db.entities.CheckList;
import com.db.entities.CheckListItem;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.R;
import com.selbeto.ascora.db_helpers.EntityType;
import com.selbeto.ascora.utils.AscUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user tick one or more of the company's checklists. Add hands the items of the ticked
 * lists, in list order, to the listener; Cancel closes without calling it.
 */
public class CheckListSelectionDialog extends DialogFragment {

    public interface Listener {
        void onComplete(List<CheckListItem> items);
    }

    private Listener listener;
    private EntityType entityType;

    /**
     * The listener and entityType are kept only in fields, not in an arguments bundle, so an
     * instance the system rebuilds has neither and closes in onCreateDialog.
     */
    public static CheckListSelectionDialog newInstance(Listener listener, EntityType entityType) {
        CheckListSelectionDialog fragment = new CheckListSelectionDialog();
        fragment.listener = listener;
        fragment.entityType = entityType;
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A system-recreated instance has no listener or entity type, so it closes instead of
        // showing.
        if (listener == null) {
            dismissAllowingStateLoss();
            return super.onCreateDialog(savedInstanceState);
        }
        final List<CheckList> checkLists = AscoraApp.getCheckListApi().getCheckLists();
        String[] names = new String[checkLists.size()];
        final boolean[] checked = new boolean[checkLists.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = checkLists.get(i).getName();
        }
        String title = getString(R.string.checklist);
        if (entityType != null) {
            title = AscUtils.getSingleName(entityType) + " " + title;
        }

        return new AlertDialog.Builder(requireContext())
                .setTitle(title)
                .setMultiChoiceItems(names, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(R.string.add, (dialog, which) -> {
                    List<CheckListItem> items = new ArrayList<>();
                    for (int i = 0; i < checked.length; i++) {
                        if (checked[i]) {
                            items.addAll(AscoraApp.getCheckListApi().getCheckListItemsForCheckList(checkLists.get(i).getCheckListID()));
                        }
                    }
                    if (listener != null && !items.isEmpty()) {
                        listener.onComplete(items);
                    }
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .create();
    }
}
