/*
 * Maps each setting or default constant to the text key it is stored under, and to an integer that
 * is its position in the declaration list. toString hands out the key, so concatenation or
 * String.valueOf yields the key text, while name() and valueOf still work with the Java constant
 * names. toInt and fromInt round-trip through that position, so a stored integer keeps its meaning
 * only while the order of constants is unchanged.
 */
package com.selbeto.ascora.db_helpers;

public enum MetaDataEnum
{

    /**
     * First constant, so toInt() gives 0 here and fromInt(0) returns it; the following constants
     * count up in order, e.g. DISPLAY_PRICING_EX_TAX is 1, DEFAULT_META_TYPE is 2 and
     * DEFAULT_CALLOUT_FEE_KEY is 3.
     */
    FAULT_TYPE         ("FaultType"                              ),

    DISPLAY_PRICING_EX_TAX("DisplayPricingExTax"),

    //region Defaults

    DEFAULT_META_TYPE                       ("DefaultValues"                    ),
    DEFAULT_CALLOUT_FEE_KEY                 ("DefaultCalloutFee"                ),

    DEFAULT_JOB_TYPE_KEY                   ("DefaultJobType"                 ),
    /**
     * The key text need not match the constant name: this one is stored as "PricingMethodSetting",
     * so MetaDataEnum.valueOf("PricingMethodSetting") throws IllegalArgumentException, and finding
     * a constant from a stored key means comparing toString() values.
     */
    DEFAULT_JOB_PRICING_METHOD_KEY          ("PricingMethodSetting"             ),

    DEFAULT_ADDRESS_STATE_KEY               ("DefaultState"                     ),
    DEFAULT_ADDRESS_COUNTRY_KEY             ("DefaultCountry"                   ),

    CREDIT_CARD_GATEWAY_KEY                 ("CreditCardGateway"                ),
    PROMPT_FOR_ON_APPROACH                   ("PromptForOnApproach"),
    DEFAULT_INVOICE_FORMAT                 ("DefaultInvoiceReportType"                 ),
    DEFAULT_PURCHASE_ORDER_DELIVERY        ("DefaultPurchaseOrderDelivery"             ),

    //endregion

    //region Settings

    LABOUR_CHARGE_INTERVAL_MINUTES          ("LabourChargeIntervalMinutes"                       ),
    /**
     * Another constant whose key differs from its name, so reading keys back must match on
     * toString(), not name().
     */
    USER_WORK_UNDERTAKEN                    ("InvoiceToUseJobDescriptionIfUndertakenBlank"      ),
    NUMBER_OF_VISIBLE_SCHEDULED_JOBS        ("NumberOfVisibleScheduledJobs"                     ),
    RESTRICT_FUTURE_JOB_DISPLAY             ("RestrictFutureJobDisplay"                         ),
    NEXT_DAYS_JOBS_ROLLOVER_TIME            ("NextDaysJobsRolloverTime"                         ),
    EQUIPMENT_PASS_FAIL_ENABLED             ("EquipmentPassFailEnabled"                         ),
    QUOTE_PREFIX                            ("QuotePrefix"      ),
    JOB_PREFIX                              ("JobPrefix"          ),
    PURCHASE_ORDER_PREFIX                   ("PurchaseOrderPrefix"                ),
    INVOICE_PREFIX                          ("InvoicePrefix"                  ),
    TRANSFER_ORDER_PREFIX                  ("TransferOrderPrefix"          ),
    /**
     * The key carries a "Setting" suffix that the constant name drops, so a key cannot be derived
     * from the constant name by case conversion alone.
     */
    INVENTORY_ENABLED ("IsInventoryEnabledSetting"),
    AUTO_CHECK_IN_OUT_ENABLED("AutoCheckInOutFromGps"),
    DISPLAY_STANDARD_ITEMIZED_PRICING_INVOICE_REPORT   ("DisplayStandardItemizedPricingInvoiceReport"),
    DISPLAY_STANDARD_SUMMARY_INVOICE_REPORT            ("DisplayStandardSummaryInvoiceReport"),
    DISPLAY_STANDARD_ITEMIZED_INVOICE_REPORT           ("DisplayStandardItemizedInvoiceReport"),
    ON_JOB_COMPLETION_AMOUNT_EX_TAX_AS_PERCENT         ("OnJobCompletionAmountExTaxAsPercent" ),
    COPY_QUOTE_SUPPLIES_TO_JOB                         ("CopyQuoteSuppliesToJob"),
    TURN_EMAIL_TASK_NOTIFICATION_SETTINGS              ("TurnEmailTaskNotificationSettings"   ),
    CREATE_RECURRING_JOBS_IN_ADVANCE_NUMBER                      ("CreateRecurringJobsInAdvanceNumber"               ),
    QUOTATION_VALID_DAYS                                         ("QuotationValidDays"),
    DISPLAY_BILLING_CONTACT_INVOICE_REPORT                       ("DisplayBillingContactInvoiceReport"),
    SHOW_SITE_ADDRESS_LAT_LONG                                    ("ShowSiteAddressLatLong"),
    COPY_QUOTE_LABOURS_TO_JOB                                     ("CopyQuoteLaboursToJob"),
    TURN_EMAIL_QUOTE_NOTIFICATION_SETTINGS                        ("TurnEmailQuoteNotificationSettings"),
    ROSTER_START_AFTERNOON                                        ("RosterStartAfternoon"),
    DISPLAY_PRICING_GENERATED_PURCHASE_ORDER                      ("DisplayPricingGeneratedPurchaseOrder"),
    DEFAULT_LEAVE_TYPE                                            ("DefaultLeaveType"),
    INVOICE_IN_STATEMENT_THRESHOLD                                ("InvoiceInStatementThreshold"),
    COPY_QUOTE_BOOKINGS_TO_JOB                                    ("CopyQuoteBookingsToJob"),
    DEFAULT_TIME_ZONE_ID                                          ("DefaultTimeZoneId"),
    TURN_JOB_TEMPLATE_NOTIFICATION_SETTINGS                       ("TurnJobTemplateNotificationSettings"),
    TURN_EMAIL_ENQUIRY_NOTIFICATION_SETTINGS                      ("TurnEmailEnquiryNotificationSettings"),
    SET_ADD_NEW_SUPPLY_TO_PRE_EXISTING_ORDER                      ("SetAddNewSupplyToPreExistingOrder"),
    DEFAULT_JOB_COMPLETION_FORMAT                                 ("DefaultJobCompletionFormat"),
    MAXIMUM_RETENTION_AMOUNT_EX_TAX_AS_PERCENT                    ("MaximumRetentionAmountExTaxAsPercent"),
    DISPLAY_PURCHASE_ORDER_NUMBER_STATEMENT_REPORT                ("DisplayPurchaseOrderNumberStatementReport"),
    SET_SCHEDULE_COLOURS_BY_STATUS                                ("SetScheduleColursByStatus"),
    DISPLAY_SITE_CUSTOMER_PHONE_NUMBER_INVOICE_REPORT             ("DisplaySiteCustomerPhoneNumberInvoiceReport"),
    USER_TAB_ON_MAIN_NAV                                          ("UserTabOnMainNav"),
    TEAM_IF_NULL                                                  ("TeamIfNull"),
    DEFAULT_SUPPLIER_INVOICE_MARKUP                               ("DefaultSupplierInvoiceMarkup"),
    DEFAULT_TASK_EMPLOYEE                                         ("DefaultTaskEmployee"),
    ROSTER_END_MORNING                                            ("RosterEndMorning"),
    DEFAULT_QUOTE_TEMPLATE_TYPE                                   ("DefaulteQuoteTemplateType"),
    RETENTIONS_APPLIED_TO_JOB_BY_DEFAULT                          ("RetentionsAppliedToJobByDefault"),
    SERVICE_CREATION_TIME_UNIT                                    ("ServiceCreationTimeUnit"),
    DISPLAY_CONTACT_NAME_INVOICE_REPORT                           ("DisplayContactNameInvoiceReport"),
    COMBINE_PART_NUMBER_AND_DESCRIPTION                           ("CombinePartNumberAndDescription"),
    INVOICE_SIGNATURE_SETTING                                     ("InvoiceSignatureSetting"),
    CREATE_RECURRING_JOB_TIME_UNIT                                ("CreateRecurringJobTimeUnit"),
    AMOUNT_RETAINED_ON_EACH_INVOICE_AS_PERCENT                    ("AmountRetainedOnEachInvoiceAsPercent"),
    DISPLAY_BILLING_CUSTOMER_PHONE_NUMBER_INVOICE_REPORT          ("DisplayBillingCustomerPhoneNumberInvoiceReport"),
    SEND_USER_LICENSE_EXPIRED_REMINDER                            ("SendUserLicenseExpiredReminder"),
    SERVICE_CREATION_UNIT_IN_ADVANCE                 ("ServiceCreationUnitInAdvance"),
    ROSTER_START_MORNING ("RosterStartMorning"),
    DISPLAY_QUOTE_ITEMS_ZERO_CHARGE("DisplayQuoteItemsZeroCharge"),
    STATEMENT_THRESHOLD("StatementThreshold"),
    GRANT_EXPERT_ACCESS("GrantExpertAccess"),
    SET_SCHEDULE_ENTITY_TO_ADD_BY_DEFAULT("SetScheduleEntityToAddByDefault"),
    SHOW_SUPPLIER_PART_NO("ShowSupplierPartNo"),
    SET_USER_LICENSE_EXPIRED_REMINDER_BY("SetUserLicenseExpiredReminderBy"),
    RETENTIONED_PERIOD_AFTER_JOB_COMPLETION("RetentionedPeriodAfterJobCompletion"),
    CLIENT_ROSTER_ONLY("ClientRosterOnly"),
    SHOW_INVOICE_SUMMARY_SUPPLY_AND_LABOUR_TOTALS("ShowInvoiceSummarySupplyAndLabourTotals"),
    ROSTER_END_AFTERNOON("RosterEndAfternoon"),
    SET_ORDINARY_HOURS("SetOrdinaryHours"),
    LUNCH_DURATION("LunchDuration"),
    SHOW_KIT_IMAGE("ShowKitImage"),
    DEFAULT_START_TIME("DefaultStartTime"),
    DEFAULT_FINAL_RETENTION_FORMAT("DefaultFinalRetentionFormat"),
    COPY_NOTES_FROM_QUOTE_TO_JOB("CopyNotesFromQuoteToJob"),
    DISPLAY_EQUIPMENTS_INVOICE_REPORT("DisplayEquipmentsInvoiceReport"),
    RETENTIONS_ENABLED_BY_DEFAULT("RetentionsEnabledByDefault"),
    SHOW_SUPPLY_IMAGE("ShowSupplyImage"),
    DEFAULT_END_TIME("DefaultEndTime"),
    DISPLAY_CLIENT_ORDER_NUMBER_STATEMENT_REPORT("DisplayClientOrderNumberStatementReport"),
    DEFAULT_PROGRESS_CLAIM_REPORT_FORMAT("DefaultProgressClaimReportFormat"),
    DEFAULT_TASK_FILTER_TYPE("DefaultTaskFilterType"),
    DEFAULT_WRITE_IN_SUPPLY_CATEGORY_ID("DefaultWriteInSupplyCategoryId"),
    JOB_CARD_EMPTY_WORK_UNDERTAKEN("JobCardEmptyWorkUndertaken"),
    DEFAULT_PAGE_SIZE("DefaultPageSize"),
    CREATE_RECURRING_JOBS_IN_ADVANCE_CUSTOM_SETTING("CreateRecurringJobsInAdvanceCustomSetting"),
    SHOW_UNIT_OF_MEASURE("ShowUnitOfMeasure"),
    DEFAULT_EXPENSE_INCOME_CODE("DefaultExpenseIncomeCode"),
    GEOFENCE_RADIUS_IN_METRES("GeoFenceRadiusInMetres"),
    USE_JOB_TYPE_COLOURS_ON_APPS("UseJobTypeColoursOnApps"),
    TIMESHEET_LOCK_DATE("TimesheetLockDate"),
    TIMESHEET_LOCK("TimesheetLock"),
    TIMESHEE_LOCK("TimesheeLock"),
    TIMESHEETWEEK_START("TimesheetWeekStart"),
    /**
     * Last constant in the list. Adding new constants after it keeps every existing ordinal, but
     * inserting or removing one earlier shifts the toInt() value of every constant that follows.
     */
    TIMESHEET_BASE_ON("TimesheetBasedOn"),
    //endregion

    ;


    /**
     * Holds the storage key. This private field does not affect the inherited final name(), which
     * still returns the constant identifier such as FAULT_TYPE.
     */
    private String name;

    /**
     * Stores the key given in each constant's parentheses; each constant is built once when the
     * enum class loads.
     */
    MetaDataEnum(String name)
    {
        this.name = name;
    }

    /**
     * Returning the key makes logging and string building produce, for example, "FaultType" rather
     * than "FAULT_TYPE".
     */
    @Override
    public String toString()
    {
        return name;
    }

    /**
     * Looks up by ordinal with no range check: an argument outside 0 to values().length - 1 throws
     * ArrayIndexOutOfBoundsException, and null throws NullPointerException when unboxed. values()
     * builds a fresh array on each call.
     */
    public static MetaDataEnum fromInt(Integer i) { return values()[i]; }

    /**
     * Returns the declaration position boxed as Integer, so fromInt(c.toInt()) returns c for every
     * constant c.
     */
    public Integer toInt()
    {
        return this.ordinal();
    }
}
