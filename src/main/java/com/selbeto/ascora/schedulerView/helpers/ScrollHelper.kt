/*
 * Holds scroll and fling state for the scheduler: the date to scroll to, the minimum fling
 * velocity that Initializer sets, and the current directions, which resetDirections clears
 * together.
 */
package com.selbeto.ascora.schedulerView.helpers

import com.selbeto.ascora.schedulerView.objects.Direction
import org.joda.time.DateTime

class ScrollHelper {

    companion object {
        const val xScrollingSpeed = 1f
        const val horizontalFlingEnabled = true
        const val verticalFlingEnabled = true
    }

    /**
     * Starts at today but is nullable.
     */
    var scrollToDate: DateTime? = DefaultHelper.today()

    var minimumFlingVelocity: Int = 0

    var currentScrollDirection = Direction.NONE
    var currentFlingDirection = Direction.NONE

    fun resetDirections() {
        currentScrollDirection = Direction.NONE
        currentFlingDirection = Direction.NONE
    }

}
