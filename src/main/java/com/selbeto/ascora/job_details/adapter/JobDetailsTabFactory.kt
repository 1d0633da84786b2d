/*
 * Builds the tab fragments and the matching tab titles for a job's details screen. Which tabs
 * appear depends on the details method type, the current user's permissions, whether custom detail
 * fields exist for the job's type, and whether the device is a tablet. The constructor reads all
 * of these once into private flags, so both public methods work from the same snapshot.
 * getFragmentsForMethodType and getTabTitleForMethodType walk the same branches in the same order,
 * so the fragment at index i lines up with the title at index i. Each method hands every tab to a
 * per-tab lookup: one builds the fragment, the other resolves the title.
 */
package com.selbeto.ascora.job_details.adapter

import androidx.fragment.app.Fragment

import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.R
import com.selbeto.ascora.ascobjects.IAscBooking
import com.selbeto.ascora.ascobjects.customField.CustomFieldEntityType
import com.selbeto.ascora.ascobjects.customField.DisplaySection
import com.selbeto.ascora.customFields.CustomDetails
import com.selbeto.ascora.customforms.CompletedFormListFragment
import com.selbeto.ascora.db_helpers.EntityType
import com.selbeto.ascora.expenses.expensesListFragment.ExpensesListFragment
import com.selbeto.ascora.job_details.JobDetailsMethodType
import com.selbeto.ascora.jobs.MapFragment
import com.selbeto.ascora.jobs.attachment.AttachmentFragment
import com.selbeto.ascora.jobs.details.DetailsFragment
import com.selbeto.ascora.jobs.details.sectionsFragment.JobSectionsFragment
import com.selbeto.ascora.jobs.details.stages.StageListFragment
import com.selbeto.ascora.jobs.equipment.JobEquipmentListFragment
import com.selbeto.ascora.jobs.purchaseorders.JobPurchasesFragment
import com.selbeto.ascora.jobs.summary.SummaryFragment
import com.selbeto.ascora.jobs.supplies.EntitySuppliesFragment
import com.selbeto.ascora.labour.views.LabourFragment
import com.selbeto.ascora.utils.AscUtils
import com.db.entities.Job
import com.db.entities.User

/**
 * booking provides booking.id for the details, summary and map tabs, and job provides id, jobId
 * and jobTypeID for the rest; callback is passed only to the details fragment.
 */
class JobDetailsTabFactory(
    private val booking: IAscBooking,
    private val job: Job,
    private val callback: DetailsFragment.Callback
) {
    /**
     * When no current user is available, the let block is skipped and every permission flag below
     * keeps its false default.
     */
    private var currentUser: User? = null
    /**
     * Needs purchase-order edit or view-all rights and also supplies access; a user who can view
     * all purchase orders but cannot see supplies gets false.
     */
    private var allowToSeePurchaseOrders: Boolean = false
    private var allowToSeeSupplies: Boolean = false
    private var allowToSeeEquipment: Boolean = false
    /**
     * True only when the user is not timesheet-only, the booking carries a jobId, and job.jobId is
     * not blank according to AscUtils.isBlank.
     */
    private var canSeeExpenses: Boolean = false
    private var showCustomDetails: Boolean = false
    /**
     * In the DEFAULT and SECTION layouts a tablet gets a trailing MAP tab; the STAGE layout never
     * adds one.
     */
    private var isTablet: Boolean = false

    init {
        // Permissions are read only here, so later changes to the user take effect only in a newly
        // built factory.
        currentUser = AscoraApp.getUserApi().currentUser
        currentUser?.let { user ->
            allowToSeePurchaseOrders = (user.canEditPurchaseOrders() || user.canViewAllPurchaseOrders()) && user.canSeeSupplies()
            allowToSeeSupplies = user.canSeeSupplies()
            allowToSeeEquipment = user.canSeeEquipment()
            canSeeExpenses = !user.isTimeSheetOnly && booking.jobId != null && !AscUtils.isBlank(job.jobId)
        }

        // The field shares its name with the private function below; this runs the custom-field
        // query once, at construction, and caches the answer.
        showCustomDetails = showCustomDetails()

        isTablet = AscUtils.isTablet()
    }

    /**
     * Builds new Fragment instances on every call. For DEFAULT on a phone with every flag false
     * the list is DETAILS, LABOUR, SUMMARY, ATTACHMENT and CUSTOM_FORM, so 5 tabs; with every flag
     * true on a tablet it grows to 11.
     */
    fun getFragmentsForMethodType(detailsMethodType: JobDetailsMethodType): List<Fragment> {
        val list = arrayListOf<Fragment>()

        when (detailsMethodType) {
            JobDetailsMethodType.DEFAULT -> {
                list.add(getJobDetailTabFragment(JobDetailsTab.DETAILS))
                if (allowToSeeSupplies) {
                    list.add(getJobDetailTabFragment(JobDetailsTab.SUPPLIES))
                }
                if (canSeeExpenses) {
                    list.add(getJobDetailTabFragment(JobDetailsTab.EXPENSES))
                }
                list.add(getJobDetailTabFragment(JobDetailsTab.LABOUR))
                list.add(getJobDetailTabFragment(JobDetailsTab.SUMMARY))
                list.add(getJobDetailTabFragment(JobDetailsTab.ATTACHMENT))
                if (allowToSeePurchaseOrders) {
                    list.add(getJobDetailTabFragment(JobDetailsTab.PURCHASES))
                }
                if (allowToSeeEquipment) {
                    list.add(getJobDetailTabFragment(JobDetailsTab.EQUIPMENT))
                }
                list.add(getJobDetailTabFragment(JobDetailsTab.CUSTOM_FORM))
                if (showCustomDetails) {
                    list.add(getJobDetailTabFragment(JobDetailsTab.CUSTOM_DETAILS))
                }
                if (isTablet) {
                    list.add(getJobDetailTabFragment(JobDetailsTab.MAP))
                }
            }
            // The STAGE layout swaps the supplies and labour tabs for a STAGE tab and never shows
            // MAP.
            JobDetailsMethodType.STAGE -> {
                list.add(getJobDetailTabFragment(JobDetailsTab.DETAILS))
                list.add(getJobDetailTabFragment(JobDetailsTab.STAGE))
                if (canSeeExpenses) {
                    list.add(getJobDetailTabFragment(JobDetailsTab.EXPENSES))
                }
                list.add(getJobDetailTabFragment(JobDetailsTab.SUMMARY))
                list.add(getJobDetailTabFragment(JobDetailsTab.ATTACHMENT))
                if (allowToSeePurchaseOrders) {
                    list.add(getJobDetailTabFragment(JobDetailsTab.PURCHASES))
                }
                if (allowToSeeEquipment) {
                    list.add(getJobDetailTabFragment(JobDetailsTab.EQUIPMENT))
                }
                list.add(getJobDetailTabFragment(JobDetailsTab.CUSTOM_FORM))
                if (showCustomDetails) {
                    list.add(getJobDetailTabFragment(JobDetailsTab.CUSTOM_DETAILS))
                }
            }
            // The SECTION layout matches STAGE except that it uses a SECTION tab and adds MAP on
            // tablets.
            JobDetailsMethodType.SECTION -> {
                list.add(getJobDetailTabFragment(JobDetailsTab.DETAILS))
                list.add(getJobDetailTabFragment(JobDetailsTab.SECTION))
                if (canSeeExpenses) {
                    list.add(getJobDetailTabFragment(JobDetailsTab.EXPENSES))
                }
                list.add(getJobDetailTabFragment(JobDetailsTab.SUMMARY))
                list.add(getJobDetailTabFragment(JobDetailsTab.ATTACHMENT))
                if (allowToSeePurchaseOrders) {
                    list.add(getJobDetailTabFragment(JobDetailsTab.PURCHASES))
                }
                if (allowToSeeEquipment) {
                    list.add(getJobDetailTabFragment(JobDetailsTab.EQUIPMENT))
                }
                list.add(getJobDetailTabFragment(JobDetailsTab.CUSTOM_FORM))
                if (showCustomDetails) {
                    list.add(getJobDetailTabFragment(JobDetailsTab.CUSTOM_DETAILS))
                }
                if (isTablet) {
                    list.add(getJobDetailTabFragment(JobDetailsTab.MAP))
                }
            }
            // The CHILD_STAGE layout has no details tab; it holds at most supplies, labour and
            // summary, so a user without supplies access sees 2 tabs.
            JobDetailsMethodType.CHILD_STAGE -> {
                if (allowToSeeSupplies) {
                    list.add(getJobDetailTabFragment(JobDetailsTab.SUPPLIES))
                }
                list.add(getJobDetailTabFragment(JobDetailsTab.LABOUR))
                list.add(getJobDetailTabFragment(JobDetailsTab.SUMMARY))
            }
            else -> {
            }
        }

        // Any method type not matched above falls to the empty else branch and returns an empty
        // list.
        return list
    }

    /**
     * This method must mirror getFragmentsForMethodType branch for branch and condition for
     * condition. If a tab is added, removed or reordered in one but not the other, every later
     * title shifts against its fragment.
     */
    fun getTabTitleForMethodType(detailsMethodType: JobDetailsMethodType): List<String> {
        val list = arrayListOf<String>()

        when (detailsMethodType) {
            JobDetailsMethodType.DEFAULT -> {
                list.add(getJobDetailTabTitle(JobDetailsTab.DETAILS))
                if (allowToSeeSupplies) {
                    list.add(getJobDetailTabTitle(JobDetailsTab.SUPPLIES))
                }
                if (canSeeExpenses) {
                    list.add(getJobDetailTabTitle(JobDetailsTab.EXPENSES))
                }
                list.add(getJobDetailTabTitle(JobDetailsTab.LABOUR))
                list.add(getJobDetailTabTitle(JobDetailsTab.SUMMARY))
                list.add(getJobDetailTabTitle(JobDetailsTab.ATTACHMENT))
                if (allowToSeePurchaseOrders) {
                    list.add(getJobDetailTabTitle(JobDetailsTab.PURCHASES))
                }
                if (allowToSeeEquipment) {
                    list.add(getJobDetailTabTitle(JobDetailsTab.EQUIPMENT))
                }
                list.add(getJobDetailTabTitle(JobDetailsTab.CUSTOM_FORM))
                if (showCustomDetails) {
                    list.add(getJobDetailTabTitle(JobDetailsTab.CUSTOM_DETAILS))
                }
                if (isTablet) {
                    list.add(getJobDetailTabTitle(JobDetailsTab.MAP))
                }
            }
            JobDetailsMethodType.STAGE -> {
                list.add(getJobDetailTabTitle(JobDetailsTab.DETAILS))
                list.add(getJobDetailTabTitle(JobDetailsTab.STAGE))
                if (canSeeExpenses) {
                    list.add(getJobDetailTabTitle(JobDetailsTab.EXPENSES))
                }
                list.add(getJobDetailTabTitle(JobDetailsTab.SUMMARY))
                list.add(getJobDetailTabTitle(JobDetailsTab.ATTACHMENT))
                if (allowToSeePurchaseOrders) {
                    list.add(getJobDetailTabTitle(JobDetailsTab.PURCHASES))
                }
                if (allowToSeeEquipment) {
                    list.add(getJobDetailTabTitle(JobDetailsTab.EQUIPMENT))
                }
                list.add(getJobDetailTabTitle(JobDetailsTab.CUSTOM_FORM))
                if (showCustomDetails) {
                    list.add(getJobDetailTabTitle(JobDetailsTab.CUSTOM_DETAILS))
                }
            }
            JobDetailsMethodType.SECTION -> {
                list.add(getJobDetailTabTitle(JobDetailsTab.DETAILS))
                list.add(getJobDetailTabTitle(JobDetailsTab.SECTION))
                if (canSeeExpenses) {
                    list.add(getJobDetailTabTitle(JobDetailsTab.EXPENSES))
                }
                list.add(getJobDetailTabTitle(JobDetailsTab.SUMMARY))
                list.add(getJobDetailTabTitle(JobDetailsTab.ATTACHMENT))
                if (allowToSeePurchaseOrders) {
                    list.add(getJobDetailTabTitle(JobDetailsTab.PURCHASES))
                }
                if (allowToSeeEquipment) {
                    list.add(getJobDetailTabTitle(JobDetailsTab.EQUIPMENT))
                }
                list.add(getJobDetailTabTitle(JobDetailsTab.CUSTOM_FORM))
                if (showCustomDetails) {
                    list.add(getJobDetailTabTitle(JobDetailsTab.CUSTOM_DETAILS))
                }
                if (isTablet) {
                    list.add(getJobDetailTabTitle(JobDetailsTab.MAP))
                }
            }
            JobDetailsMethodType.CHILD_STAGE -> {
                if (allowToSeeSupplies) {
                    list.add(getJobDetailTabTitle(JobDetailsTab.SUPPLIES))
                }
                list.add(getJobDetailTabTitle(JobDetailsTab.LABOUR))
                list.add(getJobDetailTabTitle(JobDetailsTab.SUMMARY))
            }
            else -> {
            }
        }

        return list
    }

    /**
     * The when has no else, so a new JobDetailsTab value cannot compile until it gets a title.
     * Titles come from string resources, from the translation API's plural terms for supplies and
     * equipment, or from fixed literal strings.
     */
    private fun getJobDetailTabTitle(detailsTab: JobDetailsTab): String {
        return when(detailsTab) {
            JobDetailsTab.DETAILS -> AscoraApp.getAppContext().getString(R.string.details)
            JobDetailsTab.SECTION -> "Sections"
            JobDetailsTab.STAGE -> "Stages"
            JobDetailsTab.SUPPLIES -> AscoraApp.getTranslationApi().supplyPlural
            JobDetailsTab.EXPENSES -> "Expenses"
            JobDetailsTab.LABOUR -> AscoraApp.getAppContext().getString(R.string.labour)
            JobDetailsTab.SUMMARY -> AscoraApp.getAppContext().getString(R.string.summary)
            JobDetailsTab.ATTACHMENT -> AscoraApp.getAppContext().getString(R.string.attachments)
            JobDetailsTab.PURCHASES -> "Purchase Orders"
            JobDetailsTab.EQUIPMENT -> AscoraApp.getTranslationApi().equipmentPlural
            JobDetailsTab.CUSTOM_FORM -> AscoraApp.getAppContext().getString(R.string.custom_forms)
            JobDetailsTab.CUSTOM_DETAILS -> "Custom Details"
            JobDetailsTab.MAP -> AscoraApp.getAppContext().getString(R.string.map)
        }
    }

    /**
     * Exhaustive like the title lookup, and each call creates a fresh fragment. The STAGE and
     * EXPENSES cases force job.jobId with !!, which throws NullPointerException when it is null.
     * EXPENSES is added only when canSeeExpenses is true, which already tested job.jobId through
     * AscUtils.isBlank.
     */
    private fun getJobDetailTabFragment(detailsTab: JobDetailsTab): Fragment {
        return when(detailsTab) {
            JobDetailsTab.DETAILS -> DetailsFragment.newInstance(booking.id, callback)
            JobDetailsTab.SECTION -> JobSectionsFragment.newInstance(job.id)
            JobDetailsTab.STAGE -> StageListFragment.newInstance(job.jobId!!, EntityType.JOB)
            // EntityType.JOB is passed as its ordinal here and for attachments, so reordering the
            // EntityType constants changes the integer these fragments receive.
            JobDetailsTab.SUPPLIES -> EntitySuppliesFragment.newInstance(job.jobId, EntityType.JOB.ordinal, false)
            JobDetailsTab.EXPENSES -> ExpensesListFragment.newInstance(job.jobId!!)
            JobDetailsTab.LABOUR -> LabourFragment.newInstance(job.jobId, EntityType.JOB, false)
            JobDetailsTab.SUMMARY -> SummaryFragment.newInstance(job.jobId, booking.id)
            JobDetailsTab.ATTACHMENT -> AttachmentFragment.newInstance(job.jobId, EntityType.JOB.ordinal)
            JobDetailsTab.PURCHASES -> JobPurchasesFragment.newInstance(job.jobId)
            JobDetailsTab.EQUIPMENT -> JobEquipmentListFragment.newInstance(job.jobId)
            JobDetailsTab.CUSTOM_FORM -> CompletedFormListFragment.newInstance(job.jobId)
            // The DisplaySection.CustomDetails section, Job entity type and job.jobTypeID match
            // the query in showCustomDetails, so this tab appears only when that same query found
            // fields.
            JobDetailsTab.CUSTOM_DETAILS -> CustomDetails.newInstance(4,
                true,
                null,
                DisplaySection.CustomDetails,
                job.jobId,
                job.jobTypeID,
                CustomFieldEntityType.Job
            )
            JobDetailsTab.MAP -> MapFragment.newInstance(booking.id)
        }
    }

    /**
     * Asks the custom field API for Job fields in the CustomDetails section for this job's type.
     */
    private fun showCustomDetails(): Boolean {
        val jobTypeID = job.jobTypeID
        val customFields = AscoraApp.getCustomFieldApi().getCustomFields(
            DisplaySection.CustomDetails,
            arrayOf(CustomFieldEntityType.Job),
            jobTypeID
        )

        // A null result and an empty array both count as false, so the tab is hidden in either
        // case.
        return customFields != null && customFields.size != 0
    }
}
