/*
 * Builds the ordered set of tabs for a booking's job detail screen, picking the set from the
 * linked job's kind and the current user's permissions. The constructor looks up the user and the
 * job once and computes visibility flags. It then passes them to one of four setFragmentsFor…
 * builders, which append to the shared fragments list. getItem, getCount and getPageTitle serve
 * that list to the pager, and the is…Fragment checks let the host test which tab type sits at a
 * position. If the booking or its job is null, the list stays empty and the pager shows no pages.
 */
package com.selbeto.ascora.jobs.details.pagerFragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.selbeto.ascora.AscDetailFragment;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.ascobjects.IAscBooking;
import com.selbeto.ascora.ascobjects.customField.CustomFieldEntityType;
import com.selbeto.ascora.ascobjects.customField.DisplaySection;
import com.selbeto.ascora.customFields.CustomDetails;
import com.selbeto.ascora.customforms.CompletedFormListFragment;
import com.selbeto.ascora.db_helpers.EntityType;
import com.selbeto.ascora.expenses.expensesListFragment.ExpensesListFragment;
import com.selbeto.ascora.jobs.MapFragment;
import com.selbeto.ascora.jobs.attachment.AttachmentFragment;
import com.selbeto.ascora.jobs.details.sectionsFragment.JobSectionsFragment;
import com.selbeto.ascora.jobs.details.stages.Classification;
import com.selbeto.ascora.jobs.details.stages.StageListFragment;
import com.selbeto.ascora.jobs.equipment.JobEquipmentListFragment;
import com.selbeto.ascora.jobs.purchaseorders.JobPurchasesFragment;
import com.selbeto.ascora.jobs.summary.SummaryFragment;
import com.selbeto.ascora.jobs.supplies.EntitySuppliesFragment;
import com.selbeto.ascora.labour.views.LabourFragment;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.CustomField;
import com.db.entities.Job;
import com.db.entities.User;

import java.util.LinkedList;
import java.util.List;

public class JobDetailPagerAdapter extends FragmentPagerAdapter {

    /**
     * Checks the type of whatever getItem returns, so an out-of-range position gives the blank
     * placeholder and yields false rather than throwing.
     */
    public boolean isAttachmentFragment(int position) {

          return getItem(position) instanceof AttachmentFragment ||
                 getItem(position) instanceof AttachmentFragment;
    }

    public boolean isCompletedFormFragment(int position) {return getItem(position) instanceof CompletedFormListFragment;}

    public boolean isPurchaseOrderFragment(int position) {return getItem(position) instanceof JobPurchasesFragment;}

    public boolean isSuppliesFragment(int position) {
        return getItem(position) instanceof EntitySuppliesFragment;
    }

    public boolean isSectionsFragment(int position) {
        return getItem(position) instanceof JobSectionsFragment;
    }

    public boolean isEquipmentFragment(int position) {
        return getItem(position) instanceof JobEquipmentListFragment;
    }

    public boolean isStagesFragment(int position) {
        return getItem(position) instanceof StageListFragment;
    }

    /**
     * True when the page at this position is any of seven tab types; each check goes through
     * getItem, so a position past the end answers false for all of them.
     */
    public boolean hasOwnFloatingButton(int position) {

        boolean isAttachment = isAttachmentFragment(position);
        boolean isPurchaseOrder = isPurchaseOrderFragment(position);
        boolean isCompletedForm = isCompletedFormFragment(position);
        boolean isEquipment = isEquipmentFragment(position);
        boolean isSupplies = isSuppliesFragment(position);
        boolean isStages = isStagesFragment(position);
        boolean isSections = isSectionsFragment(position);

        return isAttachment || isPurchaseOrder || isCompletedForm || isEquipment || isSupplies || isStages || isSections;
    }

    /**
     * Filled only during construction, and list order is tab order. Inserting at index 0 therefore
     * shifts every later position by one.
     */
    private List<AscDetailFragment> fragments = new LinkedList<>();

    public JobDetailPagerAdapter(FragmentManager manager, IAscBooking booking, boolean hideMap) {
        // With this behavior only the visible page is moved to the resumed state; the other pages
        // stop at started.
        super(manager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        if (booking != null) {

            User user = AscoraApp.getUserApi().getCurrentUser();
            // Purchases need supplies visibility as well as either edit or view-all purchase order
            // permission.
            boolean showPurchases = user != null && (user.canEditPurchaseOrders() || user.canViewAllPurchaseOrders()) && user.canSeeSupplies();
            boolean showSupplies = user != null && user.canSeeSupplies();
            boolean showEquipment = user != null && user.canSeeEquipment();
            boolean showExpensesFragment;
            // The job is fetched only for bookings linked to one; otherwise it stays null and no
            // tabs are added below.
            Job job = booking.isLinkedToJob() ? AscoraApp.getJobApi().getJob(booking.getJobId()) : null;
            // Expenses need a user who is not timesheet-only and a job whose own id is not blank.
            showExpensesFragment = user != null && !user.isTimeSheetOnly() && booking.getJobId() != null && job != null && !AscUtils.isBlank(job.getJobId());

            // Section is tested before stage, so a job reporting both gets the section tabs. The
            // child-stage branch is reached only when isStage is false but the job has a parent
            // and a Stage classification value.
            if (job != null) {
                if (job.isSection()) {
                    setFragmentsForJobSection(booking.getId(), job.getJobID(), job.getJobTypeID(), showExpensesFragment, showPurchases, showEquipment, hideMap);
                } else if (job.isStage()) {
                    setFragmentsForJobStage(booking.getId(), job.getJobID(), job.getJobTypeID(), showExpensesFragment, showPurchases, showEquipment);
                } else if (job.getParentJobID() != null && job.getClassification() == Classification.Stage.getValue()) {
                    // A child stage gets at most three tabs (supplies, labour, summary): no map,
                    // expenses, attachments or forms.
                    setFragmentsForChildJobStage(booking.getId(), job.getJobID(), showSupplies);
                } else {
                    setFragmentsForJobDefaults(booking.getId(), job.getJobID(), job.getJobTypeID(), showSupplies, showExpensesFragment, showPurchases, showEquipment, hideMap);
                }
            }
        }
    }

    /**
     * Example with every flag true and the map shown: Map, Supplies, Expenses, Labour, Summary,
     * Attachment, Purchases, Equipment, Forms, then Custom Details when fields exist, for 10 tabs.
     * With every flag false and hideMap true: Labour, Summary, Attachment, Forms.
     */
    private void setFragmentsForJobDefaults(String entityID, String jobID, String jobTypeId, boolean showSupplies, boolean showExpenses, boolean showPurchases, boolean showEquipment, boolean hideMap) {
        if (showSupplies)
            fragments.add(EntitySuppliesFragment.newInstance(jobID, EntityType.JOB.ordinal(), false));
        if (showExpenses)
            fragments.add(ExpensesListFragment.Companion.newInstance(jobID));
        fragments.add(LabourFragment.newInstance(jobID, EntityType.JOB, false));
        fragments.add(SummaryFragment.newInstance(jobID, entityID));
        fragments.add(AttachmentFragment.newInstance(jobID, EntityType.JOB.ordinal()));
        if (showPurchases)
            fragments.add(JobPurchasesFragment.newInstance(jobID));
        if (showEquipment)
            fragments.add(JobEquipmentListFragment.newInstance(jobID));
        fragments.add(CompletedFormListFragment.newInstance(jobID));
        if (hasCustomDetails(DisplaySection.CustomDetails, jobTypeId, CustomFieldEntityType.Job))
            fragments.add(CustomDetails.Companion.newInstance(4, true, null, DisplaySection.CustomDetails, jobID, jobTypeId, CustomFieldEntityType.Job));
        // The map is added last but at index 0, so it becomes the first tab while the others keep
        // their relative order.
        if (!hideMap)
            fragments.add(0, MapFragment.newInstance(entityID));
    }

    /**
     * Same layout as the default set, except a sections list leads in place of the supplies and
     * labour tabs.
     */
    private void setFragmentsForJobSection(String entityID, String jobID, String jobTypeID, boolean showExpenses, boolean showPurchases, boolean showEquipment, boolean hideMap) {
        fragments.add(JobSectionsFragment.Companion.newInstance(jobID));
        if (showExpenses)
            fragments.add(ExpensesListFragment.Companion.newInstance(jobID));
        fragments.add(SummaryFragment.newInstance(jobID, entityID));
        fragments.add(AttachmentFragment.newInstance(jobID, EntityType.JOB.ordinal()));
        if (showPurchases)
            fragments.add(JobPurchasesFragment.newInstance(jobID));
        if (showEquipment)
            fragments.add(JobEquipmentListFragment.newInstance(jobID));
        fragments.add(CompletedFormListFragment.newInstance(jobID));
        // the next two lines - add custom details
        if (hasCustomDetails(DisplaySection.CustomDetails, jobTypeID, CustomFieldEntityType.Job))
            fragments.add(CustomDetails.Companion.newInstance(4, true, null, DisplaySection.CustomDetails, jobID, jobTypeID, CustomFieldEntityType.Job));
        // the Map fragment goes first unless it is hidden
        if (!hideMap)
            fragments.add(0, MapFragment.newInstance(entityID));
    }

    /**
     * The stage set has no map at all, so it takes no hideMap flag; the stage list leads.
     */
    private void setFragmentsForJobStage(String entityID, String jobID, String jobTypeID, boolean showExpenses, boolean showPurchases, boolean showEquipment) {
        fragments.add(StageListFragment.Companion.newInstance(jobID, EntityType.JOB));
        if (showExpenses)
            fragments.add(ExpensesListFragment.Companion.newInstance(jobID));
        fragments.add(SummaryFragment.newInstance(jobID, entityID));
        fragments.add(AttachmentFragment.newInstance(jobID, EntityType.JOB.ordinal()));
        if (showPurchases)
            fragments.add(JobPurchasesFragment.newInstance(jobID));
        if (showEquipment)
            fragments.add(JobEquipmentListFragment.newInstance(jobID));
        fragments.add(CompletedFormListFragment.newInstance(jobID));
        if (hasCustomDetails(DisplaySection.CustomDetails, jobTypeID, CustomFieldEntityType.Job))
            fragments.add(CustomDetails.Companion.newInstance(4, true, null, DisplaySection.CustomDetails, jobID, jobTypeID, CustomFieldEntityType.Job));

    }

    private void setFragmentsForChildJobStage(String entityID, String jobID, boolean showSupplies) {
        if (showSupplies)
            fragments.add(EntitySuppliesFragment.newInstance(jobID, EntityType.JOB.ordinal(), false));
        fragments.add(LabourFragment.newInstance(jobID, EntityType.JOB, false));
        fragments.add(SummaryFragment.newInstance(jobID, entityID));
    }

    /**
     * Returns an empty string when the booking is not found or its job id is blank, and the
     * booking's job id otherwise.
     */
    private String getJobID(String bookingID) {
        IAscBooking booking = AscoraApp.getBookingApi().getBooking(bookingID);
        if (booking == null || AscUtils.isBlank(booking.getJobId())) {
            return "";
        }
        return booking.getJobId();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Reads the list directly, so unlike getItem an out-of-range position throws here.
        return fragments.get(position).getTabFragmentName();
    }

    @Override
    public AscDetailFragment getItem(int position) {
        // Any exception from the lookup, such as an index past the end, returns a fresh blank
        // fragment with an empty tab name. A new instance is made on each such call.
        try {
            return fragments.get(position);
        } catch (Exception e) {
            return new AscDetailFragment() {
                @Override
                public Object getScrollElement() {
                    return null;
                }

                @Override
                public String getTabFragmentName() {
                    return "";
                }

                @Override
                public void updateView() {
                }
            };
        }
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    //region Custom Details

    public boolean hasCustomDetails(DisplaySection displaySection, String referenceId, CustomFieldEntityType... entityTypes) {

        // In every call here the reference id is the job type id. True only for a non-null,
        // non-empty result.
        List<CustomField> customFields = AscoraApp.getCustomFieldApi().getCustomFields(displaySection, entityTypes, referenceId);

        return null != customFields && customFields.size() != 0;
    }
    //endregion
}
