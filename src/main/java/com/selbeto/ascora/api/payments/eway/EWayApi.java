/*
 * Runs a card payment as three chained POSTs. The first is a JSON request for an access code,
 * built from the amount, invoice and customer. The second posts the card fields, form-encoded, to
 * the action URL returned with that code. The third is a JSON query for the result of that code.
 * Each step is started from the previous step's callback, so the sequence is asynchronous, and
 * makeTransaction and getTransactionResult are reached only through it. The outcome reaches the
 * caller through PaymentListener: onSuccess with the decoded response messages and invoice number,
 * or onError with a message.
 */
package com.selbeto.ascora.api.payments.eway;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora.sync.TransmittingProvider;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.Customer;
import com.db.entities.Invoice;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class EWayApi {

    /**
     * Sent as the RedirectURL field of the access-code request; nothing in this class requests or
     * follows it.
     */
    private static final String GET_REDIRECT_URL = "https://www.app.example/";
    public static final String GET_CODE_URL = com.selbeto.ascora.utils.ApiAddress.EWAY_HOST + "/CreateAccessCode.json";
    public static final String GET_RESULT_URL = com.selbeto.ascora.utils.ApiAddress.EWAY_HOST + "/GetAccessCodeResult.json";

    /**
     * Queues the access-code request and returns at once; the listener is called later from
     * Volley's callbacks. Until makeTransaction sends them, the card values exist only in the
     * captured final parameters.
     */
    public void makePaymentByCard(final String cardName, final String cardNumber,
                                  final String monthExpiry, final String yearExpiry,
                                  final String cardVerificationNumber, BigDecimal amount,
                                  Invoice invoice, Customer customer, final PaymentListener listener) {

        EWayRequest request = new EWayRequest(Request.Method.POST, GET_CODE_URL,
                createGetAccessCodeRequest(amount, invoice, customer),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogAsc.d("EWAY onResponse " + response);
                        try {
                            // Both fields are required. If either is missing, getString throws and
                            // the attempt ends with onError before any card data is sent.
                            String formActionUrl = response.getString("FormActionURL");
                            String accessCode = response.getString("AccessCode");
                            makeTransaction(formActionUrl, accessCode, yearExpiry,
                                    monthExpiry, cardNumber, cardName, cardVerificationNumber, listener);

                        } catch (JSONException e) {
                            listener.onError(e.getMessage());
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogAsc.d("EWAY onErrorResponse " + error);
                        // VolleyError messages can be null, for example on a timeout, so onError
                        // may receive null.
                        listener.onError(error.getMessage());
                    }
                });

        TransmittingProvider.getInstance().addToRequestQueue(request);
    }

    /**
     * Posts the card details to the form action URL, then fetches the result
     * whether or not the post itself succeeded.
     */
    private void makeTransaction(String formActionUrl, final String accessCode, final String yearExpiry,
                                 final String monthExpiry, final String cardNumber, final String cardName,
                                 final String cardVerificationNumber, final PaymentListener paymentListener) {
        // Joins key=value pairs with & and URL-encodes each value, so characters such as & or = in
        // a card name cannot split a field; the payment type is always CreditCard.
        String paramsStr = "EWAY_CARDEXPIRYYEAR=" + formEncode(yearExpiry) + "&" +
                "EWAY_CARDEXPIRYMONTH=" + formEncode(monthExpiry) + "&" +
                "EWAY_ACCESSCODE=" + formEncode(accessCode) + "&" +
                "EWAY_CARDNUMBER=" + formEncode(cardNumber) + "&" +
                "EWAY_PAYMENTTYPE=CreditCard&" +
                "EWAY_CARDNAME=" + formEncode(cardName) + "&" +
                "EWAY_CARDCVN=" + formEncode(cardVerificationNumber);

        // The outcome is taken only from the later result query, never from this post's own
        // response or error.
        EWayParamsRequest eWayRequest = new EWayParamsRequest(Request.Method.POST, formActionUrl, paramsStr,
                new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogAsc.d("EWAY makeTransaction onResponse " + response);

                getTransactionResult(accessCode, paymentListener);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogAsc.d("EWAY onErrorResponse " + error);

                getTransactionResult(accessCode, paymentListener);
            }
        });

        TransmittingProvider.getInstance().addToRequestQueue(eWayRequest);
    }

    /**
     * String.valueOf turns a null value into the text null before encoding, so a missing field is
     * sent as that word rather than left out. UTF-8 is a standard charset that is always present,
     * so the fallback that returns the raw value should not run.
     */
    private String formEncode(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    /* Eway has limits to their text fields*/
    private String truncate(String x, int l) {
        // Null becomes an empty string, so each truncated field is sent as a string. For example,
        // a 60-character street with l = 50 keeps characters 0 to 49.
        if(x == null) return "";
        return (x.length() > l) ? x.substring(0, l) : x;
    }

    /*
    Builds the CreateAccessCode request body from the customer and invoice
    * */
    private JSONObject createGetAccessCodeRequest(BigDecimal total, Invoice invoice, Customer customer) {
        // Returns null if a JSONException is thrown before the outer object is created; if it is
        // thrown afterwards, it returns a partly filled object.
        JSONObject jsonObject = null;

        try {
            // Converts to whole cents with intValue, which drops any fraction: 12.345 becomes
            // 1234.5 and then 1234. For values beyond int range, intValue keeps only the low 32
            // bits.
            int totalAmountInCents = total.multiply(new BigDecimal(100)).intValue();

            JSONObject jsonCustomer = new JSONObject();
            if(customer != null) {
                // The length limits are 50 for names, address lines and email, 30 for the postcode
                // and 32 for the phone numbers.
                jsonCustomer.put("FirstName", truncate(customer.getContactFirstName(),50));
                jsonCustomer.put("LastName", truncate(customer.getContactLastName(),50));
                jsonCustomer.put("CompanyName", truncate(customer.getCompanyName(),50));

                jsonCustomer.put("Street1", truncate(customer.getBillingAddressLine1(),50));
                jsonCustomer.put("Street2", truncate(customer.getBillingAddressLine2(),50));
                jsonCustomer.put("City", truncate(customer.getBillingAddressSuburb(),50));
                jsonCustomer.put("State", truncate(customer.getBillingAddressState(),50));
                jsonCustomer.put("PostalCode", truncate(customer.getBillingAddressPostcode(),30));

                jsonCustomer.put("Phone", truncate(customer.getPhoneNumber(),32));
                jsonCustomer.put("Mobile", truncate(customer.getMobileNumber(),32));
                jsonCustomer.put("Email", truncate(customer.getEmailAddress(),50));
            }

            JSONObject jsonPayment = new JSONObject();
            jsonPayment.put("TotalAmount", totalAmountInCents);
            if(invoice != null){
                // The invoice number is cut to 12 characters, the description to 64 and the
                // reference to 50.
                jsonPayment.put("InvoiceNumber", truncate(invoice.getInvoiceNumberDisplay(),12));

                String job = "";
                // Joins the job number and section name with a space and skips blank parts. Job
                // 1042 with section Roof gives "1042 Roof"; with no section it gives "1042 ",
                // keeping the trailing space.
                job += AscUtils.isBlank(invoice.getJobNumber()) ? "" : invoice.getJobNumber()+ " ";
                job += AscUtils.isBlank(invoice.getJobSectionName()) ? "" : invoice.getJobSectionName();
                jsonPayment.put("InvoiceDescription", truncate(job, 64));

                jsonPayment.put("InvoiceReference", truncate(invoice.getJobNumber(),50));
            }

            jsonObject = new JSONObject();
            jsonObject.put("RedirectURL", GET_REDIRECT_URL);
            // org.json's put with a null value removes the key, so without a customer the Customer
            // field is left out entirely.
            jsonObject.put("Customer", customer != null ? jsonCustomer : null);
            jsonObject.put("Payment", jsonPayment);
            jsonObject.put("Method", "ProcessPayment");
            jsonObject.put("TransactionType", "MOTO");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Asks for the result of the access code. The ResponseMessage field is split on commas, each
     * code is translated through EWayErrorCode, and the texts are joined with newlines into the
     * message passed to whichever callback runs.
     */
    private void getTransactionResult(final String accessCode, final PaymentListener listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("AccessCode", accessCode);
        } catch (JSONException e) {
            listener.onError(e.getMessage());
            e.printStackTrace();
        }

        EWayRequest request = new EWayRequest(Request.Method.POST, GET_RESULT_URL, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            LogAsc.d("EWAY Result onResponse " + response);

                            String showErrorResult = "";
                            String errorStr = response.getString("ResponseMessage");
                            // For example, "D4405,D4482" gives "Do Not Honour\nCVV Validation
                            // Error\n". Codes are looked up exactly as split, and a code missing
                            // from the table appends the text null.
                            for (String error: errorStr.split(",")) {
                                showErrorResult += EWayErrorCode.getMessageDescription(error) + "\n";
                            }

                            // Success is decided by TransactionStatus alone. InvoiceNumber is read
                            // only on success, and if it is missing the JSONException turns the
                            // result into onError.
                            boolean status = response.getBoolean("TransactionStatus");
                            if(status){
                                String invoiceNumber = response.getString("InvoiceNumber");
                                listener.onSuccess(showErrorResult, invoiceNumber);
                            }else {
                                listener.onError(showErrorResult);
                            }
                        } catch (JSONException e) {
                            listener.onError(e.getMessage());
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.onError(error.getMessage());
                    }
                });

        TransmittingProvider.getInstance().addToRequestQueue(request);
    }



    /**
     * Callback pair for a payment attempt: onSuccess carries the decoded response messages and the
     * invoice number the gateway returned; onError carries a single message.
     */
    public interface PaymentListener {
        void onSuccess(String message, String invoiceNumber);
        void onError(String error);
    }
}
