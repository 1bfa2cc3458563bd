/*
 * Time helpers that format the current clock time, convert between epoch timestamps and date
 * strings, compute millisecond offsets to given calendar points, turn durations into text, and
 * drive a single one-second countdown. Each formatter is built per call and uses the device's
 * default time zone. The only shared state is the countdown timer, which startTime and cancelTime
 * both act on.
 */
package com.selmevia.app.utils;

import android.os.CountDownTimer;
import android.util.Log;

import com.selmevia.base.utils.DateUtils;
import com.selmevia.base.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期和时间
 */
public class TimeUtil {

    /**
     * Static, so one countdown exists per process, and any startTime call cancels a countdown that
     * another caller started.
     */
    private static CountDownTimer mTimer;

    /**
     * 当前时间
     */
    public static String getTime() {
        Date date = new Date();
        // HH is a 24-hour clock, so half past three in the afternoon reads 15:30:00.
        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");//设置日期格式
        return df.format(date);
    }

    /**
     * 获取当前时间
     */
    public static long getNowTime() {
        return Calendar.getInstance().getTimeInMillis();
    }

    public static long getCurrMillis() {
        return Calendar.getInstance().getTimeInMillis();
    }

    /**
     * 返回当前时间到指定整点的差值，时间为今天或明天
     *
     * @param hour 几点
     */
    public static long getDiffTime(int hour, boolean isToday) {
        Calendar cal = Calendar.getInstance();
        // Calendar is lenient by default, so day + 1 on the last day of a month rolls into the
        // next month. With isToday true and the hour already past, the result is negative.
        cal.set(DateUtils.getCurrentYear(), DateUtils.getCurrentMonth(), isToday ? DateUtils.getCurrentDay() : DateUtils.getCurrentDay() + 1,
                hour, 0, 0);
        return cal.getTimeInMillis() - getNowTime();
    }

    /**
     * 返回指定时间毫秒
     *
     * @param year   年
     * @param month  月
     * @param day    日
     * @param hour   时
     * @param minute 分
     * @param second 秒
     */
    public static long getSpecifyTimeMillisecond(int year, int month, int day, int hour, int minute, int second) {
        Calendar cal = Calendar.getInstance();
        // clear() zeroes every field, milliseconds included, so the result is a whole second.
        // month is zero-based as in Calendar, so 0 is January.
        cal.clear();
        cal.set(year, month, day, hour, minute, second);
        return cal.getTimeInMillis();
    }


    /**
     * 开启倒计时
     *
     * @param timeDifference 剩余时间毫秒
     */
    public static void startTime(long timeDifference, TimeListener timeListener) {
        // Cancelling first keeps at most one timer ticking.
        cancelTime();
        // Ticks every 1000 ms, and onTick gets the remaining milliseconds. onFinish fires once
        // timeDifference has fully elapsed.
        mTimer = new CountDownTimer(timeDifference, 1000) {

            public void onTick(long millisUntilFinished) {
                timeListener.onTick(millisUntilFinished);
            }

            public void onFinish() {
                timeListener.onFinish();
            }
        }.start();
    }

    /**
     * 停止时间计数
     */
    public static void cancelTime() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * 时间戳转换成为日期，13位按毫秒处理，否则按秒处理
     */
    public static String stampToDate(String s) {
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        // Only the length picks the unit. "1700000000000" (13 characters) is read as milliseconds,
        // while "1700000000" is multiplied by 1000 to reach the same instant. Non-numeric text
        // throws NumberFormatException.
        if (s.length() == 13) {
            long lt = Long.parseLong(s);
            Date date = new Date(lt);
            res = simpleDateFormat.format(date);
        } else {
            long lt = Long.parseLong(s) * 1000;
            Date date = new Date(lt);
            res = simpleDateFormat.format(date);
        }
        return res;
    }

    /**
     * 时间戳转成时间
     */
    public static String stampToTime(long timeStamp) throws Exception {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");//将时间格式转换
        return sdf.format(new Date(timeStamp));
    }

    /**
     * 日期转换成Stamp
     */
    public static String dateToStamp(String s) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Throws ParseException when the text does not match yyyy-MM-dd HH:mm:ss. The returned
        // string holds epoch milliseconds.
        Date date = simpleDateFormat.parse(s);
        return String.valueOf(date.getTime());
    }

    /**
     * 获取两个日期之间的天数
     */
    public static String getCalculateDays(String startDate, String endDate) {

        // Blank input, like unparseable input below, yields "0" rather than an error.
        if (StringUtils.isEmpty(startDate) || StringUtils.isEmpty(endDate))
            return "0";

        try {
            SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd");
            Date dateStart = myFormatter.parse(startDate);//第一个日期
            Date dateEnd = myFormatter.parse(endDate);//第二个日期

            Log.e("HX", "==========>" + (dateEnd.getTime() - dateStart.getTime()));
            Log.e("HX", "==========>" + (dateEnd.getTime() - dateStart.getTime()) / (1000 * 60 * 60 * 24));
            // Integer division by 86,400,000 truncates toward zero, so a gap of 172,800,000 ms
            // gives "2". An end before the start gives a negative count.
            return String.valueOf((dateEnd.getTime() - dateStart.getTime()) / (1000 * 60 * 60 * 24));
        } catch (Exception ex) {
            return "0";
        }
    }

    /**
     * 时间转字符串
     */
    public static String timeToString(long time) {
        // For 90,061,000 ms each part is 1, giving "1天1时1分1秒". Zero parts are skipped, so anything
        // under one second returns an empty string.
        long day = time / (1000 * 60 * 60 * 24);
        long hour = (time % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minute = (time % (1000 * 60 * 60)) / (1000 * 60);
        long second = (time % (1000 * 60)) / 1000;
        StringBuilder builder = new StringBuilder();
        if (day > 0) {
            builder.append(day + "天");
        }
        if (hour > 0) {
            builder.append(hour + "时");
        }
        if (minute > 0) {
            builder.append(minute + "分");
        }
        if (second > 0) {
            builder.append(second + "秒");
        }
        return builder.toString();
    }

    public static String loadCountDown(long time) {
        // Whole days are dropped first, so hours stay under 24. 3,723,000 ms gives "01:02:03", and
        // so does the same value plus one full day.
        time %= (24 * 60 * 60 * 1000);

        long hour = 0, minute = 0, second = 0;

        hour = time / (60 * 60 * 1000);

        time %= (60 * 60 * 1000);
        minute = time / (60 * 1000);

        time %= (60 * 1000);
        second = time / 1000;

        return (hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute : minute) + ":" + (second < 10 ? "0" + second : second);
    }
}
