/*
 * Builds the tab pages of a quotation detail screen, picking the set of fragments from the kind of
 * quotation and from what the current user may see. The constructor reads the user's supplies and
 * equipment flags once. It then sends control to one of four setFragments methods, and each of
 * them appends fragment instances to the shared fragments list. getItem, getCount, getPageTitle
 * and the is*Fragment helpers all read that list, so a tab's position is its insertion order, with
 * the map tab moved to the front when it is shown.
 */
package com.selbeto.ascora.quotations.details.pagerFragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.selbeto.ascora.AscDetailFragment;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.ascobjects.customField.CustomFieldEntityType;
import com.selbeto.ascora.ascobjects.customField.DisplaySection;
import com.selbeto.ascora.customFields.CustomDetails;
import com.selbeto.ascora.db_helpers.EntityType;
import com.selbeto.ascora.jobs.attachment.AttachmentFragment;
import com.selbeto.ascora.jobs.details.stages.Classification;
import com.selbeto.ascora.jobs.details.stages.StageListFragment;
import com.selbeto.ascora.jobs.supplies.EntitySuppliesFragment;
import com.selbeto.ascora.labour.views.LabourFragment;
import com.selbeto.ascora.quotations.details.QuotationDetailsFragment;
import com.selbeto.ascora.quotations.details.QuotationMapFragment;
import com.selbeto.ascora.quotations.details.QuotationSummaryFragment;
import com.selbeto.ascora.quotations.details.sectionsFragment.QuotationSectionsFragment;
import com.selbeto.ascora.quotations.equipment.QuotationEquipmentListFragment;
import com.db.entities.CustomField;
import com.db.entities.Quotation;
import com.db.entities.User;

import java.util.LinkedList;
import java.util.List;

public class QuotationDetailPagerAdapter extends FragmentPagerAdapter {
    /**
     * Pages in tab order, filled only during construction; positions passed to getItem and
     * getPageTitle index straight into this list.
     */
    private List<AscDetailFragment> fragments = new LinkedList<>();

    public QuotationDetailPagerAdapter(FragmentManager fm, Quotation quotation, boolean hideMap, String parentQuoteID) {
        // With this behaviour only the visible page is moved to the resumed state; the other pages
        // stop at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

        boolean hasSuppliesPermission = false;
        boolean hasEquipmentPermission = false;
        User user = AscoraApp.getUserApi().getCurrentUser();
        // With no current user both flags stay false, so the supplies and equipment tabs are left
        // out.
        if (user != null) {
            hasSuppliesPermission = user.canSeeSupplies();
            hasEquipmentPermission = user.canSeeEquipment();
        }
        // A null quotation leaves the list empty, so the pager shows no tabs.
        if (quotation != null) {
            // Order of the checks matters: the section flag wins over the stage flag, and the
            // child-stage layout is chosen only when neither flag is set, the quotation has a
            // parent and its classification equals Stage's value. The parentQuoteID handed to the
            // fragments is the constructor argument, not the quotation's own parent.
            if (quotation.isSection()) {
                setFragmentsForSection(parentQuoteID, quotation.getQuotationID(), hasEquipmentPermission, hideMap);
            } else if (quotation.isStage()) {
                setFragmentsForStage(parentQuoteID, quotation.getQuotationID(), hasEquipmentPermission, hasSuppliesPermission, hideMap);
            } else if (quotation.getParentQuoteID() != null && quotation.getClassification() == Classification.Stage.getValue()) { // child stage
                // A child stage gets only supplies, labour and summary, with no map, so hideMap
                // plays no part here.
                setFragmentsForChildStage(parentQuoteID, quotation.getQuotationID(), hasSuppliesPermission);
            } else {
                setFragmentsForDefaults(parentQuoteID, quotation.getQuotationID(), hasEquipmentPermission, hasSuppliesPermission, hideMap);
            }
        }
    }

    /**
     * Example with the map shown, equipment permitted and custom fields present: Map, Details,
     * Sections, Summary, Attachments, Equipment, Custom details, which is seven tabs.
     */
    private void setFragmentsForSection(String parentQuoteID, String quotationID, boolean hasEquipmentPermission, boolean hideMap) {
        fragments.add(QuotationDetailsFragment.newInstance(quotationID, parentQuoteID));
        fragments.add(QuotationSectionsFragment.Companion.newInstance(quotationID));
        fragments.add(QuotationSummaryFragment.newInstance(quotationID, parentQuoteID));
        fragments.add(AttachmentFragment.newInstance(quotationID, EntityType.QUOTATION.ordinal()));

        if (hasEquipmentPermission) {
            fragments.add(QuotationEquipmentListFragment.newInstance(quotationID));
        }

        // The custom-details tab appears only when at least one custom field is defined for quotes
        // in that display section.
        if (hasCustomDetails(DisplaySection.CustomDetails, null, CustomFieldEntityType.Quote)) {
            fragments.add(CustomDetails.Companion.newInstance(4, true, null, DisplaySection.CustomDetails,
                    quotationID, null, CustomFieldEntityType.Quote));
        }

        // Inserted last at index 0 so the map becomes the first tab; every other page shifts one
        // position right, which is why callers should test a position with the is*Fragment helpers
        // rather than fixed indices.
        if (!hideMap) fragments.add(0, QuotationMapFragment.newInstance(quotationID));
    }

    /**
     * Same layout as a section, except that the stage list takes the second content slot instead
     * of the sections list.
     */
    private void setFragmentsForStage(String parentQuoteID, String quotationID, boolean hasEquipmentPermission, boolean hasSuppliesPermission, boolean hideMap) {
        fragments.add(QuotationDetailsFragment.newInstance(quotationID, parentQuoteID));
        fragments.add(StageListFragment.Companion.newInstance(quotationID, EntityType.QUOTATION));
        fragments.add(QuotationSummaryFragment.newInstance(quotationID, parentQuoteID));
        fragments.add(AttachmentFragment.newInstance(quotationID, EntityType.QUOTATION.ordinal()));

        if (hasEquipmentPermission) {
            fragments.add(QuotationEquipmentListFragment.newInstance(quotationID));
        }

        if (hasCustomDetails(DisplaySection.CustomDetails, null, CustomFieldEntityType.Quote)) {
            fragments.add(CustomDetails.Companion.newInstance(4, true, null, DisplaySection.CustomDetails,
                    quotationID, null, CustomFieldEntityType.Quote));
        }

        if (!hideMap) fragments.add(0, QuotationMapFragment.newInstance(quotationID));
    }

    /**
     * Supplies come first when permitted, so labour sits at index 0 or 1 depending on that flag.
     */
    private void setFragmentsForChildStage(String parentQuoteID, String quotationID, boolean hasSuppliesPermission) {
        if (hasSuppliesPermission) {
            fragments.add(EntitySuppliesFragment.newInstance(quotationID, EntityType.QUOTATION.ordinal(),
                    false));
        }
        fragments.add(LabourFragment.newInstance(quotationID, EntityType.QUOTATION, false));
        fragments.add(QuotationSummaryFragment.newInstance(quotationID, parentQuoteID));
    }

    /**
     * Example with no supplies permission, hideMap true, equipment permitted and no custom fields:
     * Details, Labour, Summary, Attachments, Equipment, so attachments land at index 3.
     */
    private void setFragmentsForDefaults(String parentQuoteID, String quotationID, boolean hasEquipmentPermission, boolean hasSuppliesPermission, boolean hideMap) {
        fragments.add(QuotationDetailsFragment.newInstance(quotationID, parentQuoteID));

        if (hasSuppliesPermission) {
            fragments.add(EntitySuppliesFragment.newInstance(quotationID, EntityType.QUOTATION.ordinal(),
                    false));
        }
        fragments.add(LabourFragment.newInstance(quotationID, EntityType.QUOTATION, false));
        fragments.add(QuotationSummaryFragment.newInstance(quotationID, parentQuoteID));
        fragments.add(AttachmentFragment.newInstance(quotationID, EntityType.QUOTATION.ordinal()));

        if (hasEquipmentPermission) {
            fragments.add(QuotationEquipmentListFragment.newInstance(quotationID));
        }

        if (hasCustomDetails(DisplaySection.CustomDetails, null, CustomFieldEntityType.Quote)) {
            fragments.add(CustomDetails.Companion.newInstance(4, true, null, DisplaySection.CustomDetails,
                    quotationID, null, CustomFieldEntityType.Quote));
        }

        if (!hideMap) fragments.add(0, QuotationMapFragment.newInstance(quotationID));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The tab label comes from the fragment itself, so titles always match the page at that
        // position.
        return fragments.get(position).getTabFragmentName();
    }

    /**
     * Each helper checks the runtime type of the page at a position; an out-of-range position
     * throws from the list lookup.
     */
    public boolean isAttachmentFragment(int position) {
        return (getItem(position) instanceof AttachmentFragment);
    }

    public boolean isEquipmentFragment(int position) {
        return (getItem(position) instanceof QuotationEquipmentListFragment);
    }

    public boolean isSectionsFragment(int position) {
        return (getItem(position) instanceof QuotationSectionsFragment);
    }

    public boolean isStageFragment(int position) {
        return (getItem(position) instanceof StageListFragment);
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
     * True only when the custom-field API returns a non-null, non-empty list; the first parameter
     * is the display section, and entityID is passed as null by every caller here.
     */
    public boolean hasCustomDetails(DisplaySection customDetails, String entityID, CustomFieldEntityType... entityTypes) {
        List<CustomField> list = AscoraApp.getCustomFieldApi().getCustomFields(
                customDetails, entityTypes, entityID);
        if (list == null) {
            return false;
        }
        if (list.size() == 0) {
            return false;
        }
        return true;
    }
}
