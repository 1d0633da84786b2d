/*
 * Logging helpers that write to android.util.Log tagged with the application id, but only when
 * BuildConfig.DEBUG is true. With DEBUG false in this build, every call does nothing.
 */
package com.selbeto.ascora;

import android.content.Context;
import android.util.Log;

public class LogAsc {

    public static void d(String message) {
        // The caller has already built the message before this check runs, so that cost is paid
        // even when nothing is logged.
        if(BuildConfig.DEBUG)
            Log.d(BuildConfig.APPLICATION_ID,message);
    }

    public static void d(Context context, String message) {
        if(BuildConfig.DEBUG)
            Log.d(BuildConfig.APPLICATION_ID,message);
    }

    public static void i(String message) {
        if(BuildConfig.DEBUG)
            Log.d(BuildConfig.APPLICATION_ID,message);
    }

    public static void i(Context context, String message) {
        if(BuildConfig.DEBUG)
            Log.d(BuildConfig.APPLICATION_ID,message);
    }
}
