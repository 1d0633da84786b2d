/*
 * Tracking events, each in a job and a quotation form: start or stop travel to, check in, check
 * out, and start or stop travel within.
 */
package com.selbeto.ascora.ascobjects

enum class EventType {
    START_TRAVEL_TO_JOB,
    START_TRAVEL_TO_QUOTE,
    STOP_TRAVEL_TO_JOB,
    STOP_TRAVEL_TO_QUOTE,
    CHECK_IN_TO_JOB,
    CHECK_IN_TO_QUOTE,
    CHECK_OUT_FROM_JOB,
    CHECK_OUT_FROM_QUOTE,
    START_TRAVEL_WITHIN_JOB,
    START_TRAVEL_WITHIN_QUOTE,
    STOP_TRAVEL_WITHIN_JOB,
    STOP_TRAVEL_WITHIN_QUOTE
}
