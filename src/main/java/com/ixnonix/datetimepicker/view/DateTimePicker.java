/*
 * A text view that acts as a date field: a tap opens the shared date picker dialog, passing
 * maxDate and the current selection. A picked date goes through setSelectedValue, which keeps the
 * value and the shown text in step, and then to the listener.
 */
package com.ixnonix.datetimepicker.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixnonix.datetimepicker.view.listeners.DateSelectedListener;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.picker.dialog.DateFormatter;
import app.picker.dialog.DatePickerHelper;
import kotlin.Unit;

/**
 * A date field: shows the selected date and opens the date picker dialog on tap. A date picked
 * there is shown and handed to the listener; a date set from code is only shown.
 */
public class DateTimePicker extends AppCompatTextView {
    /**
     * Day and month as two digits and a four-digit year, joined by hyphens.
     */
    private static final String DATE_FORMAT = "dd-MM-yyyy";

    private DateSelectedListener dateSelectedListener;
    private Calendar selectedValue;
    private Date maxDate;

    public DateTimePicker(Context context) {
        this(context, null);
    }

    public DateTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set here so the one-argument constructor, which delegates to this one, gets it too.
        setOnClickListener(v -> showPicker());
    }

    private void showPicker() {
        DatePickerHelper.INSTANCE.show(getContext(), null, null, null, maxDate,
                selectedValue == null ? null : selectedValue.getTime(), null, (year, month, day) -> {
                    Calendar calendar = Calendar.getInstance();
                    // clear() zeroes the time fields left by getInstance(), so a picked value is
                    // midnight of that day rather than carrying the current time.
                    calendar.clear();
                    calendar.set(year, month, day);
                    // Shown before the listener runs, so getSelectedValue() already returns the
                    // new date inside the callback.
                    setSelectedValue(calendar);
                    if (dateSelectedListener != null) {
                        dateSelectedListener.onDateSelected(calendar, year, month, day);
                    }
                    // The callback is a Kotlin function returning Unit, so Java must return
                    // Unit.INSTANCE.
                    return Unit.INSTANCE;
                });
    }

    public void setDateSelectedListener(DateSelectedListener dateSelectedListener) {
        this.dateSelectedListener = dateSelectedListener;
    }

    public Calendar getSelectedValue() {
        return selectedValue;
    }

    public void setSelectedValue(Calendar selectedValue) {
        this.selectedValue = selectedValue;
        // A null value clears the text; the listener is not told of values set here.
        setText(selectedValue == null ? null
                : DateFormatter.INSTANCE.formatDate(selectedValue, DATE_FORMAT, Locale.getDefault()));
    }

    public Date getMaxDate() {
        return maxDate;
    }

    public void setMaxDate(Date maxDate) {
        // Read only when the dialog next opens; an already selected date is kept as is.
        this.maxDate = maxDate;
    }
}
