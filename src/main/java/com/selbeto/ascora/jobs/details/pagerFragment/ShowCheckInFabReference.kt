/*
 * Mutable property reference bound to a fragment's checkInFAB. get reads the button, and set casts
 * and assigns it.
 */
package com.selbeto.ascora.jobs.details.pagerFragment

import com.melnykov.fab.FloatingActionButton
import kotlin.jvm.internal.MutablePropertyReference0Impl

private class ShowCheckInFabReference(fragment: JobDetailPagerFragment) :
    MutablePropertyReference0Impl(
        fragment, JobDetailPagerFragment::class.java, "checkInFAB",
        "getCheckInFAB()Lcom/melnykov/fab/FloatingActionButton;", 0
    ) {
    override fun get(): Any? {
        return (this.receiver as JobDetailPagerFragment).checkInFAB
    }

    /**
     * Passing null or a non-FloatingActionButton throws instead of assigning.
     */
    override fun set(value: Any?) {
        (this.receiver as JobDetailPagerFragment).checkInFAB = value as FloatingActionButton
    }
}
