/*
 * Maps timesheet entry kinds to and from integers by their declaration position, and gives each
 * kind a display label that toString returns. The job and quote labels are built from the
 * translation API.
 */
package com.selbeto.ascora.db_helpers;

import com.selbeto.ascora.AscoraApp;

public enum TimesheetEntryTypeEnum {

	GENERAL("General"),					//0
	TRAVEL_TO("Travel"),					//1
	/**
	 * Enum constant arguments are evaluated once, when the class is initialised, so these labels
	 * keep whatever the translation API returned at that moment.
	 */
	JOB_CHECK_IN(AscoraApp.getTranslationApi().getJobSingle() + " Check In"), //2
	QUOTATION_CHECK_IN(AscoraApp.getTranslationApi().getQuoteSingle() + " Check In"),//3
	WITHIN_JOB_TRAVEL("Within " + AscoraApp.getTranslationApi().getJobSingle() + " Travel"), //4
	WITHIN_QUOTATION_TRAVEL("Within " + AscoraApp.getTranslationApi().getQuoteSingle() + " Travel"), //5
	CHECKIN("Base on Start/End of Day"); // 6

	private String label;

	/**
	 * Does a linear scan by ordinal and returns null for a null input or any value outside 0 to 6.
	 * For example, 4 returns WITHIN_JOB_TRAVEL.
	 */
	public static TimesheetEntryTypeEnum fromInt(Integer i) {

		if (i == null) {
			return null;
		}
		for (TimesheetEntryTypeEnum tete : TimesheetEntryTypeEnum.values()) {
			if (tete.ordinal() == i) {
				return tete;
			}
		}

		return null;
	}

	public Integer toInt() {
		return this.ordinal();
	}

	private TimesheetEntryTypeEnum(String label) {
		this.label = label;
	}

	@Override
	public String toString() {
		return label;
	}

}
