/*
 * Checks the date, duration and hour helpers of AscUtils. Times come from at(), which fixes one
 * day and varies only the hour and minute. The labour-interval test also stores a metadata row to
 * change the charge interval. The week test sets the default locale to the UK and restores it in a
 * finally block.
 */
package com.selbeto.ascora.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.db.entities.MetaData;
import com.selbeto.ascora.AscoraApp;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The date, duration and hour rules the schedule, timesheets and labour lines rest on. */
@RunWith(RobolectricTestRunner.class)
public class AscUtilsTest {
    private static final long MINUTE = 60_000L;

    /**
     * The date is fixed, so each assertion depends only on the hour and minute given.
     */
    private static Date at(int hour, int minute) {
        return new GregorianCalendar(2024, Calendar.MARCH, 13, hour, minute).getTime();
    }

    @Test
    public void bookingHoursAreWholeHoursAndHundredths() {
        // Minutes are shown as hundredths of an hour: 65 minutes gives 1.08, 150 gives 2.50 and 59
        // gives 0.98.
        assertEquals("1.08", AscUtils.totalHours(at(9, 0), at(10, 5)));
        assertEquals("2.50", AscUtils.totalHours(at(9, 0), at(11, 30)));
        assertEquals("0.98", AscUtils.totalHours(at(9, 0), at(9, 59)));
    }

    @Test
    public void labourHoursRoundUpToTheChargeInterval() {
        // Zero gives "0.0", with one decimal place, unlike the other results.
        assertEquals("0.0", AscUtils.totalHoursLabourInterval(0));
        // With no interval stored, time rounds up to the next quarter hour: 7 minutes gives 0.25
        // and 61 gives 1.25. 60 minutes 59 seconds gives 1.00, so leftover seconds under a minute
        // do not start a new interval.
        assertEquals("0.25", AscUtils.totalHoursLabourInterval(7 * MINUTE));
        assertEquals("1.25", AscUtils.totalHoursLabourInterval(61 * MINUTE));
        assertEquals("1.00", AscUtils.totalHoursLabourInterval(60 * MINUTE + 59_000));

        // A LabourChargeIntervalMinutes value of 30 under DefaultValues changes the step to half
        // hours, so 61 minutes becomes 1.50.
        AscoraApp.getDaoSession().getMetaDataDao().insert(
                new MetaData("MD-1", "LabourChargeIntervalMinutes", "DefaultValues", "30", 1, false));
        assertEquals("1.50", AscUtils.totalHoursLabourInterval(61 * MINUTE));
    }

    @Test
    public void durationsShowSecondsOnlyUnderAnHour() {
        assertEquals("0s", AscUtils.getDurationForDisplay(0L));
        assertEquals("1m 5s", AscUtils.getDurationForDisplay(65_000L));
        // At an hour or more, seconds are dropped and a trailing space remains: 125.5 minutes
        // gives "2h 5m ". Under an hour, seconds are shown.
        assertEquals("2h 5m ", AscUtils.getDurationForDisplay(125 * MINUTE + 30_000));
        assertEquals("1h 30m ", AscUtils.getDurationForDisplayFromHours(1.5));
        assertEquals(1.5, AscUtils.getDurationInHours(90 * MINUTE), 0);
    }

    @Test
    public void daysRunFromMidnightAndWeeksFromSundayWhateverTheLocale() {
        Date start = AscUtils.getStartOfDate(at(15, 42));
        Date end = AscUtils.getEndOfDate(at(15, 42));
        assertEquals(at(0, 0), start);
        // The end of the day is cut to whole seconds before comparing it with 23:59:59, so its
        // milliseconds do not matter.
        assertEquals(at(23, 59).getTime() + 59_000, end.getTime() / 1000 * 1000);

        Locale locale = Locale.getDefault();
        // The UK locale starts its weeks on Monday, so the start of week coming out as Sunday
        // shows that the locale is ignored. The finally block restores the default for the other
        // tests.
        Locale.setDefault(Locale.UK);
        try {
            Date now = new Date();
            Calendar weekStart = Calendar.getInstance();
            weekStart.setTime(AscUtils.getStartOfWeek());
            assertEquals(Calendar.SUNDAY, weekStart.get(Calendar.DAY_OF_WEEK));
            assertEquals(AscUtils.getLastSunday(), weekStart.getTime());
            // The current week holds now: its start is not after now, and its end is after now and
            // before the next Sunday.
            assertFalse(weekStart.getTime().after(now));
            assertTrue(AscUtils.getEndOfWeek().after(now));
            assertTrue(AscUtils.getEndOfWeek().before(AscUtils.getNextSunday()));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void nullSafeComparisons() {
        // Two nulls are equal and one null is not. Equal boxed values above the Integer cache,
        // such as 1000, still compare equal.
        assertTrue(AscUtils.equals((Integer) null, null));
        assertFalse(AscUtils.equals(null, (Integer) 1));
        assertFalse(AscUtils.equals((Integer) 1, null));
        assertTrue(AscUtils.equals((Integer) 1000, (Integer) 1000));
        assertFalse(AscUtils.equals((Integer) 5, (Integer) 6));

        assertEquals(0, AscUtils.compareDates(null, null));
        // A null date orders before any date.
        assertEquals(-1, AscUtils.compareDates(null, at(9, 0)));
        assertEquals(1, AscUtils.compareDates(at(9, 0), null));
        assertTrue(AscUtils.compareDates(at(9, 0), at(10, 0)) < 0);

        // isTrue treats null as false, and with several values it is false when one of them is
        // null. containsTrue is true when any value is true, even with nulls present.
        assertFalse(AscUtils.isTrue((Boolean) null));
        assertFalse(AscUtils.isTrue(true, null));
        assertTrue(AscUtils.containsTrue(null, false, true));
    }
}
