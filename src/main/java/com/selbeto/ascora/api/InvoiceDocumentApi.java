/*
 * Builds invoice documents and handles the email address they are sent to. generatePdfFile gathers
 * invoice details and email options into a JSON body, posts it to the document-generation endpoint
 * through the shared request queue, and hands the returned PDF bytes to a PdfGeneratorListener.
 * saveInvoicePDF then writes those bytes to internal storage on a background thread, naming the
 * file after the invoice number. The address is read from the billing contact, falling back to the
 * billing customer, but is written only to the billing customer. createInvoiceObject serialises an
 * invoice with its fee, labour, supply and kit lines and related parties into one JSON object.
 */
package com.selbeto.ascora.api;

import android.os.AsyncTask;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora.R;
import com.selbeto.ascora.ascobjects.AscCalloutFeeCalc;
import com.selbeto.ascora.ascobjects.AscLabourItemCalc;
import com.selbeto.ascora.ascobjects.AscSupplyItemCalc;
import com.selbeto.ascora.ascobjects.EmailRecipient;
import com.selbeto.ascora.sync.AscBinaryRequest;
import com.selbeto.ascora.sync.GsonSing;
import com.selbeto.ascora.sync.TransmittingProvider;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.Customer;
import com.db.entities.CustomerContact;
import com.db.entities.Invoice;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceDocumentApi {

    /**
     * Prefers the billing contact's email address and falls back to the billing customer's. It
     * returns null when the invoice is missing or neither address is non-empty.
     */
    public String destinationEmailAddress(String invoiceId) {
        Invoice invoice = AscoraApp.getInvoiceApi().getInvoice(invoiceId);
        if(invoice != null) {
            CustomerContact customerContact = invoice.getBillingCustomerContactObj();
            if(customerContact != null && !AscUtils.isEmpty(customerContact.getEmailAddress())) {
                return customerContact.getEmailAddress();
            } else {
                Customer customer = invoice.getBillingCustomerObj();
                if(customer != null && !AscUtils.isEmpty(customer.getEmailAddress())) {
                    return customer.getEmailAddress();
                }
            }
        }
        return null;
    }

    /**
     * Writes the address to the billing customer only. While the billing contact has a non-empty
     * email, destinationEmailAddress keeps returning the contact's address instead of this one.
     * Nothing happens when the invoice or its billing customer is missing.
     */
    public void setDestinationEmailAddress(String emailAddress, String invoiceId) {
        Invoice invoice = AscoraApp.getInvoiceApi().getInvoice(invoiceId);
        if(invoice != null) {
            Customer customer = invoice.getBillingCustomerObj();
            if (customer != null) {
                customer.setEmailAddress(emailAddress);
            }
            if (customer != null) {
                AscoraApp.getCustomerApi().saveCustomer(customer);
            }
        }
    }

    /**
     * The request body is built synchronously before queuing, so the invoice lookup in
     * getRequestJson runs on the calling thread. The listener receives either the raw PDF bytes or
     * the error's string form.
     */
    public  void  generatePdfFile(final String invoiceID,
                                  String invoiceType,
                                  boolean sendEmail,
                                  List<EmailRecipient> emailRecipients,
                                  String emailMsg,
                                  String placeHolderMsg,
                                  final PdfGeneratorListener listener) {

        AscBinaryRequest request = new AscBinaryRequest(Request.Method.POST, com.selbeto.ascora.utils.ApiAddress.GENERATE_DOCUMENT, getRequestJson(invoiceID,
                invoiceType,
                sendEmail,
                emailRecipients,
                emailMsg, placeHolderMsg).toString(), new Response.Listener<byte[]>() {
            @Override
            public void onResponse(byte[] response) {
                // Gson serialises the whole byte array into the log line, so the logged text grows
                // with the size of the PDF.
                LogAsc.d("PDF_RESPONSE " + new Gson().toJson(response));
                listener.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogAsc.d("PDF_RESPONSE ERROR " + error.toString());
                listener.onError(error.toString());
            }
        });
        TransmittingProvider.getInstance().addToRequestQueue(request);
    }

    /**
     * Only JSONException is caught; on it the partly filled object is still returned. The invoice
     * must exist, because its fields are read without a null check. A missing job or payment term
     * becomes an empty string.
     */
    private JSONObject getRequestJson(String invoiceID,
                                      String invoiceType,
                                      boolean sendEmail,
                                      List<EmailRecipient> emailRecipients,
                                      String emailMsg,
                                      String placeHolderMsg) {
        Invoice invoice = AscoraApp.getInvoiceApi().getUpdatedInvoice(invoiceID);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("invoiceID", invoiceID);
            jsonObject.put("userID", AscoraApp.getOrLoadUserId());
            jsonObject.put("jobNumber", invoice.getJobObj() == null  ? "" : invoice.getJobObj().getJobNumber());
            jsonObject.put("totalPayments", invoice.getTotalPaymentsFormatted());
            jsonObject.put("name", invoice.getPaymentTermObj() != null ? invoice.getPaymentTermObj().getName() : "");
            jsonObject.put("invoiceType", invoiceType);
            jsonObject.put("sendEmail", sendEmail);
            jsonObject.put("recipients", AscoraApp.getJobDocumentApi().generateRecipients(emailRecipients));
            jsonObject.put("subject", emailMsg);
            jsonObject.put("messageBody", placeHolderMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Starts from the Gson form of the invoice, then adds arrays of its fee, labour, supply and
     * kit lines. Each of the related customer, contact and user objects is added only when
     * present, so the consumer must allow those keys to be absent. JSON errors propagate to the
     * caller.
     */
    private JSONObject createInvoiceObject(String invoiceID) throws JSONException {
        Invoice invoice = AscoraApp.getInvoiceApi().getInvoice(invoiceID);
        AscoraApp.getInvoiceApi().updateInvoiceData(invoiceID);
        JSONObject jsonObject = new JSONObject(new Gson().toJson(invoice));
        JSONArray invoiceCalloutFees = new JSONArray();
        JSONArray invoiceSupplys = new JSONArray();
        JSONArray invoiceLabours = new JSONArray();
        JSONArray invoiceKits = new JSONArray();

        for(AscCalloutFeeCalc fee : AscoraApp.getInvoiceCalloutFee().getInvoiceCalloutFee(invoiceID)) invoiceCalloutFees.put(new JSONObject(GsonSing.inst().toJson(fee)));
        for(AscLabourItemCalc fee : AscoraApp.getInvoiceLabourApi().getInvoiceLabourItem(invoiceID)) invoiceLabours.put(new JSONObject(GsonSing.inst().toJson(fee)));
        for(AscSupplyItemCalc fee : AscoraApp.getInvoiceSupplyApi().getInvoiceSupplies(invoiceID)) invoiceSupplys.put(new JSONObject(GsonSing.inst().toJson(fee)));
        for(AscSupplyItemCalc fee : AscoraApp.getInvoiceKitApi().getInvoiceKits(invoiceID)) invoiceKits.put(new JSONObject(GsonSing.inst().toJson(fee)));

        jsonObject.put("invoiceCalloutFees", invoiceCalloutFees);
        jsonObject.put("invoiceLabourItems", invoiceLabours);
        jsonObject.put("invoiceSupplys", invoiceSupplys);
        jsonObject.put("invoiceKits", invoiceKits);
        if(invoice.getSiteCustomerObj() != null) {
            JSONObject object = new JSONObject(new Gson().toJson(invoice.getSiteCustomerObj()));
            jsonObject.put("siteCustomer", object);

        }
        if(invoice.getSiteCustomerContactObj() != null) {
            JSONObject object = new JSONObject(new Gson().toJson(invoice.getSiteCustomerContactObj()));
            jsonObject.put("siteContact", object);
        }
        if(invoice.getBillingCustomerObj() != null) {
            JSONObject object = new JSONObject(new Gson().toJson(invoice.getBillingCustomerObj()));
            jsonObject.put("billingCustomer", object);
        }
        if(invoice.getBillingCustomerContactObj() != null) {
            JSONObject object = new JSONObject(new Gson().toJson(invoice.getBillingCustomerContactObj()));
            jsonObject.put("billingContact", object);
        }
        if(invoice.getUserObj() != null) {
            JSONObject object = new JSONObject(new Gson().toJson(invoice.getUserObj()));
            jsonObject.put("user", object);
        }
        return jsonObject;
    }

    /**
     * Arguments are passed as the raw AsyncTask params array, so the bytes must come first and the
     * listener second to match the casts in doInBackground.
     */
    public void saveInvoicePDF(final String invoiceID, byte[] response, SaveInvoicePdf listener) {

        AsyncTask asyncTask = new AsyncTask() {

            // Set in doInBackground and read in onPostExecute; AsyncTask runs the second after the
            // first, so the listener is assigned before it is used.
            private SaveInvoicePdf saveInvoicePdf;

            @Override
            protected String doInBackground(Object[] params) {
                String fileName = AscoraApp.getInvoiceApi().getInvoiceNumber(invoiceID) + ".pdf";
                saveInvoicePdf = (SaveInvoicePdf)params[1];
                byte[] pdfBytes = (byte[])params[0];
                // Yields the saved file path, or null when saving fails; onPostExecute relies on
                // that null.
                return AscoraApp.getAttachmentApi().saveToInternalStorage(fileName, pdfBytes);
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                String path = (String) o;
                if(path != null) {
                    saveInvoicePdf.onSuccess(path);
                } else {
                    saveInvoicePdf.onError(AscoraApp.getAppContext().getString(R.string.could_not_save_pdf_file));
                }
            }
        };

        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, response, listener);
    }

    /**
     * Callback for saveInvoicePDF: onSuccess gets the stored file path, onError a localised
     * message.
     */
    public interface SaveInvoicePdf {
        void onSuccess(String path);
        void onError(String error);
    }

    /**
     * Callback for generatePdfFile: onSuccess gets the PDF bytes, onError the request error as
     * text.
     */
    public interface PdfGeneratorListener {
        public void onSuccess(byte[] bytes);
        public void onError(String error);
    }
}
