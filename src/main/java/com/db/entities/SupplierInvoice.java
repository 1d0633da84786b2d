/*
 * Holds one supplier invoice record as plain mutable state: its identity, the supplier it belongs
 * to, invoice and due dates, accounting hand-off status, and creation, modification and archive
 * audit fields. It extends AscCheckable and reports supplierInvoiceID as its ID. Beyond getters
 * and setters it has two display helpers: one resolves the supplier's name through the
 * application's supplier API on every call, and the other turns the invoice date into text,
 * falling back to an empty string on failure. The isNewlyCreated flag is separate from the record
 * data and is only changed through its setter.
 */
package com.db.entities;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora.ascobjects.AscCheckable;
import com.selbeto.ascora.utils.AscUtils;

import java.util.Date;

public class SupplierInvoice extends AscCheckable {
    private String supplierInvoiceID;
    private String supplierID;
    private String source;
    private Date dueDate;
    private Date invoiceDate;
    private String expenseIncomeCode;
    /**
     * Boxed Boolean, like accepted, sentToAccounts and archived, so it can be null as well as true
     * or false; unboxing an unset value throws NullPointerException.
     */
    private Boolean isExpense;
    private String trackingNumber;
    private Boolean accepted;
    private Boolean sentToAccounts;
    private String accountingID;
    private String accountingMessage;
    private Date sentToAccountsDate;
    private Integer originFrom;
    private String lastModifiedByUser;
    private Date localModifiedOn;
    private Date createdOn;
    private String createdBy;
    private Boolean archived;
    private Date archivedOn;
    private String archivedBy;

    /**
     * Primitive, so it starts false and no constructor touches it; only setNewlyCreated changes
     * it.
     */
    private boolean isNewlyCreated;

    /**
     * Copies all 21 arguments into the fields of the same name, in declaration order, without
     * validation, so nulls are kept as they are. Date arguments are stored by reference, so
     * changing a passed Date later also changes this invoice.
     */
    public SupplierInvoice(String supplierInvoiceID, String supplierID, String source, Date dueDate, Date invoiceDate,
                           String expenseIncomeCode, Boolean isExpense, String trackingNumber, Boolean accepted,
                           Boolean sentToAccounts, String accountingID, String accountingMessage, Date sentToAccountsDate,
                           Integer originFrom, String lastModifiedByUser, Date localModifiedOn, Date createdOn,
                           String createdBy, Boolean archived, Date archivedOn, String archivedBy) {
        this.supplierInvoiceID = supplierInvoiceID;
        this.supplierID = supplierID;
        this.source = source;
        this.dueDate = dueDate;
        this.invoiceDate = invoiceDate;
        this.expenseIncomeCode = expenseIncomeCode;
        this.isExpense = isExpense;
        this.trackingNumber = trackingNumber;
        this.accepted = accepted;
        this.sentToAccounts = sentToAccounts;
        this.accountingID = accountingID;
        this.accountingMessage = accountingMessage;
        this.sentToAccountsDate = sentToAccountsDate;
        this.originFrom = originFrom;
        this.lastModifiedByUser = lastModifiedByUser;
        this.localModifiedOn = localModifiedOn;
        this.createdOn = createdOn;
        this.createdBy = createdBy;
        this.archived = archived;
        this.archivedOn = archivedOn;
        this.archivedBy = archivedBy;
    }

    /**
     * Leaves every record field null and isNewlyCreated false, for callers that fill the invoice
     * through setters.
     */
    public SupplierInvoice(){}

    public String getSupplierInvoiceID() {
        return supplierInvoiceID;
    }

    public void setSupplierInvoiceID(String supplierInvoiceID) {
        this.supplierInvoiceID = supplierInvoiceID;
    }

    public String getSupplierID() {
        return supplierID;
    }

    public void setSupplierID(String supplierID) {
        this.supplierID = supplierID;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public Date getDueDate() {
        return dueDate;
    }

    public void setDueDate(Date dueDate) {
        this.dueDate = dueDate;
    }

    public Date getInvoiceDate() {
        return invoiceDate;
    }

    public void setInvoiceDate(Date invoiceDate) {
        this.invoiceDate = invoiceDate;
    }

    public String getExpenseIncomeCode() {
        return expenseIncomeCode;
    }

    public void setExpenseIncomeCode(String expenseIncomeCode) {
        this.expenseIncomeCode = expenseIncomeCode;
    }

    /**
     * Returns the wrapper unchanged; a caller writing if (invoice.getIsExpense()) gets a
     * NullPointerException when the value was never set.
     */
    public Boolean getIsExpense() {
        return isExpense;
    }

    public void setIsExpense(Boolean isExpense) {
        this.isExpense = isExpense;
    }

    public String getTrackingNumber() {
        return trackingNumber;
    }

    public void setTrackingNumber(String trackingNumber) {
        this.trackingNumber = trackingNumber;
    }

    public Boolean getAccepted() {
        return accepted;
    }

    public void setAccepted(Boolean accepted) {
        this.accepted = accepted;
    }

    public Boolean getSentToAccounts() {
        return sentToAccounts;
    }

    public void setSentToAccounts(Boolean sentToAccounts) {
        this.sentToAccounts = sentToAccounts;
    }

    public String getAccountingID() {
        return accountingID;
    }

    public void setAccountingID(String accountingID) {
        this.accountingID = accountingID;
    }

    public String getAccountingMessage() {
        return accountingMessage;
    }

    public void setAccountingMessage(String accountingMessage) {
        this.accountingMessage = accountingMessage;
    }

    public Date getSentToAccountsDate() {
        return sentToAccountsDate;
    }

    public void setSentToAccountsDate(Date sentToAccountsDate) {
        this.sentToAccountsDate = sentToAccountsDate;
    }

    public Integer getOriginFrom() {
        return originFrom;
    }

    public void setOriginFrom(Integer originFrom) {
        this.originFrom = originFrom;
    }

    public String getLastModifiedByUser() {
        return lastModifiedByUser;
    }

    public void setLastModifiedByUser(String lastModifiedByUser) {
        this.lastModifiedByUser = lastModifiedByUser;
    }

    public Date getLocalModifiedOn() {
        return localModifiedOn;
    }

    public void setLocalModifiedOn(Date localModifiedOn) {
        this.localModifiedOn = localModifiedOn;
    }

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

    public Boolean getArchived() {
        return archived;
    }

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
     * Returns the same field as getSupplierInvoiceID, so setSupplierInvoiceID also changes the
     * identity AscCheckable sees.
     */
    @Override
    public String getID() {
        return supplierInvoiceID;
    }

    public boolean isNewlyCreated() {
        return isNewlyCreated;
    }

    /**
     * Only changes this flag; no record field is cleared or set along with it.
     */
    public void setNewlyCreated(boolean newlyCreated) {
        isNewlyCreated = newlyCreated;
    }

    /**
     * Looks the supplier up by supplierID on every call rather than storing it, so the name always
     * reflects the supplier API's current data.
     */
    public String getSupplierName(){
        Supplier supplier = AscoraApp.getSupplierApi().getSupplier(supplierID);
        // An archived supplier is treated like a missing one: both cases return null instead of a
        // stale name.
        if (supplier != null && !supplier.isArchived())
            return supplier.getName();
        return null;
    }

    /**
     * Formats invoiceDate with the shared AscUtils.DATE_FORMAT instance, so the text layout is the
     * same everywhere that formatter is used.
     */
    public String invoiceDateFormatted(){
        try {
            return AscUtils.DATE_FORMAT.format(invoiceDate);
        } catch (Exception e) {
            // Only the exception message is logged; the stack trace is dropped.
            LogAsc.d(e.getMessage());
        }
        // Reached only when formatting threw, so a failed format shows as an empty string and
        // never propagates to the caller.
        return "";
    }
}
