/*
 * Builds and saves a new job or quotation from a single form screen. onCreate reads the creation
 * arguments and fills defaults for the company, pricing method, job type and site customer before
 * any view exists. onCreateView wires each row to a selection dialog or screen; each callback
 * writes a field of this fragment, and populateData copies those fields into the views. The job
 * type sits in an ObservableField whose observer reloads the checklist and the default
 * description. Choosing a template overrides the type, pricing, priority and checklist. Saving
 * validates the customers and type, packs the fields into a ScheduleItem and passes it to the
 * quotation or job creation API.
 */
package com.selbeto.ascora.quotations.details;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.Observable;
import androidx.databinding.ObservableField;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.ContactSelectionCallback;
import com.selbeto.ascora.CustomerSelectionCallback;
import com.selbeto.ascora.MainActivity;
import com.selbeto.ascora.R;
import com.selbeto.ascora.TimeSelectionCallback;
import com.selbeto.ascora.api.translations.TranslationApi;
import com.selbeto.ascora.ascobjects.AscDuration;
import com.selbeto.ascora.ascobjects.DragAndDrop.OnStartDragListener;
import com.selbeto.ascora.ascobjects.IAscListElement;
import com.selbeto.ascora.ascobjects.ScheduleItem;
import com.selbeto.ascora.ascobjects.SelectionDialogFragment;
import com.selbeto.ascora.components.SegmentedControl;
import com.selbeto.ascora.db_helpers.EntityType;
import com.selbeto.ascora.db_helpers.PricingMethodEnum;
import com.selbeto.ascora.jobs.equipment.AddEquipmentFragment;
import com.selbeto.ascora.jobs.summary.AddPhraseDialog;
import com.selbeto.ascora.models.SelectionModel;
import com.selbeto.ascora.quotations.UserSelectionAdapter;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.CheckList;
import com.db.entities.Company;
import com.db.entities.Customer;
import com.db.entities.CustomerContact;
import com.db.entities.Equipment;
import com.db.entities.Job;
import com.db.entities.JobTemplate;
import com.db.entities.JobType;
import com.db.entities.Priority;
import com.db.entities.Quotation;
import com.db.entities.User;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class QuotationCreationFragment extends Fragment implements OnStartDragListener {

    /**
     * Changes from the type dialog or a template reach jobTypeObserver through this field. The
     * observer is attached only in onCreateView, so values set here during onCreate run no
     * callback.
     */
    ObservableField<JobType> jobType = new ObservableField<>();
    private LinearLayout SiteCustomerLayout;
    private LinearLayout BillingCustomerLayout;
    private LinearLayout DetailsLayout;
    private LinearLayout DescriptionLayout;
    private LinearLayout BookingsLayout;
    private LinearLayout EquipmentLayout;
    private TextView siteCustomerHeading;
    private TextView siteCustomerLabel;
    private TextView siteCustomerText;
    private TextView siteContactText;
    private TextView billingContactText;
    private TextView billingCustomerLabel;
    private TextView billingCustomerHeading;
    private TextView billingCustomerText;
    private TextView jobTypeLabel;
    private TextView jobTypeText;
    private TextView pricingMethodText;
    private TextView checkListText;
    private LinearLayout TemplateLayout;
    private TextView jobTemplateField;
    /**
     * Saving and validation read the selected customers and contacts from these fields, not from
     * the text views. populateData copies only the non-null ones into the form.
     */
    private CustomerContact siteContact;
    private Customer siteCustomer;
    private CustomerContact billingContact;
    private Customer billingCustomer;
    /**
     * Phrase insertion, job type defaults and templates keep this in step with the description
     * box, and attemptSave reads it from the box again just before saving.
     */
    private String description;
    private AscDuration ascDuration;
    /**
     * Starts as the app default and can be changed by the pricing dialog or a template.
     * mapDataToTransferObject refills it from the default if it is null at save time.
     */
    private PricingMethodEnum pricingMethod;
    private JobTemplate jobTemplate;
    /**
     * Each job type change replaces this with the type's checklist, unless
     * jobTemplateChecklistInUse is set.
     */
    CheckList checkList;
    private EntityType entityType;
    /**
     * Starts as the primary company. The company dialog replaces it with whatever getCompany
     * returns for the chosen ID.
     */
    Company company;
    Priority priority;
    private EditText descriptionText;
    /**
     * In onCreate and whenever a start time is picked, the end is derived as one hour after this
     * start.
     */
    private Date bookingStartDate;
    private Date bookingEndDate;
    private EditText timeWindowText;
    private EditText nameText;
    TextView priorityText;
    TextView companyText;

    private SegmentedControl bookingTypeSegment;
    private SegmentedControl assignedToSegment;
    /**
     * Set by the booking type segment and passed to the ScheduleItem. Choosing unscheduled also
     * empties usersForBooking.
     */
    private boolean isUnscheduled;
    /**
     * True when the assignee argument equals the cached current user ID. populateData uses it to
     * pick which assignee segment to check.
     */
    private boolean isAssignedToSelf;
    /**
     * The users the bookings are made for. The "me" segment sets it to the current user, "another"
     * rebuilds it in createListViewAdapter, and unscheduled clears it.
     */
    private List<User> usersForBooking;
    private LinearLayout assignedToRow;
    private ListView assignedToListView;
    private TableRow checkListRow;
    private TableRow timeWindowRow;
    private Button addEquipmentBtn;

    /**
     * Bundle keys for the creation arguments; newInstance writes them and onCreate reads them
     * back.
     */
    public static final String CUSTOMER_ID = "CUSTOMER_ID";
    private static final String BOOKING_DATE = "BOOKING_DATE";
    private static final String PARENT_QUOTE_ID = "PARENT_QUOTE_ID";
    private static final String ASSIGNED_TO = "ASSIGNED_TO";

    public static final String ENTITY_TYPE = "ENTITY_TYPE";

    /**
     * The assignee argument. It is used for the self check and to preselect matching users in the
     * assignee list.
     */
    private String initialUserID;
    /**
     * The customer argument. onCreate loads it as the site customer, and adding equipment looks it
     * up again if no site customer is set.
     */
    private String initialCustomerID;
    /**
     * While true, job type changes leave checkList alone, and the checklist row shows that the
     * template's checklist applies. Only a template choice sets it; picking a type, a checklist or
     * "no template" clears it.
     */
    boolean jobTemplateChecklistInUse = false;
    /**
     * The same list object is given to the recycler adapter and to the ScheduleItem. Additions
     * made here appear after notifyDataSetChanged and are saved with the record.
     */
    private List<Equipment> equipmentList;
    private RecyclerView equipmentRecyclerView;
    private EquipmentRecyclerAdapter equipmentRecyclerAdapter;
    /**
     * Created in onCreateView. onStartDrag depends on it, so drags can start only after the view
     * exists.
     */
    private ItemTouchHelper mItemTouchHelper;
    private String parentQuoteID;
    private NestedScrollView scrollView;
    /**
     * Passed to both customer selection callbacks through setCallbackLocation.
     */
    private String uuid;

    public String getUuid(){
        return uuid;
    }
    private static final String PARENT_PRICING_METHOD = "PARENT_PRICING_METHOD";
    private static final String PARENT_CLASSIFICATION = "PARENT_CLASSIFICATION";

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param entityType
     * @param customerID   Customer ID to be used
     * @param bookingDate
     * @param assignedToID
     * @param parentQuoteID
     * @return A new instance of fragment QuotationCreationFragment.
     */
    public static QuotationCreationFragment newInstance(EntityType entityType, String customerID, Date bookingDate, String assignedToID, String parentQuoteID) {
        QuotationCreationFragment fragment = new QuotationCreationFragment();
        Bundle args = new Bundle();
        // Stored as the enum ordinal and turned back into a value with EntityType.fromInt in
        // onCreate. A null entityType throws NullPointerException here.
        args.putInt(ENTITY_TYPE, entityType.ordinal());
        args.putString(CUSTOMER_ID, customerID);
        // A null date is allowed; onCreate replaces it with the current time.
        args.putSerializable(BOOKING_DATE, bookingDate);
        args.putString(ASSIGNED_TO, assignedToID);
        args.putString(PARENT_QUOTE_ID, parentQuoteID);
        fragment.setArguments(args);
        return fragment;
    }

    public void setUUID(String uuid){
        this.uuid = uuid;
    }

    public QuotationCreationFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, entityType stays null, so isForJob and isQuotation are both false and
        // no customer or assignee is preset.
        if (getArguments() != null) {
            initialCustomerID = getArguments().getString(CUSTOMER_ID);
            entityType = EntityType.fromInt(getArguments().getInt(ENTITY_TYPE));
            bookingStartDate = (Date) getArguments().get(BOOKING_DATE);
            initialUserID = getArguments().getString(ASSIGNED_TO);
            // Both IDs must be present and equal for the assignee to count as self. A null
            // argument always means "another".
            isAssignedToSelf = (initialUserID != null && AscUtils.equals(initialUserID, AscoraApp.getCachedUserId()));
            parentQuoteID = getArguments().getString(PARENT_QUOTE_ID);
        }
        // Needed so that onCreateOptionsMenu runs and the save action appears.
        setHasOptionsMenu(true);
        isUnscheduled = false;
        // A missing booking date defaults to now.
        if (bookingStartDate == null) {
            bookingStartDate = new Date();
        }
        // For example, a 14:00 start gives a 15:00 end.
        bookingEndDate = AscUtils.addHoursToDate(bookingStartDate, 1);
        company = AscoraApp.getCompanyApi().getPrimaryCompany();
        // Created before onCreateView, which hands this same list to the equipment adapter.
        equipmentList = new LinkedList<>();

        // These three calls run before any view exists, so they only set fields, and populateData
        // shows the values later. The site customer step also fills the billing customer and both
        // contacts.
        setInitialSiteCustomer();
        getDefaultPricingMethod();
        // The observer is not yet attached, so this default type sets neither the description nor
        // the checklist at this point.
        getDefaultJobType();
    }

    private boolean isForJob() {
        // The null check adds nothing to the comparison. Any entity type other than JOB, including
        // null, is handled as a quotation wherever this is used.
        return entityType != null && entityType == EntityType.JOB;
    }

    private void setInitialSiteCustomer() {
        // With no customer argument, or an ID the customer API cannot find, the site customer
        // stays unset.
        if (initialCustomerID == null) return;
        Customer customer = AscoraApp.getCustomerApi().getCustomer(initialCustomerID);
        if (customer != null) {
            siteCustomerSelected(customer);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing the menu first stops items from other menus from appearing next to the create
        // menu's save action.
        menu.clear();
        inflater.inflate(R.menu.core_create_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.save_btn) {
            attemptSave();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quotation_creation, container, false);
        // Stored before applyTranslations runs, because that method sets this label's text and
        // visibility.
        equipmentLabel = view.findViewById(R.id.equipment_label);
        TableRow siteCustomerRow = view.findViewById(R.id.site_customer_row);
        siteCustomerRow.setOnClickListener(view1 -> showSiteCustomerSelection());
        TableRow billingCustomerRow = view.findViewById(R.id.billing_customer_row);
        billingCustomerRow.setOnClickListener(view1 -> showBillingCustomerSelection());
        TableRow siteContactRow = view.findViewById(R.id.site_contact_row);
        siteContactRow.setOnClickListener(view1 -> showSiteContactSelection());
        TableRow billingContactRow = view.findViewById(R.id.billing_contact_row);
        billingContactRow.setOnClickListener(view1 -> showBillingContactSelection());

        SiteCustomerLayout = (LinearLayout) view.findViewById(R.id.create_site_customer_layout);
        BillingCustomerLayout = (LinearLayout) view.findViewById(R.id.create_billing_customer_layout);
        DescriptionLayout = (LinearLayout) view.findViewById(R.id.create_description_layout);
        DetailsLayout = (LinearLayout) view.findViewById(R.id.create_details_layout);
        BookingsLayout = (LinearLayout) view.findViewById(R.id.create_bookings_layout);
        EquipmentLayout = view.findViewById(R.id.equipment_layout);

        siteCustomerHeading = (TextView) view.findViewById(R.id.site_customer_heading);
        siteCustomerLabel = view.findViewById(R.id.site_customer_label);
        siteCustomerText = (TextView) view.findViewById(R.id.site_customer_text);
        siteContactText = (TextView) view.findViewById(R.id.site_contact_text);
        billingCustomerHeading = (TextView) view.findViewById(R.id.billing_customer_heading);
        billingCustomerLabel = view.findViewById(R.id.billing_customer_label);
        billingCustomerText = (TextView) view.findViewById(R.id.billing_customer_text);
        billingContactText = (TextView) view.findViewById(R.id.billing_contact_text);
        descriptionText = (EditText) view.findViewById(R.id.entity_description);
        jobTypeLabel = view.findViewById(R.id.job_type_label);
        jobTypeText = (TextView) view.findViewById(R.id.job_type_text);
        pricingMethodText = (TextView) view.findViewById(R.id.pricing_method_text);
        checkListText = (TextView) view.findViewById(R.id.checklist_text);
        ascDuration = (AscDuration) view.findViewById(R.id.ascDuration);
        // The duration widget needs the activity, which can be missing if the fragment is
        // detached.
        if (getActivity() != null) {
            ascDuration.setActivity(getActivity());
        }
        Button addDescPhraseBtn = (Button) view.findViewById(R.id.add_desc_phrase_btn);
        // When no common phrases exist, a toast is shown and no dialog opens. Otherwise the
        // dialog's callback inserts the chosen phrase at the cursor.
        addDescPhraseBtn.setOnClickListener(view1 -> {
            if (!AscoraApp.getMetaDataApi().doCommonPhrasesExist()) {
                Toast toast = Toast.makeText(getContext(), getString(R.string.no_phrases), Toast.LENGTH_LONG);
                toast.show();
                return;
            }
            AddPhraseDialog dialog = AddPhraseDialog.newInstance(phrase -> {
                // The text is split at the cursor, and the phrase plus one space goes in between.
                // For example, "abc" with the cursor at 1 and the phrase "xy" becomes "axy bc".
                String nStr = descriptionText.getText().toString();
                int startPos = descriptionText.getSelectionStart();
                String start = nStr.substring(0, startPos);
                String end = nStr.substring(startPos);
                nStr = start + phrase + " " + end;
                descriptionText.setText(nStr);
                // This puts the cursor just after the inserted space. In the example, 1 + 1 + 2 =
                // 4, the position before "bc".
                descriptionText.setSelection(startPos + 1 + phrase.length());
                // Keeps the field in step with the box, since typed edits are not tracked
                // otherwise.
                description = descriptionText.getText().toString();
            }, entityType);
            // Showing a dialog after the state is saved makes the FragmentManager throw an
            // IllegalStateException, so the dialog is dropped in that case.
            if (getMainActivity() == null || isStateSaved()) {
                return;
            }
            dialog.show(getMainActivity().getSupportFragmentManager(), "AddPhraseDialog");
        });
        companyText = (TextView) view.findViewById(R.id.company_text);
        nameText = (EditText) view.findViewById(R.id.name_text);
        priorityText = view.findViewById(R.id.priority_text);
        TableRow companyRow = view.findViewById(R.id.company_row);
        companyRow.setOnClickListener(view1 -> {
            // With no companies, a toast asks for them to be added, and no dialog opens.
            if (!AscoraApp.getCompanyApi().hasCompanies()) {
                if (getContext() == null || isRemoving()) {
                    return;
                }
                Toast toast = Toast.makeText(getContext(), "Please add Companies on the Portal", Toast.LENGTH_LONG);
                toast.show();
                return;
            }
            FragmentManager fragmentManager = getFragmentManager();
            // If the fragment is no longer attached, there is no manager to show the dialog, so
            // nothing happens.
            if (fragmentManager == null) return;

            List<SelectionModel> modelsList = new LinkedList<>();
            List<Company> companyList = AscoraApp.getCompanyApi().getCompanies();
            for (Company company : companyList) {
                modelsList.add(new SelectionModel(company.getCompanyID(), company.getCompanyName()));
            }
            SelectionDialogFragment dialog = SelectionDialogFragment.newInstance(new SelectionDialogFragment.DialogListListener() {
                @Override
                public boolean onListItemClick(IAscListElement selected) {
                    // If the lookup returns null, company becomes null and the text view keeps its
                    // previous name.
                    company = AscoraApp.getCompanyApi().getCompany(selected.getId());
                    if (company != null) {
                        companyText.setText(company.getTradingName());
                    }
                    return true;
                }
            }, modelsList, true, "Add Company");
            if (isRemoving()) {
                return;
            }
            dialog.show(fragmentManager, "AddPriority");
        });
        // When multi-company is off, the row is hidden, and the primary company from onCreate is
        // saved with the record.
        if (!AscoraApp.getCompanyApi().isMultiCompanyEnabled()) {
            companyRow.setVisibility(View.GONE);
        }

        TableRow priorityRow = view.findViewById(R.id.priority_row);
        priorityRow.setOnClickListener(view1 -> {
            // Works like the company row: a toast when no priorities exist, otherwise a dialog
            // whose choice is looked up by ID.
            if (!AscoraApp.getPriorityApi().hasPriorities()) {
                if (getContext() == null || isRemoving()) {
                    return;
                }
                Toast toast = Toast.makeText(getContext(), "Please add Priorities on the Portal", Toast.LENGTH_LONG);
                toast.show();
                return;
            }
            FragmentManager fragmentManager = getFragmentManager();
            if (fragmentManager == null) return;

            List<SelectionModel> modelsList = new LinkedList<>();
            List<Priority> priorityList = AscoraApp.getPriorityApi().getPriorities();
            for (Priority priority : priorityList) {
                modelsList.add(new SelectionModel(priority.getPriorityID(), priority.getName()));
            }
            SelectionDialogFragment dialog = SelectionDialogFragment.newInstance(new SelectionDialogFragment.DialogListListener() {
                @Override
                public boolean onListItemClick(IAscListElement selected) {
                    // The looked-up priority replaces the field even when it is null. The text
                    // view is updated only for a non-null result.
                    priority = AscoraApp.getPriorityApi().getPriority(selected.getId());
                    if (priority != null) {
                        priorityText.setText(priority.getName());
                    }
                    return true;
                }
            }, modelsList, true, getString(R.string.priority));
            if (getFragmentManager() == null || isRemoving()) {
                return;
            }
            dialog.show(fragmentManager, "AddPriority");
        });
        TableRow jobTypeRow = view.findViewById(R.id.job_type_row);
        jobTypeRow.setOnClickListener(view1 -> {
            FragmentManager fragmentManager = getFragmentManager();
            if (fragmentManager == null) return;

            List<SelectionModel> modelsList = new LinkedList<>();
            // Every job type from the API is listed, and the chosen ID is looked up again through
            // getJobType.
            List<JobType> jobTypes = AscoraApp.getJobTypeApi().getJobTypes();
            for (JobType jobType : jobTypes) {
                modelsList.add(new SelectionModel(jobType.getJobTypeID(), jobType.getName()));
            }
            SelectionDialogFragment dialog = SelectionDialogFragment.newInstance(new SelectionDialogFragment.DialogListListener() {
                @Override
                public boolean onListItemClick(IAscListElement selected) {
                    // Clearing the flag before the type changes makes the observer load the new
                    // type's checklist, even when a template had supplied one.
                    jobTemplateChecklistInUse = false;
                    JobType existingType = jobType.get();
                    JobType newType = AscoraApp.getJobTypeApi().getJobType(selected.getId());
                    jobType.set(newType);
                    // Re-selecting the same type does not change the field, so force the observer to run
                    if(existingType != null) {
                        if(newType != null && AscUtils.equals(existingType.getJobTypeID(), newType.getJobTypeID())) {
                            jobType.notifyChange();
                        }
                    }
                    else {
                        // When the field and the lookup are both null, set changes nothing and
                        // sends no notification. This call makes the observer run anyway, so the
                        // checklist is refreshed.
                        if(newType == null) jobType.notifyChange();
                    }
                    return true;
                }
            }, modelsList, true, getString(R.string.change_job_type, AscoraApp.getTranslationApi().getJobTypeTitle()));
            dialog.show(fragmentManager, "AddJobType");
        });
        checkListRow = view.findViewById(R.id.check_list_row);
        checkListRow.setOnClickListener(view1 -> {
            // With no checklists, a toast is shown and the dialog does not open.
            if (!AscoraApp.getCheckListApi().hasCheckLists()) {
                if (getContext() == null) {
                    return;
                }
                Toast toast = Toast.makeText(getContext(), "Please create Check Lists from the portal", Toast.LENGTH_LONG);
                toast.show();
                return;
            }
            List<CheckList> checkLists = AscoraApp.getCheckListApi().getCheckLists();
            List<SelectionModel> list = new LinkedList<>();
            list.add(new SelectionModel("", " -- None --"));
            for (CheckList checkList : checkLists) {
                list.add(new SelectionModel(checkList.getCheckListID(), checkList.getName()));
            }
            SelectionDialogFragment dialog = SelectionDialogFragment.newInstance(new SelectionDialogFragment.DialogListListener() {

                @Override
                public boolean onListItemClick(IAscListElement selected) {
                    // The looked-up checklist replaces the current one, and clearing the flag
                    // stops the template's checklist from applying.
                    checkList = AscoraApp.getCheckListApi().getCheckList(selected.getId());
                    jobTemplateChecklistInUse = false;
                    updateChecklist();
                    return true;
                }
            }, list, true, "Select Checklist");
            if (getFragmentManager() == null || isRemoving()) {
                return;
            }
            dialog.show(getFragmentManager(), "CheckListDialog");
        });
        // This hides the row at the start only when there is no template and no checklists.
        // updateChecklist decides its visibility again each time it runs.
        if (jobTemplate == null && !AscoraApp.getCheckListApi().doCheckListsExist()) {
            checkListRow.setVisibility(View.GONE);
        }
        timeWindowRow = view.findViewById(R.id.time_window_row);
        timeWindowText = (EditText) view.findViewById(R.id.time_window_text);
        bookingTypeSegment = view.findViewById(R.id.booking_type_segment);
        // Scheduled shows the time window, assignee and duration rows. Unscheduled hides them and
        // empties the user list, so no one is booked.
        bookingTypeSegment.setOnCheckedChangeListener((segmentedGroup, i) -> {
            if (i == R.id.booking_scheduled_button) {
                isUnscheduled = false;
                setDisplayForBooking(true);
            } else if (i == R.id.booking_unscheduled_button) {
                isUnscheduled = true;
                // The list is created on first use; otherwise it is cleared in place.
                if (usersForBooking == null) {
                    usersForBooking = new ArrayList<>();
                } else {
                    usersForBooking.clear();
                }
                setDisplayForBooking(false);
            }
        });
        assignedToRow = view.findViewById(R.id.assigned_to_row);
        assignedToListView = view.findViewById(R.id.assigned_to_listview);

        // The assignee list sits inside the scroll view. Stopping the parent from taking the touch
        // lets the list scroll, and returning false lets the list handle the event as usual.
        assignedToListView.setOnTouchListener((view12, motionEvent) -> {
            // Disallow the touch request for parent scroll on touch of child view
            view12.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        });
        assignedToSegment = (SegmentedControl) view.findViewById(R.id.assigned_to_segment);

        assignedToSegment.setOnCheckedChangeListener((segmentedGroup, i) -> {
            // "Me" replaces the user list with the current user only. If there is no current user,
            // the list stays empty.
            if (i == R.id.assigned_to_me) {
                if (usersForBooking == null) {
                    usersForBooking = new ArrayList<>();
                }
                usersForBooking.clear();
                User me = AscoraApp.getUserApi().getCurrentUser();
                if (me != null) {
                    usersForBooking.add(me);
                }
                assignedToListView.setVisibility(View.GONE);
                isAssignedToSelf = true;
            } else if (i == R.id.assigned_to_another) {
                assignedToListView.setVisibility(View.VISIBLE);
                isAssignedToSelf = false;
                // Choosing "another" rebuilds usersForBooking and the list's adapter from scratch,
                // so earlier choices are dropped.
                createListViewAdapter();
            }
        });

        equipmentRecyclerView = view.findViewById(R.id.equipment_recycler_view);
        equipmentRecyclerView.setHasFixedSize(false);
        if (getContext() != null) {
            // Vertical scrolling is turned off so that the recycler lays out all of its rows and
            // the outer scroll view does the scrolling.
            equipmentRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
        }
        // The fragment is passed as the adapter's OnStartDragListener, so drag handles in rows
        // reach onStartDrag.
        equipmentRecyclerAdapter = new EquipmentRecyclerAdapter(this, equipmentList, getContext());
        equipmentRecyclerView.setAdapter(equipmentRecyclerAdapter);
        // The touch helper is built on the same adapter, so moves and swipes act on equipmentList.
        EquipmentIItemTouchHelperCallback callback = new EquipmentIItemTouchHelperCallback(equipmentRecyclerAdapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(equipmentRecyclerView);

        addEquipmentBtn = (Button) view.findViewById(R.id.add_equipment_btn);
        addEquipmentBtn.setOnClickListener(view1 -> addCustomerEquipmentPressed());

        TemplateLayout = (LinearLayout) view.findViewById(R.id.template_layout);
        jobTemplateField = (TextView) view.findViewById(R.id.template_field);
        Button chooseTemplateBtn = (Button) view.findViewById(R.id.choose_template_btn);
        chooseTemplateBtn.setOnClickListener(view1 -> chooseTemplatePressed());

        scrollView = view.findViewById(R.id.create_job_scrollview);

        pricingMethodText.setOnClickListener(view1 -> showPricingMethodSelection());
        // Quotation screens use green buttons; applyTranslations applies the matching green or
        // blue to the sections.
        if (isQuotation()) {
            addDescPhraseBtn.setBackgroundResource(R.drawable.button_background_green);
            addEquipmentBtn.setBackgroundResource(R.drawable.button_background_green);
            chooseTemplateBtn.setBackgroundResource(R.drawable.button_background_green);
        }

        // Attached before populateData, so a later set of the job type, for example by a template,
        // reaches the observer.
        jobType.addOnPropertyChangedCallback(jobTypeObserver);

        // populateData runs before applyTranslations, because applyTranslations sets hints only on
        // fields that are still empty.
        populateData();
        applyTranslations();
        setTitle();

        if (getActivity() != null) {
            // The host activity is locked to portrait orientation while this form is built.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        return view;
    }

    private void getDefaultJobType() {
        // Sets the field directly. The observer runs only if it is already attached and the value
        // changes.
        jobType.set(AscoraApp.getDefaultValueApi().getDefaultJobType());
    }

    private void updateJobType(JobType jobType) {
        jobTypeText.setText(jobType.getName());
        if (isForJob()) {
            // Jobs use the type's default job description and quotations its default quotation
            // description. A blank default leaves the current description unchanged.
            if (!AscUtils.isBlank(jobType.getDefaultJobDescription())) {
                description = jobType.getDefaultJobDescription();
                descriptionText.setText(description);
            }
        } else {
            if (!AscUtils.isBlank(jobType.getDefaultQuotationDescription())) {
                description = jobType.getDefaultQuotationDescription();
                descriptionText.setText(description);
            }
        }
    }

    private void getDefaultPricingMethod() {
        pricingMethod = AscoraApp.getDefaultValueApi().getDefaultJobPricingMethod();
    }

    private void showPricingMethodSelection() {
        if (getFragmentManager() == null || isRemoving()) {
            return;
        }
        // Each pricing method becomes a list entry whose ID is its toInt value written as text, so
        // the choice can be parsed back.
        List<SelectionModel> modelsList = new LinkedList<>();
        PricingMethodEnum[] methods = PricingMethodEnum.values();
        for (PricingMethodEnum method : methods) {
            modelsList.add(new SelectionModel(String.valueOf(method.toInt()), method.toString()));
        }
        SelectionDialogFragment dialog = SelectionDialogFragment.newInstance(new SelectionDialogFragment.DialogListListener() {
            @Override
            public boolean onListItemClick(IAscListElement selected) {
                // Integer.valueOf reverses the String.valueOf(toInt) used when the list was built.
                // For example, ID "2" becomes 2 and is passed to fromInt.
                pricingMethod = PricingMethodEnum.fromInt(Integer.valueOf(selected.getId()));
                pricingMethodText.setText(pricingMethod.toString());
                return true;
            }
        }, modelsList, true, getString(R.string.pricing));
        dialog.show(getFragmentManager(), "ChangePricingMethod");
    }

    private void chooseTemplatePressed() {
        // Only on-demand templates are listed. With none, a toast is shown and no dialog opens.
        List<JobTemplate> templates = AscoraApp.getJobTemplateApi().getAllOnDemandTemplates();
        if (templates.size() == 0) {
            if (getContext() == null || isRemoving()) {
                return;
            }
            Toast toast = Toast.makeText(getContext(), "Please add a Template on the portal", Toast.LENGTH_LONG);
            toast.show();
            return;
        }
        LinkedList<SelectionModel> list = new LinkedList<>();
        for (JobTemplate template : templates) {
            list.add(new SelectionModel(template.getJobTemplateID(), template.getName()));
        }
        // "-1" is the marker ID for "no template" and is placed at the top of the list.
        list.addFirst(new SelectionModel("-1", " - No Template - "));
        SelectionDialogFragment dialog = SelectionDialogFragment.newInstance(new SelectionDialogFragment.DialogListListener() {
            @Override
            public boolean onListItemClick(IAscListElement selected) {
                if (AscUtils.equals("-1", selected.getId())) {
                    // Removing the template also stops its checklist from applying.
                    // setupForTemplate then redraws the form from the remaining fields.
                    jobTemplate = null;
                    jobTemplateChecklistInUse = false;
                } else {
                    jobTemplate = AscoraApp.getJobTemplateApi().getJobTemplate(selected.getId());
                }
                setupForTemplate();
                return true;
            }
        }, list, true, "Select Template");
        if (getFragmentManager() == null || isRemoving()) {
            return;
        }
        dialog.show(getFragmentManager(), "Select Template Dialog");
    }

    private void setupForTemplate() {
        // With no template, only the flag is cleared and the form redrawn. The description, type
        // and pricing set by an earlier template are kept.
        if (jobTemplate == null) {
            jobTemplateChecklistInUse = false;
            populateData();
            return;
        }
        // Set before the type changes, so the observer that runs on the set below leaves the
        // current checklist alone.
        jobTemplateChecklistInUse = true;
        description = jobTemplate.getSummary();
        descriptionText.setText(description);
        // If this set changes the field's value, the observer runs. It fills the description from
        // the type's default when that default is not blank, replacing the summary set just above.
        jobType.set(AscoraApp.getJobTypeApi().getJobType(jobTemplate.getTypeID()));
        JobType type = jobType.get();
        // A missing type, or one whose archived flag is null or true, is replaced by the default
        // job type.
        if (type == null || type.getArchived() == null || type.getArchived()) {
            jobType.set(AscoraApp.getDefaultValueApi().getDefaultJobType());
        }
        pricingMethod = PricingMethodEnum.fromInt(jobTemplate.getPricingMethod());
        pricingMethodText.setText(pricingMethod.toString());
        // The template's priority is looked up by ID and replaces the current one.
        priority = AscoraApp.getPriorityApi().getPriority(jobTemplate.getPriorityID());
        populateData();
    }

    private void addCustomerEquipmentPressed() {
        // If no site customer is set, it is loaded from the customer argument.
        if (siteCustomer == null && initialCustomerID != null) {
            siteCustomer = AscoraApp.getCustomerApi().getCustomer(initialCustomerID);
        }
        if (siteCustomer != null) {
            // The equipment chosen on the customer equipment screen is appended to the shared
            // list, and the adapter is told to redraw.
            AddEquipmentFragment.Listener listener = chosenEquipments -> {
                if (equipmentList != null) {
                    equipmentList.addAll(chosenEquipments);
                }
                if (equipmentRecyclerAdapter != null) {
                    equipmentRecyclerAdapter.notifyDataSetChanged();
                }
            };
            // The IDs of equipment already added are sent under "LIST", next to the customer ID,
            // with a null job ID.
            ArrayList<String> toExclude = new ArrayList<>();
            for (Equipment e : equipmentList) {
                toExclude.add(e.getEquipmentID());
            }
            Bundle args = new Bundle();
            args.putString("CUSTOMER_ID", siteCustomer.getCustomerID());
            args.putString("JOB_ID", null);
            args.putStringArrayList("LIST", toExclude);
            if (getMainActivity() == null) return;
            getMainActivity().showCustomerEquipment(args, listener);
        } else {
            // With no site customer, a toast asks for one, unless the fragment has no context or
            // is being removed.
            if (getContext() == null || isRemoving()) return;
            Toast toast = Toast.makeText(getContext(), "Please select a " + AscoraApp.getTranslationApi().getSiteCustomerTitle(), Toast.LENGTH_LONG);
            toast.show();
            return;
        }
    }

    private void setTitle() {
        if (getMainActivity() == null || getMainActivity().getSupportActionBar() == null) {
            return;
        }
        // Any entity type other than JOB or QUOTATION leaves the title as "Create New " alone.
        String title = "Create New ";
        if (entityType == EntityType.JOB) {
            title += AscoraApp.getTranslationApi().getJobSingle();
        } else if (entityType == EntityType.QUOTATION) {
            title += AscoraApp.getTranslationApi().getQuoteSingle();
        }
        getMainActivity().getSupportActionBar().setTitle(title);
    }


    private void createListViewAdapter() {

        List<User> users = AscoraApp.getUserApi().getFilterUserList();

        UserSelectionAdapter adapter = new UserSelectionAdapter(getMainActivity(), users);
        // A new list replaces the old one, preselected with every listed user whose ID matches the
        // assignee argument. The same list object is given to the adapter as its selection.
        usersForBooking = new ArrayList<>();
        if (initialUserID != null) {
            for (User user : users) {
                if (AscUtils.equals(user.getId(), initialUserID)) {
                    usersForBooking.add(user);
                }
            }
        }
        adapter.setSelected(usersForBooking);
        assignedToListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    private TextView equipmentLabel;

    private void applyTranslations() {

        TranslationApi api = AscoraApp.getTranslationApi();

        // The equipment texts come from the translation API, so the terms match the rest of the
        // app.
        equipmentLabel.setText(AscoraApp.getTranslationApi().getEquipmentPlural());
        addEquipmentBtn.setText(String.format("Add %s", AscoraApp.getTranslationApi().getEquipmentSingle()));

        siteCustomerHeading.setText(api.getSiteCustomerTitle());
        siteCustomerLabel.setText(api.getCustomerSingle());

        // The hint is set only while nothing is selected, because a selected name is already in
        // the text.
        if(siteCustomer == null){
            siteCustomerText.setHint("Tap to select a " + api.getSiteCustomerTitle());
        }

        billingCustomerHeading.setText(api.getBillingCustomerTitle());
        billingCustomerLabel.setText(api.getCustomerSingle());
        if(billingCustomer == null){
            billingCustomerText.setHint("Tap to select a " + api.getBillingCustomerTitle());
        }

        jobTypeLabel.setText(api.getJobTypeTitle());
        JobType type = jobType.get();
        if(type == null){
            jobTypeText.setHint("Tap to select a " + api.getJobTypeTitle());
        }

        // Jobs use blue sections and every other entity type uses green; onCreateView colours the
        // buttons to match.
        if (entityType == EntityType.JOB) {
            SiteCustomerLayout.setBackgroundResource(R.color.blue);
            BillingCustomerLayout.setBackgroundResource(R.color.blue);
            DescriptionLayout.setBackgroundResource(R.color.blue);
            DetailsLayout.setBackgroundResource(R.color.blue);
            BookingsLayout.setBackgroundResource(R.color.blue);
            EquipmentLayout.setBackgroundResource(R.color.blue);
            TemplateLayout.setBackgroundResource(R.color.blue);
        } else {
            SiteCustomerLayout.setBackgroundResource(R.color.green);
            BillingCustomerLayout.setBackgroundResource(R.color.green);
            DescriptionLayout.setBackgroundResource(R.color.green);
            DetailsLayout.setBackgroundResource(R.color.green);
            BookingsLayout.setBackgroundResource(R.color.green);
            EquipmentLayout.setBackgroundResource(R.color.green);
            TemplateLayout.setBackgroundResource(R.color.green);
        }

        User currentUser = AscoraApp.getUserApi().getCurrentUser();
        // The equipment label, section and list are shown only if a current user exists and
        // canSeeEquipment returns true.
        boolean showEquipment = currentUser != null && currentUser.canSeeEquipment();
        equipmentLabel.setVisibility(showEquipment ? View.VISIBLE : View.GONE);
        EquipmentLayout.setVisibility(showEquipment ? View.VISIBLE : View.GONE);
        equipmentRecyclerView.setVisibility(showEquipment ? View.VISIBLE : View.GONE);
    }

    private void setDisplayForBooking(boolean scheduled) {
        // Shows or hides the time window, assignee and duration rows together.
        if(scheduled) {
            timeWindowRow.setVisibility(View.VISIBLE);
            assignedToRow.setVisibility(View.VISIBLE);
            ascDuration.setVisibility(View.VISIBLE);
        }
        else {
            timeWindowRow.setVisibility(View.GONE);
            assignedToRow.setVisibility(View.GONE);
            ascDuration.setVisibility(View.GONE);
        }
    }

    private void populateData() {

        // Null fields are skipped, so any text already in those views stays. The job type is the
        // exception: its text is cleared when the type is null.
        if (siteCustomer != null) {
            siteCustomerText.setText(siteCustomer.getCustomerName());
        }
        if (siteContact != null) {
            siteContactText.setText(siteContact.getFullName());
        }
        if (billingCustomer != null) {
            billingCustomerText.setText(billingCustomer.getCustomerName());
        }
        if (billingContact != null) {
            billingContactText.setText(billingContact.getFullName());
        }
        JobType type = jobType.get();
        if (type != null) {
            jobTypeText.setText(type.getName());
        } else {
            jobTypeText.setText(null);
        }

        // Checks the segments that match the stored flags, so the controls agree with the fields
        // after a redraw.
        bookingTypeSegment.check(isUnscheduled ? R.id.booking_unscheduled_button : R.id.booking_scheduled_button);
        assignedToSegment.check(isAssignedToSelf ? R.id.assigned_to_me : R.id.assigned_to_another);

        if (priority != null) {
            priorityText.setText(priority.getName());
        }
        if (company != null) {
            companyText.setText(company.getTradingName());
        }

        // The widget starts from the stored dates and reports later time choices to
        // timeSelectionCallback.
        ascDuration.setStartDate(bookingStartDate);
        ascDuration.setEndDate(bookingEndDate);
        ascDuration.setTextColor(R.color.accent);
        ascDuration.setHeaderTextColor(R.color.accent);
        ascDuration.setHeadersBold(true);
        ascDuration.setEndDateVisible(true);
        // Limits the duration widget to at most 24 hours.
        ascDuration.setMaxHours(24);
        ascDuration.setTimeSelectionCallback(timeSelectionCallback);

        jobTemplateField.setText(jobTemplate == null ? " - No Template Selected - " : jobTemplate.getName());
        // Because this runs on every populateData call, choosing or removing a template replaces
        // whatever was typed in the name box.
        nameText.setText(jobTemplate == null ? "" : jobTemplate.getName());
        updateChecklist();

        // A null pricing method clears the text view; saving fills in the default.
        pricingMethodText.setText(pricingMethod != null ? pricingMethod.toString() : null);

    }

    private TimeSelectionCallback timeSelectionCallback = new TimeSelectionCallback() {
        @Override
        public void onDateSelected(Date date_) {
            // A newly picked start moves the end to one hour later and pushes both dates back to
            // the widget. For example, a 09:30 start gives a 10:30 end.
            bookingStartDate = date_;
            Calendar cal = Calendar.getInstance();
            cal.setTime(bookingStartDate);
            cal.add(Calendar.HOUR_OF_DAY, +1);
            bookingEndDate = cal.getTime();
            ascDuration.setStartDate(bookingStartDate);
            ascDuration.setEndDate(bookingEndDate);
        }
    };

    private Observable.OnPropertyChangedCallback jobTypeObserver = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable observable, int i) {
            // The flag guards only the checklist. The description default below is applied
            // whatever the flag is.
            if (!jobTemplateChecklistInUse) {
                // The checklist is looked up for the new type and the entity type, so jobs and
                // quotations can get different checklists.
                checkList = AscoraApp.getCheckListApi().getCheckListForJobType(jobType.get(), entityType);
                updateChecklist();
            }
            JobType jobType_ = jobType.get();
            if (jobType_ != null) {
                updateJobType(jobType_);
            }
        }
    };

    final void updateChecklist() {
        // While a template's checklist applies, the row is always shown with a fixed label, and
        // the stored checkList is not displayed.
        if (jobTemplateChecklistInUse) {
            checkListText.setText(getString(R.string.template_checklist_in_use));
            checkListRow.setVisibility(View.VISIBLE);
        } else {
            // Otherwise the row is shown only when checklists exist, and it shows the selected
            // checklist's name or nothing.
            if (!AscoraApp.getCheckListApi().doCheckListsExist()) {
                checkListRow.setVisibility(View.GONE);
            } else {
                checkListRow.setVisibility(View.VISIBLE);
            }
            if (checkList != null) {
                checkListText.setText(checkList.getName());
            } else {
                checkListText.setText(null);
            }
        }
    }

    private MainActivity getMainActivity() {
        // The cast assumes the host is a MainActivity; any other host throws ClassCastException. A
        // detached fragment gives null.
        return ((MainActivity) getActivity());
    }

    private void showSiteCustomerSelection() {
        if (getMainActivity() == null) {
            return;
        }
        // The callback carries this fragment's uuid. A cancelled selection changes nothing.
        getMainActivity().showCustomerSelection(new CustomerSelectionCallback() {
            @Override
            public void ItemSelected(Customer item) {
                siteCustomerSelected(item);
            }

            @Override
            public void SelectionCancelled() {
            }
        }.setCallbackLocation(uuid));
    }

    private void showSiteContactSelection() {
        // A contact can only be chosen after a site customer, because the list is limited to that
        // customer's contacts.
        if (siteCustomer == null) {
            Toast.makeText(getMainActivity(), "Please select a " + AscoraApp.getTranslationApi().getSiteCustomerTitle() + " first", Toast.LENGTH_SHORT).show();
            return;
        }
        if (getMainActivity() == null) {
            return;
        }
        // The contact list is limited to the site customer's contacts. A null contact from the
        // callback is ignored by siteContactSelected.
        getMainActivity().showContactSelection(siteCustomer.getCustomerID(), new ContactSelectionCallback() {
            @Override
            public void ItemSelected(CustomerContact item) {
                siteContactSelected(item);
            }
        });
    }

    private void showBillingContactSelection() {
        if (billingCustomer == null) {
            Toast.makeText(getMainActivity(), "Please select a " + AscoraApp.getTranslationApi().getBillingCustomerTitle() + " first", Toast.LENGTH_SHORT).show();
            return;
        }
        if (getMainActivity() == null) {
            return;
        }
        getMainActivity().showContactSelection(billingCustomer.getCustomerID(), new ContactSelectionCallback() {
            @Override
            public void ItemSelected(CustomerContact item) {
                billingContactSelected(item);
            }
        });
    }

    private void showBillingCustomerSelection() {
        if (getMainActivity() == null) return;

        getMainActivity().showCustomerSelection(new CustomerSelectionCallback() {
            @Override
            public void ItemSelected(Customer item) {
                billingCustomerSelected(item);
            }

            @Override
            public void SelectionCancelled() {
            }
        }.setCallbackLocation(uuid));
    }

    private void siteCustomerSelected(Customer item) {
        siteCustomer = item;
        // The site contact is reset to the new customer's default contact.
        siteContact = AscoraApp.getCustomerContactApi().getDefaultContact(siteCustomer.getCustomerID());
        // There are three cases. A linked billing ID that is found becomes the billing customer. A
        // linked ID that is not found falls back to the site customer and site contact. No linked
        // ID uses the site customer with its own default contact.
        if (!AscUtils.isEmpty(item.getBillingCustomerID())) {
            billingCustomer = AscoraApp.getCustomerApi().getCustomer(item.getBillingCustomerID());
            if (billingCustomer == null) {
                billingCustomer = siteCustomer;
                billingContact = siteContact;
            }
        } else {
            billingCustomer = siteCustomer;
            billingContact = AscoraApp.getCustomerContactApi().getDefaultContact(billingCustomer.getCustomerID());
        }
    }

    private void siteContactSelected(CustomerContact contact) {
        if (contact == null) {
            return;
        }
        siteContact = contact;
    }

    private void billingContactSelected(CustomerContact contact) {
        if (contact == null) {
            return;
        }
        billingContact = contact;
    }

    private void billingCustomerSelected(Customer customer) {
        // Choosing the current billing customer again returns early, so a contact the user picked
        // is kept.
        if (billingCustomer != null && customer != null && customer.getCustomerID().equals(billingCustomer.getCustomerID())) {
            return;
        }
        billingCustomer = customer;
        // A null customer clears the billing customer but leaves the billing contact as it was.
        if (billingCustomer != null) {
            billingContact = AscoraApp.getCustomerContactApi().getDefaultContact(billingCustomer.getCustomerID());
        }
    }

    private void attemptSave() {
        // If validation fails, nothing is created; isValidRecord has already flagged the field and
        // shown a toast.
        if (!isValidRecord()) return;
        // Read from the box here because typed edits do not update the field while the user types.
        description = descriptionText.getText().toString();
        ScheduleItem scheduleItem = mapDataToTransferObject();
        if (entityType == EntityType.QUOTATION) {
            Quotation quotation = AscoraApp.getQuotationCreationApi().createQuotation(scheduleItem);
            // A null result means no number could be allocated. The form stays open so the user
            // can try again.
            if (quotation == null) {
                Toast.makeText(getMainActivity(), "Unable to Allocate Number\nPlease try again shortly", Toast.LENGTH_LONG).show();
                return;
            }
            MainActivity mainActivity = getMainActivity();
            if (getFragmentManager() != null && mainActivity != null) {
                // This form is removed from the back stack before the details screen opens, so
                // going back does not return to it.
                getParentFragmentManager().popBackStackImmediate();
                // The quotation details screen opens without the calendar, at the quotation's next
                // booking.
                String bookingID = AscoraApp.getBookingApi().getNextBookingIDForQuotation(quotation.getQuotationID());
                boolean showCalendar = false;
                mainActivity.showQuotationDetails(quotation.getQuotationID(), showCalendar, bookingID);
            }
            // A data sync starts after any successful creation, even if no details screen could be
            // shown.
            syncData();
        } else {
            Job job = AscoraApp.getJobCreationApi().createJob(scheduleItem);
            if (job == null) {
                Toast.makeText(getMainActivity(), "Unable to Allocate Number\nPlease try again shortly", Toast.LENGTH_LONG).show();
                return;
            }
            MainActivity mainActivity = getMainActivity();
            if (mainActivity != null) {
                getParentFragmentManager().popBackStackImmediate();
                String bookingID = AscoraApp.getBookingApi().getNextBookingForJob(job.getJobID());
                // The job details screen opens only when the new job has a booking ID. Otherwise
                // the user just returns to the previous screen.
                if (!AscUtils.isEmpty(bookingID)) {
                    mainActivity.showJobDetails(bookingID, false);
                }
            }
            syncData();
        }

    }

    private void syncData() {
        AscoraApp.getConnectionApi().startSyncData();
    }

    private ScheduleItem mapDataToTransferObject() {
        ScheduleItem scheduleItem = new ScheduleItem();
        scheduleItem.setSiteCustomer(siteCustomer);
        scheduleItem.setBillingCustomer(billingCustomer);
        scheduleItem.setSiteContact(siteContact);
        scheduleItem.setBillingContact(billingContact);
        scheduleItem.setJobType(jobType.get());
        scheduleItem.setDescription(description);
        scheduleItem.setCheckList(checkList);
        scheduleItem.setJobTemplateCheckListInUse(jobTemplateChecklistInUse);
        scheduleItem.setIsUnscheduled(isUnscheduled);
        scheduleItem.setTimeWindow(timeWindowText.getText().toString());
        // The widget's own dates are set after the stored fields, so those are the dates the item
        // ends up holding.
        scheduleItem.setStartTime(bookingStartDate);
        scheduleItem.setEndTime(bookingEndDate);
        scheduleItem.setStartTime(this.ascDuration.getStartDate());
        scheduleItem.setEndTime(this.ascDuration.getEndDate());
        scheduleItem.setName(nameText.getText().toString());
        scheduleItem.setCompany(company);
        scheduleItem.setPriority(priority);
        // Passed as is. Depending on which segment listeners ran, this list may be empty, hold one
        // user or hold several.
        scheduleItem.setBookingsFor(usersForBooking);
        scheduleItem.setChosenEquipments(equipmentList);
        // A pricing method that is still null is replaced by the app default before saving.
        if (pricingMethod == null) {
            pricingMethod = AscoraApp.getDefaultValueApi().getDefaultJobPricingMethod();
        }
        scheduleItem.setPricingMethod(pricingMethod);
        scheduleItem.setJobTemplate(jobTemplate);
        return scheduleItem;
    }

    private void focusOnView(View view) {
        // Posting waits until layout has run, so getTop gives the view's current position when the
        // scroll happens.
        view.post(() -> {
            if (scrollView != null) {
                scrollView.scrollTo(0, view.getTop());
            }
        });
    }

    private void clearAllErrors() {
        siteCustomerText.setError(null);
        billingCustomerText.setError(null);
        jobTypeText.setError(null);
        descriptionText.setError(null);
    }

    private boolean isValidRecord() {
        // Old markers are cleared first, so only the field that fails this time is flagged.
        clearAllErrors();
        // The checks run in order: site customer, billing customer, then job type. Only the first
        // failure is scrolled to and reported.
        if (siteCustomer == null) {
            focusOnView(SiteCustomerLayout);
            // An empty message still shows the field's error icon, and the toast gives the
            // explanation.
            siteCustomerText.setError("");
            Toast.makeText(getMainActivity(), String.format("Please specify a %s", AscoraApp.getTranslationApi().getSiteCustomerTitle()), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (billingCustomer == null) {
            focusOnView(BillingCustomerLayout);
            billingCustomerText.setError("");
            Toast.makeText(getMainActivity(), String.format("Please specify a %s", AscoraApp.getTranslationApi().getBillingCustomerTitle()), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (jobType.get() == null) {
            focusOnView(DetailsLayout);
            jobTypeText.requestFocus();
            jobTypeText.setError("");
            Toast.makeText(getMainActivity(), String.format("Please specify a %s", AscoraApp.getTranslationApi().getJobTypeTitle()), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private boolean isQuotation() {
        return entityType == EntityType.QUOTATION;
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Rows call this through the listener passed to the adapter. The touch helper then drags
        // the row, and the callback reorders the list.
        mItemTouchHelper.startDrag(viewHolder);
    }
}
