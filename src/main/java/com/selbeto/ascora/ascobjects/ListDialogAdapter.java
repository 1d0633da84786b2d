/*
 * Feeds a dialog list of IAscListElement rows, each with a label and a checkbox that adds the
 * element to, or removes it from, a selection list supplied by the caller. setElementList must run
 * before rows are drawn, because it sizes checkBoxState to the list. The selection list is kept by
 * reference, so ticking a row changes the caller's list directly. Selection is matched by getId
 * through AscUtils.equals rather than by object identity, and a row's checkbox is hidden while no
 * selection list is set.
 */
package com.selbeto.ascora.ascobjects;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.R;
import com.selbeto.ascora.utils.AscUtils;

import java.util.ArrayList;
import java.util.List;

public class ListDialogAdapter extends BaseAdapter {

    private List<IAscListElement> elementList;
    private List<IAscListElement> selectedElements;
    /**
     * The list with one boolean per {@link IAscListElement} on {@link #elementList}
     * used for storing the selected items in the list.
     * It is vital for proper layout when rows are recycled
     */
    boolean[] checkBoxState;

    public List<IAscListElement> getElementList() {
        return elementList;
    }

    /**
     * Returns the list given to setSelectedElements, cast to ArrayList, so the caller must have
     * passed an ArrayList or null.
     */
    public ArrayList<IAscListElement> getSelectedElements() {
        return (ArrayList<IAscListElement>) selectedElements;
    }

    public void setElementList(List<IAscListElement> elementList) {
        this.elementList = elementList;
        // Replacing the elements clears every stored checkbox state, since the array is newly
        // allocated at the new size.
        checkBoxState = new boolean[elementList.size()];
    }

    public void setSelectedElements(List<IAscListElement> selectedElements) {
        this.selectedElements = selectedElements;
    }

    public int getCount() {
        // With no element list set, the view shows zero rows instead of failing.
        return elementList == null ? 0 : elementList.size();
    }

    public IAscListElement getItem(int i) {
        return elementList.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int i, View convertView, ViewGroup parent) {


        if (convertView == null) {
            LayoutInflater li = LayoutInflater.from(AscoraApp.getAppContext());
            convertView = li.inflate(R.layout.list_dialog_item, parent, false);
        }

        final IAscListElement listElement = getItem(i);

        TextView label = (TextView) convertView.findViewById(R.id.label);
        CheckBox checkBoxView = (CheckBox) convertView.findViewById(R.id.checkbox);
        // The tag holds the position this recycled view now shows, so the listener below updates
        // checkBoxState for the right row.
        checkBoxView.setTag(i);

        //Detach the listener so the setChecked calls below
        //don't trigger it
        checkBoxView.setOnCheckedChangeListener(null);

        if (checkBoxState[i]) {
            checkBoxView.setChecked(true);
        } else {
            checkBoxView.setChecked(false);
        }

        if (listElement != null) {
            label.setText(listElement.getLabel());
            // For a non-null element the checked state is recomputed by ID from selectedElements,
            // replacing the value just taken from checkBoxState.
            checkBoxView.setChecked(itemSelected(listElement));
        } else {
            checkBoxView.setText("");
        }

        checkBoxView.setVisibility(selectedElements == null || listElement == null ? View.GONE : View.VISIBLE);

        // The listener is attached only after the checked state is set, so the setChecked calls
        // above do not add or remove elements.
        checkBoxView.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (selectedElements != null && listElement != null) {

                Integer getPosition = (Integer) buttonView.getTag();

                if (isChecked) {
                    add(listElement);
                    checkBoxState[getPosition] = true;
                } else {
                    remove(listElement);
                    checkBoxState[getPosition] = false;
                }
            }
        });

        return convertView;
    }

    private void add(IAscListElement listElement) {
        selectedElements.add(listElement);
    }

    private void remove(IAscListElement listElement) {
        // Removes only the first element whose ID matches; the break right after remove stops
        // iteration over the list that was just modified.
        for (IAscListElement e : selectedElements) {
            if (AscUtils.equals(e.getId(), listElement.getId())) {
                selectedElements.remove(e);
                break;
            }
        }
    }

    /**
     * Linear scan by ID; returns false when no selection list is set.
     */
    private boolean itemSelected(IAscListElement listElement) {
        if (selectedElements == null)
            return false;

        for (IAscListElement e : selectedElements) {
            if (AscUtils.equals(e.getId(), listElement.getId())) return true;
        }

        return false;
    }

}
