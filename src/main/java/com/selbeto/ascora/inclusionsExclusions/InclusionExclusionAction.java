/*
 * Names the four actions the action sheet can report; each prints as its own constant name through
 * toString.
 */
package com.selbeto.ascora.inclusionsExclusions;

public enum InclusionExclusionAction {
    Reorder("Reorder"),
    Remove("Remove"),
    Add("Add"),
    WriteIn("WriteIn");

    private String name;
    InclusionExclusionAction(String name){
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
