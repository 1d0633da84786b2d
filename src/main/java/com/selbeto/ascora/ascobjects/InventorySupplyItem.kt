/*
 * Turns an IAscSupply into an inventory line. Its quantity is the supply's quantity times a
 * multiplier, kept as a decimal string, and it grows through add. Flags record whether the source
 * was a JobSupply or a JobKitSupply.
 */
package com.selbeto.ascora.ascobjects

import com.db.entities.JobKitSupply
import com.db.entities.JobSupply
import java.math.BigDecimal

class InventorySupplyItem(ascSupply: IAscSupply, multiplyQuantityBy: String) {
    var supplyID = ascSupply.supplyID

    var isWriteIn = ascSupply.isWriteIn
        get() = field
        set(value) {
            field = value
        }

    /**
     * Has no initial value; reading it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var displayOrder: String

    /**
     * Both IDs take the same getID value; isJobSupply and isJobKitSupply tell which one applies.
     */
    var jobKitSupplyID = ascSupply.getID()
    var jobSupplyID = ascSupply.getID()
    var isJobSupply: Boolean
    var isJobKitSupply: Boolean
    var quantity: String

    /**
     * Trailing zeros are not stripped here, so "7.5" plus "0.50" gives "8.00". Non-numeric input
     * throws NumberFormatException.
     */
    fun add(amount: String) {
        val oldValue = BigDecimal(quantity)
        val bigDecimalToAdd = BigDecimal(amount)
        val additionResult = oldValue.add(bigDecimalToAdd)
        quantity = additionResult.toPlainString()
    }

    init {
        isJobSupply = ascSupply is JobSupply
        isJobKitSupply = ascSupply is JobKitSupply
        // For example, "2.50" times "3" is 7.50, which is stripped to "7.5". toPlainString keeps
        // "100" from turning into "1E+2" after stripping.
        quantity = BigDecimal(ascSupply.quantity).multiply(BigDecimal(multiplyQuantityBy)).stripTrailingZeros().toPlainString()
    }
}
