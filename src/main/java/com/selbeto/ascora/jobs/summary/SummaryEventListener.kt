/*
 * Empty marker interface passed from the summary fragment into its view model.
 */
package com.selbeto.ascora.jobs.summary

interface SummaryEventListener {
}
