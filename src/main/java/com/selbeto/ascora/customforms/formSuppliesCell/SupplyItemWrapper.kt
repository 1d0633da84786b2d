/*
 * Presents one supply row read back from a stored form answer as an AscSupplyItemCalc, so
 * FormSuppliesAdapter can show it like a loaded item. Each getter reads a string from the Bundle
 * under a WRAPPER label. These are the same keys FormSuppliesViewModel writes for each record in
 * the answer's supplies JSON. The setters ignore their input.
 */
package com.selbeto.ascora.customforms.formSuppliesCell

import android.os.Bundle
import com.selbeto.ascora.ascobjects.AscSupplyItemCalc
import com.selbeto.ascora.components.AscDecimal
import com.selbeto.ascora.utils.AscUtils
import java.math.BigDecimal
import java.util.Date

class SupplyItemWrapper(val bundle: Bundle) : AscSupplyItemCalc()
{


    // MARK: Public Values
    //
    // ==================================================================================
    override fun getPartNumber(): String = bundle.getString(WRAPPER.PartNumber.label)?:""

    override fun setPartNumber(partNumber: String?) {

    }

    override fun getTotalAmountExTax(): String = bundle.getString(WRAPPER.TotalAmountExTax.label)?:""

    override fun setTotalAmountExTax(totalAmountExTax: String?) {

    }

    /**
     * Converted through AscDecimal on every call, from a string that may be absent from the
     * bundle.
     */
    override fun getTotalIncTax(): BigDecimal = AscDecimal(bundle.getString(WRAPPER.TotalAmountIncTax.label))

    // MARK: Public functions
    //
    // ====================================================================================
    override fun getCreatedOn(): Date
    {
        return try
        {
            // A missing or unparseable createdOn falls back to the current time instead of
            // throwing.
            AscUtils.COMPLETED_FORM_DATE_FORMAT.parse(bundle.getString(WRAPPER.CreatedOn.label))!!
        }
        catch(e: Exception)
        {
            Date()
        }
    }

    override fun getCategoryName(): String = bundle.getString(WRAPPER.Category.label)?:""

    override fun getSupplyDescription(): String =
        bundle.getString(WRAPPER.Description.label)?:""

    override fun getQuantity(): String = bundle.getString(WRAPPER.Quantity.label)?:""

    /**
     * Delegates to getId, which always returns an empty string.
     */
    override fun getID(): String = getId()

    // Values the bundle does not carry are fixed defaults.
    override fun getDisplayOrder(): Int {
        return 1
    }

    override fun getIsTaxable(): Boolean {
        return false
    }

    override fun getMustBeOrdered(): Boolean {
        return false
    }

    override fun setTotalCost(totalCost: String?) {

    }

    override fun setTotalTax(totalTax: String?) {

    }

    override fun getCategoryID(): String {
        return ""
    }

    override fun getId(): String {
        return ""
    }

    override fun getMarkup(): String {
        return ""
    }

    override fun getSupplierID(): String {
        return ""
    }

    override fun getUnitCostExTax(): String {
        return ""
    }

    override fun getUnitSellPriceExTax(): String {
        return ""
    }

    override fun isOptional(): Boolean {
        return false
    }

    override fun isWriteIn(): Boolean {
        return false
    }

    override fun canBeOptional(): Boolean {
        return false
    }


    // MARK: enums
    //
    // ===================================================================================
    enum class WRAPPER(val label: String)
    {
        PartNumber("partNumber"),
        Description("description"),
        Category("category"),
        Quantity("quantity"),
        TotalAmountExTax("totalAmountExTax"),
        TotalAmountIncTax("totalAmountIncTax"),
        CreatedOn("createdOn"),
    }
}
