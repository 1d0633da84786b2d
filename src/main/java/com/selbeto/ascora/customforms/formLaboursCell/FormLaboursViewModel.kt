package com.selbeto.ascora.customforms.formLaboursCell

import com.selbeto.ascora.LogAsc
import com.selbeto.ascora.ascobjects.AscLabourItemCalc
import com.selbeto.ascora.utils.AscCalc

import java.math.BigDecimal

/**
 * Null, blank or non-numeric hours throw inside the try and are logged and skipped, e.g. "1.5",
 * "", "2.50" -> "4".
 */
fun List<AscLabourItemCalc>.getTotalHours(): String {
    var count = BigDecimal.ZERO

    this.forEach {
        return@forEach try {
            count = count.add(BigDecimal(it.numberOfHours))
        } catch (e: Exception) {
            LogAsc.d(e.message)
        }
    }
    return count.stripTrailingZeros().toPlainString()
}

/**
 * Ex-tax amounts are summed first, with null amounts skipped, and the inc-tax figure is derived
 * from that one sum by AscCalc.
 */
fun List<AscLabourItemCalc>.getTotalAmountIncTax(): String {
    var count = BigDecimal.ZERO
    this.forEach {
        return@forEach try {
            count = count.add(it.countedTotalExTax)
        } catch (e: Exception) {
            LogAsc.d(e.message)
        }
    }
    return AscCalc.getCountTotalTax(count.toPlainString(), true)
        .stripTrailingZeros().toPlainString()
}

fun List<AscLabourItemCalc>.getTotalAmountExTax(): String {
    var count = BigDecimal.ZERO
    this.forEach {
        return@forEach try {
            count = count.add(it.countedTotalExTax)
        } catch (e: Exception) {
            LogAsc.d(e.message)
        }
    }
    return count.stripTrailingZeros().toPlainString()
}
