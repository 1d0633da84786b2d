/*
 * Holds a sell price and a cost as nullable, unparsed strings.
 */
package com.selbeto.ascora.ascobjects

class SellAndCostPrice(val sellPrice: String?, val cost: String?)
