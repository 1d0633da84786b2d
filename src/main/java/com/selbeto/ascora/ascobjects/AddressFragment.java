package com.selbeto.ascora.ascobjects;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.R;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.User;
import com.google.maps.PlaceAutocompleteRequest;
import com.google.maps.PlacesApi;
import com.google.maps.errors.ApiException;
import com.google.maps.model.AddressComponent;
import com.google.maps.model.AddressComponentType;
import com.google.maps.model.AutocompletePrediction;
import com.google.maps.model.ComponentFilter;
import com.google.maps.model.LatLng;
import com.google.maps.model.PlaceDetails;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class AddressFragment extends DialogFragment {
    private PlacesPredictionsAdapter adapter;
    private Listener listener;
    private boolean copyToBilling;
    private String addressName;
    private boolean useSiteAddress;
    /**
     * Source of the initial values for both the site and billing variants; when it is null, every
     * field starts empty.
     */
    private AddressDetails addressDetails;

    /**
     * A non-null thread means an autocomplete request is running, and new keystrokes start nothing
     * until it is cleared on the main thread. A non-null detailsThread means a place-details fetch
     * is running, and further selections are ignored until it finishes.
     */
    private Thread thread, detailsThread;

    private static String USE_SITE_ADDRESS = "USE_SITE_ADDRESS";
    private static String ADDRESS_TYPE = "ADDRESS_TYPE";
    private static String COPY_TO_BILLING = "COPY_TO_BILLING";
    private TextView addressType;

    private EditText siteAddressLine1Text;
    private EditText siteAddressLine2Text;
    private EditText sitePostcodeText;
    private EditText siteSuburbText;
    private EditText siteCountryText;
    private EditText siteStateText;

    public AddressFragment() {
    }

    public static AddressFragment newInstance(AddressDetails addressDetails, String addressType, boolean isDefault, boolean copyToBilling, Listener listener) {
        AddressFragment fragment = new AddressFragment();
        Bundle b = new Bundle();
        b.putString(ADDRESS_TYPE, addressType);
        b.putBoolean(COPY_TO_BILLING, copyToBilling);
        b.putBoolean(USE_SITE_ADDRESS, isDefault);
        fragment.addressDetails = addressDetails;
        fragment.listener = listener;
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.useSiteAddress = getArguments().getBoolean(USE_SITE_ADDRESS);
            this.addressName = getArguments().getString(ADDRESS_TYPE);
            this.copyToBilling = getArguments().getBoolean(COPY_TO_BILLING);
        }
        // The adapter needs a context; if there is none yet, onCreateView builds the adapter
        // instead.
        if(getContext() != null){
            this.adapter = new PlacesPredictionsAdapter(getContext(), onItemTouchedListener);
        }
    }

    private boolean isSiteAddress() {
        return useSiteAddress;
    }

    private void setupToolBar(Toolbar mToolbar) {
        mToolbar.inflateMenu(R.menu.save_menu);
        mToolbar.setNavigationIcon(R.drawable.ic_keyboard_backspace_white_24dp);
        mToolbar.setNavigationOnClickListener(view -> dismiss());
        mToolbar.setOnMenuItemClickListener(item -> {
            // The dialog saves and closes only when validation passes and a listener exists;
            // otherwise it stays open.
            if (item.getItemId() == R.id.save_btn && isValid()) {
                if (listener != null) {
                    listener.onSaveDismiss(bundleUpData());
                    dismiss();
                }
            }
            // Every menu click is reported as handled, including items other than save.
            return true;
        });
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstance) {
        View view = layoutInflater.inflate(R.layout.fragment_customer_address, viewGroup, false);
        Toolbar mToolbar = view.findViewById(R.id.toolbar);
        setupToolBar(mToolbar);

        addressType = view.findViewById(R.id.address_item_header);
        this.siteAddressLine1Text = view.findViewById(R.id.cust_site_address1_text);
        this.siteAddressLine2Text = view.findViewById(R.id.cust_site_address2_text);
        this.sitePostcodeText = view.findViewById(R.id.cust_site_postcode_text);
        this.siteSuburbText = view.findViewById(R.id.cust_site_suburb_text);
        this.siteStateText = view.findViewById(R.id.cust_site_state_text);
        this.siteCountryText = view.findViewById(R.id.cust_site_country_text);

        siteAddressLine1Text.setOnFocusChangeListener(moveToEndListener);
        siteAddressLine2Text.setOnFocusChangeListener(moveToEndListener);
        sitePostcodeText.setOnFocusChangeListener(moveToEndListener);
        siteSuburbText.setOnFocusChangeListener(moveToEndListener);
        siteStateText.setOnFocusChangeListener(moveToEndListener);
        siteCountryText.setOnFocusChangeListener(moveToEndListener);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(false);
        // Fallback for when onCreate ran without a context.
        if(adapter == null && getContext() != null){
            adapter = new PlacesPredictionsAdapter(getContext(), onItemTouchedListener);
        }
        if(adapter != null){
            recyclerView.setAdapter(adapter);
        }

        return view;
    }

    /**
     * Runs on detailsThread, and await blocks until the Places API replies. The result is posted
     * to the front of the main queue because the EditTexts may only be changed on the UI thread.
     * On any of the three exceptions the trace is printed and the fields are left unchanged.
     */
    private void getDetailsFromPrediction(AutocompletePrediction prediction) {
        try {
            PlaceDetails placeDetails = PlacesApi.placeDetails(AscoraApp.getGeoPlacesApiContext(), prediction.placeId).await();
            new Handler(Looper.getMainLooper()).postAtFrontOfQueue(() -> updateAddressFieldsFromDetails(placeDetails));
        } catch (ApiException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void updateAddressFieldsFromDetails(PlaceDetails details) {
        siteAddressLine1Text.removeTextChangedListener(watcher);
        siteAddressLine2Text.setText("");
        StringBuilder s = new StringBuilder();
        for (AddressComponent component : details.addressComponents) {
            List<AddressComponentType> list = Arrays.asList(component.types);
            if (list.contains(AddressComponentType.STREET_NUMBER)) {
                s.append(component.longName);
                siteAddressLine1Text.setText(s.toString());
            }
            if (list.contains(AddressComponentType.ROUTE)) {
                if (s.length() > 0) {
                    s.append(" ");
                }
                s.append(component.longName);
                siteAddressLine1Text.setText(s.toString());
            }
            if (list.contains(AddressComponentType.POSTAL_CODE)) {
                sitePostcodeText.setText(component.longName);
            }
            if (list.contains(AddressComponentType.LOCALITY)) {
                siteSuburbText.setText(component.longName);
            }
            if (list.contains(AddressComponentType.ADMINISTRATIVE_AREA_LEVEL_1)) {
                siteStateText.setText(component.longName);
            }
            if (list.contains(AddressComponentType.COUNTRY)) {
                siteCountryText.setText(component.longName);
            }
        }
        siteAddressLine1Text.addTextChangedListener(watcher);
    }

    private PlacesPredictionsAdapter.OnItemTouchedListener onItemTouchedListener = new PlacesPredictionsAdapter.OnItemTouchedListener() {
        @Override
        public void onSelected(AutocompletePrediction prediction) {
            // The list is emptied at once, so the chosen prediction disappears while its details
            // load.
            adapter.setList(new AutocompletePrediction[]{});
            adapter.notifyDataSetChanged();

            // Only one details fetch runs at a time; the runnable resets detailsThread when it
            // ends.
            if (detailsThread == null) {
                detailsThread = new Thread(() -> {
                    getDetailsFromPrediction(prediction);
                    detailsThread = null;
                });
                detailsThread.start();
            }

        }
    };

    /**
     * The keys are the Listener constants. SAME_AS_SITE carries the copyToBilling argument
     * unchanged.
     */
    private Bundle bundleUpData() {
        Bundle bundle = new Bundle();
        bundle.putString(AddressFragment.Listener.ADDRESS_LINE_1, siteAddressLine1Text.getText().toString());
        bundle.putString(AddressFragment.Listener.ADDRESS_LINE_2, siteAddressLine2Text.getText().toString());
        bundle.putString(AddressFragment.Listener.SUBURB, siteSuburbText.getText().toString());
        bundle.putString(AddressFragment.Listener.STATE, siteStateText.getText().toString());
        bundle.putString(AddressFragment.Listener.POSTCODE, sitePostcodeText.getText().toString());
        bundle.putString(AddressFragment.Listener.COUNTRY, siteCountryText.getText().toString());
        bundle.putBoolean(AddressFragment.Listener.SAME_AS_SITE, copyToBilling);
        return bundle;
    }

    private boolean isValid() {
        siteAddressLine1Text.setError(null);
        if (isSiteAddress() && AscUtils.isBlank(siteAddressLine1Text.getText())) {
            siteAddressLine1Text.setError("Address Line 1 is required");
            return false;
        }
        return true;
    }

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Four characters is the threshold. For example "12 M" (length 4) starts a request,
            // while deleting back to "12 " (length 3) interrupts any running request and empties
            // the list.
            if (editable.length() < 4) {
                if (thread != null && thread.isAlive()) {
                    thread.interrupt();
                }
                adapter.setList(new AutocompletePrediction[]{});
                adapter.notifyDataSetChanged();
            } else {
                // While a request is running, further edits start nothing.
                if (thread != null) {
                    return;
                }
                thread = new Thread(() -> {
                    AutocompletePrediction[] ps = new AutocompletePrediction[]{};
                    try {
                        // Predictions are limited to the ISO country code of the company's default
                        // country.
                        PlaceAutocompleteRequest placeAutocompleteRequest = PlacesApi.placeAutocomplete(AscoraApp.getGeoPlacesApiContext(), editable.toString());
                        placeAutocompleteRequest.components(ComponentFilter.country(AscoraApp.getLocationApi().getIsoCountryCode(AscoraApp.getMetaDataApi().getDefaultCompanyCountry())));

                        /**atempt to bias the search to the location*/
                        LatLng latLng = AscoraApp.getLocationApi().getLastKnownLatLng();
                        if (latLng != null) {
                            placeAutocompleteRequest.location(latLng);
                        }
                        ps = placeAutocompleteRequest.await();
                    } catch (ApiException e) {
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // If the text dropped below four characters during the request, the thread was
                    // interrupted, so the result is discarded. thread is reset on the main thread
                    // so that the next edit can start a new request.
                    if (thread == null || thread.isInterrupted()) {
                        new Handler(Looper.getMainLooper()).post(() -> thread = null);
                        return;
                    }
                    final AutocompletePrediction[] result = ps;
                    // Posting to the front of the main queue updates the list and frees thread
                    // together, which allows the next keystroke to start a request.
                    new Handler(Looper.getMainLooper()).postAtFrontOfQueue(() -> {
                        adapter.setList(result);
                        adapter.notifyDataSetChanged();
                        thread = null;
                    });
                });
                thread.start();
            }
        }
    };

    /**
     * b is true when the view gains focus and false when it loses focus.
     */
    private View.OnFocusChangeListener moveToEndListener = (view, b) -> {
        if (view.getId() == R.id.cust_site_address1_text && !b) {
            adapter.setList(new AutocompletePrediction[]{});
            adapter.notifyDataSetChanged();
        }
        if (b) {
            EditText text = (EditText) view;
            text.setSelection(text.getText().length());
        }
    };

    /**
     * useSiteAddress chooses between the site and billing getters, and a null addressDetails
     * yields empty strings. The header shows the ADDRESS_TYPE argument.
     */
    private void updateView() {
        siteAddressLine1Text.removeTextChangedListener(watcher);// setting the text must not trigger autocomplete
        this.addressType.setText(this.addressName);
        if (this.useSiteAddress) {
            this.siteAddressLine1Text.setText(addressDetails == null ? "" : addressDetails.getSiteAddressLine1());
            this.siteAddressLine2Text.setText(addressDetails == null ? "" : addressDetails.getSiteAddressLine2());
            this.siteSuburbText.setText(addressDetails == null ? "" : addressDetails.getSiteSuburb());
            this.siteStateText.setText(addressDetails == null ? "" : addressDetails.getSiteState());
            this.sitePostcodeText.setText(addressDetails == null ? "" : addressDetails.getSitePostcode());
            this.siteCountryText.setText(addressDetails == null ? "" : addressDetails.getSiteCountry());
        } else {
            this.siteAddressLine1Text.setText(addressDetails == null ? "" : addressDetails.getBillingAddressLine1());
            this.siteAddressLine2Text.setText(addressDetails == null ? "" : addressDetails.getBillingAddressLine2());
            this.siteSuburbText.setText(addressDetails == null ? "" : addressDetails.getBillingSuburb());
            this.siteStateText.setText(addressDetails == null ? "" : addressDetails.getBillingState());
            this.sitePostcodeText.setText(addressDetails == null ? "" : addressDetails.getBillingPostcode());
            this.siteCountryText.setText(addressDetails == null ? "" : addressDetails.getBillingCountry());
        }
        // The watcher is attached only after the fields are filled, so autocomplete reacts to user
        // typing only.
        this.siteAddressLine1Text.addTextChangedListener(watcher);
        updateTranslations();
    }

    private void updateTranslations() {
        // Hints come from the translation API, except Country, which uses fixed text.
        this.siteAddressLine1Text.setHint(AscoraApp.getTranslationApi().getAddressLine1());
        this.siteAddressLine2Text.setHint(AscoraApp.getTranslationApi().getAddressLine2());
        this.siteSuburbText.setHint(AscoraApp.getTranslationApi().getSuburb());
        this.siteStateText.setHint(AscoraApp.getTranslationApi().getState());
        this.sitePostcodeText.setHint(AscoraApp.getTranslationApi().getPostcode());
        this.siteCountryText.setHint("Country");

        User u = AscoraApp.getUserApi().getCurrentUser();
        // The country field is hidden when there is no current user or the user cannot see
        // countries. Nothing here makes it visible again.
        if (u == null || !u.canSeeCountry()) {
            siteCountryText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstance) {
        // A system-recreated instance has no address or listener to save to, so it closes instead
        // of showing.
        if (listener == null) {
            dismissAllowingStateLoss();
            return;
        }
        updateView();
    }

    @Override
    public int getTheme() {
        return R.style.AppTheme;
    }

    /**
     * Receives the saved address; the constants are the Bundle keys that bundleUpData writes.
     */
    public interface Listener {
        public void onSaveDismiss(Bundle bundle);

        static String ADDRESS_LINE_1 = "ADDRESS_LINE_1";
        static String ADDRESS_LINE_2 = "ADDRESS_LINE_2";
        static String SUBURB = "SUBURB";
        static String STATE = "STATE";
        static String POSTCODE = "POSTCODE";
        static String COUNTRY = "COUNTRY";
        static String SAME_AS_SITE = "SAME_AS_SITE";
    }
}
