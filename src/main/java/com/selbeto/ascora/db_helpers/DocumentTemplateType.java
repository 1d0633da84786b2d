package com.selbeto.ascora.db_helpers;

/**
 * Which kind of record a document template prints; value is the stored templateType number.
 */
public enum DocumentTemplateType {
    Job(1),
    Quotation(2),
    Invoice(3),
    EquipmentRecord(4),
    EquipmentDefectRecord(5);

    private final int value;

    DocumentTemplateType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
