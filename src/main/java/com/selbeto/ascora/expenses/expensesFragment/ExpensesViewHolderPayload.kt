package com.selbeto.ascora.expenses.expensesFragment

/**
 * Payload of a partial rebind of an expense line. Each field flag set means that field takes the
 * line's value again; an unset one keeps the text on screen. hasUserEnteredValue keeps them all.
 */
data class ExpensesViewHolderPayload(
    val checkBox: Boolean = false,
    val description: Boolean = false,
    val quantity: Boolean = false,
    val unitCost: Boolean = false,
    val total: Boolean = false,
    val hasUserEnteredValue: Boolean = false
)
