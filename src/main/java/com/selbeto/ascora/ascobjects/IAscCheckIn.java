/*
 * Read-only view of a check-in: user, timesheet entry, hourly rate, in and out times, type, job or
 * quotation link, comment, and manual creation flag.
 */
package com.selbeto.ascora.ascobjects;

import com.selbeto.ascora.db_helpers.CheckInTypeEnum;

import java.util.Date;

public interface IAscCheckIn {
    String getCheckInID();
    String getUserID();
    String getUserName();
    String getUserSurname();
    String getTimesheetEntryID();
    String getHourlyRateExTax();
    Date getCheckIn();
    Date getCheckOut();
    CheckInTypeEnum getType();
    Boolean isJobCheckIn();
    Boolean isQuotationCheckIn();
    String getComment();
    boolean isManuallyCreated();
}
