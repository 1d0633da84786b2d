/*
 * Common read-only view of a price level: prices and markup held as strings, plus type and ID.
 */
package com.selbeto.ascora.ascobjects

interface PriceLevelEntity {
    val unitPriceExTax: String
    val markup: String
    val priceLevelTypeEnum: PriceLevelType
    val ID: String
}
