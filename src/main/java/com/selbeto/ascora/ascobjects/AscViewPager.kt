package com.selbeto.ascora.ascobjects

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/**
 * The supplier screen's pager, inflated from fragment_supplier_pager.
 */
class AscViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs)
