/*
 * Lets the user pick one user to filter quotations by, and stores that choice through the setting
 * filter API. onCreate copies the stored user ID into the user field. Picking from the dialog
 * changes only the label and that field, and nothing is saved until Apply. Apply writes the field,
 * tells the activity the quotation filter changed, and hides the panel; Cancel hides the panel
 * without saving, so a pending pick is discarded. The filter labels are shown only when the
 * current user may view other schedules, and that check runs again after each sync.
 */
package com.selbeto.ascora.quotations;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selbeto.ascora.ASCFragment;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.R;
import com.selbeto.ascora.ascobjects.IAscListElement;
import com.selbeto.ascora.ascobjects.SelectionDialogFragment;
import com.db.entities.User;

public class QuotationFilterFragment extends ASCFragment {

    /**
     * The pending filter user ID. loadFilters fills it, a dialog pick replaces it, and only
     * applyFilters persists it.
     */
    private String user = null;


    private TextView userField;
    private TextView filterLabel;
    private View filterLabel2;
    private View filterLabelComp;

    public QuotationFilterFragment() {
    }

    public static QuotationFilterFragment newInstance() {
        return new QuotationFilterFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadFilters();
    }

    private void loadFilters() {
        user = AscoraApp.getSettingFilterApi().getFilterUser();
    }

    private void applyFilters() {
        AscoraApp.getSettingFilterApi().setFilterUser(user);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_quotation_filter, container, false);

        userField = (TextView) view.findViewById(R.id.user_field);
        // The label is filled from the stored filter rather than from the user field; the two hold
        // the same value right after onCreate.
        userField.setText(AscoraApp.getUserApi().getUserNameAndFirstSurname(AscoraApp.getSettingFilterApi().getFilterUser()));

        // The label and the button both open the same picker.
        userField.setOnClickListener(v -> showUserList());

        ImageButton userBtn = (ImageButton) view.findViewById(R.id.user_btn);
        userBtn.setOnClickListener(v -> showUserList());

        Button cancelButton = (Button) view.findViewById(R.id.cancel_btn);
        // Hides the panel without calling applyFilters, so a pick made since the panel opened is
        // not saved.
        cancelButton.setOnClickListener(view1 -> {
            if (getAscActivity() != null) {
                getAscActivity().hideFilterFragment();
            }
        });

        //apply the filters
        Button applyButton = (Button) view.findViewById(R.id.apply_filters_btn);
        // The filter is saved before the activity is notified, so listeners that reload already
        // see the new user.
        applyButton.setOnClickListener(view1 -> {
            applyFilters();
            if (getAscActivity() != null) {
                getAscActivity().filterQuotationsUpdated();
                getAscActivity().hideFilterFragment();
            }
        });

        filterLabel = (TextView) view.findViewById(R.id.user_filter_label);
        filterLabel2 = view.findViewById(R.id.user_filter_label2);
        filterLabelComp = view.findViewById(R.id.user_filter_comp);

        updateView();

        return view;
    }

    private void showUserList() {
        // The picker opens only while a fragment manager is available; otherwise the tap does
        // nothing.
        if (getFragmentManager() != null) {
            SelectionDialogFragment dialogFragment = SelectionDialogFragment.newInstance(new SelectionDialogFragment.DialogListListener() {
                @Override
                public boolean onListItemClick(IAscListElement listElement) {
                    userField.setText(listElement.getLabel());
                    // The dialog element's ID becomes the pending filter value, and its label is
                    // only shown on screen.
                    user = listElement.getId();
                    return true;
                }
            }, AscoraApp.getUserApi().getFilterUserList(), true, "Select " + AscoraApp.getTranslationApi().getUserSingle());
            dialogFragment.show(getFragmentManager(), "userList");
        }
    }

    /**
     * With no current user, or without permission to view other schedules, the three label views
     * are hidden. userField itself is left visible.
     */
    private void updateView() {
        boolean isVisible;
        User user = AscoraApp.getUserApi().getCurrentUser();
        isVisible = user != null && user.allowToViewOtherSchedule();

        filterLabel.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        filterLabel2.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        filterLabelComp.setVisibility(isVisible ? View.VISIBLE : View.GONE);

        updateTranslations();
    }

    private void updateTranslations() {
        // The user term comes from the translation API, so the label and hint follow the
        // configured wording in upper case.
        filterLabel.setText(String.format("Filter by %s", AscoraApp.getTranslationApi().getUserSingle()).toUpperCase());
        userField.setHint(String.format("Select %s", AscoraApp.getTranslationApi().getUserSingle()).toUpperCase());
    }

    @Override
    protected void onSyncFinished() {
        super.onSyncFinished();
        updateView();
    }
}
