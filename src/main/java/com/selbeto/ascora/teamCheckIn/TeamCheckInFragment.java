/*
 * Shows the team check-in screen, where the user picks one of four actions and a set of team
 * members, and passes those choices to a fragment-scoped view model. In onCreate the view model
 * gets the activity and the entity ID from the arguments. onCreateView looks up the widgets, and
 * onViewCreated wires them to the view model, attaches the adapter the view model owns, and
 * selects check-in by default. The action bar is hidden while the fragment exists and shown again
 * when its view is destroyed.
 */
package com.selbeto.ascora.teamCheckIn;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.selbeto.ascora.ASCFragment;
import com.selbeto.ascora.R;

public class TeamCheckInFragment extends ASCFragment {
    private final static String ENTITY_ID = "EntityID";
    private TeamCheckInViewModel viewModel;

    private ImageButton startTravel;
    private ImageButton travelWithin;
    private ImageButton checkIn;
    private ImageButton checkOut_stopTravel;
    private TextView cancel;
    private TextView process;
    private Button selectNone;
    private Button selectAll;

    private ListView listView;

    /**
     * Stores the entity ID in the arguments bundle, so it is read again in onCreate when the
     * fragment is recreated.
     */
    public static TeamCheckInFragment newInstance(String entityID) {
        TeamCheckInFragment fragment = new TeamCheckInFragment();
        Bundle args = new Bundle();
        args.putString(ENTITY_ID, entityID);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is scoped to this fragment and outlives configuration changes, so the
        // activity reference is passed in again on every onCreate.
        viewModel = ViewModelProviders.of(this).get(TeamCheckInViewModel.class);
        viewModel.setActivity(getAscActivity());

        if (getAscActivity() != null && getAscActivity().getSupportActionBar() != null) {
            // Hidden here and shown again in onDestroyView.
            getAscActivity().getSupportActionBar().hide();
        }

        if (getArguments() != null) {
            viewModel.setEntityID(getArguments().getString(ENTITY_ID));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.team_check_in_fragment, container, false);
        startTravel = view.findViewById(R.id.start_travel_to);
        travelWithin = view.findViewById(R.id.travel_within_work);
        checkIn = view.findViewById(R.id.check_in);
        checkOut_stopTravel = view.findViewById(R.id.check_out_stop_travel);
        cancel = view.findViewById(R.id.cancel_btn);
        process = view.findViewById(R.id.process_btn);
        selectNone = view.findViewById(R.id.select_none);
        selectAll = view.findViewById(R.id.select_all);
        listView = view.findViewById(R.id.list_view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        startTravel.setOnClickListener(view1 -> setSelectedType(TeamCheckInTypeSelection.StartTravelTo));
        travelWithin.setOnClickListener(view1 -> setSelectedType(TeamCheckInTypeSelection.TravelWithin));
        checkIn.setOnClickListener(view1 -> setSelectedType(TeamCheckInTypeSelection.CheckInTo));
        checkOut_stopTravel.setOnClickListener(view1 -> setSelectedType(TeamCheckInTypeSelection.CheckOut_StopTravel));
        selectNone.setOnClickListener(view1 -> viewModel.onSelectNonePressed());
        selectAll.setOnClickListener(view1 -> viewModel.onSelectAllPressed());
        process.setOnClickListener(view1 -> viewModel.processSelections());
        // Cancel leaves the screen without processing any selection or starting a sync.
        cancel.setOnClickListener(view1 -> {
            if (getFragmentManager() != null) {
                getFragmentManager().popBackStack();
            }
        });
        // The adapter is owned by the view model, so the user list and selection outlive
        // recreation of the view.
        listView.setAdapter(viewModel.getAdapter());

        // Runs last because setSelection uses the adapter, filtering it and clearing the
        // selection. Each time the view is created, the action therefore resets to check-in and
        // the selection is emptied.
        setSelectedType(TeamCheckInTypeSelection.CheckInTo);
    }

    /**
     * Turns all four backgrounds off and then one on, so exactly one action button is highlighted,
     * then passes the choice to the view model.
     */
    private void setSelectedType(TeamCheckInTypeSelection selection) {
        startTravel.setBackgroundResource(R.drawable.btn_team_start_travel_off);
        travelWithin.setBackgroundResource(R.drawable.btn_team_travel_within_off);
        checkIn.setBackgroundResource(R.drawable.btn_team_checkin_off);
        checkOut_stopTravel.setBackgroundResource(R.drawable.btn_team_checkout_off);

        switch (selection) {
            case StartTravelTo:
                startTravel.setBackgroundResource(R.drawable.btn_team_start_travel_on);
                break;
            case TravelWithin:
                travelWithin.setBackgroundResource(R.drawable.btn_team_travel_within_on);
                break;
            case CheckInTo:
                checkIn.setBackgroundResource(R.drawable.btn_team_checkin_on);
                break;
            case CheckOut_StopTravel:
                checkOut_stopTravel.setBackgroundResource(R.drawable.btn_team_checkout_on);
                break;
        }

        viewModel.setSelection(selection);
    }

    @Override
    public void onDestroyView() {
        // Restores the action bar hidden in onCreate before the view is torn down.
        if (getAscActivity() != null && getAscActivity().getSupportActionBar() != null) {
            getAscActivity().getSupportActionBar().show();
        }
        super.onDestroyView();
    }
}
