/*
 * Holds one job template's data as sixty private fields, each read and written through a matching
 * getter and setter that only assign or return, with no validation, conversion or copying. An
 * object is built in one of three ways: empty, with only its identifier, or with every field at
 * once through the positional constructor, whose parameters follow the field declaration order.
 * Every field has a reference type, so any of them can be null, and null is how an unset value is
 * held. No method reads or writes more than one field, so callers must keep related fields
 * consistent, such as the recurrence settings, the money totals, or the archive flag and its
 * timestamp.
 */
package com.db.entities;

import java.util.Date;

/**
 * Entity mapped to table "JOB_TEMPLATE".
 */
public class JobTemplate {

    /**
     * Primary identifier of the template. The single-argument constructor sets only this field,
     * and nothing in this class checks that it is non-null or unique.
     */
    private String jobTemplateID;
    /**
     * Customer references are plain strings with no lookup or existence check here, so a wrong
     * identifier is stored exactly as given.
     */
    private String siteCustomerID;
    private String billingCustomerID;
    private String summary;
    private String typeID;
    private String priorityID;
    /**
     * pricingMethod is a boxed Integer, so null means no method was set; unboxing it into an int,
     * for example in a switch, throws NullPointerException when it is null.
     */
    private Integer pricingMethod;
    /**
     * The address parts are independent strings; nothing here joins them or requires any one of
     * them to be present.
     */
    private String addressLine1;
    private String addressLine2;
    private String suburb;
    private String state;
    private String postcode;
    private String country;
    /**
     * Coordinates are held as text rather than numbers, so a caller must parse them, and handle
     * null or unparsable text, before doing any arithmetic with them.
     */
    private String latitude;
    private String longitude;
    /**
     * Contact references, like the customer references, are stored unchecked and may be null
     * independently of the customers they belong with.
     */
    private String siteContactID;
    private String billingContactID;
    /**
     * Each Date field holds a reference to a mutable java.util.Date; the setter stores the
     * caller's object and the getter hands back that same object, so changing it after a set or a
     * get also changes this template.
     */
    private Date startTime;
    /**
     * duration is free text whose unit and format are whatever the writer used; nothing in this
     * class parses it.
     */
    private String duration;
    /**
     * The recurrence settings are separate nullable values and no method relates them, so a
     * template can hold combinations such as a recurrenceEnd earlier than recurrenceStart or a
     * zero numberOfOccurrences; callers that generate jobs must check these themselves.
     */
    private Integer recurringCreationType;
    private Integer recurringFrequency;
    /**
     * Boolean wrappers have three states: true, false and null. Writing if
     * (getIsZeroChargeLabour()) throws NullPointerException when the value is null, while
     * Boolean.TRUE.equals(getIsZeroChargeLabour()) treats null as false.
     */
    private Boolean isZeroChargeLabour;
    private Boolean isZeroChargeSupplies;
    private Integer recurringType;
    private Integer recurringDayOfWeek;
    private Integer recurringMonth;
    private Date recurrenceStart;
    /**
     * recurrenceEndType, recurrenceEnd and numberOfOccurrences are stored together but not
     * cross-checked, so setting one does not clear the others.
     */
    private Integer recurrenceEndType;
    private Date recurrenceEnd;
    private Integer numberOfOccurrences;
    private String assignedUserID;
    private String teamID;
    /**
     * Money values are strings and are not derived from each other here: setting amountExTax to
     * 100.00 and tax to 10.00 leaves totalCost unchanged until a caller parses both, adds them to
     * 110.00 and sets it.
     */
    private String amountExTax;
    private String tax;
    private String totalCost;
    /**
     * The labour and supplies totals are also independent strings; changing one does not recompute
     * totalCost or the ex-tax values.
     */
    private String totalLabourCost;
    private String totalSuppliesCost;
    private String totalLabourValueExTax;
    private String totalSuppliesValueExTax;
    /**
     * templateType and status are boxed Integers whose codes are defined outside this class; null
     * and zero are distinct values here.
     */
    private Integer templateType;
    private Date bookedInAtTime;
    /**
     * The repeat-pattern values are nullable Integers with no range check, so a day of month of 0
     * or 40 is stored as given.
     */
    private Integer frequencyOfRepeatPerUnit;
    private Integer repeatOnDayOfMonth;
    private Integer repeatEveryNumberOfMonths;
    private Integer repeatLastDayEveryNumberOfMonths;
    /**
     * maxActiveJobs distinguishes null, meaning unset, from zero; code that enforces a limit must
     * decide what each means.
     */
    private Integer maxActiveJobs;
    private String name;
    private Integer status;
    private Boolean recurOnJobCompletion;
    /**
     * Refers to another template by its identifier string; nothing here checks that it names an
     * existing template or that it differs from this template's own jobTemplateID.
     */
    private String parentJobTemplateID;
    /**
     * displayOrder can be null, so sorting by it with natural ordering throws NullPointerException
     * unless a comparator handles null.
     */
    private Integer displayOrder;
    private String sectionName;
    /**
     * inheritAddress is only a stored flag; changing it neither fills nor clears the address
     * fields above.
     */
    private Boolean inheritAddress;
    /**
     * archived, archivedOn and archivedBy are set separately, so setting archived to true does not
     * record when or by whom.
     */
    private Boolean archived;
    private Date archivedOn;
    private String archivedBy;
    /**
     * The audit fields are stamped only by whoever calls these setters or the full constructor;
     * nothing in this class updates them on change.
     */
    private Date createdOn;
    private String createdBy;
    private String lastModifiedByUser;
    private Date localModifiedOn;

    /**
     * Leaves every field null, so a caller fills the object through setters.
     */
    public JobTemplate() {
    }

    /**
     * Sets only the identifier; every other field stays null, including the Boolean flags, which
     * are therefore neither true nor false.
     */
    public JobTemplate(String jobTemplateID) {
        this.jobTemplateID = jobTemplateID;
    }

    /**
     * Assigns each argument to the same-named field in declaration order. Many neighbouring
     * parameters share the type String or Integer, so swapping two arguments compiles and silently
     * stores values in the wrong fields; adding or moving a field means changing the declaration,
     * this signature and every call site together.
     */
    public JobTemplate(String jobTemplateID, String siteCustomerID, String billingCustomerID, String summary, String typeID, String priorityID, Integer pricingMethod, String addressLine1, String addressLine2, String suburb, String state, String postcode, String country, String latitude, String longitude, String siteContactID, String billingContactID, Date startTime, String duration, Integer recurringCreationType, Integer recurringFrequency, Boolean isZeroChargeLabour, Boolean isZeroChargeSupplies, Integer recurringType, Integer recurringDayOfWeek, Integer recurringMonth, Date recurrenceStart, Integer recurrenceEndType, Date recurrenceEnd, Integer numberOfOccurrences, String assignedUserID, String teamID, String amountExTax, String tax, String totalCost, String totalLabourCost, String totalSuppliesCost, String totalLabourValueExTax, String totalSuppliesValueExTax, Integer templateType, Date bookedInAtTime, Integer frequencyOfRepeatPerUnit, Integer repeatOnDayOfMonth, Integer repeatEveryNumberOfMonths, Integer repeatLastDayEveryNumberOfMonths, Integer maxActiveJobs, String name, Integer status, Boolean recurOnJobCompletion, String parentJobTemplateID, Integer displayOrder, String sectionName, Boolean inheritAddress, Boolean archived, Date archivedOn, String archivedBy, Date createdOn, String createdBy, String lastModifiedByUser, Date localModifiedOn) {
        this.jobTemplateID = jobTemplateID;
        this.siteCustomerID = siteCustomerID;
        this.billingCustomerID = billingCustomerID;
        this.summary = summary;
        this.typeID = typeID;
        this.priorityID = priorityID;
        this.pricingMethod = pricingMethod;
        this.addressLine1 = addressLine1;
        this.addressLine2 = addressLine2;
        this.suburb = suburb;
        this.state = state;
        this.postcode = postcode;
        this.country = country;
        this.latitude = latitude;
        this.longitude = longitude;
        this.siteContactID = siteContactID;
        this.billingContactID = billingContactID;
        this.startTime = startTime;
        this.duration = duration;
        this.recurringCreationType = recurringCreationType;
        this.recurringFrequency = recurringFrequency;
        this.isZeroChargeLabour = isZeroChargeLabour;
        this.isZeroChargeSupplies = isZeroChargeSupplies;
        this.recurringType = recurringType;
        this.recurringDayOfWeek = recurringDayOfWeek;
        this.recurringMonth = recurringMonth;
        this.recurrenceStart = recurrenceStart;
        this.recurrenceEndType = recurrenceEndType;
        this.recurrenceEnd = recurrenceEnd;
        this.numberOfOccurrences = numberOfOccurrences;
        this.assignedUserID = assignedUserID;
        this.teamID = teamID;
        this.amountExTax = amountExTax;
        this.tax = tax;
        this.totalCost = totalCost;
        this.totalLabourCost = totalLabourCost;
        this.totalSuppliesCost = totalSuppliesCost;
        this.totalLabourValueExTax = totalLabourValueExTax;
        this.totalSuppliesValueExTax = totalSuppliesValueExTax;
        this.templateType = templateType;
        this.bookedInAtTime = bookedInAtTime;
        this.frequencyOfRepeatPerUnit = frequencyOfRepeatPerUnit;
        this.repeatOnDayOfMonth = repeatOnDayOfMonth;
        this.repeatEveryNumberOfMonths = repeatEveryNumberOfMonths;
        this.repeatLastDayEveryNumberOfMonths = repeatLastDayEveryNumberOfMonths;
        this.maxActiveJobs = maxActiveJobs;
        this.name = name;
        this.status = status;
        this.recurOnJobCompletion = recurOnJobCompletion;
        this.parentJobTemplateID = parentJobTemplateID;
        this.displayOrder = displayOrder;
        this.sectionName = sectionName;
        this.inheritAddress = inheritAddress;
        this.archived = archived;
        this.archivedOn = archivedOn;
        this.archivedBy = archivedBy;
        this.createdOn = createdOn;
        this.createdBy = createdBy;
        this.lastModifiedByUser = lastModifiedByUser;
        this.localModifiedOn = localModifiedOn;
    }

    /**
     * Returns the identifier as stored, which is null on an object made with the no-argument
     * constructor and not yet set.
     */
    public String getJobTemplateID() {
        return jobTemplateID;
    }

    /**
     * Only reassigns this field; any parentJobTemplateID elsewhere that held the old identifier
     * keeps it.
     */
    public void setJobTemplateID(String jobTemplateID) {
        this.jobTemplateID = jobTemplateID;
    }

    public String getSiteCustomerID() {
        return siteCustomerID;
    }

    public void setSiteCustomerID(String siteCustomerID) {
        this.siteCustomerID = siteCustomerID;
    }

    public String getBillingCustomerID() {
        return billingCustomerID;
    }

    public void setBillingCustomerID(String billingCustomerID) {
        this.billingCustomerID = billingCustomerID;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTypeID() {
        return typeID;
    }

    public void setTypeID(String typeID) {
        this.typeID = typeID;
    }

    public String getPriorityID() {
        return priorityID;
    }

    public void setPriorityID(String priorityID) {
        this.priorityID = priorityID;
    }

    /**
     * Returns the boxed value, possibly null, so assigning the result to an int can throw
     * NullPointerException.
     */
    public Integer getPricingMethod() {
        return pricingMethod;
    }

    public void setPricingMethod(Integer pricingMethod) {
        this.pricingMethod = pricingMethod;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public String getSuburb() {
        return suburb;
    }

    public void setSuburb(String suburb) {
        this.suburb = suburb;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getLatitude() {
        return latitude;
    }

    /**
     * Stores the text as given, with no check that it parses as a number.
     */
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getSiteContactID() {
        return siteContactID;
    }

    public void setSiteContactID(String siteContactID) {
        this.siteContactID = siteContactID;
    }

    public String getBillingContactID() {
        return billingContactID;
    }

    public void setBillingContactID(String billingContactID) {
        this.billingContactID = billingContactID;
    }

    /**
     * Returns the stored Date object itself rather than a copy.
     */
    public Date getStartTime() {
        return startTime;
    }

    /**
     * Keeps the caller's Date reference, so later changes to that object show through this getter.
     */
    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public Integer getRecurringCreationType() {
        return recurringCreationType;
    }

    public void setRecurringCreationType(Integer recurringCreationType) {
        this.recurringCreationType = recurringCreationType;
    }

    public Integer getRecurringFrequency() {
        return recurringFrequency;
    }

    public void setRecurringFrequency(Integer recurringFrequency) {
        this.recurringFrequency = recurringFrequency;
    }

    /**
     * May return null as well as true or false.
     */
    public Boolean getIsZeroChargeLabour() {
        return isZeroChargeLabour;
    }

    public void setIsZeroChargeLabour(Boolean isZeroChargeLabour) {
        this.isZeroChargeLabour = isZeroChargeLabour;
    }

    public Boolean getIsZeroChargeSupplies() {
        return isZeroChargeSupplies;
    }

    public void setIsZeroChargeSupplies(Boolean isZeroChargeSupplies) {
        this.isZeroChargeSupplies = isZeroChargeSupplies;
    }

    public Integer getRecurringType() {
        return recurringType;
    }

    public void setRecurringType(Integer recurringType) {
        this.recurringType = recurringType;
    }

    public Integer getRecurringDayOfWeek() {
        return recurringDayOfWeek;
    }

    public void setRecurringDayOfWeek(Integer recurringDayOfWeek) {
        this.recurringDayOfWeek = recurringDayOfWeek;
    }

    public Integer getRecurringMonth() {
        return recurringMonth;
    }

    public void setRecurringMonth(Integer recurringMonth) {
        this.recurringMonth = recurringMonth;
    }

    public Date getRecurrenceStart() {
        return recurrenceStart;
    }

    public void setRecurrenceStart(Date recurrenceStart) {
        this.recurrenceStart = recurrenceStart;
    }

    public Integer getRecurrenceEndType() {
        return recurrenceEndType;
    }

    public void setRecurrenceEndType(Integer recurrenceEndType) {
        this.recurrenceEndType = recurrenceEndType;
    }

    public Date getRecurrenceEnd() {
        return recurrenceEnd;
    }

    public void setRecurrenceEnd(Date recurrenceEnd) {
        this.recurrenceEnd = recurrenceEnd;
    }

    public Integer getNumberOfOccurrences() {
        return numberOfOccurrences;
    }

    public void setNumberOfOccurrences(Integer numberOfOccurrences) {
        this.numberOfOccurrences = numberOfOccurrences;
    }

    public String getAssignedUserID() {
        return assignedUserID;
    }

    public void setAssignedUserID(String assignedUserID) {
        this.assignedUserID = assignedUserID;
    }

    public String getTeamID() {
        return teamID;
    }

    public void setTeamID(String teamID) {
        this.teamID = teamID;
    }

    /**
     * Returns the stored text unparsed; any arithmetic is left to the caller.
     */
    public String getAmountExTax() {
        return amountExTax;
    }

    public void setAmountExTax(String amountExTax) {
        this.amountExTax = amountExTax;
    }

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public String getTotalCost() {
        return totalCost;
    }

    /**
     * Does not check that the value matches amountExTax plus tax.
     */
    public void setTotalCost(String totalCost) {
        this.totalCost = totalCost;
    }

    public String getTotalLabourCost() {
        return totalLabourCost;
    }

    public void setTotalLabourCost(String totalLabourCost) {
        this.totalLabourCost = totalLabourCost;
    }

    public String getTotalSuppliesCost() {
        return totalSuppliesCost;
    }

    public void setTotalSuppliesCost(String totalSuppliesCost) {
        this.totalSuppliesCost = totalSuppliesCost;
    }

    public String getTotalLabourValueExTax() {
        return totalLabourValueExTax;
    }

    public void setTotalLabourValueExTax(String totalLabourValueExTax) {
        this.totalLabourValueExTax = totalLabourValueExTax;
    }

    public String getTotalSuppliesValueExTax() {
        return totalSuppliesValueExTax;
    }

    public void setTotalSuppliesValueExTax(String totalSuppliesValueExTax) {
        this.totalSuppliesValueExTax = totalSuppliesValueExTax;
    }

    public Integer getTemplateType() {
        return templateType;
    }

    public void setTemplateType(Integer templateType) {
        this.templateType = templateType;
    }

    public Date getBookedInAtTime() {
        return bookedInAtTime;
    }

    public void setBookedInAtTime(Date bookedInAtTime) {
        this.bookedInAtTime = bookedInAtTime;
    }

    public Integer getFrequencyOfRepeatPerUnit() {
        return frequencyOfRepeatPerUnit;
    }

    public void setFrequencyOfRepeatPerUnit(Integer frequencyOfRepeatPerUnit) {
        this.frequencyOfRepeatPerUnit = frequencyOfRepeatPerUnit;
    }

    public Integer getRepeatOnDayOfMonth() {
        return repeatOnDayOfMonth;
    }

    public void setRepeatOnDayOfMonth(Integer repeatOnDayOfMonth) {
        this.repeatOnDayOfMonth = repeatOnDayOfMonth;
    }

    public Integer getRepeatEveryNumberOfMonths() {
        return repeatEveryNumberOfMonths;
    }

    public void setRepeatEveryNumberOfMonths(Integer repeatEveryNumberOfMonths) {
        this.repeatEveryNumberOfMonths = repeatEveryNumberOfMonths;
    }

    public Integer getRepeatLastDayEveryNumberOfMonths() {
        return repeatLastDayEveryNumberOfMonths;
    }

    public void setRepeatLastDayEveryNumberOfMonths(Integer repeatLastDayEveryNumberOfMonths) {
        this.repeatLastDayEveryNumberOfMonths = repeatLastDayEveryNumberOfMonths;
    }

    public Integer getMaxActiveJobs() {
        return maxActiveJobs;
    }

    public void setMaxActiveJobs(Integer maxActiveJobs) {
        this.maxActiveJobs = maxActiveJobs;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * Returns null when the flag was never set, which callers must tell apart from false.
     */
    public Boolean getRecurOnJobCompletion() {
        return recurOnJobCompletion;
    }

    public void setRecurOnJobCompletion(Boolean recurOnJobCompletion) {
        this.recurOnJobCompletion = recurOnJobCompletion;
    }

    public String getParentJobTemplateID() {
        return parentJobTemplateID;
    }

    public void setParentJobTemplateID(String parentJobTemplateID) {
        this.parentJobTemplateID = parentJobTemplateID;
    }

    public Integer getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(Integer displayOrder) {
        this.displayOrder = displayOrder;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public Boolean getInheritAddress() {
        return inheritAddress;
    }

    public void setInheritAddress(Boolean inheritAddress) {
        this.inheritAddress = inheritAddress;
    }

    /**
     * Null here means the archive state was never set, which is separate from false.
     */
    public Boolean getArchived() {
        return archived;
    }

    /**
     * Does not touch archivedOn or archivedBy; callers set those separately if they need them.
     */
    public void setArchived(Boolean archived) {
        this.archived = archived;
    }

    public Date getArchivedOn() {
        return archivedOn;
    }

    public void setArchivedOn(Date archivedOn) {
        this.archivedOn = archivedOn;
    }

    public String getArchivedBy() {
        return archivedBy;
    }

    public void setArchivedBy(String archivedBy) {
        this.archivedBy = archivedBy;
    }

    /**
     * Returns whatever the creator supplied, or null if it was never set.
     */
    public Date getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(Date createdOn) {
        this.createdOn = createdOn;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getLastModifiedByUser() {
        return lastModifiedByUser;
    }

    public void setLastModifiedByUser(String lastModifiedByUser) {
        this.lastModifiedByUser = lastModifiedByUser;
    }

    /**
     * Returns the shared Date reference held by this template.
     */
    public Date getLocalModifiedOn() {
        return localModifiedOn;
    }

    /**
     * Only assigns; nothing calls this automatically when other fields change.
     */
    public void setLocalModifiedOn(Date localModifiedOn) {
        this.localModifiedOn = localModifiedOn;
    }

}
