/*
 * Gives each data-binding variable name used by the layouts a fixed int id, so binding code refers
 * to variables by number. Ids run 0 to 55 in ASCII name order. DataBinderMapperImpl.InnerBrLookup
 * maps the same numbers back to names, so the two tables must stay in step.
 */
package com.selbeto.ascora;

/**
 * Every field is a static final int constant, so Java inlines the number at each use site; code
 * compiled against an older value keeps that old number until it is recompiled.
 */
public class BR {
  /**
   * Id 0, _all, is the data-binding library's signal that every property of an observable changed,
   * rather than one named variable.
   */
  public static final int _all = 0;

  public static final int calloutLabel = 1;

  public static final int calloutValue = 2;

  public static final int isLoading = 3;

  public static final int labourLabel = 4;

  public static final int labourValue = 5;

  public static final int onClick = 6;

  public static final int onItemPressed = 7;

  public static final int viewButtonColor = 8;

  public static final int viewCentreCentreColor = 9;

  public static final int viewCentreCentreText = 10;

  public static final int viewCentreMiscText = 11;

  public static final int viewCentreRightText = 12;

  public static final int viewCheckboxChecked = 13;

  public static final int viewCheckboxVisibility = 14;

  public static final int viewDateValue = 15;

  public static final int viewDescription = 16;

  public static final int viewDurationValue = 17;

  public static final int viewHasMealBreak = 18;

  public static final int viewIsChecked = 19;

  public static final int viewIsOptional = 20;

  public static final int viewNameColor = 21;

  public static final int viewNameValue = 22;

  public static final int viewOnAdd = 23;

  public static final int viewOnCheckInOut = 24;

  public static final int viewOnCheckboxClicked = 25;

  public static final int viewOnOptionalClicked = 26;

  public static final int viewPartNumberColor = 27;

  public static final int viewPartNumberText = 28;

  public static final int viewPeriodValue = 29;

  public static final int viewPickerText = 30;

  public static final int viewPricePerUnitText = 31;

  public static final int viewPriceText = 32;

  public static final int viewPriceValue = 33;

  public static final int viewShowAdd = 34;

  public static final int viewShowCentreCentre = 35;

  public static final int viewShowCentreLeft = 36;

  public static final int viewShowCentreMisc = 37;

  public static final int viewShowCentreRight = 38;

  public static final int viewShowCheckInOut = 39;

  public static final int viewShowCheckbox = 40;

  public static final int viewShowMustBeOrdered = 41;

  public static final int viewShowOptional = 42;

  public static final int viewShowPartNumber = 43;

  public static final int viewShowPrice = 44;

  public static final int viewShowPricePerUnit = 45;

  public static final int viewShowTopCentre = 46;

  public static final int viewShowTopLeft = 47;

  public static final int viewShowTopRight = 48;

  public static final int viewSummaryColor = 49;

  public static final int viewSummaryText = 50;

  public static final int viewTitleValue = 51;

  public static final int viewTopCentreText = 52;

  public static final int viewTopLeftText = 53;

  public static final int viewTopRightText = 54;

  public static final int viewTypeValue = 55;
}
