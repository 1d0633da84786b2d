/*
 * Overridable no-op hooks for receiving a chosen CustomerContact or a cancelled selection.
 */
package com.selbeto.ascora;

import com.db.entities.CustomerContact;

public class ContactSelectionCallback {

    public void ItemSelected(CustomerContact customerContact) {}

    public void SelectionCancelled() {}

}
