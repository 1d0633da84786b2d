package com.alamkanak.weekview;

import java.util.Calendar;

/**
 * Gives the texts of WeekView's day headers and hour labels.
 */
public interface DateTimeInterpreter {
    String interpretDate(Calendar date);

    String interpretTime(int hour);
}
