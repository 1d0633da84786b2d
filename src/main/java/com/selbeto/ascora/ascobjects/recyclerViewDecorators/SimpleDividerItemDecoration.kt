/*
 * getItemOffsets leaves a strip one divider high under each row, and onDraw paints the divider
 * into that strip. Both methods skip the same rows, so the space and the drawing always match. If
 * the theme gives no divider, no space is left and nothing is drawn.
 */
package com.selbeto.ascora.ascobjects.recyclerViewDecorators

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Draws the theme's list divider between the rows of a vertical list, across the list's padded
 * width. Nothing is drawn below the last row.
 */
class SimpleDividerItemDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private val divider: Drawable? = context.obtainStyledAttributes(intArrayOf(android.R.attr.listDivider)).run {
        val drawable = getDrawable(0)
        recycle()
        drawable
    }

    /**
     * The height is at least 1, so a divider whose intrinsic height is 0 or -1 (a plain colour
     * drawable reports -1) still gets a strip one pixel high.
     */
    private val height: Int get() = max(1, divider?.intrinsicHeight ?: 0)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // NO_POSITION covers a row that is being removed. The itemCount - 1 test leaves the last
        // row without a gap; with 5 items, position 4 gets none.
        if (divider == null || position == RecyclerView.NO_POSITION || position >= state.itemCount - 1) {
            outRect.setEmpty()
        } else {
            outRect.set(0, 0, 0, height)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val divider = divider ?: return
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION || position >= state.itemCount - 1) continue
            val params = child.layoutParams as RecyclerView.LayoutParams
            // The top of the divider adds the child's bottom margin and its translationY, so the
            // divider follows a row while it animates or is dragged.
            val top = child.bottom + params.bottomMargin + child.translationY.roundToInt()
            divider.setBounds(left, top, right, top + height)
            divider.draw(c)
        }
    }
}
