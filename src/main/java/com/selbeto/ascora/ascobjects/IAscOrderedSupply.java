/*
 * Read-only supply line: description, quantity as text, and a must-be-ordered flag.
 */
package com.selbeto.ascora.ascobjects;

public interface IAscOrderedSupply {
    String getSupplyDescription();
    String getQuantity();
    Boolean getMustBeOrdered();
}
