package com.selmevia.base.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The current date and time in the default time zone, read from the clock on every call.
 * <p>
 * {@link #getCurrentMonth()} is 1-based (1 = January ... 12 = December): the sign-in calendar
 * switches over 1..12 and shows "yyyy年M月". Callers that pass it straight to
 * {@code Calendar.set(year, month, ...)} get a date a month ahead; their countdowns keep only the
 * time of day, so they come out right.
 */
public final class DateUtils {

    private DateUtils() {
    }

    /** Today as "yyyy-MM-dd"; a key prefix that changes every day. */
    public static String getDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /** This month as "yyyy-MM". */
    public static String getYearMonth() {
        return new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(new Date());
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** 1 = January ... 12 = December. */
    public static int getCurrentMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getCurrentDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /** 0..23. */
    public static int getCurrentHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    public static int getCurrentMinute() {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }

    public static int getCurrentSecond() {
        return Calendar.getInstance().get(Calendar.SECOND);
    }

    /**
     * The weekday of a date written "yyyy-M-d" (leading zeros allowed): 0 = Sunday ... 6 =
     * Saturday, i.e. the number of blank cells before it in a week row that starts on Sunday.
     */
    public static int dateToWeek(String date) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d", Locale.CHINA);
        format.setLenient(false);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(format.parse(date));
        return calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }
}
