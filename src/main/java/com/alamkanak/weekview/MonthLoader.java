/*
 * Caches, per month, the events a MonthChangeListener returns, so each month is asked for once
 * until clear() empties the cache; getEvents fills it on a miss.
 */
package com.alamkanak.weekview;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the MonthChangeListener for the events of a month once and keeps them until cleared.
 */
public class MonthLoader {

    public interface MonthChangeListener {
        /**
         * @param newMonth 1 to 12
         */
        List<? extends WeekViewEvent> onMonthChange(int newYear, int newMonth);
    }

    private final MonthChangeListener listener;
    private final SparseArray<List<? extends WeekViewEvent>> months = new SparseArray<>();

    MonthLoader(MonthChangeListener listener) {
        this.listener = listener;
    }

    /**
     * @param month 1 to 12
     */
    List<? extends WeekViewEvent> getEvents(int year, int month) {
        // Counting months from year zero gives each month its own consecutive key: year 2024,
        // month 3 gives 2024 * 12 + 2 = 24290.
        int key = year * 12 + month - 1;
        List<? extends WeekViewEvent> events = months.get(key);
        if (events == null) {
            events = listener.onMonthChange(year, month);
            // A null answer is stored as an empty list so that month is not asked again.
            if (events == null) {
                events = new ArrayList<>();
            }
            months.put(key, events);
        }
        return events;
    }

    void clear() {
        months.clear();
    }
}
