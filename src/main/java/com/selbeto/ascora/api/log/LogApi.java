/*
 * Builds a log entry from the given category, type, header and body, adds the current user's email
 * and the company id, and turns it into JSON through the shared Gson instance. It then queues that
 * JSON as a POST to the error-logging endpoint and writes it to the app's local logger. The class
 * is both the success and the error listener for its own requests. Both callbacks only write a
 * debug line, so callers of logError learn nothing about whether delivery worked.
 */
package com.selbeto.ascora.api.log;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora.sync.AscJsonRequest;
import com.selbeto.ascora.sync.GsonSing;
import com.selbeto.ascora.sync.TransmittingProvider;
import com.db.entities.User;

import org.json.JSONException;
import org.json.JSONObject;

public class LogApi implements Response.Listener, Response.ErrorListener {


    public void logError(Context context, LogCategory category, LogType type, String header, String body) {
        LogEntry logEntry = new LogEntry();
        User user = AscoraApp.getUserApi().getUser(AscoraApp.getOrLoadUserId());

        // With no loaded user, the username is set to an empty string rather than left unset.
        if(user!=null){
            logEntry.setUsername(user.getEmailAddress());
        }else {
            logEntry.setUsername("");
        }
        logEntry.setCompanyID(AscoraApp.getCompanyId());
        logEntry.setCategory(category.toString());
        logEntry.setEventType(type.toString());
        logEntry.setMessageHeader(header);
        logEntry.setMessageDetails(body);

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(GsonSing.inst().toJson(logEntry));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If the Gson output could not be parsed back into a JSONObject, nothing is sent and
        // nothing is logged locally.
        if(jsonObject == null){
            return;
        }
        AscJsonRequest ascJsonRequest = new AscJsonRequest(Request.Method.POST, com.selbeto.ascora.utils.ApiAddress.LOG_ERROR,
                jsonObject, LogApi.this, LogApi.this);
        TransmittingProvider.getInstance().addToRequestQuene(ascJsonRequest, "LogError");

        AscoraApp.getLogger().addLog().addType(type)
                .addHeader(header).addBody(jsonObject.toString());
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogAsc.d("logError onErrorResponse "+error.getMessage());
    }

    @Override
    public void onResponse(Object response) {
        LogAsc.d("logError onResponse "+response.toString());
    }
}
