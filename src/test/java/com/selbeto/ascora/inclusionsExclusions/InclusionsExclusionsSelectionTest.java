/*
 * Seeds quotation Q1, inclusion group G1 and two inclusions, then opens the quotation's details
 * and goes through the inclusion action button to Select existing. In the picker it ticks one
 * item, searches so that item is filtered out of view, ticks the other, and presses done. The
 * check that the quotation ends with two inclusions shows a tick made before a search is kept.
 * Each step waits with idleUntil for the next view or dialog to appear.
 */
package com.selbeto.ascora.inclusionsExclusions;

import static com.selbeto.ascora.SignedInSchedule.findText;
import static com.selbeto.ascora.SignedInSchedule.idleUntil;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.db.entities.DaoSession;
import com.db.entities.InclusionExclusion;
import com.db.entities.InclusionExclusionGroup;
import com.db.entities.Quotation;
import com.db.entities.QuotationInclusionExclusion;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.MainActivity;
import com.selbeto.ascora.R;
import com.selbeto.ascora.SignedInSchedule;
import com.selbeto.ascora.ascobjects.SignedIn;
import com.selbeto.ascora.ascobjects.InclusionExclusionType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.List;

/** Inclusions picked for a quotation through its details' Actions, Select existing. */
@RunWith(RobolectricTestRunner.class)
public class InclusionsExclusionsSelectionTest {
    @Rule
    public final SignedInSchedule schedule = new SignedInSchedule();

    @Test
    public void itemsTickedBeforeASearchAreKeptOnDone() {
        DaoSession db = AscoraApp.getDaoSession();
        Quotation quote = new Quotation("Q1");
        quote.setQuotationNumber("501");
        quote.setName("Bathroom refit");
        quote.setQuotationStatus(0);
        quote.setPricingMethod(0);
        quote.setQuotationDate(new Date());
        quote.setAssignedToUserID(SignedInSchedule.USER_ID);
        quote.setSiteCustomerID("K-1");
        quote.setBillingCustomerID("K-1");
        quote.setArchived(false);
        quote.setIsCompleted(false);
        quote.setIsSignedOff(false);
        quote.setIsZeroChargeLabour(false);
        quote.setIsZeroChargeSupplies(false);
        db.getQuotationDao().insert(quote);
        InclusionExclusionGroup group = new InclusionExclusionGroup();
        group.setInclusionExclusionGroupID("G1");
        group.setGroupName("Site");
        // The group's type marks its items as inclusions, which getInclusionsForQuotation reads at
        // the end.
        group.setType(InclusionExclusionType.INCLUSION.getValue());
        group.setDisplayOrder(1);
        group.setArchived(false);
        db.getInclusionExclusionGroupDao().insert(group);
        // Display orders 1 and 2 set the order the picker lists the two items.
        inclusion("I1", "Supply of tiles", 1);
        inclusion("I2", "Removal of rubbish", 2);
        MainActivity activity = SignedInSchedule.openMain();
        activity.showQuotationDetails("Q1", false, null);
        View content = activity.findViewById(android.R.id.content);
        // Waits for the quotation details to show the inclusion action button.
        idleUntil(() -> activity.findViewById(R.id.inclusion_action_btn) != null);

        activity.findViewById(R.id.inclusion_action_btn).performClick();
        idleUntil(() -> dialog(activity, "Inclusion Exclusions action dialog") != null);
        // The button lives in the dialog's window, so it is found through getDialog() rather than
        // the activity.
        dialog(activity, "Inclusion Exclusions action dialog").getDialog().findViewById(R.id.select_existing_btn).performClick();
        idleUntil(() -> dialog(activity, "Inclusions And Exclusions Dialog") != null && dialog(activity, "Inclusions And Exclusions Dialog").getView() != null);
        View picker = dialog(activity, "Inclusions And Exclusions Dialog").getView();
        // Ticked before the search; this is the tick the test needs kept.
        tap(picker, "Removal of rubbish");
        ((EditText) picker.findViewById(R.id.search_field)).setText("tiles");
        // Waits until the search hides the first item, so the second tap happens on the filtered
        // list.
        idleUntil(() -> findText(picker, "Removal of rubbish") == null);
        tap(picker, "Supply of tiles");
        picker.findViewById(R.id.done_btn).performClick();

        // Waits for the chosen inclusion to show on the quotation's details.
        idleUntil(() -> findText(content, "Supply of tiles") != null);
        List<QuotationInclusionExclusion> chosen = AscoraApp.getInclusionExclusionApi().getInclusionsForQuotation("Q1");
        // Two rows means the tick made before the search was kept; if the filter dropped it, only
        // one would be saved.
        assertEquals(2, chosen.size());
    }

    /**
     * Climbs from the matched text view to the nearest ancestor with a click listener and clicks
     * it; it expects such an ancestor to exist.
     */
    private static void tap(View picker, String text) {
        View row = findText(picker, text);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
    }

    /**
     * Looks a fragment up by tag and casts it, so callers can reach its dialog window.
     */
    private static DialogFragment dialog(MainActivity activity, String tag) {
        return (DialogFragment) SignedIn.fragment(activity, tag);
    }

    /**
     * Inserts one inclusion in group G1, not archived, with the given display order.
     */
    private static void inclusion(String id, String text, int order) {
        InclusionExclusion item = new InclusionExclusion();
        item.setInclusionExclusionID(id);
        item.setText(text);
        item.setDisplayOrder(order);
        item.setInclusionExclusionGroupID("G1");
        item.setArchived(false);
        AscoraApp.getDaoSession().getInclusionExclusionDao().insert(item);
    }
}
