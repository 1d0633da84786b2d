package com.selbeto.ascora.ascobjects;

import java.io.Serializable;

/**
 * Allows user to have a consistent manner to look at anything that will
 * translate into a list element in the UI
 */
public interface IAscListElement extends Serializable {
    /**
     * Implementations must also be serializable, since this interface extends Serializable.
     */
    public String getId();
    public String getLabel();
}
