/*
 * Names the three invoice list categories, with labels read from string resources when the enum is
 * first used, so the app context must exist by then. fromInt maps an ordinal back to its type, and
 * out-of-range values throw.
 */
package com.selbeto.ascora.invoices;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.R;

public enum InvoiceType {
    ALL(AscoraApp.getAppContext().getString(R.string.all)),
    OVERDUE(AscoraApp.getAppContext().getString(R.string.overdue)),
    OUTSTANDING(AscoraApp.getAppContext().getString(R.string.outstanding));

    private String label;

    public String getLabel() {
        return label;
    }

    InvoiceType(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }

    public static InvoiceType fromInt(int position) {
        return InvoiceType.values()[position];
    }

    public int toInt() {
        return this.ordinal();
    }
}
