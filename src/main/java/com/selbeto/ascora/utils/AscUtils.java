/*
 * Groups stateless static helpers used across the app: string and null checks, SparseArray and
 * list conversion, date and week boundaries, duration and size text, percentage and
 * labour-interval rounding, and lookups of entity names and colours. Most date helpers build on
 * one another. getToday feeds getStartOfToday, getEndOfToday, getTomorrow and getStartOfWeek, and
 * getLastSunday feeds getNextSunday. The duration and labour methods read app-wide settings and
 * translations through AscoraApp. The only state is the public static fields.
 */
package com.selbeto.ascora.utils;

import android.content.res.Resources;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.util.SparseArray;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora.R;
import com.selbeto.ascora.components.AscDecimal;
import com.selbeto.ascora.db_helpers.EntityType;
import com.selbeto.ascora.sync.GsonSing;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.apache.http.util.TextUtils;
import org.greenrobot.greendao.AbstractDao;
import org.joda.time.Duration;
import org.joda.time.Period;
import org.joda.time.PeriodType;

public class AscUtils {

    /**
     * The SimpleDateFormat constants below fix their locale, so month and AM/PM text does not
     * follow the device locale.
     */
    public static final String GEOFENCE_RADIUS_KEY = "GEOFENCE_RADIUS_KEY";
    public static final int SYNC_JOB_ID = 987654321;
    public static final int MAP_ZOOM = 13;
    public static final int ATTACHMENTS_JOB_ID = 987654322;
    public static final int CUSTOMER_HISTORY_JOB_ID = 987654323;
    public static final int AUTO_CHECK_IN_OUT_JOB_ID = 987654324;
    public static final int AUTO_CHECK_IN_OUT_BACKGROUND_ID = 987654325;
    /**
     * Mutable flags shared across the process; nothing in this class reads or writes them.
     */
    public static boolean RESTART_AUTO_CHECK_IN_OUT;
    public static boolean PERMISSION_CHECK_AUTO_CHECK_IN_OUT;

    public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("h:mm aa", Locale.ENGLISH);
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("d/MM/yyyy", Locale.US); //forces to en_US
    public static final SimpleDateFormat COMPLETED_FORM_DATE_FORMAT = new SimpleDateFormat("MMM d, yyyy HH:mm:ss", Locale.US);
    public static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("d/MM/yyyy h:mm aa", Locale.US);
    public static final SimpleDateFormat TIME_DATE_FORMAT = new SimpleDateFormat("h:mm aa d/MM/yyyy", Locale.US);

    public static final SimpleDateFormat DATE_FORMAT_WITHOUT_TIME_WINDOW = new SimpleDateFormat("d/MM/yyyy", Locale.US);
    public static final SimpleDateFormat DATE_FORMAT_WITHOUT_TIME_WINDOW_2_BY_2 = new SimpleDateFormat("dd/MM/yy", Locale.US);

    private static final String NOTIFICATION_CHANNEL_ID = "com.selbeto.ascora";

    public static long getTextWatcherWaitPeriod() {
        return 1500;
    }

    public static boolean isEmpty(CharSequence str) {
        return TextUtils.isEmpty(str);
    }

    public static boolean isEmpty(String str) {
        return isEmpty((CharSequence) str);
    }

    public static boolean isBlank(Editable editable) {
        return TextUtils.isBlank(editable);
    }

    public static boolean isBlank(String str) {
        return TextUtils.isBlank(str);
    }

    public static boolean isBlank(CharSequence str) {
        return TextUtils.isBlank(str);
    }

    public static boolean equals(String a, String b) {
        return android.text.TextUtils.equals(a, b);
    }

    public static boolean equals(CharSequence a, String b) {
        return android.text.TextUtils.equals(a, b);
    }

    public static boolean equals(String a, Editable b) {
        return android.text.TextUtils.equals(a, b);
    }

    public static boolean equals(String a, CharSequence b) {
        return android.text.TextUtils.equals(a, b);
    }



    /**
     * Matches in the direction "some list item contains the input", not the reverse, and ignores
     * case. With items ["Main Street"] and input "street" the result is true; with input "Main
     * Street North" it is false.
     */
    public static boolean stringContainsItemFromList(String inputStr, List<String> items) {

        List<String> listTemp = new LinkedList<>();

        // Null items are skipped while the list is lowercased, so a null entry can never throw in
        // the loop below.
        if (items != null) {
            for (String str : items)
                if (str != null) {
                    listTemp.add(str.toLowerCase());
                }
        }

        // A null input returns false even when the list is non-empty.
        if (inputStr == null) {
            return false;
        }

        try {
            for (String item : listTemp) {

                if (item.contains(inputStr.toLowerCase())) {
                    return true;
                }
            }
        } catch (Exception e) {
            LogAsc.d(e.getMessage());
        }

        return false;
    }

    /**
     * Keeps values in the SparseArray's internal order (ascending key) and drops the keys. A null
     * array gives an empty, immutable list.
     */
    public static <C> List<C> convertToList(SparseArray<C> sparseArray) {

        if (sparseArray == null)
            return Collections.emptyList();

        List<C> arrayList = new ArrayList<>(sparseArray.size());

        for (int i = 0; i < sparseArray.size(); i++)
            arrayList.add(sparseArray.valueAt(i));

        return arrayList;
    }

    /**
     * Each element's list index becomes its key, so [x, y] becomes {0: x, 1: y}. A null list gives
     * an empty SparseArray.
     */
    public static <C> SparseArray<C> convertToList(ArrayList<C> arrayList) {

        if (arrayList == null) {
            return new SparseArray<>();
        }

        SparseArray<C> catsTemp = new SparseArray<>(arrayList.size());

        for (int i = 0; i < arrayList.size(); i++) {
            C elemTemp = arrayList.get(i);
            catsTemp.put(i, elemTemp);
        }

        return catsTemp;
    }

    /**
     * Uses the system display metrics rather than an activity's, and truncates: at density 1.5,
     * 15dp gives 22.5, returned as 22.
     */
    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        return (int) (dp * displayMetrics.density);
    }

    public static List<AbstractDao> createDaoList() {
        return new LinkedList<>();
    }

    /**
     * Clears seconds and milliseconds but keeps the minute, so 10:42:37.512 becomes 10:42:00.000.
     */
    public static Date getDateWithoutSeconds(Date dateParam) {

        Calendar calendarTemp = Calendar.getInstance();
        calendarTemp.setTime(dateParam);
        calendarTemp.set(Calendar.MILLISECOND, 0);
        calendarTemp.set(Calendar.SECOND, 0);

        return calendarTemp.getTime();
    }

    /**
     * Clears only the milliseconds, so 10:42:37.512 becomes 10:42:37.000.
     */
    public static Date getDateToSeconds(Date dateParam) {

        Calendar calendarTemp = Calendar.getInstance();
        calendarTemp.setTime(dateParam);
        calendarTemp.set(Calendar.MILLISECOND, 0);


        return calendarTemp.getTime();
    }

    /**
     * Calculates and returns a percentage as an Integer.
     *
     * @param part   Is the target number that will be represented as a part of the total.
     * @param amount The total amount.
     */
    public static int generatePercentage(long part, long amount) {

        // A zero part returns 0 before the division, and a zero amount with a non-zero part
        // returns -1 as a marker rather than throwing.
        if (part == 0) {
            return 0;

        } else if (amount == 0) {
            return -1;
        }

        BigDecimal partialAmount = new BigDecimal(part);
        BigDecimal totalAmount = new BigDecimal(amount);
        // Divides to 3 places rounding away from zero, then scales to a whole percent. For 1 of 3:
        // 0.3333 becomes 0.334, then 33.4, then HALF_DOWN gives 33.
        BigDecimal value = partialAmount.divide(totalAmount, 3, RoundingMode.UP);
        BigDecimal multiplied = value.multiply(new BigDecimal(100))
                .setScale(0, RoundingMode.HALF_DOWN);

        return Integer.valueOf(multiplied.toString());
    }

    /**
     * Normalizing to an hours-only period keeps the whole hours and drops the leftover minutes, so
     * 150 minutes gives 2.
     */
    public static int getDurationHours(long minutes) {

        if (minutes == 0) {
            return 0;
        }

        Duration duration = Duration.standardMinutes(minutes);
        Period period = duration.toPeriod();
        Period normalized = period.normalizedStandard(PeriodType.hours());

        return normalized.getHours();
    }

    /**
     * Normalizing to days, hours and minutes leaves only the minute field below an hour: 150
     * minutes gives 30, and 1500 minutes (1 day 1 hour) gives 0.
     */
    public static int getDurationMinutes(long minutes) {

        if (minutes == 0) {
            return 0;
        }

        Duration duration = Duration.standardMinutes(minutes);
        Period period = duration.toPeriod();
        Period normalized = period.normalizedStandard(PeriodType.dayTime());

        return normalized.getMinutes();
    }

    /**
     * Picks the unit by log base 1024 of the size, so 1536 gives group 1 and 1536/1024 = 1.5,
     * shown as "1.5 KB" (or "1.5" without the unit).
     */
    public static String getFileSize(long size, boolean isFileSizeType) {

        // Zero or negative sizes return "0" before the logarithm, which would be undefined or
        // negative for them.
        if (size <= 0) {
            return "0";
        }

        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));

        return new StringBuilder()
                .append(new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)))
                .append(isFileSizeType ? " " + units[digitGroups] : "")
                .toString();
    }

    /**
     * Builds English text from days, hours and minutes. 90,061,000 ms gives "1 day, 1 hour and 1
     * minute". The seconds are dropped, and the day part is left out when there are no whole days.
     */
    public static String getDuration(long ms) {

        if (ms == 0) {
            return "0 hours and 0 minutes";
        }

        Duration duration = new Duration(ms);
        Period timeSpanDiff = duration.toPeriod().normalizedStandard(PeriodType.dayTime());

        boolean ok = true;

        if (timeSpanDiff.getDays() <= 0) {
            ok = false;
        }

        int days = timeSpanDiff.getDays();
        int hours = timeSpanDiff.getHours();
        int minutes = timeSpanDiff.getMinutes();

        //format final string here
        StringBuilder builder = new StringBuilder();
        if (ok) {
            builder.append(days);
            if (days > 1) builder.append(" days, ");
            else builder.append(" day, ");
        }
        builder.append(hours);
        if (hours == 1) builder.append(" hour ");
        else builder.append(" hours ");
        builder.append("and ").append(minutes);
        if (minutes == 1) builder.append(" minute");
        else builder.append(" minutes");

        return builder.toString();
    }

    /**
     * Calendar.HOUR added with add() still moves the time by whole hours and rolls the date over
     * as needed.
     */
    public static Date addHoursToDate(Date date, int hoursToAdd) {

        Calendar calendarTemp = new GregorianCalendar();
        calendarTemp.setTime(date);
        calendarTemp.add(Calendar.HOUR, hoursToAdd);

        return calendarTemp.getTime();
    }

    public static Date getStartOfToday() {
        return getStartOfDate(getToday());
    }

    public static Date getEndOfToday() {
        return getEndOfDate(getToday());
    }

    /**
     * Calendar.HOUR is the 12-hour field, so HOUR 0 together with AM gives midnight.
     */
    public static Date getStartOfDate(Date date) {

        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.AM_PM, Calendar.AM);

        return calendar.getTime();
    }

    /**
     * HOUR 11 with PM is 23:00, so the result is 23:59:59 on the same day, with the millisecond
     * field set to 99.
     */
    public static Date getEndOfDate(Date date) {

        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR, 11);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 99);
        calendar.set(Calendar.AM_PM, Calendar.PM);

        return calendar.getTime();
    }

    /**
     * Midnight of the current day, built the same way as getStartOfDate but from the current time.
     */
    public static Date getToday() {

        Calendar calendar = new GregorianCalendar();
        calendar.set(Calendar.HOUR, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.AM_PM, Calendar.AM);

        return calendar.getTime();
    }

    /**
     * With the week starting on Sunday, setting DAY_OF_WEEK to SUNDAY moves back to the Sunday on
     * or before today, at midnight.
     */
    public static Date getStartOfWeek() {

        Date today = getStartOfToday();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(today);
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);

        //this needs to be sunday, start of week set to sunday
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);

        return calendar.getTime();
    }

    /**
     * Moves forward to the Saturday on or after today, keeping the end-of-day time from
     * getEndOfToday.
     */
    public static Date getEndOfWeek() {

        Date today = getEndOfToday();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(today);
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);

        //this needs to be saturday, start of week set to sunday
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);

        return calendar.getTime();
    }

    /**
     * Returns hours and minutes as decimal hours. 1 h 30 m gives 30*100/60 = 50, so "1.50". 1 h 6
     * m gives 10, so "1.10". 1 h 3 m gives 5, which is under 10 and gets a ".0" prefix, so "1.05".
     */
    public static String totalHours(Date start, Date end) {

        long time = end.getTime() - start.getTime();
        long hoursLong = time / (1000 * 60 * 60);
        long minutesLong = (time % (1000 * 60 * 60)) / (1000 * 60);

        BigDecimal minutes = new BigDecimal(minutesLong);
        BigDecimal divideAgainst = new BigDecimal(60);
        BigDecimal multiplyAgainst = new BigDecimal(100);

        BigDecimal percent = minutes.multiply(multiplyAgainst).divide(divideAgainst, 0, RoundingMode.HALF_UP);

        String durationHours = hoursLong + (percent.intValue() < 10 ? ".0" : ".") + percent.stripTrailingZeros().toPlainString();

        return durationHours;
    }

    /**
     * Rounds elapsed time up to the configured labour charge interval before converting to decimal
     * hours. With a 15-minute interval, 70 minutes has a remainder of 10, rounds up to 75, splits
     * into 1 h 15 m and prints "1.25". Exactly 60 minutes prints "1.00".
     */
    public static String totalHoursLabourInterval(long ms) {

        // Zero returns "0.0" from the float conversion, not the "0.00" shape used for other
        // inputs.
        if (ms == 0) {
            return String.valueOf((float) ms);
        }

        //work with minutes because we need to do rounding calculation
        float minutes = (int) (ms / 1000f / 60f);

        //round up to the next labour charge interval
        float remainder = minutes % AscoraApp.getDefaultValueApi().getLabourChargeIntervalMinutes();

        if (remainder > 0)
            minutes += AscoraApp.getDefaultValueApi().getLabourChargeIntervalMinutes() - remainder;


        BigDecimal minutesBigDec = new BigDecimal(minutes);
        // divideAndRemainder gives whole hours in [0] and leftover minutes in [1], so the minutes
        // can be scaled to hundredths of an hour.
        BigDecimal rounded[] = minutesBigDec.divideAndRemainder(new BigDecimal(60));


        BigDecimal hours = rounded[0];
        BigDecimal minutesRemainder = rounded[1];

        BigDecimal divideAgainst = new BigDecimal(60);
        BigDecimal multiplyAgainst = new BigDecimal(100);

        BigDecimal percent = minutesRemainder.multiply(multiplyAgainst).divide(divideAgainst, 0, RoundingMode.HALF_UP);
        int percentInt = percent.intValue();

        return String.format("%s.%02d", hours.stripTrailingZeros().toPlainString(), percentInt);
    }

    /**
     * Fixed English names rather than locale names; the empty string is returned only if the
     * calendar gives a value outside Sunday to Saturday.
     */
    public static String getDayOfWeek(Date date) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        switch (dayOfWeek) {
            case Calendar.SUNDAY:
                return "Sunday";
            case Calendar.MONDAY:
                return "Monday";
            case Calendar.TUESDAY:
                return "Tuesday";
            case Calendar.WEDNESDAY:
                return "Wednesday";
            case Calendar.THURSDAY:
                return "Thursday";
            case Calendar.FRIDAY:
                return "Friday";
            case Calendar.SATURDAY:
                return "Saturday";
        }

        return "";
    }

    public static Date getDayAfter(Date current) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(current);
        calendar.add(Calendar.DATE, 1);

        return calendar.getTime();
    }

    /**
     * Adds one calendar day to today's midnight, so the result is tomorrow at 00:00.
     */
    public static Date getTomorrow() {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(AscUtils.getToday());
        calendar.add(Calendar.DATE, 1);

        return calendar.getTime();
    }

    public static Date getDayAfterTomorrow() {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(AscUtils.getTomorrow());
        calendar.add(Calendar.DATE, 1);

        return calendar.getTime();
    }

    /**
     * DAY_OF_WEEK runs from Sunday = 1, so going back (day - 1) days lands on Sunday: Wednesday
     * (4) goes back 3 days. On a Sunday the result is today's midnight.
     */
    public static Date getLastSunday() {
        Calendar cal = Calendar.getInstance();
        int daysSinceSunday = -((cal.get(Calendar.DAY_OF_WEEK) - 1));
        cal.add(Calendar.DAY_OF_WEEK, daysSinceSunday);
        cal.set(Calendar.HOUR, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.set(Calendar.AM_PM, Calendar.AM);


        return cal.getTime();
    }


    public static Date getNextSunday() {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(AscUtils.getLastSunday());

        // Adding one WEEK_OF_MONTH moves exactly seven days, even across a month boundary.
        calendar.add(Calendar.WEEK_OF_MONTH, 1);
        return calendar.getTime();
    }

    public static Date getNextNextSunday() {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(AscUtils.getNextSunday());

        calendar.add(Calendar.WEEK_OF_MONTH, 1);
        return calendar.getTime();
    }

    /**
     * Compares two Integers, treating two nulls as equal and a single null as not equal.
     */
    public static boolean equals(Integer o1, Integer o2) {

        if (o1 == null && o2 != null)
            return false;

        if (o2 == null && o1 != null)
            return false;

        if (o1 == null)
            return true;

        // Both values pass through the same BigDecimal-to-plain-string conversion, so the string
        // comparison gives the same result as comparing the int values.
        BigDecimal bD1 = new BigDecimal(o1.intValue());
        bD1 = bD1.stripTrailingZeros();

        BigDecimal bD2 = new BigDecimal(o2.intValue());
        bD2 = bD2.stripTrailingZeros();


        String one = bD1.toPlainString();
        String two = bD2.toPlainString();

        return equals(one, two);
    }

    /**
     * Returns a colour resource id, not a colour value. Types not listed fall back to orange.
     */
    public static int getThemeColour(EntityType getThisForEntityType) {

        switch (getThisForEntityType) {
            case JOB:
                return R.color.blue;
            case QUOTATION:
                return R.color.green;
            case CUSTOMER:
                return R.color.orange;
            case SUPPLIER:
                return R.color.blue;
            case INVOICE:
                return R.color.orange;
            case EQUIPMENT:
                return R.color.orange;
            case QUOTATION_KIT:
                return R.color.green;
            case JOB_KIT:
                return R.color.green;
            case KIT:
                return R.color.green;
            default:
                return R.color.orange;
        }

    }

    /**
     * Job, quote, customer and equipment names come from the translation API, while invoice and
     * supplier labels are fixed English. Other types give an empty string.
     */
    public static String getSingleName(EntityType getThisForEntityType) {

        switch (getThisForEntityType) {
            case JOB:
                return AscoraApp.getTranslationApi().getJobSingle();
            case QUOTATION:
                return AscoraApp.getTranslationApi().getQuoteSingle();
            case CUSTOMER:
                return AscoraApp.getTranslationApi().getCustomerSingle();
            case INVOICE:
                return "Invoice";
            case EQUIPMENT:
                return AscoraApp.getTranslationApi().getEquipmentSingle();
            case SUPPLIER:
                return "Supplier";
            case SUPPLIER_INVOICE:
                return "Supplier Invoice";
            default:
                return "";
        }


    }

    /**
     * Returns the fixed text "Ascora" when the id or type is null, and for any entity type without
     * a case below.
     */
    public static String getEntityDisplayNumber(String id, EntityType entityType) {

        String displayName = "Ascora";

        if (entityType == null || id == null) {
            return displayName;

        } else switch (entityType) {
            case JOB:
                return AscoraApp.getJobApi().getJobNumber(id);
            case QUOTATION:
                return AscoraApp.getQuotationApi().getQuotationNumber(id);
            case CUSTOMER:
                return AscoraApp.getCustomerApi().getCustomerName(id);
            case INVOICE:
                return AscoraApp.getInvoiceApi().getInvoiceNumber(id);
            case EQUIPMENT:
                return AscoraApp.getEquipmentApi().getEquipmentTitle(id);

        }

        return displayName;
    }

    /**
     * Returns true only if the input is non-null and true.
     */
    public static boolean isTrue(Boolean b) {

        if (b == null)
            return false;

        return b;
    }

    /**
     * Every argument must be non-null and true, so a single null or false returns false. An empty
     * argument list returns true.
     */
    public static boolean isTrue(Boolean... b) {

        for (Boolean eachBoolean : b) {

            if (eachBoolean == null)
                return false;

            if (!eachBoolean)
                return false; //a false has been found
        }

        return true;
    }

    /**
     * Returns true as soon as one argument is non-null and true; nulls count as false, and an
     * empty list returns false.
     */
    public static boolean containsTrue(Boolean... b) {

        for (Boolean i : b) {
            if (i != null && i) {
                return true;
            }
        }
        return false;
    }

    /**
     * Converts milliseconds to whole seconds and then to hours with up to 8 decimals, so 5,400,000
     * ms gives 1.5. Any sub-second part is dropped first.
     */
    public static double getDurationInHours(Long fromThis) {

        long seconds = TimeUnit.MILLISECONDS.toSeconds(fromThis);

        AscDecimal bigSeconds = new AscDecimal(seconds);
        BigDecimal secondsInHours = new BigDecimal(3600);

        BigDecimal hours = bigSeconds.divide(secondsInHours, 8, RoundingMode.HALF_UP).stripTrailingZeros();

        return hours.doubleValue();

    }

    /**
     * Reverses getDurationInHours by going from hours to seconds to milliseconds, so 1.5 gives
     * 5400 s and then 5,400,000 ms, which becomes "1h 30m ".
     */
    public static String getDurationForDisplayFromHours(Double fromThis) {

        BigDecimal timeRegistrationDurationMS = new AscDecimal(fromThis).multiply(new BigDecimal(3600));

        long milliseconds = TimeUnit.SECONDS.toMillis(timeRegistrationDurationMS.longValue());

        return getDurationForDisplay(milliseconds);

    }

    /**
     * Serializes the date with the shared Gson instance, which produces a quoted JSON string, and
     * strips the quotes so the bare formatted date can be inserted elsewhere.
     */
    public static String getDateFormattedForJSON(Date fromThis) {

        String json = GsonSing.inst().toJson(fromThis);
        json = json.replace("\"", "");

        return json;
    }

    public static String getDurationForDisplay(Long fromThis) {

        // Zero and negative durations both give "0s". Seconds are shown only when the duration is
        // under an hour, so 90,000 ms gives "1m 30s".
        if (fromThis > 0) {

            long hours = TimeUnit.MILLISECONDS.toHours(fromThis);
            long minutes = TimeUnit.MILLISECONDS.toMinutes(fromThis - TimeUnit.HOURS.toMillis(hours));
            long seconds = TimeUnit.MILLISECONDS.toSeconds(fromThis - TimeUnit.MINUTES.toMillis(minutes));

            StringBuilder builder = new StringBuilder();

            if (hours > 0) {
                builder.append(hours);
                builder.append("h ");
            }

            if (minutes > 0) {
                builder.append(minutes);
                builder.append("m ");
            }

            if (seconds >= 0 && hours < 1) {
                if (minutes > 0 && seconds > 0) {
                    builder.append(seconds);
                    builder.append("s");
                } else {
                    builder.append(seconds);
                    builder.append("s");
                }
            }

            return builder.toString();

        } else {
            return "0s";
        }

    }


    /**
     * Converts metres to kilometres rounded half-up to two places before formatting, so 1234 m
     * becomes 1.23. Zero or negative distances return "0.00" directly.
     */
    public static String getDistanceInKM(int totalDistanceMeters) {

        if (totalDistanceMeters <= 0) {
            return "0.00";
        }

        AscDecimal totalDist = new AscDecimal(totalDistanceMeters);
        BigDecimal bigDecimal = totalDist.divide(new BigDecimal(1000), 2, RoundingMode.HALF_UP);

        return AscCalc.FMT_2_DEC_PLACE.format(bigDecimal);
    }

    /**
     * Orders nulls before any date, and two nulls compare as equal.
     */
    public static int compareDates(Date d1, Date d2) {

        if (d1 == null) {
            return d2 == null ? 0 : -1;
        }

        if (d2 == null) {
            return 1;
        }

        return d1.compareTo(d2);
    }

    public static boolean isTablet() {

        // In developer mode a stored override decides: 0 means tablet, any other value except -1
        // means phone, and -1 falls through to the resource flag.
        if (AscoraApp.getSettingApi().isInDeveloperMode()) {
            int i = AscoraApp.getSettingApi().getDeveloperTabletMode();

            if (i != -1) {
                return i == 0;
            }
        }

        return AscoraApp.getAppContext().getResources().getBoolean(R.bool.is_tablet);
    }

    /**
     * Two nulls are equal and a single null is not equal. The final line compares the two Boolean
     * references.
     */
    public static boolean equals(Boolean o1, Boolean o2) {

        if (o1 == null && o2 != null)
            return false;

        if (o2 == null && o1 != null)
            return false;

        if (o1 == null)
            return true;

        return o1 == o2;
    }

    public static String getNotificationChannelId() {
        return NOTIFICATION_CHANNEL_ID;
    }
}
