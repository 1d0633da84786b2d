/*
 * Mutable property reference bound to one fragment's viewPager. get reads the pager, and set casts
 * the value to ViewPager before assigning it.
 */
package com.selbeto.ascora.jobs.details.pagerFragment

import androidx.viewpager.widget.ViewPager
import kotlin.jvm.internal.MutablePropertyReference0Impl

private class ViewPagerPropertyReference(fragment: JobDetailPagerFragment) :
    MutablePropertyReference0Impl(
        fragment, JobDetailPagerFragment::class.java, "viewPager",
        "getViewPager()Landroidx/viewpager/widget/ViewPager;", 0
    ) {
    override fun get(): Any? {
        return (this.receiver as JobDetailPagerFragment).viewPager
    }

    /**
     * A null or non-ViewPager value fails the cast and leaves viewPager unchanged.
     */
    override fun set(value: Any?) {
        (this.receiver as JobDetailPagerFragment).viewPager = value as ViewPager
    }
}
