/*
 * Shows a booking's location on an embedded map with a marker, and offers buttons that open the
 * location in an external maps app or start navigation. onCreateView looks up the booking and
 * calls loadMap, which on phones runs two background stages in order. mapPreLoader checks for
 * usable data and attaches a map fragment, then mapPostLoader places the marker from stored
 * coordinates or from a geocoded address. The disposable field holds the current stage's
 * subscription so that starting one cancels the one before. If no location can be found,
 * disableMapView hides the buttons and shows the unavailable message instead.
 */
package com.selbeto.ascora.jobs;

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
import com.selbeto.ascora.ascobjects.IAscBooking;
import com.selbeto.ascora.utils.AscUtils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;

public class MapFragment extends AscDetailFragment {
    private String bookingID;
    private IAscBooking booking;
    private GoogleMap map;
    private SupportMapFragment mapFragment;
    private ImageButton showMapBtn;
    private ImageButton navigateToBtn;
    private TextView unavailableLocation;
    private Disposable disposable;
    /**
     * Cleared by onPause so the first sync after a pause does not reload the map; onSyncFinished
     * sets it back to true afterwards.
     */
    private boolean updateMapOnSync = true;

    /**
     * Runs on a new thread: it completes without emitting when nothing usable is known, and emits
     * one item once the map fragment is posted for attachment, which triggers the post-loader.
     */
    private Observable<Object> mapPreLoader = Observable.create(new ObservableOnSubscribe<Object>() {
        @Override
        public void subscribe(ObservableEmitter<Object> observableEmitter) {
            if (!isLocationAvailable() && !isAddressAvailable()) {
                // Location or Address is not available therefore disable map view
                if (getAscActivity() != null)
                    getAscActivity().runOnUiThread(() -> disableMapView());
                observableEmitter.onComplete();
            } else {
                // Keeping this fragment in a field makes later loadMap calls skip this stage.
                mapFragment = AscoraApp.createMapFragment();
                boolean isVisible = true;
                if (getAscActivity() != null) {
                    getAscActivity().runOnUiThread(() -> {
                        try {
                            // commitNow attaches the fragment straight away, so getMapAsync can be
                            // called on it right after.
                            getChildFragmentManager().beginTransaction().replace(R.id.map_view, mapFragment).commitNow();
                        } catch (Exception e) {
                            LogAsc.d(e.getMessage());
                            disableMapView();
                        }
                    });
                } else
                    isVisible = false;

                // The activity is the only thing checked here, so a failed transaction on the UI
                // thread still lets the item be emitted.
                if (!isVisible) {
                    disableMapView();
                    observableEmitter.onComplete();
                } else {
                    observableEmitter.onNext(new Object());
                    observableEmitter.onComplete();
                }
            }
        }
    });

    private Observable<Object> mapPostLoader = Observable.create(new ObservableOnSubscribe<Object>() {
        private void runOnMainThread(Runnable runnable) {
            if (getAscActivity() != null)
                getAscActivity().runOnUiThread(runnable);
        }

        @Override
        public void subscribe(ObservableEmitter<Object> observableEmitter) {
            // Stored coordinates win over the address, so geocoding and the server update happen
            // only for bookings without non-zero coordinates.
            if (isLocationAvailable()) {
                // Load map from location
                runOnMainThread(() -> {
                    if (booking != null)
                        setMapLocation(map, Float.parseFloat(booking.getAddressLatitude()), Float.parseFloat(booking.getAddressLongitude()));
                });
            } else if (isAddressAvailable()) {
                // Location is not available, check address
                Geocoder coder = new Geocoder(getAscActivity());
                // Without a geocoder backend, address lookup cannot run, so the map is disabled.
                if (!Geocoder.isPresent()) {
                    // Disable Map view
                    runOnMainThread(() -> {
                        disableMapView();
                    });
                    observableEmitter.onComplete();
                } else {
                    List<Address> address = null;
                    try {
                        if (booking != null)
                            address = coder.getFromLocationName(booking.getAddress() + " " + booking.getSuburb(), 1);
                    } catch (IOException e) {
                        LogAsc.d(e.getMessage());
                        runOnMainThread(() -> {
                            disableMapView();
                        });
                    }

                    // Only the first match is used, since the request above asks for at most one
                    // result.
                    if (address != null && address.size() > 0) {
                        // Get lat and long
                        float latitude = (float) address.get(0).getLatitude();
                        float longitude = (float) address.get(0).getLongitude();
                        // Sends the geocoded coordinates to the job API, so a later load can use
                        // stored coordinates and skip geocoding.
                        AscoraApp.getJobApi().updateLocation(booking.getJobId(), latitude, longitude);
                        runOnMainThread(() -> {
                            // Add marker to Google Maps
                            setMapLocation(map, latitude, longitude);
                        });
                    } else
                        // Disable Map view
                        runOnMainThread(() -> {
                            disableMapView();
                        });
                }
            } else
                // Disable Map view
                runOnMainThread(() -> {
                    disableMapView();
                });

            observableEmitter.onComplete();
        }
    });

    public MapFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the ID under "bookingID", the key onCreate reads back.
     */
    public static MapFragment newInstance(String bookingID) {
        MapFragment fragment = new MapFragment();
        Bundle args = new Bundle();
        args.putString("bookingID", bookingID);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
            bookingID = getArguments().getString("bookingID");
    }

    @Override
    public String getTabFragmentName() {
        return AscoraApp.getAppContext().getString(R.string.map);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map, container, false);

        showMapBtn = (ImageButton) view.findViewById(R.id.show_map_btn);
        showMapBtn.setOnClickListener((View v) -> {
            if (booking == null)
                return;
            // For latitude "-33.8", longitude "151.2" and number 42 this builds
            // "geo:-33.8,151.2?q=-33.8%2C151.2%2842%29&z=13", a labelled pin at zoom 13.
            String uri = "geo:" + booking.getAddressLatitude() + ',' + booking.getAddressLongitude();
            uri = uri + "?q=" + Uri.encode(booking.getAddressLatitude() + ',' + booking.getAddressLongitude() + "(" + booking.getNumber() + ")") + "&z=13";
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
            // Limits the intent to the one package named here, so no app chooser is shown.
            intent.setPackage("com.google.android.apps.maps");
            startActivity(intent);

        });

        navigateToBtn = (ImageButton) view.findViewById(R.id.navigate_to_btn);
        navigateToBtn.setOnClickListener((View v) -> {
            if (booking != null)
                if (booking.getFullAddress() != null)
                    if (getAscActivity() != null)
                        AscoraApp.getNavigationApi().navigateTo(getAscActivity(), booking.getFullAddress());
        });

        unavailableLocation = (TextView) view.findViewById(R.id.unavailable_location);
        // Without a booking the map is never loaded, and the buttons stay visible but do nothing.
        booking = AscoraApp.getBookingApi().getBooking(bookingID);
        if (booking == null)
            return view;

        loadMap();

        return view;
    }

    private void loadMap() {
        // Only phone layouts load the embedded map; on other devices the view just keeps the
        // buttons.
        if ((getAscActivity() != null) && getAscActivity().isPhone()) {
            // Disposing first stops a loader still running from an earlier call, so two loaders do
            // not both change the map.
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }

            // The first call runs the pre-loader; later calls, such as after a sync, only redo the
            // marker step.
            if (mapFragment == null) {
                loadMapPreLoader();
            } else {
                loadMapPostLoader();
            }
        }
    }

    /**
     * Reads booking without a null check, so callers must have a loaded booking.
     */
    private boolean isLocationAvailable() {
        // Both coordinates must be non-zero. Zero values count as unavailable and fall back to
        // the address.
        return !AscUtils.isEmpty(booking.getAddressLatitude()) && !AscUtils.isEmpty(booking.getAddressLongitude()) && Float.parseFloat(booking.getAddressLatitude()) != 0 && Float.parseFloat(booking.getAddressLongitude()) != 0;
    }

    private boolean isAddressAvailable() {
        return !AscUtils.isEmpty(booking.getAddress()) && !AscUtils.isEmpty(booking.getSuburb());
    }

    private void disableMapView() {
        unavailableLocation.setVisibility(View.VISIBLE);
        navigateToBtn.setVisibility(View.GONE);
        showMapBtn.setVisibility(View.GONE);
    }

    /**
     * Does nothing until getMapAsync has supplied the map; the marker title is the translated job
     * word plus " #" and the booking number.
     */
    private void setMapLocation(GoogleMap map, float latitude, float longitude) {
        LatLng location = new LatLng(latitude, longitude);
        if (map != null) {
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(location, 13));
            map.addMarker(new MarkerOptions().title(AscoraApp.getTranslationApi().getJobSingle() + " #" + booking.getNumber()).position(location));
        }
    }

    private void loadMapPreLoader() {
        // Results arrive on an IO thread, so the subscriber has to post loadMapPostLoader back to
        // the UI thread.
        disposable = mapPreLoader
                .subscribeOn(Schedulers.newThread())
                .doOnError(e -> {
                })
                .observeOn(Schedulers.io())
                .subscribe(data -> {
                    if (getAscActivity() != null)
                        getAscActivity().runOnUiThread(this::loadMapPostLoader);
                });
    }

    private void loadMapPostLoader() {
        // getMapAsync is needed only once; its callback stores the map and runs on the main
        // thread, and later loads reuse the stored map.
        if (map == null) {
            mapFragment.getMapAsync(googleMap -> {
                map = googleMap;
                // All gestures are turned off, so the map works as a fixed preview and the buttons
                // are how the user opens a full map.
                map.getUiSettings().setAllGesturesEnabled(false);
                map.getUiSettings().setMapToolbarEnabled(false);
                map.getUiSettings().setZoomGesturesEnabled(false);
                map.setIndoorEnabled(true);

                try {
                    // This call throws SecurityException when location permission is missing, so
                    // it is caught and only logged.
                    map.setMyLocationEnabled(false); // disable GPS button
                } catch (SecurityException e) {
                    LogAsc.d("PERMISSION DENIED : " + e.getLocalizedMessage());
                }
                startMapPostLoader();
            });
        } else {
            startMapPostLoader();
        }
    }

    private void startMapPostLoader() {
        // Disposes the pre-loader's subscription, or an earlier post-loader, before replacing it.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }

        disposable = mapPostLoader
                .subscribeOn(Schedulers.newThread())
                .doOnError(e -> {
                })
                .observeOn(Schedulers.io()).subscribe();
    }

    @Override
    protected void onSyncFinished() {
        super.onSyncFinished();

        // A sync reloads the map unless onPause has run since the last sync; the flag is then
        // reset for the next sync.
        if (updateMapOnSync) {
            loadMap();
        }
        updateMapOnSync = true;
    }

    @Override
    public void updateView() {
    }

    @Override
    public void onPause() {
        super.onPause();

        this.updateMapOnSync = false;
    }

    @Override
    public Object getScrollElement() {
        return null;
    }
}
