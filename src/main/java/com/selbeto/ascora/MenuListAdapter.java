/*
 * Shows main menu entries as rows of the menu_item layout, each with a label and an icon. At
 * construction it remembers the break, suppliers, settings and kits entries from the starting
 * list. This lets the break and suppliers rows be taken out and later put back just above the
 * settings and kits rows. Changes to the list go through one lock, and add refuses any entry whose
 * command is already listed.
 */
package com.selbeto.ascora;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbeto.ascora.db_helpers.MenuItemEnum;

import java.util.List;

public class MenuListAdapter extends ArrayAdapter<MainMenuItem> {
    private final Context context;
    /**
     * This is the same list reference passed to the superclass constructor, and every scan and
     * lookup below reads it.
     */
    private final List<MainMenuItem> objects;

    /**
     * Guards each read and change of objects made in this class, so a duplicate check and the add
     * or insert that follows it happen as one step.
     */
    private final Object lock = new Object();

    /**
     * Filled once by setupCache from the starting list. A null value means that entry was absent,
     * and the matching add method then does nothing.
     */
    private MainMenuItem cachedBreakItem = null;
    private MainMenuItem cachedSupplierItem = null;
    private MainMenuItem cachedSettingsItem = null;
    private MainMenuItem cachedKitsItem = null;

    public MenuListAdapter(Context context, List<MainMenuItem> objects) {
        super(context, R.layout.menu_item, objects);
        this.context = context;
        this.objects = objects;

        setupCache();
    }

    /**
     * Scans the list in order, so if two entries share a command the later one is the one cached.
     */
    private void setupCache() {
        for (MainMenuItem item : objects) {
            if (item.getCommand() == MenuItemEnum.Break) {
                cachedBreakItem = item;
            }
            if (item.getCommand() == MenuItemEnum.SuppliersList) {
                cachedSupplierItem = item;
            }
            if (item.getCommand() == MenuItemEnum.Settings) {
                cachedSettingsItem = item;
            }
            if (item.getCommand() == MenuItemEnum.KitsList) {
                cachedKitsItem = item;
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        // Inflates only when no recycled row is passed in. Passing parent with attachToRoot false
        // gives the row its layout parameters without adding it to the parent.
        if (v == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            v = inflater.inflate(R.layout.menu_item, parent, false);
        }

        // A null entry in the list shows as an empty label with no icon.
        MainMenuItem item;

        synchronized (lock) {
            item = objects.get(position);
        }

        ((TextView)v.findViewById(R.id.menu_label)).setText(item != null ? item.getLabel() : "");
        ((ImageView)v.findViewById(R.id.menu_icon)).setImageDrawable(item != null ? item.getIcon() : null);

        return v;
    }

    /**
     * Silently ignores a null object and any duplicate by command. For example, adding a Settings
     * entry while one is already listed changes nothing.
     */
    @Override
    public void add(final MainMenuItem object) {
        synchronized (lock) {
            if (objects == null) {
                return;
            }
            if (object == null) {
                return;
            }
            //Has this item already been added?
            for (MainMenuItem i : objects) {
                if (i.getCommand() == object.getCommand()) {
                    //Already added
                    return;
                }
            }

            super.add(object);
        }
    }

    public void addBreakItem() {
        synchronized (lock) {
            if (objects == null) {
                return;
            }
            if (cachedSettingsItem == null || cachedBreakItem == null) {
                return;
            }

            //Has this item already been added?
            for (MainMenuItem i : objects) {
                if (i.getCommand() == MenuItemEnum.Break) {
                    //Already added
                    return;
                }
            }
            // Inserting at the settings row's index puts break directly above it: with settings at
            // 3, break goes to 3 and settings moves to 4. The settings entry must still be in the
            // list, since its position is the insertion point.
            super.insert(cachedBreakItem, getPosition(cachedSettingsItem));
        }
    }

    public void addSupplierItem() {
        synchronized (lock) {
            if (objects == null) {
                return;
            }
            if (cachedKitsItem == null || cachedSupplierItem == null) {
                return;
            }

            //Has this item already been added?
            for (MainMenuItem i : objects) {
                if (i.getCommand() == MenuItemEnum.SuppliersList) {
                    //Already added
                    return;
                }
            }
            // Uses the same placement rule as the break entry, with suppliers going just above the
            // kits row.
            super.insert(cachedSupplierItem, getPosition(cachedKitsItem));
        }
    }

    public void removeBreakItem() {
        synchronized (lock) {
            // Removes by the cached object reference. If no break entry was cached, the null
            // reference matches nothing unless the list holds a null.
            if (objects.contains(cachedBreakItem)) {
                super.remove(cachedBreakItem);
            }
        }
    }

    public void removeSupplierItem() {
        synchronized (lock) {
            if (objects.contains(cachedSupplierItem)) {
                super.remove(cachedSupplierItem);
            }
        }
    }

    /**
     * Changes only the first entry with this command, and a null label or icon leaves that part as
     * it is. Only entries now in the list are searched, so a removed break or suppliers entry
     * keeps its old label when it is put back.
     */
    public void update(MenuItemEnum command, String newLabel, Drawable newIcon) {
        synchronized (lock) {
            for (MainMenuItem item : objects) {
                if (item.getCommand() == command) {
                    if (newLabel != null) {
                        item.setLabel(newLabel);
                    }
                    if (newIcon != null) {
                        item.setIcon(newIcon);
                    }

                    return;
                }
            }
        }
    }
}
