/*
 * Shows a non-cancelable dialog that lists a blank entry followed by the custom states for one
 * entity owner type, and reports the chosen state to a listener when OK is pressed. newInstance
 * puts the owner type in the arguments and keeps the listener and current state in fields.
 * onCreate reads the owner type and screen size, onCreateView inflates the layout and rearranges
 * it on small screens, and onViewCreated fills the list and wires the buttons. A tapped row is
 * only recorded as a position; handleSelectedPosition turns it into a state when OK is pressed, so
 * Cancel never calls the listener.
 */
package com.selbeto.ascora.customState;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.selbeto.ascora.ASCActivity;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.R;
import com.selbeto.ascora.entityOwner.EntityOwnerType;
import com.db.entities.CustomState;

import java.util.ArrayList;
import java.util.List;

public class CustomStatePicker extends DialogFragment {
    private TextView title;
    private Button okButton;
    private Button cancelButton;
    private ListView listView;
    private EntityOwnerType entityOwnerType;
    /**
     * Loaded in onViewCreated in the same order as the rows after the blank row, so row k maps to
     * index k - 1.
     */
    private List<CustomState> customStates;
    private CustomStateListener listener;

    /**
     * Starts as the state passed to newInstance and is replaced only on OK, so with no row tapped
     * the listener gets back the state it started with.
     */
    private CustomState selectedState;
    private boolean isSmallDevice;
    /**
     * Set only by row taps; a tap on the blank row is stored as -1, so 0 can still mean that no
     * row was chosen.
     */
    private int selectedPosition;

    /**
     * Only entityOwnerType goes into the arguments Bundle. The listener and the current state are
     * held in plain fields, so an instance the system rebuilds has neither and closes in
     * onViewCreated.
     */
    public static CustomStatePicker newInstance(CustomStateListener listener, EntityOwnerType entityOwnerType, CustomState currentState) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("entityOwnerType", entityOwnerType);
        CustomStatePicker customStatePicker = new CustomStatePicker();
        customStatePicker.setArguments(bundle);
        customStatePicker.setListener(listener);
        customStatePicker.setCurrentCustomState(currentState);
        // Because the dialog is not cancelable, the back key and outside touches do not close it;
        // only Cancel or OK do.
        customStatePicker.setCancelable(false);
        return customStatePicker;
    }

    private void setListener(CustomStateListener listener) {
        this.listener = listener;
    }

    private void setCurrentCustomState(CustomState selectedState) {
        this.selectedState = selectedState;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            if (getActivity() != null) {
                entityOwnerType = (EntityOwnerType) getArguments().getSerializable("entityOwnerType");
                // The host activity must be an ASCActivity, or this cast throws.
                float inches = ((ASCActivity) getActivity()).getScreenInches();
                // A screen under 6.5 inches, for example 6.1, gets the layout rearranged by
                // transformDialog.
                isSmallDevice = inches < 6.5f;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.custom_state_picker, container, false);
        okButton = view.findViewById(R.id.ok_btn);
        cancelButton = view.findViewById(R.id.cancel_btn);
        title = view.findViewById(R.id.title);
        listView = view.findViewById(R.id.list_view);
        if (isSmallDevice) {
            transformDialog(view);
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // A system-recreated instance has no listener or current state, so it closes instead of
        // showing.
        if (listener == null) {
            dismissAllowingStateLoss();
            return;
        }
        title.setText(AscoraApp.getTranslationApi().getSecondaryStatus());
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without calling the listener, so the caller keeps its current state.
                getDialog().dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns the last tapped row into selectedState before it is reported; the listener
                // gets null when the blank row was picked.
                handleSelectedPosition();
                if (listener != null) {
                    listener.onSelected(selectedState);
                }
                getDialog().dismiss();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Example: with rows Blank, A and B, tapping B stores 2, which
                // handleSelectedPosition maps to customStates index 1.
                selectedPosition = position == 0 ? -1 : position;
            }
        });

        customStates = AscoraApp.getCustomStateApi().getCustomStatesFor(entityOwnerType);
        List<String> items = new ArrayList<>();
        // Row 0 is the blank choice, which shifts every state down by one row.
        items.add(" - Blank - ");
        for (CustomState customState : customStates) {
            items.add(customState.getName());
        }
        if (getContext() != null) {
            ArrayAdapter<String> listAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items);
            listView.setAdapter(listAdapter);
        }
    }

    private void transformDialog(View view) {
        TextView title = view.findViewById(R.id.title);
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) title.getLayoutParams();
        // Moves the title from vertically centered to the top edge, and the next rules place both
        // buttons below it.
        titleParams.removeRule(RelativeLayout.CENTER_VERTICAL);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

        RelativeLayout.LayoutParams cancelBtnParams = (RelativeLayout.LayoutParams) cancelButton.getLayoutParams();
        cancelBtnParams.addRule(RelativeLayout.BELOW, R.id.title);

        RelativeLayout.LayoutParams okBtnParams = (RelativeLayout.LayoutParams) okButton.getLayoutParams();
        okBtnParams.addRule(RelativeLayout.BELOW, R.id.title);
    }

    // -1: the blank entry was picked; 0: nothing picked, keep the current state
    private void handleSelectedPosition() {
        if (selectedPosition == -1) {
            selectedState = null;
        } else if (selectedPosition != 0) {
            // A positive position counts the blank row, so one is subtracted to index
            // customStates.
            selectedState = customStates.get(selectedPosition - 1);
        }
    }

    /**
     * onSelected receives null when the blank row was chosen.
     */
    public interface CustomStateListener {
        void onSelected(CustomState customState);
    }
}
