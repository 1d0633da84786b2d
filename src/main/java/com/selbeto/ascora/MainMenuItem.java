package com.selbeto.ascora;

import android.graphics.drawable.Drawable;

import com.selbeto.ascora.db_helpers.MenuItemEnum;

/**
 * One row of the navigation drawer: the text and icon shown, and the command run when it is tapped.
 */
public class MainMenuItem {
    private String label;
    private Drawable icon;
    private final MenuItemEnum command;

    public MainMenuItem(String label, Drawable icon, MenuItemEnum command) {
        this.label = label;
        this.icon = icon;
        this.command = command;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public MenuItemEnum getCommand() {
        return command;
    }
}
