/*
 * Computes worked time for a timesheet entry from the start, end, check-out and meal-break values
 * that subclasses supply, and classifies travel entries. getDuration subtracts a meal break, given
 * as decimal hours, from getFullDuration. The MoreThan24Hrs pair does the same but measures to the
 * check-out time. Missing times become the current time, and every duration is clamped at zero.
 */
package com.selbeto.ascora.timesheet;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora.ascobjects.AscCheckable;
import com.selbeto.ascora.components.AscDecimal;
import com.selbeto.ascora.db_helpers.TimesheetEntryTypeEnum;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.JobCheckIn;
import com.db.entities.QuotationCheckIn;
import com.db.entities.TimeSheetEntry;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public abstract class AscTimeSheetEntry extends AscCheckable {

    public abstract Date getStartTime();
    public abstract Date getEndTime();
    public abstract String getMealBreakHours();
    public abstract Date getCheckedOut();
    public abstract Integer getEntryType();

    public abstract boolean mealBreakIncluded();

    /**
     * returns full duration between end time and start time, disregarding any meal breaks
     * if end time not set, set to be current system time.
     * This method should always be used to get the full shift duration
     * @return full duration between start/finish time
     */
    public long getFullDuration() {
        Date end = getEndTime();
        Date start = getStartTime();

        // Check if end is set
        if (end == null){
            end = new Date();
        }

        // Check if start is set
        if (start == null){
            start = new Date();
        }
        // Clamped at zero, so an end before the start, e.g. end 09:00 and start 10:00, gives 0
        // rather than -3,600,000 ms.
        return Math.max(end.getTime() - start.getTime(), 0);
    }

    /**
     * Same as getFullDuration, but measures to the check-out time instead of the end time, and
     * uses now while not checked out.
     */
    public long getFullDurationMoreThan24Hrs() {
        Date end = getCheckedOut();
        Date start = getStartTime();

        // Check if end is set
        if (end == null){
            end = new Date();
        }

        // Check if start is set
        if (start == null){
            start = new Date();
        }
        return Math.max(end.getTime() - start.getTime(), 0);
    }



    /**
     * Gets duration of shift, considering meal breaks.
     * @return shift duration
     */
    public long getDuration(){
        if (mealBreakIncluded()) {
            // Default break of 30 minutes (1,800,000 ms). It stays in force if the hour string
            // below fails to parse.
            long mealBreakHours = TimeUnit.MINUTES.toMillis(30);

            String mealBreakString = this.getMealBreakHours();

            // if mealbreakhours not set, use default 30min
            if (AscUtils.isBlank(mealBreakString)) {
                mealBreakString = "0.5";
            }

            try {
                // Decimal hours become whole minutes, rounded half-up: "0.75" × 60 = 45 minutes →
                // 2,700,000 ms, and "0.508" gives 30.48 → 30 minutes.
                BigDecimal mealBreakDecMins = new AscDecimal(mealBreakString).multiply(new AscDecimal(60));
                String mealBreakPlainString = mealBreakDecMins.setScale(0, RoundingMode.HALF_UP)
                        .toPlainString();

                long mealBreakMins = Long.parseLong(mealBreakPlainString);
                mealBreakHours = TimeUnit.MINUTES.toMillis(mealBreakMins);
            }catch(Exception e){
                LogAsc.d(e.getMessage());
            }

            // E.g. an 8-hour shift (28,800,000 ms) with the default break gives 27,000,000 ms. A
            // shift shorter than the break gives 0.
            return Math.max(getFullDuration() - mealBreakHours, 0);
        } else {
            return getFullDuration();
        }
    }

    /**
     * Same meal-break rule as getDuration, applied to the check-out based span.
     */
    public long getDurationMoreThan24Hrs() {
        if (mealBreakIncluded()) {
            long mealBreakHours = TimeUnit.MINUTES.toMillis(30);

            String mealBreakString = this.getMealBreakHours();

            // if mealbreakhours not set, use default 30min
            if (AscUtils.isBlank(mealBreakString)) {
                mealBreakString = "0.5";
            }

            try {
                BigDecimal mealBreakDecMins = new AscDecimal(mealBreakString).multiply(new AscDecimal(60));
                String mealBreakPlainString = mealBreakDecMins.setScale(0, RoundingMode.HALF_UP)
                        .toPlainString();

                long mealBreakMins = Long.parseLong(mealBreakPlainString);
                mealBreakHours = TimeUnit.MINUTES.toMillis(mealBreakMins);
            }catch(Exception e){
                LogAsc.d(e.getMessage());
            }

            return Math.max(getFullDurationMoreThan24Hrs() - mealBreakHours, 0);
        } else {
            return getFullDurationMoreThan24Hrs();
        }
    }

    /**
     * Reports whether the linked job or quotation check-in has a check-out time. An entry for
     * neither, or with no linked check-in, counts as not checked out.
     */
    private boolean hasCheckedOut(TimeSheetEntry timeSheetEntry){
        boolean checkedOut = false;
        if (timeSheetEntry.isForJob()){
            JobCheckIn entry = AscoraApp.getJobCheckInApi().getJobCheckInForTimeSheet(timeSheetEntry);

            checkedOut = entry != null && entry.getCheckedOut() != null;
        }
        else if (timeSheetEntry.isForQuotation()) {
            QuotationCheckIn entry = AscoraApp.getQuotationCheckInApi().getQuotationCheckInForTimeSheet(timeSheetEntry);

            checkedOut = entry != null && entry.getCheckedOut() != null;
        }
        return checkedOut;
    }

    private boolean isJobTravelEntry() {
        return TimesheetEntryTypeEnum.fromInt(getEntryType()) == TimesheetEntryTypeEnum.WITHIN_JOB_TRAVEL;
    }

    private boolean isQuotationTravelEntry() {
        return TimesheetEntryTypeEnum.fromInt(getEntryType()) == TimesheetEntryTypeEnum.WITHIN_QUOTATION_TRAVEL;
    }

    /**
     * True only for the within-job and within-quotation travel types.
     */
    public boolean isTravelEntry() {
        return isJobTravelEntry() || isQuotationTravelEntry();
    }
}
