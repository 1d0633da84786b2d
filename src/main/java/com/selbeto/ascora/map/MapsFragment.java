/*
 * Shows the user's bookings as colored markers on a Google map, with a custom info window that
 * offers route, navigation and details actions. The view, a sync finish, or a granted location
 * permission runs loadMap. loadMap swaps a fresh SupportMapFragment into map_view. When that map
 * is ready, it wires the wrapper view, builds the shared info window and its touch listeners, and
 * then fetches bookings. On success, loadMarkers parses or geocodes each booking's location on a
 * background thread and posts marker creation to the main thread; after that, location permission
 * is checked and the camera zooms to the device. The route action requests driving directions off
 * the main thread and draws the result as a polyline.
 */
package com.selbeto.ascora.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.selbeto.ascora.ASCFragment;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.utils.ApiAddress;
import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora.R;
import com.selbeto.ascora.api.BookingApi;
import com.selbeto.ascora.api.log.LogCategory;
import com.selbeto.ascora.api.log.LogType;
import com.selbeto.ascora.ascobjects.AscMapWrapper;
import com.selbeto.ascora.ascobjects.IAscBooking;
import com.selbeto.ascora.ascobjects.OnInfoWindowElemTouchListener;
import com.selbeto.ascora.entityOwner.EntityOwnerType;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.Booking;
import com.db.entities.Job;
import com.db.entities.JobType;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.maps.DirectionsApi;
import com.google.maps.GeoApiContext;
import com.google.maps.android.PolyUtil;
import com.google.maps.errors.ApiException;
import com.google.maps.model.DirectionsResult;
import com.google.maps.model.TravelMode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MapsFragment extends ASCFragment implements GoogleMap.OnMarkerClickListener {

    /**
     * Color resource id for the route line; addPolyline resolves R.color.route_polyline_blue
     * itself through ContextCompat.getColor.
     */
    private static final int POLYLINE_COLOR = R.color.route_polyline_blue;
    /**
     * Width in dp, which addPolyline converts to pixels with TypedValue.applyDimension: at density
     * 2.0, 5 dp becomes 10 px.
     */
    private static final float POLYLINE_WIDTH = 5;

    /**
     * Bookings from the last successful getBookings call, replaced whole in onSuccess and iterated
     * by the marker thread; while empty, loadMarkers adds no markers.
     */
    private List<IAscBooking> rawBooking = new ArrayList<>();

    /**
     * Polyline of the route drawn last; removeCurrentRoute removes it before a new route is
     * requested.
     */
    private Polyline currentRoute;
    /**
     * Root view inflated in onCreateView; onMapReady hands it the map and a 59 dp pixel offset,
     * and getInfoContents registers each marker's window with it.
     */
    private AscMapWrapper mapFragmentWrapper;
    private GoogleMap googleMap;
    /**
     * Text views inside the shared info window, rewritten for whichever marker's window is being
     * built.
     */
    private TextView marker_title, marker_snippet;

    /**
     * Tappable containers of the three actions in the info window; each gets its own
     * OnInfoWindowElemTouchListener.
     */
    private LinearLayout route, nav, details;
    private ImageButton routeBtn, navBtn, detailsBtn;
    /**
     * One info window view, inflated on each map-ready and reused for every marker.
     */
    private ViewGroup window;

    /**
     * Created in buildListeners; getInfoContents gives each one the marker whose window is
     * showing, so confirmed clicks act on that marker.
     */
    private OnInfoWindowElemTouchListener listener_route, listener_navigation, listener_details;

    /**
     * Latest device position, set by the last-known fetch and by periodic updates; routePressed
     * does nothing while it is null.
     */
    private Location currentLocation;
    /**
     * Kept so the same callback can be unregistered before re-registering and in onDestroyView.
     */
    private LocationCallback locationCallback;

    /**
     * Background thread that resolves marker locations; loadMarkers interrupts one still alive and
     * drops the reference before starting the next.
     */
    private Thread loadMarkerThread;

    /**
     * Runnable used to actually load map data
     */
    private Runnable loadMap = new Runnable() {
        @SuppressLint("MissingPermission")
        @Override
        public void run() {
            GoogleMapOptions options = new GoogleMapOptions();
            options.liteMode(true);
            // A new map fragment on each run, so a rerun after sync or a permission grant replaces
            // the previous map and gets a fresh onMapReady.
            SupportMapFragment mapFragment = SupportMapFragment.newInstance();
            // Without an attached activity and a view, the map fragment is never placed in the
            // layout, although getMapAsync below is still called on it.
            if (getAscActivity() != null && getView() != null) {

                View mapParent = getView().findViewById(R.id.map_view);
                if (mapParent != null) {
                    // Load Fragment into View
                    if (getActivity() != null) {
                        try {
                            // commitNow runs the transaction synchronously, so the map fragment is
                            // in place before getMapAsync; the state-loss variant still commits
                            // after the host has saved state.
                            getChildFragmentManager().beginTransaction().replace(R.id.map_view, mapFragment).commitNowAllowingStateLoss();
                        } catch (OutOfMemoryError | IllegalArgumentException e) {
                            // If the transaction throws, the error is logged and the user is sent
                            // back to the jobs screen instead of a blank map.
                            LogAsc.d(e.getMessage());
                            if (getAscActivity() != null) getAscActivity().showJobs();      // go back to jobs
                        }

                    }
                } else {
                    // A layout without map_view has nowhere to host the map, so the user returns
                    // to the jobs screen.
                    if (getAscActivity() != null) getAscActivity().showJobs();
                    LogAsc.d("map_view is null");
                }
            }

            // The map is delivered on the main thread, so everything below may touch views and the
            // map directly.
            mapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(@NonNull GoogleMap googleMap) {
                    // The fragment may have left its activity before the map finished loading.
                    if (getAscActivity() == null) return;       // don't do anything if no longer in app
                    // Stored in the field so route drawing, camera moves and permission handling
                    // can reach the map later.
                    MapsFragment.this.googleMap = googleMap;

                    if (getContext() != null) {
                        // 59 dp is converted by getPixelsFromDp; at density 3.0 it becomes 177 px.
                        mapFragmentWrapper.init(MapsFragment.this.googleMap, getPixelsFromDp(getContext(), 59));
                    }

                    // Inflated with no parent because the map renders this view as the info window
                    // contents rather than attaching it.
                    window = (ViewGroup) getLayoutInflater().inflate(R.layout.maps_window, null);
                    marker_title = window.findViewById(R.id.maps_customer_name);
                    marker_snippet = window.findViewById(R.id.maps_address);

                    route = window.findViewById(R.id.route);
                    nav = window.findViewById(R.id.navigation);
                    details = window.findViewById(R.id.details);

                    routeBtn = window.findViewById(R.id.routeBtn);
                    navBtn = window.findViewById(R.id.navigateBtn);
                    detailsBtn = window.findViewById(R.id.detailsBtn);

                    // Needs the buttons and containers found above, because each listener takes
                    // them in its constructor; it leaves the listener fields unset when there is
                    // no context.
                    buildListeners();

                    route.setOnTouchListener(listener_route);
                    nav.setOnTouchListener(listener_navigation);
                    details.setOnTouchListener(listener_details);

                    //Informs the map which View we want to use as container for window when a short click has performed on a marker.
                    googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() { // Use default InfoWindow frame
                        @Override
                        public View getInfoWindow(Marker marker) {
                            return null;
                        }

                        @Override
                        public View getInfoContents(Marker marker) {
                            // The shared window is refilled on every request, so its texts and
                            // listener targets always match the marker being shown.
                            marker_title.setText(marker.getTitle());
                            marker_snippet.setText(marker.getSnippet());

                            listener_details.setMarker(marker);
                            listener_navigation.setMarker(marker);
                            listener_route.setMarker(marker);

                            // Hands the marker and its window to the wrapper before the window is
                            // returned to the map.
                            mapFragmentWrapper.setMarkerWithInfoWindow(marker, window);
                            return window;
                        }
                    });

                    // Gestures and indoor maps are enabled, and the toolbar is hidden from marker
                    // taps.
                    googleMap.getUiSettings().setAllGesturesEnabled(true);
                    googleMap.getUiSettings().setMapToolbarEnabled(false);
                    googleMap.getUiSettings().setZoomGesturesEnabled(true);
                    googleMap.setIndoorEnabled(true);

                    // Bookings are fetched only after the map and window exist, because
                    // loadMarkers and the zoom code use googleMap.
                    getBookingsData();

                }
            });
        }
    };

    public static MapsFragment newInstance() {
        return new MapsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag the fragment's onCreateOptionsMenu is not called, and the filter item
        // would not appear.
        this.setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The filter item is always added, but its icon, always-show action and click handler are
        // set only when a context is available.
        MenuItem item = menu.add(getString(com.selbeto.ascora.R.string.filter));
        if (getContext() != null) {
            item.setIcon(ContextCompat.getDrawable(getContext(), R.drawable.icon_filter_status_white));
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    // Opens the host activity's filter window; returning true marks the click as
                    // handled.
                    if (getAscActivity() != null) getAscActivity().showFilterWindow();
                    return true;
                }
            });
        }
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout's root must be an AscMapWrapper, or this cast throws ClassCastException.
        mapFragmentWrapper = (AscMapWrapper) inflater.inflate(R.layout.fragment_map_wrappered, container, false);
        return mapFragmentWrapper;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // First map load once the view exists, since loadMap looks up map_view inside getView().
        loadMap.run();
    }

    @Override
    protected void onSyncFinished() {
        super.onSyncFinished();
        loadMap.run();      // reload the map after syncing
    }

    /**
     * Each listener receives its button, its container and the normal and pressed drawables, and
     * forwards a confirmed click with its marker to the matching handler.
     */
    private void buildListeners() {

        if (getContext() != null) {
            listener_route = new OnInfoWindowElemTouchListener(routeBtn, route,
                    ContextCompat.getDrawable(getContext(), R.drawable.icon_side_route_yellow),
                    ContextCompat.getDrawable(getContext(), R.drawable.icon_side_route_yellow_pressed)) {
                @Override
                protected void onClickConfirmed(View v, Marker marker) {
                    routePressed(marker);
                }
            };
            listener_navigation = new OnInfoWindowElemTouchListener(navBtn, nav,
                    ContextCompat.getDrawable(getContext(), R.drawable.icon_side_map_yellow),
                    ContextCompat.getDrawable(getContext(), R.drawable.icon_side_maps_yellow_pressed)) {
                @Override
                protected void onClickConfirmed(View v, Marker marker) {
                    navigationPressed(marker);
                }
            };
            listener_details = new OnInfoWindowElemTouchListener(detailsBtn, details,
                    ContextCompat.getDrawable(getContext(), R.drawable.icon_side_jobs_yellow),
                    ContextCompat.getDrawable(getContext(), R.drawable.icon_side_jobs_yellow_pressed)) {
                @Override
                protected void onClickConfirmed(View v, Marker marker) {
                    detailsPressed(marker);
                }
            };
        }
    }

    /**
     * Draws a driving route from the device to the tapped marker; with no known location yet, for
     * example before permission is granted, nothing happens.
     */
    private void routePressed(Marker m) {
        if (currentLocation == null) {
            return;
        }
        LatLng marker_location = m.getPosition();
        LatLng currentLoc = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());

        // The old polyline is removed first, so only the newest route is on screen once the
        // request returns.
        removeCurrentRoute();

        drawRoutePath(currentLoc, marker_location);
    }

    private void navigationPressed(Marker m) {
        // The tag is the booking that setMapLocation attached when it created the marker.
        IAscBooking booking = (IAscBooking) m.getTag();
        if (booking != null && getAscActivity() != null && booking.getFullAddress() != null) {
            // Navigation is given the full address text, not the marker's coordinates.
            AscoraApp.getNavigationApi().navigateTo(getAscActivity(), booking.getFullAddress());
        }
    }

    /**
     * Opens the screen for the booking behind a marker. Job-linked bookings open job details, and
     * bookings not linked to a job open their quotation.
     */
    private void detailsPressed(Marker m) {
        IAscBooking booking = (IAscBooking) m.getTag();
        if (booking != null && getAscActivity() != null) {

            if (booking.isLinkedToJob()) {      // is a job

                String jobID = booking.getJobId();
                // With a job id, the job entity is repaired first if needed and details open in
                // the callback; otherwise the booking's own id is passed to showJobDetails.
                if (jobID != null)
                    getAscActivity().repairEntityIfApplicable(jobID, EntityOwnerType.Job, () -> getAscActivity().showJobDetails(booking.getJobId(), false));
                else
                    getAscActivity().showJobDetails(booking.getId(), false);

            } else {        // is a booking, open its quotation
                // The booking id goes to the quotation screen only for Booking instances; other
                // IAscBooking types pass null.
                String bookingID = booking instanceof Booking ? ((Booking) booking).getBookingID() : null;
                getAscActivity().repairEntityIfApplicable(booking.getQuotationID(), EntityOwnerType.Quotation, () -> getAscActivity().showQuotationDetails(booking.getQuotationID(), false, bookingID));
            }

        }
    }

    /**
     * Removes the drawn route line from the map; the field still references it afterwards.
     */
    private void removeCurrentRoute() {
        if (currentRoute != null)
            currentRoute.remove();
    }

    /**
     * The Directions request blocks in await, so it runs on a new thread. The result is posted to
     * the main looper, because map objects must be changed on the main thread.
     */
    private void drawRoutePath(LatLng currentLoc, LatLng markerLoc) {
        final GeoApiContext geoContext = getGeoContext();
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This local DirectionsResult shadows the polyline field of the same name; the
                // field is set later in addPolyline.
                DirectionsResult currentRoute = null;
                try {
                    currentRoute = DirectionsApi.newRequest(geoContext)
                            .mode(TravelMode.DRIVING)
                            .origin(new com.google.maps.model.LatLng(currentLoc.latitude, currentLoc.longitude))
                            .destination(new com.google.maps.model.LatLng(markerLoc.latitude, markerLoc.longitude))
                            .await();

                    // Effectively final copy so the lambda can capture it.
                    final DirectionsResult result = currentRoute;
                    handler.post(() -> addPolyline(result, googleMap));

                } catch (ApiException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Formats a point as "lat,lng"; LatLng(-33.8, 151.2) gives "-33.8,151.2".
     */
    private String createOrigin(LatLng startLoc) {
        StringBuilder builder = new StringBuilder();
        builder.append(startLoc.latitude);
        builder.append(",");
        builder.append(startLoc.longitude);
        return builder.toString();
    }

    /**
     * Same "lat,lng" format as createOrigin, for the end point.
     */
    private String createDestination(LatLng endLoc) {
        StringBuilder builder = new StringBuilder();
        builder.append(endLoc.latitude);
        builder.append(",");
        builder.append(endLoc.longitude);
        return builder.toString();
    }

    /**
     * Places start and end markers from the first leg of the first route, so it expects at least
     * one route with one leg.
     */
    private void addMarkersToMap(DirectionsResult results, GoogleMap mMap) {

        mMap.addMarker(new MarkerOptions().position(new LatLng(results.routes[0].legs[0].startLocation.lat,
                results.routes[0].legs[0].startLocation.lng)).title(results.routes[0].legs[0].startAddress));
        mMap.addMarker(new MarkerOptions().position(new LatLng(results.routes[0].legs[0].endLocation.lat, results.routes[0].legs[0].endLocation.lng)).title(results.routes[0].legs[0].startAddress)
                .snippet(getEndLocationTitle(results)));
    }

    /**
     * Joins the leg's readable duration and distance, for example "Time :15 mins Distance :8.2
     * km".
     */
    private String getEndLocationTitle(DirectionsResult results) {
        return "Time :" + results.routes[0].legs[0].duration.humanReadable + " Distance :" + results.routes[0].legs[0].distance.humanReadable;
    }

    /**
     * Runs on the main thread from the handler post; it returns early when detached, because
     * getColor needs a context and getResources needs an attached fragment.
     */
    private void addPolyline(DirectionsResult results, GoogleMap mMap) {
        if (getContext() == null) return;
        // The overview polyline of the first route is decoded from its encoded string into the
        // list of points to draw.
        List<LatLng> decodedPath = PolyUtil.decode(results.routes[0].overviewPolyline.getEncodedPath());
        float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, POLYLINE_WIDTH, getResources().getDisplayMetrics());    // set polyline width

        // Kept in the field so the next routePressed can remove this line.
        currentRoute = mMap.addPolyline(new PolylineOptions().addAll(decodedPath).width(width).color(ContextCompat.getColor(getContext(), R.color.route_polyline_blue)));
    }

    /**
     * Rounds half up: 59 dp at density 2.625 is 154.875 + 0.5 = 155.375, which truncates to 155
     * px.
     */
    private int getPixelsFromDp(Context context, float dp) {
        final float SCALE = context.getResources().getDisplayMetrics().density;
        return (int) (dp * SCALE + 0.5f);
    }

    /**
     * The marker thread cannot touch the map, so marker creation is queued on the main looper.
     */
    private void postNewMapLocation(Handler handler, IAscBooking booking, GoogleMap map, float lat, float lng) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                setMapLocation(booking, map, lat, lng);
            }
        });
    }

    /**
     * method to add markers to the map when map is loaded
     * this creates a new thread to resolve the booking locations in the background
     */
    private void loadMarkers(GoogleMap map) {

        map.clear();        // clear any markers currently on the map

        // A previous load may still be running, for example after a sync triggered loadMap again.
        if (loadMarkerThread != null) {
            if (loadMarkerThread.isAlive()) {
                loadMarkerThread.interrupt();
            }
            loadMarkerThread = null;
        }

        loadMarkerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Handler handler = new Handler(Looper.getMainLooper());
                // The thread reads rawBooking as set when it runs; each booking is handled alone,
                // so one failure skips only that booking.
                for (IAscBooking booking : rawBooking) {

                    try {     // catch exceptions and log
                        Job job = null;
                        // For job-linked bookings, the job's address and coordinates are used
                        // instead of the booking's own.
                        if (booking.isLinkedToJob()) {
                            job = AscoraApp.getJobApi().getJob(booking.getJobId());
                        }
                        // Stored coordinates are parsed directly; only when they are missing is
                        // the address geocoded.
                        if (!isLocationAvailable(job, booking)) {

                            // is address available to create location
                            if (!isAddressAvailable(job, booking)) {
                                // A booking with neither coordinates nor a full address and suburb
                                // gets no marker.
                                continue;
                            }

                            // Geocoder needs a context, so bookings are skipped once the fragment
                            // has left its activity.
                            if (getAscActivity() == null) continue;
                            Geocoder coder = new Geocoder(getAscActivity());

                            // When no geocoder backend is present on the device, the booking gets
                            // no marker.
                            if (Geocoder.isPresent()) {
                                List<Address> address = null;
                                try {
                                    if (job != null) {
                                        // Address and suburb are joined with a space and at most
                                        // one match is requested; an IOException skips the
                                        // booking.
                                        address = coder.getFromLocationName(job.getAddress() + " " + job.getSuburb(), 1);
                                    } else {
                                        address = coder.getFromLocationName(booking.getAddress() + " " + booking.getSuburb(), 1);
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    continue;
                                }
                                // An empty or null result means the address was not found, and no
                                // marker is added.
                                if (address != null && address.size() > 0) {
                                    // store the geocoded location
                                    float lat = (float) address.get(0).getLatitude();
                                    float lon = (float) address.get(0).getLongitude();

                                    // The geocoded coordinates are saved through the job API under
                                    // the booking's job id before the marker is posted.
                                    AscoraApp.getJobApi().updateLocation(booking.getJobId(), lat, lon);

                                    postNewMapLocation(handler, booking, map, lat, lon);

                                }
                            }
                        } else {

                            if (job != null) {
                                // Coordinates are stored as strings; a non-numeric value throws
                                // NumberFormatException, which the catch below logs, skipping the
                                // booking.
                                postNewMapLocation(handler, booking, map, Float.parseFloat(job.getAddressLatitude()), Float.parseFloat(job.getAddressLongitude()));
                            } else {
                                postNewMapLocation(handler, booking, map, Float.parseFloat(booking.getAddressLatitude()), Float.parseFloat(booking.getAddressLongitude()));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Each failure is printed and also sent to the app's log API with the
                        // exception message.
                        AscoraApp.getLogApi().logError(getActivity(), LogCategory.APPLICATION, LogType.INFORMATION, "Android Map Marker Exception", "Exception when loading markers on device\n" + e.getMessage());
                    }
                }
            }
        });

        // The thread starts right away, and markers appear one by one as their posts run on the
        // main thread.
        loadMarkerThread.start();
    }

    /**
     * Both address and suburb must be non-empty, taken from the job when there is one, else from
     * the booking; an address with an empty suburb gives false.
     */
    private boolean isAddressAvailable(Job job, IAscBooking booking) {
        if (job != null) {
            if (AscUtils.isEmpty(job.getAddress()) || AscUtils.isEmpty(job.getSuburb())) {
                return false;
            }
        } else {
            if (AscUtils.isEmpty(booking.getAddress()) || AscUtils.isEmpty(booking.getSuburb()))
                return false;
        }
        return true;
    }

    /**
     * Both latitude and longitude strings must be non-empty, checked on the job when present, else
     * on the booking.
     */
    private boolean isLocationAvailable(Job job, IAscBooking booking) {
        if (job != null) {

            if (AscUtils.isEmpty(job.getAddressLatitude()) || AscUtils.isEmpty(job.getAddressLongitude())) {
                return false;
            }
        } else {
            if (AscUtils.isEmpty(booking.getAddressLatitude()) || AscUtils.isEmpty(booking.getAddressLongitude())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Runs on the main thread and builds one marker per booking, tagged with the booking so the
     * info window actions can read it back.
     */
    private void setMapLocation(IAscBooking booking, GoogleMap map, float lat, float lon) {
        MarkerOptions markerOption = new MarkerOptions();

        LatLng googleLatLng = new LatLng(lat, lon);
        // The point (0, 0) is treated as no location, so a booking stored or geocoded to exactly
        // zero gets no marker.
        if (googleLatLng.equals(new LatLng(0, 0))) {
            return;
        }

        markerOption.position(googleLatLng);

        // Icon and title are set on the options before addMarker, since the marker is created from
        // them in one step.
        setMarkerColor(markerOption, booking);

        setMarkerTitle(markerOption, booking);

        Marker marker = map.addMarker(markerOption);

        marker.setTag(booking); // Adds a custom object to the marker so we can access values easier
    }

    /**
     * The title is set only when a customer name exists, but every marker gets a snippet.
     */
    private void setMarkerTitle(MarkerOptions markerOption, IAscBooking booking) {
        // add Title
        if (booking.getSiteCustomerName() != null) {
            markerOption.title(booking.getSiteCustomerName());
        }
        // Create Snippet
        markerOption.snippet(createMarkerSnippet(booking));
    }

    @NonNull
    private String createMarkerSnippet(IAscBooking ascBooking) {
        String snippet;

        JobType jt = ascBooking.getJobType();
        if (jt != null) {
            snippet = String.format("%s\n%s\n%s", ascBooking.getAddress(), getValidBookingSectionName(ascBooking), jt.getName());
        } else {
            snippet = String.format("%s\n%s", ascBooking.getAddress(), getValidBookingSectionName(ascBooking));
        }
        return snippet;
    }

    /**
     * Returns the lowercased section name, or "" when it is blank or spells null in any case:
     * "Kitchen" gives "kitchen", and "NULL" lowercases to "null" and gives "".
     */
    private String getValidBookingSectionName(IAscBooking booking) {
        String section = "";

        if (!AscUtils.isBlank(booking.getSectionName())) {
            try {
                String temp = booking.getSectionName().toLowerCase();
                if (!AscUtils.equals("null", temp))
                    section = temp;
            } catch (Exception e) {
                LogAsc.d(e.getMessage());
            }
        }
        return section;
    }

    /**
     * Maps the job status to a color resource and turns it into a marker hue. toHexString yields
     * the ARGB form; opaque green 0xFF00FF00 becomes "ff00ff00", which parses as #AARRGGBB after
     * the "#" is added.
     */
    private void setMarkerColor(MarkerOptions options, IAscBooking booking) {
        String color_hex = null;

        if (getContext() != null) {
            switch (booking.getJobStatus()) {
                case BOOKED:
                    color_hex = Integer.toHexString(ContextCompat.getColor(getContext(), R.color.green));
                    break;
                case CANCELLED:
                    color_hex = Integer.toHexString(ContextCompat.getColor(getContext(), R.color.red));
                    break;
                case CLOSED:
                    color_hex = Integer.toHexString(ContextCompat.getColor(getContext(), R.color.grey));
                    break;
                case IN_PROGRESS:
                    color_hex = Integer.toHexString(ContextCompat.getColor(getContext(), R.color.blue));
                    break;
                case COMPLETED:
                    color_hex = Integer.toHexString(ContextCompat.getColor(getContext(), R.color.black));
                    break;
                case DEFERRED:
                    color_hex = Integer.toHexString(ContextCompat.getColor(getContext(), android.R.color.holo_purple));
                    break;
                case READY_TO_INVOICE:
                    color_hex = Integer.toHexString(ContextCompat.getColor(getContext(), R.color.gold));
                    break;
                case UNSCHEDULED:
                // UNSCHEDULED and NEW share orange, and any status not listed falls back to green
                // like BOOKED.
                case NEW:
                    color_hex = Integer.toHexString(ContextCompat.getColor(getContext(), R.color.orange));
                    break;
                default:
                    color_hex = Integer.toHexString(ContextCompat.getColor(getContext(), R.color.green));
                    break;
            }

        }
        // Without a context no color is chosen, and the marker keeps the default icon.
        if (color_hex != null) {
            options.icon(getMarkerIcon("#" + color_hex));
        }
    }

    /**
     * Permissions are requested only when neither fine nor coarse location is granted; with either
     * one granted, the map zooms to the device at once.
     */
    private void checkPermissionsForCurrentLocation() {
        if (getContext() == null || getAscActivity() == null) return;
        if (ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // request the missing permissions, handled in onRequestPermissionsResult
            ActivityCompat.requestPermissions(getAscActivity(), new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION}, ApiAddress.REQUEST_CODE_ASK_PERMISSION_LOCATION);
            return;
        } else {
            zoomeToCurrentLocation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code matches the one passed to requestPermissions in
        // checkPermissionsForCurrentLocation. Only the first result, fine location, is checked.
        if (requestCode == ApiAddress.REQUEST_CODE_ASK_PERMISSION_LOCATION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // permissions were just granted so load location now
                AscoraApp.getLocationApi().startUpdatingLocationProcess();
                loadMap.run();
            }
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onDestroyView() {
        // Unregisters the callback from zoomeToCurrentLocation so location updates stop along with
        // the view.
        if (getContext() != null && locationCallback != null) {
            FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(getContext());
            fusedLocationProviderClient.removeLocationUpdates(locationCallback);
        }
        super.onDestroyView();
    }

    @SuppressLint("MissingPermission")
    private void zoomeToCurrentLocation() {
        if (googleMap != null) {
            try {
                // Turns on the my-location layer and button; a revoked permission throws
                // SecurityException, which the catch logs.
                googleMap.setMyLocationEnabled(true);
                googleMap.getUiSettings().setMyLocationButtonEnabled(true);
                if (getContext() != null) {

                    LocationRequest request = new LocationRequest();
                    // Updates are requested every 5000 ms to keep currentLocation fresh for route
                    // requests.
                    request.setInterval(5000);

                    FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(getContext());

                    // Each rerun of loadMap reaches here again, so the old callback is removed
                    // before a new one is registered.
                    if (locationCallback != null) {
                        client.removeLocationUpdates(locationCallback);
                    }

                    // With a null looper, callbacks arrive on the calling thread's looper, which
                    // here is the main thread.
                    client.requestLocationUpdates(request, locationCallback = new LocationCallback() {
                        @Override
                        public void onLocationResult(LocationResult locationResult) {
                            // Only the first location in each batch is kept.
                            if (locationResult.getLocations().size() > 0)
                                currentLocation = locationResult.getLocations().get(0);
                        }

                        @Override
                        public void onLocationAvailability(LocationAvailability locationAvailability) {
                        }
                    }, null);

                    // The last known location gives an immediate position; the camera animates to
                    // it at zoom 13, and a null result leaves the camera where it is.
                    client.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            if (location != null) {
                                // Logic to handle location object
                                currentLocation = location;
                                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13.0F));
                            }
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            LogAsc.d(e.getMessage());
                        }
                    });
                }
            } catch (SecurityException e) {
                LogAsc.d(e.getMessage());
            }
        }
    }

    /**
     * Only the hue, 0 to 360, reaches defaultMarker, so saturation and brightness are dropped;
     * "#ffff0000" gives hue 0, and so do grey and black.
     */
    private BitmapDescriptor getMarkerIcon(String color) {
        float[] hsv = new float[3];
        Color.colorToHSV(Color.parseColor(color), hsv);
        return BitmapDescriptorFactory.defaultMarker(hsv[0]);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves the map's default marker-click behavior in place.
        return false;
    }

    /**
     * Fetches bookings asynchronously; on success it stores them, loads markers and then checks
     * location permission. On error nothing happens, and the map stays without markers.
     */
    private void getBookingsData() {
        AscoraApp.getBookingApi().getBookings(new BookingApi.BookingLoadingListener() {
            @Override
            public void onSuccess(List<IAscBooking> bookings) {
                rawBooking = bookings;

                loadMarkers(googleMap);
                checkPermissionsForCurrentLocation();
            }

            @Override
            public void onError(String error) {

            }
        }, false);
    }

    private GeoApiContext getGeoContext() {
        // A new context is created for each route request, with the API key read from a string
        // resource.
        GeoApiContext geoApiContext = new GeoApiContext();
        return geoApiContext.setApiKey(getString(R.string.google_maps_key_release));
    }
}
