/*
 * Presents a Bundle of strings, keyed by WRAPPER labels, as an AscLabourItemCalc, so stored labour
 * entries and callout fees can share the adapter with fetched labour items. Text getters return ""
 * when a key is missing, dates fall back to the current time, both flags report false and the
 * setters do nothing.
 */
package com.selbeto.ascora.customforms.formLaboursCell

import android.os.Bundle

import com.selbeto.ascora.ascobjects.AscLabourItemCalc
import com.selbeto.ascora.components.AscDecimal
import com.selbeto.ascora.utils.AscUtils

import java.math.BigDecimal
import java.util.Date

@Suppress("unused")
class LabourItemWrapper(val bundle: Bundle) : AscLabourItemCalc() {

    override fun getIsChargeable(): Boolean {
        return false
    }

    /**
     * Parses the stored string with the completed-form date format; a missing or unreadable value
     * yields the current time, so repeated calls can return different dates.
     */
    override fun getCreatedOn(): Date {
        return try {
            AscUtils.COMPLETED_FORM_DATE_FORMAT.parse(bundle.getString(WRAPPER.CreatedOn.label))
                ?: Date()
        } catch (e: Exception) {
            Date()
        }
    }

    override fun getStartDate(): Date {
        return try {
            AscUtils.COMPLETED_FORM_DATE_FORMAT.parse(bundle.getString(WRAPPER.StartDate.label))
                ?: Date()
        } catch (e: Exception) {
            Date()
        }
    }

    /**
     * Returns a new current-time date on every call.
     */
    override fun getEndDate(): Date = Date()

    override fun getID(): String? = ""

    // Wrapped values are read-only, setters are ignored
    override fun setEndDate(newDate: Date) {

    }

    override fun getIsTaxable(): Boolean {
        return false
    }

    override fun getRoleName(): String? = bundle.getString(WRAPPER.RoleName.label) ?: ""

    override fun setDescription(description: String?) {
    }

    override fun getDescription(): String? = bundle.getString(WRAPPER.Description.label) ?: ""

    override fun getUserSurname(): String? = bundle.getString(WRAPPER.UserSurname.label) ?: ""

    override fun getNumberOfHours(): String? = bundle.getString(WRAPPER.NumberOfHours.label) ?: ""

    override fun getLabourID(): String? = ""

    override fun getHourlyEstimatedCost(): String? = ""

    override fun getUserName(): String? = bundle.getString(WRAPPER.UserName.label) ?: ""


    /**
     * The only getter here returning a number rather than text; the stored string is handed to
     * AscDecimal unchanged.
     */
    override fun getHourlyRateIncTax(): BigDecimal =
        AscDecimal(bundle.getString(WRAPPER.HourlyRateIncTax.label))

    override fun getHourlyRateExTax() = bundle.getString(WRAPPER.HourlyRateExTax.label) ?: ""

    override fun setTotalAmountExTax(totalAmountExTax: String?) {
    }

    override fun setTotalTax(totalTax: String?) {
    }

    /**
     * Each label is the key both in the Bundle and in the JSON the view model writes and reads
     * back, so renaming one stops earlier saved answers from loading that field.
     */
    enum class WRAPPER(val label: String) {
        UserName("firstName"),
        UserSurname("lastName"),
        RoleName("roleName"),
        Description("description"),
        StartDate("startDate"),
        CreatedOn("createdOn"),
        NumberOfHours("hours"),
        HourlyRateExTax("hourlyRateExTax"),
        HourlyRateIncTax("hourlyRateIncTax");
    }

}
