/*
 * Volley JSON object request with the general timeout, no retries and no response caching, which
 * parses the response itself. Parsing runs in three timed stages: decoding the body into a string
 * with the charset from the headers, building a JSONObject, and wrapping it in a success Response
 * with cache headers. Each stage logs its duration, and an encoding or JSON failure becomes a
 * ParseError response.
 */
package com.selbeto.ascora.sync;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora.api.ConnectionApi;

import java.io.UnsupportedEncodingException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class AscJsonRequest extends JsonObjectRequest {

    public AscJsonRequest(int method, String url, JSONObject jsonRequest,
                          Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        // A single attempt bounded by the general timeout in milliseconds.
        setRetryPolicy(new DefaultRetryPolicy(ConnectionApi.GENERAL_TIMEOUT, 0, 1.0f));
        // Keeps Volley from serving or storing this request in its cache.
        setShouldCache(false);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response){
        try {
            Date startTime, finishTime;
            startTime = new Date();
            String jsonString =
                    new String(response.data,
                            HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
            finishTime = new Date();
            // Integer division truncates to whole seconds, so 999 ms logs 0 and 1999 ms logs 1.
            long timeInSeconds = (finishTime.getTime() - startTime.getTime()) / 1000;
            LogAsc.d(AscoraApp.getAppContext()," STRING PARSED "  + timeInSeconds);

            startTime = new Date();
            JSONObject obj = new JSONObject(jsonString);
            finishTime = new Date();
            timeInSeconds = (finishTime.getTime() - startTime.getTime()) / 1000;
            LogAsc.d(AscoraApp.getAppContext()," JSON PARSED "  + timeInSeconds);

            startTime = new Date();
            // Cache headers are still parsed into the cache entry attached to the response.
            Response<JSONObject> tmp = Response.success(obj, HttpHeaderParser.parseCacheHeaders(response));
            finishTime = new Date();
            timeInSeconds = (finishTime.getTime() - startTime.getTime()) / 1000;
            LogAsc.d(AscoraApp.getAppContext()," RESPONSE PARSED "  + timeInSeconds);
            return tmp;
        } catch (UnsupportedEncodingException e) {
            // Both failure types go back to Volley as a ParseError, which reaches the request's
            // error listener.
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }
}
