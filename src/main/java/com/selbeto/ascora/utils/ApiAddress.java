package com.selbeto.ascora.utils;

/**
 * Holds the permission request codes and the server endpoint URLs, all built by appending a path
 * to HOST.
 */
public class ApiAddress {

    public static final int REQUEST_CODE_ASK_PERMISSION_LOCATION = 1;
    public static final int REQUEST_CODE_ASK_PERMISSION_TAKE_PHOTO = 2;
    public static final int REQUEST_CODE_ASK_PERMISSION_SELECT_PHOTO = 3;
    public static final int REQUEST_CODE_ASK_PERMISSION_CALL_PHONE = 4;
    public static final int REQUEST_CODE_ASK_PERMISSION_SEND_SMS = 5;
    public static final int REQUEST_CODE_ASK_PERMISSION_ACCESS_EXTERNAL_STORAGE = 6;
    /**
     * Shares the value 6 with the ACCESS_EXTERNAL_STORAGE code, so a permission result carries the
     * same code for either request.
     */
    public static final int REQUEST_CODE_ASK_PERMISSION_WRITE_EXTERNAL_STORAGE = 6;
    public static final int REQUEST_CODE_ASK_PERMISSION_FINE_LOCATION = 7;
    public static final int REQUEST_CODE_ASK_PERMISSION_BACKGROUND_LOCATION = 8;


    /**
     * Has no trailing slash. Every path below starts with "/", so joining them gives exactly one
     * slash. The system property "ascora.host", when set, replaces the address (a run or test
     * points it at a server on this machine).
     */
    public static final String HOST = System.getProperty("ascora.host", "https://www.service.example/1/42");
    /**
     * The same base with a trailing slash. Appending one of the "/..." paths to it would give a
     * double slash.
     */
    public static final String BASE_URL = HOST + "/";
    /** eWay's API base; the system property "ascora.eway" replaces it when set. */
    public static final String EWAY_HOST = System.getProperty("ascora.eway", "https://api.ewaypayments.com");
    /** Google Directions' base; the system property "ascora.directions" replaces it when set. */
    public static final String DIRECTIONS_HOST = System.getProperty("ascora.directions", "https://maps.googleapis.com/maps/api/directions/");
    /**
     * Google Places' base (scheme, host and port) for the address search; the system property
     * "ascora.places" sets it, and unset (null) the Places client keeps Google's.
     */
    public static final String PLACES_HOST = System.getProperty("ascora.places");

    public static final String ON_APPROACH = HOST + "/api/events/OnApproach";
    public static final String SYNC_REQUEST = HOST + "/Sync/Data/Request";
    public static final String SYNC_REPLY = HOST + "/Sync/Data/Reply";
    public static final String CUSTOMER_HISTORY_REQUEST = HOST + "/ExtraSync/CustomerHistory";

    public static final String SYNC_UPLOAD = HOST + "/BinarySync/Data/Upload";
    public static final String SYNC_DOWNLOAD = HOST + "/BinarySync/Data/Download";
    public static final String REQUEST_RESTRICTION_DATE = HOST + "/api/meta/GetJobRestrictionDate";
    public static final String UPDATE_LOCATION = HOST + "/api/events/RecordEvent";
    public static final String PROCESS_PAYMENT = HOST + "/api/CreditCardProcessing/ProcessPayment";

    public static final String LOGIN = HOST + "/Authenticate/AuthenticateData";
    public static final String LOG_ERROR = HOST + "/api/log/CreateLogEntry";
    public static final String SERVER_STATUS = HOST + "/Server/Status";
    public static final String REPAIR_ENTITY = HOST + "/Repair/RepairEntity";
    public static final String ISSUE_NEW_BOOK = HOST + "/EntityNumberBook/BookIssue/IssueNewBook";

    public static final String GENERATE_PREVIEW = HOST + "/BinarySync/BinaryData/GetThumbnail";
    public static final String GENERATE_JOB = HOST + "/JobDocument/Generate";
    public static final String GENERATE_QUOTATION = HOST + "/QuotationDocument/GenerateDocument";
    public static final String GENERATE_DOCUMENT = HOST + "/InvoiceDocument/GenerateDocument";
    public static final String GENERATE_PURCHASE_ORDER = HOST + "/PurchaseOrderDocument/GeneratePdf";
    /**
     * The same URL as GENERATE_PURCHASE_ORDER. Editing one constant leaves the other unchanged.
     */
    public static final String GENERATE_PURCHASE_ORDER2 = HOST + "/PurchaseOrderDocument/GeneratePdf";
    public static final String GENERATE_COMPANY_LOGO = HOST + "/BinarySync/Data/logo";
    public static final String GENERATE_CUSTOMER_EMAIL = HOST + "/Email/SendEmail";
    public static final String GENERATE_SMS = HOST + "/Sms/SendSmsMessage";

    /**
     * The same URL as SYNC_UPLOAD. The two must be edited separately.
     */
    public static final String SYNC_UPLOAD2 = HOST + "/BinarySync/Data/Upload";
    public static final String SYNC_UPLOAD_DATABASE = HOST + "/BinarySync/AppData/Upload";
    public static final String GENERATE_CUSTOM_FORM = HOST + "/CustomForm/GenerateForm";
}
