/*
 * Holds one payment record as nineteen mutable fields, which callers fill through the full
 * constructor or the setters. Every field uses a wrapper or reference type, so null always means
 * the value is absent, and PaymentDao stores it as SQL NULL. PaymentDao reads database rows back
 * through the full constructor in its exact parameter order, and writes rows by calling each
 * getter. The class itself checks nothing and converts nothing.
 */
package com.db.entities;

import java.util.Date;

public class Payment {

    /**
     * Primary key of the PAYMENT table. PaymentDao binds it without a null check, so it must be
     * set before the entity is inserted or updated.
     */
    private String paymentID;
    /**
     * Kept as text and stored in a TEXT column unchanged. Nothing here parses or formats it, so
     * callers decide the number format.
     */
    private String amount;
    private String detailComment;
    private String detailName;
    private String detailReceiptNumber;
    /**
     * Three states: null, true or false. PaymentDao stores them as NULL, 1 or 0.
     */
    private Boolean mailReceipt;
    /**
     * Stored by PaymentDao as epoch milliseconds from getTime, so any time zone detail outside
     * that instant is not kept.
     */
    private Date paymentDate;
    private String maskedCreditCardNumber;
    private String surchargeAmount;
    /**
     * Stored as plain text. The PAYMENT table declares no foreign key on it, so the database does
     * not check that it matches an existing record.
     */
    private String paymentMethodID;
    private String invoiceID;
    private Date archivedOn;
    private Date createdOn;
    private Date localModifiedOn;
    private Boolean archived;
    /**
     * Same null, true or false mapping as the other Boolean fields; only callers change it,
     * through the constructor or setter.
     */
    private Boolean isSyncWithServer;
    private String archivedBy;
    private String createdBy;
    private String lastModifiedByUser;

    /**
     * PaymentDao.readEntity passes columns 0 to 18 positionally in exactly this parameter order.
     * Many neighbouring parameters share a type, so reordering them would swap values silently
     * rather than fail to compile.
     */
    public Payment(String paymentID, String amount, String detailComment, String detailName, String detailReceiptNumber, Boolean mailReceipt, Date paymentDate, String maskedCreditCardNumber, String surchargeAmount, String paymentMethodID, String invoiceID, Date archivedOn, Date createdOn, Date localModifiedOn, Boolean archived, Boolean isSyncWithServer, String archivedBy, String createdBy, String lastModifiedByUser) {
        this.paymentID = paymentID;
        this.amount = amount;
        this.detailComment = detailComment;
        this.detailName = detailName;
        this.detailReceiptNumber = detailReceiptNumber;
        this.mailReceipt = mailReceipt;
        this.paymentDate = paymentDate;
        this.maskedCreditCardNumber = maskedCreditCardNumber;
        this.surchargeAmount = surchargeAmount;
        this.paymentMethodID = paymentMethodID;
        this.invoiceID = invoiceID;
        this.archivedOn = archivedOn;
        this.createdOn = createdOn;
        this.localModifiedOn = localModifiedOn;
        this.archived = archived;
        this.isSyncWithServer = isSyncWithServer;
        this.archivedBy = archivedBy;
        this.createdBy = createdBy;
        this.lastModifiedByUser = lastModifiedByUser;
    }

    /**
     * Leaves every field null, including paymentID, which must be assigned before PaymentDao can
     * bind the entity.
     */
    public Payment() {
    }

    public String getPaymentID() {
        return this.paymentID;
    }

    public void setPaymentID(String paymentID) {
        this.paymentID = paymentID;
    }

    public String getAmount() {
        return this.amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDetailComment() {
        return this.detailComment;
    }

    public void setDetailComment(String detailComment) {
        this.detailComment = detailComment;
    }

    public String getDetailName() {
        return this.detailName;
    }

    public void setDetailName(String detailName) {
        this.detailName = detailName;
    }

    public String getDetailReceiptNumber() {
        return this.detailReceiptNumber;
    }

    public void setDetailReceiptNumber(String detailReceiptNumber) {
        this.detailReceiptNumber = detailReceiptNumber;
    }

    public Boolean getMailReceipt() {
        return this.mailReceipt;
    }

    public void setMailReceipt(Boolean mailReceipt) {
        this.mailReceipt = mailReceipt;
    }

    public Date getPaymentDate() {
        // Returns the stored Date reference itself, so changing the returned object changes this
        // entity as well.
        return this.paymentDate;
    }

    public void setPaymentDate(Date paymentDate) {
        this.paymentDate = paymentDate;
    }

    public String getMaskedCreditCardNumber() {
        return this.maskedCreditCardNumber;
    }

    public void setMaskedCreditCardNumber(String maskedCreditCardNumber) {
        this.maskedCreditCardNumber = maskedCreditCardNumber;
    }

    public String getSurchargeAmount() {
        return this.surchargeAmount;
    }

    public void setSurchargeAmount(String surchargeAmount) {
        this.surchargeAmount = surchargeAmount;
    }

    public String getPaymentMethodID() {
        return this.paymentMethodID;
    }

    public void setPaymentMethodID(String paymentMethodID) {
        this.paymentMethodID = paymentMethodID;
    }

    public String getInvoiceID() {
        return this.invoiceID;
    }

    public void setInvoiceID(String invoiceID) {
        this.invoiceID = invoiceID;
    }

    public Date getArchivedOn() {
        return this.archivedOn;
    }

    public void setArchivedOn(Date archivedOn) {
        this.archivedOn = archivedOn;
    }

    public Date getCreatedOn() {
        return this.createdOn;
    }

    public void setCreatedOn(Date createdOn) {
        this.createdOn = createdOn;
    }

    public Date getLocalModifiedOn() {
        return this.localModifiedOn;
    }

    public void setLocalModifiedOn(Date localModifiedOn) {
        this.localModifiedOn = localModifiedOn;
    }

    public Boolean getArchived() {
        return this.archived;
    }

    public void setArchived(Boolean archived) {
        this.archived = archived;
    }

    public Boolean getIsSyncWithServer() {
        return this.isSyncWithServer;
    }

    public void setIsSyncWithServer(Boolean isSyncWithServer) {
        this.isSyncWithServer = isSyncWithServer;
    }

    public String getArchivedBy() {
        return this.archivedBy;
    }

    public void setArchivedBy(String archivedBy) {
        this.archivedBy = archivedBy;
    }

    public String getCreatedBy() {
        return this.createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getLastModifiedByUser() {
        return this.lastModifiedByUser;
    }

    public void setLastModifiedByUser(String lastModifiedByUser) {
        this.lastModifiedByUser = lastModifiedByUser;
    }

}
