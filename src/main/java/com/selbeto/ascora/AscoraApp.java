/*
 * Holds process-wide state for the app and hands it out through static fields and getters. On
 * process start, onCreate sets the application context, opens the local greenDAO database into a
 * DaoSession, builds a Google Maps GeoApiContext, and creates one instance of each API helper
 * class. It then computes a version label. Everything else reads those statics, so any caller
 * running before onCreate has finished sees null, apart from getSettingApi, which creates its
 * instance on demand. clearAppData and wipeDatabase reset stored data without restarting the
 * process, and setupDatabase reopens the database afterwards.
 */
package com.selbeto.ascora;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.selbeto.ascora.api.AddressApi;
import com.selbeto.ascora.api.AllowanceApi;
import com.selbeto.ascora.api.AttachmentApi;
import com.selbeto.ascora.api.AutoCheckInOutApi;
import com.selbeto.ascora.api.BookingApi;
import com.selbeto.ascora.api.BreakApi;
import com.selbeto.ascora.api.CalloutFeeApi;
import com.selbeto.ascora.api.CameraApi;
import com.selbeto.ascora.api.CheckInApi;
import com.selbeto.ascora.api.CheckListApi;
import com.selbeto.ascora.api.CompanyApi;
import com.selbeto.ascora.api.ConnectionApi;
import com.selbeto.ascora.api.CustomFieldApi;
import com.selbeto.ascora.api.CustomFormApi;
import com.selbeto.ascora.api.CustomFormDocumentApi;
import com.selbeto.ascora.api.CustomStateApi;
import com.selbeto.ascora.api.CustomerApi;
import com.selbeto.ascora.api.CustomerContactApi;
import com.selbeto.ascora.api.DefaultValueApi;
import com.selbeto.ascora.api.DocumentTemplateApi;
import com.selbeto.ascora.api.EmailAndSmsApi;
import com.selbeto.ascora.api.EmailAndSmsFilterApi;
import com.selbeto.ascora.api.EntityBookApi;
import com.selbeto.ascora.api.EquipmentApi;
import com.selbeto.ascora.api.EquipmentTypeApi;
import com.selbeto.ascora.api.FilterApi;
import com.selbeto.ascora.api.GeofencingApi;
import com.selbeto.ascora.api.InclusionExclusionApi;
import com.selbeto.ascora.api.InventoryApi;
import com.selbeto.ascora.api.InventoryLevelApi;
import com.selbeto.ascora.api.InvoiceApi;
import com.selbeto.ascora.api.InvoiceCalloutFeeApi;
import com.selbeto.ascora.api.InvoiceDocumentApi;
import com.selbeto.ascora.api.InvoiceKitApi;
import com.selbeto.ascora.api.InvoiceLabourApi;
import com.selbeto.ascora.api.InvoiceSupplyApi;
import com.selbeto.ascora.api.JobApi;
import com.selbeto.ascora.api.JobCalloutFeeApi;
import com.selbeto.ascora.api.JobCheckInApi;
import com.selbeto.ascora.api.JobCreationApi;
import com.selbeto.ascora.api.JobDocumentApi;
import com.selbeto.ascora.api.JobEquipmentApi;
import com.selbeto.ascora.api.JobKitApi;
import com.selbeto.ascora.api.JobKitLabourApi;
import com.selbeto.ascora.api.JobKitSupplyApi;
import com.selbeto.ascora.api.JobLabourApi;
import com.selbeto.ascora.api.JobSupplyApi;
import com.selbeto.ascora.api.JobTemplateApi;
import com.selbeto.ascora.api.JobTypeApi;
import com.selbeto.ascora.api.KitApi;
import com.selbeto.ascora.api.KitLabourApi;
import com.selbeto.ascora.api.KitSupplyApi;
import com.selbeto.ascora.api.LabourApi;
import com.selbeto.ascora.api.LeadSourceApi;
import com.selbeto.ascora.api.LeaveApi;
import com.selbeto.ascora.api.LocationApi;
import com.selbeto.ascora.api.LoginApi;
import com.selbeto.ascora.api.MetaDataApi;
import com.selbeto.ascora.api.NavigationApi;
import com.selbeto.ascora.api.NotesApi;
import com.selbeto.ascora.api.OnApproachApi;
import com.selbeto.ascora.api.PaymentsApi;
import com.selbeto.ascora.api.PermissionApi;
import com.selbeto.ascora.api.PhoneApi;
import com.selbeto.ascora.api.PriceLevelApi;
import com.selbeto.ascora.api.PriorityApi;
import com.selbeto.ascora.api.PurchaseOrderApi;
import com.selbeto.ascora.api.PurchaseOrderDocumentApi;
import com.selbeto.ascora.api.PurchaseOrderSearchApi;
import com.selbeto.ascora.api.QuotationApi;
import com.selbeto.ascora.api.QuotationCalloutFeeApi;
import com.selbeto.ascora.api.QuotationCheckInApi;
import com.selbeto.ascora.api.QuotationConversionApi;
import com.selbeto.ascora.api.QuotationCreationApi;
import com.selbeto.ascora.api.QuotationDocumentApi;
import com.selbeto.ascora.api.QuotationEquipmentApi;
import com.selbeto.ascora.api.QuotationKitApi;
import com.selbeto.ascora.api.QuotationKitLabourApi;
import com.selbeto.ascora.api.QuotationKitSupplyApi;
import com.selbeto.ascora.api.QuotationLabourApi;
import com.selbeto.ascora.api.QuotationSearchApi;
import com.selbeto.ascora.api.QuotationSupplyApi;
import com.selbeto.ascora.api.RequiredFormsApi;
import com.selbeto.ascora.api.RescheduleReasonApi;
import com.selbeto.ascora.api.RoleApi;
import com.selbeto.ascora.api.SchedulerFilterApi;
import com.selbeto.ascora.api.SectionApi;
import com.selbeto.ascora.api.SettingApi;
import com.selbeto.ascora.api.SettingFilterApi;
import com.selbeto.ascora.api.StageApi;
import com.selbeto.ascora.api.StockAdjustmentApi;
import com.selbeto.ascora.api.StockLocationApi;
import com.selbeto.ascora.api.StockReceiptApi;
import com.selbeto.ascora.api.StockTransferApi;
import com.selbeto.ascora.api.SupplierApi;
import com.selbeto.ascora.api.SupplierInvoiceApi;
import com.selbeto.ascora.api.SupplyApi;
import com.selbeto.ascora.api.SupplyCategoryApi;
import com.selbeto.ascora.api.TeamApi;
import com.selbeto.ascora.api.TimeSheetApi;
import com.selbeto.ascora.api.UIEventApi;
import com.selbeto.ascora.api.UserApi;
import com.selbeto.ascora.api.WriteInApi;
import com.selbeto.ascora.api.barcoding.BarcodeApi;
import com.selbeto.ascora.api.barcoding.BarcodingUIApi;
import com.selbeto.ascora.api.log.LogApi;
import com.selbeto.ascora.api.payments.eway.EWayApi;
import com.selbeto.ascora.api.translations.TranslationApi;
import com.selbeto.ascora.ascobjects.logger.Logger;
import com.selbeto.ascora.db_helpers.AscoraSqlLiteOpenHelper;
import com.selbeto.ascora.db_helpers.Entities;
import com.selbeto.ascora.db_helpers.EntitiesSync;
import com.selbeto.ascora.utils.ApiAddress;
import com.selbeto.ascora.utils.AscUtils;
import com.selbeto.ascora.utils.BaseScheduleProvider;
import com.db.entities.DaoMaster;
import com.db.entities.DaoSession;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.libraries.places.api.Places;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.FieldNamingPolicy;
import com.google.maps.GeoApiContext;
import com.google.maps.OkHttpRequestHandler;
import com.google.maps.PendingResult;
import com.google.maps.internal.ApiResponse;
import com.google.maps.internal.ExceptionsAllowedToRetry;

import dagger.hilt.android.HiltAndroidApp;

import java.io.File;

import javax.inject.Inject;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;

/**
 * Application subclass that Hilt generates a base class for; Hilt_AscoraApp performs field
 * injection, which is what fills scheduleProvider before setupApi reads it.
 */
@HiltAndroidApp
public class AscoraApp extends Hilt_AscoraApp {

    /**
     * Public mutable flag with no accessor; any class may read or flip it, and it starts false in
     * every new process.
     */
    public static boolean showNetworkConnectionAlert = false;
    public static JobApi jobApi;
    private static CheckInApi checkInApi;
    private static CustomerApi customerApi;
    private static TimeSheetApi timeSheetApi;
    private static LogApi logApi;
    public static JobLabourApi jobLabourApi;
    public static SupplyApi supplyApi;
    private static LoginApi loginApi;
    private static CalloutFeeApi calloutApi;
    /**
     * Application context captured in onCreate; getAppContext returns null if called before that
     * point, including from constructors run inside setupApi before this assignment would have
     * happened (it is set first for that reason).
     */
    private static Context context;
    /**
     * Cached id of the signed-in user; empty or null means isLoggedIn reports false. Only
     * setUserId writes it.
     */
    private static String userId;
    /**
     * Session over the database opened by setupDatabase; replaced with a fresh session whenever
     * setupDatabase runs again, so callers holding an older reference keep the old one.
     */
    public static DaoSession daoSession;
    private static GeoApiContext geoPlacesApiContext;
    /**
     * Foreground state as reported by callers through setInForeground; nothing in this class
     * updates it on its own, so it stays false until someone sets it.
     */
    private static boolean inForeground;
    private static MetaDataApi metaDataApi;
    public static TranslationApi translationApi;
    public static ConnectionApi connectionApi;
    private static SettingApi settingApi;
    private static LocationApi locationApi;
    public static UserApi userApi;
    public static InvoiceApi invoiceApi;
    private static SupplyCategoryApi supplyCategoryApi;
    private static SupplierApi supplierApi;
    public static InvoiceLabourApi invoiceLabourApi;
    private static InvoiceSupplyApi invoiceSupplyApi;
    private static InvoiceDocumentApi invoiceDocumentApi;
    private static InvoiceCalloutFeeApi invoiceCalloutFeeApi;
    private static BookingApi bookingApi;
    private static EntityBookApi entityBookApi;
    private static PaymentsApi paymentsApi;
    private static AttachmentApi attachmentApi;
    public static SettingFilterApi settingFilterApi;
    public static QuotationApi quotationApi;
    private static NotesApi notesApi;
    public static KitApi kitApi;
    private static DefaultValueApi defaultValueApi;
    private static JobTypeApi jobTypeApi;
    private static QuotationCreationApi quotationCreationApi;
    private static JobCreationApi jobCreationApi;
    private static DocumentTemplateApi documentTemplateApi;
    private static QuotationDocumentApi quotationDocumentApi;
    private static QuotationConversionApi quotationConversionApi;
    private static CustomerContactApi customerContactApi;
    private static CheckListApi checkListApi;
    private static JobKitApi jobKitApi;
    private static QuotationKitApi quotationKitApi;
    private static InvoiceKitApi invoiceKitApi;
    private static PriorityApi priorityApi;
    public static QuotationLabourApi quotationLabourApi;
    private static EquipmentApi equipmentApi;
    private static CompanyApi companyApi;
    private static Logger logger;
    private static CustomFormApi customFormApi;
    private static CustomFormDocumentApi customFormDocumentApi;
    private static EWayApi eWayApi;
    private static PurchaseOrderApi purchaseOrderApi;
    private static PurchaseOrderDocumentApi purchaseOrderDocumentApi;
    private static QuotationSearchApi quotationSearchApi;
    private static CustomStateApi customStateApi;
    private static LeadSourceApi leadSourceApi;
    private static InventoryApi inventoryApi;
    private static StockAdjustmentApi stockAdjustmentApi;
    private static InventoryLevelApi inventoryLevelApi;
    private static StockTransferApi stockTransferApi;
    private static StockReceiptApi stockReceiptApi;
    private static EquipmentTypeApi equipmentTypeApi;
    private static RescheduleReasonApi rescheduleReasonApi;
    private static JobTemplateApi jobTemplateApi;
    private static RoleApi roleApi;
    private static QuotationSupplyApi quotationSupplyApi;
    private static InclusionExclusionApi inclusionExclusionApi;
    private static StockLocationApi stockLocationApi;
    private static AddressApi addressApi;
    /**
     * Activity registered by callers through setCurrentActivity; stays null until then and keeps
     * whatever was last set until replaced.
     */
    private static Activity activity;
    private static GeofencingApi geofencingApi;
    private static AutoCheckInOutApi autoCheckInOutApi;
    private static TeamApi teamApi;
    private static JobDocumentApi jobDocumentApi;
    private static EmailAndSmsFilterApi emailAndSmsFilterApi;
    private static EmailAndSmsApi emailAndSmsApi;
    private static UIEventApi uiEventApi;
    private static SectionApi sectionApi;
    private static JobCalloutFeeApi jobCalloutFeeApi;
    private static QuotationCalloutFeeApi quotationCalloutFeeApi;
    private static JobSupplyApi jobSupplyApi;
    private static JobKitSupplyApi jobKitSupplyApi;
    private static JobKitLabourApi jobKitLabourApi;
    private static QuotationKitLabourApi quotationKitLabourApi;
    private static QuotationKitSupplyApi quotationKitSupplyApi;
    private static QuotationEquipmentApi quotationEquipmentApi;
    private static JobEquipmentApi jobEquipmentApi;
    public static KitLabourApi kitLabourApi;
    private static JobCheckInApi jobCheckInApi;
    private static QuotationCheckInApi quotationCheckInApi;
    private static BreakApi breakApi;
    public static PriceLevelApi priceLevelApi;
    public static KitSupplyApi kitSupplyApi;
    private static RequiredFormsApi requiredFormsApi;
    private static LabourApi labourApi;
    private static CustomFieldApi customFieldApi;
    private static OnApproachApi onApproachApi;
    private static BarcodeApi barcodeApi;
    private static SchedulerFilterApi schedulerFilterApi;
    private static PhoneApi phoneApi;
    private static BarcodingUIApi barcodingUIApi;
    public static SupplierInvoiceApi supplierInvoiceApi;
    private static CameraApi cameraApi;
    private static NavigationApi navigationApi;
    private static LeaveApi leaveApi;
    public static FilterApi filterApi;
    private static PermissionApi permissionApi;
    private static WriteInApi writeInApi;
    private static PurchaseOrderSearchApi purchaseOrderSearchApi;
    public static StageApi stageApi;
    private static AllowanceApi allowanceApi;
    /**
     * When true, signals other code to skip syncing on the next close; clearAppData sets it before
     * deleting data.
     */
    private static boolean dontSyncOnNextClose;
    /**
     * Two slots, index 0 for the old schema version and index 1 for the new one; can be null after
     * clearDatabaseUpgrades until setDatabaseUpgrades recreates it.
     */
    private static int[] databaseUpgrades = new int[2];
    /**
     * Label built once by retrieveCurrentVersionNumber at the end of setupApi; null before that.
     */
    private static String currentVersion;
    /**
     * Set as the first step after super.onCreate so getInstance works for any code that runs
     * during the rest of startup.
     */
    private static AscoraApp instance;
    private static String companyId;
    /**
     * Lazily built warning image cached by getErrorDrawable; stays null if building it failed, so
     * the next call tries again.
     */
    private static Drawable errorDrawable;
    /**
     * Wrapped database handle from setupDatabase; wipeDatabase checks it for null, but
     * getDatabasePath and getDatabase dereference it directly.
     */
    private static Database database;


    /**
     * Lite mode renders the map as a static image instead of an interactive map, which suits small
     * embedded map views.
     */
    public static SupportMapFragment createMapFragment() {
        GoogleMapOptions options = new GoogleMapOptions();
        options.liteMode(true);
        return SupportMapFragment.newInstance(options);
    }

    /**
     * Injected by Hilt during super.onCreate; it is read once, when setupApi builds the
     * AttachmentApi.
     */
    @Inject
    BaseScheduleProvider scheduleProvider;

    @Override
    public void onCreate() {
        // Must come first: the Hilt base class injects fields here, and setupApi below depends on
        // scheduleProvider already being set.
        super.onCreate();
        instance = this;

        // Created before the database and APIs so getLogger returns a non-null logger during the
        // rest of startup.
        logger = new Logger();

        // Obtains the Crashlytics instance during startup; the returned object is not stored.
        FirebaseCrashlytics.getInstance();

        // Assigned before setupDatabase and setupApi because LocationApi is constructed with
        // getAppContext(), which would still be null otherwise.
        context = getApplicationContext();
        // Sets the theme on the application context so views inflated against this context, not an
        // activity, pick up AppTheme.
        getApplicationContext().setTheme(R.style.AppTheme);

        // The database and DaoSession are ready before any API object is constructed in the next
        // step.
        setupDatabase();
        setupApi();

        // The guard keeps Places from being initialized a second time within the same process. The
        // key comes from a string resource, separate from the manifest meta-data key used for
        // GeoApiContext.
        if (!Places.isInitialized()) {
            Places.initialize(getApplicationContext(), getString(R.string.google_maps_key_release));
        }

    }

    /**
     * Callers register their current activity here so non-UI code can reach it through
     * getCurrentActivity.
     */
    public static void setCurrentActivity(Activity activity) {
        AscoraApp.activity = activity;
    }

    public static Activity getCurrentActivity() {
        return activity;
    }

    /**
     * Returns null until onCreate has run.
     */
    public static AscoraApp getInstance() {
        return instance;
    }

    private void checkEntities() {

        boolean entityCheck = true;
        String error = null;
        String errorSync = null;
        for (AbstractDao abstractDao : AscUtils.createDaoList()) {

            Entities entity = Entities.fromAbstractDao(abstractDao);

            if (entity == null) {
                if (abstractDao == getDaoSession().getEntityNumberBookDao()) {
                    continue;
                }

                entityCheck = false;
                error = abstractDao.getTablename() + " is missing on ENTITIES Enum";
                break;
            }

            EntitiesSync entitySync = EntitiesSync.fromEntities(entity);
            if (entitySync == null) {
                entityCheck = false;
                errorSync = abstractDao.getTablename() + " is missing on ENTITIES_SYNC Enum";
                break;
            }

        }

        if (!entityCheck) {

            if (error != null) {
                throw new IllegalStateException(error);
            }

            if (errorSync != null) {
                throw new IllegalStateException(errorSync);
            }

            throw new IllegalStateException();

        }

    }

    /**
     * Drops and recreates every greenDAO table inside one transaction, so the schema stays but all
     * rows are gone. Does nothing when the database has not been opened yet.
     */
    public static void wipeDatabase() {

        if (database != null) {
            database.beginTransaction();
            // The true flag on drop means missing tables are skipped, and the true flag on create
            // below means existing tables are left alone, so the pair works even if the schema is
            // partly present.
            DaoMaster.dropAllTables(database, true);
            DaoMaster.createAllTables(database, true);
            database.setTransactionSuccessful();
            database.endTransaction();
        }
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * Opens or creates the database file named "ascora-db" and starts a new DaoSession on it. Runs
     * at startup and again at the end of clearAppData, where the file has just been deleted and is
     * therefore created anew.
     */
    private void setupDatabase() {
        AscoraSqlLiteOpenHelper ascoraSqlLiteOpenHelper = new AscoraSqlLiteOpenHelper(this, "ascora-db", null);
        // Asks for a writable handle because the app both reads and writes through the DaoSession.
        database = ascoraSqlLiteOpenHelper.getWritableDb();
        daoSession = new DaoMaster(database).newSession();
    }

    /**
     * File path of the open database; the cast assumes the raw database behind the greenDAO
     * wrapper is the platform SQLiteDatabase.
     */
    public static String getDatabasePath() {
        return ((SQLiteDatabase) database.getRawDatabase()).getPath();
    }

    /**
     * Gives direct SQLite access alongside the DaoSession; both use the same underlying
     * connection.
     */
    public static SQLiteDatabase getDatabase() {
        return (SQLiteDatabase) database.getRawDatabase();
    }

    /**
     * Creates every API instance once per process. The GeoApiContext is built from the manifest
     * Places key, which can be empty if the lookup failed; with ApiAddress.PLACES_HOST set, it asks
     * that address instead, with a placeholder key.
     */
    private void setupApi() {

        String placesKey = createPlacesApiKey();
        if (ApiAddress.PLACES_HOST == null) {
            // Without a set host the context talks to Google's default endpoints using the
            // manifest key, which may be null or empty as createPlacesApiKey explains.
            geoPlacesApiContext = new GeoApiContext().setApiKey(placesKey);
        } else {
            // Places answered at the set address; the client takes only a key of Google's form.
            geoPlacesApiContext = new GeoApiContext(new OkHttpRequestHandler() {
                // Each request keeps its path, query, retry limits and timeouts; only the host
                // name passed in is swapped for ApiAddress.PLACES_HOST before the default OkHttp
                // handling runs.
                @Override
                public <T, R extends ApiResponse<T>> PendingResult<T> handle(String hostName, String url, String userAgent, Class<R> clazz,
                        FieldNamingPolicy fieldNamingPolicy, long errorTimeout, Integer maxRetries, ExceptionsAllowedToRetry exceptionsAllowedToRetry) {
                    return super.handle(ApiAddress.PLACES_HOST, url, userAgent, clazz, fieldNamingPolicy, errorTimeout, maxRetries, exceptionsAllowedToRetry);
                }
            }).setApiKey("AIzaPlaceholderKeyOfThePlacesStandIn");
        }
        // Each API object is created exactly once here and stored in its static field; the getters
        // return these same instances for the rest of the process.
        customerApi = new CustomerApi();
        jobApi = new JobApi();
        jobLabourApi = new JobLabourApi();
        timeSheetApi = new TimeSheetApi();
        checkInApi = new CheckInApi();
        supplyApi = new SupplyApi();
        loginApi = new LoginApi();
        calloutApi = new CalloutFeeApi();
        metaDataApi = new MetaDataApi();
        // The only constructor here that takes the injected provider; it would receive null if
        // setupApi ran before super.onCreate.
        attachmentApi = new AttachmentApi(scheduleProvider);
        companyApi = new CompanyApi();
        logApi = new LogApi();
        translationApi = new TranslationApi();
        connectionApi = new ConnectionApi();
        settingApi = new SettingApi();
        // Receives the application context set earlier in onCreate.
        locationApi = new LocationApi(AscoraApp.getAppContext());
        userApi = new UserApi();
        invoiceApi = new InvoiceApi();
        supplierApi = new SupplierApi();
        supplyCategoryApi = new SupplyCategoryApi();
        bookingApi = new BookingApi();
        invoiceDocumentApi = new InvoiceDocumentApi();
        invoiceLabourApi = new InvoiceLabourApi();
        invoiceSupplyApi = new InvoiceSupplyApi();
        invoiceCalloutFeeApi = new InvoiceCalloutFeeApi();
        entityBookApi = new EntityBookApi();
        paymentsApi = new PaymentsApi();
        eWayApi = new EWayApi();
        settingFilterApi = new SettingFilterApi();
        notesApi = new NotesApi();
        quotationApi = new QuotationApi();
        kitApi = new KitApi();
        defaultValueApi = new DefaultValueApi();
        jobTypeApi = new JobTypeApi();
        quotationCreationApi = new QuotationCreationApi();
        jobCreationApi = new JobCreationApi();
        documentTemplateApi = new DocumentTemplateApi();
        quotationDocumentApi = new QuotationDocumentApi();
        quotationConversionApi = new QuotationConversionApi();
        customerContactApi = new CustomerContactApi();
        checkListApi = new CheckListApi();
        jobKitApi = new JobKitApi();
        quotationKitApi = new QuotationKitApi();
        invoiceKitApi = new InvoiceKitApi();
        priorityApi = new PriorityApi();
        quotationLabourApi = new QuotationLabourApi();
        equipmentApi = new EquipmentApi();
        customFormApi = new CustomFormApi();
        customFormDocumentApi = new CustomFormDocumentApi();
        purchaseOrderApi = new PurchaseOrderApi();
        purchaseOrderDocumentApi = new PurchaseOrderDocumentApi();
        quotationSearchApi = new QuotationSearchApi();
        customStateApi = new CustomStateApi();
        leadSourceApi = new LeadSourceApi();
        inventoryApi = new InventoryApi();
        stockAdjustmentApi = new StockAdjustmentApi();
        inventoryLevelApi = new InventoryLevelApi();
        stockTransferApi = new StockTransferApi();
        stockReceiptApi = new StockReceiptApi();
        equipmentTypeApi = new EquipmentTypeApi();
        rescheduleReasonApi = new RescheduleReasonApi();
        jobTemplateApi = new JobTemplateApi();
        roleApi = new RoleApi();
        quotationSupplyApi = new QuotationSupplyApi();
        inclusionExclusionApi = new InclusionExclusionApi();
        stockLocationApi = new StockLocationApi();
        addressApi = new AddressApi();
        geofencingApi = new GeofencingApi();
        autoCheckInOutApi = new AutoCheckInOutApi();
        teamApi = new TeamApi();
        jobDocumentApi = new JobDocumentApi();
        emailAndSmsFilterApi = new EmailAndSmsFilterApi();
        emailAndSmsApi = new EmailAndSmsApi();
        uiEventApi = new UIEventApi();
        sectionApi = new SectionApi();
        jobCalloutFeeApi = new JobCalloutFeeApi();
        quotationCalloutFeeApi = new QuotationCalloutFeeApi();
        jobSupplyApi = new JobSupplyApi();
        jobKitSupplyApi = new JobKitSupplyApi();
        jobKitLabourApi = new JobKitLabourApi();
        quotationKitLabourApi = new QuotationKitLabourApi();
        quotationKitSupplyApi = new QuotationKitSupplyApi();
        quotationEquipmentApi = new QuotationEquipmentApi();
        jobEquipmentApi = new JobEquipmentApi();
        kitLabourApi = new KitLabourApi();
        jobCheckInApi = new JobCheckInApi();
        quotationCheckInApi = new QuotationCheckInApi();
        breakApi = new BreakApi();
        priceLevelApi = new PriceLevelApi();
        kitSupplyApi = new KitSupplyApi();
        labourApi = new LabourApi();
        requiredFormsApi = new RequiredFormsApi();
        customFieldApi = new CustomFieldApi();
        onApproachApi = new OnApproachApi();
        barcodeApi = new BarcodeApi();
        schedulerFilterApi = new SchedulerFilterApi();
        phoneApi = new PhoneApi();
        barcodingUIApi = new BarcodingUIApi();
        supplierInvoiceApi = new SupplierInvoiceApi();
        cameraApi = new CameraApi();
        navigationApi = new NavigationApi();
        leaveApi = new LeaveApi();
        filterApi = new FilterApi();
        permissionApi = new PermissionApi();
        writeInApi = new WriteInApi();
        purchaseOrderSearchApi = new PurchaseOrderSearchApi();
        stageApi = new StageApi();
        allowanceApi = new AllowanceApi();

        // Computed last, after all APIs exist; getCurrentVersion returns null if read before this.
        currentVersion = retrieveCurrentVersionNumber();
    }

    /**
     * Reads the Places key from the manifest meta-data. It returns an empty string only when the
     * package lookup fails; if the key is absent from the meta-data, Bundle.getString yields null
     * instead.
     */
    private String createPlacesApiKey() {
        ApplicationInfo ai = null;
        try {
            ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            // The failure is only printed; execution continues with ai still null, so the empty
            // string is returned.
            e.printStackTrace();
        }
        if (ai != null) {
            return ai.metaData.getString("com.google.android.geo.PLACES_API_KEY");
        }
        return "";
    }


    public static TimeSheetApi getTimeSheetApi() {
        return timeSheetApi;
    }

    public static LogApi getLogApi() {
        return logApi;
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * Shared client for Google Maps web service calls, built in setupApi; null before that.
     */
    public static GeoApiContext getGeoPlacesApiContext() {
        return geoPlacesApiContext;
    }

    /**
     * Returns the cached id only, with no network or database call; may be null or empty when no
     * one is signed in.
     */
    public static String getCachedUserId() {
        return userId;
    }

    /**
     * Unlike getCachedUserId, this asks UserApi for the current user when no id is cached. The field
     * is read again after the call, so the result includes anything the call stored through
     * setUserId, and it can still be empty.
     */
    public static String getOrLoadUserId() {
        if (AscUtils.isEmpty(userId)){
            userApi.getCurrentUser();
        }

        return userId;
    }

    public static Logger getLogger() {
        return logger;
    }

    /**
     * Updates the value read by isLoggedIn, getCachedUserId and getOrLoadUserId; passing null or
     * empty makes isLoggedIn report false.
     */
    public static void setUserId(String userId) {
        AscoraApp.userId = userId;
    }

    public static Context getAppContext() {
        return context;
    }

    public static JobApi getJobApi() {
        return jobApi;
    }

    public static CheckInApi getCheckInApi() {
        return checkInApi;
    }

    public static SupplyApi getSupplyApi() {
        return supplyApi;
    }

    public static CustomerApi getCustomerApi() {
        return customerApi;
    }

    public static LoginApi getLoginApi() {
        return loginApi;
    }

    public static CalloutFeeApi getCalloutApi() {
        return calloutApi;
    }

    public static JobLabourApi getJobLabourApi() {
        return jobLabourApi;
    }

    /**
     * Asks CompanyApi every time rather than returning a stored copy, so the result follows
     * whatever CompanyApi currently holds.
     */
    public static String getCompanyId() {
        return companyApi.getCompanyId();
    }

    public static void setCompanyId(String companyId) {
        AscoraApp.companyId = companyId;
    }

    /**
     * Called by other code to keep the foreground flag current; this class only stores the value.
     */
    public static void setInForeground(boolean inForeground) {
        AscoraApp.inForeground = inForeground;
    }

    public static boolean inForeground() {
        return AscoraApp.inForeground;
    }

    public static MetaDataApi getMetaDataApi() {
        return metaDataApi;
    }


    public static AttachmentApi getAttachmentApi() {
        return attachmentApi;
    }

    public static CompanyApi getCompanyApi() {
        return companyApi;
    }

    public static TranslationApi getTranslationApi() {
        return translationApi;
    }

    public static ConnectionApi getConnectionApi() {
        return connectionApi;
    }

    /**
     * True exactly when userId is non-empty by AscUtils.isEmpty; returned boxed as Boolean.
     */
    public static Boolean isLoggedIn() {

        return !AscUtils.isEmpty(userId);
    }

    public static SettingApi getSettingApi() {
        // Creates the instance on demand so callers reaching this before setupApi, such as
        // clearAppData's use of its preferences, still get an object; setupApi replaces it with
        // its own instance when it runs.
        if (settingApi == null) {
            settingApi = new SettingApi();
        }
        return settingApi;
    }

    public static LocationApi getLocationApi() {
        return locationApi;
    }

    public static UserApi getUserApi() {
        return userApi;
    }



    public static InvoiceApi getInvoiceApi() {
        return invoiceApi;
    }


    public static SupplyCategoryApi getSupplyCategoryApi() {
        return supplyCategoryApi;
    }

    public static SupplierApi getSupplierApi() {
        return supplierApi;
    }

    public static BookingApi getBookingApi() {
        return bookingApi;
    }

    public static InvoiceDocumentApi getInvoiceDocumentApi() {
        return invoiceDocumentApi;
    }

    public static InvoiceLabourApi getInvoiceLabourApi() {
        return invoiceLabourApi;
    }

    public static InvoiceSupplyApi getInvoiceSupplyApi() {
        return invoiceSupplyApi;
    }

    public static InvoiceCalloutFeeApi getInvoiceCalloutFee() {
        return invoiceCalloutFeeApi;
    }

    public static EntityBookApi getEntityBookApi() {
        return entityBookApi;
    }

    public static PaymentsApi getPaymentsApi() {
        return paymentsApi;
    }

    public static EWayApi getEWayApi() {
        return eWayApi;
    }

    public static SettingFilterApi getSettingFilterApi() {
        return settingFilterApi;
    }

    public static NotesApi getNotesApi() {
        return notesApi;
    }

    public static QuotationApi getQuotationApi() {
        return quotationApi;
    }

    public static KitApi getKitApi() {
        return kitApi;
    }

    public static DefaultValueApi getDefaultValueApi() {
        return defaultValueApi;
    }

    public static JobTypeApi getJobTypeApi() {
        return jobTypeApi;
    }

    public static QuotationCreationApi getQuotationCreationApi() {
        return quotationCreationApi;
    }

    public static JobCreationApi getJobCreationApi() {
        return jobCreationApi;
    }

    public static DocumentTemplateApi getDocumentTemplateApi() {
        return documentTemplateApi;
    }

    public static QuotationDocumentApi getQuotationDocumentApi() {
        return quotationDocumentApi;
    }

    public static QuotationConversionApi getQuotationConversionApi() {
        return quotationConversionApi;
    }

    public static CustomerContactApi getCustomerContactApi() {
        return customerContactApi;
    }

    public static CheckListApi getCheckListApi() {
        return checkListApi;
    }

    public static JobKitApi getJobKitApi() {
        return jobKitApi;
    }

    public static QuotationKitApi getQuotationKitApi() {
        return quotationKitApi;
    }

    public static InvoiceKitApi getInvoiceKitApi() {
        return invoiceKitApi;
    }

    public static PriorityApi getPriorityApi() {
        return priorityApi;
    }

    public static QuotationLabourApi getQuotationLabourApi() {
        return quotationLabourApi;
    }

    public static EquipmentApi getEquipmentApi() {
        return equipmentApi;
    }

    public static CustomFormApi getCustomFormApi() {
        return customFormApi;
    }

    public static CustomFormDocumentApi getCustomFormDocumentApi() {
        return customFormDocumentApi;
    }

    public static PurchaseOrderApi getPurchaseOrderApi() {
        return purchaseOrderApi;
    }

    public static PurchaseOrderDocumentApi getPurchaseOrderDocumentApi() {
        return purchaseOrderDocumentApi;
    }

    public static QuotationSearchApi getQuotationSearchApi() {
        return quotationSearchApi;
    }

    public static CustomStateApi getCustomStateApi() {
        return customStateApi;
    }

    public static LeadSourceApi getLeadSourceApi() {
        return leadSourceApi;
    }

    public static InventoryApi getInventoryApi() {
        return inventoryApi;
    }

    public static StockAdjustmentApi getStockAdjustmentApi() {
        return stockAdjustmentApi;
    }

    public static InventoryLevelApi getInventoryLevelApi() {
        return inventoryLevelApi;
    }

    public static StockTransferApi getStockTransferApi() {
        return stockTransferApi;
    }

    public static StockReceiptApi getStockReceiptApi() {
        return stockReceiptApi;
    }

    public static EquipmentTypeApi getEquipmentTypeApi() {
        return equipmentTypeApi;
    }

    public static RescheduleReasonApi getRescheduleReasonApi() {
        return rescheduleReasonApi;
    }

    public static JobTemplateApi getJobTemplateApi() {
        return jobTemplateApi;
    }

    public static RoleApi getRoleApi() {
        return roleApi;
    }

    public static QuotationSupplyApi getQuotationSupplyApi() {
        return quotationSupplyApi;
    }

    public static InclusionExclusionApi getInclusionExclusionApi() {
        return inclusionExclusionApi;
    }

    public static StockLocationApi getStockLocationApi() {
        return stockLocationApi;
    }

    public static AddressApi getAddressApi() {
        return addressApi;
    }

    public static GeofencingApi getGeofencingApi() {
        return geofencingApi;
    }

    public static AutoCheckInOutApi getAutoCheckInOutApi() {
        return autoCheckInOutApi;
    }

    public static TeamApi getTeamApi() {
        return teamApi;
    }

    public static JobDocumentApi getJobDocumentApi() {
        return jobDocumentApi;
    }

    public static EmailAndSmsFilterApi getEmailAndSmsFilterApi() {
        return emailAndSmsFilterApi;
    }

    public static EmailAndSmsApi getEmailAndSmsApi() {
        return emailAndSmsApi;
    }

    public static UIEventApi getUiEventApi() {
        return uiEventApi;
    }

    public static SectionApi getSectionApi() {
        return sectionApi;
    }

    public static JobCalloutFeeApi getJobCalloutFeeApi() {
        return jobCalloutFeeApi;
    }

    public static QuotationCalloutFeeApi getQuotationCalloutFeeApi() {
        return quotationCalloutFeeApi;
    }

    public static JobSupplyApi getJobSupplyApi() {
        return jobSupplyApi;
    }

    public static JobKitSupplyApi getJobKitSupplyApi() {
        return jobKitSupplyApi;
    }

    public static JobKitLabourApi getJobKitLabourApi() {
        return jobKitLabourApi;
    }

    public static QuotationKitLabourApi getQuotationKitLabourApi() {
        return quotationKitLabourApi;
    }

    public static QuotationKitSupplyApi getQuotationKitSupplyApi() {
        return quotationKitSupplyApi;
    }

    public static QuotationEquipmentApi getQuotationEquipmentApi() {
        return quotationEquipmentApi;
    }

    public static JobEquipmentApi getJobEquipmentApi() {
        return jobEquipmentApi;
    }

    public static KitLabourApi getKitLabourApi() {
        return kitLabourApi;
    }

    public static JobCheckInApi getJobCheckInApi() {
        return jobCheckInApi;
    }

    public static QuotationCheckInApi getQuotationCheckInApi() {
        return quotationCheckInApi;
    }

    public static BreakApi getBreakApi() {
        return breakApi;
    }

    public static PriceLevelApi getPriceLevelApi() {
        return priceLevelApi;
    }

    public static KitSupplyApi getKitSupplyApi() {
        return kitSupplyApi;
    }

    public static RequiredFormsApi getRequiredFormsApi() {
        return requiredFormsApi;
    }

    public static LabourApi getLabourApi() {
        return labourApi;
    }

    public static CustomFieldApi getCustomFieldApi() {
        return customFieldApi;
    }

    public static OnApproachApi getOnApproachApi() {
        return onApproachApi;
    }

    public static BarcodeApi getBarcodeApi() {
        return barcodeApi;
    }

    public static SchedulerFilterApi getSchedulerFilterApi() {
        return schedulerFilterApi;
    }

    public static PhoneApi getPhoneApi() {
        return phoneApi;
    }

    public static BarcodingUIApi getBarcodingUIApi() {
        return barcodingUIApi;
    }

    public static SupplierInvoiceApi getSupplierInvoiceApi() {
        return supplierInvoiceApi;
    }

    public static CameraApi getCameraApi() {
        return cameraApi;
    }

    public static NavigationApi getNavigationApi() {
        return navigationApi;
    }

    public static LeaveApi getLeaveApi() {
        return leaveApi;
    }

    public static FilterApi getFilterApi() {
        return filterApi;
    }

    public static PermissionApi getPermissionApi() {
        return permissionApi;
    }

    public static WriteInApi getWriteInApi() {
        return writeInApi;
    }

    public static PurchaseOrderSearchApi getPurchaseOrderSearchApi() {
        return purchaseOrderSearchApi;
    }

    public static StageApi getStageApi() {
        return stageApi;
    }

    public static AllowanceApi getAllowanceApi() {
        return allowanceApi;
    }

    /**
     * Read by other code to decide whether to skip the sync on the next close.
     */
    public static boolean dontSyncOnNextClose() {
        return dontSyncOnNextClose;
    }

    /**
     * Stores the flag; nothing in this class clears it again, so it stays true until a caller sets
     * it back to false.
     */
    public static void setDontSyncOnNextClose(boolean dontSync) {
        dontSyncOnNextClose = dontSync;
    }

    /**
     * Returns the package versionName followed by a space and the Android release in square
     * brackets.
     */
    private String retrieveCurrentVersionNumber() {
        String currentVersion = "";
        try {

            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            currentVersion = pInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // If the package lookup failed, the name part is empty and the result begins with " ["; a
        // null versionName would appear as the text "null".
        return currentVersion + " [" + Build.VERSION.RELEASE + "]";
    }

    public static String getCurrentVersion() {
        return currentVersion;
    }

    /**
     * Records the old and new schema versions of a database upgrade, in slots 0 and 1
     * respectively.
     */
    public static void setDatabaseUpgrades(int oldVersion, int newVersion) {

        // Recreates the two-slot array after clearDatabaseUpgrades has set it to null, so the
        // writes below always have a target.
        if (databaseUpgrades == null) {
            databaseUpgrades = new int[2];
        }

        try {
            databaseUpgrades[0] = oldVersion;
            databaseUpgrades[1] = newVersion;
        } catch (Exception ex) {
            LogAsc.d(ex.getMessage());
        }
    }

    /**
     * After this, getDatabaseUpgrades returns null until the next setDatabaseUpgrades call.
     */
    public static void clearDatabaseUpgrades() {
        databaseUpgrades = null;
    }

    /**
     * Returns the live array, not a copy, so a caller's changes to it are visible here.
     */
    public static int[] getDatabaseUpgrades() {
        return databaseUpgrades;
    }

    /**
     * Resets local state: marks the next close as no-sync, deletes the files under the app data
     * directory, empties preferences, then reopens the database. The order matters because
     * setupDatabase must run after the old database file is gone, so it starts with an empty file.
     */
    public void clearAppData() {
        // Set before anything is deleted so that a close happening during or after the wipe does
        // not try to sync from emptied storage.
        AscoraApp.setDontSyncOnNextClose(true);

        clearApplicationData();

        // Deleting the preference files does not empty a SharedPreferences object already loaded
        // in memory, so it is also cleared through its editor; apply writes asynchronously.
        SharedPreferences preferences = AscoraApp.getSettingApi().getSharedPreferences();
        if (preferences != null) {
            preferences.edit().clear().apply();
        }

        // Opens "ascora-db" again, creates a fresh file and session, and replaces daoSession and
        // database.
        setupDatabase();
    }

    /**
     * Starts from the cache directory's parent, which is the app's private data directory, and
     * removes the contents of each entry in it.
     */
    private void clearApplicationData() {
        File cache = getCacheDir();
        File appDir = new File(cache.getParent());
        if (appDir.exists()) {
            String[] children = appDir.list();
            for (String s : children) {
                // The "lib" entry holds the app's native libraries and is skipped, so they stay in
                // place.
                if (!s.equals("lib")) {
                    deleteFile(new File(appDir, s));
                }
            }
        }
    }

    /**
     * Recursively deletes the files below a directory and reports whether every file delete
     * succeeded; directories themselves are emptied but not removed. A null file counts as
     * success.
     */
    private static boolean deleteFile(File file) {
        boolean deletedAll = true;
        if (file != null) {
            if (file.isDirectory()) {
                String[] children = file.list();
                for (int i = 0; i < children.length; i++) {
                    // The recursive call is on the left of && so it runs for every child even
                    // after an earlier failure; with two children where the first fails, the
                    // second is still deleted and the result is false.
                    deletedAll = deleteFile(new File(file, children[i])) && deletedAll;
                }
            } else {
                // For a plain file the result is simply whether File.delete succeeded.
                deletedAll = file.delete();
            }
        }

        return deletedAll;
    }

    /**
     * Builds the warning icon once at 75 by 75 pixels and caches it. A bitmap resource is scaled
     * directly. Any other drawable, such as a vector, is first drawn onto a canvas at its
     * intrinsic size and then scaled.
     */
    public static Drawable getErrorDrawable() {
        if (errorDrawable == null) {
            try {
                Drawable img = ContextCompat.getDrawable(AscoraApp.getAppContext(), R.drawable.ic_warning);
                if (img instanceof BitmapDrawable) {
                    errorDrawable = new BitmapDrawable(AscoraApp.getAppContext().getResources(), Bitmap.createScaledBitmap(((BitmapDrawable) img).getBitmap(), 75, 75, true));
                } else if (img != null) {
                    try {
                        // Before Lollipop the drawable is wrapped and mutated through
                        // DrawableCompat so drawing works on a separate copy of its state.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                            img = DrawableCompat.wrap(img).mutate();

                        // A drawable with no intrinsic size reports -1, which makes createBitmap
                        // throw; the outer catch logs that and leaves the cache null.
                        Bitmap bitmap = Bitmap.createBitmap(img.getIntrinsicWidth(), img.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        // Bounds must match the canvas, or draw renders nothing or only part of
                        // the image.
                        img.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                        img.draw(canvas);
                        errorDrawable = new BitmapDrawable(AscoraApp.getAppContext().getResources(), Bitmap.createScaledBitmap(bitmap, 75, 75, true));
                    } catch (OutOfMemoryError e) {
                        // On out-of-memory the cache stays null, so this call returns null and a
                        // later call tries again.
                        errorDrawable = null;
                    }
                }
            } catch (Exception ex) {
                // Any other failure is only logged; the method returns the current cache value,
                // which is null in this case.
                LogAsc.d(ex.getMessage());
            }
        }

        return errorDrawable;
    }

    /**
     * Always posts to the main looper, even when already on the main thread, so the runnable runs
     * later rather than immediately.
     */
    public static void runOnUIThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Delegates to AttachmentApi, so it depends on setupApi having run.
     */
    public static File getCameraFileDirectory() {
        return AscoraApp.getAttachmentApi().getCacheDirectory();
    }
}
