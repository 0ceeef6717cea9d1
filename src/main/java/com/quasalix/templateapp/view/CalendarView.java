/*
 * A month calendar widget built entirely in code: a header row with previous/next image buttons
 * around a month title, a row of seven weekday labels starting on Sunday, and six rows of seven
 * day cells. set() fills the title, labels and cells for a given year and month, greying out
 * spill-over days from the neighbouring months and marking dates found in a list of yyyy-MM-dd
 * strings. One cell at a time is drawn as focused; focusCell and calList are shared between the
 * fill pass in setDays and the click handlers, which repaint the old focus and report the new day
 * through CalendarViewCallbacks. The prev/next buttons do not redraw the grid themselves; they
 * only hand the target month to onMonthChanged.
 */
package com.quasalix.templateapp.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasalix.templateapp.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Children of this vertical layout are the header first, then the six week rows, in the order the
 * constructor adds them.
 */
public class CalendarView extends LinearLayout implements View.OnClickListener {

    private final static String TAG = CalendarView.class.getSimpleName();

    /**
     * Must be set before set() is called, because filling the days calls selectCell on the focused
     * cell and the code has no null check.
     */
    private CalendarViewCallbacks callbacks;

    private TextView mTitleView;
    private LinearLayout mWeekLayout;
    /**
     * The six week rows in display order; setDays walks them by index and reads each row's seven
     * cells as children 0 to 6.
     */
    private ArrayList<LinearLayout> mWeeks = new ArrayList<>();

    private ImageButton prevBtn, nextBtn;

    private String dateYearFormatString;

    /**
     * The day of month that gets focus on every fill; -1 means none, in which case today or the
     * first of the month is chosen by isFocus.
     */
    private int defaultDay = -1;

    private final static int BEGINNING_DAY_OF_WEEK = Calendar.SUNDAY;
    private final static int WEEKDAYS = 7;
    private final static int MAX_WEEK = 6;

    private final static int DEFAULT_BACKGROUND_COLOR = Color.TRANSPARENT;

    /**
     * The cell currently drawn as selected, or null when none is; initCell repaints it before a
     * new selection replaces it.
     */
    private LinearLayout focusCell;

    private Locale locale;

    /**
     * The month shown, with a 0-based month index as java.util.Calendar uses; onClick and
     * isCalendarData build dates from these.
     */
    private int currentYear;
    private int currentMonth;

    private final static int DEFAULT_COLOR = Color.DKGRAY;

    /**
     * The event list of the month last passed to set(), kept so clicks can report whether the
     * tapped day has data; it must not be null once cells are clickable.
     */
    private List<String> calList = null;

    /**
     * Kept as each cell's tag; backgroundLayout is the inner vertical layout, so state backgrounds
     * go there while the outer cell keeps its colour and padding.
     */
    static class CellViewHolder {
        LinearLayout backgroundLayout;
        ImageView markView;
        TextView dayView;
        TextView balanceView;

        public CellViewHolder(LinearLayout backgroundLayout,
                              ImageView markView, TextView dayView, TextView balanceView) {
            this.backgroundLayout = backgroundLayout;
            this.markView = markView;
            this.dayView = dayView;
            this.balanceView = balanceView;
        }
    }

    /**
     * selectCell fires both when a fill pass focuses a day and when the user taps a day;
     * onMonthChanged only reports the requested month.
     */
    public interface CalendarViewCallbacks {
        void onMonthChanged(Calendar calendar);
        void selectCell(int selectedDay, boolean isCalendarData);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        dateYearFormatString = context.getString(R.string.year_month);
        locale = context.getResources().getConfiguration().locale;
        // The title row and label row are built before the header is assembled, and the week rows
        // are added after the header so they sit below it.
        LinearLayout timeTitleLayout = createTitleView(context);
        LinearLayout dayOfWeekLayout = createWeekViews(context);
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.VERTICAL);
        header.setBackgroundResource(R.drawable.calendar_header);
        int headerHeight =  (int) context.getResources().getDimension(R.dimen.calendar_title_height);
        header.addView(timeTitleLayout, new LayoutParams(LayoutParams.FILL_PARENT, headerHeight));
        header.addView(dayOfWeekLayout);
        addView(header, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        createDayViews(context);
    }

    /**
     * Splits the row into three equal-weight parts so the previous button hugs the left, the month
     * title is centred and the next button hugs the right.
     */
    private LinearLayout createTitleView(Context context) {
        int color = context.getResources().getColor(R.color.calendar_title);

        LinearLayout timeTitleLayout = new LinearLayout(context);
        timeTitleLayout.setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout prevLayout = new LinearLayout(context);
        prevLayout.setGravity(Gravity.LEFT);

        LinearLayout titleTextLayout = new LinearLayout(context);
        titleTextLayout.setGravity(Gravity.CENTER);

        LinearLayout nextLayout = new LinearLayout(context);
        nextLayout.setGravity(Gravity.RIGHT);

        mTitleView = new TextView(context);
        mTitleView.setGravity(Gravity.CENTER_HORIZONTAL);
        mTitleView.setTextSize( 18 );
        mTitleView.setTypeface( null, Typeface.BOLD );
        mTitleView.setTextColor( color );
        titleTextLayout.addView(mTitleView);

        prevBtn = new ImageButton(context);
        prevBtn.setImageResource(R.drawable.calendar_month_pre);
        // Both buttons share this view's onClick, which tells them apart by identity.
        prevBtn.setOnClickListener(this);
        prevBtn.setBackgroundDrawable(null);
        LayoutParams prevParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        prevLayout.addView(prevBtn, prevParams);

        nextBtn = new ImageButton(context);
        nextBtn.setImageResource(R.drawable.calendar_month_next);
        nextBtn.setOnClickListener(this);
        nextBtn.setBackgroundDrawable(null);
        LayoutParams nextParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        nextLayout.addView(nextBtn, nextParams);

        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.weight = 1;

        timeTitleLayout.addView(prevLayout, params);
        timeTitleLayout.addView(titleTextLayout, params);
        timeTitleLayout.addView(nextLayout, params);

        return timeTitleLayout;
    }

    /**
     * Only creates the seven label views and their colours; their text is filled in by setWeeks on
     * each set() call, in the same Sunday-first order.
     */
    private LinearLayout createWeekViews(Context context) {
        mWeekLayout = new LinearLayout(context);

        int count = 0;
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_WEEK, BEGINNING_DAY_OF_WEEK);
        while (count < WEEKDAYS) {
            TextView tv = new TextView(context);
            tv.setGravity(Gravity.CENTER);

            // Column 0 is Sunday and column 6 is Saturday because weeks begin on Sunday here,
            // giving red and blue labels to match the day-number colours.
            if (count == 0) {
                tv.setTextColor(Color.RED);
            } else if (count == 6) {
                tv.setTextColor(Color.BLUE);
            } else {
                tv.setTextColor(Color.GRAY);
            }
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            mWeekLayout.addView(tv, params);

            calendar.add(Calendar.DAY_OF_MONTH, 1);
            count++;
        }
        return mWeekLayout;
    }

    /**
     * Builds all 42 cells once; later months reuse them, so setDays must reset every property it
     * changes on a cell.
     */
    private void createDayViews(Context context) {
        float cell_height = 48;
        float density = context.getResources().getDisplayMetrics().density;

        int color = context.getResources().getColor(R.color.calendar_background);

        // Converts the 48 dp row height to pixels, for example density 2.0 gives 96 px per cell.
        int height = (int)(cell_height * density);

        LinearLayout dayLayout;

        ImageView markView;
        TextView dayView;
        TextView balanceView;

        for (int i = 0; i < MAX_WEEK; i++) {
            LinearLayout weekLayout = new LinearLayout(context);
            mWeeks.add(weekLayout);

            int count = 0;
            while (count < WEEKDAYS) {

                LinearLayout calcell = new LinearLayout(context);
                calcell.setBackgroundColor(color);
                // The 1 px padding lets the outer cell's background colour show around the inner
                // layout as grid lines.
                calcell.setPadding(1, 1, 1, 1);

                dayLayout = new LinearLayout(context);
                dayLayout.setOrientation(LinearLayout.VERTICAL);
                dayLayout.setGravity(Gravity.CENTER);

                calcell.addView( dayLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT) );

                markView = new ImageView(context);
                dayLayout.addView( markView );

                dayView = new TextView(context);
                dayView.setGravity(Gravity.CENTER);
                LayoutParams dayTextLayout = new LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
                dayTextLayout.setMargins(0, 0, 0, 0);
                dayLayout.addView(dayView, dayTextLayout);

                balanceView = new TextView(context);
                balanceView.setGravity(Gravity.CENTER);
                balanceView.setSingleLine(true);
                balanceView.setEllipsize(TextUtils.TruncateAt.END);
                balanceView.setTextSize(12);
                dayLayout.addView(balanceView);

                LayoutParams params = new LayoutParams(
                        0, height);
                params.weight = 1;

                // The holder saves the cell's child views so the fill pass and click handlers can
                // reach them without searching the view tree.
                calcell.setTag(new CellViewHolder(dayLayout, markView, dayView, balanceView));

                weekLayout.addView(calcell, params);

                count++;
            }
            addView(weekLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setCallbacks(CalendarViewCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * Title and labels are set before the days; setDays also replaces calList and clears focus, so
     * the events passed here drive both marks and click reports.
     */
    public void set(int year, int month, List<String> calendarEvent) {
        currentYear = year;
        currentMonth = month;

        setTitle(currentYear, currentMonth);
        setWeeks();
        setDays(currentYear, currentMonth, calendarEvent);
    }

    public void set(Calendar calendar, List<String> calendarEvent) {
        // The focus day stays in effect for later set(year, month, ...) calls too, until
        // setDefaultDay(-1) restores the today or first-day rule.
        setDefaultDay(calendar.get(Calendar.DAY_OF_MONTH));
        set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendarEvent);
    }

    private void setTitle(int year, int month) {
        Calendar calendar = getTargetCalendar(year, month);
        // The pattern comes from the year_month string resource and is applied with the device
        // locale, to the first of the target month.
        SimpleDateFormat sdfYear = new SimpleDateFormat(dateYearFormatString, locale);
        mTitleView.setText(sdfYear.format(calendar.getTime()));
    }

    private void setWeeks() {
        int count = 0;
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_WEEK, BEGINNING_DAY_OF_WEEK);
        // The single-letter pattern gives the locale's short weekday name, written for seven days
        // starting from a Sunday.
        SimpleDateFormat sdfWeekDay = new SimpleDateFormat("E", locale);
        while (count < WEEKDAYS) {
            TextView textView = (TextView)mWeekLayout.getChildAt(count);
            textView.setText(sdfWeekDay.format(calendar.getTime()));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            count++;
        }
    }

    /**
     * Returns the day-of-month of the Sunday in week 1. When the month does not start on a Sunday,
     * the lenient Calendar rolls back into the previous month, e.g. 29 for a first of the 3rd.
     * setDays uses it only when leading cells exist, and counts up from it. Weeks start on Sunday
     * and week 1 holds the first, whatever the locale's weeks are.
     */
    private int getFirstDay(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(BEGINNING_DAY_OF_WEEK);
        // With one minimal day, week 1 is the week containing the first, so the Sunday set next is
        // the one on or before the first.
        calendar.setMinimalDaysInFirstWeek(1);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.WEEK_OF_MONTH, 1);
        calendar.set(Calendar.DAY_OF_WEEK, BEGINNING_DAY_OF_WEEK);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    private void setDisabledCell(LinearLayout backgroundLayout, TextView dayView, int disabledDay) {
        backgroundLayout.setBackgroundResource(R.drawable.calendar_cell_disabled);
        dayView.setText(String.valueOf(disabledDay));
        dayView.setTextColor(getResources().getColor(
                R.color.calendar_disable_text_color));
    }

    private void setCellClickEvent(final LinearLayout cell) {
        cell.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                // initCell must run before selectedCell, because selectedCell overwrites focusCell
                // and the old cell would otherwise stay painted as selected.
                initCell();
                selectedCell(v);
            }
        });
    }

    /**
     * Restores the previously focused cell: its day colour is recomputed from the weekday of that
     * day in the shown month, and its background returns to the default drawable.
     */
    private void initCell() {
        if (focusCell == null)return;

        CellViewHolder gridcellviewholder = (CellViewHolder)focusCell.getTag();
        TextView dayText = gridcellviewholder.dayView;
        // The day text of a clickable cell is always a plain day number written by setCellState,
        // so parsing it recovers the day.
        int day = Integer.parseInt(dayText.getText().toString());

        Calendar calendar = Calendar.getInstance();
        calendar.set(currentYear, currentMonth, day);

        if(calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            dayText.setTextColor(Color.RED);
        }else if(calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
            dayText.setTextColor(Color.BLUE);
        }else {
            dayText.setTextColor(DEFAULT_COLOR);
        }

        LinearLayout backgroundLayout = gridcellviewholder.backgroundLayout;
        backgroundLayout.setBackgroundResource(R.drawable.calendar_cell_default);

        TextView balanceView = gridcellviewholder.balanceView;
        String balance = balanceView.getText().toString();

        // A balance such as "+120" is stripped to "120" and drawn blue, while "-50" parses
        // negative and is drawn red; empty text is left alone.
        if (!balance.isEmpty()) {
            if (balance.contains("+"))balance = balance.substring(1);
            if (Integer.parseInt(balance) >= 0) {
                balanceView.setTextColor(Color.BLUE);
            } else {
                balanceView.setTextColor(Color.RED);
            }
        }
    }

    private void selectedCell(View v) {
        CellViewHolder holder = (CellViewHolder) v.getTag();
        holder.backgroundLayout.setBackgroundResource(R.drawable.topics_calendar_cell_selected);

        TextView dayTextView = holder.dayView;
        dayTextView.setTextColor(Color.WHITE);
        holder.balanceView.setTextColor(Color.WHITE);

        focusCell = (LinearLayout)v;

        final int selectedDay = Integer.parseInt(dayTextView.getText().toString());
        // Reports the tapped day and whether the stored event list contains that date in the shown
        // month.
        callbacks.selectCell(selectedDay, isCalendarData(calList, selectedDay));
    }

    private void setDayTextColor(TextView dayTextView, int column){
        if(column == 0){
            dayTextView.setTextColor(Color.RED);
        }
        else if(column == 6){
            dayTextView.setTextColor(Color.BLUE);
        }
        else{
            dayTextView.setTextColor(DEFAULT_COLOR);
        }
    }

    /**
     * With no default day, the focus goes to today when the shown month is today's month,
     * otherwise to day 1; with a default day, only that day matches, so a default of 31 in a
     * 30-day month leaves no cell focused.
     */
    private boolean isFocus(boolean unityYearMonth, int today, int day){
        if(defaultDay == -1){
            if(unityYearMonth){
                if(today == day) {
                    return true;
                }
            }else{
                if(1 == day) {
                    return true;
                }
            }
            return false;
        }else{
            if(defaultDay == day) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every day of the shown month passes through here; the focused branch also records focusCell
     * and fires selectCell, so at most one cell per fill is focused.
     */
    private void setCellState(LinearLayout cell, LinearLayout backgroundLayout, TextView dayTextView, int day, boolean isFocus){
        if(isFocus){
            dayTextView.setText(String.valueOf(day));
            dayTextView.setTextColor(Color.WHITE);
            backgroundLayout.setBackgroundResource(R.drawable.topics_calendar_cell_selected);
            focusCell = cell;

            callbacks.selectCell(day, isCalendarData(calList, day));
        }else{
            dayTextView.setText(String.valueOf(day));
            backgroundLayout.setBackgroundResource(R.drawable.calendar_cell_default);
        }
    }

    /**
     * Builds the yyyy-MM-dd string for the given day of the shown month and returns true on an
     * exact string match in the list; month index 2 and day 5 give a string ending in -03-05.
     */
    private boolean isCalendarData(List<String> calendarlist, int day){

        Calendar calendar = Calendar.getInstance();
        calendar.set(currentYear, currentMonth, day);

        // Locale.US keeps the digits ASCII so the strings compare equal to list entries regardless
        // of the device locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String date = format.format(calendar.getTime());

        for(String calendarDay : calendarlist){
            if(calendarDay.equals(date)) {
                return true;
            }
        }
        return false;
    }

    private void setMark(LinearLayout cell, List<String> calendarEvents, int day, boolean isFocus){
        // Cells without an event keep the empty image that setDays set at the start of the pass.
        if (!isCalendarData(calendarEvents, day))return;

        CellViewHolder gridcellviewholder = (CellViewHolder)cell.getTag();
        ImageView markImage = gridcellviewholder.markView;
        markImage.setImageResource(R.drawable.topics_calendar_event_mark);
    }

    /**
     * Fills the 42 cells in row order: leading cells take the previous month's tail, then days 1
     * to lastDay, then the next month from 1. For a 30-day month starting on Wednesday after a
     * 31-day month, row 0 shows 29, 30, 31 greyed and 1 to 4, and the last nine cells show 1 to 9
     * greyed.
     */
    private void setDays(int year, int month, List<String> calendarEvents) {
        int count = 0;
        int disableCellCount = 0;

        calList = calendarEvents;
        // A cell of the month shown before is no longer the focused one.
        focusCell = null;

        Calendar targetCalendar = getTargetCalendar(year, month);

        int lastDay = targetCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        disableCellCount = getSkipCount(targetCalendar);

        //先月の日付をセットするための変数
        int disabledDay = getFirstDay(year, month);

        //同じ年月の判定に使うため今日の日付を取得
        Calendar calendar = Calendar.getInstance();
        // These locals hold today's year and month and hide the fields of the same names, which
        // still hold the shown month.
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);
        int today = calendar.get(Calendar.DAY_OF_MONTH);
        //引数の年月と今日の年月が同じか
        boolean unityYearMonth = currentYear == year && currentMonth == month;
        //翌月初日の日付をセットするための変数
        int nextMonthDay = 1;
        //日カウントの変数初期化
        count = 1;

        //1週間分のループ
        for (int j = 0; j < MAX_WEEK; j++) {
            //日付を入れていくLayoutの準備
            LinearLayout weekLayout = mWeeks.get(j);
            //日付がない時Cellを消すためBackgroudを一時的に透明化
            weekLayout.setBackgroundColor(DEFAULT_BACKGROUND_COLOR);

            //1日分のループ
            for (int i = 0; i < WEEKDAYS; i++) {
                //日付を実際に入れるCellを取得
                LinearLayout cell = (LinearLayout)weekLayout.getChildAt(i);
                //最初初期化
                cell.setOnClickListener(null);

                // Each cell is reset first (no click listener, no mark, empty balance, bold text)
                // because the same views are reused from the month shown before.
                CellViewHolder holder = (CellViewHolder)cell.getTag();

                //Cellの構成Viewを取得
                LinearLayout backgroundLayout = holder.backgroundLayout;
                TextView dayTextView = holder.dayView;

                ImageView markerView = holder.markView;
                markerView.setImageDrawable(null);

                TextView balanceView = holder.balanceView;
                balanceView.setText("");

                //フォント太字に戻す
                dayTextView.setTypeface(null, Typeface.BOLD);

                //先月分の日付ループ
                if(j == 0 && disableCellCount > 0){
                    // Leading cells occur only in the first row; disabledDay counts up from the
                    // Sunday that getFirstDay found in the previous month.
                    setDisabledCell(backgroundLayout, dayTextView, disabledDay);
                    disabledDay++;
                    disableCellCount--;
                    continue;
                }

                //先月分が0で的月の最終日まで行ったら来月分の日付をセットして次へ
                if(lastDay < count){
                    // Once count passes the month's last day, every remaining cell is a greyed
                    // next-month day, and count stops advancing.
                    setDisabledCell(backgroundLayout, dayTextView, nextMonthDay);
                    nextMonthDay++;
                    continue;
                }

                //Cellをclick可能にする
                setCellClickEvent(cell);

                //Cellの日付文字色の設定(日曜日だったら赤か、土曜日だったら青か)
                setDayTextColor(dayTextView, i);

                //今日ならCellにフォーカスする
                boolean isFocus = isFocus(unityYearMonth, today, count);

                //Cellの状態をセット
                setCellState(cell, backgroundLayout, dayTextView, count, isFocus);

                //Cellのデータの有無によるマーク設定
                setMark(cell, calendarEvents, count, isFocus);

                count++;
            }
        }
    }

    /**
     * Returns how many leading cells precede the first of the month: the weekday of the first
     * minus the week's starting weekday, wrapped by adding seven when the result would be
     * negative. A first on Wednesday (4) gives 3.
     */
    private int getSkipCount(Calendar targetCalendar) {
        int skipCount = 0;
        //指定月の開始曜日を取得
        skipCount = targetCalendar.get(Calendar.DAY_OF_WEEK);
        //指定月の開始曜日が遅い場合
        if(BEGINNING_DAY_OF_WEEK > skipCount){
            skipCount = skipCount - BEGINNING_DAY_OF_WEEK + WEEKDAYS;
        }else{
            skipCount -= BEGINNING_DAY_OF_WEEK;
        }
        return skipCount;
    }

    /**
     * clear() zeroes all fields, including the time of day, so the result is exactly midnight on
     * the first of the month in the default time zone.
     */
    private Calendar getTargetCalendar(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar;
    }

    @Override
    public void onClick(View v) {
        Calendar calendar = Calendar.getInstance();
        // Starting from day 1 avoids day overflow when adding a month, and moving back from month
        // index 0 rolls into December of the previous year.
        calendar.set(currentYear, currentMonth, 1);

        if(v.equals(prevBtn)) {
            calendar.add(Calendar.MONTH, -1);
        } else if(v.equals(nextBtn)) {
            calendar.add(Calendar.MONTH, +1);
        }
        // Only the callback sees the new month; the grid keeps showing the old one until set() is
        // called again.
        callbacks.onMonthChanged(calendar);
    }

    /**
     * Takes effect on the next set() call; -1 turns the default off.
     */
    public void setDefaultDay(int day){
        defaultDay = day;
    }
}
