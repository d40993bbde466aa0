package com.cysatro.live.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TimeUtil {

    private static final Pattern CLOCK = Pattern.compile("(\\d{1,2}):(\\d{2})");

    /**
     * The date as yyyy-MM-dd; month is Calendar's 0-based month.
     */
    public static String getFormatDatetime(int year, int month, int day) {
        return format("yyyy-MM-dd", date(year, month, day));
    }

    /**
     * The start of the day as yyyy-MM-dd HH:mm:ss; month is Calendar's 0-based month.
     */
    public static String getFormatFullTime(int year, int month, int day) {
        return format("yyyy-MM-dd HH:mm:ss", date(year, month, day));
    }

    /**
     * The current time as yyyy-MM-dd HH:mm:ss.
     */
    public static String now() {
        return format("yyyy-MM-dd HH:mm:ss", new Date());
    }

    /**
     * Reads a birthday given as yyyy-MM-dd (anything after the date is ignored); null when it
     * cannot be read.
     */
    public static Date parseBirthDay(String birthday) {
        if (TextUtils.isEmpty(birthday)) {
            return null;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(birthday);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * A car park's opening time as HH:mm, taken from a time such as 8:00, 08:00:00 or
     * 2020-01-01 08:00:00; an empty string without one.
     */
    public static String toParkTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        Matcher matcher = CLOCK.matcher(time);
        if (!matcher.find()) {
            return time;
        }
        return String.format(Locale.US, "%02d:%s", Integer.parseInt(matcher.group(1)), matcher.group(2));
    }

    private static Date date(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTime();
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }
}
