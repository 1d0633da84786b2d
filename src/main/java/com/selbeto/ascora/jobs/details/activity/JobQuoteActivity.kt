/*
 * Declares four read-only string properties that any implementing activity record must supply.
 */
package com.selbeto.ascora.jobs.details.activity

interface JobQuoteActivity {
    val activityID : String
    val entityID : String
    val name : String
    val entityActivityID : String

}
