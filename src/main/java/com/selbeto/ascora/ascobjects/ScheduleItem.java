/*
 * Holds the details gathered for one job to be scheduled: general job settings, billing and site
 * customers with their contacts, equipment, and timing together with the users it is booked for.
 * It is a plain mutable holder with no logic. Every getter returns the stored reference and every
 * setter replaces it, so lists and dates are shared with the caller rather than copied. Nothing
 * checks that fields agree with each other, such as a start time before the end time.
 */
package com.selbeto.ascora.ascobjects;

import com.selbeto.ascora.db_helpers.PricingMethodEnum;
import com.db.entities.CheckList;
import com.db.entities.Company;
import com.db.entities.Customer;
import com.db.entities.CustomerContact;
import com.db.entities.Equipment;
import com.db.entities.JobEquipment;
import com.db.entities.JobTemplate;
import com.db.entities.JobType;
import com.db.entities.Priority;
import com.db.entities.User;

import java.util.Date;
import java.util.List;

public class ScheduleItem {

    /*
    General
     */
    private Company company;
    private String name;
    private String description;
    private JobType jobType;
    private CheckList checkList;
    /**
     * Primitive, so it reads false until setJobTemplateCheckListInUse is called.
     */
    private boolean templateCheckListInUse;
    private Priority priority;
    private JobTemplate jobTemplate;
    /**
     * Null until set; nothing here derives it from the job template.
     */
    private PricingMethodEnum pricingMethod;

    /*
    Customers
     */

    private Customer billingCustomer;
    /**
     * Billing and site parties are stored separately, and nothing here ties a contact to its
     * customer.
     */
    private Customer siteCustomer;
    private CustomerContact billingContact;
    private CustomerContact siteContact;
    /**
     * Kept apart from jobEquipments; setting one list never changes the other.
     */
    private List<Equipment> chosenEquipments;
    private List<JobEquipment> jobEquipments;

    /*
    Scheduling
     */

    private Boolean isUnscheduled;
    /**
     * Free text; no format is checked here.
     */
    private String timeWindow;
    /**
     * Date is mutable and the same instance is returned, so a caller who changes it also changes
     * this item.
     */
    private Date startTime;
    private Date endTime;

    /**
     * Null until setBookingsFor is called.
     */
    private List<User> bookingsFor;

    public JobTemplate getJobTemplate() {
        return jobTemplate;
    }

    /**
     * Storing a template copies none of its checklist, pricing method or other values into this
     * item's fields.
     */
    public void setJobTemplate(JobTemplate jobTemplate) {
        this.jobTemplate = jobTemplate;
    }

    public PricingMethodEnum getPricingMethod() {
        return pricingMethod;
    }

    public void setPricingMethod(PricingMethodEnum pricingMethod) {
        this.pricingMethod = pricingMethod;
    }

    /**
     * Returns the same list that was passed to setChosenEquipments.
     */
    public List<Equipment> getChosenEnquipments() {
        return chosenEquipments;
    }

    public void setChosenEquipments(List<Equipment> chosenEquipments) {
        this.chosenEquipments = chosenEquipments;
    }

    public List<JobEquipment> getJobEquipments() {
        return jobEquipments;
    }

    public void setJobEquipments(List<JobEquipment> jobEquipments) {
        this.jobEquipments = jobEquipments;
    }

    public Customer getSiteCustomer() {
        return siteCustomer;
    }

    public void setSiteCustomer(Customer siteCustomer) {
        this.siteCustomer = siteCustomer;
    }

    public Customer getBillingCustomer() {
        return billingCustomer;
    }

    public void setBillingCustomer(Customer billingCustomer) {
        this.billingCustomer = billingCustomer;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public JobType getJobType() {
        return jobType;
    }

    public void setJobType(JobType jobType) {
        this.jobType = jobType;
    }

    public CheckList getCheckList() {
        return checkList;
    }

    public void setCheckList(CheckList checkList) {
        this.checkList = checkList;
    }

    /**
     * Pairs with isTemplateCheckListInUse; both use the templateCheckListInUse field.
     */
    public void setJobTemplateCheckListInUse(boolean model){
        this.templateCheckListInUse = model;
    }

    public boolean isTemplateCheckListInUse(){
        return templateCheckListInUse;
    }

    /**
     * Boxed, so this returns null when never set, and unboxing that null into a boolean throws
     * NullPointerException.
     */
    public Boolean getIsUnscheduled() {
        return isUnscheduled;
    }

    public void setIsUnscheduled(Boolean unscheduled) {
        isUnscheduled = unscheduled;
    }

    public String getTimeWindow() {
        return timeWindow;
    }

    public void setTimeWindow(String timeWindow) {
        this.timeWindow = timeWindow;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public CustomerContact getSiteContact() {
        return siteContact;
    }

    public void setSiteContact(CustomerContact siteContact) {
        this.siteContact = siteContact;
    }

    public CustomerContact getBillingContact() {
        return billingContact;
    }

    public void setBillingContact(CustomerContact billingContact) {
        this.billingContact = billingContact;
    }

    public Company getCompany() {
        return company;
    }

    public void setCompany(Company company) {
        this.company = company;
    }

    public Priority getPriority() {
        return priority;
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show through getBookingsFor.
     */
    public void setBookingsFor(List<User> u){
        bookingsFor = u;
    }

    public List<User> getBookingsFor(){
        return bookingsFor;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
