/*
 * Defines three kit pricing methods with display labels. fromInt never returns null and falls back
 * to SELL_PRICE_OF_COMPONENTS. getList exposes each method as a list element keyed by its ordinal
 * as text, matching what fromInt accepts.
 */
package com.selbeto.ascora.db_helpers;

import com.selbeto.ascora.ascobjects.IAscListElement;

import java.util.LinkedList;
import java.util.List;

public enum KitPricingMethodEnum {
    SELL_PRICE_OF_COMPONENTS("Sell Price of Components"),
    MARKUP_ON_COST("Markup on Cost"),
    FIXED_PRICE("Fixed Price");

    private String label;

    KitPricingMethodEnum(String label) {
        this.label = label;
    }

    /**
     * Null, negative or too-large indexes all yield SELL_PRICE_OF_COMPONENTS, either from the
     * guard or from the catch. Example: fromInt(3) passes the guard, the array lookup throws, and
     * the catch returns the default.
     */
    public static KitPricingMethodEnum fromInt(Integer i) {
        if (i != null && i <= (KitPricingMethodEnum.values().length)) {
            try {
                return KitPricingMethodEnum.values()[i];
            } catch (Exception e) {
                return SELL_PRICE_OF_COMPONENTS;
            }
        }
        return SELL_PRICE_OF_COMPONENTS;
    }

    /**
     * Builds a fresh list on each call, in declaration order. Each element's id is the ordinal, so
     * MARKUP_ON_COST has id "1" and label "Markup on Cost".
     */
    public static List<IAscListElement> getList() {
        List<IAscListElement> list = new LinkedList<>();

        for (final KitPricingMethodEnum type : KitPricingMethodEnum.values()) {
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
