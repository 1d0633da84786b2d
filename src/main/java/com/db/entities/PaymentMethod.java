/*
 * Holds one payment method as mutable fields: id, name, a credit card flag, a surcharge amount and
 * a percentage, both as text, and an archived flag. It implements IAscListElement by returning
 * paymentMethodID from getId and name from getLabel. These two methods read the current field
 * values on every call, so setters change what they return straight away.
 */
package com.db.entities;

import com.selbeto.ascora.ascobjects.IAscListElement;

public class PaymentMethod implements IAscListElement{

    private String paymentMethodID;
    private String name;
    /**
     * Three states: null, true or false. Nothing in this class treats null as false.
     */
    private Boolean isCreditCard;
    /**
     * Both surcharge values are kept as unparsed text. Nothing here works out which one applies.
     */
    private String creditCardSurchargeAmount;
    private String creditCardSurchargePercentage;
    private Boolean archived;

    public PaymentMethod(String paymentMethodID, String name, Boolean isCreditCard, String creditCardSurchargeAmount, String creditCardSurchargePercentage, Boolean archived) {
        this.paymentMethodID = paymentMethodID;
        this.name = name;
        this.isCreditCard = isCreditCard;
        this.creditCardSurchargeAmount = creditCardSurchargeAmount;
        this.creditCardSurchargePercentage = creditCardSurchargePercentage;
        this.archived = archived;
    }

    public PaymentMethod() {
    }

    public String getPaymentMethodID() {
        return this.paymentMethodID;
    }

    public void setPaymentMethodID(String paymentMethodID) {
        this.paymentMethodID = paymentMethodID;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getIsCreditCard() {
        return this.isCreditCard;
    }

    public void setIsCreditCard(Boolean isCreditCard) {
        this.isCreditCard = isCreditCard;
    }

    public String getCreditCardSurchargeAmount() {
        return this.creditCardSurchargeAmount;
    }

    public void setCreditCardSurchargeAmount(String creditCardSurchargeAmount) {
        this.creditCardSurchargeAmount = creditCardSurchargeAmount;
    }

    public String getCreditCardSurchargePercentage() {
        return this.creditCardSurchargePercentage;
    }

    public void setCreditCardSurchargePercentage(String creditCardSurchargePercentage) {
        this.creditCardSurchargePercentage = creditCardSurchargePercentage;
    }

    public Boolean getArchived() {
        return this.archived;
    }

    public void setArchived(Boolean archived) {
        this.archived = archived;
    }

    /**
     * Delegates to getPaymentMethodID, so it returns null until an id is set.
     */
    @Override
    public String getId() {
        return getPaymentMethodID();
    }

    /**
     * Delegates to getName, so the label is null when no name has been set.
     */
    @Override
    public String getLabel() {
        return getName();
    }
}
