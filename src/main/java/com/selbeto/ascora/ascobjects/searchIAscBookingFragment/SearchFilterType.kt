/*
 * Names the three record kinds a search filter screen can target.
 */
package com.selbeto.ascora.ascobjects.searchIAscBookingFragment

enum class SearchFilterType {
    Job, Quote, Invoice
}
