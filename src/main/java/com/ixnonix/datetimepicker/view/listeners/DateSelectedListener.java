package com.ixnonix.datetimepicker.view.listeners;

import java.util.Calendar;

/**
 * Told the date the user picked in a DateTimePicker; month is zero-based, as in Calendar.
 */
public interface DateSelectedListener {
    void onDateSelected(Calendar calendar, int year, int month, int dayOfMonth);
}
