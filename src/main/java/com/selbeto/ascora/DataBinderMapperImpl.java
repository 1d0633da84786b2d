/*
 * Turns a layout resource id plus an inflated view into the binding object for the app's
 * data-bound layouts. The single-view getDataBinder maps the resource id to a local constant
 * through INTERNAL_LAYOUT_ID_LOOKUP, then checks the view's tag against the exact tag string
 * expected for that layout and constructs the matching binding class. getLayoutId goes the other
 * way, from tag string to resource id, and convertBrIdToString turns BR ids back into variable
 * names. Unknown layout ids give null, and unknown tags give 0. collectDependencies returns the
 * data-binding library's base-adapters mapper as its one dependency.
 */
package com.selbeto.ascora;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.selbeto.ascora.databinding.FragmentLabourBindingImpl;
import com.selbeto.ascora.databinding.ItemLabourCalloutBindingImpl;
import com.selbeto.ascora.databinding.ItemLabourHeaderBindingImpl;
import com.selbeto.ascora.databinding.ItemLabourLabourBindingImpl;
import com.selbeto.ascora.databinding.ItemLabourLabourBindingLargeImpl;
import com.selbeto.ascora.databinding.ItemLabourTimesheetBindingImpl;
import com.selbeto.ascora.databinding.JobSupplyItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 has to
   * mean "not a layout this mapper knows".
   */
  private static final int LAYOUT_FRAGMENTLABOUR = 1;

  private static final int LAYOUT_ITEMLABOURCALLOUT = 2;

  private static final int LAYOUT_ITEMLABOURHEADER = 3;

  private static final int LAYOUT_ITEMLABOURLABOUR = 4;

  private static final int LAYOUT_ITEMLABOURTIMESHEET = 5;

  private static final int LAYOUT_JOBSUPPLYITEM = 6;

  /**
   * Six entries, one per layout resource id; item_labour_labour has two tag variants but a single
   * resource id.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_labour, LAYOUT_FRAGMENTLABOUR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_labour_callout, LAYOUT_ITEMLABOURCALLOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_labour_header, LAYOUT_ITEMLABOURHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_labour_labour, LAYOUT_ITEMLABOURLABOUR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_labour_timesheet, LAYOUT_ITEMLABOURTIMESHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.job_supply_item, LAYOUT_JOBSUPPLYITEM);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, a layout id outside the six gives 0 here, skips the switch and ends at return
    // null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A tagless view cannot be matched to a binding class, so for a known layout this throws
      // instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTLABOUR: {
          // The tag must equal this exact string; any other tag on a known layout id throws
          // IllegalArgumentException naming the layout and the tag received.
          if ("layout/fragment_labour_0".equals(tag)) {
            return new FragmentLabourBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_labour is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLABOURCALLOUT: {
          if ("layout/item_labour_callout_0".equals(tag)) {
            return new ItemLabourCalloutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_labour_callout is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLABOURHEADER: {
          if ("layout/item_labour_header_0".equals(tag)) {
            return new ItemLabourHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_labour_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLABOURLABOUR: {
          // Both variants share the resource id item_labour_labour, so the tag picks the class:
          // "layout-large/item_labour_labour_0" gives ItemLabourLabourBindingLargeImpl, and
          // "layout/item_labour_labour_0" gives ItemLabourLabourBindingImpl.
          if ("layout-large/item_labour_labour_0".equals(tag)) {
            return new ItemLabourLabourBindingLargeImpl(component, view);
          }
          if ("layout/item_labour_labour_0".equals(tag)) {
            return new ItemLabourLabourBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_labour_labour is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLABOURTIMESHEET: {
          if ("layout/item_labour_timesheet_0".equals(tag)) {
            return new ItemLabourTimesheetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_labour_timesheet is invalid. Received: " + tag);
        }
        case  LAYOUT_JOBSUPPLYITEM: {
          if ("layout/job_supply_item_0".equals(tag)) {
            return new JobSupplyItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for job_supply_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id has no local code.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // None of the six layouts has a case in this overload, so a known layout still ends at null
    // after the tag check; only a tagless first view changes the outcome, by throwing.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0, the same result as a tag that is not in the map.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check is needed because HashMap.get returns null for unknown tags, and unboxing
    // null would throw.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for ids with no entry, such as 56, so callers can receive null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Fully qualified because its simple name is the same as this class's name.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * 56 slots for ids 0 to 55, the same numbers as BR; the two lists must match entry for entry.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(56);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "calloutLabel");
      sKeys.put(2, "calloutValue");
      sKeys.put(3, "isLoading");
      sKeys.put(4, "labourLabel");
      sKeys.put(5, "labourValue");
      sKeys.put(6, "onClick");
      sKeys.put(7, "onItemPressed");
      sKeys.put(8, "viewButtonColor");
      sKeys.put(9, "viewCentreCentreColor");
      sKeys.put(10, "viewCentreCentreText");
      sKeys.put(11, "viewCentreMiscText");
      sKeys.put(12, "viewCentreRightText");
      sKeys.put(13, "viewCheckboxChecked");
      sKeys.put(14, "viewCheckboxVisibility");
      sKeys.put(15, "viewDateValue");
      sKeys.put(16, "viewDescription");
      sKeys.put(17, "viewDurationValue");
      sKeys.put(18, "viewHasMealBreak");
      sKeys.put(19, "viewIsChecked");
      sKeys.put(20, "viewIsOptional");
      sKeys.put(21, "viewNameColor");
      sKeys.put(22, "viewNameValue");
      sKeys.put(23, "viewOnAdd");
      sKeys.put(24, "viewOnCheckInOut");
      sKeys.put(25, "viewOnCheckboxClicked");
      sKeys.put(26, "viewOnOptionalClicked");
      sKeys.put(27, "viewPartNumberColor");
      sKeys.put(28, "viewPartNumberText");
      sKeys.put(29, "viewPeriodValue");
      sKeys.put(30, "viewPickerText");
      sKeys.put(31, "viewPricePerUnitText");
      sKeys.put(32, "viewPriceText");
      sKeys.put(33, "viewPriceValue");
      sKeys.put(34, "viewShowAdd");
      sKeys.put(35, "viewShowCentreCentre");
      sKeys.put(36, "viewShowCentreLeft");
      sKeys.put(37, "viewShowCentreMisc");
      sKeys.put(38, "viewShowCentreRight");
      sKeys.put(39, "viewShowCheckInOut");
      sKeys.put(40, "viewShowCheckbox");
      sKeys.put(41, "viewShowMustBeOrdered");
      sKeys.put(42, "viewShowOptional");
      sKeys.put(43, "viewShowPartNumber");
      sKeys.put(44, "viewShowPrice");
      sKeys.put(45, "viewShowPricePerUnit");
      sKeys.put(46, "viewShowTopCentre");
      sKeys.put(47, "viewShowTopLeft");
      sKeys.put(48, "viewShowTopRight");
      sKeys.put(49, "viewSummaryColor");
      sKeys.put(50, "viewSummaryText");
      sKeys.put(51, "viewTitleValue");
      sKeys.put(52, "viewTopCentreText");
      sKeys.put(53, "viewTopLeftText");
      sKeys.put(54, "viewTopRightText");
      sKeys.put(55, "viewTypeValue");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Seven tags map to six resource ids, because both item_labour_labour tags lead to the same
     * id.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(7);

    static {
      sKeys.put("layout/fragment_labour_0", R.layout.fragment_labour);
      sKeys.put("layout/item_labour_callout_0", R.layout.item_labour_callout);
      sKeys.put("layout/item_labour_header_0", R.layout.item_labour_header);
      sKeys.put("layout-large/item_labour_labour_0", R.layout.item_labour_labour);
      sKeys.put("layout/item_labour_labour_0", R.layout.item_labour_labour);
      sKeys.put("layout/item_labour_timesheet_0", R.layout.item_labour_timesheet);
      sKeys.put("layout/job_supply_item_0", R.layout.job_supply_item);
    }
  }
}
