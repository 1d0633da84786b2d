/*
 * Shows a quotation's location in a map tab, with buttons that open the point in the Maps app or
 * start navigation to the full address. onCreateView loads the quotation and either disables the
 * map or calls loadMap, which acts only on phones. mapPreLoader creates the map fragment on a new
 * thread and attaches it on the UI thread. mapPostLoader then marks the stored coordinates, or
 * geocodes the address and saves the result. The map, mapFragment and disposable fields carry
 * state between these steps, and every new load disposes the previous subscription. onPause clears
 * updateMapOnSync, so the first sync that finishes afterwards skips the reload and sets the flag
 * again.
 */
package com.selbeto.ascora.quotations.details;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selbeto.ascora.AscDetailFragment;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora.R;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.Quotation;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;

public class QuotationMapFragment extends AscDetailFragment {

    private String quotationID;
    private Quotation quotation;

    /**
     * Stays null until mapPreLoader first runs, so loadMap uses it to tell a first load from a
     * reload.
     */
    private SupportMapFragment mapFragment;
    /**
     * Stays null until the getMapAsync callback delivers the map.
     */
    private GoogleMap map;

    private ImageButton showMapBtn;
    private ImageButton navigateToBtn;
    private TextView unavailableLocation;

    /**
     * Holds the latest subscription from either loader.
     */
    private Disposable disposable;


    public QuotationMapFragment() {
        // Required empty public constructor
    }

    public static QuotationMapFragment newInstance(String quotationID) {
        QuotationMapFragment fragment = new QuotationMapFragment();
        Bundle args = new Bundle();
        args.putString("quotationID", quotationID);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            quotationID = getArguments().getString("quotationID");
        }
    }

    @Override
    public String getTabFragmentName() {
        return AscoraApp.getAppContext().getString(R.string.map);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_map, container, false);
        showMapBtn = view.findViewById(R.id.show_map_btn);
        showMapBtn.setOnClickListener(view1 -> {
            // Only reachable with a quotation loaded, because disableMapView hides this button
            // when the lookup returns null. The geo URI centres on the coordinates, uses the
            // quotation number as the label and sets zoom 13.
            String mapGeo = "geo:"+quotation.getAddressLatitude()+","+quotation.getAddressLongitude();
            Uri gmmIntentUri = Uri.parse(mapGeo + "?q=" + Uri.encode(quotation.getAddressLatitude() + "," + quotation.getAddressLongitude() + "("+ quotation.getQuotationNumber()+")") + "&z=13");
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            // Limits the intent to the Google Maps app instead of offering a chooser.
            mapIntent.setPackage("com.google.android.apps.maps");
            startActivity(mapIntent);
        });
        navigateToBtn = view.findViewById(R.id.navigate_to_btn);
        navigateToBtn.setOnClickListener(view1 -> {
            // The tap does nothing unless the quotation, its full address and the activity all
            // exist.
            if (quotation != null && quotation.getFullAddress() != null && getAscActivity() != null){
                AscoraApp.getNavigationApi().navigateTo(getAscActivity(), quotation.getFullAddress());
            }
        });
        unavailableLocation = view.findViewById(R.id.txt_unavailable_location);

        // Reads the quotation each time the view is created, before any map work starts.
        this.quotation = AscoraApp.getQuotationApi().getQuotation(quotationID);
        if (this.quotation == null) {
            disableMapView();
        } else {
            loadMap();
        }

        return view;
    }

    @Override
    protected void onSyncFinished() {
        super.onSyncFinished();
        // After onPause the first sync is skipped and the flag is set true again. Only the next
        // sync reloads the map.
        if (updateMapOnSync) {
            loadMap();
        }
        updateMapOnSync = true;
    }

    @Override
    public void updateView() {

    }

    @Override
    public Object getScrollElement() {
        return null;
    }

    /**
     * A non-numeric coordinate makes parseFloat throw. Inside a loader that throw ends in the
     * subscriber's error handler, which disables the map.
     */
    private boolean isLocationAvailable() {

        // Both coordinates must be non-empty and non-zero. For example "0"
        // counts as no location, so the address is used instead.
        return (!AscUtils.isEmpty(this.quotation.getAddressLatitude()) &&
                !AscUtils.isEmpty(this.quotation.getAddressLongitude()) &&
                Float.parseFloat(this.quotation.getAddressLatitude()) != 0 &&
                Float.parseFloat(this.quotation.getAddressLongitude()) != 0);
    }

    private boolean isAddressAvailable() {
        return (!AscUtils.isEmpty(this.quotation.getAddressLine1()) && !AscUtils.isEmpty(this.quotation.getAddressSuburb()));
    }

    /**
     * Touches views, which is why background code reaches it through runOnMainThread.
     */
    private void disableMapView() {
        unavailableLocation.setVisibility(View.VISIBLE);
        navigateToBtn.setVisibility(View.GONE);
        showMapBtn.setVisibility(View.GONE);
    }

    /**
     * Zoom 13 matches the zoom in the Maps app intent. Each call adds another marker without
     * clearing earlier ones.
     */
    private void setMapLocation(GoogleMap map, float lat, float lon) {
        LatLng position = new LatLng(lat, lon);
        if (map != null) {
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(position, 13));
            map.addMarker(new MarkerOptions()
                            .title(AscoraApp.getTranslationApi().getQuoteSingle() + " #"+this.quotation.getQuotationNumber())
                            .position(position));
        }
    }

    private boolean updateMapOnSync = true;

    private void loadMap() {
        if (getAscActivity() == null) return;

        // Tablets load no map at all.
        if (getAscActivity().isPhone()) {
            // Stops a running load first so that two loaders never overlap.
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
            if (mapFragment == null) {
                loadMapPreLoader();
            } else {
                loadMapPostLoader();
            }
        }
    }

    /**
     * Runs its body again on every subscription. When neither coordinates nor an address exist, it
     * disables the map and completes without emitting. The transaction is posted to the UI thread
     * before onNext, and the subscriber posts loadMapPostLoader after that, so the fragment is
     * attached before getMapAsync is called.
     */
    private final Observable<Object> mapPreLoader = Observable.create(emitter -> {
        if (!isLocationAvailable() && !isAddressAvailable()) {
            runOnMainThread(this::disableMapView);
            emitter.onComplete();
            return;
        }

        mapFragment = AscoraApp.createMapFragment();
        // Records whether the transaction could be posted, meaning an activity existed.
        boolean threadStarted = false;

        if (getAscActivity() != null) {
            getAscActivity().runOnUiThread(() -> {
                try {
                    getChildFragmentManager()
                            .beginTransaction()
                            .replace(R.id.map_view, mapFragment)
                            .commitNow();
                } catch (Exception e) {
                    // Already on the UI thread, so disableMapView can be called directly.
                    LogAsc.d(e.getMessage());
                    disableMapView();
                }
            });
            threadStarted = true;
        }

        if (!threadStarted) {
            disableMapView();
            emitter.onComplete();
            return;
        }

        // A single placeholder item tells the subscriber to go on to the post loader.
        emitter.onNext(new Object());
        emitter.onComplete();
    });

    private void loadMapPreLoader() {
        disposable = mapPreLoader
                .subscribeOn(Schedulers.newThread())
                .doOnError(e -> {

                })
                .observeOn(Schedulers.io())
                .subscribe(o -> {
                    if (getAscActivity() != null) {
                        getAscActivity().runOnUiThread(this::loadMapPostLoader);
                    }
                }, e -> {
                    LogAsc.d(e.getMessage());
                    runOnMainThread(this::disableMapView);
                });
    }

    /**
     * Runs on a new thread because geocoding blocks. Stored coordinates take precedence, then the
     * address; with neither, the map is disabled.
     */
    private final Observable<Object> mapPostLoader = Observable.create(emitter -> {

        if (isLocationAvailable()) {
            // GoogleMap calls must happen on the UI thread.
            runOnMainThread(() -> {
                //Ensure is not being run in the background!
                if (quotation != null) {
                    setMapLocation(map, Float.parseFloat(quotation.getAddressLatitude()) , Float.parseFloat(quotation.getAddressLongitude()));
                }
            });
        } else if (isAddressAvailable()) {

            Geocoder coder = new Geocoder(getAscActivity());
            // On a device without a geocoding service, the map is disabled.
            if (!Geocoder.isPresent()) {
                runOnMainThread(()-> disableMapView());
                emitter.onComplete();
                return;
            }
            List<Address> entries = null;
            try {
                if (quotation != null) {
                    entries = coder.getFromLocationName(quotation.getAddressLine1() + " " +quotation.getSuburb(), 1);
                }
            } catch (IOException e) {
                // entries stays null here, so the else branch below also calls disableMapView.
                LogAsc.d(e.getMessage());
                runOnMainThread(()-> disableMapView());
            }
            if (entries != null && entries.size() > 0) {
                float latitude = (float) entries.get(0).getLatitude();
                float longitude = (float) entries.get(0).getLongitude();
                // Saves the geocoded point under the quotation ID before marking it. The doubles
                // are narrowed to float.
                AscoraApp.getJobApi().updateLocation(quotation.getQuotationID(), latitude , longitude);
                runOnMainThread(()-> setMapLocation(map, latitude , longitude));
            } else {
                runOnMainThread(()-> disableMapView());
            }
        } else {
            runOnMainThread(()-> disableMapView());
        }

        emitter.onComplete();
    });

    /**
     * Drops the runnable silently once the fragment has no activity.
     */
    private void runOnMainThread(Runnable runnable){
        if (getAscActivity() != null) {
            getAscActivity().runOnUiThread(runnable);
        }
    }

    private void loadMapPostLoader() {
        // The first call obtains and configures the map; later calls reuse it and go straight to
        // marking the location.
        if (map == null) {
            mapFragment.getMapAsync(googleMap -> {
                map = googleMap;

                // Turns off gestures and the toolbar so the map acts as a static preview.
                map.getUiSettings().setAllGesturesEnabled(false);
                map.getUiSettings().setMapToolbarEnabled(false);
                map.getUiSettings().setZoomGesturesEnabled(false);
                map.setIndoorEnabled(true);
                try {
                    // Throws SecurityException without location permission. Catching it lets setup
                    // continue to the post loader.
                    map.setMyLocationEnabled(false);
                } catch (SecurityException exception) {
                    LogAsc.d("PERMISSION DENIED : "+exception.getLocalizedMessage());
                }

                startMapPostLoader();
            });
        } else {
            startMapPostLoader();
        }
    }

    private void startMapPostLoader(){
        // The previous subscription may still be the pre-loader's, or a reload that is still
        // running.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        disposable = mapPostLoader
                .subscribeOn(Schedulers.newThread())
                .doOnError(e -> {

                })
                .observeOn(Schedulers.io())
                .subscribe(o -> {
                }, e -> {
                    LogAsc.d(e.getMessage());
                    runOnMainThread(this::disableMapView);
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Makes the next onSyncFinished skip its reload.
        updateMapOnSync = false;
    }
}
