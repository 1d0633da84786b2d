package com.selbeto.ascora.jobs.details.stages

/**
 * Stored in Job.classification and Quotation.classification: Base for an ordinary job or quote
 * (0, the column's default), Stage for a child stage of a parent job or quote.
 */
enum class Classification(val value: Int) {
    Base(0),
    Stage(1)
}
