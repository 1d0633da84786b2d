/*
 * Lists the sync stages in the order a full sync passes through them, each with a stored code, a
 * position and a label. plusOne steps to the next stage, and fromCode turns a stored code back
 * into a stage. Positions run from -1 for NONE up to 10 for COMPLETE, following declaration order.
 */
package com.selbeto.ascora.sync

import com.selbeto.ascora.AscoraApp

import java.util.HashMap

enum class LastSyncPosition(val code: String, val position: Int, val displayName: String)
{
    NONE(       "None",             -1, "None"),
    SUPPLIES(   "Supplies",         0,  "Supplies"),
    CUSTOMERS(  "Customers",        1,  "Customers"),
    BINARY_DATA("BinaryData",       2,  "Binary Data"),
    GENERAL_ADMIN("GeneralAdmin",   3,  "General Admin"),
    TEMPLATES(  "Templates",        4,  "Templates"),
    INVENTORY(  "Inventory",        5,  "Inventory"),
    KITS(       "Kits",             6,  "Kits"),
    JOBS(       "Jobs",             7,  "Jobs"),
    CUSTOM_FORMS("CustomForms",     8,  "Custom Forms"),
    /**
     * Lookups match codes, not enum names, so this entry is found by "SupplierInvoices".
     */
    SUPPLY_INVOICES("SupplierInvoices",   9,  "Supplier Invoices"),
    COMPLETE(   "Complete",         10, "Complete");

    companion object {
        /**
         * A null code means no stage was saved. The result is NONE if no sync time is recorded and
         * COMPLETE otherwise, and that choice is written back to settings.
         */
        fun fromCode(code: String?) =
            if (code == null) {
                if (AscoraApp.getConnectionApi().lastTimeSync() == null) {
                    AscoraApp.getSettingApi().setLastCompleteSyncPosition(NONE)
                    NONE
                }
                else {
                    AscoraApp.getSettingApi().setLastCompleteSyncPosition(COMPLETE)
                    COMPLETE
                }
            }
            else valueByCode(code)

        private fun valueByCode(lastSyncPosition: String): LastSyncPosition {
            // The map is rebuilt from the codes on every call. An unknown code finds no entry, and
            // the !! then throws a NullPointerException.
            val map = HashMap<String, LastSyncPosition>(values().size)
            for (position in values()) {
                map[position.code] = position
            }
            return map[lastSyncPosition]!!
        }
    }


    /**
     * COMPLETE maps to itself, so repeated calls stop there. For example, JOBS.plusOne() gives
     * CUSTOM_FORMS, and SUPPLY_INVOICES.plusOne() gives COMPLETE.
     */
    fun plusOne() =
            when (this) {
                NONE -> SUPPLIES
                SUPPLIES -> CUSTOMERS
                CUSTOMERS -> BINARY_DATA
                BINARY_DATA -> GENERAL_ADMIN
                GENERAL_ADMIN -> TEMPLATES
                TEMPLATES -> INVENTORY
                INVENTORY -> KITS
                KITS -> JOBS
                JOBS -> CUSTOM_FORMS
                CUSTOM_FORMS -> SUPPLY_INVOICES
                SUPPLY_INVOICES -> COMPLETE
                COMPLETE -> COMPLETE
            }
}
