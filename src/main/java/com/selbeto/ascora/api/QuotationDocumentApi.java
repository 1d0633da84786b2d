/*
 * Requests a PDF of a quotation from the server and writes returned PDF bytes to local storage.
 * generatePdfFile posts a JSON body with the quotation ID, cached user ID, template, email flag,
 * recipients, subject and message through the shared request queue. On success it marks the
 * quotation as sent to the client when email was requested, then passes the bytes to the listener.
 * saveQuotationPDF writes bytes on a thread-pool AsyncTask and reports the stored location or an
 * error message. createQuotationModel flattens a quotation and its callout fees, labour, supplies,
 * kits and equipment into one JSON object.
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
import com.selbeto.ascora.db_helpers.QuotationStatusEnum;
import com.selbeto.ascora.sync.AscBinaryRequest;
import com.selbeto.ascora.sync.GsonSing;
import com.selbeto.ascora.sync.TransmittingProvider;
import com.db.entities.Quotation;
import com.db.entities.QuotationEquipment;
import com.db.entities.QuotationKit;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuotationDocumentApi {
    /**
     * Returns as soon as the request is queued; the outcome arrives later through the listener,
     * and onError carries no detail from the VolleyError.
     */
    public void generatePdfFile(final String quotationID, String documentTemplateID, final boolean sendEmail, List<EmailRecipient> recipients,
                                final PdfGeneratorListener listener, String emailRecptsSubject, String emailRecptsMessage) {
        AscBinaryRequest request = new AscBinaryRequest(Request.Method.POST, com.selbeto.ascora.utils.ApiAddress.GENERATE_QUOTATION,
                getRequestJson(quotationID, documentTemplateID, sendEmail, recipients, emailRecptsSubject, emailRecptsMessage).toString(), new Response.Listener<byte[]>() {
            @Override
            public void onResponse(byte[] response) {
                LogAsc.d("PDF_RESPONSE " + response);
                // The status change happens only after the server has answered. A failed request,
                // or one without email, leaves the quotation status untouched.
                if (sendEmail)
                    AscoraApp.getQuotationApi().updateQuotationStatus(quotationID, QuotationStatusEnum.SENT_TO_CLIENT);
                listener.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogAsc.d("PDF_RESPONSE ERROR " + error);
                listener.onError();
            }
        });

        TransmittingProvider.getInstance().addToRequestQueue(request);
    }

    /**
     * A JSONException is only printed, so a partly filled object can still be returned. On
     * Android, put with a null value removes the key, so a null subject or message is simply
     * absent from the body.
     */
    private JSONObject getRequestJson(String quotationId, String documentTemplateId, boolean sendEmail,
                                      List<EmailRecipient> recipients, String emailRecptsSubject, String emailRecptsMessage) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("quotationID", quotationId);
            obj.put("userID", AscoraApp.getCachedUserId());
            obj.put("documentTemplateID", documentTemplateId);
            obj.put("sendEmail", sendEmail);
            // Recipients are not written as given; they are first converted by the job document
            // API's generateRecipients.
            obj.put("recipients", AscoraApp.getJobDocumentApi().generateRecipients(recipients));
            obj.put("subject", emailRecptsSubject);
            obj.put("messageBody", emailRecptsMessage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Starts from Gson's serialization of the whole quotation, then adds one array per kind of
     * child item, each element being that item serialized with the shared GsonSing instance.
     */
    private JSONObject createQuotationModel(String quotationId) throws JSONException {
        Quotation quote = AscoraApp.getQuotationApi().getQuotation(quotationId);
        JSONObject obj = new JSONObject(new Gson().toJson(quote));
        JSONArray calloutFeesArray = new JSONArray();
        JSONArray labourItemsArray = new JSONArray();
        JSONArray suppliesArray = new JSONArray();
        JSONArray kitArray = new JSONArray();
        JSONArray equipmentsArray = new JSONArray();

        for (AscCalloutFeeCalc calloutFee : AscoraApp.getQuotationCalloutFeeApi().getQuotationCalloutFees(quotationId))
            calloutFeesArray.put(new JSONObject(GsonSing.inst().toJson(calloutFee)));

        for (AscLabourItemCalc labourItem : AscoraApp.getQuotationLabourApi().getQuotationLabourItems(quotationId))
            labourItemsArray.put(new JSONObject(GsonSing.inst().toJson(labourItem)));

        for (AscSupplyItemCalc suppluItem : AscoraApp.getSupplyApi().getQuotationSupplies(quotationId))
            suppliesArray.put(new JSONObject(GsonSing.inst().toJson(suppluItem)));

        for (QuotationKit kit : AscoraApp.getQuotationKitApi().getQuotationKits(quotationId))
            kitArray.put(new JSONObject(GsonSing.inst().toJson(kit)));

        for (QuotationEquipment equipment : AscoraApp.getEquipmentApi().getEquipmentOnQuotation(quotationId))
            equipmentsArray.put(new JSONObject(GsonSing.inst().toJson(equipment)));

        obj.put("quotationCalloutFees", calloutFeesArray);
        obj.put("quotationLabourItems", labourItemsArray);
        obj.put("quotationSupplies", suppliesArray);
        obj.put("quotationKits", kitArray);
        obj.put("quotationEquipments", equipmentsArray);
        // The four nested relations from the Gson output are dropped and rebuilt from the getters
        // below. Contacts are re-added only when non-null, but both customers are always written
        // back.
        obj.remove("siteContact");
        obj.remove("siteCustomer");
        obj.remove("billingContact");
        obj.remove("billingCustomer");

        if (quote != null) {
            if (quote.getSiteContact() != null)
                obj.put("siteContact", new JSONObject(new Gson().toJson(quote.getSiteContact())));
            obj.put("siteCustomer", new JSONObject(new Gson().toJson(quote.getSiteCustomer())));
            if (quote.getBillingContact() != null)
                obj.put("billingContact", new JSONObject(new Gson().toJson(quote.getBillingContact())));
            obj.put("billingCustomer", new JSONObject(new Gson().toJson(quote.getBillingCustomer())));
        }
        return obj;
    }

    /**
     * The bytes and listener travel as AsyncTask params[0] and params[1] and are read back in
     * doInBackground. The inner listener field shadows the method parameter and is what
     * onPostExecute uses.
     */
    public void saveQuotationPDF(final String quotationID, byte [] bytes, SaveQuotationPdf listener) {
        new AsyncTask<Object, byte[], String>() {
            private SaveQuotationPdf listener;

            @Override
            protected String doInBackground(Object... params) {
                // The name is the quotation number plus ".pdf", so number "Q-1001" gives
                // "Q-1001.pdf". A null number gives "null.pdf" through string concatenation.
                String fileName = AscoraApp.getQuotationApi().getQuotationNumber(quotationID) + ".pdf";
                listener = (SaveQuotationPdf) params[1];
                byte[] bytes = (byte[]) params[0];
                return AscoraApp.getAttachmentApi().saveToInternalStorage(fileName, bytes);
            }

            @Override
            protected void onPostExecute(String uri) {
                super.onPostExecute(uri);
                // A null location from saveToInternalStorage is treated as failure and reported
                // with a localized string resource.
                if (uri != null)
                    listener.onSuccess(uri);
                else
                    listener.onError(AscoraApp.getAppContext().getString(R.string.could_not_save_pdf_file));
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, bytes, listener);
    }

    public interface PdfGeneratorListener {
        void onSuccess(byte[] response);

        void onError();
    }

    public interface SaveQuotationPdf {
        void onSuccess(String path);

        void onError(String message);
    }
}
