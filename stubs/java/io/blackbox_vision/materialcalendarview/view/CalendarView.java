/*
 * Replacement for the CalendarView of the material-calendar-view library, which no registry
 * serves, with the members EventCalendarFragment calls: a month grid whose arrows change the
 * month, listeners for a month change and a date tap (set in a chain), and the selected date.
 */
package io.blackbox_vision.materialcalendarview.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CalendarView extends LinearLayout {

    public interface OnDateClickListener {
        void onDateClick(Date date);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(Date date);
    }

    private static final int SELECTED_COLOR = Color.parseColor("#FFCC80");

    private final Calendar month = Calendar.getInstance();
    private final TextView monthLabel;
    private final LinearLayout grid;
    private final Map<String, DayView> days = new HashMap<>();
    private final SimpleDateFormat dayKey = new SimpleDateFormat("yyyyMMdd", Locale.US);
    private OnDateClickListener onDateClickListener;
    private OnMonthChangeListener onMonthChangeListener;
    private DayView selected;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        LinearLayout header = new LinearLayout(context);
        Button previous = new Button(context);
        previous.setText("<");
        previous.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMonth(-1);
            }
        });
        Button next = new Button(context);
        next.setText(">");
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMonth(1);
            }
        });
        monthLabel = new TextView(context);
        monthLabel.setGravity(android.view.Gravity.CENTER);
        header.addView(previous);
        header.addView(monthLabel, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        header.addView(next);
        addView(header);

        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        addView(grid);
        update(month);
    }

    public CalendarView setOnDateClickListener(OnDateClickListener listener) {
        onDateClickListener = listener;
        return this;
    }

    public CalendarView setOnMonthChangeListener(OnMonthChangeListener listener) {
        onMonthChangeListener = listener;
        return this;
    }

    /**
     * Shows the month of the given date; the month already shown keeps its cells as they are.
     */
    public void update(Calendar calendar) {
        if (!days.isEmpty() && calendar.get(Calendar.YEAR) == month.get(Calendar.YEAR)
                && calendar.get(Calendar.MONTH) == month.get(Calendar.MONTH)) {
            return;
        }
        month.setTime(calendar.getTime());
        month.set(Calendar.DAY_OF_MONTH, 1);
        monthLabel.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(month.getTime()));
        grid.removeAllViews();
        days.clear();
        selected = null;

        Calendar day = (Calendar) month.clone();
        int blanks = day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int count = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        LinearLayout week = null;
        for (int cell = 0; cell < blanks + count; cell++) {
            if (cell % 7 == 0) {
                week = new LinearLayout(getContext());
                grid.addView(week);
            }
            View view;
            if (cell < blanks) {
                view = new Space(getContext());
            } else {
                final DayView dayView = new DayView(getContext(), day.getTime());
                dayView.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
                dayView.setPadding(0, 16, 0, 16);
                dayView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        markDateAsSelected(dayView.getDate());
                        if (onDateClickListener != null) onDateClickListener.onDateClick(dayView.getDate());
                    }
                });
                days.put(dayKey.format(day.getTime()), dayView);
                day.add(Calendar.DAY_OF_MONTH, 1);
                view = dayView;
            }
            week.addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        for (int rest = (blanks + count) % 7; rest > 0 && rest < 7; rest++) {
            week.addView(new Space(getContext()), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void markDateAsSelected(Date date) {
        if (selected != null) selected.setBackgroundColor(Color.TRANSPARENT);
        selected = findViewByDate(date);
        if (selected != null) selected.setBackgroundColor(SELECTED_COLOR);
    }

    /**
     * The cell of the date, or null when the date is not in the month shown.
     */
    public DayView findViewByDate(Date date) {
        return days.get(dayKey.format(date));
    }

    private void changeMonth(int months) {
        Calendar next = (Calendar) month.clone();
        next.add(Calendar.MONTH, months);
        update(next);
        if (onMonthChangeListener != null) onMonthChangeListener.onMonthChange(next.getTime());
    }
}
