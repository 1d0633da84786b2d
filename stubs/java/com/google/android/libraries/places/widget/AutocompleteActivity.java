// Stand-in for the Places SDK's AutocompleteActivity (no fitting version is served). Google's
// place search can't be had, so it answers at once with RESULT_ERROR and a status saying so.
// Needs <activity android:name="com.google.android.libraries.places.widget.AutocompleteActivity"/>
// in the app manifest (the real SDK's manifest would have been merged in).
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

public class AutocompleteActivity extends Activity {

    public static final int RESULT_ERROR = 2;

    static final String EXTRA_STATUS = "places/status";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Status status = new Status(CommonStatusCodes.API_NOT_CONNECTED, "Place search is not available");
        setResult(RESULT_ERROR, new Intent().putExtra(EXTRA_STATUS, status));
        finish();
    }
}
