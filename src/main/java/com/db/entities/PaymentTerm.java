/*
 * Holds one payment term as a mutable object whose fields mirror the PAYMENT_TERM columns;
 * PaymentTermDao fills and reads it. It also acts as an IAscListElement, exposing its key and name
 * through getId and getLabel, so code written against that interface can use terms without knowing
 * this class. Boxed fields keep a SQL NULL as null.
 */
package com.db.entities;

import com.selbeto.ascora.ascobjects.IAscListElement;

/**
 * Entity mapped to table "PAYMENT_TERM".
 */
public class PaymentTerm implements IAscListElement {

    private String paymentTermID;
    private String name;
    /**
     * A whole number of days. Null means nothing was stored, which is not the same as zero.
     */
    private Integer daysTillPaymentRequired;
    private Boolean isDefault;
    private Boolean archived;

    public PaymentTerm() {
    }

    public PaymentTerm(String paymentTermID) {
        this.paymentTermID = paymentTermID;
    }

    public PaymentTerm(String paymentTermID, String name, Integer daysTillPaymentRequired, Boolean isDefault, Boolean archived) {
        this.paymentTermID = paymentTermID;
        this.name = name;
        this.daysTillPaymentRequired = daysTillPaymentRequired;
        this.isDefault = isDefault;
        this.archived = archived;
    }

    public String getPaymentTermID() {
        return paymentTermID;
    }

    public void setPaymentTermID(String paymentTermID) {
        this.paymentTermID = paymentTermID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getDaysTillPaymentRequired() {
        return daysTillPaymentRequired;
    }

    public void setDaysTillPaymentRequired(Integer daysTillPaymentRequired) {
        this.daysTillPaymentRequired = daysTillPaymentRequired;
    }

    public Boolean getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(Boolean isDefault) {
        this.isDefault = isDefault;
    }

    public Boolean getArchived() {
        return archived;
    }

    public void setArchived(Boolean archived) {
        this.archived = archived;
    }

    @Override
    public String getId() {
        // Returns the same value as getPaymentTermID, so the interface ID and the table key never
        // diverge.
        return getPaymentTermID();
    }

    @Override
    public String getLabel() {
        // A null name gives a null label.
        return getName();
    }

}
