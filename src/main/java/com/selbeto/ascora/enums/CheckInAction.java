/*
 * Names the check-in and travel actions, each with a readable label that toString returns in place
 * of the constant name.
 */
package com.selbeto.ascora.enums;

public enum CheckInAction {
	AddTime("Add Time"),// 0
	CheckIn("Check In"),// 1
	CheckOut("Check Out"),// 2
	StartWithinJobTravel("Start Within Job Travel"),// 3
	StopWithinJobTravel("Stop Within Job Travel"),// 4
	StartWithinQuotationTravel("Start Within Quotation Travel"),// 5
	StopWithinQuotationTravel("Stop Within Quotation Travel"),// 6
	TeamCheckIn("Team Check In"),// 7
	/**
	 * These last four constants have no index comment; their ordinals are 8 to 11.
	 */
	StartTravelToJob("Start Travel To Job"),
	StopTravelToJob("Stop Travel To Job"),
	StartTravelToQuotation("Start Travel To Quotation"),
	StopTravelToQuotation("Stop Travel To Quotation");

	private String name;

	public String toString() {
		return name;
	}

	CheckInAction(String name) {
		this.name = name;
	}
}
