package com.selbeto.ascora;

import java.util.Date;

/**
 * Every method does nothing, so a subclass overrides only the events it handles.
 */
public class TimeSelectionCallback {
    public void onDateSelected(Date selectedDate){
        //Meant to be over-ridden
    }

    public void TimeslotSelected(Date selectedTime){
        //Meant to be over-ridden
    }
}
