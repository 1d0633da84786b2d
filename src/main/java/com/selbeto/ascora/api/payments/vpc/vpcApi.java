/*
 * Sends a card payment to the server as a JSON POST and reports the outcome to an
 * EWayApi.PaymentListener. makePaymentByCard builds the body with createProcessPaymentRequest and
 * wraps it in an AscJsonRequest that has both a response listener and an error listener. It then
 * queues the request on the shared TransmittingProvider. The listener hears back later, from
 * whichever of those two callbacks runs.
 */
package com.selbeto.ascora.api.payments.vpc;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora.api.payments.eway.EWayApi;
import com.selbeto.ascora.sync.AscJsonRequest;
import com.selbeto.ascora.sync.TransmittingProvider;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class vpcApi {

    /**
     * Returns as soon as the request is queued, before any reply. invoiceID is sent as
     * invoiceNumber and documentID as paymentID, and invoiceID is also handed back to the listener
     * on success.
     */
    public void makePaymentByCard(String nameOnCard, String cardNumber, String expiryMonth, String expiryYear, String ccv, BigDecimal amount, final String invoiceID, final String documentID, final EWayApi.PaymentListener listener) {
        JSONObject jsonRequest = createProcessPaymentRequest(nameOnCard, cardNumber, expiryMonth, expiryYear, ccv, amount, invoiceID, documentID);
        final String invoiceNumber = invoiceID;
        AscJsonRequest request = new AscJsonRequest(Request.Method.POST, com.selbeto.ascora.utils.ApiAddress.PROCESS_PAYMENT, jsonRequest,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Starts as failure, so a body with no readable boolean success field ends
                        // in onError; message stays empty when the body has no message field.
                        Boolean success = false;
                        String message = "";
                        try {
                            success = response.getBoolean("success");
                            if (response.has("message"))
                                message = response.getString("message");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // On success the listener gets a fixed text and the caller's invoice ID,
                        // not anything taken from the response body.
                        if (success)
                            listener.onSuccess("Payment Processed Successfully", invoiceNumber);
                        else
                            listener.onError(message);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogAsc.d("requestNewEntityBook onErrorResponse " + error.getMessage());
                // Volley errors with no message are passed on as an empty string, so onError never
                // receives null from this path.
                listener.onError(error.getMessage() != null ? error.getMessage() : "");
            }
        });
        TransmittingProvider.getInstance().addToRequestQueue(request);
    }

    private JSONObject createProcessPaymentRequest(String nameOnCard, String cardNumber, String expiryMonth, String expiryYear, String ccv, BigDecimal amount, String invoiceNumber, String paymentID) {
        JSONObject requestJson = null;
        try {
            requestJson = new JSONObject();
            // Integer.parseInt throws NumberFormatException on non-numeric input; that is not a
            // JSONException, so it escapes to the caller of makePaymentByCard. Year example:
            // "12345" is longer than two characters, its last two are "45", giving 45; "7" is
            // parsed whole as 7.
            int expMonth = Integer.parseInt(expiryMonth);
            // only the last two digits of the year are sent
            int expYear = expiryYear.length() > 2 ? Integer.parseInt(expiryYear.substring(expiryYear.length() - 2)) : Integer.parseInt(expiryYear);
            // The user ID is read from the app's cached value each time a request is built.
            requestJson.put("userID", AscoraApp.getCachedUserId());
            requestJson.put("base64EncryptedPassword", "pass");
            requestJson.put("nameOnCard", nameOnCard);
            requestJson.put("creditCardNumber", cardNumber);
            requestJson.put("expiryMonth", expMonth);
            requestJson.put("expiryYear", expYear);
            requestJson.put("ccv", ccv);
            // The BigDecimal is put as is; org.json decides how it is written out.
            requestJson.put("amount", amount);
            requestJson.put("invoiceNumber", invoiceNumber);
            requestJson.put("paymentID", paymentID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If a put throws JSONException, the object built so far is still returned and sent, with
        // the later fields missing.
        return requestJson;
    }
}
