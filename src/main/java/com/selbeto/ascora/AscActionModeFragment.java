/*
 * Keeps a list of selected checkable items and drives a contextual action mode from it: adding the
 * first item starts the mode through the host activity, each later change pushes the list to the
 * AscActionMode and invalidates it, and emptying the list finishes it. The AscActionMode listener
 * routes remove and edit actions to overridable hooks and then clears the selection. Pausing the
 * fragment also clears the selection, unchecking every item and ending the mode.
 */
package com.selbeto.ascora;

import android.view.ActionMode;

import com.selbeto.ascora.ascobjects.AscActionMode;
import com.selbeto.ascora.ascobjects.AscCheckable;
import com.selbeto.ascora.utils.AscUtils;

import java.util.LinkedList;
import java.util.List;

public class AscActionModeFragment extends ASCFragment {
    /**
     * The callback object handed to startActionMode; actionModeCallout below is the running
     * ActionMode started from it.
     */
    private AscActionMode calloutActionMode;
    private ActionMode actionModeCallout;
    private List<AscCheckable> selectedObjects = new LinkedList<>();
    private boolean showEditBtn;
    private boolean showDeleteBtn;

    {
        // The delete button is on by default, while showEditBtn stays false until setShowEditBtn
        // is called.
        showDeleteBtn = true;
    }

    //region callout action mode
    private AscActionMode createActionMode() {
        // The button flags are read here at construction, so changing them only affects an action
        // mode created afterwards.
        return new AscActionMode(showEditBtn, showDeleteBtn, new AscActionMode.Listener() {
            @Override
            public void onRemoveItem(List<AscCheckable> checkables) {
                onAscRemoveItems(checkables);
                clearActionMode();
            }

            @Override
            public void onDestroy() {
                clearActionMode();
            }

            @Override
            public void onEditItem(AscCheckable item) {
                onActionEditItem(item);
                clearActionMode();
            }
        });
    }

    protected void onAscRemoveItems(List<AscCheckable> checkables) {

    }
    protected void onActionEditItem(AscCheckable item) {

    }
    protected void onDestroyActionMode() {

    }

    /**
     * Unchecks each selected item, calls onDestroyActionMode only when something had been
     * selected, then empties the list and finishes the running mode.
     */
    private void clearActionMode() {
        for (AscCheckable ascCheckable : selectedObjects) {
            ascCheckable.setIsChecked(false);
        }
        if (selectedObjects.size() > 0) {
            onDestroyActionMode();
        }
        selectedObjects.clear();

        if (actionModeCallout != null) {
            actionModeCallout.finish();
            actionModeCallout = null;
        }
    }

    private void updateActionMode() {
        if (selectedObjects.size() > 0) {

            // Both objects are rebuilt when either is null, for example after clearActionMode has
            // set actionModeCallout to null.
            if (calloutActionMode == null || actionModeCallout == null) {
                calloutActionMode = createActionMode();
                if (getAscActivity() != null) {
                    actionModeCallout = getAscActivity().startActionMode(calloutActionMode);
                }
            }
            calloutActionMode.setSelectedItems(selectedObjects);
            actionModeCallout.invalidate();
        } else {
            if (actionModeCallout != null) {
                actionModeCallout.finish();
                actionModeCallout = null;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        clearActionMode();
    }

    public void addToActionMode(AscCheckable item) {
        boolean alreadyExists = false;
        //first check that the item isn't already in the callout list
        for (AscCheckable check : selectedObjects) {
            // IDs are compared with AscUtils.equals, so adding a second item whose ID matches one
            // already selected is ignored and triggers no update.
            if (AscUtils.equals(check.getID(), item.getID())) {
                alreadyExists = true;
                break;
            }
        }
        if (!alreadyExists) {
            selectedObjects.add(item);
            updateActionMode();
        }
    }

    public void removeFromActionMode(AscCheckable item) {
        // Removal matches by the list's equals on the item object, not by the ID comparison used
        // when adding.
        selectedObjects.remove(item);
        updateActionMode();
    }
    /**
     * Empties the selection without unchecking items or calling onDestroyActionMode, then finishes
     * the mode through updateActionMode.
     */
    protected void removeAllFromActionMode() {
        selectedObjects.clear();
        updateActionMode();
    }

    public boolean isShowEditBtn() {
        return showEditBtn;
    }

    public boolean isShowDeleteBtn() {
        return showDeleteBtn;
    }

    public void setShowEditBtn(boolean showEditBtn) {
        this.showEditBtn = showEditBtn;
    }

    public void setShowDeleteBtn(boolean showDeleteBtn) {
        this.showDeleteBtn = showDeleteBtn;
    }
    //endregion
}
