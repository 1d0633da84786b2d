package com.selbeto.ascora.db_helpers;

/**
 * Which kind of record a document template prints. Stored as its ordinal in templateType, so new
 * constants go at the end.
 */
public enum DocumentTemplateType {
    Job,                    //0
    Quotation,              //1
    Invoice,                //2
    EquipmentRecord,        //3
    EquipmentDefectRecord;  //4

    public int getValue() {
        return ordinal();
    }
}
