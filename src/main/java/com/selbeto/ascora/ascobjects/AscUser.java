/*
 * Answers permission and visibility questions for a user from two bit-flag words and a
 * timesheet-only flag supplied by subclasses. Most checks test one PermissionAccess entry against
 * either the Integer from getPermissionBitFlag or the Long from getPermissionBitFlag2. Many first
 * deny timesheet-only users, and some also deny when a feature is hidden through
 * HiddenTranslations, so a hidden feature is refused even with its permission bit set. The canSee
 * methods depend only on those hidden translations and ignore the flags.
 */
package com.selbeto.ascora.ascobjects;

import com.selbeto.ascora.db_helpers.PermissionAccess;
import com.selbeto.ascora.utils.HiddenTranslations;
import com.selbeto.ascora.utils.Translation;

public abstract class AscUser {
    public abstract Boolean getTimesheetOnly();
    public abstract Integer getPermissionBitFlag();

    public abstract Long getPermissionBitFlag2();

    /**
     * No timesheet-only gate here, so the flag bit alone decides.
     */
    public boolean allowToViewJobHistory() {
        return PermissionAccess.VIEW_JOB_HISTORY.hasPermission(getPermissionBitFlag());
    }

    public boolean allowToChangeSupplyPrice() {
        // A null timesheet flag is treated as not timesheet-only, so the permission bit decides;
        // only an explicit true denies.
        if (getTimesheetOnly() != null && getTimesheetOnly()) {
            return false;
        }
        return PermissionAccess.CAN_CHANGE_SUPPLY_PRICE.hasPermission(getPermissionBitFlag());
    }

    public boolean allowToUpdatePricingMethod() {
        if (getTimesheetOnly() != null && getTimesheetOnly()) {
            return false;
        }
        return PermissionAccess.UPDATE_PRICING_METHOD.hasPermission(getPermissionBitFlag());
    }

    public boolean allowToViewPricing() {
        if (getTimesheetOnly() != null && getTimesheetOnly()) {
            return false;
        }
        return PermissionAccess.CAN_VIEW_PRICING.hasPermission(getPermissionBitFlag());
    }

    public boolean allowToViewPriceOnPriceList() {
        if (getTimesheetOnly() != null && getTimesheetOnly()) {
            return false;
        }
        return PermissionAccess.CAN_VIEW_PRICE_ON_PRICE_LIST.hasPermission(getPermissionBitFlag());
    }

    /**
     * Checks run in order: timesheet-only denies, then a hidden Invoices feature denies, and only
     * then is pricing permission consulted; there is no separate invoice bit.
     */
    public boolean canCreateInvoices() {
        if (getTimesheetOnly() != null && getTimesheetOnly()) {
            return false;
        }

        if (HiddenTranslations.Companion.isHiddenByTranslation(Translation.Invoices)) {
            return false;
        }

        // Delegates to allowToViewPricing, so a user who can view pricing can create invoices
        // whenever invoices are visible.
        return allowToViewPricing();
    }

    public boolean canViewConfidentialAttachments() {
        if (getTimesheetOnly() != null && getTimesheetOnly()) {
            return false;
        }
        return PermissionAccess.CAN_VIEW_CONFIDENTIAL_ATTACHMENTS.hasPermission(getPermissionBitFlag());
    }

    public boolean canCreateCustomers() {
        if (getTimesheetOnly() != null && getTimesheetOnly()) {
            return false;
        }
        return PermissionAccess.CREATE_CUSTOMER.hasPermission(getPermissionBitFlag());
    }

    /**
     * Returns true only for an explicit false timesheet flag; a null flag denies, unlike most
     * checks above, and no permission bit is read.
     */
    public boolean canCreateSuppliers() {
        return getTimesheetOnly() != null && !getTimesheetOnly();
    }

    /**
     * Hiding Supplies denies creation even when the CREATE_SUPPLIES bit is set.
     */
    public boolean canCreateSupplys() {
        if (getTimesheetOnly() != null && getTimesheetOnly()) {
            return false;
        }
        if (HiddenTranslations.Companion.isHiddenByTranslation(Translation.Supplies)) {
            return false;
        }
        return PermissionAccess.CREATE_SUPPLIES.hasPermission(getPermissionBitFlag());
    }

    public boolean canUpdateBookings() {
        if (getTimesheetOnly() != null && getTimesheetOnly()) {
            return false;
        }
        return PermissionAccess.UPDATE_BOOKING.hasPermission(getPermissionBitFlag());
    }

    public boolean canViewBillingCustomer() {
        if (getTimesheetOnly() != null && getTimesheetOnly()) {
            return false;
        }
        return PermissionAccess.CAN_VIEW_BILLING_CUSTOMER.hasPermission(getPermissionBitFlag());
    }

    public boolean allowToDeleteCheckIn() {
        if (getTimesheetOnly() != null && getTimesheetOnly()) {
            return false;
        }
        return PermissionAccess.CAN_DELETE_CHECK_IN.hasPermission(getPermissionBitFlag());
    }

    public boolean allowToAdjustZeroCharges() {
        if (getTimesheetOnly() != null && getTimesheetOnly()) {
            return false;
        }
        return PermissionAccess.CAN_ADJUST_ZERO_CHARGES.hasPermission(getPermissionBitFlag());
    }

    public boolean allowToAdjustLabourItems() {
        if (getTimesheetOnly() != null && getTimesheetOnly()) {
            return false;
        }
        return PermissionAccess.CAN_ADJUST_LABOUR_ITEMS.hasPermission(getPermissionBitFlag());
    }

    public boolean allowToAdjustLabourItemsChargeable() {
        if (getTimesheetOnly() != null && getTimesheetOnly()) {
            return false;
        }
        return PermissionAccess.CAN_ADJUST_LABOUR_ITEMS_CHARGEABLE.hasPermission(getPermissionBitFlag());
    }


    public boolean canEditHourlyRateAssociatedWithLabour() {
        if (getTimesheetOnly() != null && getTimesheetOnly()) {
            return false;
        }
        // This check reads the Long second flag word; a null timesheet flag still lets the bit
        // decide.
        return PermissionAccess.CAN_EDIT_LABOUR_RATE.hasPermission(getPermissionBitFlag2());
    }

    public boolean canCreateJobs() {
        if (getTimesheetOnly() != null && getTimesheetOnly()) {
            return false;
        }
        return PermissionAccess.CREATE_JOB.hasPermission(getPermissionBitFlag());
    }

    public boolean canCreateQuotations() {
        if (getTimesheetOnly() != null && getTimesheetOnly()) {
            return false;
        }
        if (HiddenTranslations.Companion.isHiddenByTranslation(Translation.Quotes)) {
            return false;
        }
        return PermissionAccess.CREATE_QUOTE.hasPermission(getPermissionBitFlag());
    }

    /**
     * This and the next three checks, plus allowToViewCustomerList and canCreateManualTimeEntries,
     * skip the timesheet gate and use the flag bit alone.
     */
    public boolean allowToViewOtherSchedule() {
        return PermissionAccess.CAN_VIEW_OTHERS_SCHEDULE.hasPermission(getPermissionBitFlag());
    }

    public boolean allowToAccessTeamCheckIn() {
        return PermissionAccess.CAN_ACCESS_TEAM_CHECK_IN.hasPermission(getPermissionBitFlag());
    }

    public boolean allowToViewUnscheduledJobs() {
        return PermissionAccess.CAN_VIEW_UNSCHEDULED_JOBS.hasPermission(getPermissionBitFlag());
    }

    public boolean allowToViewMyUnscheduledJobs() {
        return PermissionAccess.CAN_VIEW_MY_UNSCHEDULED_JOBS.hasPermission(getPermissionBitFlag());
    }

    public boolean allowToViewOthersTimesheets() {
        // Here the gate is reversed: the bit is consulted only when the timesheet flag is
        // explicitly false, so a null flag denies just as true does.
        if (getTimesheetOnly() != null && !getTimesheetOnly()) {
            return PermissionAccess.CAN_VIEW_OTHERS_TIMESHEETS.hasPermission(getPermissionBitFlag());
        }
        return false;
    }

    public boolean allowToViewCustomerList() {
        return PermissionAccess.CAN_ACCESS_CUSTOMER_LIST.hasPermission(getPermissionBitFlag());
    }

    public boolean allowToSendEmails() {
        if (getTimesheetOnly() != null && !getTimesheetOnly()) {
            return PermissionAccess.CAN_SEND_EMAILS.hasPermission(getPermissionBitFlag());
        }
        return false;
    }

    public boolean canCreateManualTimeEntries() {
        return PermissionAccess.CAN_CREATE_MANUAL_TIME_ENTRY.hasPermission(getPermissionBitFlag());
    }

    /**
     * Every flag check from here on reads the Long second word rather than the Integer first word.
     */
    public boolean canEditJobDescription() {
        return PermissionAccess.CAN_EDIT_JOB_DESCRIPTION.hasPermission(getPermissionBitFlag2());
    }

    public boolean canEditSecondaryStatus() {
        return PermissionAccess.CAN_EDIT_SECONDARY_STATUS.hasPermission(getPermissionBitFlag2());
    }

    public boolean canModifyChecklists() {
        return PermissionAccess.CAN_MODIFY_CHECK_LISTS.hasPermission(getPermissionBitFlag2());
    }


    public boolean canViewAllUsersSchedules() {
        return PermissionAccess.CAN_VIEW_ALL_USERS_SCHEDULES.hasPermission(getPermissionBitFlag2());
    }

    public boolean canViewSuppliers() {
        return PermissionAccess.CAN_VIEW_SUPPLIERS.hasPermission(getPermissionBitFlag2());
    }

    public boolean canViewAllPurchaseOrders() {
        return PermissionAccess.CAN_VIEW_ALL_PURCHASE_ORDERS.hasPermission(getPermissionBitFlag2());
    }

    /**
     * Editing purchase orders, attachments, job labour and job supplies all require an explicit
     * false timesheet flag; null denies.
     */
    public boolean canEditPurchaseOrders() {
        if (getTimesheetOnly() != null && !getTimesheetOnly()) {
            return PermissionAccess.CAN_EDIT_PURCHASE_ORDERS.hasPermission(getPermissionBitFlag2());
        }
        return false;
    }

    public boolean canAdjustAttachments() {
        if (getTimesheetOnly() != null && !getTimesheetOnly()) {
            return PermissionAccess.CAN_ADJUST_ATTACHMENTS.hasPermission(getPermissionBitFlag2());
        }
        return false;
    }

    public boolean canEditJobLabour() {
        if (getTimesheetOnly() != null && !getTimesheetOnly()) {
            return PermissionAccess.CAN_EDIT_JOB_LABOUR.hasPermission(getPermissionBitFlag2());
        }
        return false;
    }

    public boolean canEditJobSupplies() {
        if (getTimesheetOnly() != null && !getTimesheetOnly()) {
            // Inside the timesheet gate, a hidden Supplies feature denies before the bit is read.
            if (HiddenTranslations.Companion.isHiddenByTranslation(Translation.Supplies)) {
                return false;
            }
            return PermissionAccess.CAN_EDIT_JOB_SUPPLIES.hasPermission(getPermissionBitFlag2());
        }

        return false;
    }

    public boolean canUnlockClosedJobs() {
        return PermissionAccess.CAN_UNLOCK_CLOSED_JOBS.hasPermission(getPermissionBitFlag2());
    }

    /**
     * The canSee checks take nothing from this user's fields, so any two users get the same answer
     * for the same hidden-translation state.
     */
    public boolean canSeeInvoices() {
        return !HiddenTranslations.Companion.isHiddenByTranslation(Translation.Invoices);
    }

    public boolean canSeeLabours() {
        return !HiddenTranslations.Companion.isHiddenByTranslation(Translation.Labour);
    }

    public boolean canSeeCountry() {
        return !HiddenTranslations.Companion.isHiddenByTranslation(Translation.Country);
    }

    public boolean canSeeBusinessNumber() {
        return !HiddenTranslations.Companion.isHiddenByTranslation(Translation.BusinessNumber);
    }

    public boolean canSeeCustomerNumber() {
        return !HiddenTranslations.Companion.isHiddenByTranslation(Translation.CustomerNumber);
    }

    public boolean canSeeSecondContactName() {
        return !HiddenTranslations.Companion.isHiddenByTranslation(Translation.SecondContactName);
    }

    public boolean canSeeSecondPhoneNumber() {
        return !HiddenTranslations.Companion.isHiddenByTranslation(Translation.SecondPhoneNumber);
    }

    public boolean canSeeSecondMobileNumber() {
        return !HiddenTranslations.Companion.isHiddenByTranslation(Translation.SecondMobileNumber);
    }

    public boolean canSeeSecondEmailAddress() {
        return !HiddenTranslations.Companion.isHiddenByTranslation(Translation.SecondEmailAddress);
    }

    public boolean canSeeEquipment() {
        return !HiddenTranslations.Companion.isHiddenByTranslation(Translation.Equipment);
    }

    public boolean canSeeSupplies() {
        return !HiddenTranslations.Companion.isHiddenByTranslation(Translation.Supplies);
    }

    public boolean canSeeSubCategory() {
        return !HiddenTranslations.Companion.isHiddenByTranslation(Translation.SubCategory);
    }

    public boolean canSeeCategoryTwo() {
        return !HiddenTranslations.Companion.isHiddenByTranslation(Translation.CategoryTwo);
    }

    public boolean canSeeSubCategoryTwo() {
        return !HiddenTranslations.Companion.isHiddenByTranslation(Translation.SubCategoryTwo);
    }

    public boolean canSeeQuotes() {
        return !HiddenTranslations.Companion.isHiddenByTranslation(Translation.Quotes);
    }

    /**
     * Returns true when the DoNotRequireApprovalForTasks translation is not hidden; no permission
     * bit is involved.
     */
    public boolean doesNotRequireApprovalForTasks() {
        return !HiddenTranslations.Companion.isHiddenByTranslation(Translation.DoNotRequireApprovalForTasks);
    }


    /**
     * Invoice deletion and all-jobs invoice visibility are bit checks only; unlike
     * canCreateInvoices, they check neither whether Invoices is hidden nor whether the user is
     * timesheet-only.
     */
    public boolean canDeleteInvoices() {
        return PermissionAccess.CAN_DELETE_INVOICES.hasPermission(getPermissionBitFlag2());
    }

    public boolean canSeeInvoicesForAllJobs() {
        return PermissionAccess.CAN_SEE_INVOICES_ON_ALL_JOBS.hasPermission(getPermissionBitFlag2());
    }

    public boolean canSendSMS() { return PermissionAccess.CAN_SEND_SMS.hasPermission(getPermissionBitFlag2());}

    public boolean canViewJobsAreas() {
        return PermissionAccess.CAN_VIEW_JOBS.hasPermission(getPermissionBitFlag2());
    }

}
