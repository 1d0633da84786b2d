/*
 * Quotation statuses stored by ordinal and shown by label, e.g. CONVERTED_TO_JOB displays as
 * "Won".
 */
package com.selbeto.ascora.db_helpers;

import com.selbeto.ascora.ascobjects.QuotationExtendedStatus;

public enum QuotationStatusEnum
{
    OPEN ("In Progress"),
    LOST ("Lost"),
    CONVERTED_TO_JOB ("Won"),
    SENT_TO_CLIENT ("Sent to Client"),
    ;

    private String label;

    QuotationStatusEnum(String label)
    {
        this.label = label;
    }

    @Override
    public String toString()
    {
        return label;
    }

    /**
     * No range check: an index outside 0 to 3 throws ArrayIndexOutOfBoundsException, and null
     * throws on unboxing.
     */
    public static QuotationStatusEnum fromInt(Integer i)
    {
        return values()[i];
    }

    public Integer toInt()
    {
        return this.ordinal();
    }

    /**
     * Each of the four listed extended statuses maps to its counterpart; values not listed return
     * null, and a null argument throws NullPointerException at the switch.
     */
    public static QuotationStatusEnum fromExtendedStatus(QuotationExtendedStatus es)
    {
        switch (es)
        {
            case IN_PROGRESS:
                return QuotationStatusEnum.OPEN;
            case LOST:
                return QuotationStatusEnum.LOST;
            case CONVERTED_TO_JOB:
                return QuotationStatusEnum.CONVERTED_TO_JOB;
            case SENT_TO_CLIENT:
                return QuotationStatusEnum.SENT_TO_CLIENT;
            default:
                return null;
        }
    }
}
