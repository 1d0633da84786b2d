package com.selbeto.ascora.ascobjects;

import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.db.entities.Ascora;
import com.db.entities.Company;
import com.db.entities.DaoSession;
import com.db.entities.User;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.MainActivity;
import com.selbeto.ascora.MainMenuItem;
import com.selbeto.ascora.R;
import com.selbeto.ascora.api.LoginApi;
import com.selbeto.ascora.db_helpers.MenuItemEnum;
import com.selbeto.ascora.supply.details.SupplyDetailPagerFragment;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Date;
import java.util.function.BooleanSupplier;

/**
 * The app with a signed-in user, as an offline login through LoginApi leaves it: the user with every
 * permission, the system company and a finished first sync in the database, the user's id in AscoraApp.
 * As a rule it signs in before each test and clears the signed-in user id afterwards.
 */
public final class SignedIn extends ExternalResource {
    public static final String USER = "U1";

    @Override
    protected void before() {
        signIn();
    }

    private static final List<ActivityController<MainActivity>> OPENED = new ArrayList<>();

    @Override
    protected void after() {
        // Destroyed, so their receivers don't hear the next tests' syncs.
        for (ActivityController<MainActivity> controller : OPENED) {
            controller.pause().stop().destroy();
        }
        OPENED.clear();
        AscoraApp.setUserId(null);
    }

    /** Stores the user, company and first sync, then logs in offline. */
    private static void signIn() {
        DaoSession db = AscoraApp.getDaoSession();
        Company company = new Company("C1");
        company.setCompanyName("Harbour Plumbing");
        company.setIsAscoraSystemCompany(true);
        company.setArchived(false);
        company.setTaxRate(10f);
        db.getCompanyDao().insert(company);
        Ascora ascora = new Ascora("A1");
        ascora.setLastSync(new Date());
        db.getAscoraDao().insert(ascora);
        User user = new User(USER);
        user.setEmailAddress("sam@harbour.test");
        user.setPassword("secret");
        user.setFirstName("Sam");
        user.setLastName("Reid");
        user.setIsMobileUser(true);
        user.setTimesheetOnly(false);
        user.setArchived(false);
        user.setPermissionBitFlag(0xFFFFFF);
        user.setPermissionBitFlag2(0xFFFFL);
        db.getUserDao().insert(user);
        AscoraApp.getLoginApi().login("sam@harbour.test", "secret", false, new LoginApi.LoginListener() {
            @Override public void onLoginSuccess(Boolean isSyncRequired) { }
            @Override public void onLoginError(String message) { throw new AssertionError(message); }
        });
    }

    /** MainActivity as the launcher starts it for the signed-in user. */
    public static MainActivity open() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        OPENED.add(controller);
        idle();
        return controller.get();
    }

    /** Taps the drawer entry of the given command. */
    public static void menu(MainActivity activity, MenuItemEnum command) {
        ListView drawer = activity.findViewById(R.id.drawer_list);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            if (((MainMenuItem) drawer.getAdapter().getItem(i)).getCommand() == command) {
                drawer.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no drawer entry " + command);
    }

    public static Fragment content(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /** The fragment with the given tag anywhere on the screen, or null. */
    public static Fragment fragment(MainActivity activity, String tag) {
        return fragment(activity.getSupportFragmentManager(), tag);
    }

    private static Fragment fragment(FragmentManager manager, String tag) {
        if (manager.findFragmentByTag(tag) != null) return manager.findFragmentByTag(tag);
        for (Fragment child : manager.getFragments()) {
            if (!child.isAdded()) continue;
            Fragment found = fragment(child.getChildFragmentManager(), tag);
            if (found != null) return found;
        }
        return null;
    }

    /** Runs the main looper until the condition holds, giving background loads up to 10 s to finish. */
    public static void until(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 10_000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (!condition.getAsBoolean()) throw new AssertionError("condition not reached");
    }

    /** Recreates the activity, as a rotation does, and returns the one that replaced it. */
    public static MainActivity rotate(MainActivity activity) {
        activity.recreate();
        idle();
        MainActivity rotated = (MainActivity) AscoraApp.getCurrentActivity();
        assertNotSame(activity, rotated);
        return rotated;
    }

    /** Runs what is due on the main looper, then lets one frame pass (layout, spinner selections). */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    /** Opens the search of the toolbar and types the text into it. */
    public static void search(MainActivity activity, String text) {
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getActionView() instanceof SearchView) {
                menu.getItem(i).expandActionView();
                ((SearchView) menu.getItem(i).getActionView()).setQuery(text, false);
                idle();
                return;
            }
        }
        throw new AssertionError("no search in the toolbar");
    }

    /** Selects the page of the screen's pager that has the given title, through its tab row if it has one. */
    public static void tab(View screen, String title) {
        TabLayout tabs = find(screen, TabLayout.class);
        if (tabs != null) {
            for (int i = 0; i < tabs.getTabCount(); i++) {
                if (title.contentEquals(tabs.getTabAt(i).getText())) {
                    tabs.getTabAt(i).select();
                    idle();
                    return;
                }
            }
        }
        ViewPager pager = pager(screen);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            if (title.contentEquals(pager.getAdapter().getPageTitle(i))) {
                pager.setCurrentItem(i);
                idle();
                return;
            }
        }
        throw new AssertionError("no page " + title);
    }

    private static ViewPager pager(View root) {
        if (root instanceof ViewPager && ((ViewPager) root).getAdapter() != null) return (ViewPager) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ViewPager found = pager(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the list row that shows the given text. */
    public static View tapRow(View screen, String text) {
        View row = text(screen, text);
        while (!(row.getParent() instanceof AbsListView)) row = (View) row.getParent();
        AbsListView rows = (AbsListView) row.getParent();
        rows.performItemClick(row, rows.getPositionForView(row), 0);
        idle();
        return row;
    }

    /** Ticks the supply line that shows the text and opens it with the action bar's Edit. */
    public static void editLine(MainActivity activity, String text) {
        View row = text(activity.findViewById(android.R.id.content), text);
        while (row.findViewById(R.id.bottom_checkbox) == null) row = (View) row.getParent();
        row.findViewById(R.id.bottom_checkbox).performClick();
        until(() -> activity.findViewById(R.id.edit_btn) != null);
        activity.findViewById(R.id.edit_btn).performClick();
        until(() -> content(activity) instanceof SupplyDetailPagerFragment && activity.findViewById(R.id.supply_annotation) != null);
    }

    /** Replaces the field's text as the keyboard does, through the input connection an editable field opens. */
    public static void type(TextView field, String text) {
        field.requestFocus();
        InputConnection input = field.onCreateInputConnection(new EditorInfo());
        input.setSelection(0, field.length());
        input.commitText(text, 1);
        idle();
    }

    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first shown TextView under the view whose text is the given one, or null. */
    public static TextView text(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
