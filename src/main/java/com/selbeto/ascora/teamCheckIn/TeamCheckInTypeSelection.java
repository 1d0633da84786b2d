/*
 * The four team actions the screen can apply to the selected users.
 */
package com.selbeto.ascora.teamCheckIn;

public enum TeamCheckInTypeSelection {
    StartTravelTo,
    TravelWithin,
    CheckInTo,
    CheckOut_StopTravel
}
