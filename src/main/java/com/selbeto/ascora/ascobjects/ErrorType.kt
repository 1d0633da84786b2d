/*
 * Failure categories: an oversized file, a timeout, an unsuccessful result, or anything else.
 */
package com.selbeto.ascora.ascobjects

enum class ErrorType {
    FILE_TOO_LARGE,
    TIMEOUT,
    SUCCESS_FALSE,
    UNKNOWN
}
