// Stand-in for the Places SDK's Autocomplete (no fitting version is served). The intent opens
// the stand-in AutocompleteActivity, which returns no place and an error status.
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.List;

public final class Autocomplete {

    private Autocomplete() {
    }

    /** No place is ever found by the stand-in search. */
    public static Place getPlaceFromIntent(Intent intent) {
        return null;
    }

    public static Status getStatusFromIntent(Intent intent) {
        Status status = intent.getParcelableExtra(AutocompleteActivity.EXTRA_STATUS);
        return status != null ? status : new Status(CommonStatusCodes.ERROR, "No place search result");
    }

    /** Mode, fields and country only shape Google's search, which the stand-in has not. */
    public static class IntentBuilder {

        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
        }

        public IntentBuilder setCountry(String country) {
            return this;
        }

        public Intent build(Context context) {
            return new Intent(context, AutocompleteActivity.class);
        }
    }
}
