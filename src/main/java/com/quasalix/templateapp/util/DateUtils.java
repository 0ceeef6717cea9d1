/*
 * Converts dates between strings and Date or Calendar values and compares them with the current
 * time. Static helpers handle the API format yyyy-MM-dd HH:mm:ss and caller-given patterns;
 * instance methods add checks such as whether a date lies over a week or an hour back. The
 * one-week cutoff is fixed when an instance is built, while the other checks read the clock on
 * each call. formatFromApiDatetime returns an empty string when parsing fails, whereas the
 * pattern-based parsers throw a RuntimeException wrapping the ParseException.
 */
package com.quasalix.templateapp.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils extends android.text.format.DateUtils {
    /**
     * A fixed locale keeps the API strings independent of the device language.
     */
    public static final DateFormat API_DATETIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    public static final DateFormat API_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    private Calendar lastWeek = null;

    /**
     * Sets the cutoff to seven days before construction: an instance built on a Wednesday at 10:00
     * uses the previous Wednesday at 10:00, and the cutoff does not move for as long as the
     * instance lives.
     */
    public DateUtils() {
        this.lastWeek = Calendar.getInstance();
        this.lastWeek.add(Calendar.WEEK_OF_MONTH, -1);
    }

    /**
     * 日付をフォーマットし直す
     * @param date 日付
     * @param to フォーマット
     * @return フォーマットされた日付
     */
    public static String formatFromApiDatetime(String date, String to) {
        String result = "";

        DateFormat formatter = new SimpleDateFormat(to, Locale.US);

        try {
            // The input must match API_DATETIME_FORMAT; a date-only string in yyyy-MM-dd fails to
            // parse and yields the empty string.
            Date dateFrom = API_DATETIME_FORMAT.parse(date);
            result = formatter.format(dateFrom);
        }
        catch (ParseException e) {
            // 変換失敗時は空文字を返す
        }

        return result;
    }

    public static String currentByApiDatetimeFormat() {
        return formatToApiDatetime(new Date());
    }

    public static String formatToApiDatetime(Date datetime) {
        return API_DATETIME_FORMAT.format(datetime);
    }

    /**
     * Parses with one pattern and prints with another; a string that does not match from throws a
     * RuntimeException rather than returning an empty string.
     */
    public static String format(String date, String from, String to) {
        Date dateFrom = stringToDate(date, from);
        return dateToString(dateFrom, to);
    }

    /**
     * 日付をDateへ変換
     * @param date 日付(String)
     * @param format date format
     * @return 変換後の日付(Date型)
     */
    private static Date stringToDate(String date, String format) {
        // A Japanese-locale formatter whose pattern is then replaced, so name fields such as MMM
        // or EEE are parsed and printed in Japanese.
        SimpleDateFormat dateFormat = (SimpleDateFormat) DateFormat.getDateInstance(SimpleDateFormat.MEDIUM, Locale.JAPAN);
        dateFormat.applyPattern(format);
        Date result;
        try {
            result = dateFormat.parse(date);
        } catch (java.text.ParseException e) {
            throw new RuntimeException(e);
        }
        return result;
    }


    /**
     * 現在の日時をStringに
     * @return 現在の日時(String)
     */
    public String getCurrentByString() {
        Date todayDate = Calendar.getInstance().getTime();
        return dateToString(todayDate, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * @param date 日付(String)
     * @param format date format
     * @return Calendarに変換された日付
     */
    public Calendar stringToCalendar(String date, String format) {
        Calendar result;

        SimpleDateFormat dateFormat =(SimpleDateFormat) DateFormat.getDateInstance(SimpleDateFormat.MEDIUM, Locale.JAPAN);
        dateFormat.applyPattern(format);
        Date tmpDate = null;
        try {
            tmpDate = dateFormat.parse(date);
        } catch (java.text.ParseException e) {
            throw new RuntimeException(e);
        }
        result = Calendar.getInstance();
        result.setTime(tmpDate);
        return result;
    }

    private Calendar dateToCalendar(Date date) {
        Calendar result;

        result = Calendar.getInstance();
        result.setTime(date);
        return result;
    }

    /**
     * 年月日フォーマット処理
     * ex)年月日にそれぞれの値を入力してyyyy-MM-ddのフォーマットで返す
     * @param year 年
     * @param month 月(0〜11の実装なので注意)
     * @param day 日
     * @return 年月日(Stringでyyyy-MM-ddのフォーマット)
     */
    public String yearMonthDay(int year, int month, int day) {
        // The time of day stays at the current time, and Calendar is lenient, so an out-of-range
        // day rolls over: month 1 with day 30 gives a date in March.
        Calendar date = Calendar.getInstance();
        date.set(Calendar.YEAR, year);
        date.set(Calendar.MONTH, month);
        date.set(Calendar.DATE, day);

        return dateToString(date.getTime(), "yyyy-MM-dd");
    }

    /**
     * @param date Date date
     * @param format date format
     * @return Stringに変換された日付
     */
    public static String dateToString(Date date, String format) {
        // A null date gives an empty string instead of an exception.
        if (date == null) return "";

        SimpleDateFormat dateFormat = (SimpleDateFormat) DateFormat.getDateInstance(SimpleDateFormat.MEDIUM, Locale.JAPAN);
        dateFormat.applyPattern(format);
        return dateFormat.format(date);
    }

    /**
     * @param date Date date
     * @param format date format
     * @param locale Locale(ja, en etc...)
     * @return Locale指定でStringに変換された日付
     */
    public String dateToString(Date date, String format, Locale locale) {
        SimpleDateFormat dateFormat = (SimpleDateFormat) DateFormat.getDateInstance(SimpleDateFormat.MEDIUM, locale);
        dateFormat.applyPattern(format);
        return dateFormat.format(date);
    }


    /**
     * @param date String date (yyyy-MM-dd)
     * @return 一週間以上前かどうか
     */
    public boolean isBeforeLastWeek(String date) {
        // The string is parsed to midnight of that day; with a cutoff of the previous Wednesday at
        // 10:00, that Wednesday itself counts as before last week, since its midnight is earlier
        // than 10:00.
        return (stringToCalendar(date, "yyyy-MM-dd").getTimeInMillis() < lastWeek.getTimeInMillis());
    }

    /**
     * @param date Date date
     * @return 一週間以上前かどうか
     */
    public boolean isBeforeLastWeek(Date date) {
        return (dateToCalendar(date).getTimeInMillis() < lastWeek.getTimeInMillis());
    }

    /**
     * @param day 加算する日数
     * @param format  date format
     * @return 本日から指定した日数後の日時
     */
    public String addStringDate(int day, String format) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, day);
        return dateToString(calendar.getTime(), format);
    }

    /**
     * @param date 日時(String)
     * @return 1時間以上前の時間かどうか
     */
    public boolean isOneHour(String date) {
        // True only when the time is strictly earlier than one hour before now.
        Calendar result = stringToCalendar(date, "yyyy-MM-dd HH:mm:ss");
        Calendar oneHour = Calendar.getInstance();
        oneHour.add(Calendar.HOUR_OF_DAY, -1);
        return (result.getTimeInMillis() < oneHour.getTimeInMillis());
    }

    /**
     * Compares with the clock at call time, and equal times are not past; with a date-only pattern
     * the date stands at midnight, so today already counts as past.
     */
    public boolean isPast(String date, String format) {
        Calendar result = stringToCalendar(date, format);
        Calendar now = Calendar.getInstance();

        return (result.getTimeInMillis() < now.getTimeInMillis());
    }
}
