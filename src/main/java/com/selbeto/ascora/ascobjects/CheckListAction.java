/*
 * Lists three checklist actions, each carrying a display label that toString returns instead of
 * the constant name.
 */
package com.selbeto.ascora.ascobjects;

public enum CheckListAction {
    EditList("Edit List"),
    AddNewCheckListItem("Add New Check List Item"),
    AddFromCheckList("Add From Check List");

    private String name;

    CheckListAction(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
