/*
 * Maps stored integers to pricing methods with display names, falling back to TIME_AND_MATERIALS
 * on bad input.
 */
package com.selbeto.ascora.db_helpers;

import com.selbeto.ascora.LogAsc;

// Pricing methods, each with its stored integer value.
public enum PricingMethodEnum
{
    TIME_AND_MATERIALS (0, "Time and Materials"),
    FIXED_PRICES       (1, "Fixed Price"),
    SECTIONS           (2, "Sections"),
    STAGES             (3, "Stages")
    ;

    public static PricingMethodEnum fromInt(Integer i)
    {
        try
        {
            // fromInt indexes by ordinal while toInt returns value; they agree because values 0 to
            // 3 follow declaration order. Null and negatives take the else branch; 4 passes this
            // test, the array access throws, and the catch also returns TIME_AND_MATERIALS.
            if(i != null && i <= PricingMethodEnum.values().length && i >= 0)
                return values()[i];
            else
                return TIME_AND_MATERIALS;
        }
        catch (Exception ex)
        {
            LogAsc.d(ex.getMessage());
            return TIME_AND_MATERIALS;
        }
    }

    public int toInt()
    {
        return this.value;
    }

    private String name;
    private int value;

    PricingMethodEnum(int i, String s)
    {
        this.name = s;
        this.value = i;
    }

    @Override
    public String toString()
    {
        return this.name;
    }
}
