/*
 * A Volley JSON request for the payment gateway. It adds a Basic Authorization header built from
 * the API key and password held in local MetaData rows and asks for HIGH priority. Its
 * method-taking constructors also limit it to a single attempt using the shared general timeout.
 * getHeaders queries the database each time it is called, so the credentials sent are whatever is
 * stored at that moment.
 */
package com.selbeto.ascora.api.payments.eway;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.api.ConnectionApi;
import com.db.entities.MetaData;
import com.db.entities.MetaDataDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EWayRequest extends JsonObjectRequest {

    /**
     * This constructor keeps Volley's default retry policy; only the others set a single attempt.
     */
    public EWayRequest(String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
    }

    public EWayRequest(int method, String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, null, listener, errorListener);
        // Zero retries with a backoff multiplier of 1.0 means one attempt that fails after
        // GENERAL_TIMEOUT milliseconds, so a payment post is never resent automatically.
        setRetryPolicy(new DefaultRetryPolicy(ConnectionApi.GENERAL_TIMEOUT, 0, 1.0F));
    }

    public EWayRequest(int method, String url, String requestBody, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, body(requestBody), listener, errorListener);
        setRetryPolicy(new DefaultRetryPolicy(ConnectionApi.GENERAL_TIMEOUT, 0, 1.0F));
    }

    // Volley 1.2.1's JsonObjectRequest takes the body as a JSONObject only.
    private static JSONObject body(String requestBody) {
        try {
            // A null body stays null. Malformed text fails when the request is built, not when it
            // is sent: "{\"a\":1}" parses, while "a=1" throws IllegalArgumentException.
            return requestBody == null ? null : new JSONObject(requestBody);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public EWayRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        setRetryPolicy(new DefaultRetryPolicy(ConnectionApi.GENERAL_TIMEOUT, 0, 1.0F));
    }


    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>();
        // When no matching row exists, the key or password is null, and Credentials.basic joins it
        // as the text null.
        headers.put("Authorization", Credentials.basic(getEWayAPIKey(), getEWayApiPassword()));
        return headers;
    }

    private String getEWayAPIKey() {
        String value = null;

        // Uses the first non-archived row with this key. No order is set, so with several matches
        // the row returned depends on the query's natural order; with no match the result is null.
        List<MetaData> metaDataList = AscoraApp.getDaoSession().getMetaDataDao().queryBuilder()
                .where(MetaDataDao.Properties.MetaKey.eq("CreditCardApiKey"))
                .where(MetaDataDao.Properties.Archived.eq(false))
                .list();
        if (metaDataList.size() > 0) {
            value = metaDataList.get(0).getMetaValue();
        }
        return value;
    }

    private String getEWayApiPassword() {
        String value = null;

        List<MetaData> metaDataList = AscoraApp.getDaoSession().getMetaDataDao().queryBuilder()
                .where(MetaDataDao.Properties.MetaKey.eq("CreditCardPassword"))
                .where(MetaDataDao.Properties.Archived.eq(false))
                .list();
        if (metaDataList.size() > 0) {
            value = metaDataList.get(0).getMetaValue();
        }
        return value;
    }

    @Override
    public Priority getPriority() {
        // HIGH lets Volley's queue dispatch these requests ahead of lower-priority requests
        // waiting in the same queue.
        return Priority.HIGH;
    }
}
