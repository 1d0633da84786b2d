package com.selbeto.ascora.db_helpers;

/**
 * One user permission: a bit in one of the user's two permission words. Each check is made
 * against the word the permission lives in; a missing (null) word grants nothing.
 */
public enum PermissionAccess {
    // Bits of the first (Integer) word, permissionBitFlag.
    VIEW_JOB_HISTORY(0),
    CAN_CHANGE_SUPPLY_PRICE(1),
    UPDATE_PRICING_METHOD(2),
    CAN_VIEW_PRICING(3),
    CAN_VIEW_PRICE_ON_PRICE_LIST(4),
    CAN_VIEW_CONFIDENTIAL_ATTACHMENTS(5),
    CREATE_CUSTOMER(6),
    CREATE_SUPPLIES(7),
    UPDATE_BOOKING(8),
    CAN_VIEW_BILLING_CUSTOMER(9),
    CAN_DELETE_CHECK_IN(10),
    CAN_ADJUST_ZERO_CHARGES(11),
    CAN_ADJUST_LABOUR_ITEMS(12),
    CAN_ADJUST_LABOUR_ITEMS_CHARGEABLE(13),
    CREATE_JOB(14),
    CREATE_QUOTE(15),
    CAN_VIEW_OTHERS_SCHEDULE(16),
    CAN_ACCESS_TEAM_CHECK_IN(17),
    CAN_VIEW_UNSCHEDULED_JOBS(18),
    CAN_VIEW_MY_UNSCHEDULED_JOBS(19),
    CAN_VIEW_OTHERS_TIMESHEETS(20),
    CAN_ACCESS_CUSTOMER_LIST(21),
    CAN_SEND_EMAILS(22),
    CAN_CREATE_MANUAL_TIME_ENTRY(23),
    // Bits of the second (Long) word, permissionBitFlag2.
    CAN_EDIT_LABOUR_RATE(0),
    CAN_EDIT_JOB_DESCRIPTION(1),
    CAN_EDIT_SECONDARY_STATUS(2),
    CAN_MODIFY_CHECK_LISTS(3),
    CAN_VIEW_ALL_USERS_SCHEDULES(4),
    CAN_VIEW_SUPPLIERS(5),
    CAN_VIEW_ALL_PURCHASE_ORDERS(6),
    CAN_EDIT_PURCHASE_ORDERS(7),
    CAN_ADJUST_ATTACHMENTS(8),
    CAN_EDIT_JOB_LABOUR(9),
    CAN_EDIT_JOB_SUPPLIES(10),
    CAN_UNLOCK_CLOSED_JOBS(11),
    CAN_DELETE_INVOICES(12),
    CAN_SEE_INVOICES_ON_ALL_JOBS(13),
    CAN_SEND_SMS(14),
    CAN_VIEW_JOBS(15);

    private final long flag;

    PermissionAccess(int bit) {
        this.flag = 1L << bit;
    }

    public boolean hasPermission(Integer bitFlag) {
        return bitFlag != null && (bitFlag & flag) != 0;
    }

    public boolean hasPermission(Long bitFlag) {
        return bitFlag != null && (bitFlag & flag) != 0;
    }
}
