/*
 * Holds a purchase order send request. The constructor sets only the user, the order and whether
 * to email it, so template, subject and body stay null.
 */
package com.selbeto.ascora.api.service;

import com.selbeto.ascora.ascobjects.EmailRecipient;

import java.util.ArrayList;
import java.util.List;

public class PurchaseOrderRequest {

    String userID = null;
    String purchaseOrderID = null;
    Boolean sendEmail = null;
    String documentTemplateID = null;
    /**
     * Starts as an empty list rather than null, so recipients can be added without a null check.
     */
    List<EmailRecipient> recipients = new ArrayList<>();
    String subject = null;
    String messageBody = null;

    public PurchaseOrderRequest(String userID, String purchaseOrderID, Boolean sendEmail) {
        this.userID = userID;
        this.purchaseOrderID = purchaseOrderID;
        this.sendEmail = sendEmail;
    }
}
