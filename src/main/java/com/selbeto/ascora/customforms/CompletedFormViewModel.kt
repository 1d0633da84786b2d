package com.selbeto.ascora.customforms

/**
 * Shared limit of 3; every user of this constant follows it.
 */
const val MAX_QUEUE_LIMIT = 3
