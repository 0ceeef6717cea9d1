/*
 * Builds an AlertDialog whose content is a date picker above a time picker, stacked vertically
 * inside a scroll view. Both pickers are preset from the given Date in the default time zone and
 * locale through Calendar.getInstance. OK reads both pickers when it is pressed and passes their
 * values to the listener. Cancel only closes the dialog.
 */
package com.quasalix.templateapp.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import com.quasalix.templateapp.R;

import java.util.Calendar;
import java.util.Date;

/**
 * A dialog with a date picker and a time picker, set to the given date; OK hands the chosen date
 * and time on, the month 0-based as Calendar counts it.
 */
public class DateTimePickerDialog extends AlertDialog {

    public interface OnDateTimeSetListener {
        void onDateTimeSet(DatePicker datePicker, TimePicker timePicker, int year, int month, int day, int hour, int minute);
    }

    public DateTimePickerDialog(Context context, final OnDateTimeSetListener listener, Date date, boolean is24HourView) {
        super(context);
        Calendar calendar = Calendar.getInstance();
        // Calendar.setTime throws NullPointerException on a null date.
        calendar.setTime(date);

        final DatePicker datePicker = new DatePicker(context);
        // Calendar months and DatePicker months are both 0-based, so March passes as 2 without
        // conversion.
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        final TimePicker timePicker = new TimePicker(context);
        timePicker.setIs24HourView(is24HourView);
        // HOUR_OF_DAY is 0 to 23 whatever the view mode: 3 pm is set as 15 and is shown as 3 PM in
        // 12-hour view.
        timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(calendar.get(Calendar.MINUTE));

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(datePicker);
        layout.addView(timePicker);
        // The scroll view keeps both pickers reachable when the screen is shorter than them.
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(layout);
        setView(scrollView);

        setButton(BUTTON_POSITIVE, context.getString(R.string.dialog_ok), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Reads the pickers at click time, so the listener gets the user's edits; a null
                // listener throws here.
                listener.onDateTimeSet(datePicker, timePicker, datePicker.getYear(), datePicker.getMonth(),
                        datePicker.getDayOfMonth(), timePicker.getHour(), timePicker.getMinute());
            }
        });
        // A null listener lets Cancel just dismiss the dialog.
        setButton(BUTTON_NEGATIVE, context.getString(R.string.dialog_cancel), (OnClickListener) null);
    }
}
