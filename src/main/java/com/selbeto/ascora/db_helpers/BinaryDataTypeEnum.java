package com.selbeto.ascora.db_helpers;

/**
 * What an attachment row holds. Stored as its ordinal in binaryDataType, so new constants go at
 * the end.
 */
public enum BinaryDataTypeEnum {
    GENERAL,                //0
    MOBILE_PHOTO,           //1
    SIGNATURE,              //2
    CUSTOM_FORM,            //3
    CUSTOM_FORM_ANSWER,     //4
    SupplyProductImage,     //5
    KitProductImage;        //6

    /**
     * Null or an unknown value gives null.
     */
    public static BinaryDataTypeEnum fromInt(Integer i) {
        if (i == null || i < 0 || i >= values().length) {
            return null;
        }
        return values()[i];
    }

    public Integer toInt() {
        return this.ordinal();
    }
}
