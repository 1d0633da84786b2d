package com.selbeto.ascora.api.payments.eway;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.selbeto.ascora.api.ConnectionApi;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Posts the card fields as an url-encoded form to the FormActionURL that eWay returned. No
 * Authorization header: the access code in the form identifies the payment.
 */
public class EWayParamsRequest extends JsonObjectRequest {

    private final String params;

    public EWayParamsRequest(int method, String url, String params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, (JSONObject) null, listener, errorListener);
        this.params = params;
        // Zero retries, so the card is never sent a second time.
        setRetryPolicy(new DefaultRetryPolicy(ConnectionApi.GENERAL_TIMEOUT, 0, 1.0F));
    }

    @Override
    public byte[] getBody() {
        return params.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
    }

    @Override
    public Priority getPriority() {
        return Priority.HIGH;
    }
}
