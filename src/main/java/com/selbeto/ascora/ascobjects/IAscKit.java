/*
 * Kit view: ID, editable name, part number and description, plus optional flags read through
 * canBeOptional and isOptional.
 */
package com.selbeto.ascora.ascobjects;

public interface IAscKit {

    String getKitID();
    String getName();
    void setName(String description);
    String getPartNumber();
    void setPartNumber(String description);
    String getKitDescription();
    void setKitDescription(String description);
    boolean canBeOptional();
    boolean isOptional();
    void setIsOptional(Boolean isOptional);
}
