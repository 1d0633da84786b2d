package com.selbeto.ascora.ascobjects

/**
 * A hard-coded integer, not a resource reference; resource changes do not update it.
 */
private const val DIALOG_THEME = 2131820803
