/*
 * Gives list items mutable checked and focused flags, both starting false, and requires each
 * subclass to supply an ID.
 */
package com.selbeto.ascora.ascobjects;

public abstract class AscCheckable {
    private boolean isChecked = false;
    public Boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean value) {
        isChecked = value;
    }

    private boolean isFocused = false;
    public abstract String getID();
    public Boolean isFocused() {
        return isFocused;
    }

    public void setIsFocused(boolean value) {
        isFocused = value;
    }
}
