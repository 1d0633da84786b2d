/*
 * Bound, mutable reference to the fragment's checkInFAB property. get reads the button, and set
 * casts the value to FloatingActionButton before storing it.
 */
package com.selbeto.ascora.jobs.details.pagerFragment

import com.melnykov.fab.FloatingActionButton
import kotlin.jvm.internal.MutablePropertyReference0Impl

private class HideCheckInFabReference(fragment: JobDetailPagerFragment) :
    MutablePropertyReference0Impl(
        fragment, JobDetailPagerFragment::class.java, "checkInFAB",
        "getCheckInFAB()Lcom/melnykov/fab/FloatingActionButton;", 0
    ) {
    override fun get(): Any? {
        return (this.receiver as JobDetailPagerFragment).checkInFAB
    }

    /**
     * A null or wrongly typed value makes the cast throw before the assignment.
     */
    override fun set(value: Any?) {
        (this.receiver as JobDetailPagerFragment).checkInFAB = value as FloatingActionButton
    }
}
