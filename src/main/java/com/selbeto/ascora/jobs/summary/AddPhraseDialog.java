/*
 * A searchable full-screen picker of stored metadata values. It passes the chosen string to a
 * Listener and then closes. newInstance keeps the listener in a field and the entity type in the
 * arguments, and onCreate reads the type back. onCreateView wires the search box and list, then
 * calls updateView, which fills the list from the metadata API. Typing in the search box filters
 * the same adapter that item clicks read from, so a click always returns the text of the row the
 * user sees.
 */
package com.selbeto.ascora.jobs.summary;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SearchView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.R;
import com.selbeto.ascora.db_helpers.EntityType;
import com.selbeto.ascora.utils.KeyboardHelper;
import com.db.entities.MetaData;

import java.io.Serializable;
import java.util.List;

public class AddPhraseDialog extends DialogFragment {

    /**
     * Only the chosen phrase text is passed back, never the MetaData entity it came from.
     */
    public interface Listener extends Serializable {
        void onItemSelected(String item);
    }

    private ListView listView;
    private ArrayAdapter<String> adapter;
    private Listener listener;
    /**
     * Read in onCreate; QUOTATION switches the cancel button and banner to the green style.
     */
    private EntityType entityType;

    public static AddPhraseDialog newInstance(Listener listener, EntityType entityType) {
        AddPhraseDialog fragment = new AddPhraseDialog();
        Bundle args = new Bundle();
        args.putSerializable("entityType", entityType);
        // The listener is not stored in the arguments, so an instance the system rebuilds has a
        // null listener and a selection in it only closes the dialog.
        fragment.setListener(listener);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            entityType = (EntityType) getArguments().getSerializable("entityType");
        }
    }

    private void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog = super.onCreateDialog(bundle);
        dialog.setTitle("Add Phrase");
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_phrase_dialog, container, false);
        Button cancelButton = view.findViewById(R.id.add_phrase_cancel);
        cancelButton.setOnClickListener(v -> {
            if (getDialog() != null) {
                getDialog().dismiss();
            }
        });
        SearchView searchView = view.findViewById(R.id.list_search_view);
        listView = view.findViewById(R.id.list_view);
        listView.setOnItemClickListener((parent, view1, position, id) -> {
            // getItem reads the adapter's current, possibly filtered, contents, so position 0
            // after typing a query is the first match rather than the first stored value.
            String result = adapter.getItem(position);
            if (listener != null) {
                listener.onItemSelected(result);
            }
            if (getDialog() != null) {
                getDialog().dismiss();
            }
        });
        searchView.setQueryHint("Search..");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView; filtering already
                // happens on every text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The adapter is only created when there is metadata to show
                if (adapter != null) {
                    adapter.getFilter().filter(newText);
                }
                return false;
            }
        });
        if (entityType == EntityType.QUOTATION && getContext() != null) {
            cancelButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.button_background_green));
            view.findViewById(R.id.banner).setBackgroundColor(ContextCompat.getColor(getContext(), R.color.green));
        }
        if (getContext() != null) {
            KeyboardHelper.hideSoftKeyboardImplicit(getContext());
        }
        updateView();
        return view;
    }

    /**
     * Copies each MetaData's meta value into an array in list order, so the rows keep the order
     * the metadata API returns them in.
     */
    private void updateView() {
        List<MetaData> results = AscoraApp.getMetaDataApi().getMetaData();
        // With no metadata the adapter stays null and the list stays empty, which is why the query
        // listener checks for null.
        if (results.size() == 0) {
            return;
        }
        String[] values = new String[results.size()];
        for (int i = 0; i < results.size(); i++) {
            values[i] = results.get(i).getMetaValue();
        }
        // The adapter needs the activity as its context, so when the fragment is detached no
        // adapter is built and the list stays empty.
        if (getActivity() != null) {
            adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, values);
            listView.setAdapter(adapter);
        }
    }

    @Override
    public int getTheme() {
        return R.style.FullScreenDialog;
    }
}
