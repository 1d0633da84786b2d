/*
 * Hosts the main screen after login: a navigation drawer, a toolbar menu and one content
 * container, R.id.content, whose fragment is swapped by the show, create and hide methods that the
 * screens call back into. onCreate sends the user to login when no user id is cached; otherwise it
 * builds the drawer from the user's permissions, fixes the orientation by device class, restarts
 * sync and opens the schedule list. Most drawer screens empty the back stack before replacing the
 * content, while detail screens are pushed onto it, and updateTopMenu derives the navigation icon
 * and the sync and upload items from that stack and from connection and attachment state.
 * Check-in, travel and break actions write through the app's APIs, some only after a sync
 * finishes, with RxJava subscriptions held in compositeDisposable until onStop clears them. An
 * entity repair flow runs two injected use cases and reports its progress in one shared dialog.
 */
package com.selbeto.ascora;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.selbeto.ascora._usecase.EntityRequiresRepairUseCase;
import com.selbeto.ascora._usecase.RepairEntityUseCase;
import com.selbeto.ascora.api.ConnectionApi;
import com.selbeto.ascora.api.log.LogType;
import com.selbeto.ascora.ascobjects.AddressDetails;
import com.selbeto.ascora.ascobjects.AddressFragment;
import com.selbeto.ascora.ascobjects.CopyEntityFragment;
import com.selbeto.ascora.ascobjects.EventType;
import com.selbeto.ascora.ascobjects.IAscSupply;
import com.selbeto.ascora.ascobjects.OnCompleteListener;
import com.selbeto.ascora.ascobjects.OnItemSelected;
import com.selbeto.ascora.ascobjects.PreSyncCallback;
import com.selbeto.ascora.ascobjects.SnackHelper;
import com.selbeto.ascora.ascobjects.SupplyType;
import com.selbeto.ascora.ascobjects.logger.AscLog;
import com.selbeto.ascora.ascobjects.searchIAscBookingFragment.SearchFilterFragment;
import com.selbeto.ascora.ascobjects.searchIAscBookingFragment.SearchFilterType;
import com.selbeto.ascora.barcodeScanning.BarcodeScanner;
import com.selbeto.ascora.calendar.CalendarDialogFragment;
import com.selbeto.ascora.calendar.CalendarFragment;
import com.selbeto.ascora.components.AscAlertDialog;
import com.selbeto.ascora.customers.ContactListFragment;
import com.selbeto.ascora.customers.CustomersFragment;
import com.selbeto.ascora.customers.pagerFragment.CustomerDetailPagerFragment;
import com.selbeto.ascora.customforms.CompletedFormFragment;
import com.selbeto.ascora.db_helpers.EntityType;
import com.selbeto.ascora.db_helpers.MenuItemEnum;
import com.selbeto.ascora.db_helpers.TimesheetEntryTypeEnum;
import com.selbeto.ascora.db_helpers.UUIDGenerator;
import com.selbeto.ascora.emailAttachments.EmailAttachmentFragment;
import com.selbeto.ascora.entityOwner.EntityOwnerType;
import com.selbeto.ascora.equipment.EquipmentDetailsPagerFragment;
import com.selbeto.ascora.invoices.InvoiceDetailHorizontalFragment;
import com.selbeto.ascora.invoices.InvoicePagerFragment;
import com.selbeto.ascora.invoices.PaymentsFragment;
import com.selbeto.ascora.invoices.details.pagerFragment.InvoiceDetailsPagerFragment;
import com.selbeto.ascora.jobs.FilterFragment;
import com.selbeto.ascora.jobs.JobDetailHorizontalFragment;
import com.selbeto.ascora.jobs.JobPageEnum;
import com.selbeto.ascora.jobs.JobsFragment;
import com.selbeto.ascora.jobs.details.pagerFragment.JobDetailPagerFragment2;
import com.selbeto.ascora.jobs.equipment.AddEquipmentFragment;
import com.selbeto.ascora.jobs.invoices.InvoiceListFragment;
import com.selbeto.ascora.jobs.notes.NotesFragment;
import com.selbeto.ascora.jobs.summary.SignatureActivity;
import com.selbeto.ascora.kits.KitDetailPagerFragment;
import com.selbeto.ascora.kits.KitsFragment;
import com.selbeto.ascora.login.LoginActivity;
import com.selbeto.ascora.map.MapsFragment;
import com.selbeto.ascora.purchaseorders.PurchaseOrderDetailsFragment;
import com.selbeto.ascora.purchaseorders.PurchaseOrderPagerFragment;
import com.selbeto.ascora.quotations.ConvertQuotationFragment;
import com.selbeto.ascora.quotations.QuotationFilterFragment;
import com.selbeto.ascora.quotations.QuotationPagerFragment;
import com.selbeto.ascora.quotations.details.QuotationCreationFragment;
import com.selbeto.ascora.quotations.details.QuotationDetailHorizontalFragment;
import com.selbeto.ascora.quotations.details.pagerFragment.QuotationDetailPagerFragment;
import com.selbeto.ascora.scheduler.view.SchedulerFragment;
import com.selbeto.ascora.schedulerSort.SortFragment;
import com.selbeto.ascora.settings.SettingFragment;
import com.selbeto.ascora.suppliers.SuppliersFragment;
import com.selbeto.ascora.suppliers.supplierViewPagerFragment.SupplierViewPagerFragment;
import com.selbeto.ascora.supply.SuppliesFragment;
import com.selbeto.ascora.supply.details.SupplyDetailPagerFragment;
import com.selbeto.ascora.teamCheckIn.TeamCheckInFragment;
import com.selbeto.ascora.timesheet.TimesheetFragment;
import com.selbeto.ascora.utils.ApiAddress;
import com.selbeto.ascora.utils.AscUtils;
import com.selbeto.ascora.utils.BaseScheduleProvider;
import com.db.entities.CompletedForm;
import com.db.entities.InvoiceKit;
import com.db.entities.InvoiceSupply;
import com.db.entities.Job;
import com.db.entities.JobKitSupply;
import com.db.entities.JobSupply;
import com.db.entities.Kit;
import com.db.entities.KitSupply;
import com.db.entities.QuotationKitSupply;
import com.db.entities.QuotationSupply;
import com.db.entities.Supply;
import com.db.entities.TimeSheetEntry;
import com.db.entities.User;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.SupportMapFragment;

import dagger.hilt.android.AndroidEntryPoint;
import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;

@AndroidEntryPoint
public class MainActivity extends Hilt_MainActivity implements AdapterView.OnItemClickListener {

    /**
     * Supplies the io and main schedulers for the repair chain; the pre-check-in syncs use
     * Schedulers.io and AndroidSchedulers directly instead.
     */
    @Inject
    BaseScheduleProvider baseScheduleProvider;
    /**
     * Called on the io scheduler to decide whether repairEntity runs at all or the repair
     * completes straight away.
     */
    @Inject
    EntityRequiresRepairUseCase entityRequiresRepairUseCase;

    /**
     * Emits RepairState values over time that repairEntity turns into dialog text, log lines and,
     * for terminal states, completion.
     */
    @Inject
    RepairEntityUseCase repairEntityUseCase;

    /**
     * Links the toolbar's navigation button to the drawer. It stays null when onCreate returns
     * early for a logged-out user, which is why onPostCreate, onConfigurationChanged and
     * onOptionsItemSelected test it before use.
     */
    private ActionBarDrawerToggle drawerToggle;
    private Toolbar toolbar;

    /**
     * Null under the same early-return case as drawerToggle, since it is only looked up after the
     * login check passes.
     */
    private DrawerLayout drawerLayout;
    private ListView drawerList;
    /**
     * Set in onCreateOptionsMenu; until then updateTopMenu returns without touching any item.
     */
    private Menu mainMenu;

    /**
     * Replaced wholesale by each initDrawerLayout call; onItemClick reads entries from whichever
     * adapter is current at click time.
     */
    private MenuListAdapter adapter;
    /**
     * Set false by userLoggedInCheck; showToastForShareIfRequired shows the share hint only while
     * this stays true.
     */
    private boolean showShareToast = true;
    /**
     * Action view of the upload menu item, inflated once and then reused by every
     * updateUploadAttachNumber call, so an animation started on its image is still found by the
     * next refresh.
     */
    private View iconLayout;
    /**
     * The progress bar shown by showLoader and hidden by hideLoader; null if the layout was never
     * set.
     */
    private ProgressBar loader;
    /**
     * False from onBackPressed until the menu rebuild it posts has run; the back arrow's click
     * listener ignores taps in that window, so a second quick tap does not pop another screen.
     */
    private boolean buttonsReady = true;
    private boolean showScheduler = true;

    /**
     * Created on the first showRepairMessage call and reused for every later repair message; only
     * its title, message and Close button visibility change.
     */
    private AlertDialog repairDialog = null;
    /**
     * Serves as the monitor object that showRepairMessage synchronizes on while it creates or
     * updates repairDialog.
     */
    private final AtomicInteger repairSyncLock = new AtomicInteger(1);

    /**
     * Holds the repair subscriptions and the pre-check-in sync subscriptions; onStop clears it,
     * which disposes any still running so their completion actions never run.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so Hilt fields are already injected; when no user is cached
        // the activity is already finishing and every step below, including setting the layout, is
        // skipped.
        boolean isLogged = userLoggedInCheck();
        if (!isLogged)
            return;
        // Runs before any view work; the upgrade record is cleared afterwards, so a later launch
        // does not log the same upgrade again.
        logDatabaseUpgrade();
        setContentView(R.layout.activity_main);
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerList = findViewById(R.id.drawer_list);
        loader = findViewById(R.id.loader);

        toolbar = findViewById(R.id.toolbar);
        // getSupportActionBar on the next line relies on this call having installed the toolbar as
        // the action bar.
        setSupportActionBar(toolbar);

        getSupportActionBar().setHomeButtonEnabled(true);
        // The two string arguments are the accessibility descriptions for opening and closing the
        // drawer. The subclass forwards slide progress to the UI event API only while a drawer is
        // opening, and reports completion whenever it settles open or closed.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name) {
            // True while the drawer is closed or on its way open; it becomes false once fully open
            // and true again once fully closed, so slide events during closing are not forwarded.
            private final AtomicBoolean isOpeningDrawer = new AtomicBoolean(true);

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // Example: the user drags the drawer open, each slide step is forwarded; after
                // onDrawerOpened sets the flag false, dragging it shut forwards nothing until
                // onDrawerClosed resets it.
                if (isOpeningDrawer.get())
                    AscoraApp.getUiEventApi().onDrawerSlide(adapter, getApplicationContext());
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // Reset before the posted work so the very next drag, which can only be an opening
                // one, is forwarded again.
                isOpeningDrawer.set(true);
                // Posted to a later main-loop turn, so the menu refresh and completion event run
                // after the toggle's own close handling in super has finished.
                new Handler().post(() -> {
                    updateTopMenu();
                    AscoraApp.getUiEventApi().drawerSlideComplete();
                });
            }

            /**
             * Called when a drawer has settled in a completely open state.
             * The drawer is interactive at this point.
             *
             * @param drawerView Drawer view that is now open
             */
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Lowered here so the slide events of the coming close are not forwarded to the UI
                // event API.
                isOpeningDrawer.set(false);
                // Same deferred refresh and completion event as on close, queued behind the
                // toggle's own open handling.
                new Handler().post(() -> {
                    updateTopMenu();
                    AscoraApp.getUiEventApi().drawerSlideComplete();
                });
            }
        };

        // The toggle only receives drawer events, and therefore only drives the callbacks above,
        // once it is registered here.
        drawerLayout.addDrawerListener(drawerToggle);
        // Initialises the Maps SDK with the application context before any map fragment is shown.
        initMapClient();
        // Needs drawerList, found above, to attach the freshly built adapter and click listener.
        initDrawerLayout();

        // Phones are locked to portrait and other devices to landscape; isPhone also decides
        // between pager and horizontal detail fragments in the show methods below.
        setRequestedOrientation(isPhone() ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Stores the screen diagonal in SCREEN_INCHES for use elsewhere in the app.
        setScreenInches();
        AscoraApp.getConnectionApi().restartSync();
        // Opens the jobs list in schedule mode as the first screen; showJobs returns without
        // effect if state has already been saved.
        showJobs(MenuItemEnum.Schedule);
        // Runs last so the hint appears over the first screen; it is shown only for share intents.
        showToastForShareIfRequired();

    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Each non-null fragment that getActiveFragments returns is cast to ASCFragment, so that
        // list must hold only ASCFragment instances for the result to be forwarded.
        super.onActivityResult(requestCode, resultCode, data);
        List<Fragment> fragments = getActiveFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                ((ASCFragment) fragment).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Sends the user to LoginActivity when no user id is stored, carries any share or auto
     * check-in data over and closes this activity. It also suppresses the share toast and raises
     * the one-shot flag that skips the sync onStop would otherwise start.
     */
    private boolean userLoggedInCheck() {
        // When AscUtils.isEmpty reports the cached id as empty, the user is treated as logged out.
        String userID = AscoraApp.getCachedUserId();
        if (AscUtils.isEmpty(userID)) {
            // Cleared so that no share hint is attempted for an activity that is about to close.
            showShareToast = false;
            Intent intent = new Intent(this, LoginActivity.class);
            // Share data and the auto check-in job id travel on to LoginActivity in the new
            // intent; a null launch intent skips the copy.
            if (this.getIntent() != null) {
                copySharedData(intent, this.getIntent());
                copyAutoCheckInData(intent, this.getIntent());
            }
            // One-shot flag: the next onStop sees it, skips startSyncData and resets it to false.
            AscoraApp.setDontSyncOnNextClose(true);
            // Finishes any activity this one started for a result with request code 1 before
            // leaving.
            finishActivity(1);
            startActivity(intent);
            // The activity closes and the false result makes onCreate return before any layout or
            // sync work.
            finish();
            return false;
        }

        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Relaunches the activity when the intent is a share not yet repeated, or carries an auto
        // check-in job id. repeat defaults to true, so a share without that extra passes;
        // copySharedData marks the copy with repeat false. The auto check-in branch relaunches
        // whatever repeat holds.
        if ((AscoraApp.getLoginApi().isShareIntent(intent) && intent.getBooleanExtra("repeat", true)) || intent.getStringExtra(String.valueOf(AscUtils.AUTO_CHECK_IN_OUT_JOB_ID)) != null) {
            Intent newIntent = new Intent(this, MainActivity.class);
            // copySharedData copies every extra, so the auto check-in job id also reaches the
            // relaunched activity.
            copySharedData(newIntent, intent);
            finishActivity(1);
            // The copy carries NEW_TASK and CLEAR_TASK, so it starts in a fresh task rather than
            // returning here.
            startActivity(newIntent);
        }
        super.onNewIntent(intent);
    }

    private void copyAutoCheckInData(Intent toIntent, Intent fromIntent) {
        // The key is the string form of AUTO_CHECK_IN_OUT_JOB_ID, matching how onNewIntent and
        // restartGeofencingIfRequired read it; a missing value is copied across as null.
        toIntent.putExtra(String.valueOf(AscUtils.AUTO_CHECK_IN_OUT_JOB_ID), fromIntent.getStringExtra(String.valueOf(AscUtils.AUTO_CHECK_IN_OUT_JOB_ID)));
    }

    private void copySharedData(Intent toIntent, Intent fromIntent) {
        // Copies the action, data with its type, clip data and all extras, so the target sees the
        // same shared content as the source intent.
        toIntent.setAction(fromIntent.getAction());
        toIntent.setDataAndType(fromIntent.getData(), fromIntent.getType());
        toIntent.setClipData(fromIntent.getClipData());
        // setFlags replaces any flags set earlier, which is why the read grant below is added
        // afterwards with addFlags, keeping all three flags.
        toIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Set before putExtras, so a repeat extra already present in the source intent replaces
        // this false value.
        toIntent.putExtra("repeat", false);
        if (fromIntent.getExtras() != null) {
            toIntent.putExtras(fromIntent.getExtras());
        }
        // Lets the started activity read content URIs carried in the data or clip data.
        toIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    private void showToastForShareIfRequired() {
        // Both conditions must hold; a logged-out launch cleared showShareToast before it could
        // reach here.
        if (AscoraApp.getLoginApi().isShareIntent(getIntent()) && showShareToast) {
            Toast toast = Toast.makeText(this, getString(R.string.share_menu_selection, AscoraApp.getTranslationApi().getJobSingle(), AscoraApp.getTranslationApi().getQuoteSingle()), Toast.LENGTH_LONG);
            // Raised 25 pixels above the bottom edge.
            toast.setGravity(Gravity.BOTTOM, 0, 25);
            toast.show();
        }
    }

    private void restartGeofencingIfRequired() {
        // Runs only once per raised RESTART_AUTO_CHECK_IN_OUT flag and only for an auto check-in
        // launch intent; onResume calls it on every resume.
        if (getIntent() != null && AscUtils.RESTART_AUTO_CHECK_IN_OUT && AscoraApp.getLoginApi().isAutoCheckInOutIntent(getIntent())) {
            String entityID = getIntent().getStringExtra(String.valueOf(AscUtils.AUTO_CHECK_IN_OUT_JOB_ID));
            // A missing extra counts as a manual check-in.
            boolean manualCheckIn = getIntent().getBooleanExtra("manual checkin", true);
            // Lowered before tracking starts, so later resumes skip this block until something
            // raises the flag again, whether or not an entity id was found.
            AscUtils.RESTART_AUTO_CHECK_IN_OUT = false;
            if (entityID != null) {
                // Starts tracking for the entity named in the launch intent.
                AscoraApp.getAutoCheckInOutApi().beginTracking(entityID, manualCheckIn);
            } else {
                // Reports a missing entity id in place of tracking.
                AscoraApp.getAutoCheckInOutApi().sendEntityIDNotFoundMessage("Lost at Restart Geofencing");
            }
        }
    }

    private void initMapClient() {
        // Uses the application context, so the initialiser holds no reference to this activity.
        MapsInitializer.initialize(getApplicationContext());
    }

    /**
     * Every call, such as after a sync, builds a new adapter over the current entries and attaches
     * it, so the drawer shows them.
     */
    private void initDrawerLayout() {
        // The user may be null; createMainMenuItems then shows only the entries that need no
        // permission.
        User user = AscoraApp.getUserApi().getUser(AscoraApp.getOrLoadUserId());
        ArrayList<MainMenuItem> drawerMenuList = new ArrayList<>();
        createMainMenuItems(user, drawerMenuList);
        adapter = new MenuListAdapter(this, drawerMenuList);
        // drawerList is null when the layout was never set, so the adapter is still built but not
        // attached.
        if (drawerList != null) {
            drawerList.setAdapter(adapter);
            drawerList.setOnItemClickListener(this);
        }
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {
        // A null item leaves the click without effect.
        MainMenuItem item = adapter.getItem(position);
        if (item == null)
            return;
        // Runs the command on the main looper ahead of other queued messages, once this click
        // callback has returned.
        new Handler(Looper.getMainLooper()).postAtFrontOfQueue(() -> {
            switch (item.getCommand()) {
                case Schedule:
                    // Every screen command repeats the same three steps: show the screen, mark the
                    // clicked row as selected and close the drawer.
                    showJobs(MenuItemEnum.Schedule);
                    drawerList.setSelection(position);
                    drawerLayout.closeDrawers();
                    break;
                case Map:
                    showMap();
                    drawerList.setSelection(position);
                    drawerLayout.closeDrawers();
                    break;
                case Calendar:
                    showCalendar();
                    drawerList.setSelection(position);
                    drawerLayout.closeDrawers();
                    break;
                case Jobs:
                    showJobs(MenuItemEnum.Jobs);
                    drawerList.setSelection(position);
                    drawerLayout.closeDrawers();
                    break;
                case Scheduler:
                    showScheduler();
                    drawerList.setSelection(position);
                    drawerLayout.closeDrawers();
                    break;
                case CustomerList:
                    showCustomers();
                    drawerList.setSelection(position);
                    drawerLayout.closeDrawers();
                    break;
                case SuppliesList:
                    showSupplies();
                    drawerList.setSelection(position);
                    drawerLayout.closeDrawers();
                    break;
                case SuppliersList:
                    showSuppliers();
                    drawerList.setSelection(position);
                    drawerLayout.closeDrawers();
                    break;
                case KitsList:
                    showKits();
                    drawerList.setSelection(position);
                    drawerLayout.closeDrawers();
                    break;
                case QuotationsList:
                    showQuotations();
                    drawerList.setSelection(position);
                    drawerLayout.closeDrawers();
                    break;
                case InvoicesList:
                    showInvoices();
                    drawerList.setSelection(position);
                    drawerLayout.closeDrawers();
                    break;
                case PurchaseOrders:
                    showPurchaseOrders();
                    drawerList.setSelection(position);
                    drawerLayout.closeDrawers();
                    break;
                case Timesheets:
                    showTimesheet();
                    drawerList.setSelection(position);
                    drawerLayout.closeDrawers();
                    break;
                // Break and CheckInOrOut are actions rather than screens, so the list selection is
                // left unchanged; the drawer is rebuilt, as it closes, with the new labels.
                case Break:
                    startOrEndBreak();
                    initDrawerLayout();
                    drawerLayout.closeDrawers();
                    break;
                case CheckInOrOut:
                    // Marks the next job or quotation check-in as part of starting the day, so
                    // checkInToJob and checkInToQuotation skip the pre-check-in sync;
                    // checkInJobNow and checkInQuotationNow reset the flag.
                    startEndMyDay = true;
                    this.checkInOrOut(true);
                    // Rebuilt after the check so the entry's label switches between Start My Day
                    // and Finish My Day.
                    initDrawerLayout();
                    drawerLayout.closeDrawers();
                    break;
                case Settings:
                    showSettings();
                    drawerList.setSelection(position);
                    drawerLayout.closeDrawers();
                    break;
                case Logout:
                    // The drawer is closed first, then logout runs.
                    drawerLayout.closeDrawers();
                    this.logout();
                    break;
            }
        });
    }

    private void createMainMenuItems(User user, List<MainMenuItem> items) {
        // Without an application context no drawables can be loaded, so the list is left empty.
        if (getApplicationContext() == null)
            return;

        String breakMenuItemTitle;
        int iconResourceId;

        // A null user or one not on break gets the start-break label and icon; only a user on
        // break sees end break.
        if (user != null && user.isOnBreak()) {
            breakMenuItemTitle = getString(R.string.end_break);
            iconResourceId = R.drawable.icon_end_break;
        } else {
            breakMenuItemTitle = getString(R.string.start_break);
            iconResourceId = R.drawable.icon_start_break;
        }
        // The label reflects whether the current user has already checked in for the day.
        String startEndMyDayMenuItemTitle = AscoraApp.getCheckInApi().isCurrentUserCheckedInForDay() ? "Finish My Day" : "Start My Day";

        // Nine entries appear for every user, including a null one: this first entry, Map,
        // Calendar, Suppliers, Timesheet, Break, the day entry, Settings and Logout. This one is
        // labelled Scheduler but issues MenuItemEnum.Schedule, which opens the jobs list.
        items.add(new MainMenuItem("Scheduler", ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_side_jobs), MenuItemEnum.Schedule));
        items.add(new MainMenuItem("Map", ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_side_map), MenuItemEnum.Map));
        items.add(new MainMenuItem("Calendar", ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_jobs_schedule), MenuItemEnum.Calendar));
        if (user != null && user.canViewJobsAreas()) {
            items.add(new MainMenuItem("Jobs", ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_side_jobs), MenuItemEnum.Jobs));
        }
        // A second Scheduler entry, for MenuItemEnum.Scheduler, appears only for users who can
        // both update bookings and view every user's schedule.
        if (user != null && user.canUpdateBookings() && user.canViewAllUsersSchedules())
            items.add(new MainMenuItem("Scheduler", ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_jobs_schedule), MenuItemEnum.Scheduler));
        if (user != null && user.allowToViewCustomerList())
            items.add(new MainMenuItem(AscoraApp.getTranslationApi().getCustomerPlural(), ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_side_customers), MenuItemEnum.CustomerList));
        // Quotes and invoices both need the pricing permission plus their own visibility
        // permission.
        if (user != null && user.allowToViewPricing() && user.canSeeQuotes())
            items.add(new MainMenuItem(AscoraApp.getTranslationApi().getQuotePlural(), ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_quotes_grey), MenuItemEnum.QuotationsList));
        if (user != null && user.allowToViewPricing() && user.canSeeInvoices())
            items.add(new MainMenuItem(getString(R.string.invoices), ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_jobs_invoices), MenuItemEnum.InvoicesList));
        // The same canSeeSupplies permission controls both the supplies and the kits entries.
        if (user != null && user.canSeeSupplies())
            items.add(new MainMenuItem(AscoraApp.getTranslationApi().getSupplyPlural(), ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_side_supplies), MenuItemEnum.SuppliesList));
        items.add(new MainMenuItem("Suppliers", ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_side_suppliers), MenuItemEnum.SuppliersList));
        if (user != null && user.canSeeSupplies())
            items.add(new MainMenuItem("Kits", ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_side_kits), MenuItemEnum.KitsList));
        if (user != null && user.canViewAllPurchaseOrders())
            items.add(new MainMenuItem("Purchase Orders", ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_side_supplies), MenuItemEnum.PurchaseOrders));
        // Order here is drawer order; the fixed tail of timesheet, break, day, settings and logout
        // always ends the list.
        items.add(new MainMenuItem(getString(R.string.timesheet), ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_jobs_schedule), MenuItemEnum.Timesheets));
        items.add(new MainMenuItem(breakMenuItemTitle, ContextCompat.getDrawable(getApplicationContext(), iconResourceId), MenuItemEnum.Break));
        items.add(new MainMenuItem(startEndMyDayMenuItemTitle, ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_filter_users), MenuItemEnum.CheckInOrOut));
        items.add(new MainMenuItem(getString(R.string.action_settings), ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_settings), MenuItemEnum.Settings));
        items.add(new MainMenuItem(getString(R.string.logout), ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_side_logout), MenuItemEnum.Logout));
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Sync the toggle state after onRestoreInstanceState has occurred.
        if (drawerToggle != null && drawerLayout != null)
            drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Pass any configuration change to the drawer toggle
        if (drawerToggle != null && drawerLayout != null)
            drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Besides menu.clear, MenuBuilder's cached action, non-action and visible item lists are
        // emptied, so the inflate below starts from empty lists.
        menu.clear();
        if (menu instanceof MenuBuilder) {
            MenuBuilder m = (MenuBuilder) menu;
            //noinspection RestrictedApi
            m.getActionItems().clear();
            //noinspection RestrictedApi
            m.getNonActionItems().clear();
            //noinspection RestrictedApi
            m.getVisibleItems().clear();
        }
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Kept for updateTopMenu, which does nothing until this has been set.
        mainMenu = menu;
        updateTopMenu();
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public void updateTopMenu() {
        // Before onCreateOptionsMenu has run there is no menu to update.
        if (mainMenu == null)
            return;
        // Order matters only for updateUploadAttachNumber and updateButtonVisibility, which both
        // touch the upload item; visibility is applied last.
        uploadSyncIcon(mainMenu);
        updateBackButton();
        updateUploadAttachNumber(mainMenu);
        updateButtonVisibility(mainMenu);
    }

    private void updateButtonVisibility(Menu menu) {
        FragmentManager fm = getSupportFragmentManager();
        MenuItem menuItemSettings = null;
        MenuItem menuItemUpload = null;
        if (menu != null) {
            menuItemSettings = menu.findItem(R.id.action_settings);
            menuItemUpload = menu.findItem(R.id.action_upload);
        }

        // Settings and upload are shown only while a JobsFragment fills R.id.content; any other
        // content hides both.
        if (fm.findFragmentById(R.id.content) instanceof JobsFragment) {
            if (menuItemSettings != null)
                menuItemSettings.setVisible(true);
            if (menuItemUpload != null)
                menuItemUpload.setVisible(true);
        } else {
            if (menuItemSettings != null)
                menuItemSettings.setVisible(false);
            if (menuItemUpload != null)
                menuItemUpload.setVisible(false);
        }
    }

    private void uploadSyncIcon(Menu menu) {
        MenuItem menuItemRefresh = menu.findItem(R.id.action_refresh);
        if (menuItemRefresh != null) {
            // Refresh is disabled offline and its icon drawn at 50 of 255 alpha, roughly a fifth
            // of full opacity.
            menuItemRefresh.setEnabled(isOnline());
            menuItemRefresh.getIcon().setAlpha(isOnline() ? 255 : 50);
        }
    }

    /**
     * Chooses between the drawer icon and the back arrow: with exactly one back-stack entry and a
     * CustomersFragment shown in R.id.content, the menu icon is shown. If the stack has entries but
     * every fragment is a SupportMapFragment, the icon is left unchanged.
     */
    private void updateBackButton() {
        int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
        // Only the first fragment that is not a SupportMapFragment matters; the decision itself
        // depends on the back-stack count and the content fragment, not on that fragment.
        if (backStackCount > 0) {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                if (fragment instanceof SupportMapFragment) {
                    continue;
                }
                // Count 1 with CustomersFragment in R.id.content is exactly what showCustomers
                // leaves, since it clears the stack and then pushes the customers list, so that
                // list keeps the drawer icon.
                if (backStackCount == 1 && getSupportFragmentManager().findFragmentById(R.id.content) instanceof CustomersFragment) {
                    setBackToMenu();
                } else
                    setBackToBack();
                break;
            }
        } else
            setBackToMenu();

    }

    private void setBackToMenu() {
        toolbar.setNavigationIcon(R.drawable.ic_menu_white_24dp);
        // The drawer opens from the start edge, left in left-to-right layouts.
        toolbar.setNavigationOnClickListener(v -> drawerLayout.openDrawer(Gravity.START));
    }

    private void setBackToBack() {
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_backspace_white_24dp);
        toolbar.setNavigationOnClickListener(v -> {
            // Taps made before the previous back's posted menu rebuild has run are ignored.
            if (buttonsReady)
                onBackPressed();
        });
    }

    private void updateUploadAttachNumber(Menu menu) {
        MenuItem uploadIcon = menu.findItem(R.id.action_upload);
        if (uploadIcon != null) {
            // Inflated only the first time; later calls reuse the same view so its running
            // animation is kept.
            if (iconLayout == null) {
                uploadIcon.setActionView(R.layout.upload_icon_layout);
                iconLayout = uploadIcon.getActionView();
            }
            TextView mainTextView = iconLayout.findViewById(R.id.attachment_number);
            ImageView imageView = iconLayout.findViewById(R.id.upload_icon);
            // Shows how many attachments are still waiting to upload.
            mainTextView.setText(String.valueOf(AscoraApp.getAttachmentApi().getNrAttachToUpdate()));
            uploadIcon.setActionView(iconLayout);
            // Offline the badge is drawn at 20 percent opacity and disabled.
            iconLayout.setAlpha(isOnline() ? 1.0f : 0.2f);
            iconLayout.setEnabled(isOnline());
            // Tapping the badge runs the same path as the upload menu item, including the optional
            // confirmation dialog.
            iconLayout.setOnClickListener(view -> uploadAllPhotos());

            //image view action
            if (isSyncAttachmentRunning() && imageView.getAnimation() != null && imageView.getAnimation().hasStarted()) {
                LogAsc.d("");
            } else {
                // Reached when the icon is not yet animating or no attachment sync is running: an
                // active sync starts the bounce, otherwise any bounce is stopped, while an already
                // running bounce is left alone so each refresh does not restart it.
                if (isSyncAttachmentRunning()) {
                    // Moves the icon from 10 pixels below to 10 pixels above its place over one
                    // second, restarting from below on each repeat until clearAnimation.
                    TranslateAnimation animation = new TranslateAnimation(0, 0, 10, -10);
                    animation.setDuration(1000);
                    animation.setFillAfter(false);
                    animation.setInterpolator(new LinearInterpolator());
                    animation.setRepeatCount(TranslateAnimation.INFINITE);
                    imageView.startAnimation(animation);
                } else {
                    imageView.clearAnimation();
                }
            }


        }

    }

    @Override
    public void uploadAllPhotos() {
        // The confirmation appears only while the sync confirmation setting is on; syncDataClick
        // reads the same setting, so ticking the don't-show-again option here turns off both
        // dialogs.
        if (AscoraApp.getSettingApi().isSyncConfirmationWindowVisible()) {
            AscAlertDialog confirmUploadAllPhotosDialog = new AscAlertDialog(this, "Upload All Photos Dialog");
            confirmUploadAllPhotosDialog.setTitle(getString(R.string.confirm_sync));
            confirmUploadAllPhotosDialog.setMessage(getString(R.string.do_you_want_upload_attachments));
            confirmUploadAllPhotosDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok), (dialog, which) -> {
                // Upload starts only on OK; cancel only dismisses.
                AscoraApp.getAttachmentApi().uploadAllPhotos(this);
            });
            confirmUploadAllPhotosDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.cancel), (dialog, which) -> {
                confirmUploadAllPhotosDialog.dismiss();
            });
            confirmUploadAllPhotosDialog.setOnDontShowItAgainListener(selected -> {
                // The setting is stored inverted: selecting don't-show-again stores false.
                AscoraApp.getSettingApi().setSyncConfirmationWindowVisible(!selected);
            });
            confirmUploadAllPhotosDialog.show();
        } else {
            AscoraApp.getAttachmentApi().uploadAllPhotos(this);
        }
    }

    @Override
    public void onConnectionChanged(Boolean connected) {
        super.onConnectionChanged(connected);
        // A snackbar reports the lost or restored connection on this activity's view.
        if (connected)
            SnackHelper.Companion.say(getView(), getString(R.string.back_connection_message));
        else
            SnackHelper.Companion.say(getView(), getString(R.string.lost_connection_message));
        // Posted so the refresh runs after the base handling; it enables or greys the sync and
        // upload items for the new state.
        new Handler().post(this::updateTopMenu);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs before the menu refresh so details screens are updated first.
        updateAscDetailsFragments();
        updateTopMenu();
        SnackHelper.Companion.clearNotifications();
        // Ordered after the menu refresh; the sync and the two auto check-in steps below do not
        // depend on each other.
        AscoraApp.getConnectionApi().startSyncWhenAppBackFromBackground();
        restartGeofencingIfRequired();
        // Both this step and the geofencing restart read this activity's launch intent.
        moveToDetailsForAutoCheckInNotification();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Both sync streams are stopped whenever the activity leaves the foreground.
        AscoraApp.getConnectionApi().stopSync();
        AscoraApp.getConnectionApi().stopHistorySync();
        // Clearing disposes any repair or pre-check-in sync still running, so their completion
        // actions never run. The closing sync below is skipped once when userLoggedInCheck or
        // showSignatureFragment raised the flag, which is then reset so the following stop syncs
        // again.
        compositeDisposable.clear();
        // sync data when closing the app
        if (!AscoraApp.dontSyncOnNextClose())
            AscoraApp.getConnectionApi().startSyncData();
        else
            AscoraApp.setDontSyncOnNextClose(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This activity's own toolbar items are handled first; anything else goes to the drawer
        // toggle, which consumes the home button, and then to the base class.
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            showSettings();
            return true;
        } else if (id == R.id.action_refresh) {
            syncDataClick();
            return true;
        } else if (id == R.id.action_upload) {
            uploadAllPhotos();
            return true;
        }

        // Both are null for a logged-out start, in which case the toggle is not consulted.
        if(drawerToggle != null && drawerLayout != null)
            if (drawerToggle.onOptionsItemSelected(item))
                return true;

        return super.onOptionsItemSelected(item);
    }

    private void syncDataClick() {
        // Raised before the dialog, so it is true even if the user cancels; the check-in paths
        // lower it again before their own sync.
        ConnectionApi.showSyncMessage = true;
        // Confirmation follows the same shared setting as uploadAllPhotos.
        if (AscoraApp.getSettingApi().isSyncConfirmationWindowVisible()) {
            AscAlertDialog confirmSyncDataDialog = new AscAlertDialog(this, "Confirmation Sync Data Dialog");
            confirmSyncDataDialog.setTitle(getString(R.string.confirm_sync));
            confirmSyncDataDialog.setMessage(getString(R.string.do_you_want_sync));
            confirmSyncDataDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok), (dialog, which) -> {
                syncData();
            });
            confirmSyncDataDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.cancel), (dialog, which) -> {
                confirmSyncDataDialog.dismiss();
            });
            confirmSyncDataDialog.setOnDontShowItAgainListener(selected -> {
                AscoraApp.getSettingApi().setSyncConfirmationWindowVisible(!selected);
            });
            confirmSyncDataDialog.show();
        } else
            syncData();
    }

    @Override
    protected void onSyncAttachStarted(Context context, Intent intent) {
        super.onSyncAttachStarted(context, intent);
        // Each sync and attachment broadcast handler runs the base handling first, then posts
        // updateTopMenu so the sync icon, upload count and bounce follow the new state.
        new Handler().post(this::updateTopMenu);
    }

    @Override
    protected void onSyncAttachUpdate(Context context, Intent intent) {
        super.onSyncAttachUpdate(context, intent);
        new Handler().post(this::updateTopMenu);
    }

    @Override
    protected void onSyncAttachError(Context context, Intent intent) {
        super.onSyncAttachError(context, intent);
        new Handler().post(this::updateTopMenu);
    }

    @Override
    protected void onSyncAttachFinished(Context context, Intent intent) {
        super.onSyncAttachFinished(context, intent);
        new Handler().post(this::updateTopMenu);
    }

    @Override
    protected void onSyncStarted(Context context, Intent intent) {
        super.onSyncStarted(context, intent);
        new Handler().post(this::updateTopMenu);
    }

    @Override
    protected void onSyncFinished(Context context, Intent intent) {
        super.onSyncFinished(context, intent);
        new Handler().post(() -> {
            // Only the finished event also rebuilds the drawer, so break and day labels and
            // permission-based entries reflect the synced data; the isFinishing check skips this
            // UI work once the activity is closing.
            if (!MainActivity.this.isFinishing()) {
                MainActivity.this.updateTopMenu();
                MainActivity.this.initDrawerLayout();
            }

        });
    }

    @Override
    protected void onSyncError(Context context, Intent intent) {
        super.onSyncError(context, intent);
        new Handler().post(this::updateTopMenu);
    }

    private boolean cannotPerformTransaction() {
        // True once onSaveInstanceState has run; a normal commit would then throw
        // IllegalStateException, so callers that check this return instead of navigating.
        return isStateSaved();
    }

    @Override
    public void showJobs() {
        // The parameterless variant opens the list in schedule mode.
        showJobs(MenuItemEnum.Schedule);
    }

    public void showJobs(MenuItemEnum type) {
        if (cannotPerformTransaction())
            return;
        // Top-level navigation: the back stack is emptied and the replace below is not added to
        // it, so back leaves the screen rather than returning to an earlier one.
        clearBackStack();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The tag lets other code find this list with findFragmentByTag.
        ft.replace(R.id.content, JobsFragment.newInstance(type), "jobFragment");
        ft.commit();
        FragmentManager manager = getSupportFragmentManager();
        // Pops are asynchronous, so the count does not change while the loop runs; it queues one
        // pop per entry counted at that moment.
        for (int i = 0; i < manager.getBackStackEntryCount(); i++) {
            manager.popBackStack();
        }
        // Posted after the commit has been queued, so the rebuilt menu is meant to see the new
        // content fragment; updateButtonVisibility then shows settings and upload for the jobs
        // list.
        new Handler().post(this::invalidateOptionsMenu);

    }

    @Override
    public void showMap() {
        if (cannotPerformTransaction())
            return;
        // Same top-level pattern as showJobs, with the map as content.
        clearBackStack();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.content, MapsFragment.newInstance(), "mapFragment");
        ft.commit();
        FragmentManager manager = getSupportFragmentManager();
        for (int i = 0; i < manager.getBackStackEntryCount(); i++) {
            manager.popBackStack();
        }
        new Handler().post(this::invalidateOptionsMenu);

    }

    public void showQuotations() {
        if (cannotPerformTransaction())
            return;
        // Same top-level pattern as showJobs, with the quotations pager as content.
        clearBackStack();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.content, QuotationPagerFragment.newInstance(), "quotationPagerFragment");
        ft.commit();
        FragmentManager manager = getSupportFragmentManager();
        for (int i = 0; i < manager.getBackStackEntryCount(); i++) {
            manager.popBackStack();
        }
        new Handler().post(this::invalidateOptionsMenu);

    }

    public void showPurchaseOrders() {
        if (cannotPerformTransaction())
            return;
        // Same top-level pattern as showJobs, with the purchase orders pager as content.
        clearBackStack();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.content, PurchaseOrderPagerFragment.newInstance(), "purchaseOrderPagerFragment");
        ft.commit();
        FragmentManager manager = getSupportFragmentManager();
        for (int i = 0; i < manager.getBackStackEntryCount(); i++) {
            manager.popBackStack();
        }
        new Handler().post(this::invalidateOptionsMenu);

    }

    private void showInvoices() {
        if (cannotPerformTransaction())
            return;
        // Same top-level pattern as showJobs, with the invoices pager as content.
        clearBackStack();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.content, InvoicePagerFragment.newInstance(), "invoicePagerFragment");
        ft.commit();
        FragmentManager manager = getSupportFragmentManager();
        for (int i = 0; i < manager.getBackStackEntryCount(); i++) {
            manager.popBackStack();
        }
        new Handler().post(this::invalidateOptionsMenu);

    }

    private void showFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.content, fragment);
        // The entry is named by the fragment's toString, so each push gets its own name.
        ft.addToBackStack(fragment.toString());
        // Unlike the state-checked callers, this commit still goes through after
        // onSaveInstanceState, at the price that the change may be lost if the activity is later
        // restored.
        ft.commitAllowingStateLoss();
        new Handler().post(this::invalidateOptionsMenu);

    }

    private void showFragmentWithoutBackStack(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Same replace as showFragment, but with no back-stack entry, so back does not undo it.
        ft.replace(R.id.content, fragment);
        ft.commitAllowingStateLoss();
        new Handler().post(this::invalidateOptionsMenu);

    }

    @Override
    public void showJobDetails(String jobID, boolean resetDetails) {
        // The loader is shown before the pop and push below.
        showLoader();
        // Pops every entry, inclusive of the bottom one, so the job details become the only
        // back-stack entry; both this pop and the later commit are queued in order.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // Phones get the pager and other devices the horizontal layout, both opened on the Details
        // page by its ordinal.
        showFragment(isPhone()
                ? JobDetailPagerFragment2.Companion.newInstance(jobID, JobPageEnum.Details.ordinal())
                : JobDetailHorizontalFragment.newInstance(jobID, JobPageEnum.Details.ordinal()));
    }

    @Override
    public void repairEntityIfApplicable(String entityId, EntityOwnerType entityOwnerType, Action onRepairComplete) {
        // Runs the check and any repair off the main thread, then calls onRepairComplete on the
        // main thread once the repair finished, failed or hit an unknown state. The subscription
        // lives in compositeDisposable, so an onStop before then means onRepairComplete never
        // runs.
        compositeDisposable.add(
                repairEntityIfApplicable(entityId, entityOwnerType)
                        .subscribeOn(baseScheduleProvider.io())
                        .observeOn(baseScheduleProvider.main())
                        .subscribe(onRepairComplete)
        );
    }

    @SuppressLint("CheckResult")
    private Completable repairEntityIfApplicable(String entityId, EntityOwnerType entityOwnerType) {
        // Completable.create defers the check until subscription, so it runs on the io scheduler
        // the caller picked.
        return Completable.create(emitter ->
        {
            // Called on the io thread; the result decides between a repair and immediate
            // completion.
            boolean requiresRepair = entityRequiresRepairUseCase.invoke(entityId, entityOwnerType);
            if (requiresRepair) {
                // Completion is handed over to repairEntity, which calls onComplete on the emitter
                // once a terminal state arrives.
                repairEntity(entityId, entityOwnerType, emitter);
            } else {
                // No repair needed: completes at once, so the caller's action follows directly.
                emitter.onComplete();
            }
        });
    }

    private void repairEntity(String entityId, EntityOwnerType entityOwnerType, CompletableEmitter emitter) {
        AscLog repairLog = AscoraApp.getLogger().addLog();
        repairLog.addHeader("Android Entity Repair").addType(LogType.ERROR);
        // The repair stream is another subscription in compositeDisposable, observed on the main
        // thread because each state updates the dialog. Error, RepairComplete and unknown states
        // complete the emitter; RequestingEntity and Message only update the text. The log entry
        // is typed ERROR whatever the outcome.
        compositeDisposable.add(repairEntityUseCase.invoke(entityId, entityOwnerType)
                .subscribeOn(baseScheduleProvider.io())
                .observeOn(baseScheduleProvider.main())
                .subscribe(repairState -> {
                    if (repairState instanceof RepairEntityUseCase.RepairState.RequestingEntity) {
                        // Close stays hidden while the repair runs, so the non-cancelable dialog
                        // cannot be dismissed midway.
                        showRepairMessage("Repairing " + entityOwnerType.name(), null, false);
                        repairLog.addBody("Repairing EntityID: " + entityId + " and EntityOwnerType: " + entityOwnerType);
                    } else if (repairState instanceof RepairEntityUseCase.RepairState.Message) {
                        RepairEntityUseCase.RepairState.Message messageState = (RepairEntityUseCase.RepairState.Message) repairState;
                        // Progress text from the use case replaces the dialog message while the
                        // title stays the same.
                        showRepairMessage("Repairing " + entityOwnerType.name(), messageState.getMessage(), false);
                    } else if (repairState instanceof RepairEntityUseCase.RepairState.Error) {
                        String errorMessage = ((RepairEntityUseCase.RepairState.Error) repairState).getMessage();
                        // Terminal states show the Close button so the user can dismiss the
                        // result.
                        showRepairMessage("Repair failed", errorMessage, true);
                        repairLog.addBody("Repair failed - Message: " + errorMessage);
                        emitter.onComplete();
                    } else if (repairState instanceof RepairEntityUseCase.RepairState.RepairComplete) {
                        showRepairMessage("Repair successful", null, true);
                        repairLog.addBody("Repair successful");
                        emitter.onComplete();
                    } else {
                        repairLog.addBody("Repair unknown state");
                        emitter.onComplete();
                    }
                }));
    }

    private void showRepairMessage(String title, String message, boolean showClose) {
        synchronized (repairSyncLock) {
            // Built on first use with placeholder title and message, then shown at once;
            // AlertDialog.getButton returns the button only after show, which the builder's show
            // has already done.
            if (repairDialog == null)
                repairDialog = new AlertDialog.Builder(this)
                        .setCancelable(false)
                        .setPositiveButton("Close", (dialog, which) -> dialog.dismiss())
                        .setTitle(" ")
                        .setMessage(" ")
                        .show();
            // Example: a Message state hides Close and RepairComplete shows it, on the same dialog
            // instance.
            if (showClose)
                repairDialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
            else
                repairDialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.GONE);
            repairDialog.setTitle(title);
            repairDialog.setMessage(message);
            // Showing again brings back a dialog that an earlier Close tap dismissed.
            repairDialog.show();
        }
    }

    @Override
    public void showJobAttachments(String jobItem) {
        // Unlike showJobDetails, keeps the back stack and pushes the details screen opened on the
        // Attachments page.
        showLoader();
        showFragment(isPhone()
                ? JobDetailPagerFragment2.Companion.newInstance(jobItem, JobPageEnum.Attachments.ordinal())
                : JobDetailHorizontalFragment.newInstance(jobItem, JobPageEnum.Attachments.ordinal()));
    }

    @Override
    public void showInvoiceListForJob(String jobID) {
        // Pushed over the current screen with its own back-stack entry.
        showFragment(InvoiceListFragment.Companion.newInstance(jobID));
    }

    @Override
    public void showQuotationDetails(String quotationID, boolean isShown, String bookingID) {
        // When isShown is true the stack is emptied first, so the quotation details become the
        // only pushed entry; otherwise they stack on the current screen.
        if (isShown)
            clearBackStack();
        showFragment(isPhone()
                ? QuotationDetailPagerFragment.Companion.newInstance(quotationID, JobPageEnum.Details.ordinal(), bookingID)
                : QuotationDetailHorizontalFragment.newInstance(quotationID, bookingID, JobPageEnum.Details.ordinal()));
    }

    @Override
    public void showQuotationAttachments(String quotationID, String bookingID) {
        // Same layout choice as showQuotationDetails, opened on the Attachments page, without
        // clearing the stack.
        showFragment(isPhone()
                ? QuotationDetailPagerFragment.Companion.newInstance(quotationID, JobPageEnum.Attachments.ordinal(), bookingID)
                : QuotationDetailHorizontalFragment.newInstance(quotationID, bookingID, JobPageEnum.Attachments.ordinal()));
    }

    @Override
    public void showSearchFilter(SearchFilterType type) {
        // The filter screen is pushed, so back returns to the screen it was opened from.
        showFragment(SearchFilterFragment.Companion.newInstance(type));
    }

    public void showQuotationDetailsFromBooking(String bookingID) {
        // Always uses the horizontal layout, on phones too, with a null quotation id and only the
        // booking id.
        QuotationDetailHorizontalFragment quotationDetailHorizontalFragment = QuotationDetailHorizontalFragment.newInstance(null, bookingID, JobPageEnum.Details.ordinal());
        showFragment(quotationDetailHorizontalFragment);
    }

    public void showQuotationAttachmentsFromBooking(String bookingID) {
        // Same as showQuotationDetailsFromBooking, opened on the Attachments page.
        QuotationDetailHorizontalFragment quotationDetailHorizontalFragment = QuotationDetailHorizontalFragment.newInstance(null, bookingID, JobPageEnum.Attachments.ordinal());
        showFragment(quotationDetailHorizontalFragment);
    }

    public void showConvertQuotation(String quotationID) {
        // Pushed over the quotation it converts, so back returns to it.
        ConvertQuotationFragment convertQuotationFragment = ConvertQuotationFragment.newInstance(quotationID);
        showFragment(convertQuotationFragment);
    }

    @Override
    public void showInvoiceDetails(String invoiceID) {
        // Unlike showFragment, this commits normally and so returns without effect after
        // onSaveInstanceState.
        if (cannotPerformTransaction())
            return;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.content, isPhone() ? InvoiceDetailsPagerFragment.Companion.newInstance(invoiceID) : InvoiceDetailHorizontalFragment.newInstance(invoiceID));
        // A null entry name, so the entry can only be popped by position, not by name.
        ft.addToBackStack(null);
        ft.commit();
        new Handler().post(this::invalidateOptionsMenu);

    }

    @Override
    public void showSignatureFragment(String entityID, int entityType) {
        Intent i = new Intent(this, SignatureActivity.class);
        i.putExtra("entityID", entityID);
        i.putExtra("entityType", entityType);
        // Raising the flag stops the onStop that follows from starting a closing sync; onStop then
        // resets it.
        AscoraApp.setDontSyncOnNextClose(true);
        // Signature capture is a separate activity, not a fragment, with the entity id and numeric
        // type as extras.
        startActivity(i);
    }

    @Override
    public void hideSignatureFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // Pops synchronously, so the menu rebuild posted next sees the screen underneath.
        fm.popBackStackImmediate();
        new Handler().post(this::invalidateOptionsMenu);

    }

    @Override
    public void showAddSupplies(String entityID, EntityType entityType) {
        if (cannotPerformTransaction())
            return;
        SuppliesFragment suppliesFragment = SuppliesFragment.newInstance(entityID, entityType);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Added on top of the current content rather than replacing it, so the screen beneath
        // stays attached; saveAddedSuppliesToDataBase with isPop pops it again.
        ft.add(R.id.content, suppliesFragment, "suppliesJobFragment");
        ft.addToBackStack(null);
        ft.commit();
        new Handler().post(this::invalidateOptionsMenu);

    }

    @Override
    public void showSupplies() {
        if (cannotPerformTransaction())
            return;
        // Top-level supplies list, opened with no entity id or type.
        clearBackStack();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.content, SuppliesFragment.newInstance(null, null), "suppliesFragment");
        ft.commit();
        new Handler().post(this::invalidateOptionsMenu);

    }

    @Override
    public void showSuppliers() {
        if (cannotPerformTransaction())
            return;
        // Top-level suppliers list, opened with no argument.
        clearBackStack();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.content, SuppliersFragment.newInstance(null), "suppliersFragment");
        ft.commit();
        new Handler().post(this::invalidateOptionsMenu);

    }

    public void showCalendar() {
        if (cannotPerformTransaction())
            return;
        // A denial shows its own snackbar, and the screen stays unchanged.
        boolean denied = calendarPermissionDenied();
        if (denied)
            return;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        CalendarFragment calendarFragment = new CalendarFragment();
        // Does not clear the back stack; the tag scheduleFragment is shared with showScheduler.
        ft.replace(R.id.content, calendarFragment, "scheduleFragment");
        ft.commit();
        new Handler().post(this::invalidateOptionsMenu);

    }

    public void showScheduler() {
        if (cannotPerformTransaction())
            return;
        // Same permission checks and tag as showCalendar, with the scheduler view as content.
        boolean denied = calendarPermissionDenied();
        if (denied)
            return;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        SchedulerFragment schedulerFragment = SchedulerFragment.Companion.newInstance();
        ft.replace(R.id.content, schedulerFragment, "scheduleFragment");
        ft.commit();
        new Handler().post(this::invalidateOptionsMenu);

    }

    @Override
    public void showChangeCustomerAddress(AddressDetails details, String type, boolean shouldChangeRelatedJobs, boolean filterRelatedJobsByCurrentJobPage, AddressFragment.Listener listener) {
        super.showChangeCustomerAddress(details, type, shouldChangeRelatedJobs, filterRelatedJobsByCurrentJobPage, listener);
        FragmentManager fm = getSupportFragmentManager();
        AddressFragment addressFragment = AddressFragment.newInstance(details, type, shouldChangeRelatedJobs, filterRelatedJobsByCurrentJobPage, listener);
        // Shown as a dialog fragment, so R.id.content and the back stack are left as they are.
        addressFragment.show(fm, "customerAddressFragment");
    }

    public void showCopyEntity(final String entityID, EntityType entityType) {
        FragmentManager fm = getSupportFragmentManager();
        CopyEntityFragment copyEntityFragment = CopyEntityFragment.Companion.newInstance(entityID, entityType);
        // Also a dialog, shown over whatever content is current.
        copyEntityFragment.show(fm, "copyEntityFragment");
    }

    public void showCalendarSelection(TimeSelectionCallback listener, String entityToDateID) {
        FragmentManager fm = getSupportFragmentManager();
        CalendarDialogFragment calendarDialogFragment = CalendarDialogFragment.newInstance(listener, entityToDateID);
        // The dialog reports the chosen time through the listener it is given.
        calendarDialogFragment.show(fm, "Schedule Dialog Fragment");

    }

    @Override
    public void showCustomForm(final boolean saveOnComplete, final List<String> formList, Job jobItem, OnCompleteListener completeListener, String customerId, PreSyncCallback preSyncCallback, boolean showCertificate) {
        if (cannotPerformTransaction())
            return;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // jobItem must be non-null, as only its job id is read from it.
        CompletedFormFragment completedFormFragment = CompletedFormFragment.newInstance(formList, jobItem.getJobID(), completeListener,
                customerId, preSyncCallback, saveOnComplete, showCertificate);
        ft.replace(R.id.content, completedFormFragment, "completedFormFragment");
        ft.addToBackStack(null);
        ft.commit();
        new Handler().post(this::invalidateOptionsMenu);

    }

    @Override
    public void showCompletedForm(CompletedForm completedForm) {
        if (cannotPerformTransaction())
            return;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Opens an existing completed form by its id, with the literal Generate as second
        // argument.
        CompletedFormFragment completedFormFragment = CompletedFormFragment.newInstance(completedForm.getCompletedFormID(), "Generate");
        ft.replace(R.id.content, completedFormFragment, "completedFormFragment");
        ft.addToBackStack(null);
        ft.commit();
        new Handler().post(this::invalidateOptionsMenu);

    }

    @Override
    public void showTeamCheckIn(String jobItem) {
        if (cannotPerformTransaction())
            return;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Pushed with a null entry name, like most detail screens.
        TeamCheckInFragment teamCheckInFragment = TeamCheckInFragment.newInstance(jobItem);
        ft.replace(R.id.content, teamCheckInFragment, "teamCheckInFragment");
        ft.addToBackStack(null);
        ft.commit();
        new Handler().post(this::invalidateOptionsMenu);

    }

    @SuppressLint("CommitTransaction")
    @Override
    public void showCustomers() {
        if (cannotPerformTransaction())
            return;
        // Clears the stack and then, unlike the other list screens, pushes the customers list as a
        // back-stack entry; updateBackButton treats that lone entry as top level and keeps the
        // drawer icon.
        clearBackStack();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        CustomersFragment customersFragment = CustomersFragment.newInstance(null);
        ft.replace(R.id.content, customersFragment, "customersFragment");
        ft.addToBackStack(null);
        ft.commit();
        new Handler().post(this::invalidateOptionsMenu);
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void createQuotation(String customerID, Date date, String time, String quotationID) {
        if (cannotPerformTransaction())
            return;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        QuotationCreationFragment fragment = QuotationCreationFragment.newInstance(EntityType.QUOTATION, customerID, date, time, quotationID);
        // Each creation screen gets a fresh UUID, which also names its back-stack entry.
        String uuid = UUIDGenerator.generate();
        fragment.setUUID(uuid);
        ft.replace(R.id.content, fragment, "creationFragment");
        ft.addToBackStack(fragment.getUuid());
        ft.commit();
        new Handler().post(this::invalidateOptionsMenu);

    }

    @Override
    public void createJob(String customerID, Date date, String time) {
        if (cannotPerformTransaction())
            return;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Same creation fragment as createQuotation, with EntityType.JOB and no quotation id.
        QuotationCreationFragment fragment = QuotationCreationFragment.newInstance(EntityType.JOB, customerID, date, time, null);
        String uuid = UUIDGenerator.generate();
        fragment.setUUID(uuid);
        ft.replace(R.id.content, fragment, "creationFragment");
        ft.addToBackStack(fragment.getUuid());
        ft.commit();
        new Handler().post(this::invalidateOptionsMenu);

    }

    @SuppressLint("CommitTransaction")
    @Override
    public void showCustomerSelection(CustomerSelectionCallback onNewCustomerCreatedListener) {
        // The base handling runs before the state check, so it happens even when the transaction
        // below is skipped.
        super.showCustomerSelection(onNewCustomerCreatedListener);
        if (cannotPerformTransaction())
            return;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        CustomersFragment customersFragment = CustomersFragment.newInstance(onNewCustomerCreatedListener);
        // A fresh UUID names the entry; the tag customersFragment is the same one the plain list
        // uses.
        customersFragment.setUUID(UUIDGenerator.generate());
        ft.replace(R.id.content, customersFragment, "customersFragment");
        ft.addToBackStack(customersFragment.getUuid());
        ft.commit();
        new Handler().post(this::invalidateOptionsMenu);

    }

    public void showContactSelection(String customerID, ContactSelectionCallback onNewContactCreatedListener) {
        if (cannotPerformTransaction())
            return;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ContactListFragment contactListFragment = ContactListFragment.newInstance(customerID, true, onNewContactCreatedListener);
        // Reuses the customersFragment tag, so a lookup by that tag can return this contact list.
        ft.replace(R.id.content, contactListFragment, "customersFragment");
        ft.addToBackStack(null);
        ft.commit();
        new Handler().post(this::invalidateOptionsMenu);

    }

    @Override
    public void showEmailAttachments(String entityID, EntityType entityType) {
        if (cannotPerformTransaction())
            return;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Pushed with a null entry name; back returns to the entity.
        EmailAttachmentFragment emailAttachmentFragment = EmailAttachmentFragment.Companion.newInstance(entityID, entityType);
        ft.replace(R.id.content, emailAttachmentFragment, "emailAttachmentFragment");
        ft.addToBackStack(null);
        ft.commit();
        new Handler().post(this::invalidateOptionsMenu);

    }

    public void showKits() {
        if (cannotPerformTransaction())
            return;
        // Top-level kits list, opened with no entity id or type.
        clearBackStack();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.content, KitsFragment.newInstance(null, null), "kitsFragment");
        ft.commit();
        new Handler().post(this::invalidateOptionsMenu);

    }

    @Override
    public void showAddKits(String entityID, EntityType entityType) {
        if (cannotPerformTransaction())
            return;
        // Bound to the entity it adds kits to; this replaces the content, and
        // saveAddedKitsToDataBase pops it.
        KitsFragment kitsFragment = KitsFragment.newInstance(entityID, entityType);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.content, kitsFragment, "kitsFragment");
        ft.addToBackStack(null);
        ft.commit();
        new Handler().post(this::invalidateOptionsMenu);

    }

    @Override
    public void showEquipmentDetails(String equipmentID, String entityID) {
        Bundle bundle = new Bundle();
        // The entity id is passed under the customerID key; EQUIPMENT_CREATION false and
        // equipmentFOR show open an existing record.
        bundle.putString("customerID", entityID);
        bundle.putBoolean("EQUIPMENT_CREATION", false);
        bundle.putString("equipmentFOR", "show");
        bundle.putString("equipmentID", equipmentID);
        EquipmentDetailsPagerFragment equipmentFragment = EquipmentDetailsPagerFragment.newInstance(bundle, 0);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.content, equipmentFragment, "equipmentDetailsFragment");
        ft.addToBackStack(null);
        // Commits allowing state loss and skips the saved-state check that the other equipment
        // methods make.
        ft.commitAllowingStateLoss();
        new Handler().post(this::invalidateOptionsMenu);

    }

    @Override
    public void createNewEquipment(final String customerID) {
        if (cannotPerformTransaction())
            return;
        Bundle equipmentInfo = new Bundle();
        equipmentInfo.putString("customerID", customerID);
        // The new equipment gets a freshly generated id before it is saved; equipmentFOR customer
        // here and job in createNewJobEquipment tell the two creation flows apart.
        equipmentInfo.putString("equipmentID", UUIDGenerator.generate());
        equipmentInfo.putBoolean("EQUIPMENT_CREATION", true);
        equipmentInfo.putString("equipmentFOR", "customer");
        Fragment fragment = EquipmentDetailsPagerFragment.newInstance(equipmentInfo, 0);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.content, fragment, "equipmentDetailsFragment");
        ft.addToBackStack(null);
        ft.commit();
        new Handler().post(this::invalidateOptionsMenu);

    }

    @Override
    public void createNewJobEquipment(final String customerID) {
        if (cannotPerformTransaction())
            return;
        Bundle equipmentInfo = new Bundle();
        equipmentInfo.putString("customerID", customerID);
        // Same as createNewEquipment apart from equipmentFOR job.
        equipmentInfo.putString("equipmentID", UUIDGenerator.generate());
        equipmentInfo.putBoolean("EQUIPMENT_CREATION", true);
        equipmentInfo.putString("equipmentFOR", "job");
        Fragment fragment = EquipmentDetailsPagerFragment.newInstance(equipmentInfo, 0);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.content, fragment, "equipmentDetailsFragment");
        ft.addToBackStack(null);
        ft.commit();
        new Handler().post(this::invalidateOptionsMenu);

    }

    @Override
    public void showCustomerEquipment(final Bundle bundle, final AddEquipmentFragment.Listener onDetachedListener) {
        if (cannotPerformTransaction())
            return;
        // The listener is handed to the fragment, which decides when to call it.
        AddEquipmentFragment fragment = AddEquipmentFragment.Companion.newInstance(bundle, onDetachedListener);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.content, fragment, "addCustomerEquipment");
        ft.addToBackStack(null);
        ft.commit();
        new Handler().post(this::invalidateOptionsMenu);

    }

    @Override
    public void saveAddedKitsToDataBase(List<Kit> addedKitList, String entityID, EntityType entityType) {
        // Kits are linked only for a job or a quotation; other types skip the link but still run
        // the base supply handling with a null list and pop the picker.
        if (entityType.equals(EntityType.JOB))
            AscoraApp.getJobKitApi().addJobKitsToJob(addedKitList, entityID);
        else if (entityType.equals(EntityType.QUOTATION)) {
            AscoraApp.getQuotationKitApi().addQuotationKitsToQuotation(addedKitList, entityID);
        }
        // Called on the base class, so this class's supply routing is bypassed and nothing else is
        // popped.
        super.saveAddedSuppliesToDataBase(null, entityID, entityType, true);
        FragmentManager fm = getSupportFragmentManager();
        // Pops synchronously, removing the kit picker.
        fm.popBackStackImmediate();
    }

    @Override
    public void showCustomerDetails(String customerID, CustomerSelectionCallback onNewCustomerCreatedListener) {
        if (cannotPerformTransaction())
            return;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        String uuid = UUIDGenerator.generate();
        // Each details screen gets a fresh UUID; the back-stack entry is named
        // customerDetailsFragment.
        CustomerDetailPagerFragment customerDetailFragment = CustomerDetailPagerFragment.Companion.newInstance(customerID, onNewCustomerCreatedListener, uuid);
        ft.replace(R.id.content, isPhone() ? customerDetailFragment : customerDetailFragment, "customerDetailsFragment");
        ft.addToBackStack("customerDetailsFragment");
        ft.commit();
        new Handler().post(this::invalidateOptionsMenu);

    }

    @Override
    public void showSupplierDetails(String supplierID) {
        if (cannotPerformTransaction())
            return;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Opened on the first page, with no tag.
        SupplierViewPagerFragment supplierFragment = SupplierViewPagerFragment.Companion.newInstance(supplierID, 0);
        ft.replace(R.id.content, supplierFragment);
        ft.addToBackStack(null);
        ft.commit();
        new Handler().post(this::invalidateOptionsMenu);

    }

    @Override
    public void showKitDetails(String kitID, EntityType entityType, boolean isEdit) {
        if (cannotPerformTransaction())
            return;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // isEdit is passed through to the fragment; no tag is set.
        KitDetailPagerFragment detailPagerFragment = KitDetailPagerFragment.newInstance(kitID, entityType, isEdit);
        ft.replace(R.id.content, isPhone() ? detailPagerFragment : detailPagerFragment);
        ft.addToBackStack(null);
        ft.commit();
        new Handler().post(this::invalidateOptionsMenu);

    }

    @Override
    public void showTimesheet() {
        if (cannotPerformTransaction())
            return;
        // Top-level timesheet screen, replacing the content after the stack is emptied.
        clearBackStack();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.content, TimesheetFragment.newInstance(), "timesheetFragment");
        ft.commit();
        new Handler().post(this::invalidateOptionsMenu);

    }

    void checkInJobNow(final String jobID, final String userID, final boolean fromDetails, final Date date, final boolean startTracking, Float startMileage) {

        // Opens the user's day if it has not been opened yet.
        if (!AscoraApp.getCheckInApi().hasCheckInForDay(userID))
            AscoraApp.getCheckInApi().checkInForDay(userID);
        // Runs before checkInToJob, so it acts on the user's earlier entries rather than the new
        // check-in.
        this.stopAllTravelAndCheckIns(userID, true);
        // The current start-my-day flag and the start mileage go with the check-in.
        AscoraApp.getJobCheckInApi().checkInToJob(jobID, userID, startEndMyDay, startMileage);
        // Reset after use so only the first check-in after tapping Start or Finish My Day carries
        // the flag.
        this.startEndMyDay = false;
        // Geofencing updates only with tracking permission and startTracking both true.
        if (this.hasTrackingPermissions() && startTracking)
            AscoraApp.getGeofencingApi().updateGeofence(true);


    }

    @SuppressLint("CheckResult")
    @Override
    public void checkInToJob(final String jobID, final String userID, final boolean fromDetails, final Date date, final boolean startTracking, Float startMileage) {
        // A null user id skips every local step and goes to the base class with fromDetails forced
        // to false.
        if (userID == null) {
            super.checkInToJob(jobID, null, false, date, startTracking, startMileage);
            return;
        }
        // The comparison ignores case; only the signed-in user sees the snackbar, and it appears
        // before the check-in itself.
        if (AscoraApp.getOrLoadUserId() != null && userID.compareToIgnoreCase(AscoraApp.getOrLoadUserId()) == 0)
            SnackHelper.Companion.say(getView(), getString(R.string.you_checked_in, AscoraApp.getJobApi().getJobNumber(jobID)));

        // sync data before checkin
        if (startEndMyDay) {
            // Started from the day menu: checks in at once without waiting for a sync.
            checkInJobNow(jobID, userID, fromDetails, date, startTracking, startMileage);
            super.checkInToJob(jobID, userID, fromDetails, date, startTracking, startMileage);
        } else {
            // The silent sync shows no sync message.
            ConnectionApi.showSyncMessage = false;
            // This subscription is held in compositeDisposable, which onStop clears. If the
            // activity stops before syncNow completes, neither checkInJobNow nor
            // super.checkInToJob runs. A sync that fails, even by throwing, still lets the
            // check-in through.
            compositeDisposable.add(AscoraApp.getConnectionApi().syncNow()
                    .onErrorComplete()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(() -> {
                        checkInJobNow(jobID, userID, fromDetails, date, startTracking, startMileage);
                        super.checkInToJob(jobID, userID, fromDetails, date, startTracking, startMileage);
                    }));
        }
    }

    void checkInQuotationNow(final String quotationID, final String userID, Float startMileage) {

        // userID must be non-null whenever a current user id exists, since compareToIgnoreCase is
        // called on it.
        if (AscoraApp.getOrLoadUserId() != null && userID.compareToIgnoreCase(AscoraApp.getOrLoadUserId()) == 0)
            SnackHelper.Companion.say(getView(), getString(R.string.you_checked_in, AscoraApp.getQuotationApi().getQuotationNumber(quotationID)));

        // Opens the day first, if needed, as checkInJobNow does.
        if (!AscoraApp.getCheckInApi().hasCheckInForDay(userID))
            AscoraApp.getCheckInApi().checkInForDay(userID);
        User user = AscoraApp.getUserApi().getUser(userID);
        // Unlike checkInJobNow, a running break is ended before the check-in.
        if (user != null && user.isOnBreak())
            AscoraApp.getBreakApi().stopBreak(userID);
        this.stopAllTravelAndCheckIns(userID, true);

        // The start-my-day flag is not passed here, but it is still reset just below.
        AscoraApp.getQuotationCheckInApi().checkInToQuotation(quotationID, userID, startMileage);
        this.startEndMyDay = false;
        // Unlike jobs, the geofence updates on tracking permission alone.
        if (this.hasTrackingPermissions()) {
            AscoraApp.getGeofencingApi().updateGeofence(true);
        }
        // A data sync always follows a quotation check-in.
        AscoraApp.getConnectionApi().startSyncData();
    }

    @SuppressLint("CheckResult")
    @Override
    public void checkInToQuotation(final String quotationID, final String userID, Float startMileage) {
        // sync data before checkin
        if (startEndMyDay) {
            // Has no null-user branch, unlike checkInToJob, so the user id must be set.
            checkInQuotationNow(quotationID, userID, startMileage);
            super.checkInToQuotation(quotationID, userID, startMileage);
        } else {
            ConnectionApi.showSyncMessage = false;
            // As with jobs, the check-in waits for syncNow, also when it fails, and is dropped if
            // onStop clears compositeDisposable first.
            compositeDisposable.add(AscoraApp.getConnectionApi().syncNow()
                    .onErrorComplete()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(() -> {
                        checkInQuotationNow(quotationID, userID, startMileage);
                        super.checkInToQuotation(quotationID, userID, startMileage);
                    }));
        }
    }

    @Override
    public void checkOut(final String userID, final boolean fromDetails, final boolean startTracking, Float endMileage) {
        // When checkOutFromJobOrQuote reports false and the user is the signed-in one, compared
        // ignoring case, a failure snackbar appears.
        if (!this.checkOutFromJobOrQuote(userID, fromDetails, startTracking, endMileage))
            if (userID != null && AscoraApp.getOrLoadUserId() != null && userID.compareToIgnoreCase(AscoraApp.getOrLoadUserId()) == 0)
                SnackHelper.Companion.say(getView(), "UPS :(( #");
    }

    @Override
    public void startTravelToJob(final String jobID, final String userID, final boolean startTracking) {
        // Open Check In with date if no checked In
        if (!AscoraApp.getCheckInApi().hasCheckInForDay(userID))
            AscoraApp.getCheckInApi().checkInForDay(userID);
        // A running break is ended before travel starts.
        User user = AscoraApp.getUserApi().getUser(userID);
        if (user != null && user.isOnBreak())
            AscoraApp.getBreakApi().stopBreak(userID);
        // Any travel or check-in still running for the user is stopped before the new travel
        // begins.
        this.stopAllTravelAndCheckIns(userID, true);
        AscoraApp.getCheckInApi().startTravelToWork(userID);
        // Records a TRAVEL_TO timesheet entry linked to the job.
        AscoraApp.getTimeSheetApi().addTimeSheet(userID, jobID, EntityType.JOB, TimesheetEntryTypeEnum.TRAVEL_TO, true, false);
        // userID must be non-null here; the geofence, snackbar and server event apply only to the
        // signed-in user.
        if (AscoraApp.getOrLoadUserId() != null && userID.compareToIgnoreCase(AscoraApp.getOrLoadUserId()) == 0) {
            if (this.hasTrackingPermissions() && startTracking)
                AscoraApp.getGeofencingApi().updateGeofence(true);
            SnackHelper.Companion.say(getView(), getString(R.string.you_started_travel_to_job, AscoraApp.getJobApi().getJobNumber(jobID)));
            // The begin-travel event is sent only while online.
            if (AscoraApp.getConnectionApi().isOnline())
                AscoraApp.getLocationApi().updateBeginTravelToWorkEvent(userID, jobID, EventType.START_TRAVEL_TO_JOB);
        }
        super.startTravelToJob(jobID, userID, startTracking);
    }

    @Override
    public void startTravelToQuotation(final String quoteID, final String userID) {
        // Open Check In with date if no checked In
        if (!AscoraApp.getCheckInApi().hasCheckInForDay(userID))
            AscoraApp.getCheckInApi().checkInForDay(userID);
        User user = AscoraApp.getUserApi().getUser(userID);
        if (user != null && user.isOnBreak())
            AscoraApp.getBreakApi().stopBreak(userID);
        this.stopAllTravelAndCheckIns(userID, true);
        AscoraApp.getCheckInApi().startTravelToWork(userID);
        AscoraApp.getTimeSheetApi().addTimeSheet(userID, quoteID, EntityType.QUOTATION, TimesheetEntryTypeEnum.TRAVEL_TO, true, false);
        // Uses AscUtils.equals for the signed-in user test instead of a case-insensitive compare,
        // and updates the geofence on permission alone.
        if (AscUtils.equals(userID, AscoraApp.getOrLoadUserId())) {
            if (this.hasTrackingPermissions())
                AscoraApp.getGeofencingApi().updateGeofence(true);
            SnackHelper.Companion.say(getView(), getString(R.string.you_started_travel_to_job, AscoraApp.getQuotationApi().getQuotationNumber(quoteID)));
            if (AscoraApp.getConnectionApi().isOnline())
                AscoraApp.getLocationApi().updateBeginTravelToWorkEvent(userID, quoteID, EventType.START_TRAVEL_TO_QUOTE);
        }
        super.startTravelToQuotation(quoteID, userID);
    }

    @Override
    public TimeSheetEntry stopTravelToWork(final String userID) {
        // A null entry for the signed-in user produces a failure snackbar; the entry or null is
        // returned either way.
        TimeSheetEntry e = this.stopAllTravelToWork(userID);
        if (e == null && AscoraApp.getOrLoadUserId() != null && userID.compareToIgnoreCase(AscoraApp.getOrLoadUserId()) == 0)
            SnackHelper.Companion.say(getView(), "UPS :((");
        return e;
    }

    @Override
    public void startTravelWithinJob(final String jobID, final String userID, final boolean b, final boolean updateGeofence) {
        // Open Check In with date if no checked In
        if (!AscoraApp.getCheckInApi().hasCheckInForDay(userID))
            AscoraApp.getCheckInApi().checkInForDay(userID);
        User user = AscoraApp.getUserApi().getUser(userID);
        if (user != null && user.isOnBreak())
            AscoraApp.getBreakApi().stopBreak(userID);
        this.stopAllTravelAndCheckIns(userID, true);
        // Travel within the job starts after the day is opened, any break ended and earlier travel
        // and check-ins stopped.
        AscoraApp.getJobCheckInApi().startTravelWithinJob(jobID, userID);
        if (this.hasTrackingPermissions() && updateGeofence)
            AscoraApp.getGeofencingApi().updateGeofence(true);
        if (AscoraApp.getOrLoadUserId() != null && userID.compareToIgnoreCase(AscoraApp.getOrLoadUserId()) == 0)
            SnackHelper.Companion.say(getView(), getString(R.string.you_started_travel_within_job, AscoraApp.getJobApi().getJobNumber(jobID)));
        // b requests an immediate data sync after the travel starts.
        if (b) {
            AscoraApp.getConnectionApi().startSyncData();
        }
        super.startTravelWithinJob(jobID, userID, b, updateGeofence);
    }

    @Override
    public void startTravelWithinQuotation(final String quotationID, final String userID, final boolean b) {
        // Open Check In with date if no checked In
        if (!AscoraApp.getCheckInApi().hasCheckInForDay(userID))
            AscoraApp.getCheckInApi().checkInForDay(userID);
        User user = AscoraApp.getUserApi().getUser(userID);
        if (user != null && user.isOnBreak())
            AscoraApp.getBreakApi().stopBreak(userID);
        this.stopAllTravelAndCheckIns(userID, true);
        // Same steps as startTravelWithinJob for a quotation; the geofence updates on permission
        // alone.
        AscoraApp.getQuotationCheckInApi().startTravelWithinQuotation(quotationID, userID);
        if (this.hasTrackingPermissions())
            AscoraApp.getGeofencingApi().updateGeofence(true);
        if (AscoraApp.getOrLoadUserId() != null && userID.compareToIgnoreCase(AscoraApp.getOrLoadUserId()) == 0)
            SnackHelper.Companion.say(getView(), getString(R.string.you_started_travel_within_job, AscoraApp.getQuotationApi().getQuotationNumber(quotationID)));
        if (b) {
            AscoraApp.getConnectionApi().startSyncData();
        }
        super.startTravelWithinQuotation(quotationID, userID, b);
    }

    @Override
    public void stopTravelWithinWork(final String userID, final boolean b) {
        // Compares ids case-sensitively, and only after both are non-blank; a false result for the
        // signed-in user shows a failure snackbar.
        if (!this.stopAllTravelWithinWork(userID))
            if (!AscUtils.isBlank(userID) && !AscUtils.isBlank(AscoraApp.getOrLoadUserId()) && userID.compareTo(AscoraApp.getOrLoadUserId()) == 0)
                SnackHelper.Companion.say(getView(), "UPS :(( #");

    }

    @Override
    public ArrayList<IAscSupply> saveAddedSuppliesToDataBase(List<Supply> addedSupplyList, String entityID, EntityType entityType, boolean isPop) {
        ArrayList<IAscSupply> ascSupplyList = new ArrayList<>();
        // Routes the supplies to the API that matches the entity type; a type that matches none
        // returns the empty list created above.
        if (entityType.equals(EntityType.JOB))
            ascSupplyList = AscoraApp.getJobSupplyApi().addJobSupplies(addedSupplyList, entityID);
        else if (entityType.equals(EntityType.QUOTATION)) {
            ascSupplyList = AscoraApp.getSupplyApi().addQuotationSupplies(addedSupplyList, entityID);
        } else if (entityType.equals(EntityType.KIT)) {
            ascSupplyList = AscoraApp.getSupplyApi().addKitSupplies(addedSupplyList, entityID);
        } else if (entityType.equals(EntityType.JOB_KIT)) {
            ascSupplyList = AscoraApp.getJobKitSupplyApi().addJobKitSupplies(addedSupplyList, entityID);
        } else if (entityType.equals(EntityType.QUOTATION_KIT)) {
            ascSupplyList = AscoraApp.getSupplyApi().addQuotationKitSupplies(addedSupplyList, entityID);
        }

        // With isPop the base class is told and the picker is popped synchronously; without it the
        // caller stays on the picker.
        if (isPop) {
            super.saveAddedSuppliesToDataBase(addedSupplyList, entityID, entityType, true);
            FragmentManager fm = getSupportFragmentManager();
            fm.popBackStackImmediate();
        }
        // Returns what the API reported for the saved supplies.
        return ascSupplyList;
    }

    @Override
    public void archiveJobSupplies(List<JobSupply> items) {
        // Each archive method removes the rows through its API first, then lets the base class
        // react.
        AscoraApp.getSupplyApi().removeJobSupplies(items);
        super.archiveJobSupplies(items);

    }

    @Override
    public void popBackStack() {
        // Pops synchronously, so the base class sees the screen underneath.
        getSupportFragmentManager().popBackStackImmediate();
        super.popBackStack();
    }

    @Override
    public void archiveQuotationSupplies(List<QuotationSupply> items) {
        AscoraApp.getSupplyApi().removeQuotationSupplies(items);
        super.archiveQuotationSupplies(items);
    }

    @Override
    public void archiveKitSupplies(List<KitSupply> items) {
        AscoraApp.getSupplyApi().removeKitSupplies(items);
        super.archiveKitSupplies(items);
    }

    @Override
    public void archiveQuotationKitSupplies(List<QuotationKitSupply> items) {
        AscoraApp.getSupplyApi().removeQuotationKitSupplies(items);
        super.archiveQuotationKitSupplies(items);
    }

    @Override
    public void archiveInvoiceSuppliesAndKits(List<InvoiceSupply> supplies, List<InvoiceKit> kits) {
        AscoraApp.getInvoiceSupplyApi().removeInvoiceSupplies(supplies);
        // Supplies and kits are removed through separate APIs before the base call.
        AscoraApp.getInvoiceKitApi().removeInvoiceKits(kits);
        super.archiveInvoiceSuppliesAndKits(supplies, kits);
    }

    @Override
    public void archiveJobKitSupplies(List<JobKitSupply> items) {
        AscoraApp.getJobKitSupplyApi().removeJobKitSupplies(items);
        super.archiveJobKitSupplies(items);

    }

    @Override
    public void showLoader() {
        // loader is null when the layout was never set.
        if (loader != null)
            loader.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoader() {
        if (loader != null)
            loader.setVisibility(View.GONE);
    }

    @Override
    public void updatePhoto(String attachmentID) {
        // The menu refresh is posted so the pending count and upload animation follow the new
        // upload.
        AscoraApp.getAttachmentApi().uploadPhoto(this, attachmentID);
        new Handler().post(this::updateTopMenu);
    }

    @Override
    public void deletePhoto(String attachmentID) {
        // Refreshed the same way after removal so the pending count drops.
        AscoraApp.getAttachmentApi().removeAttachment(attachmentID);
        new Handler().post(this::updateTopMenu);
    }

    public void deleteContact(String contactID) {
        // Archives rather than deletes the contact.
        AscoraApp.getCustomerContactApi().archiveContact(contactID);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Set after the base pop or finish, and reset on the next loop turn once the menu has been
        // rebuilt for the new screen.
        buttonsReady = false;
        new Handler().post(() -> {
            invalidateOptionsMenu();
            buttonsReady = true;
        });

    }

    @Override
    public void showSettings() {
        if (cannotPerformTransaction())
            return;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Pushed, unlike the drawer list screens, so back returns to the screen settings was
        // opened from.
        ft.replace(R.id.content, SettingFragment.newInstance(), "settingFragment");
        ft.addToBackStack(null);
        ft.commit();
        new Handler().post(this::invalidateOptionsMenu);

    }

    @Override
    public void showSupplyWriteIn(String entityID, SupplyType supplyType, OnItemSelected onSupplySelectedListener) {
        if (cannotPerformTransaction())
            return;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Added over the current content and opened on the first page; hideSupplyWriteIn pops it.
        ft.add(R.id.content, SupplyDetailPagerFragment.newInstance(entityID, supplyType, 0, onSupplySelectedListener), "supplyWriteIn");
        ft.addToBackStack(null);
        ft.commit();
        new Handler().post(this::invalidateOptionsMenu);

    }

    @Override
    public void showPurchaseOrder(String purchaseOrderID) {
        if (cannotPerformTransaction())
            return;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Details are pushed, so back returns to the purchase orders list.
        ft.replace(R.id.content, PurchaseOrderDetailsFragment.newInstance(purchaseOrderID), "purchaseOrderDetailsFragment");
        ft.addToBackStack(null);
        ft.commit();
        new Handler().post(this::invalidateOptionsMenu);

    }

    @Override
    public void showPayments(String invoiceID) {
        if (cannotPerformTransaction())
            return;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Added over the invoice rather than replacing it; hidePayments pops it.
        ft.add(R.id.content, PaymentsFragment.newInstance(invoiceID), "payments");
        ft.addToBackStack(null);
        ft.commit();
        new Handler().post(this::invalidateOptionsMenu);

    }

    @Override
    public void hidePayments() {
        FragmentManager fm = getSupportFragmentManager();
        // Each hide method pops synchronously, then posts a menu rebuild for the screen
        // underneath.
        fm.popBackStackImmediate();
        new Handler().post(this::invalidateOptionsMenu);

    }

    @Override
    public void hideSupplyWriteIn() {
        FragmentManager fm = getSupportFragmentManager();
        fm.popBackStackImmediate();
        new Handler().post(this::invalidateOptionsMenu);

    }

    @Override
    public void hideCustomer(String customerID) {
        FragmentManager fm = getSupportFragmentManager();
        // The base hears about the customer only after the pop.
        fm.popBackStackImmediate();
        new Handler().post(this::invalidateOptionsMenu);
        super.hideCustomer(customerID);
    }

    @Override
    public void hideSupplier(String supplierID) {
        FragmentManager fm = getSupportFragmentManager();
        // As with hideCustomer, the pop comes before the base call.
        fm.popBackStackImmediate();
        new Handler().post(this::invalidateOptionsMenu);
        super.hideSupplier(supplierID);
    }

    public void navigateBack() {
        FragmentManager fm = getSupportFragmentManager();
        // Same synchronous pop and menu rebuild as the hide methods, without calling the base
        // class.
        fm.popBackStackImmediate();
        new Handler().post(this::invalidateOptionsMenu);
    }

    @Override
    public void showFilterWindow() {
        if (cannotPerformTransaction())
            return;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The tag filters is shared with the quotation filter screen.
        ft.replace(R.id.content, FilterFragment.newInstance(), "filters");
        ft.addToBackStack(null);
        ft.commit();
        new Handler().post(this::invalidateOptionsMenu);

    }

    @Override
    public void showSortWindow() {
        if (cannotPerformTransaction())
            return;
        // Shown as a dialog; any exception from creating or showing it is logged and swallowed.
        try {
            DialogFragment sortDialog = SortFragment.Companion.newInstance();
            sortDialog.show(getSupportFragmentManager(), "Sort Dialog");
        } catch (Exception e) {
            LogAsc.d(e.getMessage());
        }
    }

    @Override
    public void showQuotationFilterWindow() {
        if (cannotPerformTransaction())
            return;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Same tag as showFilterWindow, so hideFilterFragment pops either screen.
        ft.replace(R.id.content, QuotationFilterFragment.newInstance(), "filters");
        ft.addToBackStack(null);
        ft.commit();
        new Handler().post(this::invalidateOptionsMenu);

    }

    @Override
    public void hideFilterFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // Pops whichever screen is on top, whether the jobs or the quotation filter.
        fm.popBackStackImmediate();
        new Handler().post(this::invalidateOptionsMenu);

    }

    @Override
    public void showEntityNotes(EntityType entityType, String entityID) {
        if (cannotPerformTransaction())
            return;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The same notes screen serves any entity type.
        ft.replace(R.id.content, NotesFragment.newInstance(entityType, entityID), "entityNotes");
        ft.addToBackStack(null);
        ft.commit();
        new Handler().post(this::invalidateOptionsMenu);

    }

    @Override
    public void hideJobNotes() {
        FragmentManager fm = getSupportFragmentManager();
        // Pops synchronously, as the other hide methods do.
        fm.popBackStackImmediate();
        new Handler().post(this::invalidateOptionsMenu);

    }

    private void setScreenInches() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // Each side in inches is pixels divided by the physical dots per inch on that axis, and
        // the diagonal follows by Pythagoras. Example: 1080 by 1920 pixels at 420 dpi on both axes
        // gives about 2.57 and 4.57 inches, so a diagonal of about 5.24.
        double wi = (double) width / (double) dm.xdpi;
        double hi = (double) height / (double) dm.ydpi;
        double x = Math.pow(wi, 2);
        double y = Math.pow(hi, 2);
        // The metrics describe the app's display area, which may leave out system bars, so the
        // result can fall a little short of the panel's size.
        SCREEN_INCHES = (float) Math.sqrt(x + y);
    }

    @Override
    public void createSectionForQuotation(String customerId) {
        createQuotation(null, new Date(), null, customerId);
    }

    private boolean calendarPermissionDenied() {
        User user = AscoraApp.getUserApi().getCurrentUser();
        // Three restrictions are checked in order and only the first that applies is reported: the
        // user's job-history permission, then the future-job and the visible-job-count
        // restrictions from metadata. A null current user skips only the first test.
        if (user != null && !user.allowToViewJobHistory()) {
            String msg = getString(R.string.allow_to_view_job_history_denied, AscoraApp.getTranslationApi().getJobSingle(), AscoraApp.getTranslationApi().getQuoteSingle());
            SnackHelper.Companion.say(getView(), msg);
            return true;
        } else if (AscoraApp.getMetaDataApi().futureJobDisplayRestricted()) {
            SnackHelper.Companion.say(getView(), getString(R.string.future_job_display_denied));
            return true;
        } else if (AscoraApp.getMetaDataApi().numberOfVisibleScheduledJobsRestricted()) {
            SnackHelper.Companion.say(getView(), getString(R.string.number_of_visible_scheduled_jobs_denied));
            return true;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Barcode write-permission results are passed to the scanner singleton.
        if (requestCode == BarcodeScanner.REQUEST_WRITE_PERMISSION) {
            BarcodeScanner.getInstance().onRequestPermissionsResult(requestCode, grantResults);
        } else if (requestCode == ApiAddress.REQUEST_CODE_ASK_PERMISSION_FINE_LOCATION) {
            // A fine-location result matters only when the auto check-in flow asked for it.
            if (AscUtils.PERMISSION_CHECK_AUTO_CHECK_IN_OUT) {
                // Lowered whether or not the permission was granted.
                AscUtils.PERMISSION_CHECK_AUTO_CHECK_IN_OUT = false;
                // An empty result array, as for a cancelled request, counts as denied; only the
                // first permission's result is checked.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    AscoraApp.getGeofencingApi().updateGeofence(true);
                }
            }
        }
    }

    private void startOrEndBreak() {
        // Toggles the break through the API, then syncs; onItemClick rebuilds the drawer
        // afterwards so the break label flips.
        AscoraApp.getBreakApi().startOrEndBreak(this);
        this.syncData();
    }

    private void logDatabaseUpgrade() {
        if (AscoraApp.getDatabaseUpgrades() != null) {
            try {
                int[] versions = AscoraApp.getDatabaseUpgrades();
                // versions holds the old and new database version; both zero means no upgrade to
                // log. Example: 3 and 5 log an upgrade from version 3 to 5.
                if (versions[0] != 0 || versions[1] != 0) {
                    AscLog log = AscoraApp.getLogger().addLog();
                    log.addType(LogType.INFORMATION);
                    log.addHeader("Database Upgrade");
                    log.addBody("Upgraded database from version " + versions[0] + " to " + versions[1]);
                }
            } catch (Exception e) {
                LogAsc.d(e.getMessage());
            }
            // The record is cleared whenever it was present, even if logging threw.
            AscoraApp.clearDatabaseUpgrades();
        }
    }

    @Override
    public void showEmailSent(EntityType entityType) {
        super.showEmailSent(entityType);
        // Only jobs and quotations get a translated name; any other type leaves it empty, so the
        // title and message read without a name.
        String entityTypeString = "";
        if (entityType == EntityType.JOB)
            entityTypeString = AscoraApp.getTranslationApi().getJobSingle();
        else if (entityType == EntityType.QUOTATION)
            entityTypeString = AscoraApp.getTranslationApi().getQuoteSingle();

        // Title and message are built from the translated singular name and shown in a
        // non-cancelable dialog.
        String title = entityTypeString + " Email Sent";
        String message = "The generated " + entityTypeString + " has been sent via the Ascora Server";
        showAlertDialog(title, message);
    }

    @Override
    public void showCouldNotEmail(EntityType entityType) {
        super.showCouldNotEmail(entityType);
        String entityTypeString = "";
        if (entityType == EntityType.JOB)
            entityTypeString = AscoraApp.getTranslationApi().getJobSingle();
        else if (entityType == EntityType.QUOTATION)
            entityTypeString = AscoraApp.getTranslationApi().getQuoteSingle();

        String title = "Unable to generate " + entityTypeString;
        String message = "Could not generate " + entityTypeString + ", please reload the app and try again";
        showAlertDialog(title, message);
    }

    private void showAlertDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        // Not cancelable, so only the OK button dismisses it.
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setPositiveButton(getString(R.string.ok), (dialog, which) -> dialog.dismiss());
        builder.show();
    }
}
