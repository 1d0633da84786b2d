package com.selbeto.ascora;

/**
 * Every method does nothing, so a subclass overrides only the events it handles.
 */
public class SelectionCallback {
    public void ItemSelected(String calloutGuid, String kitId) {
        //Meant to be over-ridden
    }

    public void SelectionCancelled() {
        //Meant to be over-ridden
    }
}
