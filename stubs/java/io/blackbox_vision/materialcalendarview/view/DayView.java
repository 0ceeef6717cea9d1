/*
 * Replacement for the day cell of the material-calendar-view library (see CalendarView).
 */
package io.blackbox_vision.materialcalendarview.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import java.util.Date;

public class DayView extends TextView {

    private final Date date;

    public DayView(Context context, Date date) {
        super(context);
        this.date = date;
        setGravity(Gravity.CENTER);
    }

    public Date getDate() {
        return date;
    }
}
