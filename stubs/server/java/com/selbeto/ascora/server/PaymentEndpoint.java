package com.selbeto.ascora.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

/**
 * Stands in for the card gateways, which are billing: the vendor's
 * api/CreditCardProcessing/ProcessPayment and eWay's three steps (CreateAccessCode.json, the card
 * form post to the FormActionURL it gives, GetAccessCodeResult.json). Every payment is declined
 * unless a test has called {@link Store#setAcceptPayments}; each attempt is recorded in
 * "payments" with the card number masked.
 */
final class PaymentEndpoint implements ReplacementServer.Endpoint {

    private final Store store;

    PaymentEndpoint(Store store) {
        this.store = store;
    }

    /**
     * No credentials are checked on any route here, whereas eWay's Rapid API requires HTTP Basic
     * authentication with the merchant's API key and password on each server call.
     */
    @Override
    public void serve(String route, ReplacementServer.Call call) throws Exception {
        JsonObject reply = new JsonObject();
        if (route.equals("formaction")) {
            Map<String, String> form = ReplacementServer.Call.form(new String(call.body, StandardCharsets.UTF_8));
            JsonObject payment = payment(form.get("EWAY_ACCESSCODE"));
            if (payment != null) {
                payment.addProperty("nameOnCard", form.get("EWAY_CARDNAME"));
                payment.addProperty("card", mask(form.get("EWAY_CARDNUMBER")));
                payment.addProperty("accepted", store.acceptPayments());
            }
            // The card form post gets a 200 with an empty JSON body, whereas eWay's Transparent
            // Redirect answers it by redirecting the browser to the merchant's RedirectUrl with
            // the AccessCode appended.
            call.reply(200, reply);
            return;
        }
        JsonObject body = call.json();
        switch (route) {
            case "createaccesscode.json" -> {
                JsonObject payment = new JsonObject(), detail = body.getAsJsonObject("Payment");
                payment.addProperty("gateway", "eWay");
                payment.addProperty("accessCode", UUID.randomUUID().toString());
                payment.add("amountInCents", detail.get("TotalAmount"));
                payment.addProperty("invoiceNumber", Store.str(detail, "InvoiceNumber"));
                payment.addProperty("accepted", false);
                store.record("payments", payment);
                String path = call.exchange.getRequestURI().getPath();
                reply.addProperty("AccessCode", payment.get("accessCode").getAsString());
                reply.addProperty("FormActionURL", "http://" + call.host() + path.substring(0, path.lastIndexOf('/') + 1) + "FormAction");
            }
            case "getaccesscoderesult.json" -> {
                JsonObject payment = payment(Store.str(body, "AccessCode"));
                boolean accepted = payment != null && Store.bool(payment, "accepted");
                reply.addProperty("AccessCode", Store.str(body, "AccessCode"));
                reply.addProperty("ResponseMessage", accepted ? "A2000" : "D4405");
                reply.addProperty("TransactionStatus", accepted);
                reply.addProperty("InvoiceNumber", payment == null ? null : Store.str(payment, "invoiceNumber"));
            }
            default -> {
                boolean known = store.user(Store.str(body, "userID")) != null, accepted = known && store.acceptPayments();
                JsonObject payment = new JsonObject();
                payment.addProperty("gateway", "vendor");
                payment.addProperty("userID", Store.str(body, "userID"));
                payment.addProperty("nameOnCard", Store.str(body, "nameOnCard"));
                payment.addProperty("card", mask(Store.str(body, "creditCardNumber")));
                payment.add("amount", body.get("amount"));
                payment.addProperty("invoiceNumber", Store.str(body, "invoiceNumber"));
                payment.addProperty("invoiceID", Store.str(body, "paymentID"));
                payment.addProperty("accepted", accepted);
                store.record("payments", payment);
                reply.addProperty("success", accepted);
                reply.addProperty("message", accepted ? "Approved" : known ? "Declined" : "Unknown user");
            }
        }
        call.reply(200, reply);
    }

    private JsonObject payment(String accessCode) {
        for (JsonObject payment : store.records("payments"))
            if (accessCode != null && accessCode.equals(Store.str(payment, "accessCode"))) return payment;
        return null;
    }

    private static String mask(String card) {
        return card == null ? null : card.replaceAll("\\d(?=\\d{4})", "X");
    }
}
