/*
 * Shows and edits the details tab of one quotation: site and billing customers with call, message
 * and email shortcuts, dates, job type, priority, pricing method, secondary status, assignee,
 * bookings, inclusions and exclusions, and a small map preview. The quotation is loaded by ID in
 * onCreate, and updateView reloads it from the quotation API and repaints every field, so edits
 * here usually write through that API and then call updateView. Moving pricing between
 * time-and-materials or fixed prices and sections or stages restructures the quotation and reopens
 * the detail pager instead of refreshing in place. The map is prepared on background threads by
 * two RxJava observables that post all view work back to the activity's main thread. A touch guard
 * blocks several edits while the quotation has no valid job type.
 */
package com.selbeto.ascora.quotations.details;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selbeto.ascora.ASCActivity;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora.MainActivity;
import com.selbeto.ascora.R;
import com.selbeto.ascora._usecase.UpdateQuotationForNewJobType;
import com.selbeto.ascora.ascobjects.AddressDetails;
import com.selbeto.ascora.ascobjects.AddressEntity;
import com.selbeto.ascora.ascobjects.IAscBooking;
import com.selbeto.ascora.ascobjects.IAscListElement;
import com.selbeto.ascora.ascobjects.InclusionExclusionAdapter;
import com.selbeto.ascora.ascobjects.InclusionExclusionType;
import com.selbeto.ascora.ascobjects.SelectionDialogFragment;
import com.selbeto.ascora.ascobjects.SnackHelper;
import com.selbeto.ascora.ascobjects.customField.CustomFieldEntityType;
import com.selbeto.ascora.ascobjects.customField.DisplaySection;
import com.selbeto.ascora.components.AscAlertDialog;
import com.selbeto.ascora.customFields.CustomDetails;
import com.selbeto.ascora.db_helpers.EntityType;
import com.selbeto.ascora.db_helpers.PricingMethodEnum;
import com.selbeto.ascora.db_helpers.UUIDGenerator;
import com.selbeto.ascora.entityOwner.EntityOwnerType;
import com.selbeto.ascora.inclusionsExclusions.InclusionExclusionActionDialog;
import com.selbeto.ascora.inclusionsExclusions.InclusionExclusionReorderDialog;
import com.selbeto.ascora.inclusionsExclusions.InclusionsExclusionsSelectionDialog;
import com.selbeto.ascora.jobs.details.UpdateBookingDialog;
import com.selbeto.ascora.models.SelectionModel;
import com.selbeto.ascora.quotations.details.pagerFragment.QuotationDetailPagerFragment;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.Booking;
import com.db.entities.CustomState;
import com.db.entities.InclusionExclusion;
import com.db.entities.JobType;
import com.db.entities.Priority;
import com.db.entities.Quotation;
import com.db.entities.QuotationInclusionExclusion;
import com.db.entities.User;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.melnykov.fab.ObservableScrollView;

import io.reactivex.functions.Consumer;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.joda.time.LocalDate;

/**
 * Overrides the base class hooks updateView, onSyncFinished, onStopTravelToWork,
 * getTabFragmentName and getScrollElement, and relies on its getAscActivity for every navigation,
 * dialog and main-thread call. Most handlers null-check that activity because they may fire after
 * the fragment has detached.
 */
public class QuotationDetailsFragment extends Hilt_QuotationDetailsFragment {
    public static final String USER = "USER";
    /**
     * Shared by all instances. It produces a short day name followed by day/month/year.
     * createBookingsCells uses it both as the visible date label and as the key that groups
     * bookings by day.
     */
    private static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("EEE dd/MM/yyyy", Locale.getDefault());
    /**
     * Twelve-hour clock with an AM/PM marker, for example 02:30 PM. It formats each booking's time
     * in the bookings list.
     */
    private static SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("hh:mm a", Locale.getDefault());

    String quotationID;
    private TextView siteCustomerPhoneLabel;
    private TextView siteCustomerPhone2Label;
    private TextView siteCustomerMobileLabel;
    private TextView siteCustomerMobile2Label;
    private TextView siteCustomerEmailAddressLabel;
    private TextView siteCustomerEmailAddress2Label;
    private TextView billingCustomerPhoneLabel;
    private TextView billingCustomerPhone2Label;
    private TextView billingCustomerMobileLabel;
    private TextView billingCustomerMobile2Label;
    private TextView billingCustomerEmailAddressLabel;
    private TextView billingCustomerEmailAddress2Label;
    private TextView parentField;
    private TextView parentLabel;
    private ImageButton navigateToBtn;
    private ImageButton showMapBtn;
    private ImageButton billingCallBtn;
    private ImageButton billingMessageBtn;
    private ImageButton billingEmailBtn;
    private ImageButton siteCallBtn;
    private ImageButton siteMessageBtn;
    private ImageButton siteEmailBtn;
    private TextView sitePhone;
    private TextView sitePhone2;
    private TextView siteMobile;
    private TextView siteMobile2;
    private TextView siteEmail;
    private TextView siteEmail2;
    private TextView billingPhone;
    private TextView billingPhone2;
    private TextView billingMobile;
    private TextView billingMobile2;
    private TextView billingEmail;
    private TextView billingEmail2;

    private TextView siteCustomerName;
    private TextView siteCustomerContact;
    private TextView siteCustomerTitle;
    private TextView billingCustomerName;
    private TextView billingCustomerContact;
    private TextView billingCustomerTitle;
    private TextView jobStatus;
    private TextView jobAddressField;
    private TextView jobAddressLabel;
    private TextView jobDateField;
    private LinearLayout jobDateRow;
    private TextView jobValidDateField;
    private LinearLayout validDateRow;
    private EditText purchaseOrder;
    
    private TextView pricingMethodLabel;
    private TextView pricingMethod;
    private TextView purchaseOrderTitle;
    private TextView jobTypeTitle;
    private ObservableScrollView scrollView;
    private Button priorityBtn;
    private Button pricingButton;
    private Button startTravelBtn;
    private Button jobTypeBtn;
    private SupportMapFragment mapFragment;
    private GoogleMap map;
    private TextView locationAvailable;
    private Button exclusionsAddBtn;
    private Button inclusionsAddBtn;
    private TextView inclusionTitle;
    private TextView exclusionTitle;
    private InclusionExclusionAdapter inclusionAdapter;
    private InclusionExclusionAdapter exclusionAdapter;
    
    private Button inclusionsWriteInBtn;
    private Button exclusionsWriteInBtn;
    private Button inclusionsDoneBtn;
    private Button exclusionsDoneBtn;
    private Button exclusionsDeleteBtn;
    private Button inclusionsDeleteBtn;
    private Button inclusionsReorderBtn;
    private Button exclusionsReorderBtn;
    private Button inclusionsActionBtn;
    private Button exclusionsActionBtn;
    /**
     * True when the inflated layout has a single inclusion action button instead of separate add,
     * delete, reorder and write-in buttons. It is decided once in onCreateView, and
     * updateButtonVisibility uses it to choose which set of buttons to toggle.
     */
    private boolean isActionView;

    private String numberToDial;
    private LinearLayout bookingsLayout;
    private Quotation quotation;
    private Button createBookingsButton;
    private TextView assignToField;
    private TextView viewJobField;
    private TextView viewJobLabel;
    private LinearLayout assignToRow;
    /**
     * Holds whichever map observable subscription is current. loadMap and startMapPostLoader
     * dispose it before subscribing again, so a new map task replaces the previous one instead of
     * running beside it.
     */
    private Disposable disposable;
    /**
     * Cleared in onPause and set again at the end of each sync. As a result, the first sync that
     * finishes after a pause refreshes the data but does not reload the map.
     */
    private boolean updateMapOnSync = true;
    /**
     * Shared by both date pickers. It seeds each picker's starting day and keeps the last day
     * picked, so choosing a date in one picker moves the other's starting day too. Its time of day
     * stays at the moment the fragment was created.
     */
    private Calendar calendar = Calendar.getInstance();
    private RecyclerView inclusionsRecyclerView;
    private RecyclerView exclusionsRecyclerView;
    private TextView quotationNameText;
    /**
     * Optional booking the pager was opened for. It is passed back when the pager is reopened, and
     * when it is set, isShowCheckIn hides travel for section and stage quotations.
     */
    private String bookingID;

    /**
     * Both values are stored under the keys that onCreate reads back. Either may be null.
     */
    public static QuotationDetailsFragment newInstance(String quotationID, String bookingID) {
        Bundle args = new Bundle();
        args.putString("quotationID", quotationID);
        args.putString("bookingID", bookingID);
        QuotationDetailsFragment fragment = new QuotationDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private TextView quoteStatusLabel;
    private TextView quoteStatusField;
    private Button quoteStatusChange;

    /**
     * Filled by dependency injection. After the job type ID has been saved, it is invoked with the
     * new JobType to adjust the quotation.
     */
    @Inject
    UpdateQuotationForNewJobType updateQuotationForNewJobType;
    TextView jobTypeField;
    TextView priorityField;
    /**
     * While a flag is true, its list is rebuilt with removable rows and only that list's Done
     * button shows; the add, reorder, write-in and action buttons are hidden.
     */
    private boolean inclusionsDeleteMode;
    private boolean exclusionsDeleteMode;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreateView calls quotation.getAssignedToUserID() without a null check. The arguments
        // must therefore be present and must name a quotation that the quotation API can return at
        // this point.
        if (getArguments() != null) {
            bookingID = getArguments().getString("bookingID");
            quotationID = getArguments().getString("quotationID");
            quotation = AscoraApp.getQuotationApi().getQuotation(quotationID);
        }
        // Required for onCreateOptionsMenu to be called, which is where the Create Booking entry
        // is added.
        setHasOptionsMenu(true);
    }

    private Fragment createCustomFieldFragment(){
        // Builds the custom fields panel for the Details section of this quote. A missing
        // quotation ID is passed on as an empty string rather than null.
        return CustomDetails.Companion.newInstance(0, false, null, DisplaySection.Details, quotationID == null ? "" : quotationID, null, CustomFieldEntityType.Quote);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The check runs whenever the menu is created, using the quotation held at that moment.
        // Returning false from the click handler lets normal menu handling continue after the
        // dialog opens.
        if (canCreateBooking()) {
            MenuItem bookingsItem = menu.add("Create Booking");
            bookingsItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            bookingsItem.setOnMenuItemClickListener(menuItem -> {
                showCreateBookingsDialog();
                return false;
            });
        }
    }

    private void showCreateBookingsDialog() {
        // With a quotation loaded, this opens the booking dialog in create mode.
        // showBookingsDialog then searches for an existing booking to start from. Without a
        // quotation, a snackbar reports the failure using the translated quote term.
        if (quotation != null) {
            showBookingsDialog(true, null);
        }else{
            SnackHelper.Companion.say(getView(), "Unable to create Booking for "+AscoraApp.getTranslationApi().getQuoteSingle());
        }
    }

    private void showValidDateDialog() {
        if (getActivity() != null) {
            // The picker starts at the shared calendar's day. For example, picking the day before
            // today yields a Date earlier than today's midnight from LocalDate.now(), so it is
            // replaced with today at midnight. Picking today keeps the calendar's time of day,
            // which is not before midnight, so it stays as picked.
            new DatePickerDialog(getActivity(), R.style.DialogTheme, (datePicker, year, monthOfYear, dayOfMonth) -> {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                Date newDate = calendar.getTime();
                // The valid-to date is never stored in the past: anything before the start of
                // today becomes the start of today. The field text changes at once, before the
                // quotation API is updated.
                if (newDate.before(LocalDate.now().toDate())) {
                    newDate = LocalDate.now().toDate();
                }
                jobValidDateField.setText(AscUtils.DATE_FORMAT_WITHOUT_TIME_WINDOW.format(newDate));
                AscoraApp.getQuotationApi().updateQuotationValidDate(quotationID, newDate);
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
        }
    }

    private void showJobDateDialog() {
        if (getActivity() != null) {
            // Follows the same flow as showValidDateDialog, including the shared calendar and the
            // clamp to today, but writes the quotation date instead of the valid-to date.
            new DatePickerDialog(getActivity(), R.style.DialogTheme, (datePicker, year, monthOfYear, dayOfMonth) -> {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                Date newDate = calendar.getTime();
                if (newDate.before(LocalDate.now().toDate())) {
                    newDate = LocalDate.now().toDate();
                }
                jobDateField.setText(AscUtils.DATE_FORMAT_WITHOUT_TIME_WINDOW.format(newDate));
                AscoraApp.getQuotationApi().updateQuotationDate(quotationID, newDate);
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
        }
    }

    /**
     * True only when a quotation is loaded and not completed, and the current user exists, is not
     * timesheet-only and may update bookings. For example, a completed quotation gives false even
     * for a user with full booking rights.
     */
    private boolean canCreateBooking() {
        User user = AscoraApp.getUserApi().getCurrentUser();
        boolean quotationCompleted = quotation != null && !quotation.getIsCompleted();
        boolean userAllowBookings = user != null && !user.getTimesheetOnly() && user.canUpdateBookings();
        return userAllowBookings && quotationCompleted;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up by ID, listeners are wired, permission-based visibility is applied,
        // and updateView fills in the values at the end. updateView dereferences most of the
        // fields assigned here, so it has to stay last.
        View rootView = inflater.inflate(R.layout.quotation_item_detail, container, false);
        siteCustomerPhoneLabel = (TextView) rootView.findViewById(R.id.site_customer_phone_label);
        siteCustomerPhone2Label = (TextView) rootView.findViewById(R.id.site_customer_phone2_label);
        siteCustomerMobileLabel = (TextView) rootView.findViewById(R.id.site_customer_mobile_label);
        siteCustomerMobile2Label = (TextView) rootView.findViewById(R.id.site_customer_mobile2_label);
        siteCustomerEmailAddressLabel = (TextView) rootView.findViewById(R.id.site_customer_email_address_label);
        siteCustomerEmailAddress2Label = (TextView) rootView.findViewById(R.id.site_customer_email_address2_label);
        billingCustomerPhoneLabel = (TextView) rootView.findViewById(R.id.billing_customer_phone_label);
        billingCustomerPhone2Label = (TextView) rootView.findViewById(R.id.billing_customer_phone2_label);
        billingCustomerMobileLabel = (TextView) rootView.findViewById(R.id.billing_customer_mobile_label);
        billingCustomerMobile2Label = (TextView) rootView.findViewById(R.id.billing_customer_mobile2_label);
        billingCustomerEmailAddressLabel = (TextView) rootView.findViewById(R.id.billing_customer_email_address_label);
        billingCustomerEmailAddress2Label = (TextView) rootView.findViewById(R.id.billing_customer_email_address2_label);
        parentField = (TextView) rootView.findViewById(R.id.quotation_parent_field);
        parentLabel = (TextView) rootView.findViewById(R.id.quotation_parent_label);
        viewJobField = (TextView) rootView.findViewById(R.id.view_job_field);
        viewJobLabel = (TextView) rootView.findViewById(R.id.view_job_label);

        inclusionsRecyclerView = (RecyclerView) rootView.findViewById(R.id.inclusion_recyclerView);
        inclusionTitle = (TextView) rootView.findViewById(R.id.inclusion_title);
        exclusionsRecyclerView = (RecyclerView) rootView.findViewById(R.id.exclusion_recyclerView);
        exclusionTitle = (TextView) rootView.findViewById(R.id.exclusion_title);
        
        inclusionsDoneBtn = (Button) rootView.findViewById(R.id.inclusion_done_btn);
        exclusionsDoneBtn = (Button) rootView.findViewById(R.id.exclusion_done_btn);
        inclusionsDeleteBtn = (Button) rootView.findViewById(R.id.inclusion_delete_btn);
        exclusionsDeleteBtn = (Button) rootView.findViewById(R.id.exclusion_delete_btn);
        inclusionsAddBtn = (Button) rootView.findViewById(R.id.inclusion_btn);
        exclusionsAddBtn = (Button) rootView.findViewById(R.id.exclusion_btn);
        inclusionsReorderBtn = (Button) rootView.findViewById(R.id.inclusion_reorder_btn);
        exclusionsReorderBtn = (Button) rootView.findViewById(R.id.exclusion_reorder_btn);
        inclusionsWriteInBtn = (Button) rootView.findViewById(R.id.inclusion_write_in_btn);
        exclusionsWriteInBtn = (Button) rootView.findViewById(R.id.exclusion_write_in_btn);
        
        quoteStatusLabel = (TextView) rootView.findViewById(R.id.quote_extra_status_title);
        quoteStatusField = (TextView) rootView.findViewById(R.id.quote_extra_status);
        quoteStatusChange = (Button) rootView.findViewById(R.id.quote_extra_status_btn);
        // Opens the secondary status picker, whose choices and save rules live in
        // changeQuoteSecondaryStatus.
        quoteStatusChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeQuoteSecondaryStatus();
            }
        });

        inclusionsActionBtn = (Button) rootView.findViewById(R.id.inclusion_action_btn);
        exclusionsActionBtn = (Button) rootView.findViewById(R.id.exclusion_action_btn);
        // The layout variant is detected from whether the inclusion action button exists. The
        // other list buttons are null-checked because a layout may leave them out, while both Done
        // buttons are used without checks and must exist in every variant.
        isActionView = inclusionsActionBtn != null;
        if (isActionView) {
            inclusionsActionBtn.setOnClickListener(view -> showInclusionActions());
        }
        if (exclusionsActionBtn != null) {
            exclusionsActionBtn.setOnClickListener(view -> showExclusionActions());
        }
        if (inclusionsWriteInBtn != null) {
            inclusionsWriteInBtn.setOnClickListener(view -> handleInclusionWriteIn());
        }
        if (exclusionsWriteInBtn != null) {
            exclusionsWriteInBtn.setOnClickListener(view -> handleExclusionWriteIn());
        }
        if (inclusionsReorderBtn != null) {
            inclusionsReorderBtn.setOnClickListener(view -> showInclusionReorder());
        }
        if (exclusionsReorderBtn != null) {
            exclusionsReorderBtn.setOnClickListener(view -> showExclusionReorder());
        }
        if (inclusionsAddBtn != null) {
            inclusionsAddBtn.setOnClickListener(view -> handleAddInclusion());
        }
        if (inclusionsDeleteBtn != null) {
            // Entering delete mode only sets the flag. updateView then rebuilds both adapters with
            // the new mode and swaps the visible buttons.
            inclusionsDeleteBtn.setOnClickListener(view -> {
                inclusionsDeleteMode = true;
                updateView();
            });
        }
        inclusionsDoneBtn.setOnClickListener(view -> {
            inclusionsDeleteMode = false;
            updateView();
        });
        if (exclusionsDeleteBtn != null) {
            exclusionsDeleteBtn.setOnClickListener(view -> {
                exclusionsDeleteMode = true;
                updateView();
            });
        }
        if (exclusionsAddBtn != null) {
            exclusionsAddBtn.setOnClickListener(view -> handleAddExclusion());
        }
        exclusionsDoneBtn.setOnClickListener(view -> {
            exclusionsDeleteMode = false;
            updateView();
        });

        jobAddressLabel = (TextView) rootView.findViewById(R.id.quotation_address_label);
        jobAddressField = (TextView) rootView.findViewById(R.id.quotation_address_field);
        jobDateRow = rootView.findViewById(R.id.job_date_row);
        validDateRow = rootView.findViewById(R.id.valid_date_row);
        assignToRow = (LinearLayout) rootView.findViewById(R.id.assign_to_row);
        assignToField = rootView.findViewById(R.id.assign_to_field);
        // Uses the quotation loaded in onCreate. An assigned user ID with no matching user leaves
        // the field blank.
        User user = AscoraApp.getUserApi().getUser(quotation.getAssignedToUserID());
        assignToField.setText(user == null ? "" : user.getShortLabel());

        // Tapping the row opens the user picker. That picker writes the new assignee and its label
        // directly, without calling updateView.
        assignToRow.setOnClickListener(v -> showUsersDialog());

        jobDateField = (TextView) rootView.findViewById(R.id.job_date_field);
        jobDateRow.setOnClickListener(v -> showJobDateDialog());
        jobValidDateField = (TextView) rootView.findViewById(R.id.job_valid_date_field);
        validDateRow.setOnClickListener(v -> showValidDateDialog());
        jobStatus = (TextView) rootView.findViewById(R.id.quotation_status_field);
        purchaseOrder = (EditText) rootView.findViewById(R.id.purchase_order_field);
        pricingMethodLabel = (TextView) rootView.findViewById(R.id.pricing_method_label);
        pricingMethod = (TextView) rootView.findViewById(R.id.pricing_method_field);
        priorityField = (TextView) rootView.findViewById(R.id.quotation_priority_field);
        jobTypeField = (TextView) rootView.findViewById(R.id.quotation_job_type_field);
        createBookingsButton = rootView.findViewById(R.id.create_bookings_button);
        createBookingsButton.setOnClickListener(v -> showCreateBookingsDialog());
        quotationNameText = rootView.findViewById(R.id.quotation_name_text);
        // The hint is the translated singular quote term followed by " Name".
        quotationNameText.setHint(AscoraApp.getTranslationApi().getQuoteSingle() + " Name");

        siteCustomerContact = (TextView) rootView.findViewById(R.id.site_customer_contact_field);
        siteCustomerName = (TextView) rootView.findViewById(R.id.site_customer_name_field);
        sitePhone = (TextView) rootView.findViewById(R.id.site_customer_phone_field);
        siteMobile = (TextView) rootView.findViewById(R.id.site_customer_mobile_field);
        siteEmail = (TextView) rootView.findViewById(R.id.site_customer_email_address_field);
        sitePhone2 = (TextView) rootView.findViewById(R.id.site_customer_phone2_field);
        siteMobile2 = (TextView) rootView.findViewById(R.id.site_customer_mobile2_field);
        siteEmail2 = (TextView) rootView.findViewById(R.id.site_customer_email_address2_field);
        billingCustomerContact = (TextView) rootView.findViewById(R.id.billing_contact_field);
        billingCustomerName = (TextView) rootView.findViewById(R.id.billing_customer_name_field);
        billingPhone = (TextView) rootView.findViewById(R.id.billing_customer_phone_field);
        billingMobile = (TextView) rootView.findViewById(R.id.billing_customer_mobile_field);
        billingEmail = (TextView) rootView.findViewById(R.id.billing_customer_email_address_field);
        billingPhone2 = (TextView) rootView.findViewById(R.id.billing_customer_phone2_field);
        billingMobile2 = (TextView) rootView.findViewById(R.id.billing_customer_mobile2_field);
        billingEmail2 = (TextView) rootView.findViewById(R.id.billing_customer_email_address2_field);

        locationAvailable = (TextView) rootView.findViewById(R.id.location_available);
        scrollView = (ObservableScrollView) rootView.findViewById(R.id.quotation_item_detail_scroll_container);
        LinearLayout quotationSiteCustomerLayout = (LinearLayout) rootView.findViewById(R.id.quotation_site_customer_layout);
        User currentUser = AscoraApp.getUserApi().getCurrentUser();
        // Timesheet-only users get no click handler, so they cannot open the customer.
        // repairEntityIfApplicable runs first, and the customer screen opens only from its
        // callback and only if the activity is still attached by then.
        if (currentUser != null && !currentUser.getTimesheetOnly()) {
            quotationSiteCustomerLayout.setOnClickListener(v ->
                    getAscActivity().repairEntityIfApplicable(
                            quotation.getSiteCustomerID(),
                            EntityOwnerType.Customer, () -> {
                                if (getAscActivity() != null) {
                                    getAscActivity().showCustomerDetails(
                                            quotation.getSiteCustomerID(),
                                            null);
                                }
                            }));
        }

        LinearLayout billingLayout = (LinearLayout) rootView.findViewById(R.id.quotation_billing_customer_full_layout);

        // The whole billing block is hidden unless the current user may view billing customers.
        // Without a user it is hidden too.
        billingLayout.setVisibility(currentUser != null && currentUser.canViewBillingCustomer() ? View.VISIBLE : View.GONE);

        if (currentUser != null && !currentUser.getTimesheetOnly()) {
            LinearLayout quotationBillingCustomerLayout = (LinearLayout) rootView.findViewById(R.id.quotation_billing_customer_layout);
            quotationBillingCustomerLayout.setOnClickListener(v ->
                    getAscActivity().repairEntityIfApplicable(
                            quotation.getBillingCustomerID(),
                            EntityOwnerType.Customer, () -> {
                                if (getAscActivity() != null) {
                                    getAscActivity().showCustomerDetails(
                                            quotation.getBillingCustomerID(),
                                            null);
                                }
                            }));
        }

        jobTypeBtn = (Button) rootView.findViewById(R.id.quotation_job_type_btn);
        jobTypeBtn.setOnClickListener(v -> {
            // With no job types at all, a toast points to the portal and no picker opens.
            if (!AscoraApp.getJobTypeApi().hasJobTypes()) {
                if (getContext() != null) {
                    Toast.makeText(getContext(), "Please add "+ AscoraApp.getTranslationApi().getJobSingle()+" Types on the Portal", Toast.LENGTH_LONG).show();
                }
                return;
            }

            // The picker is skipped while the fragment is being removed or has no activity or
            // fragment manager. Item IDs are job type IDs, and labels are the job type names.
            if (getAscActivity() != null && getFragmentManager() != null && !isRemoving()) {
                List<IAscListElement> modelList = new LinkedList<>();
                for (JobType jobType : AscoraApp.getJobTypeApi().getJobTypes()) {
                    modelList.add(new SelectionModel(jobType.getJobTypeID(), jobType.getName()));
                }

                SelectionDialogFragment.newInstance(new SelectionDialogFragment.DialogListListener() {
                    @Override
                    public boolean onListItemClick(IAscListElement item) {
                        // The order matters. The new job type ID is saved first, then the use case
                        // adjusts the quotation for that JobType, the activity is notified, and
                        // finally updateView reloads the stored quotation. Returning false when no
                        // quotation is loaded leaves everything unchanged.
                        if(quotation != null) {
                            JobType jobType = AscoraApp.getJobTypeApi().getJobType(item.getId());
                            AscoraApp.getQuotationApi().updateJobType(quotationID, item.getId());
                            updateQuotationForNewJobType.invoke(quotationID, jobType);
                            if(getAscActivity() != null){
                                getAscActivity().jobTypeUpdated();
                            }
                            updateView();
                            return true;
                        }
                        return false;
                    }
                }, modelList, true, getString(R.string.change_job_type, AscoraApp.getTranslationApi().getJobTypeTitle())).show(getFragmentManager(), "AddJobType");
            }
        });

        priorityBtn = (Button) rootView.findViewById(R.id.priority_btn);
        priorityBtn.setOnClickListener(v -> {
            // Follows the same pattern as the job type picker: a toast when there are no
            // priorities, otherwise a list of priority IDs and names. A pick saves the ID and
            // refreshes the view.
            if (!AscoraApp.getPriorityApi().hasPriorities()) {
                if (getContext() != null && !isRemoving()) {
                    Toast.makeText(getContext(), "Please add Priorities on the Portal", Toast.LENGTH_LONG).show();
                }
                return;
            }

            if (getFragmentManager() != null && !isRemoving()) {
                List<IAscListElement> modelList = new LinkedList<>();
                for (Priority priority : AscoraApp.getPriorityApi().getPriorities()) {
                    modelList.add(new SelectionModel(priority.getPriorityID(), priority.getName()));
                }

                SelectionDialogFragment.newInstance(new SelectionDialogFragment.DialogListListener() {
                    @Override
                    public boolean onListItemClick(IAscListElement item) {
                        AscoraApp.getQuotationApi().updatePriority(quotationID, item.getId());
                        updateView();
                        return true;
                    }
                }, modelList, true, getString(R.string.priority)).show(getFragmentManager(), "AddPriority");

            }
        });


        navigateToBtn = (ImageButton) rootView.findViewById(R.id.navigate_to_btn);
        navigateToBtn.setOnClickListener((View v) -> {
            // Navigation starts only with a loaded quotation that has a full address; the
            // navigation API receives that address text.
            if (quotation != null && quotation.getFullAddress() != null && getAscActivity() != null) {
                AscoraApp.getNavigationApi().navigateTo(getAscActivity(), quotation.getFullAddress());
            }
        });

        showMapBtn = (ImageButton) rootView.findViewById(R.id.show_map_btn);
        showMapBtn.setOnClickListener((View v) -> {
            // With stored coordinates, the URI is geo:LAT,LNG?q=ADDRESS&z=13. Without them, the
            // string begins directly with q=ADDRESS&z=13. The address is URI-encoded, and z=13
            // sets the zoom level.
            String geoLocation = "";

            if (quotation.hasLatitudeAndLongitude()) {
                geoLocation = "geo:" + quotation.getAddressLatitude() + "," + quotation.getAddressLongitude() + "?";
            }

            Uri gmmIntentUri = Uri.parse(geoLocation + "q=" + Uri.encode(quotation.getFullAddress()) + "&z=13");
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            // The intent is limited to the Google Maps package, so resolveActivity returns null
            // when that app is absent. That case leads to the error dialog instead of calling
            // startActivity.
            mapIntent.setPackage("com.google.android.apps.maps");
            if (getContext() != null && mapIntent.resolveActivity(getContext().getPackageManager()) != null) {
                startActivity(mapIntent);
            } else if (getContext() != null && getAscActivity() != null) {
                new AlertDialog.Builder(getAscActivity())
                        .setTitle(getAscActivity().getString(R.string.error))
                        .setMessage(getAscActivity().getString(R.string.no_maps_application))
                        .setPositiveButton(android.R.string.ok, (dialogInterface, which) -> {
                            dialogInterface.dismiss();
                        })
                        .show();
            }
        });

        billingCallBtn = (ImageButton) rootView.findViewById(R.id.billing_call_btn);
        billingCallBtn.setOnClickListener((View v) -> {
            // Picks the first non-empty number in the order mobile, second mobile, phone, second
            // phone. With all four empty, nothing happens. The numbers come from the text views,
            // so they are whatever updateView last displayed.
            if (!AscUtils.isEmpty(billingMobile.getText().toString())) {
                callToNumber(billingMobile.getText().toString());
            } else if (!AscUtils.isEmpty(billingMobile2.getText().toString())) {
                callToNumber(billingMobile2.getText().toString());
            } else if (!AscUtils.isEmpty(billingPhone.getText().toString())) {
                callToNumber(billingPhone.getText().toString());
            } else if (!AscUtils.isEmpty(billingPhone2.getText().toString())) {
                callToNumber(billingPhone2.getText().toString());
            }
        });

        billingMessageBtn = (ImageButton) rootView.findViewById(R.id.billing_message_btn);
        billingMessageBtn.setOnClickListener((View v) -> {
            // Messages use the same order as calls, so a landline number is used only when neither
            // mobile is filled.
            if (!AscUtils.isEmpty(billingMobile.getText().toString())) {
                sendMessage(billingMobile.getText().toString());
            } else if (!AscUtils.isEmpty(billingMobile2.getText().toString())) {
                sendMessage(billingMobile2.getText().toString());
            } else if (!AscUtils.isEmpty(billingPhone.getText().toString())) {
                sendMessage(billingPhone.getText().toString());
            } else if (!AscUtils.isEmpty(billingPhone2.getText().toString())) {
                sendMessage(billingPhone2.getText().toString());
            }
        });

        billingEmailBtn = (ImageButton) rootView.findViewById(R.id.billing_email_btn);
        billingEmailBtn.setOnClickListener((View v) -> {
            // Uses the first email address if it is non-empty, otherwise the second. This choice
            // does not check the address format; that check only controls the button's visibility.
            if (!AscUtils.isEmpty(billingEmail.getText().toString())) {
                sendEmail(billingEmail.getText().toString());
            } else if (!AscUtils.isEmpty(billingEmail2.getText().toString())) {
                sendEmail(billingEmail2.getText().toString());
            }
        });

        siteCallBtn = (ImageButton) rootView.findViewById(R.id.site_call_btn);
        siteCallBtn.setOnClickListener((View v) -> {
            // The site buttons mirror the billing ones: mobile, second mobile, phone, then second
            // phone for calls and messages, and the first then second address for email.
            if (!AscUtils.isEmpty(siteMobile.getText().toString())) {
                callToNumber(siteMobile.getText().toString());
            } else if (!AscUtils.isEmpty(siteMobile2.getText().toString())) {
                callToNumber(siteMobile2.getText().toString());
            } else if (!AscUtils.isEmpty(sitePhone.getText().toString())) {
                callToNumber(sitePhone.getText().toString());
            } else if (!AscUtils.isEmpty(sitePhone2.getText().toString())) {
                callToNumber(sitePhone2.getText().toString());
            }
        });

        siteMessageBtn = (ImageButton) rootView.findViewById(R.id.site_message_btn);
        siteMessageBtn.setOnClickListener((View v) -> {
            if (!AscUtils.isEmpty(siteMobile.getText().toString())) {
                sendMessage(siteMobile.getText().toString());
            } else if (!AscUtils.isEmpty(siteMobile2.getText().toString())) {
                sendMessage(siteMobile2.getText().toString());
            } else if (!AscUtils.isEmpty(sitePhone.getText().toString())) {
                sendMessage(sitePhone.getText().toString());
            } else if (!AscUtils.isEmpty(sitePhone2.getText().toString())) {
                sendMessage(sitePhone2.getText().toString());
            }
        });

        siteEmailBtn = (ImageButton) rootView.findViewById(R.id.site_email_btn);
        siteEmailBtn.setOnClickListener((View v) -> {
            if (!AscUtils.isEmpty(siteEmail.getText().toString())) {
                sendEmail(siteEmail.getText().toString());
            } else if (!AscUtils.isEmpty(siteEmail2.getText().toString())) {
                sendEmail(siteEmail2.getText().toString());
            }
        });

        // The map container is shown and loaded only on phones. On other devices it is hidden and
        // no map work starts.
        View mapContainer = rootView.findViewById(R.id.map_view);
        if (getAscActivity() != null && mapContainer != null) {
            mapContainer.setVisibility(getAscActivity().isPhone() ? View.VISIBLE : View.GONE);
            if(getAscActivity().isPhone()){
                loadMap();
            }
        }

        startTravelBtn = (Button) rootView.findViewById(R.id.quotation_travel_btn);
        // The button starts hidden when check-in doesn't apply. setEnableJob later chooses between
        // VISIBLE and INVISIBLE on every updateView.
        if (!isShowCheckIn()) {
            startTravelBtn.setVisibility(View.GONE);
        }
        startTravelBtn.setOnClickListener((View v) -> {
            if (getAscActivity() != null) {
                // Selected means a travel timesheet is open for this quotation (see
                // setButtonSelection), so a tap stops it. Otherwise the tap starts travel to this
                // quotation and may offer to notify the customer. In both cases setButtonSelection
                // re-reads the timesheet state to update the label.
                if (startTravelBtn.isSelected()) {
                    getAscActivity().stopTravelToWork(AscoraApp.getCachedUserId());
                    setButtonSelection();
                } else {
                    getAscActivity().startTravelToQuotation(quotationID, AscoraApp.getCachedUserId());
                    promptForOnApproachNotification();
                    setButtonSelection();
                }
            }
        });

        // The pricing button shows for any user who is not timesheet-only. Tapping the method text
        // opens the picker only for users who may also update the pricing method. updateView later
        // sets the button's visibility again from completion and update rights.
        boolean userBillingCustomerAutomaticPricing = currentUser != null && !currentUser.getTimesheetOnly();
        boolean userBillingCustomerAllowToUpdatePricingMethod = userBillingCustomerAutomaticPricing && currentUser.allowToUpdatePricingMethod();
        int quotationButtonVisibility = userBillingCustomerAutomaticPricing ? View.VISIBLE : View.GONE;
        pricingButton = (Button) rootView.findViewById(R.id.quotation_pricing_method_btn);
        pricingButton.setVisibility(quotationButtonVisibility);
        pricingButton.setOnClickListener(pricingMethodListener);
        pricingMethod.setOnClickListener(userBillingCustomerAllowToUpdatePricingMethod ? pricingMethodListener : null);

        boolean allowToViewPricing = currentUser != null && currentUser.allowToViewPricing();
        // Timesheet-only users, and users without the right to view pricing, see no pricing label,
        // value or button.
        if (!isNotTimeSheetOnly() || !allowToViewPricing) {
            pricingMethodLabel.setVisibility(View.GONE);
            pricingMethod.setVisibility(View.GONE);
            pricingButton.setVisibility(View.GONE);
        }

        purchaseOrderTitle = (TextView) rootView.findViewById(R.id.purchase_order_label);
        jobTypeTitle = (TextView) rootView.findViewById(R.id.job_type_label);
        siteCustomerTitle = (TextView) rootView.findViewById(R.id.site_customer_title);
        billingCustomerTitle = (TextView) rootView.findViewById(R.id.billing_customer_title);

        View addressLayout = rootView.findViewById(R.id.quotation_address_row);
        // Address clicks are wired only for users who are not timesheet-only. When no valid job
        // type is set, confirmationListener consumes touches on the label and field first, so
        // their clicks don't fire.
        if (currentUser != null && !currentUser.getTimesheetOnly()) {
            addressLayout.setOnClickListener(v -> changeQuotationAddress());
            jobAddressLabel.setOnClickListener(v -> changeQuotationAddress());
            jobAddressField.setOnClickListener(v -> changeQuotationAddress());
        }

        bookingsLayout = rootView.findViewById(R.id.bookings_layout);


        // Both handlers do nothing until the quotation has a parent ID or a job ID, respectively.
        parentField.setOnClickListener(createParentOnClick());
        viewJobField.setOnClickListener(createViewJobOnClick());

        // Must run after pricingButton, priorityBtn, quotationNameText and both address views have
        // been assigned above.
        addConfirmationListenerForQuotation();

        updateView();
        if(getActivity() != null){
            // The hosting activity is locked to portrait while this view is created.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        return rootView;
    }



    /**
     * Set while the job-type snackbar is showing, so repeated touches don't queue more snackbars.
     * snackCallback clears it when the snackbar is dismissed.
     */
    private boolean showingConfirmation = false;
    private View.OnTouchListener confirmationListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning true consumes the touch. While the quotation has no valid job type, or
            // none is loaded, the guarded views can't be focused or clicked, and the user is asked
            // to add one. With a valid job type it returns false, and the view handles the touch
            // normally.
            boolean hasValidJobType = false;
            if(quotation != null) {
                hasValidJobType = AscoraApp.getJobTypeApi().hasValidJobType(quotation);
            }
            if(!hasValidJobType) {
                synchronized(this) {
                    if(!showingConfirmation){
                        showingConfirmation = true;
                        Snackbar snackbar = SnackHelper.Companion.say(getView(), "Please add "+AscoraApp.getTranslationApi().getJobTypeTitle());
                        // The dismissal callback, and with it the reset of showingConfirmation, is
                        // attached only when SnackHelper returns a snackbar.
                        if(snackbar != null){
                            snackbar.addCallback(snackCallback);
                        }
                    }
                }
            }

            return !hasValidJobType;
        }
    };

    private BaseTransientBottomBar.BaseCallback<Snackbar> snackCallback = new BaseTransientBottomBar.BaseCallback<Snackbar>() {
        @Override
        public void onDismissed(Snackbar transientBottomBar, int event) {
            synchronized(this){
                // Clearing the flag allows the next blocked touch to show the snackbar again.
                showingConfirmation = false;
            }
        }
    };

    private View.OnClickListener pricingMethodListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (getFragmentManager() != null && !isRemoving()) {
                // For a quotation with a parent, every method except SECTIONS is offered when the
                // parent uses sections or this quotation uses stages; otherwise all are offered.
                // For a top-level quotation, one on SECTIONS can't switch straight to STAGES, and
                // one on STAGES can't switch straight to SECTIONS. For example, a top-level
                // quotation on SECTIONS sees every method except STAGES.
                boolean isStageParent = quotation.hasParent();

                List<IAscListElement> modelList = new LinkedList<>();
                for (PricingMethodEnum pricingMethodEnum : PricingMethodEnum.values()) {
                    if (isStageParent) {
                        // The parent is looked up once per enum value inside the loop, and the
                        // lookup expects getParentQuoteID to name a stored quotation.
                        if (AscoraApp.getQuotationApi().getQuotation(quotation.getParentQuoteID()).getPricingMethod() == PricingMethodEnum.SECTIONS.toInt()) {
                            if (pricingMethodEnum != PricingMethodEnum.SECTIONS) {
                                modelList.add(new SelectionModel(String.valueOf(pricingMethodEnum.toInt()), pricingMethodEnum.toString()));
                            }
                        } else if (quotation.getPricingMethod().intValue() == PricingMethodEnum.STAGES.toInt()) {
                            if (pricingMethodEnum != PricingMethodEnum.SECTIONS) {
                                modelList.add(new SelectionModel(String.valueOf(pricingMethodEnum.toInt()), pricingMethodEnum.toString()));
                            }
                        } else {
                            modelList.add(new SelectionModel(String.valueOf(pricingMethodEnum.toInt()), pricingMethodEnum.toString()));
                        }
                    } else {
                        if (quotation.getPricingMethod().intValue() == PricingMethodEnum.SECTIONS.toInt()) {
                            if (pricingMethodEnum != PricingMethodEnum.STAGES) {
                                modelList.add(new SelectionModel(String.valueOf(pricingMethodEnum.toInt()), pricingMethodEnum.toString()));
                            }
                        } else if (quotation.getPricingMethod().intValue() == PricingMethodEnum.STAGES.toInt()) {
                            if (pricingMethodEnum != PricingMethodEnum.SECTIONS) {
                                modelList.add(new SelectionModel(String.valueOf(pricingMethodEnum.toInt()), pricingMethodEnum.toString()));
                            }
                        } else {
                            modelList.add(new SelectionModel(String.valueOf(pricingMethodEnum.toInt()), pricingMethodEnum.toString()));
                        }
                    }
                }
                SelectionDialogFragment.newInstance(new SelectionDialogFragment.DialogListListener() {
                    @Override
                    public boolean onListItemClick(IAscListElement item) {
                        if (quotation == null) {
                            return false;
                        }
                        PricingMethodEnum pricingMethodEnum;
                        // Item IDs are the enum's integer codes written as strings, so they parse
                        // back with Integer.valueOf. The current method defaults to
                        // TIME_AND_MATERIALS when it is unset.
                        PricingMethodEnum newPricingMethod = PricingMethodEnum.fromInt(Integer.valueOf(item.getId()));
                        pricingMethodEnum = quotation.getJobPricingMethod();
                        if (pricingMethodEnum == null) {
                            pricingMethodEnum = PricingMethodEnum.TIME_AND_MATERIALS;
                        }
                        // Confirmation is asked only when leaving SECTIONS or STAGES for
                        // TIME_AND_MATERIALS or FIXED_PRICES, which is the path where
                        // pricingMethodChosen dissolves them. For example, STAGES to FIXED_PRICES
                        // prompts first, while TIME_AND_MATERIALS to STAGES is applied at once.
                        if ((pricingMethodEnum == PricingMethodEnum.SECTIONS || pricingMethodEnum == PricingMethodEnum.STAGES) && (newPricingMethod == PricingMethodEnum.TIME_AND_MATERIALS || newPricingMethod == PricingMethodEnum.FIXED_PRICES)) {
                            confirmPriceMethodChange(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) {
                                    if (aBoolean) {
                                        pricingMethodChosen(newPricingMethod);
                                    }
                                }
                            });
                        } else {
                            pricingMethodChosen(newPricingMethod);
                        }

                        return true;
                    }
                }, modelList, false, getString(R.string.pricing)).show(getFragmentManager(), "ChangePricingMethod");
            }
        }
    };

    private void confirmPriceMethodChange(Consumer<Boolean> onProceed) {
        // Ask for explicit confirmation through a checkbox before the pricing method is changed
        final AscAlertDialog alertDialog = new AscAlertDialog(requireActivity(), getString(R.string.pricing_method_change));
        alertDialog.setTitle(getString(R.string.pricing_method_change));
        alertDialog.setMessage(getString(R.string.changing_the_pricing_method_on));
        // OK goes ahead only when the box is ticked. An unticked box shows a toast and doesn't
        // call onProceed, so the dialog's caller makes no change. The Consumer here is the RxJava
        // 2 type whose accept may throw, which is why each call is wrapped.
        alertDialog.setCheckBoxText("I understand and wish to proceed");
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                try {
                    if (alertDialog.isChecked()) {
                        onProceed.accept(true);
                    } else {
                        Toast.makeText(requireActivity(), "Please check the confirmation checkbox if you wish to proceed", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }

            }
        });
        // Cancel passes false. The pricing caller ignores false, so the pricing method stays as it
        // was.
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                try {
                    onProceed.accept(false);
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
                dialogInterface.dismiss();
            }
        });
        // Toggling the dialog's don't-show-again control stores the inverse value in the settings
        // API's sync confirmation window flag.
        alertDialog.setOnDontShowItAgainListener(aBoolean -> AscoraApp.getSettingApi().setSyncConfirmationWindowVisible(!aBoolean));
        alertDialog.show();
    }


    private void promptForOnApproachNotification() {
        // Reads a fresh copy of the quotation so the decision uses its stored state, and returns
        // without a dialog when the on-approach API says no notification applies. Yes sends the
        // notification for that copy; No only closes the dialog.
        final Quotation onApproachQuote = AscoraApp.getQuotationApi().getQuotation(quotationID);
        if (!AscoraApp.getOnApproachApi().shouldNotifyOnApproach(onApproachQuote)) {
            return;
        }

        if (getFragmentManager() != null && getAscActivity() != null && !isRemoving()) {
            new AlertDialog.Builder(getAscActivity())
                    .setTitle("Notify " + AscoraApp.getTranslationApi().getCustomerSingle())
                    .setMessage("Would you like to notify the " + AscoraApp.getTranslationApi().getCustomerSingle() + " that you're on the way?")
                    .setPositiveButton("Yes", (dialogInterface, which) -> {
                        dialogInterface.dismiss();
                        AscoraApp.getOnApproachApi().notifyOnApproach(onApproachQuote);
                    }).setNeutralButton("No", (dialogInterface, which) -> {
                dialogInterface.dismiss();
            }).show();
        }
    }

    private void addConfirmationListenerForQuotation() {
        // Guards the address label and field, the pricing button, the name field and the priority
        // button. jobTypeBtn is not guarded, so a job type can still be chosen while the others
        // are blocked.
        jobAddressField.setOnTouchListener(confirmationListener);
        jobAddressLabel.setOnTouchListener(confirmationListener);

        pricingButton.setOnTouchListener(confirmationListener);
        quotationNameText.setOnTouchListener(confirmationListener);
        priorityBtn.setOnTouchListener(confirmationListener);
    }

    private View.OnClickListener createParentOnClick() {
        // Acts only when a parent ID exists, so tapping the field on a top-level quotation does
        // nothing.
        return v -> {
            if (quotation != null && quotation.getParentQuoteID() != null) {
                showParentDetails();
            }
        };
    }

    private void showParentDetails() {
        if (getAscActivity() != null) {
            // When more than one quotation pager is on the back stack, this goes back instead of
            // opening the parent again, so repeated taps between parent and child don't keep
            // stacking pagers. Otherwise the parent is repaired if needed and then opened without
            // a booking.
            if (multipleFragmentsOnBackStack()) {
                getAscActivity().popBackStack();
            } else {
                getAscActivity().repairEntityIfApplicable(quotation.getParentQuoteID(), EntityOwnerType.Quotation, () -> {
                    getAscActivity().showQuotationDetails(quotation.getParentQuoteID(), false, null);
                });
            }
        }
    }


    private View.OnClickListener createViewJobOnClick() {
        return v -> {
            if (quotation != null && quotation.getJobId() != null) {
                showJobDetails();
            }
        };
    }

    private void showJobDetails() {
        if (getAscActivity() != null) {
            // Uses the same back stack rule as showParentDetails. A null job ID opens the job
            // screen with no ID; the click handler calls this only when getJobId() is non-null.
            if (multipleFragmentsOnBackStack()) {
                getAscActivity().popBackStack();
            } else {
                String jobID = quotation.getJobId();
                if(jobID != null) {
                    getAscActivity().repairEntityIfApplicable(jobID, EntityOwnerType.Job, () -> {
                        getAscActivity().showJobDetails(jobID, false);
                    });
                }else{
                    getAscActivity().showJobDetails(null, false);
                }
            }
        }
    }

    /**
     * Takes the previous method and picks a restructuring step from the old and new pair. STAGES
     * to TIME_AND_MATERIALS dissolves stages into the parent. SECTIONS to FIXED_PRICES dissolves
     * sections. FIXED_PRICES to STAGES moves items into a new stage. SECTIONS to STAGES only
     * reopens the pager. TIME_AND_MATERIALS to FIXED_PRICES only calls updateView.
     */
    private void pricingMethodChosen(PricingMethodEnum newPricingMethod) {
        if (quotation == null) {
            return;
        }
        // Read from the quotation object that was loaded before the update call below, so it still
        // holds the old method.
        PricingMethodEnum pricingMethodEnum = quotation.getJobPricingMethod();
        if (pricingMethodEnum == null) {
            pricingMethodEnum = PricingMethodEnum.TIME_AND_MATERIALS;
        }
        // The new method is saved before the activity is notified and before any conversion runs.
        AscoraApp.getQuotationApi().updatePricingMethod(quotationID, newPricingMethod);
        if (getAscActivity() != null) {
            getAscActivity().pricingChanged();
        }
        if (pricingMethodEnum == PricingMethodEnum.SECTIONS || pricingMethodEnum == PricingMethodEnum.STAGES) {
            if (pricingMethodEnum == PricingMethodEnum.STAGES && (newPricingMethod == PricingMethodEnum.TIME_AND_MATERIALS || newPricingMethod == PricingMethodEnum.FIXED_PRICES)) {
                convertStage_to_TimeAndMaterials();
            } else if (pricingMethodEnum == PricingMethodEnum.SECTIONS && (newPricingMethod == PricingMethodEnum.TIME_AND_MATERIALS || newPricingMethod == PricingMethodEnum.FIXED_PRICES)) {
                convertSection_to_TimeAndMaterials();
            }
            reloadQuotationDetailPager();
        } else if (newPricingMethod == PricingMethodEnum.SECTIONS || newPricingMethod == PricingMethodEnum.STAGES) {
            if (newPricingMethod == PricingMethodEnum.STAGES && (pricingMethodEnum == PricingMethodEnum.TIME_AND_MATERIALS || pricingMethodEnum == PricingMethodEnum.FIXED_PRICES)) {
                convertTimeAndMaterials_to_Stages();
            } else if (newPricingMethod == PricingMethodEnum.SECTIONS && (pricingMethodEnum == PricingMethodEnum.TIME_AND_MATERIALS || pricingMethodEnum == PricingMethodEnum.FIXED_PRICES)) {
                convertTimeAndMaterials_to_Section();
            }
            reloadQuotationDetailPager();
        } else {
            updateView();
        }
    }

    private void convertStage_to_TimeAndMaterials() {
        if (quotation != null) {
            // Folds this quotation's stages back into it through the quotation API.
            AscoraApp.getQuotationApi().dissolveQuoteStages_to_ParentQuote(quotation.getQuotationID());
        }
    }

    private void convertSection_to_TimeAndMaterials() {
        if (quotation != null) {
            // Folds this quotation's sections back into it, passing the QUOTATION entity type name
            // to say what owns them.
            AscoraApp.getQuotationApi().dissolveQuoteSection_to_ParentQuote(quotation.getQuotationID(), EntityType.QUOTATION.toString());
        }
    }

    private void convertTimeAndMaterials_to_Stages() {
        if (quotation != null) {
            // Creates one stage under the quotation at order 0. It is named after the configured
            // custom stage when one exists; otherwise it gets a generated ID and an empty name.
            // Callout fees, labour, supplies, timesheet entries and kit supplies then move from
            // the quotation onto that stage. If stage creation returns null, nothing is moved.
            Quotation newQuote = AscoraApp.getStageApi().addQuotationStage(
                    quotation.getQuotationID(),
                    AscoraApp.getStageApi().getCustomStage() != null ? AscoraApp.getStageApi().getCustomStage().getStageID() : UUIDGenerator.generate(),
                    AscoraApp.getStageApi().getCustomStage() != null ? AscoraApp.getStageApi().getCustomStage().getName() : "",
                    0);
            if (newQuote != null) {
                AscoraApp.getQuotationApi().moveQuoteCalloutFees(quotation.getQuotationID(), newQuote.getQuotationID());
                AscoraApp.getQuotationApi().moveQuoteLabourItems(quotation.getQuotationID(), newQuote.getQuotationID());
                AscoraApp.getQuotationApi().moveQuoteSupplies(quotation.getQuotationID(), newQuote.getQuotationID());
                AscoraApp.getQuotationApi().moveQuoteTimeSheetEntries(quotation.getQuotationID(), newQuote.getQuotationID());
                AscoraApp.getQuotationApi().moveQuoteKitSupplies(quotation.getQuotationID(), newQuote.getQuotationID());
            }
        }
    }

    private void convertTimeAndMaterials_to_Section() {
        if (quotation != null) {
            // Does the same move as the stage conversion, but into a new unnamed section at order
            // 0 created by the section API.
            Quotation newQuote = AscoraApp.getSectionApi().createQuotationSection(quotation.getQuotationID(), "", 0);
            AscoraApp.getQuotationApi().moveQuoteCalloutFees(quotation.getQuotationID(), newQuote.getQuotationID());
            AscoraApp.getQuotationApi().moveQuoteLabourItems(quotation.getQuotationID(), newQuote.getQuotationID());
            AscoraApp.getQuotationApi().moveQuoteSupplies(quotation.getQuotationID(), newQuote.getQuotationID());
            AscoraApp.getQuotationApi().moveQuoteTimeSheetEntries(quotation.getQuotationID(), newQuote.getQuotationID());
            AscoraApp.getQuotationApi().moveQuoteKitSupplies(quotation.getQuotationID(), newQuote.getQuotationID());
        }

    }

    /**
     * Rebuilds the booking list from scratch. Only the first ten bookings, in the booking API's
     * earliest-first order, are shown. A cell gets a date label only when it is the first booking
     * seen for its formatted day, and a divider goes in before that cell. For example, two
     * bookings on one day and one on the next give: divider, dated cell, undated cell, divider,
     * dated cell.
     */
    private void createBookingsCells() {

        // Expects a loaded quotation; updateView calls this only after its null check.
        List<Booking> bookings = AscoraApp.getBookingApi().getBookingsForQuotation(quotation.getQuotationID());
        AscoraApp.getBookingApi().SortForEarliestBookings(bookings);

        if (bookingsLayout != null) {
            bookingsLayout.removeAllViews();
            List<String> generatedDates = new LinkedList<>();
            List<Booking> bookingSublist = bookings;
            // subList is a view over the sorted list that stops at ten entries.
            if(bookings.size() > 10){
                bookingSublist = bookings.subList(0,10);
            }
            for (Booking booking : bookingSublist) {
                // getView() only supplies layout parameters. attachToRoot is false, and the cell
                // is added to bookingsLayout further down.
                View cellContainer = LayoutInflater.from(getContext()).inflate(R.layout.jobs_booking_date_user_cell, (ViewGroup) getView(), false);
                cellContainer.setPadding(0, 10, 0, 10);
                TextView dateLabel = (TextView) cellContainer.findViewById(R.id.booking_date_label);
                TextView userName = (TextView) cellContainer.findViewById(R.id.booking_user_text);
                TextView time = (TextView) cellContainer.findViewById(R.id.booking_time_text);
                User user = AscoraApp.getUserApi().getUser(booking.getAssignedUserID());
                String currentDate = null;
                try {
                    if (booking.getTime() != null) {
                        currentDate = DATE_FORMAT.format(booking.getTime());
                    }
                } catch (Exception ex) {
                    LogAsc.d(ex.getMessage());
                }
                // A booking with no time gets neither a date label nor a divider.
                boolean hasNotGeneratedDateForThisDate = currentDate != null && !generatedDates.contains(currentDate);
                if (hasNotGeneratedDateForThisDate) {
                    generatedDates.add(currentDate);
                    dateLabel.setText(currentDate);
                }
                if (user != null) {
                    userName.setText(user.getLabel());
                }

                User currentUser = AscoraApp.getUserApi().getCurrentUser();
                // The cell opens for editing only when the user may update bookings and the
                // booking API allows this user to edit this booking. Otherwise the cell has no
                // click handler.
                if (currentUser != null && currentUser.canUpdateBookings() && AscoraApp.getBookingApi().userCanEditBooking(currentUser.getUserID(), booking)) {
                    cellContainer.setOnClickListener(view -> showBookingsDialog(false, booking));
                }

                try {
                    time.setText(TIME_FORMAT.format(booking.getTime()));
                } catch (Exception ex) {
                    LogAsc.d(ex.getMessage());
                }
                if (hasNotGeneratedDateForThisDate) {
                    View divider = LayoutInflater.from(getContext()).inflate(R.layout.job_booking_divider, (ViewGroup) getView(), false);
                    bookingsLayout.addView(divider);
                }
                bookingsLayout.addView(cellContainer);
            }
            // When more than one child was added, the first child is removed. If the first booking
            // has a date, that child is the divider placed before its date group, so the list
            // doesn't open with a separator.
            if (bookingsLayout.getChildCount() > 1) {
                bookingsLayout.removeViewAt(0);
            }
        }
    }

    private void handleAddExclusion() {
        // The dialog starts from the quotation's current exclusions. After a selection is saved,
        // setupExclusionInclusions builds a new adapter, and only then are display orders
        // recalculated on it. Reversing these two steps would renumber the old adapter.
        InclusionsExclusionsSelectionDialog dialog = InclusionsExclusionsSelectionDialog.newInstance(new InclusionsExclusionsSelectionDialog.DialogListListener() {
            @Override
            public boolean onListSelected(List<InclusionExclusion> list) {
                AscoraApp.getInclusionExclusionApi().updateExclusionItemsForQuotation(list, quotationID);
                setupExclusionInclusions();
                exclusionAdapter.calculateDisplayOrders();
                return true;
            }
        }, AscoraApp.getInclusionExclusionApi().getExclusionsForQuotation(quotationID), InclusionExclusionType.EXCLUSION);
        // The dialog is shown only while a fragment manager exists and state isn't saved, because
        // a fragment transaction committed after state is saved throws.
        if (getFragmentManager() != null && !isRemoving() && !isStateSaved()) {
            dialog.show(getFragmentManager(), "Inclusions And Exclusions Dialog");
        }
    }

    private void handleAddInclusion() {
        // Mirrors handleAddExclusion for inclusions: same dialog, same save, rebuild and renumber
        // order.
        InclusionsExclusionsSelectionDialog dialog = InclusionsExclusionsSelectionDialog.newInstance(new InclusionsExclusionsSelectionDialog.DialogListListener() {
            @Override
            public boolean onListSelected(List<InclusionExclusion> list) {
                AscoraApp.getInclusionExclusionApi().updateInclusionItemsForQuotation(list, quotationID);
                setupExclusionInclusions();
                inclusionAdapter.calculateDisplayOrders();
                return true;
            }
        }, AscoraApp.getInclusionExclusionApi().getInclusionsForQuotation(quotationID), InclusionExclusionType.INCLUSION);
        if (getFragmentManager() != null && !isRemoving() && !isStateSaved()) {
            dialog.show(getFragmentManager(), "Inclusions And Exclusions Dialog");
        }
    }

    private void showExclusionActions() {
        // Maps each menu action to the handler that the separate buttons use; Remove enters
        // exclusion delete mode.
        InclusionExclusionActionDialog dialog = InclusionExclusionActionDialog.newInstance(action -> {
            switch (action) {
                case Reorder:
                    showExclusionReorder();
                    break;
                case Remove:
                    exclusionsDeleteMode = true;
                    updateView();
                    break;
                case Add:
                    handleAddExclusion();
                    break;
                case WriteIn:
                    handleExclusionWriteIn();
                    break;
            }
        }, "Exclusion Actions");
        if (getFragmentManager() != null && !isRemoving() && !isStateSaved()) {
            dialog.show(getFragmentManager(), "Inclusion Exclusions action dialog");
        }
    }

    private void showInclusionActions() {
        // Does the same for inclusions, with Remove entering inclusion delete mode.
        InclusionExclusionActionDialog dialog = InclusionExclusionActionDialog.newInstance(action -> {
            switch (action) {
                case Reorder:
                    showInclusionReorder();
                    break;
                case Remove:
                    inclusionsDeleteMode = true;
                    updateView();
                    break;
                case Add:
                    handleAddInclusion();
                    break;
                case WriteIn:
                    handleInclusionWriteIn();
                    break;
            }
        }, "Inclusion Actions");
        if (getFragmentManager() != null && !isRemoving() && !isStateSaved()) {
            dialog.show(getFragmentManager(), "Inclusion Exclusions action dialog");
        }
    }

    private void handleInclusionWriteIn() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
        builder.setTitle("Enter text for " + AscoraApp.getTranslationApi().getInclusionSingle());
        final EditText textField_ = new EditText(getContext());
        textField_.requestFocus();
        textField_.setMinWidth(50);
        builder.setView(textField_);
        // Saves a write-in inclusion with whatever was typed, including an empty string, then
        // refreshes. Cancel only closes the dialog.
        builder.setPositiveButton(R.string.save, (dialogInterface, i) -> {
            String text = textField_.getText().length() == 0 ? "" : textField_.getText().toString();
            AscoraApp.getInclusionExclusionApi().createWriteInQuotationInclusionExclusion(text, quotationID, InclusionExclusionType.INCLUSION);
            updateView();
            dialogInterface.dismiss();
        });
        builder.setNeutralButton(R.string.cancel, (dialogInterface, i) -> {
            dialogInterface.dismiss();
        });

        builder.show();
    }

    private void handleExclusionWriteIn() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
        builder.setTitle("Enter text for " + AscoraApp.getTranslationApi().getExclusionSingle());
        final EditText textField_ = new EditText(getContext());
        textField_.requestFocus();
        textField_.setMinWidth(50);
        builder.setView(textField_);
        // Saves a write-in exclusion the same way, empty text included, and refreshes.
        builder.setPositiveButton(R.string.save, (dialogInterface, i) -> {
            String text = textField_.getText().length() == 0 ? "" : textField_.getText().toString();
            AscoraApp.getInclusionExclusionApi().createWriteInQuotationInclusionExclusion(text, quotationID, InclusionExclusionType.EXCLUSION);
            updateView();
            dialogInterface.dismiss();
        });
        builder.setNeutralButton(R.string.cancel, (dialogInterface, i) -> {
            dialogInterface.dismiss();
        });

        builder.show();
    }

    /**
     * Renumbers from 0 in list order and saves each item. For example, a reordered list C, A, B
     * becomes C=0, A=1, B=2, whatever their previous values were.
     */
    private void calculateDisplayOrders(List<QuotationInclusionExclusion> reorderFragment) {
        int index = 0;
        for (QuotationInclusionExclusion item : reorderFragment) {
            item.setDisplayOrder(index);
            AscoraApp.getInclusionExclusionApi().saveQuotationInclusionExclusion(item);
            index++;
        }
    }

    private void reorderList(List<QuotationInclusionExclusion> reorderFragment) {
        if (reorderFragment.size() == 0) {
            return;
        }
        // Sorts in place by ascending display order, so the reorder dialog opens in the stored
        // order. The comparator subtracts the two orders.
        Collections.sort(reorderFragment, (exclusion, t1) -> exclusion.getDisplayOrder() - t1.getDisplayOrder());
    }

    private void showInclusionReorder() {
        // Loads and sorts the current inclusions. When the dialog confirms, the list it hands back
        // is renumbered and saved, then the view refreshes.
        List<QuotationInclusionExclusion> reorderFragment = AscoraApp.getInclusionExclusionApi().getInclusionsForQuotation(quotationID);
        reorderList(reorderFragment);
        InclusionExclusionReorderDialog dialog = InclusionExclusionReorderDialog.newInstance(reorderFragment, (listener) -> {
            calculateDisplayOrders(listener);
            updateView();
        }, EntityType.QUOTATION, InclusionExclusionType.INCLUSION);
        if (getFragmentManager() != null && !isRemoving() && !isStateSaved()) {
            dialog.show(getFragmentManager(), "Reorder fragment");
        }
    }

    private void showExclusionReorder() {
        // Does the same for exclusions.
        List<QuotationInclusionExclusion> reorderFragment = AscoraApp.getInclusionExclusionApi().getExclusionsForQuotation(quotationID);
        reorderList(reorderFragment);
        InclusionExclusionReorderDialog dialog = InclusionExclusionReorderDialog.newInstance(reorderFragment, (listener) -> {
            calculateDisplayOrders(listener);
            updateView();
        }, EntityType.QUOTATION, InclusionExclusionType.EXCLUSION);
        if (getFragmentManager() != null && !isRemoving() && !isStateSaved()) {
            dialog.show(getFragmentManager(), "Reorder fragment");
        }
    }

    /**
     * Picks the booking to open: the one passed in, else the current user's booking for this
     * quotation, else the first team booking. With none found, the dialog is built for the
     * quotation itself. Users without booking update rights get no dialog. After the dialog
     * reports a result, a data sync starts and the view refreshes.
     */
    private void showBookingsDialog(boolean showCreateBookingDialog, IAscBooking bookingToModify) {
        User currentUser = AscoraApp.getUserApi().getCurrentUser();
        if (bookingToModify == null) {
            bookingToModify = AscoraApp.getBookingApi().getBookingForQuotation(currentUser, quotationID);
        }
        if (bookingToModify == null) {
            List<Booking> privateBookings = AscoraApp.getBookingApi().getBookingsForTeamForQuotation(quotationID);

            if (privateBookings.size() > 0) {
                bookingToModify = privateBookings.get(0);
            }
        }
        if (currentUser != null && currentUser.canUpdateBookings()) {
            UpdateBookingDialog dialog = UpdateBookingDialog.newInstance(bookingToModify == null ? quotation : bookingToModify, (message) -> {
                AscoraApp.getConnectionApi().startSyncData();
                updateView();
            }, showCreateBookingDialog);
            // Shown on the activity's fragment manager, and skipped once this fragment's state is
            // saved.
            if (getAscActivity() != null && !isStateSaved()) {
                dialog.show(getAscActivity().getSupportFragmentManager(), "Update Booking");
            }
        }
    }

    private MainActivity getMainActivity() {
        // Expects the hosting activity to be a MainActivity; any other ASCActivity would fail the
        // cast.
        if (getAscActivity() != null) {
            return (MainActivity) getAscActivity();
        }
        return null;
    }

    private void setLatLong(AddressEntity entity) {
        // Geocodes through the location API and uses only the first result. Latitude and longitude
        // are set separately, each only when that result has it and the entity is a Quotation. If
        // lookup fails with an IOException, the coordinates stay unchanged.
        try {
            List<Address> addresses = AscoraApp.getLocationApi().getLocationsForAddress(entity);
            if (addresses != null && addresses.size() > 0) {
                if (addresses.get(0).hasLatitude() && entity instanceof Quotation) {
                    ((Quotation) entity).setAddressLatitude(String.valueOf(addresses.get(0).getLatitude()));
                }
                if (addresses.get(0).hasLongitude() && entity instanceof Quotation) {
                    ((Quotation) entity).setAddressLongitude(String.valueOf(addresses.get(0).getLongitude()));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void changeQuotationAddress() {
        if (quotation != null && getMainActivity() != null) {
            // The callback bundle carries the edited address under fixed keys. Each key replaces
            // the matching field on the cached quotation before anything is saved.
            getMainActivity().showChangeCustomerAddress(new AddressDetails(quotation), "Change Address", true, false, bundle -> {
                quotation.setAddressLine1(bundle.getString("ADDRESS_LINE_1"));
                quotation.setAddressLine2(bundle.getString("ADDRESS_LINE_2"));
                quotation.setAddressSuburb(bundle.getString("SUBURB"));
                quotation.setAddressState(bundle.getString("STATE"));
                quotation.setAddressPostcode(bundle.getString("POSTCODE"));
                quotation.setAddressCountry(bundle.getString("COUNTRY"));
                // Coordinates are recomputed from the new address before the save, so the stored
                // quotation carries both together. If geocoding finds nothing, the previous
                // coordinates remain.
                setLatLong(quotation);
                AscoraApp.getQuotationApi().updateQuotation(quotation);

                updateView();
            });
        }
    }

    private void sendEmail(String emailAddress) {
        // The message/rfc822 type limits the chooser to email apps. The subject is the translated
        // quote term, a hash sign and the quotation number; for example, a term of Quote and
        // number 42 give Quote #42.
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("message/rfc822");
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{emailAddress});
        i.putExtra(Intent.EXTRA_SUBJECT, AscoraApp.getTranslationApi().getQuoteSingle() + " #" + quotation.getQuotationNumber());
        startActivity(Intent.createChooser(i, null));
    }

    private void sendMessage(String numberToDial) {
        this.numberToDial = numberToDial;
        // Spaces are removed only for the validity check; the smsto: URI keeps the number as
        // displayed. For example, 12 34 is checked as 1234. A failed check shows a wrong-number
        // dialog, and a valid number with no SMS app shows a no-SMS-app dialog.
        boolean correctPhoneNumber = PhoneNumberUtils.isGlobalPhoneNumber(numberToDial.replaceAll(" ", ""));
        if (correctPhoneNumber) {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("smsto:" + this.numberToDial));
            if (getContext() != null && intent.resolveActivity(getContext().getPackageManager()) != null) {
                startActivity(intent);
            } else if (getContext() != null && getAscActivity() != null) {
                new AlertDialog.Builder(getAscActivity())
                        .setTitle(getAscActivity().getString(R.string.error))
                        .setMessage(getAscActivity().getString(R.string.no_sms_application))
                        .setPositiveButton(android.R.string.ok, (dialogInterface, which) -> {
                            dialogInterface.dismiss();
                        }).show();
            }
        } else if (getAscActivity() != null) {
            new AlertDialog.Builder(getAscActivity())
                    .setTitle(getAscActivity().getString(R.string.error))
                    .setMessage(getAscActivity().getString(R.string.wrong_phone_number))
                    .setPositiveButton(android.R.string.ok, (dialogInterface, which) -> {
                        dialogInterface.dismiss();
                    }).show();
        }
    }

    private void callToNumber(String numberToDial) {
        this.numberToDial = numberToDial;
        // Uses the same validation as sendMessage. ACTION_DIAL only opens the dialer with the
        // number filled in, so placing the call is left to the user.
        boolean correctPhoneNumber = PhoneNumberUtils.isGlobalPhoneNumber(numberToDial.replaceAll(" ", ""));
        if (correctPhoneNumber) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + numberToDial));
            if (getContext() != null && intent.resolveActivity(getContext().getPackageManager()) != null) {
                startActivity(intent);
            } else if (getContext() != null && getAscActivity() != null) {
                new AlertDialog.Builder(getAscActivity())
                        .setTitle(getAscActivity().getString(R.string.error))
                        .setMessage(getAscActivity().getString(R.string.no_phone_application))
                        .setPositiveButton(android.R.string.ok, (dialogInterface, which) -> {
                            dialogInterface.dismiss();
                        }).show();
            }
        } else if (getAscActivity() != null) {
            new AlertDialog.Builder(getAscActivity())
                    .setTitle(getAscActivity().getString(R.string.error))
                    .setMessage(getAscActivity().getString(R.string.wrong_phone_number))
                    .setPositiveButton(android.R.string.ok, (dialogInterface, which) -> {
                        dialogInterface.dismiss();
                    }).show();
        }
    }


    private void disableMapView() {
        // Hides the map and navigate buttons and shows the location-unavailable text.
        showMapBtn.setVisibility(View.GONE);
        navigateToBtn.setVisibility(View.GONE);
        locationAvailable.setVisibility(View.VISIBLE);
    }

    private void setMapLocation(GoogleMap map, float lat, float lang) {
        LatLng position = new LatLng(lat, lang);
        if (map != null) {
            // Does nothing to the map while it is null. Otherwise it animates to zoom level 13 and
            // adds a marker titled with the quote term and number.
            String title = AscoraApp.getTranslationApi().getQuoteSingle() + " #" + quotation.getQuotationNumber();
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(position, 13));
            map.addMarker(new MarkerOptions()
                    .title(title)
                    .position(position));
        }
    }

    /**
     * Reloads the quotation from the quotation API on every call, so changes saved elsewhere show
     * up. If the quotation is gone, the view keeps its previous content. Fields are filled first,
     * and the contact button visibility is derived from the text just written, so that order has
     * to stay.
     */
    @Override
    public void updateView() {
        quotation = AscoraApp.getQuotationApi().getQuotation(quotationID);
        if (quotation == null) {
            return;
        }

        jobAddressLabel.setText(getString(R.string.address));
        purchaseOrderTitle.setText(AscoraApp.getTranslationApi().getPurchaseOrderNumberTitle());
        jobTypeTitle.setText(AscoraApp.getTranslationApi().getJobTypeTitle());

        setJobTypeField(quotation);
        siteCustomerTitle.setText(AscoraApp.getTranslationApi().getSiteCustomerTitle());
        billingCustomerTitle.setText(AscoraApp.getTranslationApi().getBillingCustomerTitle());

        setButtonSelection();

        // Site Customer fields
        if (quotation.getSiteCustomer() != null) {
            // The name is the company name, or the first and last name joined by a space when
            // there is no company. A site contact, when set, supplies the contact name and the
            // first phone, mobile and email. The second phone, mobile and email always come from
            // the customer.
            if (!AscUtils.isEmpty(quotation.getSiteCustomer().getCompanyName())) {
                siteCustomerName.setText(quotation.getSiteCustomer().getCompanyName());
            } else {
                siteCustomerName.setText(String.format("%s %s", quotation.getSiteCustomer().getContactFirstName(), quotation.getSiteCustomer().getContactLastName()));
            }
            if (quotation.getSiteContact() == null) {
                siteCustomerContact.setText(String.format("%s %s", quotation.getSiteCustomer().getContactFirstName(), quotation.getSiteCustomer().getContactLastName()));
                sitePhone.setText(quotation.getSiteCustomer().getPhoneNumber());
                siteMobile.setText(quotation.getSiteCustomer().getMobileNumber());
                siteEmail.setText(quotation.getSiteCustomer().getEmailAddress());
            } else {
                siteCustomerContact.setText(String.format("%s %s", quotation.getSiteContact().getFirstName(), quotation.getSiteContact().getLastName()));
                sitePhone.setText(quotation.getSiteContact().getPhoneNumber());
                siteMobile.setText(quotation.getSiteContact().getMobileNumber());
                siteEmail.setText(quotation.getSiteContact().getEmailAddress());
            }
            sitePhone2.setText(quotation.getSiteCustomer().getPhoneNumber2());
            siteMobile2.setText(quotation.getSiteCustomer().getMobileNumber2());
            siteEmail2.setText(quotation.getSiteCustomer().getEmailAddress2());
        } else {
            // With no site customer, every site field is cleared. The availability checks below
            // then hide the site buttons instead of keeping values from an earlier load.
            siteCustomerName.setText("");
            siteCustomerContact.setText("");
            sitePhone.setText("");
            siteMobile.setText("");
            siteEmail.setText("");
            sitePhone2.setText("");
            siteMobile2.setText("");
            siteEmail2.setText("");
        }

        User user = AscoraApp.getUserApi().getCurrentUser();
        // The SMS button needs permission and a mobile number. The call button needs any of the
        // four numbers. The email button needs a well-formed address and permission to send
        // emails.
        siteMessageBtn.setVisibility(user != null && user.canSendSMS() && isSiteMobileAvailable() ? View.VISIBLE : View.GONE);
        siteCallBtn.setVisibility(isSitePhoneAvailable() ? View.VISIBLE : View.GONE);
        siteEmailBtn.setVisibility(isSiteEmailAvailable() && user != null && user.allowToSendEmails() ? View.VISIBLE : View.GONE);

        // Billing Customer fields
        if (quotation.getBillingCustomer() != null) {
            // Uses the same rules as the site block, with the billing contact taking the place of
            // the site contact.
            if (!AscUtils.isEmpty(quotation.getBillingCustomer().getCompanyName())) {
                billingCustomerName.setText(quotation.getBillingCustomer().getCompanyName());
            } else {
                billingCustomerName.setText(String.format("%s %s", quotation.getBillingCustomer().getContactFirstName(), quotation.getBillingCustomer().getContactLastName()));
            }
            if (quotation.getBillingContact() == null) {
                billingCustomerContact.setText(String.format("%s %s", quotation.getBillingCustomer().getContactFirstName(), quotation.getBillingCustomer().getContactLastName()));
                billingPhone.setText(quotation.getBillingCustomer().getPhoneNumber());
                billingMobile.setText(quotation.getBillingCustomer().getMobileNumber());
                billingEmail.setText(quotation.getBillingCustomer().getEmailAddress());
            } else {
                billingCustomerContact.setText(String.format("%s %s", quotation.getBillingContact().getFirstName(), quotation.getBillingContact().getLastName()));
                billingPhone.setText(quotation.getBillingContact().getPhoneNumber());
                billingMobile.setText(quotation.getBillingContact().getMobileNumber());
                billingEmail.setText(quotation.getBillingContact().getEmailAddress());
            }
            billingPhone2.setText(quotation.getBillingCustomer().getPhoneNumber2());
            billingMobile2.setText(quotation.getBillingCustomer().getMobileNumber2());
            billingEmail2.setText(quotation.getBillingCustomer().getEmailAddress2());
        } else {
            billingCustomerName.setText("");
            billingCustomerContact.setText("");
            billingPhone.setText("");
            billingMobile.setText("");
            billingEmail.setText("");
            billingPhone2.setText("");
            billingMobile2.setText("");
            billingEmail2.setText("");
        }

        billingMessageBtn.setVisibility(user != null && user.canSendSMS() && isBillingMobileAvailable() ? View.VISIBLE : View.GONE);
        billingCallBtn.setVisibility(isBillingPhoneAvailable() ? View.VISIBLE : View.GONE);
        billingEmailBtn.setVisibility(isBillingEmailAvailable() && user != null && user.allowToSendEmails() ? View.VISIBLE : View.GONE);

        jobStatus.setText(quotation.getQuotationStatusName());
        purchaseOrder.setText(quotation.getPurchaseOrderNumber());
        pricingMethod.setText(quotation.getPricingMethodName());

        priorityField.setText(quotation.getPriorityName());

        // Both map buttons show when there are stored coordinates or any full address text.
        showMapBtn.setVisibility((isLocationAvailable() || isAddressAvailable()) ? View.VISIBLE : View.GONE);
        navigateToBtn.setVisibility((isLocationAvailable() || isAddressAvailable()) ? View.VISIBLE : View.GONE);

        // Replaces the text set by setJobTypeField with the quotation's own job type name, or
        // empty text when it has none.
        jobTypeField.setText(quotation.getJobType() == null ? "" : quotation.getJobType().getName());

        // The address text is line one, followed by a comma and the suburb in upper case when a
        // suburb exists.
        String quoteFullAddress = quotation.getAddressLine1();
        if (!AscUtils.isEmpty(quotation.getAddressSuburb())) {
            quoteFullAddress += ", " + quotation.getAddressSuburb().toUpperCase();
        }

        jobAddressField.setText(quoteFullAddress);

        // A date shows only when it exists and its string form is non-empty; otherwise the field
        // is cleared.
        if (quotation.getQuotationDate() != null) {
            if (!AscUtils.isEmpty(quotation.getQuotationDate().toString())) {
                jobDateField.setText(AscUtils.DATE_FORMAT_WITHOUT_TIME_WINDOW.format(quotation.getQuotationDate()));
            } else {
                jobDateField.setText("");
            }
        } else {
            jobDateField.setText("");
        }

        if (quotation.getValidToDate() != null) {
            if (!AscUtils.isEmpty(quotation.getValidToDate().toString())) {
                jobValidDateField.setText(AscUtils.DATE_FORMAT_WITHOUT_TIME_WINDOW.format(quotation.getValidToDate()));
            } else {
                jobValidDateField.setText("");
            }
        } else {
            jobValidDateField.setText("");
        }
        // Completed quotations lose their edit buttons and travel action here.
        setEnableJob(!quotation.getIsCompleted());


        // The pricing button shows only for open quotations and users who may update the pricing
        // method. This replaces the visibility set in onCreateView on every refresh.
        pricingButton.setVisibility(!quotation.getIsCompleted() && user != null && user.allowToUpdatePricingMethod() ? View.VISIBLE : View.GONE);
        // The watcher is detached while the name is set from code, so a refresh doesn't write the
        // name back through updateQuotationName. Removing before adding also keeps a single
        // watcher attached across calls.
        quotationNameText.removeTextChangedListener(quotationNameTextWatcher);
        quotationNameText.setText(quotation == null ? "" : quotation.getName());
        quotationNameText.addTextChangedListener(quotationNameTextWatcher);
        // The purchase order text was set earlier in this method. Here the watcher is only removed
        // and added again so that one copy stays attached.
        purchaseOrder.removeTextChangedListener(purchaseOrderTextWatcher);
        purchaseOrder.addTextChangedListener(purchaseOrderTextWatcher);
        inclusionTitle.setText(AscoraApp.getTranslationApi().getInclusionPlural());
        exclusionTitle.setText(AscoraApp.getTranslationApi().getExclusionPlural());

        quoteStatusLabel.setText(AscoraApp.getTranslationApi().getSecondaryStatus());
        // An unknown or missing custom state ID shows as empty text.
        CustomState customState = AscoraApp.getCustomStateApi().getCustomState(quotation.getCustomStateID());
        quoteStatusField.setText(customState != null ? customState.getName() : "");


        // These run last because they read the delete-mode flags and the freshly loaded quotation.
        updateButtonVisibility();
        createBookingsCells();
        setupExclusionInclusions();
        updateParentLabels();
        updateViewJobLabels();
        updateTranslations();
    }

    private void updateTranslations(){
        // Applies the translated contact labels, then hides the purchase order and the second
        // phone, mobile and email rows according to translation settings and user rights.
        // Visibility is only ever set to GONE here, so anything hidden stays hidden for the life
        // of the view.
        siteCustomerPhoneLabel.setText(AscoraApp.getTranslationApi().getPhoneNumber());
        siteCustomerPhone2Label.setText(AscoraApp.getTranslationApi().getPhoneNumber2());
        siteCustomerMobileLabel.setText(AscoraApp.getTranslationApi().getMobileNumber());
        siteCustomerMobile2Label.setText(AscoraApp.getTranslationApi().getMobile2Title());
        siteCustomerEmailAddressLabel.setText(AscoraApp.getTranslationApi().getEmailAddress());
        siteCustomerEmailAddress2Label.setText(AscoraApp.getTranslationApi().getEmailAddress2());

        billingCustomerPhoneLabel.setText(AscoraApp.getTranslationApi().getPhoneNumber());
        billingCustomerPhone2Label.setText(AscoraApp.getTranslationApi().getPhoneNumber2());
        billingCustomerMobileLabel.setText(AscoraApp.getTranslationApi().getMobileNumber());
        billingCustomerMobile2Label.setText(AscoraApp.getTranslationApi().getMobile2Title());
        billingCustomerEmailAddressLabel.setText(AscoraApp.getTranslationApi().getEmailAddress());
        billingCustomerEmailAddress2Label.setText(AscoraApp.getTranslationApi().getEmailAddress2());

        if (AscoraApp.getTranslationApi().getHidePurchaseOrderNumber()) {
            purchaseOrder.setVisibility(View.GONE);
            purchaseOrderTitle.setVisibility(View.GONE);
        }

        User user = AscoraApp.getUserApi().getCurrentUser();
        if (user == null || !user.canSeeSecondPhoneNumber()) {
            siteCustomerPhone2Label.setVisibility(View.GONE);
            sitePhone2.setVisibility(View.GONE);
            billingCustomerPhone2Label.setVisibility(View.GONE);
            billingPhone2.setVisibility(View.GONE);
        }

        if (user == null || !user.canSeeSecondMobileNumber()) {
            siteCustomerMobile2Label.setVisibility(View.GONE);
            siteMobile2.setVisibility(View.GONE);
            billingCustomerMobile2Label.setVisibility(View.GONE);
            billingMobile2.setVisibility(View.GONE);
        }

        if (user == null || !user.canSeeSecondEmailAddress()) {
            siteCustomerEmailAddress2Label.setVisibility(View.GONE);
            siteEmail2.setVisibility(View.GONE);
            billingCustomerEmailAddress2Label.setVisibility(View.GONE);
            billingEmail2.setVisibility(View.GONE);
        }
    }

    private void setJobTypeField(Quotation quotation) {
        // Shows the quotation's job type only if the job type API still returns it as unarchived.
        // The hint shows whenever the text is empty.
        if (quotation != null) {
            JobType jobType = AscoraApp.getJobTypeApi().getUnarchivedJobTypeFromQuotation(quotation.getQuotationID());
            if (jobType != null) {
                jobTypeField.setText(jobType.getName());
            }else{
                jobTypeField.setText(null);
            }
        }else{
            jobTypeField.setText(null);
        }
        jobTypeField.setHint(getString(R.string.select_item, AscoraApp.getTranslationApi().getJobTypeTitle()));
    }

    private void updateViewJobLabels() {
        // The label uses the translated singular job term. Both views show only when the quotation
        // is linked to a job.
        if (quotation != null) {
            viewJobLabel.setText(AscoraApp.getTranslationApi().getJobSingle());
            viewJobField.setText(AscoraApp.getJobApi().getJobNumber(quotation.getJobId()));
            if (quotation.getJobId() != null) {
                viewJobLabel.setVisibility(View.VISIBLE);
                viewJobField.setVisibility(View.VISIBLE);
            } else {
                viewJobLabel.setVisibility(View.GONE);
                viewJobField.setVisibility(View.GONE);
            }
        } else {
            viewJobLabel.setVisibility(View.GONE);
            viewJobField.setVisibility(View.GONE);
        }
    }

    private void updateParentLabels() {
        // parentField shows this quotation's number. Both views appear only when the quotation has
        // a parent.
        if (quotation != null) {
            parentField.setText(quotation.getQuotationNumber());
            if (quotation.hasParent()) {
                parentLabel.setVisibility(View.VISIBLE);
                parentField.setVisibility(View.VISIBLE);
            } else {
                parentLabel.setVisibility(View.GONE);
                parentField.setVisibility(View.GONE);
            }
        } else {
            parentLabel.setVisibility(View.GONE);
            parentField.setVisibility(View.GONE);
        }
    }

    /**
     * Counts back stack entries whose name contains QuotationDetailPagerFragment's simple name.
     * For example, a list, then quotation A's pager, then quotation B's pager gives a count of 2,
     * which returns true.
     */
    private boolean multipleFragmentsOnBackStack() {
        ASCActivity ascActivity = getAscActivity();
        if (ascActivity != null) {
            int fragmentCount = 0;
            for (FragmentManager.BackStackEntry backStackEntry : getAscActivity().getBackStack()) {
                if (backStackEntry.getName() != null && backStackEntry.getName().contains(QuotationDetailPagerFragment.class.getSimpleName())) {
                    fragmentCount = fragmentCount + 1;
                }
            }
            return fragmentCount > 1;
        }
        return false;
    }

    private void reloadQuotationDetailPager() {
        // Reopens the quotation pager after the pricing structure changes, keeping the same
        // booking ID. The entity is repaired first if needed.
        if (getAscActivity() != null && quotationID != null) {

            getAscActivity().repairEntityIfApplicable(quotationID, EntityOwnerType.Quotation, () -> {
                getAscActivity().showQuotationDetails(quotationID, false, bookingID);
            });
        }
    }

    private void updateButtonVisibility() {
        // Each list shows either its editing buttons or its Done button, never both. In the action
        // layout, the single action button takes the place of the four separate buttons.
        if (inclusionsDeleteMode) {
            if(!isActionView){
                if(inclusionsAddBtn != null) inclusionsAddBtn.setVisibility(View.GONE);
                if(inclusionsDeleteBtn != null) inclusionsDeleteBtn.setVisibility(View.GONE);
                if(inclusionsReorderBtn != null) inclusionsReorderBtn.setVisibility(View.GONE);
                if(inclusionsWriteInBtn != null) inclusionsWriteInBtn.setVisibility(View.GONE);
            }else{
                if(inclusionsActionBtn != null) inclusionsActionBtn.setVisibility(View.GONE);
            }
            inclusionsDoneBtn.setVisibility(View.VISIBLE);
        } else {
            if(!isActionView){
                if(inclusionsAddBtn != null) inclusionsAddBtn.setVisibility(View.VISIBLE);
                if(inclusionsDeleteBtn != null) inclusionsDeleteBtn.setVisibility(View.VISIBLE);
                if(inclusionsReorderBtn != null) inclusionsReorderBtn.setVisibility(View.VISIBLE);
                if(inclusionsWriteInBtn != null) inclusionsWriteInBtn.setVisibility(View.VISIBLE);
            }else{
                if(inclusionsActionBtn != null) inclusionsActionBtn.setVisibility(View.VISIBLE);
            }
            inclusionsDoneBtn.setVisibility(View.GONE);
        }

        if (exclusionsDeleteMode) {
            if(!isActionView){
                if(exclusionsAddBtn != null) exclusionsAddBtn.setVisibility(View.GONE);
                if(exclusionsDeleteBtn != null) exclusionsDeleteBtn.setVisibility(View.GONE);
                if(exclusionsReorderBtn != null) exclusionsReorderBtn.setVisibility(View.GONE);
                if(exclusionsWriteInBtn != null) exclusionsWriteInBtn.setVisibility(View.GONE);
            }else{
                if(exclusionsActionBtn != null) exclusionsActionBtn.setVisibility(View.GONE);
            }
            exclusionsDoneBtn.setVisibility(View.VISIBLE);
        } else {
            if(!isActionView){
                if(exclusionsAddBtn != null) exclusionsAddBtn.setVisibility(View.VISIBLE);
                if(exclusionsDeleteBtn != null) exclusionsDeleteBtn.setVisibility(View.VISIBLE);
                if(exclusionsReorderBtn != null) exclusionsReorderBtn.setVisibility(View.VISIBLE);
                if(exclusionsWriteInBtn != null) exclusionsWriteInBtn.setVisibility(View.VISIBLE);
            }else{
                if(exclusionsActionBtn != null) exclusionsActionBtn.setVisibility(View.VISIBLE);
            }
            exclusionsDoneBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Creates new adapters and layout managers for both lists on every call, carrying the current
     * delete modes, so any adapter reference taken earlier is out of date afterwards.
     * requestDisallowInterceptTouchEvent passes a no-intercept request from each list to its
     * parents.
     */
    private void setupExclusionInclusions() {
        List<QuotationInclusionExclusion> items = AscoraApp.getInclusionExclusionApi().getInclusionsForQuotation(quotationID);
        inclusionAdapter = new InclusionExclusionAdapter(getContext(), items, InclusionExclusionType.INCLUSION, inclusionsDeleteMode);
        inclusionsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        inclusionsRecyclerView.setAdapter(inclusionAdapter);
        inclusionsRecyclerView.requestDisallowInterceptTouchEvent(true);
        items = AscoraApp.getInclusionExclusionApi().getExclusionsForQuotation(quotationID);
        exclusionAdapter = new InclusionExclusionAdapter(getContext(), items, InclusionExclusionType.EXCLUSION, exclusionsDeleteMode);
        exclusionsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        exclusionsRecyclerView.setAdapter(exclusionAdapter);
        exclusionsRecyclerView.requestDisallowInterceptTouchEvent(true);
    }

    @NonNull
    @Override
    public String getTabFragmentName() {
        // The tab title is read from the application context, so it doesn't need this fragment to
        // be attached.
        return AscoraApp.getAppContext().getString(R.string.details);
    }

    private TextWatcher quotationNameTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Saves the name on every text change, so each keystroke is a separate write through
            // the quotation API.
            if (quotation != null) {
                AscoraApp.getQuotationApi().updateQuotationName(quotation.getQuotationID(), charSequence.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    private TextWatcher purchaseOrderTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Also writes on every change, keyed by the loaded quotation's ID.
            if (quotation != null) {
                AscoraApp.getQuotationApi().updateQuotationPurchaseOrderNumber(quotation.getQuotationID(), charSequence.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    private Boolean isSiteMobileAvailable() {
        // True when either mobile field has text.
        return !AscUtils.isEmpty(siteMobile.getText()) || !AscUtils.isEmpty(siteMobile2.getText());
    }

    private Boolean isSiteEmailAvailable() {
        // && binds tighter than ||, so this is true when either email field is non-empty and
        // matches the platform's email pattern.
        return !AscUtils.isEmpty(siteEmail.getText()) && Patterns.EMAIL_ADDRESS.matcher(siteEmail.getText()).matches() || !AscUtils.isEmpty(siteEmail2.getText()) && Patterns.EMAIL_ADDRESS.matcher(siteEmail2.getText()).matches();
    }

    private Boolean isSitePhoneAvailable() {
        // Mobile numbers count too, so a customer with only a mobile still gets a call button.
        return !AscUtils.isEmpty(sitePhone.getText()) || !AscUtils.isEmpty(sitePhone2.getText()) || !AscUtils.isEmpty(siteMobile.getText()) || !AscUtils.isEmpty(siteMobile2.getText());
    }

    private Boolean isBillingMobileAvailable() {
        return !AscUtils.isEmpty(billingMobile.getText()) || !AscUtils.isEmpty(billingMobile2.getText());
    }

    private Boolean isBillingEmailAvailable() {
        // Applies the same email rule to the billing fields.
        return !AscUtils.isEmpty(billingEmail.getText()) && Patterns.EMAIL_ADDRESS.matcher(billingEmail.getText()).matches() || !AscUtils.isEmpty(billingEmail2.getText()) && Patterns.EMAIL_ADDRESS.matcher(billingEmail2.getText()).matches();
    }

    private Boolean isBillingPhoneAvailable() {
        return !AscUtils.isEmpty(billingPhone.getText()) || !AscUtils.isEmpty(billingPhone2.getText()) || !AscUtils.isEmpty(billingMobile.getText()) || !AscUtils.isEmpty(billingMobile2.getText());
    }


    private void setEnableJob(Boolean enabled) {
        // The travel button becomes INVISIBLE rather than GONE, so it keeps its space. Job type,
        // priority and the booking button require an open quotation and a user who is not
        // timesheet-only.
        User currentUser = AscoraApp.getUserApi().getCurrentUser();
        startTravelBtn.setVisibility(enabled && isShowCheckIn() ? View.VISIBLE : View.INVISIBLE);
        boolean canEdit = enabled && currentUser != null && !currentUser.getTimesheetOnly();
        jobTypeBtn.setVisibility(canEdit ? View.VISIBLE : View.GONE);
        priorityBtn.setVisibility(canEdit ? View.VISIBLE : View.GONE);
        // The current listener is only kept, never added, so a listener removed for a completed
        // quotation stays removed for the life of the view.
        pricingMethod.setOnClickListener(canEdit ? (pricingMethod.hasOnClickListeners() ? pricingMethodListener : null) : null);
        createBookingsButton.setVisibility(!canEdit || !canCreateBooking() ? View.GONE : View.VISIBLE);
    }

    private boolean isLocationAvailable() {
        // Both checks dereference quotation, so callers must have one loaded.
        return quotation.hasLatitudeAndLongitude();
    }

    private boolean isAddressAvailable() {
        return !AscUtils.isEmpty(quotation.getFullAddress());
    }

    @Override
    public void onStopTravelToWork() {
        // Refreshes the travel button label once travel has stopped.
        super.onStopTravelToWork();
        setButtonSelection();
    }

    /**
     * Does nothing when no quotation is loaded. The
     * button label toggles between start and stop travel to match the timesheet state.
     */
    private void setButtonSelection() {
        // The timesheet state is read before the activity check. The button is changed only after
        // that check, because the label strings come from the activity.
        if (quotation == null) return;
        boolean travelToWork = AscoraApp.getTimeSheetApi().isOpenTravelToWork(quotation.getQuotationID(), AscoraApp.getCachedUserId());
        if(getAscActivity() == null) return;
        startTravelBtn.setSelected(travelToWork);
        if(!startTravelBtn.isSelected()) {
            startTravelBtn.setText(getAscActivity().getString(R.string.start_travel_to_job, AscoraApp.getTranslationApi().getQuoteSingle()));
        }else{
            startTravelBtn.setText(getAscActivity().getString(R.string.stop_travel_to_job, AscoraApp.getTranslationApi().getQuoteSingle()));
        }
    }

    @Override
    public Object getScrollElement() {
        return scrollView;
    }

    private void loadMap() {
        // Only phones load a map. A pending map task is disposed first. The first load creates the
        // map fragment; later loads go straight to placing the location.
        if(getAscActivity() != null && getAscActivity().isPhone()) {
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
     * Observable.create defers this body until subscription, so it runs again each time
     * loadMapPreLoader subscribes, on a new thread. With neither coordinates nor an address, it
     * disables the map and completes without emitting. Otherwise it creates the map fragment,
     * posts a commitNow into the map container to the main thread, and emits once so the
     * subscriber continues.
     */
    private Observable<Object> mapPreLoader = Observable.create(new ObservableOnSubscribe<Object>() {
        @Override
        public void subscribe(@NonNull ObservableEmitter<Object> e) {
            if (!isLocationAvailable() && !isAddressAvailable()) {
                if (getAscActivity() != null) {
                    getAscActivity().runOnUiThread(() -> disableMapView());
                }
                e.onComplete();
                return;
            }
            mapFragment = AscoraApp.createMapFragment();
            boolean isAddFragment = false;
            if (getAscActivity() != null) {
                getAscActivity().runOnUiThread(() -> {
                    try {
                        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.map_view, mapFragment).commitNow();
                    } catch (Exception ex) {
                        LogAsc.d(ex.getMessage());
                        disableMapView();
                    }
                });
                // Set once the transaction has been posted. With no activity, nothing is posted,
                // the map is disabled and nothing is emitted.
                isAddFragment = true;
            }
            if(!isAddFragment){
                disableMapView();
                e.onComplete();
                return;
            }
            e.onNext(new Object());
            e.onComplete();
        }
    });

    private void loadMapPreLoader() {
        // Subscribes on a new thread and receives the emission on an IO thread. The subscriber
        // then moves to the main thread before loadMapPostLoader, because the Maps SDK's
        // getMapAsync must be called on the main thread.
        disposable = mapPreLoader
                .subscribeOn(Schedulers.newThread())
                .doOnError(throwable -> {

                })
                .observeOn(Schedulers.io())
                .subscribe(o -> {
                    if (getAscActivity() != null) {
                        QuotationDetailsFragment self = this;
                        getAscActivity().runOnUiThread(() -> {
                            self.loadMapPostLoader();
                        });
                    }
                });
    }

    private void loadMapPostLoader() {
        // Gets the GoogleMap once and caches it in map; later loads reuse it. The map is set up as
        // a static preview with gestures and the toolbar turned off. setMyLocationEnabled can
        // throw SecurityException without location permission, which is only logged.
        if (map == null) {
            mapFragment.getMapAsync((googleMap) -> {
                map = googleMap;
                googleMap.getUiSettings().setAllGesturesEnabled(false);
                map.getUiSettings().setMapToolbarEnabled(false);
                map.getUiSettings().setZoomGesturesEnabled(false);
                map.setIndoorEnabled(true);

                try {
                    map.setMyLocationEnabled(false);
                }catch(SecurityException e){
                    LogAsc.d("PERMISSION DENIED : "+e.getLocalizedMessage());
                }

                startMapPostLoader();
            });
        } else {
            startMapPostLoader();
        }
    }

    private void startMapPostLoader() {
        // Disposes any earlier task, then runs the placement observable on a new thread without
        // consuming its result.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        disposable = mapPostLoader
                .subscribeOn(Schedulers.newThread())
                .doOnError(throwable -> {

                })
                .observeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * Runs off the main thread. Stored coordinates are used as they are. Otherwise line one and
     * the suburb are geocoded to one result, saved through updateLocation, and shown. A missing
     * geocoder, an IO failure, no result or no address disables the map. Each view change is
     * posted to the main thread and is dropped if the activity is gone.
     */
    private Observable<Object> mapPostLoader = Observable.create(new ObservableOnSubscribe<Object>() {
        private void runOnMainThread(Runnable runnable) {
            if (getAscActivity() != null) {
                getAscActivity().runOnUiThread(runnable);
            }
        }

        @Override
        public void subscribe(@NonNull ObservableEmitter<Object> e) {
            if (isLocationAvailable()) {
                runOnMainThread(() -> {
                    if (quotation != null) {
                        QuotationDetailsFragment.this.setMapLocation(
                                map,
                                Float.parseFloat(quotation.getAddressLatitude()),
                                Float.parseFloat(quotation.getAddressLongitude()));
                    }
                });
            } else if (isAddressAvailable()) {
                Geocoder gc = new Geocoder(getAscActivity());
                if (!Geocoder.isPresent()) {
                    runOnMainThread(() -> {
                        QuotationDetailsFragment.this.disableMapView();
                    });
                    e.onComplete();
                    return;
                }
                List<Address> location = null;
                try {
                    if (quotation != null) {
                        // The query is address line one and the suburb separated by a space, and
                        // it asks for one result.
                        location = gc.getFromLocationName(quotation.getAddressLine1() + " " + quotation.getSuburb(), 1);
                    }
                } catch (IOException ex) {
                    LogAsc.d(ex.getMessage());
                    runOnMainThread(() -> {
                        QuotationDetailsFragment.this.disableMapView();
                    });
                }
                if (location != null && location.size() > 0) {
                    // Coordinates are narrowed to float before being saved and shown, matching
                    // setMapLocation's parameters.
                    float latitude = (float) location.get(0).getLatitude();
                    float longitude = (float) location.get(0).getLongitude();
                    AscoraApp.getQuotationApi().updateLocation(quotation.getQuotationID(), latitude, longitude);
                    runOnMainThread(() -> {
                        QuotationDetailsFragment.this.setMapLocation(
                                map,
                                latitude,
                                longitude);
                    });
                } else {
                    runOnMainThread(() -> {
                        QuotationDetailsFragment.this.disableMapView();
                    });
                }
            } else {
                runOnMainThread(() -> {
                    QuotationDetailsFragment.this.disableMapView();
                });
            }
            e.onComplete();
        }
    });

    private void showUsersDialog() {
        // With an empty user list, no picker opens. A pick updates the label immediately and
        // stores the user's ID as the assignee; an unknown ID changes nothing.
        if (AscoraApp.getUserApi().getFilterUserList().size() == 0) {
            return;
        }

        if (getFragmentManager() != null) {
            SelectionDialogFragment.newInstance(new SelectionDialogFragment.DialogListListener() {
                @Override
                public boolean onListItemClick(IAscListElement item) {
                    User user = AscoraApp.getUserApi().getUser(item.getId());
                    if (user != null) {
                        assignToField.setText(user.getShortLabel());
                        AscoraApp.getQuotationApi().updateQuotationAssignedToUserID(quotationID, user.getUserID());
                    }
                    return true;
                }
            }, AscoraApp.getUserApi().getFilterUserList(), true, "Select "+AscoraApp.getTranslationApi().getUserSingle()).show(getFragmentManager(),
                    "SelectUserDialog");
        }

    }

    private boolean isNotTimeSheetOnly() {
        User user = AscoraApp.getUserApi().getCurrentUser();
        // True only for a known current user who is not timesheet-only.
        return user != null && !user.isTimeSheetOnly();
    }


    private void changeQuoteSecondaryStatus() {

        if (getFragmentManager() != null) {
            List<IAscListElement> modelList = new LinkedList<>();
            // The choices are the custom states listed for EntityOwnerType.Job; item IDs are
            // custom state IDs.
            for (CustomState customState : AscoraApp.getCustomStateApi().getCustomStatesFor(EntityOwnerType.Job)) {
                modelList.add(new SelectionModel(customState.getCustomStateID(), customState.getName()));
            }

            SelectionDialogFragment.newInstance(new SelectionDialogFragment.DialogListListener() {
                @Override
                public boolean onListItemClick(IAscListElement item) {
                    CustomState customState = AscoraApp.getCustomStateApi().getCustomState(item.getId());
                    // Saves only when the stored ID actually changes: from none to a state, from a
                    // state to none (the picked ID not found), or from one state to another. For
                    // example, picking the state already set leaves this false and skips
                    // updateQuotation. updateView then reloads the stored quotation either way.
                    boolean enableSecondaryStatus = false;

                    if (quotation != null) {
                        if (quotation.getCustomStateID() == null && customState != null) {
                            enableSecondaryStatus = true;
                        }

                        if (quotation.getCustomStateID() != null && customState == null) {
                            enableSecondaryStatus = true;
                        }

                        if (quotation.getCustomStateID() != null && customState != null) {
                            if (!quotation.getCustomStateID().equals(customState.getCustomStateID())) {
                                enableSecondaryStatus = true;
                            }
                        }

                        quotation.setCustomStateID((customState == null) ? null : customState.getCustomStateID());
                    }

                    if (enableSecondaryStatus) {
                        AscoraApp.getQuotationApi().updateQuotation(quotation);
                    }
                    updateView();
                    return true;
                }
            }, modelList, true, AscoraApp.getTranslationApi().getSecondaryStatus()).show(getFragmentManager(), "SecondaryStatus Quote Dialog");
        }
    }

    @Override
    protected void onSyncFinished() {
        super.onSyncFinished();
        updateView();
        if (updateMapOnSync) {
            loadMap();
        }
        updateMapOnSync = true;
        setButtonSelection();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Makes the next onSyncFinished skip the map reload.
        updateMapOnSync = false;
    }

    private boolean isShowCheckIn(){
        // Without a booking, or with no quotation loaded, travel is always offered. With a
        // booking, it is offered only for quotations that are neither a section nor a stage.
        if(bookingID != null && quotation != null){
            return !quotation.isSection() && !quotation.isStage();
        }
        return true;
    }
}
