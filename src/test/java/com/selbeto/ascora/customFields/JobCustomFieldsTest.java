/*
 * Checks how a job's custom fields are shown and stored. The first test inserts two Custom Details
 * fields into the DAO session and opens the job's booking through the SignedInSchedule rule. It
 * then selects the "Custom Details" tab, types into the two cells, and reads the stored values
 * back from the custom field API. The second test checks only the adapter's sorting of
 * Details-section fields by column. The fields helpers search the fragment tree, including child
 * fragment managers, for the visible list that has cells.
 */
package com.selbeto.ascora.customFields;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.db.entities.CustomField;
import com.db.entities.CustomFieldValue;
import com.google.android.material.tabs.TabLayout;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.MainActivity;
import com.selbeto.ascora.R;
import com.selbeto.ascora.SignedInSchedule;
import com.selbeto.ascora.ascobjects.SignedIn;
import com.selbeto.ascora.ascobjects.customField.CustomFieldDisplaySection;
import com.selbeto.ascora.ascobjects.customField.CustomFieldEntityType;
import com.selbeto.ascora.ascobjects.customField.CustomFieldFieldType;
import com.selbeto.ascora.ascobjects.customField.DisplaySection;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A job's custom fields, filled in on its Custom Details tab, are stored for the job as typed. */
@RunWith(RobolectricTestRunner.class)
public class JobCustomFieldsTest {
    @Rule
    public final SignedInSchedule schedule = new SignedInSchedule();

    @Test
    public void textAndPercentageTypedOnTheTabAreStoredForTheJob() {
        // The display order decides the cell index: Gate code goes in cell 0 and Discount in cell
        // 1. The later getChildAt calls depend on this.
        field("CF-1", 0, "Gate code", CustomFieldFieldType.TextBox);
        field("CF-2", 1, "Discount", CustomFieldFieldType.Percentage);
        MainActivity activity = SignedInSchedule.openMain();
        activity.showJobDetails(SignedInSchedule.BOOKING_ID, false);
        // Polls until a TabLayout exists anywhere in the window, because the job screen builds its
        // tabs after showJobDetails returns.
        SignedInSchedule.idleUntil(() -> tabs(activity) != null);
        TabLayout tabs = tabs(activity);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Matches the tab by its visible title. contentEquals is used because getText returns
            // a CharSequence.
            if ("Custom Details".contentEquals(tabs.getTabAt(i).getText())) tabs.getTabAt(i).select();
        }
        // Waits for exactly two cells, one for each inserted field, before any cell is used.
        SignedInSchedule.idleUntil(() -> fields(activity) != null && fields(activity).getChildCount() == 2);

        RecyclerView cells = fields(activity);
        ((EditText) cells.getChildAt(0).findViewById(R.id.text_box)).setText("4711");
        ((EditText) ((ViewGroup) cells.getChildAt(1).findViewById(R.id.number_picker)).getChildAt(2)).setText("25");

        // Maps field ID to stored text. The values are read straight after setText, so the test
        // relies on each edit being stored as it is typed.
        Map<String, String> stored = new HashMap<>();
        for (CustomFieldValue value : AscoraApp.getCustomFieldApi().getCustomFieldValues(SignedInSchedule.JOB_ID)) {
            stored.put(value.getCustomFieldID(), value.getStringValue());
        }
        assertEquals("4711", stored.get("CF-1"));
        // The percentage picker stores a typed 25 as the fraction 0.25.
        assertEquals("0.25", stored.get("CF-2"));
    }

    @Test
    public void onATabletDetailsFieldsOfEveryColumnAreListedSideBySide() {
        CustomField left = detailsField("D-1", 0), middle = detailsField("D-2", 1), right = detailsField("D-3", 2);
        // The adapter is built for the job with the second argument true, which the test treats as
        // the tablet layout.
        CustomDetailsAdapter tablet = new CustomDetailsAdapter(SignedInSchedule.JOB_ID, true, DisplaySection.Both);

        // All three fields have display order 0, so only their columns 0, 1 and 2 tell them apart.
        // The sorted list must keep them in column order.
        assertEquals(Arrays.asList(left, middle, right), tablet.createSortedList(Arrays.asList(left, middle, right)));
    }

    /**
     * Builds a Details-section text field that is not inserted anywhere. It differs from the
     * others only by ID and column.
     */
    private static CustomField detailsField(String id, int column) {
        CustomField field = new CustomField(id);
        field.setName(id);
        field.setFieldType(CustomFieldFieldType.TextBox.getValue());
        field.setDisplayOrder(0);
        field.setDisplayColumn(column);
        field.setEntityType(CustomFieldEntityType.Job.getValue());
        field.setDisplaySection(CustomFieldDisplaySection.Details.getValue());
        return field;
    }

    /**
     * Inserts a job text or number field into the Custom Details section, in column 0, directly
     * through the DAO. It uses the given order, so the tab lists it in that order.
     */
    private static void field(String id, int order, String name, CustomFieldFieldType type) {
        CustomField field = new CustomField(id);
        field.setName(name);
        field.setFieldType(type.getValue());
        field.setRequired(false);
        field.setDisplayOrder(order);
        field.setDisplayColumn(0);
        field.setEntityType(CustomFieldEntityType.Job.getValue());
        field.setDisplaySection(CustomFieldDisplaySection.CustomDetails.getValue());
        field.setArchived(false);
        AscoraApp.getDaoSession().getCustomFieldDao().insert(field);
    }

    /**
     * Finds the first TabLayout under the activity's window. It returns null while none is built
     * yet.
     */
    private static TabLayout tabs(MainActivity activity) {
        return SignedIn.find(activity.getWindow().getDecorView(), TabLayout.class);
    }

    /** The cells of the shown custom fields list that holds fields. */
    private static RecyclerView fields(MainActivity activity) {
        return fields(activity.getSupportFragmentManager());
    }

    /**
     * Depth-first search over this manager's fragments and then their child managers. It returns
     * the first match or null.
     */
    private static RecyclerView fields(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            // isShown skips CustomDetails fragments whose view sits on a hidden page.
            if (fragment instanceof CustomDetails && fragment.getView() != null && fragment.getView().isShown()) {
                RecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
                // Requires a list with at least one item, so a list that is visible but not yet
                // loaded is passed over.
                if (list.getAdapter() != null && list.getAdapter().getItemCount() > 0) return list;
            }
            // getChildFragmentManager fails on a fragment that is not attached, so only added
            // fragments are searched further.
            if (fragment.isAdded()) {
                RecyclerView found = fields(fragment.getChildFragmentManager());
                if (found != null) return found;
            }
        }
        return null;
    }
}
