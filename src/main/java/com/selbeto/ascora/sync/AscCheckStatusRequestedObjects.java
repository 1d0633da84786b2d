/*
 * Volley JSON object request that uses the connection-check timeout and never retries; otherwise
 * it behaves like JsonObjectRequest.
 */
package com.selbeto.ascora.sync;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.selbeto.ascora.api.ConnectionApi;

import org.json.JSONObject;

public class AscCheckStatusRequestedObjects extends JsonObjectRequest {
    public AscCheckStatusRequestedObjects(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);

        // Arguments are the timeout in milliseconds, zero retries and a backoff multiplier of 1.0,
        // so the request makes a single attempt.
        setRetryPolicy(new DefaultRetryPolicy(ConnectionApi.CHECK_CONNECTION_TIMEOUT, 0, 1.0f));
    }
}
