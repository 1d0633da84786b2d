/*
 * Shows a list of IAscListElement labels in a full-screen dialog, with an optional search box and
 * either single or multi selection, and reports the choice to a DialogListListener. The factory
 * methods store the list and flags in the arguments, and onCreate reads them back into fields.
 * onCreateView builds the adapter, wires the buttons and search box, loads the list through
 * filterList and then applies any preselection. In single mode a tapped row goes to
 * onListItemClick, which decides whether the dialog closes. In multi mode taps toggle row
 * checkboxes, and Done sends adapter.getSelectedElements to onListSelected. Typing refilters, so
 * click positions index the adapter's current filtered list, not rawList.
 */
package com.selbeto.ascora.ascobjects;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.selbeto.ascora.R;
import com.selbeto.ascora.utils.AscUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class SelectionDialogFragment extends DialogFragment {

    private String title;
    private String message;
    /**
     * Full list from the arguments; filterList reads it but never changes it.
     */
    private List<IAscListElement> rawList;
    private Boolean showSearcher;
    private ListDialogAdapter adapter;
    private ListView list;
    private boolean isMultiSelect;
    private boolean showSelectAllNone;

    private DialogListListener listener;
    /**
     * Starts as the "pre" argument, which is null for the two factories that do not store one;
     * Done replaces it with the adapter's selection.
     */
    private ArrayList<IAscListElement> selectedList;

    /**
     * Arguments go in the Bundle so they survive recreation. The listener is only a field, so a
     * restored fragment has none and closes in onCreateView. The cast throws ClassCastException
     * unless the list type is Serializable, as ArrayList and LinkedList are.
     */
    public static SelectionDialogFragment newInstance(DialogListListener listener, List<? extends IAscListElement> rawList, boolean showSearcher, String title){

        SelectionDialogFragment fragment = new SelectionDialogFragment();
        Bundle bundle = new Bundle();
        //noinspection unchecked,rawtypes
        bundle.putSerializable("list", (Serializable) rawList);
        bundle.putBoolean("searcher", showSearcher);
        bundle.putString("title", title);
        bundle.putBoolean("multi", false);
        bundle.putBoolean("selectAll", false);
        fragment.setArguments(bundle);
        fragment.setListener(listener);
        return fragment;
    }

    /**
     * Same as the first factory, plus a message that onCreateView shows when it is not empty.
     */
    public static SelectionDialogFragment newInstance(DialogListListener listener, List<? extends IAscListElement> rawList, boolean showSearcher, String title, String message){

        SelectionDialogFragment fragment = new SelectionDialogFragment();
        Bundle bundle = new Bundle();
        //noinspection unchecked,rawtypes
        bundle.putSerializable("list", (Serializable) rawList);
        bundle.putBoolean("searcher", showSearcher);
        bundle.putString("title", title);
        bundle.putBoolean("multi", false);
        bundle.putString("message", message);
        bundle.putBoolean("selectAll", false);
        fragment.setArguments(bundle);
        fragment.setListener(listener);
        return fragment;
    }

    /**
     * Multi-select variant; the preselected elements are marked once the list is loaded.
     */
    public static SelectionDialogFragment newInstance(DialogListListener listener, List<? extends IAscListElement> rawList, boolean showSearcher, String title, boolean isMultiSelect, ArrayList<IAscListElement> preselectedList){

        SelectionDialogFragment fragment = new SelectionDialogFragment();
        Bundle bundle = new Bundle();
        //noinspection unchecked,rawtypes
        bundle.putSerializable("list", (Serializable) rawList);
        bundle.putBoolean("searcher", showSearcher);
        bundle.putString("title", title);
        bundle.putBoolean("multi", isMultiSelect);
        bundle.putSerializable("pre", preselectedList);
        bundle.putBoolean("selectAll", false);
        fragment.setArguments(bundle);
        fragment.setListener(listener);
        return fragment;
    }

    /**
     * Also sets whether the select-all and select-none buttons are shown.
     */
    public static SelectionDialogFragment newInstance(DialogListListener listener, List<? extends IAscListElement> rawList, boolean showSearcher, String title, boolean isMultiSelect, ArrayList<IAscListElement> preselectedList, boolean selectAll){

        SelectionDialogFragment fragment = new SelectionDialogFragment();
        Bundle bundle = new Bundle();
        //noinspection unchecked,rawtypes
        bundle.putSerializable("list", (Serializable) rawList);
        bundle.putBoolean("searcher", showSearcher);
        bundle.putString("title", title);
        bundle.putBoolean("multi", isMultiSelect);
        bundle.putSerializable("pre", preselectedList);
        bundle.putBoolean("selectAll", selectAll);
        fragment.setArguments(bundle);
        fragment.setListener(listener);
        return fragment;
    }

    public void setListener(DialogListListener listener){
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        if(getArguments()!=null){
            //noinspection unchecked
            rawList = (List<IAscListElement>) getArguments().getSerializable("list");
            showSearcher = getArguments().getBoolean("searcher");
            title = getArguments().getString("title");
            //noinspection unchecked
            selectedList = (ArrayList<IAscListElement>) getArguments().getSerializable("pre");
            isMultiSelect = getArguments().getBoolean("multi");
            showSelectAllNone = getArguments().getBoolean("selectAll");
            // Only the factory that takes a message stores it; otherwise the field stays null and
            // no message panel is shown.
            if(getArguments().containsKey("message")){
                message = getArguments().getString("message");
            }
        }
    }

    /**
     * Rows on screen come from the ListView's children; any other position gets a fresh view from
     * the adapter, built with no recycled view and not attached to the list. With first visible
     * position 5 and 4 children, positions 5 to 8 map to children 0 to 3, while position 2 gets a
     * new view.
     */
    public View getViewByPosition(int pos, ListView listView) {
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

        if (pos < firstListItemPosition || pos > lastListItemPosition ) {
            return listView.getAdapter().getView(pos, null, listView);
        } else {
            final int childIndex = pos - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // A system-recreated instance has no listener to hand a pick to, so it closes instead of
        // showing.
        if (listener == null) {
            dismissAllowingStateLoss();
            return null;
        }
        View v = inflater.inflate(R.layout.list_dialog, container, false);
        // The window resizes when the soft keyboard opens, so the list and buttons stay above it
        // while searching.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        TextView titleEdit = v.findViewById(R.id.title);
        titleEdit.setText(title);

        Button selectNoneBtn = v.findViewById(R.id.select_none);
        selectNoneBtn.setVisibility(showSelectAllNone?View.VISIBLE:View.GONE);
        selectNoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In multi mode each row's checkbox is unchecked, then selectedList is emptied and
                // the full list is reloaded through filterList("").
                for(int i = 0; i< list.getCount(); i++){
                    View v2 = getViewByPosition(i, list);
                    if(isMultiSelect) {
                        CheckBox cb2 = v2.findViewById(R.id.checkbox);
                        cb2.setChecked(false);
                    }
                }
                selectedList.clear();
                filterList("");
            }
        });

        Button selectAllBtn = v.findViewById(R.id.select_all);
        selectAllBtn.setVisibility(showSelectAllNone?View.VISIBLE:View.GONE);
        selectAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks each row's checkbox in multi mode; selectedList is left as it is, and the
                // selection sent on Done comes from the adapter.
                for(int i = 0; i< list.getCount(); i++){
                    View v2 = getViewByPosition(i, list);
                    if(isMultiSelect) {
                        CheckBox cb2 = v2.findViewById(R.id.checkbox);
                        cb2.setChecked(true);
                    }
                }
            }
        });

        Button cancelBtn = v.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without calling the listener.
                if (getDialog() != null) getDialog().dismiss();
            }
        });
        Button doneBtn = v.findViewById(R.id.done_btn);
        // Shown only in multi mode; otherwise the button keeps the visibility the layout gives it.
        if(isMultiSelect){
            doneBtn.setVisibility(View.VISIBLE);
        }
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listener's return value is ignored, and the dialog closes after the callback
                // either way.
                selectedList = adapter.getSelectedElements();
                if (listener != null) {
                    listener.onListSelected(selectedList);
                }
                dismiss();
            }
        });

        v.findViewById(R.id.searcher_comp).setVisibility(showSearcher?View.VISIBLE:View.GONE);
        list = v.findViewById(R.id.list);
        adapter = new ListDialogAdapter();
        list.setAdapter(adapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // In multi mode a row tap only flips its checkbox and never reaches the listener.
                if(isMultiSelect){
                    CheckBox select = view.findViewById(R.id.checkbox);
                    if(select!=null) select.setChecked(!select.isChecked());
                    return;
                }

                if(listener!=null){
                    // With no element list there is nothing to pick, so the dialog just closes.
                    if(adapter==null||adapter.getElementList()==null) {
                        dismiss();
                    }
                    else {
                        try {
                            // The position indexes the filtered list now shown. A true result
                            // closes the dialog and false keeps it open; an exception from the
                            // listener is printed and the dialog stays open.
                            if(listener.onListItemClick(adapter.getElementList().get(position))){
                                dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                else {
                    dismiss();
                }
            }
        });

        EditText searchField = v.findViewById(R.id.search_field);
        // The search box does not start out focused when the dialog opens.
        searchField.clearFocus();
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Every edit refilters from rawList, so deleting characters widens the results
                // again.
                filterList(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The element list is loaded first, and only then does setPreselected mark the chosen
        // elements and refresh the rows.
        filterList("");
        if(isMultiSelect) {
            setPreselected();
        }

        if(!AscUtils.isEmpty(message)) {
            LinearLayout messageView = v.findViewById(R.id.message_layout);
            messageView.setVisibility(View.VISIBLE);
            TextView messageText = v.findViewById(R.id.message);
            messageText.setText(message);
        }
        return v;
    }

    private void setPreselected(){
        adapter.setSelectedElements(selectedList);
        adapter.notifyDataSetChanged();
    }

    /**
     * An empty filter shows rawList itself in its given order. Any other filter keeps the labels
     * that contain it, ignoring case, sorted by lowercased label: for rawList [Pump, valve, pipe]
     * and filter "P", Pump and pipe match and sort as [pipe, Pump].
     */
    private void filterList(String filter){
        List<IAscListElement> filteredList;

        if(AscUtils.isEmpty(filter)) {
            filteredList = rawList;
        }
        else {
            filteredList = new LinkedList<>();
            for(IAscListElement e: rawList){
                String listValue = e.getLabel();
                if(listValue.toLowerCase().contains((filter).toLowerCase())) {
                    filteredList.add(e);
                }
            }
            Collections.sort(filteredList, new Comparator<IAscListElement>() {
                @Override
                public int compare(IAscListElement o1, IAscListElement o2) {
                    return o1.getLabel().toLowerCase().compareTo(o2.getLabel().toLowerCase());
                }
            });
        }

        adapter.setElementList(filteredList);
        adapter.notifyDataSetChanged();
        // Jumps back to the first row after each refilter.
        list.setSelection(0);
    }

    @Override
    public int getTheme(){
        return R.style.FullScreenDialog;
    }

    /**
     * Subclasses must implement onListItemClick for single mode. onListSelected is optional, is
     * called only by the Done button and returns false by default, and this dialog does not use
     * its result.
     */
    public static abstract class DialogListListener{
        public abstract boolean onListItemClick(IAscListElement element);

        @SuppressWarnings("unused")
        public boolean onListSelected(ArrayList<IAscListElement> elementList){
            return false;
        }
    }
}
