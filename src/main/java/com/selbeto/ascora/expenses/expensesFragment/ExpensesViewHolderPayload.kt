package com.selbeto.ascora.expenses.expensesFragment

/**
 * Payload of a partial rebind of an expense line row. Each flag set names a field that takes the
 * line's value again; the fields not flagged keep the text the user typed. hasUserEnteredValue
 * keeps every text field, and description also skips the footer refresh.
 */
class ExpensesViewHolderPayload(
    val checkBox: Boolean = false,
    val description: Boolean = false,
    val quantity: Boolean = false,
    val unitCost: Boolean = false,
    val total: Boolean = false,
    val hasUserEnteredValue: Boolean = false
)
