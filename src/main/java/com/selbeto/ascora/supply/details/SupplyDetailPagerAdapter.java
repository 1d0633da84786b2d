/*
 * Builds the fixed, ordered tab list for a supply detail screen. The details tab is always first
 * and the image tab second. A barcode tab and an inventory tab are added depending on the supply
 * type, write-in status, the inventory setting and the current user. The adapter keeps its own
 * fragment list and swaps in restored or instantiated instances, so getItem returns the fragment
 * the pager really shows. The host pager fragment relies on index 0 being details and index 1
 * being the image tab.
 */
package com.selbeto.ascora.supply.details;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.selbeto.ascora.AscDetailFragment;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.R;
import com.selbeto.ascora.ascobjects.BarcodeType;
import com.selbeto.ascora.ascobjects.OnItemSelected;
import com.selbeto.ascora.ascobjects.SupplyType;
import com.selbeto.ascora.barcoding.BarcodeFragment;
import com.selbeto.ascora.db_helpers.EntityType;
import com.selbeto.ascora.supply.image.DetailImageFragment;
import com.db.entities.JobSupply;
import com.db.entities.QuotationSupply;
import com.db.entities.Supply;
import com.db.entities.User;

import java.util.LinkedList;
import java.util.List;

public class SupplyDetailPagerAdapter extends FragmentPagerAdapter {


    /**
     * Filled once in the constructor with two to four tabs whose positions never change
     * afterwards.
     */
    private List<AscDetailFragment> fragments = new LinkedList<>();

    SupplyDetailPagerAdapter(FragmentManager fm, String supplyID, SupplyType supplyType,
                             OnItemSelected onItemSelected) {
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

        // details
        fragments.add(SupplyDetailsFragment.newInstance(supplyID, supplyType, onItemSelected));
		//image
        EntityType type = supplyType == SupplyType.CREATE_JOB_SUPPLY || supplyType == SupplyType.EDIT_JOB_SUPPLY ?
                                          EntityType.JOBSUPPLY : EntityType.SUPPLY;
        // Quotation types override the first choice. For example, EDIT_QUOTATION_SUPPLY yields
        // SUPPLY from the first expression and QUOTATIONSUPPLY here, job types yield JOBSUPPLY and
        // anything else yields SUPPLY.
        type = supplyType == SupplyType.CREATE_QUOTATION_SUPPLY || supplyType == SupplyType.EDIT_QUOTATION_SUPPLY ?
                                             EntityType.QUOTATIONSUPPLY : type;
        fragments.add(DetailImageFragment.newInstance(supplyID, type));

        // notWriteIn is false for create types, so only edited entries that are not write-ins get
        // a barcode tab.
        if(notWriteIn(supplyID,supplyType)) {
            switch (supplyType) {
                case EDIT_JOB_SUPPLY:
                case EDIT_SUPPLY:
                case EDIT_QUOTATION_SUPPLY:
                    // The barcode tab is given the underlying catalogue supply ID, not the ID of
                    // the job or quotation line.
                    fragments.add(BarcodeFragment.Companion.newInstance(getSourceSupplyFromType(supplyID, supplyType), BarcodeType.Supply, true, true, true,null));
                    break;
            }
        }
        // The inventory tab needs inventory enabled, an edit type, a non-write-in entry and a user
        // who is not timesheet-only.
        if(hasInventoryEnabled() && !isCreateOption(supplyType) && notWriteIn(supplyID,supplyType) && !isTimesheetOnly()){
            fragments.add(SupplyInventoryFragment.newInstance(supplyID,supplyType));
        }
        // Pages the manager restored with the host stand in for the new ones at once, as
        // instantiateItem does when the pager lays them out, since the host may use them before.
        for (int i = 0; i < fragments.size(); i++) {
            // The tag has the form FragmentPagerAdapter gives its pages. It matches because
            // getItemId is not overridden and so equals the position, and because the pager's view
            // id is R.id.viewPager.
            Fragment restored = fm.findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + i);
            if (restored != null) fragments.set(i, (AscDetailFragment) restored);
        }

    }

    /**
     * Maps the edited entry to its catalogue supply ID. A null argument or a failed lookup gives
     * an empty string. Any type other than EDIT_SUPPLY or EDIT_QUOTATION_SUPPLY is treated as a
     * job supply.
     */
    private String getSourceSupplyFromType(String entityID, SupplyType supplyType){
        if(entityID == null || supplyType == null){
            return "";
        }
        if(supplyType == SupplyType.EDIT_SUPPLY){
            return entityID;
        }else if (supplyType == SupplyType.EDIT_QUOTATION_SUPPLY) {
            QuotationSupply quotationSupply = AscoraApp.getQuotationSupplyApi().getQuotationSupply(entityID);
            if(quotationSupply != null){
                return quotationSupply.getSupplyID();
            }
        }else{
            JobSupply jobSupply = AscoraApp.getJobSupplyApi().getJobSupply(entityID);
            if(jobSupply != null){
                return jobSupply.getSupplyID();
            }
        }
        return "";
    }

    private boolean isTimesheetOnly() {
        User user = AscoraApp.getUserApi().getCurrentUser();
        if(user == null){
            // Having no current user counts as timesheet-only, which hides the inventory tab.
            return true;
        }else{
            return user.getTimesheetOnly();
        }
    }

    /**
     * True only for the three edit types when the record is missing or not a write-in. Create and
     * other types fall through to false.
     */
    private boolean notWriteIn(String supplyID, SupplyType supplyType){
        switch (supplyType) {
            case EDIT_SUPPLY:
                Supply supply = AscoraApp.getSupplyApi().getSupply(supplyID);
                return supply == null || !supply.isWriteIn();
            case EDIT_JOB_SUPPLY:
                JobSupply jobSupply = AscoraApp.getSupplyApi().getJobSupply(supplyID);
                return jobSupply == null || !jobSupply.isWriteIn();
            case EDIT_QUOTATION_SUPPLY:
                QuotationSupply quotationSupply = AscoraApp.getSupplyApi().getQuotationSupply(supplyID);
                return quotationSupply == null || !quotationSupply.isWriteIn();
        }
        return false;
    }

    private boolean isCreateOption(SupplyType supplyType){
        return supplyType == SupplyType.CREATE_JOB_SUPPLY || supplyType == SupplyType.CREATE_QUOTATION_SUPPLY || supplyType == SupplyType.CREATE_SUPPLY;
    }

    private boolean hasInventoryEnabled(){
       return AscoraApp.getMetaDataApi().inventoryEnabled();

    }


    @Override
    public CharSequence getPageTitle(int position) {
        return fragments.get(position).getTabFragmentName();
    }

    @Override
    public AscDetailFragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * The base class returns the fragment already held by the manager if one exists, or else calls
     * getItem. Storing it back keeps later getItem calls on the attached instance.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        AscDetailFragment fragment = (AscDetailFragment) super.instantiateItem(container, position);
        fragments.set(position, fragment);
        return fragment;
    }
}
