package com.alamkanak.weekview;

import java.util.Calendar;
import java.util.List;

/**
 * An event shown in WeekView from start to end, drawn in its colour with its texts one per line.
 */
public class WeekViewEvent {
    private final String id;
    private final Calendar startTime;
    private final Calendar endTime;
    private final List<TextData> texts;
    private int color;

    public WeekViewEvent(String id, Calendar startTime, Calendar endTime, List<TextData> texts) {
        this.id = id;
        this.startTime = startTime;
        this.endTime = endTime;
        this.texts = texts;
    }

    public String getId() {
        return id;
    }

    public Calendar getStartTime() {
        return startTime;
    }

    public Calendar getEndTime() {
        return endTime;
    }

    List<TextData> getTexts() {
        return texts;
    }

    /**
     * 0 (the default) leaves the event in WeekView's default colour.
     */
    int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
