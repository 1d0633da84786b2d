package com.selbeto.ascora.customforms.formSuppliesCell

import com.selbeto.ascora.LogAsc
import com.selbeto.ascora.ascobjects.AscSupplyItemCalc
import com.selbeto.ascora.utils.AscCalc
import java.math.BigDecimal

/**
 * Sums the quantity strings. An entry that fails to parse, such as an empty string, is logged and
 * skipped. For example, "1.5" and "2.50" give "4".
 */
internal fun List<AscSupplyItemCalc>.getTotalQuantity() : String
{
    var quantity = BigDecimal.ZERO

    for(supply in this)
    {
        try
        {
            quantity = quantity.add(BigDecimal(supply.quantity))

        }
        catch(e: Exception)
        {
            LogAsc.d(e.message)

        }
    }

    return quantity.stripTrailingZeros().toPlainString()
}

internal fun List<AscSupplyItemCalc>.getTotalAmountIncTax() : String
{
    var totalEx = BigDecimal.ZERO

    for(supply in this)
    {
        try
        {
            // A null totalExTax throws, and that supply is left out of the sum.
            totalEx = totalEx.add(supply.totalExTax)

        }
        catch(e: Exception)
        {
            LogAsc.d(e.message)

        }
    }
    // Tax is applied once to the summed ex-tax total rather than per supply.
    return AscCalc.getCountTotalTax(totalEx.toPlainString(),true).stripTrailingZeros().toPlainString()
}

internal fun List<AscSupplyItemCalc>.getTotalAmountExTax() : String
{
    var totalEx = BigDecimal.ZERO

    for(supply in this)
    {
        try
        {
            totalEx = totalEx.add(supply.totalExTax)

        }
        catch(e: Exception)
        {
            LogAsc.d(e.message)

        }
    }
    return totalEx.stripTrailingZeros().toPlainString()
}
