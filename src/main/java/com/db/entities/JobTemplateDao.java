/*
 * Maps JobTemplate objects to and from rows of the JOB_TEMPLATE SQLite table through greenDAO's
 * AbstractDao, with the text column JOB_TEMPLATE_ID as the primary key. Properties, createTable,
 * both bindValues overloads and both readEntity overloads all follow one column order, so a
 * field's Property ordinal n is SQL column n, bind parameter n+1 and cursor column offset+n. Dates
 * are stored as epoch milliseconds in INTEGER columns and Booleans as 0 or 1. A null field is left
 * unbound on write and comes back as null on read. Adding or moving a column means changing all
 * six places in step.
 */
package com.db.entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "JOB_TEMPLATE".
*/
public class JobTemplateDao extends AbstractDao<JobTemplate, String> {

    /**
     * Table name for this DAO. createTable and dropTable write the same quoted literal instead of
     * using this constant, so a rename has to be made in all three places.
     */
    public static final String TABLENAME = "JOB_TEMPLATE";

    /**
     * Properties of entity JobTemplate.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes, in order: its column ordinal, its Java type, the entity field name,
         * whether it is the primary key, and the SQL column name. This is the only entry with the
         * key flag set, and its ordinal 0 is why readKey and the readers take the ID from offset +
         * 0.
         */
        public final static Property JobTemplateID = new Property(0, String.class, "jobTemplateID", true, "JOB_TEMPLATE_ID");
        public final static Property SiteCustomerID = new Property(1, String.class, "siteCustomerID", false, "SITE_CUSTOMER_ID");
        public final static Property BillingCustomerID = new Property(2, String.class, "billingCustomerID", false, "BILLING_CUSTOMER_ID");
        public final static Property Summary = new Property(3, String.class, "summary", false, "SUMMARY");
        public final static Property TypeID = new Property(4, String.class, "typeID", false, "TYPE_ID");
        public final static Property PriorityID = new Property(5, String.class, "priorityID", false, "PRIORITY_ID");
        /**
         * Integer properties such as this one are stored in INTEGER columns and read back with
         * getInt. Ordinal 6 means bind parameter 7 and cursor column offset + 6.
         */
        public final static Property PricingMethod = new Property(6, Integer.class, "pricingMethod", false, "PRICING_METHOD");
        public final static Property AddressLine1 = new Property(7, String.class, "addressLine1", false, "ADDRESS_LINE1");
        public final static Property AddressLine2 = new Property(8, String.class, "addressLine2", false, "ADDRESS_LINE2");
        public final static Property Suburb = new Property(9, String.class, "suburb", false, "SUBURB");
        public final static Property State = new Property(10, String.class, "state", false, "STATE");
        public final static Property Postcode = new Property(11, String.class, "postcode", false, "POSTCODE");
        public final static Property Country = new Property(12, String.class, "country", false, "COUNTRY");
        public final static Property Latitude = new Property(13, String.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(14, String.class, "longitude", false, "LONGITUDE");
        public final static Property SiteContactID = new Property(15, String.class, "siteContactID", false, "SITE_CONTACT_ID");
        public final static Property BillingContactID = new Property(16, String.class, "billingContactID", false, "BILLING_CONTACT_ID");
        /**
         * Date-typed property: the column holds the value of Date.getTime(), milliseconds since
         * the epoch, in an INTEGER column. Ordinal 17 maps to bind parameter 18 and cursor column
         * offset + 17.
         */
        public final static Property StartTime = new Property(17, java.util.Date.class, "startTime", false, "START_TIME");
        public final static Property Duration = new Property(18, String.class, "duration", false, "DURATION");
        public final static Property RecurringCreationType = new Property(19, Integer.class, "recurringCreationType", false, "RECURRING_CREATION_TYPE");
        public final static Property RecurringFrequency = new Property(20, Integer.class, "recurringFrequency", false, "RECURRING_FREQUENCY");
        /**
         * Boolean-typed property: stored as 1 for true and 0 for false in an INTEGER column, and
         * read back as true for any non-zero value.
         */
        public final static Property IsZeroChargeLabour = new Property(21, Boolean.class, "isZeroChargeLabour", false, "IS_ZERO_CHARGE_LABOUR");
        public final static Property IsZeroChargeSupplies = new Property(22, Boolean.class, "isZeroChargeSupplies", false, "IS_ZERO_CHARGE_SUPPLIES");
        public final static Property RecurringType = new Property(23, Integer.class, "recurringType", false, "RECURRING_TYPE");
        public final static Property RecurringDayOfWeek = new Property(24, Integer.class, "recurringDayOfWeek", false, "RECURRING_DAY_OF_WEEK");
        public final static Property RecurringMonth = new Property(25, Integer.class, "recurringMonth", false, "RECURRING_MONTH");
        public final static Property RecurrenceStart = new Property(26, java.util.Date.class, "recurrenceStart", false, "RECURRENCE_START");
        public final static Property RecurrenceEndType = new Property(27, Integer.class, "recurrenceEndType", false, "RECURRENCE_END_TYPE");
        public final static Property RecurrenceEnd = new Property(28, java.util.Date.class, "recurrenceEnd", false, "RECURRENCE_END");
        public final static Property NumberOfOccurrences = new Property(29, Integer.class, "numberOfOccurrences", false, "NUMBER_OF_OCCURRENCES");
        public final static Property AssignedUserID = new Property(30, String.class, "assignedUserID", false, "ASSIGNED_USER_ID");
        public final static Property TeamID = new Property(31, String.class, "teamID", false, "TEAM_ID");
        /**
         * The monetary fields from ordinal 32 to 38 are declared as String and kept in TEXT
         * columns, so this DAO stores the text exactly as given and does no numeric parsing or
         * rounding.
         */
        public final static Property AmountExTax = new Property(32, String.class, "amountExTax", false, "AMOUNT_EX_TAX");
        public final static Property Tax = new Property(33, String.class, "tax", false, "TAX");
        public final static Property TotalCost = new Property(34, String.class, "totalCost", false, "TOTAL_COST");
        public final static Property TotalLabourCost = new Property(35, String.class, "totalLabourCost", false, "TOTAL_LABOUR_COST");
        public final static Property TotalSuppliesCost = new Property(36, String.class, "totalSuppliesCost", false, "TOTAL_SUPPLIES_COST");
        public final static Property TotalLabourValueExTax = new Property(37, String.class, "totalLabourValueExTax", false, "TOTAL_LABOUR_VALUE_EX_TAX");
        public final static Property TotalSuppliesValueExTax = new Property(38, String.class, "totalSuppliesValueExTax", false, "TOTAL_SUPPLIES_VALUE_EX_TAX");
        public final static Property TemplateType = new Property(39, Integer.class, "templateType", false, "TEMPLATE_TYPE");
        public final static Property BookedInAtTime = new Property(40, java.util.Date.class, "bookedInAtTime", false, "BOOKED_IN_AT_TIME");
        public final static Property FrequencyOfRepeatPerUnit = new Property(41, Integer.class, "frequencyOfRepeatPerUnit", false, "FREQUENCY_OF_REPEAT_PER_UNIT");
        public final static Property RepeatOnDayOfMonth = new Property(42, Integer.class, "repeatOnDayOfMonth", false, "REPEAT_ON_DAY_OF_MONTH");
        public final static Property RepeatEveryNumberOfMonths = new Property(43, Integer.class, "repeatEveryNumberOfMonths", false, "REPEAT_EVERY_NUMBER_OF_MONTHS");
        public final static Property RepeatLastDayEveryNumberOfMonths = new Property(44, Integer.class, "repeatLastDayEveryNumberOfMonths", false, "REPEAT_LAST_DAY_EVERY_NUMBER_OF_MONTHS");
        public final static Property MaxActiveJobs = new Property(45, Integer.class, "maxActiveJobs", false, "MAX_ACTIVE_JOBS");
        public final static Property Name = new Property(46, String.class, "name", false, "NAME");
        public final static Property Status = new Property(47, Integer.class, "status", false, "STATUS");
        public final static Property RecurOnJobCompletion = new Property(48, Boolean.class, "recurOnJobCompletion", false, "RECUR_ON_JOB_COMPLETION");
        /**
         * Declared as a plain String column. The schema defines no foreign-key constraint for it,
         * so the DAO does not check that it names an existing row.
         */
        public final static Property ParentJobTemplateID = new Property(49, String.class, "parentJobTemplateID", false, "PARENT_JOB_TEMPLATE_ID");
        public final static Property DisplayOrder = new Property(50, Integer.class, "displayOrder", false, "DISPLAY_ORDER");
        public final static Property SectionName = new Property(51, String.class, "sectionName", false, "SECTION_NAME");
        public final static Property InheritAddress = new Property(52, Boolean.class, "inheritAddress", false, "INHERIT_ADDRESS");
        public final static Property Archived = new Property(53, Boolean.class, "archived", false, "ARCHIVED");
        public final static Property ArchivedOn = new Property(54, java.util.Date.class, "archivedOn", false, "ARCHIVED_ON");
        public final static Property ArchivedBy = new Property(55, String.class, "archivedBy", false, "ARCHIVED_BY");
        public final static Property CreatedOn = new Property(56, java.util.Date.class, "createdOn", false, "CREATED_ON");
        public final static Property CreatedBy = new Property(57, String.class, "createdBy", false, "CREATED_BY");
        public final static Property LastModifiedByUser = new Property(58, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        /**
         * Ordinal 59 is the last, which gives 60 columns in all. It matches the highest bind
         * index, 60, and the last cursor column, offset + 59.
         */
        public final static Property LocalModifiedOn = new Property(59, java.util.Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
    }


    /**
     * Passes the config to AbstractDao, which takes the table name, the properties and the
     * database from it. No DaoSession is supplied on this path.
     */
    public JobTemplateDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the single-argument constructor, but it also hands the DaoSession to AbstractDao so
     * the DAO is tied to that session.
     */
    public JobTemplateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The prefix ends with a trailing space so it joins cleanly to the table name. With
        // ifNotExists true the statement starts "CREATE TABLE IF NOT EXISTS "JOB_TEMPLATE" (", and
        // an existing table is left alone. With false the prefix is empty, and the statement fails
        // if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are listed in Property ordinal order, which the inline numbers mark. Only
        // JOB_TEMPLATE_ID is NOT NULL and the primary key. Every other column accepts NULL, which
        // is what an unbound parameter from bindValues writes. Integer, Boolean and Date fields
        // all use SQLite INTEGER.
        db.execSQL("CREATE TABLE " + constraint + "\"JOB_TEMPLATE\" (" + //
                "\"JOB_TEMPLATE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: jobTemplateID
                "\"SITE_CUSTOMER_ID\" TEXT," + // 1: siteCustomerID
                "\"BILLING_CUSTOMER_ID\" TEXT," + // 2: billingCustomerID
                "\"SUMMARY\" TEXT," + // 3: summary
                "\"TYPE_ID\" TEXT," + // 4: typeID
                "\"PRIORITY_ID\" TEXT," + // 5: priorityID
                "\"PRICING_METHOD\" INTEGER," + // 6: pricingMethod
                "\"ADDRESS_LINE1\" TEXT," + // 7: addressLine1
                "\"ADDRESS_LINE2\" TEXT," + // 8: addressLine2
                "\"SUBURB\" TEXT," + // 9: suburb
                "\"STATE\" TEXT," + // 10: state
                "\"POSTCODE\" TEXT," + // 11: postcode
                "\"COUNTRY\" TEXT," + // 12: country
                "\"LATITUDE\" TEXT," + // 13: latitude
                "\"LONGITUDE\" TEXT," + // 14: longitude
                "\"SITE_CONTACT_ID\" TEXT," + // 15: siteContactID
                "\"BILLING_CONTACT_ID\" TEXT," + // 16: billingContactID
                "\"START_TIME\" INTEGER," + // 17: startTime
                "\"DURATION\" TEXT," + // 18: duration
                "\"RECURRING_CREATION_TYPE\" INTEGER," + // 19: recurringCreationType
                "\"RECURRING_FREQUENCY\" INTEGER," + // 20: recurringFrequency
                "\"IS_ZERO_CHARGE_LABOUR\" INTEGER," + // 21: isZeroChargeLabour
                "\"IS_ZERO_CHARGE_SUPPLIES\" INTEGER," + // 22: isZeroChargeSupplies
                "\"RECURRING_TYPE\" INTEGER," + // 23: recurringType
                "\"RECURRING_DAY_OF_WEEK\" INTEGER," + // 24: recurringDayOfWeek
                "\"RECURRING_MONTH\" INTEGER," + // 25: recurringMonth
                "\"RECURRENCE_START\" INTEGER," + // 26: recurrenceStart
                "\"RECURRENCE_END_TYPE\" INTEGER," + // 27: recurrenceEndType
                "\"RECURRENCE_END\" INTEGER," + // 28: recurrenceEnd
                "\"NUMBER_OF_OCCURRENCES\" INTEGER," + // 29: numberOfOccurrences
                "\"ASSIGNED_USER_ID\" TEXT," + // 30: assignedUserID
                "\"TEAM_ID\" TEXT," + // 31: teamID
                "\"AMOUNT_EX_TAX\" TEXT," + // 32: amountExTax
                "\"TAX\" TEXT," + // 33: tax
                "\"TOTAL_COST\" TEXT," + // 34: totalCost
                "\"TOTAL_LABOUR_COST\" TEXT," + // 35: totalLabourCost
                "\"TOTAL_SUPPLIES_COST\" TEXT," + // 36: totalSuppliesCost
                "\"TOTAL_LABOUR_VALUE_EX_TAX\" TEXT," + // 37: totalLabourValueExTax
                "\"TOTAL_SUPPLIES_VALUE_EX_TAX\" TEXT," + // 38: totalSuppliesValueExTax
                "\"TEMPLATE_TYPE\" INTEGER," + // 39: templateType
                "\"BOOKED_IN_AT_TIME\" INTEGER," + // 40: bookedInAtTime
                "\"FREQUENCY_OF_REPEAT_PER_UNIT\" INTEGER," + // 41: frequencyOfRepeatPerUnit
                "\"REPEAT_ON_DAY_OF_MONTH\" INTEGER," + // 42: repeatOnDayOfMonth
                "\"REPEAT_EVERY_NUMBER_OF_MONTHS\" INTEGER," + // 43: repeatEveryNumberOfMonths
                "\"REPEAT_LAST_DAY_EVERY_NUMBER_OF_MONTHS\" INTEGER," + // 44: repeatLastDayEveryNumberOfMonths
                "\"MAX_ACTIVE_JOBS\" INTEGER," + // 45: maxActiveJobs
                "\"NAME\" TEXT," + // 46: name
                "\"STATUS\" INTEGER," + // 47: status
                "\"RECUR_ON_JOB_COMPLETION\" INTEGER," + // 48: recurOnJobCompletion
                "\"PARENT_JOB_TEMPLATE_ID\" TEXT," + // 49: parentJobTemplateID
                "\"DISPLAY_ORDER\" INTEGER," + // 50: displayOrder
                "\"SECTION_NAME\" TEXT," + // 51: sectionName
                "\"INHERIT_ADDRESS\" INTEGER," + // 52: inheritAddress
                "\"ARCHIVED\" INTEGER," + // 53: archived
                "\"ARCHIVED_ON\" INTEGER," + // 54: archivedOn
                "\"ARCHIVED_BY\" TEXT," + // 55: archivedBy
                "\"CREATED_ON\" INTEGER," + // 56: createdOn
                "\"CREATED_BY\" TEXT," + // 57: createdBy
                "\"LAST_MODIFIED_BY_USER\" TEXT," + // 58: lastModifiedByUser
                "\"LOCAL_MODIFIED_ON\" INTEGER);"); // 59: localModifiedOn
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false the statement is DROP TABLE "JOB_TEMPLATE", which fails if the table
        // is missing. With true it becomes DROP TABLE IF EXISTS "JOB_TEMPLATE", which does nothing
        // in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"JOB_TEMPLATE\"";
        // Runs the statement right away on the given database. Every stored job template row is
        // removed along with the table.
        db.execSQL(sql);
    }

    /**
     * Fills a prepared INSERT or UPDATE statement from the entity through greenDAO's
     * DatabaseStatement abstraction. Bind parameters are 1-based, so each field goes to its
     * Property ordinal plus one. The SQLiteStatement overload below does the same work and must be
     * kept the same, index for index.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, JobTemplate entity) {
        // greenDAO reuses compiled statements across entities. Clearing first makes each field
        // skipped below as null bind as SQL NULL; otherwise it would keep the value bound for the
        // previous entity.
        stmt.clearBindings();
 
        // The key is bound without a null check, unlike every other field. The ID must therefore
        // be set before the entity is saved, which matches the NOT NULL primary-key column.
        stmt.bindString(1, entity.getJobTemplateID());
 
        // Each getter is called once into a local, and the value is bound only when it is
        // non-null. A null siteCustomerID leaves parameter 2 cleared, so the column stores NULL.
        String siteCustomerID = entity.getSiteCustomerID();
        if (siteCustomerID != null) {
            stmt.bindString(2, siteCustomerID);
        }
 
        String billingCustomerID = entity.getBillingCustomerID();
        if (billingCustomerID != null) {
            stmt.bindString(3, billingCustomerID);
        }
 
        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(4, summary);
        }
 
        String typeID = entity.getTypeID();
        if (typeID != null) {
            stmt.bindString(5, typeID);
        }
 
        String priorityID = entity.getPriorityID();
        if (priorityID != null) {
            stmt.bindString(6, priorityID);
        }
 
        // The Integer is unboxed to a long for bindLong, since SQLite binds every integer as
        // 64-bit. For example, pricingMethod 3 is stored as 3 in PRICING_METHOD.
        Integer pricingMethod = entity.getPricingMethod();
        if (pricingMethod != null) {
            stmt.bindLong(7, pricingMethod);
        }
 
        String addressLine1 = entity.getAddressLine1();
        if (addressLine1 != null) {
            stmt.bindString(8, addressLine1);
        }
 
        String addressLine2 = entity.getAddressLine2();
        if (addressLine2 != null) {
            stmt.bindString(9, addressLine2);
        }
 
        String suburb = entity.getSuburb();
        if (suburb != null) {
            stmt.bindString(10, suburb);
        }
 
        String state = entity.getState();
        if (state != null) {
            stmt.bindString(11, state);
        }
 
        String postcode = entity.getPostcode();
        if (postcode != null) {
            stmt.bindString(12, postcode);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(13, country);
        }
 
        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(14, latitude);
        }
 
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(15, longitude);
        }
 
        String siteContactID = entity.getSiteContactID();
        if (siteContactID != null) {
            stmt.bindString(16, siteContactID);
        }
 
        String billingContactID = entity.getBillingContactID();
        if (billingContactID != null) {
            stmt.bindString(17, billingContactID);
        }
 
        // Dates are bound as getTime(), the milliseconds since 1970-01-01T00:00:00Z. For example,
        // new Date(86400000L) is stored as 86400000. readEntity turns that number back into a
        // Date.
        java.util.Date startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(18, startTime.getTime());
        }
 
        // Duration is kept as a String and bound as TEXT, so any format the entity holds is stored
        // as it is.
        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(19, duration);
        }
 
        Integer recurringCreationType = entity.getRecurringCreationType();
        if (recurringCreationType != null) {
            stmt.bindLong(20, recurringCreationType);
        }
 
        Integer recurringFrequency = entity.getRecurringFrequency();
        if (recurringFrequency != null) {
            stmt.bindLong(21, recurringFrequency);
        }
 
        // Booleans become 1L for true and 0L for false. readEntity reads them back with
        // getShort(...) != 0, so true survives the round trip as 1.
        Boolean isZeroChargeLabour = entity.getIsZeroChargeLabour();
        if (isZeroChargeLabour != null) {
            stmt.bindLong(22, isZeroChargeLabour ? 1L: 0L);
        }
 
        Boolean isZeroChargeSupplies = entity.getIsZeroChargeSupplies();
        if (isZeroChargeSupplies != null) {
            stmt.bindLong(23, isZeroChargeSupplies ? 1L: 0L);
        }
 
        Integer recurringType = entity.getRecurringType();
        if (recurringType != null) {
            stmt.bindLong(24, recurringType);
        }
 
        Integer recurringDayOfWeek = entity.getRecurringDayOfWeek();
        if (recurringDayOfWeek != null) {
            stmt.bindLong(25, recurringDayOfWeek);
        }
 
        Integer recurringMonth = entity.getRecurringMonth();
        if (recurringMonth != null) {
            stmt.bindLong(26, recurringMonth);
        }
 
        // Same Date-to-milliseconds conversion as startTime, written to bind index 27, which is
        // ordinal 26.
        java.util.Date recurrenceStart = entity.getRecurrenceStart();
        if (recurrenceStart != null) {
            stmt.bindLong(27, recurrenceStart.getTime());
        }
 
        // Integer field bound as a long at index 28. A null value leaves RECURRENCE_END_TYPE as
        // NULL, not 0.
        Integer recurrenceEndType = entity.getRecurrenceEndType();
        if (recurrenceEndType != null) {
            stmt.bindLong(28, recurrenceEndType);
        }
 
        java.util.Date recurrenceEnd = entity.getRecurrenceEnd();
        if (recurrenceEnd != null) {
            stmt.bindLong(29, recurrenceEnd.getTime());
        }
 
        Integer numberOfOccurrences = entity.getNumberOfOccurrences();
        if (numberOfOccurrences != null) {
            stmt.bindLong(30, numberOfOccurrences);
        }
 
        String assignedUserID = entity.getAssignedUserID();
        if (assignedUserID != null) {
            stmt.bindString(31, assignedUserID);
        }
 
        String teamID = entity.getTeamID();
        if (teamID != null) {
            stmt.bindString(32, teamID);
        }
 
        // Amounts are bound as text without conversion. "12.50" is stored as "12.50", so
        // formatting and precision depend entirely on the string the entity holds.
        String amountExTax = entity.getAmountExTax();
        if (amountExTax != null) {
            stmt.bindString(33, amountExTax);
        }
 
        String tax = entity.getTax();
        if (tax != null) {
            stmt.bindString(34, tax);
        }
 
        String totalCost = entity.getTotalCost();
        if (totalCost != null) {
            stmt.bindString(35, totalCost);
        }
 
        String totalLabourCost = entity.getTotalLabourCost();
        if (totalLabourCost != null) {
            stmt.bindString(36, totalLabourCost);
        }
 
        String totalSuppliesCost = entity.getTotalSuppliesCost();
        if (totalSuppliesCost != null) {
            stmt.bindString(37, totalSuppliesCost);
        }
 
        String totalLabourValueExTax = entity.getTotalLabourValueExTax();
        if (totalLabourValueExTax != null) {
            stmt.bindString(38, totalLabourValueExTax);
        }
 
        String totalSuppliesValueExTax = entity.getTotalSuppliesValueExTax();
        if (totalSuppliesValueExTax != null) {
            stmt.bindString(39, totalSuppliesValueExTax);
        }
 
        // Ordinal 39 maps to bind index 40. The indexes here are written as literals, so adding a
        // column anywhere earlier would shift every later index in both bindValues overloads.
        Integer templateType = entity.getTemplateType();
        if (templateType != null) {
            stmt.bindLong(40, templateType);
        }
 
        java.util.Date bookedInAtTime = entity.getBookedInAtTime();
        if (bookedInAtTime != null) {
            stmt.bindLong(41, bookedInAtTime.getTime());
        }
 
        Integer frequencyOfRepeatPerUnit = entity.getFrequencyOfRepeatPerUnit();
        if (frequencyOfRepeatPerUnit != null) {
            stmt.bindLong(42, frequencyOfRepeatPerUnit);
        }
 
        Integer repeatOnDayOfMonth = entity.getRepeatOnDayOfMonth();
        if (repeatOnDayOfMonth != null) {
            stmt.bindLong(43, repeatOnDayOfMonth);
        }
 
        Integer repeatEveryNumberOfMonths = entity.getRepeatEveryNumberOfMonths();
        if (repeatEveryNumberOfMonths != null) {
            stmt.bindLong(44, repeatEveryNumberOfMonths);
        }
 
        Integer repeatLastDayEveryNumberOfMonths = entity.getRepeatLastDayEveryNumberOfMonths();
        if (repeatLastDayEveryNumberOfMonths != null) {
            stmt.bindLong(45, repeatLastDayEveryNumberOfMonths);
        }
 
        Integer maxActiveJobs = entity.getMaxActiveJobs();
        if (maxActiveJobs != null) {
            stmt.bindLong(46, maxActiveJobs);
        }
 
        // The name is stored as TEXT when present. A null name leaves the column NULL; an empty
        // string is stored as an empty string.
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(47, name);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(48, status);
        }
 
        Boolean recurOnJobCompletion = entity.getRecurOnJobCompletion();
        if (recurOnJobCompletion != null) {
            stmt.bindLong(49, recurOnJobCompletion ? 1L: 0L);
        }
 
        // The parent template ID is bound as plain text. No check is made here that such a
        // template exists.
        String parentJobTemplateID = entity.getParentJobTemplateID();
        if (parentJobTemplateID != null) {
            stmt.bindString(50, parentJobTemplateID);
        }
 
        Integer displayOrder = entity.getDisplayOrder();
        if (displayOrder != null) {
            stmt.bindLong(51, displayOrder);
        }
 
        String sectionName = entity.getSectionName();
        if (sectionName != null) {
            stmt.bindString(52, sectionName);
        }
 
        Boolean inheritAddress = entity.getInheritAddress();
        if (inheritAddress != null) {
            stmt.bindLong(53, inheritAddress ? 1L: 0L);
        }
 
        // Bound as 1 or 0 like the other Booleans. A null archived flag stays NULL, which
        // readEntity returns as null and not as false.
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(54, archived ? 1L: 0L);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(55, archivedOn.getTime());
        }
 
        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(56, archivedBy);
        }
 
        java.util.Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(57, createdOn.getTime());
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(58, createdBy);
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(59, lastModifiedByUser);
        }
 
        // Index 60 is the last parameter, matching the 60 columns created by createTable. This is
        // the final binding, and the method returns with the statement ready to execute.
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(60, localModifiedOn.getTime());
        }
    }

    /**
     * Android SQLiteStatement overload of the binding above, with the same indexes, conversions
     * and null handling. Both overloads have to change together whenever a field is added, removed
     * or reordered.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, JobTemplate entity) {
        // Clears the earlier bindings on the reused statement so that fields skipped as null below
        // are written as NULL.
        stmt.clearBindings();
 
        // The primary key goes to parameter 1 with no null guard. The entity's ID has to be
        // assigned before it is inserted or updated.
        stmt.bindString(1, entity.getJobTemplateID());
 
        String siteCustomerID = entity.getSiteCustomerID();
        if (siteCustomerID != null) {
            stmt.bindString(2, siteCustomerID);
        }
 
        String billingCustomerID = entity.getBillingCustomerID();
        if (billingCustomerID != null) {
            stmt.bindString(3, billingCustomerID);
        }
 
        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(4, summary);
        }
 
        String typeID = entity.getTypeID();
        if (typeID != null) {
            stmt.bindString(5, typeID);
        }
 
        String priorityID = entity.getPriorityID();
        if (priorityID != null) {
            stmt.bindString(6, priorityID);
        }
 
        Integer pricingMethod = entity.getPricingMethod();
        if (pricingMethod != null) {
            stmt.bindLong(7, pricingMethod);
        }
 
        String addressLine1 = entity.getAddressLine1();
        if (addressLine1 != null) {
            stmt.bindString(8, addressLine1);
        }
 
        String addressLine2 = entity.getAddressLine2();
        if (addressLine2 != null) {
            stmt.bindString(9, addressLine2);
        }
 
        String suburb = entity.getSuburb();
        if (suburb != null) {
            stmt.bindString(10, suburb);
        }
 
        String state = entity.getState();
        if (state != null) {
            stmt.bindString(11, state);
        }
 
        String postcode = entity.getPostcode();
        if (postcode != null) {
            stmt.bindString(12, postcode);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(13, country);
        }
 
        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(14, latitude);
        }
 
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(15, longitude);
        }
 
        String siteContactID = entity.getSiteContactID();
        if (siteContactID != null) {
            stmt.bindString(16, siteContactID);
        }
 
        String billingContactID = entity.getBillingContactID();
        if (billingContactID != null) {
            stmt.bindString(17, billingContactID);
        }
 
        // startTime is converted to epoch milliseconds with getTime() and bound to parameter 18,
        // which is ordinal 17.
        java.util.Date startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(18, startTime.getTime());
        }
 
        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(19, duration);
        }
 
        Integer recurringCreationType = entity.getRecurringCreationType();
        if (recurringCreationType != null) {
            stmt.bindLong(20, recurringCreationType);
        }
 
        Integer recurringFrequency = entity.getRecurringFrequency();
        if (recurringFrequency != null) {
            stmt.bindLong(21, recurringFrequency);
        }
 
        // true is bound as 1L and false as 0L at parameter 22. A null Boolean binds nothing, which
        // leaves the column NULL.
        Boolean isZeroChargeLabour = entity.getIsZeroChargeLabour();
        if (isZeroChargeLabour != null) {
            stmt.bindLong(22, isZeroChargeLabour ? 1L: 0L);
        }
 
        Boolean isZeroChargeSupplies = entity.getIsZeroChargeSupplies();
        if (isZeroChargeSupplies != null) {
            stmt.bindLong(23, isZeroChargeSupplies ? 1L: 0L);
        }
 
        Integer recurringType = entity.getRecurringType();
        if (recurringType != null) {
            stmt.bindLong(24, recurringType);
        }
 
        Integer recurringDayOfWeek = entity.getRecurringDayOfWeek();
        if (recurringDayOfWeek != null) {
            stmt.bindLong(25, recurringDayOfWeek);
        }
 
        Integer recurringMonth = entity.getRecurringMonth();
        if (recurringMonth != null) {
            stmt.bindLong(26, recurringMonth);
        }
 
        java.util.Date recurrenceStart = entity.getRecurrenceStart();
        if (recurrenceStart != null) {
            stmt.bindLong(27, recurrenceStart.getTime());
        }
 
        Integer recurrenceEndType = entity.getRecurrenceEndType();
        if (recurrenceEndType != null) {
            stmt.bindLong(28, recurrenceEndType);
        }
 
        java.util.Date recurrenceEnd = entity.getRecurrenceEnd();
        if (recurrenceEnd != null) {
            stmt.bindLong(29, recurrenceEnd.getTime());
        }
 
        Integer numberOfOccurrences = entity.getNumberOfOccurrences();
        if (numberOfOccurrences != null) {
            stmt.bindLong(30, numberOfOccurrences);
        }
 
        String assignedUserID = entity.getAssignedUserID();
        if (assignedUserID != null) {
            stmt.bindString(31, assignedUserID);
        }
 
        String teamID = entity.getTeamID();
        if (teamID != null) {
            stmt.bindString(32, teamID);
        }
 
        // Bound verbatim as TEXT at parameter 33. Nothing here computes or checks amounts against
        // tax or totals.
        String amountExTax = entity.getAmountExTax();
        if (amountExTax != null) {
            stmt.bindString(33, amountExTax);
        }
 
        String tax = entity.getTax();
        if (tax != null) {
            stmt.bindString(34, tax);
        }
 
        String totalCost = entity.getTotalCost();
        if (totalCost != null) {
            stmt.bindString(35, totalCost);
        }
 
        String totalLabourCost = entity.getTotalLabourCost();
        if (totalLabourCost != null) {
            stmt.bindString(36, totalLabourCost);
        }
 
        String totalSuppliesCost = entity.getTotalSuppliesCost();
        if (totalSuppliesCost != null) {
            stmt.bindString(37, totalSuppliesCost);
        }
 
        String totalLabourValueExTax = entity.getTotalLabourValueExTax();
        if (totalLabourValueExTax != null) {
            stmt.bindString(38, totalLabourValueExTax);
        }
 
        String totalSuppliesValueExTax = entity.getTotalSuppliesValueExTax();
        if (totalSuppliesValueExTax != null) {
            stmt.bindString(39, totalSuppliesValueExTax);
        }
 
        Integer templateType = entity.getTemplateType();
        if (templateType != null) {
            stmt.bindLong(40, templateType);
        }
 
        java.util.Date bookedInAtTime = entity.getBookedInAtTime();
        if (bookedInAtTime != null) {
            stmt.bindLong(41, bookedInAtTime.getTime());
        }
 
        Integer frequencyOfRepeatPerUnit = entity.getFrequencyOfRepeatPerUnit();
        if (frequencyOfRepeatPerUnit != null) {
            stmt.bindLong(42, frequencyOfRepeatPerUnit);
        }
 
        Integer repeatOnDayOfMonth = entity.getRepeatOnDayOfMonth();
        if (repeatOnDayOfMonth != null) {
            stmt.bindLong(43, repeatOnDayOfMonth);
        }
 
        Integer repeatEveryNumberOfMonths = entity.getRepeatEveryNumberOfMonths();
        if (repeatEveryNumberOfMonths != null) {
            stmt.bindLong(44, repeatEveryNumberOfMonths);
        }
 
        Integer repeatLastDayEveryNumberOfMonths = entity.getRepeatLastDayEveryNumberOfMonths();
        if (repeatLastDayEveryNumberOfMonths != null) {
            stmt.bindLong(45, repeatLastDayEveryNumberOfMonths);
        }
 
        Integer maxActiveJobs = entity.getMaxActiveJobs();
        if (maxActiveJobs != null) {
            stmt.bindLong(46, maxActiveJobs);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(47, name);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(48, status);
        }
 
        Boolean recurOnJobCompletion = entity.getRecurOnJobCompletion();
        if (recurOnJobCompletion != null) {
            stmt.bindLong(49, recurOnJobCompletion ? 1L: 0L);
        }
 
        // Parameter 50 receives the parent template ID as text when it is non-null.
        String parentJobTemplateID = entity.getParentJobTemplateID();
        if (parentJobTemplateID != null) {
            stmt.bindString(50, parentJobTemplateID);
        }
 
        Integer displayOrder = entity.getDisplayOrder();
        if (displayOrder != null) {
            stmt.bindLong(51, displayOrder);
        }
 
        String sectionName = entity.getSectionName();
        if (sectionName != null) {
            stmt.bindString(52, sectionName);
        }
 
        Boolean inheritAddress = entity.getInheritAddress();
        if (inheritAddress != null) {
            stmt.bindLong(53, inheritAddress ? 1L: 0L);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(54, archived ? 1L: 0L);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(55, archivedOn.getTime());
        }
 
        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(56, archivedBy);
        }
 
        java.util.Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(57, createdOn.getTime());
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(58, createdBy);
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(59, lastModifiedByUser);
        }
 
        // Last binding, at parameter 60. A null localModifiedOn leaves LOCAL_MODIFIED_ON NULL.
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(60, localModifiedOn.getTime());
        }
    }

    /**
     * Returns the primary key from the first column of this entity's block. offset lets the
     * entity's columns start partway through a wider cursor. For example, with offset 60 the key
     * is read from column 60.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // No isNull check is needed because JOB_TEMPLATE_ID is declared NOT NULL in createTable.
        return cursor.getString(offset + 0);
    }    

    /**
     * Builds a new JobTemplate from the current cursor row by passing the 60 columns, in ordinal
     * order, to the entity's all-fields constructor. The argument order must match that
     * constructor's parameter order exactly. Each nullable column is tested with isNull first, so
     * SQL NULL becomes a Java null instead of 0, false or an empty string.
     */
    @Override
    public JobTemplate readEntity(Cursor cursor, int offset) {
        // Booleans are read as getShort(...) != 0, so a stored 1 gives true, 0 gives false and any
        // other non-zero value also gives true. Dates are rebuilt with new Date(millis), so a
        // stored 86400000 becomes one day after the epoch.
        JobTemplate entity = new JobTemplate( //
            cursor.getString(offset + 0), // jobTemplateID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // siteCustomerID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // billingCustomerID
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // summary
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // typeID
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // priorityID
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // pricingMethod
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // addressLine1
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // addressLine2
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // suburb
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // state
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // postcode
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // country
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // latitude
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // longitude
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // siteContactID
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // billingContactID
            cursor.isNull(offset + 17) ? null : new java.util.Date(cursor.getLong(offset + 17)), // startTime
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // duration
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // recurringCreationType
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // recurringFrequency
            cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0, // isZeroChargeLabour
            cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0, // isZeroChargeSupplies
            cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23), // recurringType
            cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24), // recurringDayOfWeek
            cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25), // recurringMonth
            cursor.isNull(offset + 26) ? null : new java.util.Date(cursor.getLong(offset + 26)), // recurrenceStart
            cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27), // recurrenceEndType
            cursor.isNull(offset + 28) ? null : new java.util.Date(cursor.getLong(offset + 28)), // recurrenceEnd
            cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29), // numberOfOccurrences
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // assignedUserID
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // teamID
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // amountExTax
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // tax
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // totalCost
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // totalLabourCost
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // totalSuppliesCost
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // totalLabourValueExTax
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // totalSuppliesValueExTax
            cursor.isNull(offset + 39) ? null : cursor.getInt(offset + 39), // templateType
            cursor.isNull(offset + 40) ? null : new java.util.Date(cursor.getLong(offset + 40)), // bookedInAtTime
            cursor.isNull(offset + 41) ? null : cursor.getInt(offset + 41), // frequencyOfRepeatPerUnit
            cursor.isNull(offset + 42) ? null : cursor.getInt(offset + 42), // repeatOnDayOfMonth
            cursor.isNull(offset + 43) ? null : cursor.getInt(offset + 43), // repeatEveryNumberOfMonths
            cursor.isNull(offset + 44) ? null : cursor.getInt(offset + 44), // repeatLastDayEveryNumberOfMonths
            cursor.isNull(offset + 45) ? null : cursor.getInt(offset + 45), // maxActiveJobs
            cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46), // name
            cursor.isNull(offset + 47) ? null : cursor.getInt(offset + 47), // status
            cursor.isNull(offset + 48) ? null : cursor.getShort(offset + 48) != 0, // recurOnJobCompletion
            cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49), // parentJobTemplateID
            cursor.isNull(offset + 50) ? null : cursor.getInt(offset + 50), // displayOrder
            cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51), // sectionName
            cursor.isNull(offset + 52) ? null : cursor.getShort(offset + 52) != 0, // inheritAddress
            cursor.isNull(offset + 53) ? null : cursor.getShort(offset + 53) != 0, // archived
            cursor.isNull(offset + 54) ? null : new java.util.Date(cursor.getLong(offset + 54)), // archivedOn
            cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55), // archivedBy
            cursor.isNull(offset + 56) ? null : new java.util.Date(cursor.getLong(offset + 56)), // createdOn
            cursor.isNull(offset + 57) ? null : cursor.getString(offset + 57), // createdBy
            cursor.isNull(offset + 58) ? null : cursor.getString(offset + 58), // lastModifiedByUser
            cursor.isNull(offset + 59) ? null : new java.util.Date(cursor.getLong(offset + 59)) // localModifiedOn
        );
        // Returns a fresh instance on every call. Any caching or identity-scope lookup is left to
        // AbstractDao.
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the cursor row instead of allocating a new
     * one. AbstractDao uses this when it refreshes an entity in place. It reads the same columns
     * with the same null and type handling as the constructor-based readEntity.
     */
    @Override
    public void readEntity(Cursor cursor, JobTemplate entity, int offset) {
        // The key is set from offset + 0 without a null check, in line with the NOT NULL key
        // column, so a refresh can change the entity's ID if the row differs.
        entity.setJobTemplateID(cursor.getString(offset + 0));
        entity.setSiteCustomerID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBillingCustomerID(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSummary(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTypeID(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPriorityID(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPricingMethod(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setAddressLine1(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAddressLine2(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSuburb(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setState(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPostcode(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCountry(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setLatitude(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setLongitude(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSiteContactID(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setBillingContactID(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setStartTime(cursor.isNull(offset + 17) ? null : new java.util.Date(cursor.getLong(offset + 17)));
        entity.setDuration(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setRecurringCreationType(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setRecurringFrequency(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        // Uses the same non-zero test as the constructor path, so both read paths give the same
        // Boolean for the same stored value.
        entity.setIsZeroChargeLabour(cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0);
        entity.setIsZeroChargeSupplies(cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0);
        entity.setRecurringType(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setRecurringDayOfWeek(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        entity.setRecurringMonth(cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25));
        entity.setRecurrenceStart(cursor.isNull(offset + 26) ? null : new java.util.Date(cursor.getLong(offset + 26)));
        entity.setRecurrenceEndType(cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27));
        entity.setRecurrenceEnd(cursor.isNull(offset + 28) ? null : new java.util.Date(cursor.getLong(offset + 28)));
        entity.setNumberOfOccurrences(cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29));
        entity.setAssignedUserID(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setTeamID(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setAmountExTax(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setTax(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setTotalCost(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setTotalLabourCost(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setTotalSuppliesCost(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setTotalLabourValueExTax(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setTotalSuppliesValueExTax(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setTemplateType(cursor.isNull(offset + 39) ? null : cursor.getInt(offset + 39));
        entity.setBookedInAtTime(cursor.isNull(offset + 40) ? null : new java.util.Date(cursor.getLong(offset + 40)));
        entity.setFrequencyOfRepeatPerUnit(cursor.isNull(offset + 41) ? null : cursor.getInt(offset + 41));
        entity.setRepeatOnDayOfMonth(cursor.isNull(offset + 42) ? null : cursor.getInt(offset + 42));
        entity.setRepeatEveryNumberOfMonths(cursor.isNull(offset + 43) ? null : cursor.getInt(offset + 43));
        entity.setRepeatLastDayEveryNumberOfMonths(cursor.isNull(offset + 44) ? null : cursor.getInt(offset + 44));
        entity.setMaxActiveJobs(cursor.isNull(offset + 45) ? null : cursor.getInt(offset + 45));
        entity.setName(cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46));
        entity.setStatus(cursor.isNull(offset + 47) ? null : cursor.getInt(offset + 47));
        entity.setRecurOnJobCompletion(cursor.isNull(offset + 48) ? null : cursor.getShort(offset + 48) != 0);
        entity.setParentJobTemplateID(cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49));
        entity.setDisplayOrder(cursor.isNull(offset + 50) ? null : cursor.getInt(offset + 50));
        entity.setSectionName(cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51));
        entity.setInheritAddress(cursor.isNull(offset + 52) ? null : cursor.getShort(offset + 52) != 0);
        entity.setArchived(cursor.isNull(offset + 53) ? null : cursor.getShort(offset + 53) != 0);
        entity.setArchivedOn(cursor.isNull(offset + 54) ? null : new java.util.Date(cursor.getLong(offset + 54)));
        entity.setArchivedBy(cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55));
        entity.setCreatedOn(cursor.isNull(offset + 56) ? null : new java.util.Date(cursor.getLong(offset + 56)));
        entity.setCreatedBy(cursor.isNull(offset + 57) ? null : cursor.getString(offset + 57));
        entity.setLastModifiedByUser(cursor.isNull(offset + 58) ? null : cursor.getString(offset + 58));
        // Last column, offset + 59. A NULL leaves localModifiedOn set to null and not to the
        // previous in-memory value, because every setter here is always called.
        entity.setLocalModifiedOn(cursor.isNull(offset + 59) ? null : new java.util.Date(cursor.getLong(offset + 59)));
     }
    
    /**
     * Called by AbstractDao after an insert. The key is a text column set on the entity, not
     * generated by SQLite, so the rowId is ignored and the existing ID is returned. For example,
     * rowId 17 for an entity with ID "abc" still gives "abc".
     */
    @Override
    protected final String updateKeyAfterInsert(JobTemplate entity, long rowId) {
        return entity.getJobTemplateID();
    }
    
    /**
     * Returns the entity's ID, or null when the entity reference itself is null instead of
     * throwing.
     */
    @Override
    public String getKey(JobTemplate entity) {
        if(entity != null) {
            return entity.getJobTemplateID();
        } else {
            return null;
        }
    }

    /**
     * Every call throws UnsupportedOperationException. Code that needs to know whether an entity
     * has a key has to call getKey and test the result for null.
     */
    @Override
    public boolean hasKey(JobTemplate entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");

    }

    /**
     * Returning true tells AbstractDao that JobTemplate instances can be changed after they are
     * loaded, which the setter-based readEntity above supports for refreshing an entity in place.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    

}
