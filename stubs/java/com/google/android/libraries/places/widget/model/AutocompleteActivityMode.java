// Stand-in for the Places SDK's AutocompleteActivityMode (no fitting version is served).
package com.google.android.libraries.places.widget.model;

public enum AutocompleteActivityMode {
    FULLSCREEN,
    OVERLAY
}
