/*
 * Keeps the scheduler's event state: the cached EventRect list, three period event lists with the
 * fetched period, the selected rect and the drag direction. sortAndCacheEvents adds to eventRects
 * only when that list has been assigned, since a null list turns each add into a no-op. gcEvents
 * empties these caches. Left and right dragging are kept mutually exclusive.
 */
package com.selbeto.ascora.schedulerView.helpers

import com.selbeto.ascora.schedulerView.objects.EventRect
import com.selbeto.ascora.schedulerView.objects.SchedulerEvent

import kotlin.comparisons.compareBy

class EventHelper {
    var eventRects: ArrayList<EventRect>? = null
    var previousPeriodEvents: List<SchedulerEvent>? = null
    var currentPeriodEvents: List<SchedulerEvent>? = null
    var nextPeriodEvents: List<SchedulerEvent>? = null
    /**
     * A value of -1 marks that no period has been fetched, and gcEvents restores it.
     */
    var fetchedPeriod = -1
    var refreshEvents = false
    var selectedRect: EventRect? = null
    var isDraggingRightRect = false
    var isDraggingLeftRect = false

    fun gcEvents() {
        eventRects?.clear()
        previousPeriodEvents = null
        currentPeriodEvents = null
        nextPeriodEvents = null
        fetchedPeriod = -1
    }

    fun hasAllPeriodEventLists(): Boolean =
        previousPeriodEvents != null && currentPeriodEvents != null && nextPeriodEvents != null

    fun sortAndCacheEvents(events: List<SchedulerEvent>) {
        val sortedEvents = sortEvents(events)

        // Each sorted event is wrapped in a new EventRect and appended after whatever eventRects
        // already holds, and nothing is removed here.
        sortedEvents.forEach { eventRects?.add(EventRect(it, null)) }
    }

    // Orders by start time, then end time, then user.
    private fun sortEvents(events: List<SchedulerEvent>): List<SchedulerEvent> =
        events.sortedWith(
            compareBy<SchedulerEvent>({ it.booking.time }, { it.booking.endTime }, { it.booking.user })
        )

    fun isEventSelected(): Boolean = selectedRect != null

    fun selectEvent(eventRect: EventRect) {
        eventRect.event?.isSelected = true
        selectedRect = eventRect
    }

    fun clearSelectedEvent() {
        // The old event is unmarked before its reference is dropped, so the flag set by
        // selectEvent does not linger on an event that is no longer selected.
        selectedRect?.event?.isSelected = false
        selectedRect = null
    }

    fun startDraggingRight() {
        isDraggingRightRect = true
        isDraggingLeftRect = false
    }

    fun startDraggingLeft() {
        isDraggingLeftRect = true
        isDraggingRightRect = false
    }

    fun stopDragging() {
        isDraggingRightRect = false
        isDraggingLeftRect = false
    }

    fun isDraggingEvent(): Boolean = isDraggingLeftRect || isDraggingRightRect
}
