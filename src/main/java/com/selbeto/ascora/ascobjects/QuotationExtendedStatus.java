/*
 * Lists quotation status filters with display labels, converted to and from integers by
 * declaration position, so constant order fixes the numbers. The last label is built once, at enum
 * initialisation, from the translation API's singular job term.
 */
package com.selbeto.ascora.ascobjects;

import com.selbeto.ascora.AscoraApp;

public enum QuotationExtendedStatus {
    IN_PROGRESS("In Progress"),
    LOST("Lost"),
    CONVERTED_TO_JOB("Won"),
    SENT_TO_CLIENT("Sent to Client"),
    ALL("All"),
    EXPIRED("Expired"),
    OPEN("Open"),
    CONVERTED_TO_NEW_JOB( "Converted To New " + AscoraApp.getTranslationApi().getJobSingle());

    private String label;

    QuotationExtendedStatus(String label){
        this.label = label;
    }

    @Override
    public String toString(){
       return label;
    }

    /**
     * Throws for an index outside 0 to 7, and unboxing a null statusID throws
     * NullPointerException.
     */
    public static QuotationExtendedStatus fromInt(Integer statusID){
        return  values()[statusID];
    }

    public Integer toInt(){
        return  this.ordinal();
    }
}
