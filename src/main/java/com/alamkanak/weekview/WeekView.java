/*
 * Draws a multi-day calendar grid and turns touches into scrolling and taps. The horizontal
 * position is firstDay, an offset in days from today, and the vertical one is originY; the
 * GestureDetector callbacks and the OverScroller (driven through computeScroll) change them and
 * request redraws, and onDraw reads them. Each frame onDraw recomputes headerHeight and
 * timeColumnWidth and refills drawnEvents and drawnRects, which onTap uses for hit-testing, so
 * taps are matched against the last frame drawn. Events come per month through a MonthLoader that
 * caches them.
 */
package com.alamkanak.weekview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * A calendar of a few days side by side: a header row with each day's date, an hour column on the
 * left and the events of each day drawn as blocks from their start to their end time. Swiping
 * sideways moves by days (settling on a whole day), swiping up and down moves through the hours.
 * Events come month by month from the MonthChangeListener.
 */
public class WeekView extends View {

    public interface EventClickListener {
        void onEventClick(WeekViewEvent event, RectF eventRect);
    }

    public interface EmptyViewClickListener {
        void onEmptyViewClicked(Calendar time);
    }

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    private static final int DEFAULT_EVENT_COLOR = 0xFF3F8FD2;
    /**
     * Values of direction: a drag is locked to the axis picked on its first scroll step.
     */
    private static final int NONE = 0;
    private static final int SIDEWAYS = 1;
    private static final int VERTICAL = 2;

    private final float density = getResources().getDisplayMetrics().density;
    /**
     * One hour is 50 dp tall: at density 2 that is 100 px an hour and 2400 px for the whole day.
     */
    private final float hourHeight = 50 * density;
    private final float padding = 4 * density;
    private final TextPaint labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint eventTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint();
    private final Paint linePaint = new Paint();
    private final GestureDetector gestureDetector;
    private final OverScroller scroller;
    private final List<WeekViewEvent> drawnEvents = new ArrayList<>();
    private final List<RectF> drawnRects = new ArrayList<>();

    private int numberOfVisibleDays = 3;
    private int columnGap = (int) (2 * density);
    private float firstDay;   // first visible day, in days from today (fractional while moving)
    private float originY;    // vertical scroll, 0 or less
    private int direction;    // of the current drag: NONE, SIDEWAYS or VERTICAL
    /**
     * Tells computeScroll whether the scroller's x drives firstDay or its y drives originY.
     */
    private boolean scrollerSideways;
    /**
     * Both are set in onDraw and stay 0 until the first frame, so dayWidth then uses the full
     * width.
     */
    private float headerHeight;
    private float timeColumnWidth;
    private MonthLoader monthLoader;
    private EventClickListener eventClickListener;
    private EmptyViewClickListener emptyViewClickListener;
    /**
     * The default labels give "09:00" for hour 9 and a short weekday with day/month for dates.
     */
    private DateTimeInterpreter dateTimeInterpreter = new DateTimeInterpreter() {
        @Override
        public String interpretDate(Calendar date) {
            return new SimpleDateFormat("EEE d/M", Locale.getDefault()).format(date.getTime());
        }

        @Override
        public String interpretTime(int hour) {
            return String.format(Locale.getDefault(), "%02d:00", hour);
        }
    };

    public WeekView(Context context) {
        this(context, null);
    }

    public WeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float twelveSp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        labelPaint.setTextSize(twelveSp);
        eventTextPaint.setTextSize(twelveSp);
        linePaint.setColor(0xFFDDDDDD);
        linePaint.setStrokeWidth(1);
        scroller = new OverScroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stops a running fling or settle so a touch catches the content; returning true
                // lets the detector deliver the rest of the gesture.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The axis is chosen once per drag; onTouchEvent resets direction to NONE on
                // ACTION_DOWN.
                if (direction == NONE) {
                    direction = Math.abs(distanceX) > Math.abs(distanceY) ? SIDEWAYS : VERTICAL;
                }
                if (direction == SIDEWAYS) {
                    // distanceX is the old minus the new finger position, so dragging left moves
                    // to later days; with dayWidth 300, a 150 px drag adds 0.5 to firstDay.
                    firstDay += distanceX / dayWidth();
                } else {
                    // Lower originY shows later hours; onDraw clamps it to the scrollable range.
                    originY -= distanceY;
                }
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                scroller.forceFinished(true);
                scrollerSideways = direction == SIDEWAYS;
                if (scrollerSideways) {
                    // A negative velocityX is a leftward fling, which settles on the next whole
                    // day: from firstDay 2.3 it goes to 3, a rightward fling to 2.
                    float target = velocityX < 0 ? (float) Math.ceil(firstDay) : (float) Math.floor(firstDay);
                    settleSideways(target);
                } else {
                    // The scroller's y stands for originY directly, bounded between minOriginY()
                    // and 0.
                    scroller.fling(0, (int) originY, 0, (int) velocityY, 0, 0, (int) minOriginY(), 0);
                    postInvalidateOnAnimation();
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return true;
            }
        });
    }

    public void setNumberOfVisibleDays(int numberOfVisibleDays) {
        // Kept at least 1 so dayWidth never divides by zero.
        this.numberOfVisibleDays = Math.max(1, numberOfVisibleDays);
        invalidate();
    }

    public void setColumnGap(int columnGap) {
        this.columnGap = columnGap;
        invalidate();
    }

    /**
     * Size in px of the day headers and hour labels.
     */
    public void setTextSize(int textSize) {
        labelPaint.setTextSize(textSize);
        invalidate();
    }

    public void setEventTextSize(int eventTextSize) {
        eventTextPaint.setTextSize(eventTextSize);
        invalidate();
    }

    public void setOnEventClickListener(EventClickListener listener) {
        eventClickListener = listener;
    }

    public void setEmptyViewClickListener(EmptyViewClickListener listener) {
        emptyViewClickListener = listener;
    }

    public void setMonthChangeListener(MonthLoader.MonthChangeListener listener) {
        monthLoader = new MonthLoader(listener);
        invalidate();
    }

    public void setDateTimeInterpreter(DateTimeInterpreter interpreter) {
        dateTimeInterpreter = interpreter;
        invalidate();
    }

    /**
     * Drops the loaded events; the visible months are asked for again.
     */
    public void notifyDatasetChanged() {
        if (monthLoader != null) {
            monthLoader.clear();
        }
        invalidate();
    }

    public void goToToday() {
        goToDate(Calendar.getInstance());
    }

    /**
     * Makes the given day the first visible one.
     */
    public void goToDate(Calendar date) {
        scroller.forceFinished(true);
        Calendar day = (Calendar) date.clone();
        startOfDay(day);
        // Rounding the day difference absorbs days of 23 or 25 hours, so a date two days ahead
        // always gives 2.
        firstDay = Math.round((day.getTimeInMillis() - today().getTimeInMillis()) / (double) DAY_MILLIS);
        invalidate();
    }

    /**
     * Scrolls so that the given hour is at the top, as far as the view allows.
     */
    public void goToHour(int hour) {
        scroller.forceFinished(true);
        // With hourHeight 50 px, hour 8 gives -400; onDraw clamps this to minOriginY, so late
        // hours may stop short of the top.
        originY = -hour * hourHeight;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Reset before the detector runs so the first onScroll of this drag picks the axis.
            direction = NONE;
        }
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // The detector has already run, so a fling on this ACTION_UP has started the scroller and
        // this is skipped; a sideways drag released without a fling snaps to the nearest whole day
        // instead.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && direction == SIDEWAYS && scroller.isFinished()) {
            settleSideways(Math.round(firstDay));
        }
        return handled || super.onTouchEvent(event);
    }

    private void settleSideways(float targetDay) {
        scrollerSideways = true;
        // The settle animates in pixels (firstDay times dayWidth) over 250 ms; the int truncation
        // is removed by the rounding in computeScroll.
        int from = (int) (firstDay * dayWidth());
        scroller.startScroll(from, 0, (int) (targetDay * dayWidth()) - from, 0, 250);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            if (scrollerSideways) {
                // Pixels are turned back into days, and once the scroller is done firstDay is
                // rounded to a whole day.
                firstDay = scroller.getCurrX() / dayWidth();
                if (scroller.isFinished()) {
                    firstDay = Math.round(firstDay);
                }
            } else {
                originY = scroller.getCurrY();
            }
            // Keeps asking for frames while the scroller still moves.
            postInvalidateOnAnimation();
        }
    }

    private void onTap(float x, float y) {
        // Taps on the header row or the hour column are ignored.
        if (x < timeColumnWidth || y < headerHeight) {
            return;
        }
        // Searched backwards so that, where rects overlap, the one drawn last wins.
        for (int i = drawnRects.size() - 1; i >= 0; i--) {
            if (drawnRects.get(i).contains(x, y)) {
                if (eventClickListener != null) {
                    eventClickListener.onEventClick(drawnEvents.get(i), drawnRects.get(i));
                }
                return;
            }
        }
        if (emptyViewClickListener == null) {
            return;
        }
        // With firstDay 1.5, dayWidth 300 and the tap 200 px right of the hour column, floor(1.5 +
        // 0.67) = 2, two days after today.
        int dayIndex = (int) Math.floor(firstDay + (x - timeColumnWidth) / dayWidth());
        // Pixels below midnight become minutes: with hourHeight 50, originY -400 and the tap 100
        // px under the header, (100 + 400) / 50 * 60 = 600, i.e. 10:00.
        int minutes = (int) ((y - headerHeight - originY) / hourHeight * 60);
        // Taps beyond the 24 hours of the grid are ignored.
        if (minutes < 0 || minutes >= 24 * 60) {
            return;
        }
        Calendar time = today();
        time.add(Calendar.DATE, dayIndex);
        time.set(Calendar.HOUR_OF_DAY, minutes / 60);
        time.set(Calendar.MINUTE, minutes % 60);
        emptyViewClickListener.onEmptyViewClicked(time);
    }

    private float dayWidth() {
        // At least 1 px, so firstDay stays finite while the view has no width yet.
        return Math.max(1, (getWidth() - timeColumnWidth) / numberOfVisibleDays);
    }

    private float minOriginY() {
        // The most negative originY puts midnight of the next day at the bottom edge: height 1000,
        // header 40, hourHeight 50 give 1000 - 40 - 1200 = -240; a view taller than the day gets
        // 0.
        return Math.min(0, getHeight() - headerHeight - 24 * hourHeight);
    }

    private static void startOfDay(Calendar day) {
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
    }

    private static Calendar today() {
        Calendar today = Calendar.getInstance();
        startOfDay(today);
        return today;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float labelHeight = labelPaint.descent() - labelPaint.ascent();
        headerHeight = labelHeight + 2 * padding;
        timeColumnWidth = 0;
        // The hour column is as wide as the widest of the 24 labels plus padding on both sides.
        for (int hour = 0; hour < 24; hour++) {
            timeColumnWidth = Math.max(timeColumnWidth, labelPaint.measureText(dateTimeInterpreter.interpretTime(hour)));
        }
        timeColumnWidth += 2 * padding;
        // Clamping every frame also covers goToHour and drags past either end.
        originY = Math.max(minOriginY(), Math.min(0, originY));
        float dayWidth = dayWidth();
        // The event text color is read from shared preferences on each draw, white when unset.
        int textColor = getContext().getSharedPreferences("asc_text_color", Context.MODE_PRIVATE)
                .getInt("week_view_color", Color.WHITE);

        canvas.drawColor(Color.WHITE);
        drawnEvents.clear();
        drawnRects.clear();
        int firstIndex = (int) Math.floor(firstDay);
        Calendar today = today();
        canvas.save();
        canvas.clipRect(timeColumnWidth, headerHeight, getWidth(), getHeight());
        // A fractional firstDay shows partial columns at both edges, so one extra day is drawn:
        // firstDay 1.4 with 3 days draws days 1 to 4.
        for (int index = firstIndex; index <= firstIndex + numberOfVisibleDays; index++) {
            // Day 1 with firstDay 1.4 and dayWidth 300 starts 120 px left of the grid, hidden by
            // the clip.
            float left = timeColumnWidth + (index - firstDay) * dayWidth;
            Calendar day = (Calendar) today.clone();
            day.add(Calendar.DATE, index);
            // Today's column gets a tinted background.
            if (index == 0) {
                fillPaint.setColor(0xFFEEF4FB);
                canvas.drawRect(left, headerHeight, left + dayWidth, getHeight(), fillPaint);
            }
            canvas.drawLine(left, headerHeight, left, getHeight(), linePaint);
            for (int hour = 0; hour < 24; hour++) {
                float y = headerHeight + originY + hour * hourHeight;
                canvas.drawLine(left, y, left + dayWidth, y, linePaint);
            }
            // The gap is split into halves on each side of the day's events.
            drawEvents(canvas, day, left + columnGap / 2f, dayWidth - columnGap, textColor);
        }
        canvas.restore();

        // Hour labels, then the header row over everything.
        fillPaint.setColor(0xFFF5F5F5);
        // Drawn after the grid's clip is restored, so the hour column covers anything scrolled
        // under it.
        canvas.drawRect(0, headerHeight, timeColumnWidth, getHeight(), fillPaint);
        labelPaint.setColor(0xFF555555);
        labelPaint.setTextAlign(Paint.Align.RIGHT);
        for (int hour = 0; hour < 24; hour++) {
            // Subtracting ascent puts the top of the text padding pixels below its hour line.
            float y = headerHeight + originY + hour * hourHeight - labelPaint.ascent() + padding;
            // Labels scrolled up under the header are skipped.
            if (y > headerHeight) {
                canvas.drawText(dateTimeInterpreter.interpretTime(hour), timeColumnWidth - padding, y, labelPaint);
            }
        }
        // The header is painted last so it covers everything scrolled beneath it.
        canvas.drawRect(0, 0, getWidth(), headerHeight, fillPaint);
        canvas.save();
        // The clip keeps day headers out of the corner above the hour column.
        canvas.clipRect(timeColumnWidth, 0, getWidth(), headerHeight);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        for (int index = firstIndex; index <= firstIndex + numberOfVisibleDays; index++) {
            Calendar day = (Calendar) today.clone();
            day.add(Calendar.DATE, index);
            labelPaint.setColor(index == 0 ? 0xFF1E6FC2 : 0xFF555555);
            labelPaint.setTypeface(index == 0 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            float center = timeColumnWidth + (index - firstDay + 0.5f) * dayWidth;
            canvas.drawText(dateTimeInterpreter.interpretDate(day), center, padding - labelPaint.ascent(), labelPaint);
        }
        // Reset so today's bold style does not carry over to hour labels on the next frame.
        labelPaint.setTypeface(Typeface.DEFAULT);
        canvas.restore();
        canvas.drawLine(0, headerHeight, getWidth(), headerHeight, linePaint);
    }

    /**
     * Draws the part of each event that falls on the day. Overlapping events share the column
     * width side by side.
     */
    private void drawEvents(Canvas canvas, Calendar day, float left, float width, int textColor) {
        if (monthLoader == null) {
            return;
        }
        long dayStart = day.getTimeInMillis();
        Calendar next = (Calendar) day.clone();
        next.add(Calendar.DATE, 1);
        long dayEnd = next.getTimeInMillis();
        List<WeekViewEvent> events = new ArrayList<>();
        // Events come only from the month containing this day; one listed only under another month
        // is not drawn here.
        for (WeekViewEvent event : monthLoader.getEvents(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1)) {
            // An event is kept when it overlaps the half-open range [dayStart, dayEnd).
            if (event.getStartTime().getTimeInMillis() < dayEnd && event.getEndTime().getTimeInMillis() > dayStart) {
                events.add(event);
            }
        }
        // The column sweep below relies on events sorted by start time.
        Collections.sort(events, (a, b) -> a.getStartTime().compareTo(b.getStartTime()));

        // Events that overlap one another, directly or through others, form a cluster; each event
        // takes the first column whose last end is not after its start, and the whole cluster is
        // drawn with equal widths. A 9-11, B 10-12, C 11-13 give A column 0, B column 1, C column
        // 0, each half wide.
        int clusterFrom = 0;
        long clusterEnd = Long.MIN_VALUE;
        List<Long> columnEnds = new ArrayList<>();
        int[] columnOf = new int[events.size()];
        // Runs one step past the end so the final cluster is drawn too.
        for (int i = 0; i <= events.size(); i++) {
            boolean last = i == events.size();
            if (last || events.get(i).getStartTime().getTimeInMillis() >= clusterEnd) {
                // The overlapping run that ended here is drawn with as many columns as it needed.
                for (int j = clusterFrom; j < i; j++) {
                    drawEvent(canvas, events.get(j), dayStart, dayEnd, left + width * columnOf[j] / columnEnds.size(),
                            width / columnEnds.size(), textColor);
                }
                if (last) {
                    break;
                }
                clusterFrom = i;
                columnEnds.clear();
            }
            WeekViewEvent event = events.get(i);
            int column = 0;
            while (column < columnEnds.size() && columnEnds.get(column) > event.getStartTime().getTimeInMillis()) {
                column++;
            }
            if (column == columnEnds.size()) {
                // A new column is added here and given its real end on the next line.
                columnEnds.add(0L);
            }
            columnEnds.set(column, event.getEndTime().getTimeInMillis());
            columnOf[i] = column;
            // clusterEnd starts at Long.MIN_VALUE so the first event begins a cluster; the flush
            // before it draws nothing.
            clusterEnd = Math.max(clusterEnd, event.getEndTime().getTimeInMillis());
        }
    }

    private void drawEvent(Canvas canvas, WeekViewEvent event, long dayStart, long dayEnd, float left, float width, int textColor) {
        // Events reaching past midnight are cut to this day.
        long start = Math.max(dayStart, event.getStartTime().getTimeInMillis());
        long end = Math.min(dayEnd, event.getEndTime().getTimeInMillis());
        // Milliseconds become hours: a 9:30 start sits 9.5 hourHeights below the top of the day.
        float top = headerHeight + originY + (start - dayStart) / 3600000f * hourHeight;
        float bottom = headerHeight + originY + (end - dayStart) / 3600000f * hourHeight;
        // Inset by 1 px, and at least padding tall so events of zero length stay visible.
        RectF rect = new RectF(left + 1, top + 1, left + width - 1, Math.max(bottom - 1, top + 1 + padding));
        fillPaint.setColor(event.getColor() != 0 ? event.getColor() : DEFAULT_EVENT_COLOR);
        canvas.drawRect(rect, fillPaint);
        // Only rects reaching below the header are kept for tap matching.
        if (rect.bottom > headerHeight) {
            drawnEvents.add(event);
            drawnRects.add(rect);
        }

        canvas.save();
        canvas.clipRect(rect);
        eventTextPaint.setColor(textColor);
        float lineHeight = eventTextPaint.descent() - eventTextPaint.ascent();
        float y = rect.top + padding - eventTextPaint.ascent();
        for (TextData text : event.getTexts()) {
            if (text.getLabel().isEmpty()) {
                continue;
            }
            // Stops once a baseline falls more than a line below the box; the clip hides the
            // partial line.
            if (y - lineHeight > rect.bottom) {
                break;
            }
            eventTextPaint.setTypeface(Typeface.defaultFromStyle(text.getTypeface()));
            // Each label is cut with an ellipsis to the box width less padding on both sides.
            CharSequence line = TextUtils.ellipsize(text.getLabel(), eventTextPaint, rect.width() - 2 * padding, TextUtils.TruncateAt.END);
            canvas.drawText(line, 0, line.length(), rect.left + padding, y, eventTextPaint);
            y += lineHeight;
        }
        canvas.restore();
    }
}
