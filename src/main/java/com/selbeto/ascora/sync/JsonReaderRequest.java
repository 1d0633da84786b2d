package com.selbeto.ascora.sync;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.selbeto.ascora.api.ConnectionApi;

import java.io.ByteArrayInputStream;

import org.json.JSONObject;

/**
 * The cast is unchecked: parseNetworkResponse always delivers a ByteArrayInputStream, so T must be
 * that type.
 */
public class JsonReaderRequest<T> extends JsonRequest<T> {

    /**
     * Creates a new POST request whose response is delivered as an input stream.
     *
     * @param url           URL to fetch the JSON at
     * @param jsonRequest   A non-null request body to be sent (converted to a string of JSON)
     * @param listener      Listener to receive the response stream
     * @param errorListener Error listener
     */
    public JsonReaderRequest(String url, JSONObject jsonRequest, Response.Listener<T> listener,
                             Response.ErrorListener errorListener) {
        super(Method.POST, url, jsonRequest.toString(), listener,
                errorListener);
        // Default timeout with no retries. Callers may replace this policy, as the initial sync
        // does.
        this.setRetryPolicy(new DefaultRetryPolicy(ConnectionApi.GENERAL_TIMEOUT, 0, 1f));
        // Never cached, so each response comes from the network.
        this.setShouldCache(false);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        // Hands the raw bytes over as a stream, so a JsonReader can parse them incrementally
        // instead of first building one large JSON string.
        return (Response<T>) Response.success(
                new ByteArrayInputStream(response.data),
                HttpHeaderParser.parseCacheHeaders(response)
        );

    }

    public Priority getPriority() {
        return Priority.HIGH;
    }
}
