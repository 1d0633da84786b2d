package com.selbeto.ascora.api

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Plain notation without trailing zeros: 1.500 gives "1.5", 100.00 gives "100".
 */
internal fun BigDecimal.toAscString(): String {
    return this.stripTrailingZeros().toPlainString()
}

/**
 * Rounds half up to two places first: 2.345 gives "2.35".
 */
internal fun BigDecimal.limitToAscString(): String {
    return this.setScale(2, RoundingMode.HALF_UP).toAscString()
}
