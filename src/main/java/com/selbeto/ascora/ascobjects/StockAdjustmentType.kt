/*
 * Maps each kind of stock adjustment to an integer code, from Manual as 0 to JobConsumption as 5.
 * Each value equals the constant's ordinal.
 */
package com.selbeto.ascora.ascobjects

enum class StockAdjustmentType(val value: Int) {
    Manual(0),
    Transfer(1),
    StockTake(2),
    Receipt(3),
    Pick(4),
    JobConsumption(5)

}
