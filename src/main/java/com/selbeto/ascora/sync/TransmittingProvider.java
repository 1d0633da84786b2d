/*
 * Keeps one Volley request queue for the app and adds requests to it under a tag, so they can
 * later be cancelled together by that tag. The instance is created on the first getInstance call,
 * and the queue is built from the application context.
 */
package com.selbeto.ascora.sync;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.utils.AscUtils;

public class TransmittingProvider {

    private static final String TAG = "Ascora";
    private static TransmittingProvider transmittingProvider;
    private RequestQueue requestQueue;

    /**
     * Synchronized so that two threads calling at once still share one instance.
     */
    public synchronized static TransmittingProvider getInstance() {
        if (transmittingProvider == null) {
            transmittingProvider = new TransmittingProvider();
        }
        return transmittingProvider;
    }

    private TransmittingProvider() {
        requestQueue = getRequestQueue();
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // Built from the application context so the queue does not hold a shorter-lived
            // context.
            requestQueue = Volley.newRequestQueue(AscoraApp.getAppContext().getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Every request added here gets the "Ascora" tag, so cancelRequest("Ascora") cancels them all.
     */
    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    /**
     * Falls back to the "Ascora" tag when AscUtils.isEmpty reports the given tag as empty.
     */
    public <T> void addToRequestQuene(Request<T> req, String tag) {
        if(AscUtils.isEmpty(tag)){
            req.setTag(TAG);
        } else {
            req.setTag(tag);
        }
        getRequestQueue().add(req);
    }


    public void cancelRequest(String tag){
        if(requestQueue != null) {
            // Volley cancels every pending request whose tag equals this one.
            requestQueue.cancelAll(tag);
        }
    }



}
