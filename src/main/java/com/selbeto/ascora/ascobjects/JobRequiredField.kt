package com.selbeto.ascora.ascobjects

/**
 * A job field named to the user when it must be filled in, or when it was reset to its default.
 */
data class JobRequiredField(val fieldName: String)
