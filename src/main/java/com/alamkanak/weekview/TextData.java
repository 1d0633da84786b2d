/*
 * Holds a text label and an integer typeface value; getLabel substitutes an empty string when the
 * label is null.
 */
package com.alamkanak.weekview;

public class TextData {
    private String label;
    private int typeface;

    public TextData(String label, int typeFace){
        this.label = label;
        this.typeface = typeFace;
    }

    public String getLabel() {
        if(label == null){
            return "";
        }
        return label;
    }

    public int getTypeface() {
        return typeface;
    }
}
