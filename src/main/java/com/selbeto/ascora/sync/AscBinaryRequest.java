package com.selbeto.ascora.sync;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.selbeto.ascora.api.ConnectionApi;

/**
 * Sends a JSON text body (or none when it is null) and hands the reply over as raw bytes, e.g. a
 * generated document or an image.
 */
public class AscBinaryRequest extends JsonRequest<byte[]> {

    public AscBinaryRequest(int method, String url, String requestBody,
                            Response.Listener<byte[]> listener, Response.ErrorListener errorListener) {
        super(method, url, requestBody, listener, errorListener);
        // One attempt with no retries, and never cached.
        setRetryPolicy(new DefaultRetryPolicy(ConnectionApi.GENERAL_TIMEOUT, 0, 1.0f));
        setShouldCache(false);
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
    }
}
