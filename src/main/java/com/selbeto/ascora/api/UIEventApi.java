package com.selbeto.ascora.api;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.MenuListAdapter;
import com.selbeto.ascora.R;
import com.selbeto.ascora.db_helpers.MenuItemEnum;
import com.db.entities.User;

import java.util.concurrent.atomic.AtomicBoolean;

public class UIEventApi {

    /**
     * Starts true so the first slide updates the drawer.
     */
    private final AtomicBoolean drawerSlideComplete = new AtomicBoolean(true);

    /**
     * Signals to the UIEventApi that the Drawer Slide transition
     * has finished. */
    public void drawerSlideComplete() {
        drawerSlideComplete.set(true);
    }

    /************************************************
     * Controls the State of Navigation Drawer Menu.
     * This method assumes it is executed on the UI Thread.
     *
     * The drawer state is only updated once per slide, until
     * `drawerSlideComplete()` is called again.
     *
     * */
    public void onDrawerSlide(final MenuListAdapter menuListAdapter, final Context context) {
        // so long as we're not slide in progress
        if (drawerSlideComplete.getAndSet(false)) {
            updateDrawerState(menuListAdapter, context);
        }
    }

    /**
     * Forces the adapter to update data and populate its menu items
     * using the current User State.
     * */
    private void updateDrawerState(MenuListAdapter menuListAdapter, Context context) {
        final User currentUser = AscoraApp.getUserApi().getCurrentUser();
        final boolean currentUserCheckedInForDay = AscoraApp.getCheckInApi().isCurrentUserCheckedInForDay();
        final boolean userOnBreak = (currentUser != null && currentUser.isOnBreak());
        final boolean currentUserCanSeeSuppliers = (currentUser != null && currentUser.canViewSuppliers());

        // show suppliers menu item for users that can see suppliers
        if (currentUserCanSeeSuppliers) {
            menuListAdapter.addSupplierItem();
        } else {
            menuListAdapter.removeSupplierItem();
        }
        // A user on break still gets "Finish My Day", even if not counted as checked in.
        if (currentUserCheckedInForDay || userOnBreak) {
            menuListAdapter.update(MenuItemEnum.CheckInOrOut, "Finish My Day", null);
        } else {
            menuListAdapter.update(MenuItemEnum.CheckInOrOut, "Start My Day", null);
        }
        if (currentUser != null && currentUser.canTakeOrStartBreak()) {
            // The item is added before its title and icon are updated below.
            menuListAdapter.addBreakItem();
            // update Start/End Break Menu Items
            if (currentUser.isOnBreak()) {
                menuListAdapter.update(MenuItemEnum.Break, context.getString(R.string.end_break), ContextCompat.getDrawable(context, R.drawable.icon_end_break));
            } else {
                menuListAdapter.update(MenuItemEnum.Break, context.getString(R.string.start_break), ContextCompat.getDrawable(context, R.drawable.icon_start_break));

            }
        } else {
            menuListAdapter.removeBreakItem();
        }
        // This runs once, after all add, remove and update calls, so the list redraws a single
        // time.
        menuListAdapter.notifyDataSetChanged();
    }
}
