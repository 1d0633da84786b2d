package com.selbeto.ascora.expenses.expensesFragment

import java.math.BigDecimal
import java.math.RoundingMode

fun BigDecimal.toScale(): BigDecimal {
    // Two decimals, half up: 1.005 gives 1.01, and 1.004 gives 1.00.
    return this.setScale(2, RoundingMode.HALF_UP)
}

fun BigDecimal.stripped(): String {
    return this.stripTrailingZeros().toPlainString()
}
