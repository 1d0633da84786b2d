/*
 * Shows a full-screen list of inclusions or exclusions, lets the user tick and search entries, and
 * hands the ticked entries to a listener. newInstance loads every inclusion or every exclusion
 * into rawList, and stores the existing quotation selection and the listener, before any view
 * exists. onCreateView builds the adapter from that selection. filterList then pushes either the
 * whole rawList or the entries matching the search text into the adapter. Pressing Done clears the
 * filter, passes the adapter's selected list to the listener and closes the dialog.
 */
package com.selbeto.ascora.inclusionsExclusions;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.R;
import com.selbeto.ascora.ascobjects.InclusionExclusionType;
import com.selbeto.ascora.stickyheader.StickyListHeadersListView;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.InclusionExclusion;
import com.db.entities.QuotationInclusionExclusion;

import java.util.LinkedList;
import java.util.List;

public class InclusionsExclusionsSelectionDialog extends DialogFragment {
    private DialogListListener listener;
    private InclusionExclusionType type;
    private StickyListHeadersListView listView;
    private List<InclusionExclusion> rawList;
    private InclusionsExclusionsListAdapter adapter;
    private List<QuotationInclusionExclusion> selectedItems;

    /**
     * The item list is fetched here, as a returned list from the app's inclusion/exclusion API,
     * not when the view is built. The dialog therefore shows the data as it stood when the dialog
     * was created.
     */
    public static InclusionsExclusionsSelectionDialog newInstance(DialogListListener listener,
                                                                  List<QuotationInclusionExclusion> selectedItems,
                                                                  InclusionExclusionType type) {
        InclusionsExclusionsSelectionDialog frag = new InclusionsExclusionsSelectionDialog();
        frag.setType(type);
        frag.setSelectedItems(selectedItems);
        frag.setListener(listener);
        return frag;
    }

    /**
     * Chooses which full list is loaded: INCLUSION loads all inclusions and EXCLUSION loads all
     * exclusions. The stored type is reused later for the title and the adapter.
     */
    private void setType(InclusionExclusionType type) {
        this.type = type;
        switch (type) {
            case INCLUSION:
                rawList = AscoraApp.getInclusionExclusionApi().getAllInclusions();
                break;
            case EXCLUSION:
                rawList = AscoraApp.getInclusionExclusionApi().getAllExclusions();
                break;
        }
    }

    private void setSelectedItems(List<QuotationInclusionExclusion> selectedItems) {
        this.selectedItems = selectedItems;
    }


    /**
     * Callers override onListSelected to receive the ticked items. The default does nothing and
     * returns false, and the dialog ignores the returned value.
     */
    public static abstract class DialogListListener {
        public boolean onListSelected(List<InclusionExclusion> selected) {
            return false;
        }

    }

    public void setListener(DialogListListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A system-recreated instance has no type, list, selection or listener, so it closes
        // instead of showing.
        if (listener == null) {
            dismissAllowingStateLoss();
            return null;
        }
        // The title is the translated plural for the chosen type; any type other than INCLUSION
        // gets the exclusion plural.
        View root = inflater.inflate(R.layout.inclusions_exclusions_selection_dialog, container, false);
        ((TextView) root.findViewById(R.id.title)).setText(type == InclusionExclusionType.INCLUSION ? AscoraApp.getTranslationApi().getInclusionPlural() : AscoraApp.getTranslationApi().getExclusionPlural());
        ((Button) root.findViewById(R.id.cancel_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog without calling the listener, so no selection is
                // reported.
                if (getDialog() != null) {
                    getDialog().dismiss();
                }
            }
        });
        root.findViewById(R.id.searcher_comp).setVisibility(View.VISIBLE);

        root.findViewById(R.id.done_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The search is cleared first, so items ticked but hidden by it are passed too. A
                // listener must have been set before the dialog is shown.
                filterList("");
                listener.onListSelected(adapter.getSelectedList());
                dismiss();
            }
        });
        listView = (StickyListHeadersListView) root.findViewById(R.id.expandable_list_view);
        // The adapter receives the existing quotation selection and the type. The ticked state is
        // later read back from it through getSelectedList.
        adapter = InclusionsExclusionsListAdapter.newInstance(getContext(), true, listView, selectedItems, type);
        listView.setAdapter(adapter);
        EditText search_field = root.findViewById(R.id.search_field);
        search_field.clearFocus();
        search_field.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterList(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Fills the list with every item once. This must come after adapter and listView are
        // assigned, because filterList uses both.
        filterList("");


        return root;
    }

    /**
     * An empty search shows rawList itself. Otherwise a new list keeps the items whose text
     * contains the search text, ignoring case: "pai" keeps "Painting" and drops "Plumbing". After
     * every change the list jumps back to its first row.
     */
    private void filterList(String s) {
        List<InclusionExclusion> list;
        if (AscUtils.isEmpty(s)) {
            list = rawList;
        } else {
            list = new LinkedList<>();
            for (InclusionExclusion product : rawList) {
                if (product.getText().toLowerCase().contains(s.toLowerCase())) {
                    list.add(product);
                }
            }
        }

        adapter.setItems(list);
        adapter.notifyDataSetChanged();
        listView.setSelection(0);
    }

    /**
     * Makes the dialog use the full-screen style instead of the default dialog theme.
     */
    @Override
    public int getTheme() {
        return R.style.FullScreenDialog;
    }
}
