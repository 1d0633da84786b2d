/*
 * Defines three invoice PDF layouts with display labels. getList wraps each layout as an
 * IAscListElement whose id is its ordinal as text, for example SUMMARY gives "2". That is the same
 * index fromInt takes, and fromInt throws for an index outside 0..2. toString returns the label.
 */
package com.selbeto.ascora.db_helpers;

import com.selbeto.ascora.ascobjects.IAscListElement;

import java.util.LinkedList;
import java.util.List;

public enum InvoicePdfType {
    ITEMISED_PRICING("Itemised Pricing PDF"),
    ITEMISED("Itemised PDF"),
    SUMMARY("Summary PDF");

    private String label;

    InvoicePdfType(String label) {
        this.label = label;
    }

    public static InvoicePdfType fromInt(Integer i) {
        return values()[i];
    }

    public static List<IAscListElement> getList() {
        List<IAscListElement> list = new LinkedList<>();

        for (final InvoicePdfType type : InvoicePdfType.values()) {
            list.add(new IAscListElement() {
                @Override
                public String getId() {
                    return String.valueOf(type.ordinal());
                }

                @Override
                public String getLabel() {
                    return type.label;
                }
            });
        }

        return list;
    }

    @Override
    public String toString() {
        return label;
    }
}
