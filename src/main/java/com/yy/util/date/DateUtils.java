/*
 * Parses server timestamps into a Calendar in the default time zone, then compares or reformats
 * them. Text that does not parse, or null, makes parse return null; the checks are then false and
 * format returns its input.
 */
package com.yy.util.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The server's dates, written as yyyy-MM-dd HH:mm:ss.
 */
public class DateUtils {
    private static final String SERVER_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private static Calendar parse(String date) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat(SERVER_PATTERN, Locale.CHINA).parse(date));
            return calendar;
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    public static boolean isThisYear(String date) {
        Calendar calendar = parse(date);
        return calendar != null && calendar.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
    }

    public static boolean isToday(String date) {
        Calendar calendar = parse(date);
        // The year check also guards the null case, so DAY_OF_YEAR is read only from a parsed
        // date.
        return isThisYear(date) && calendar.get(Calendar.DAY_OF_YEAR) == Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
    }

    /** The date in the pattern given; text that is no server date is given back as it is. */
    public static String format(String date, String pattern) {
        Calendar calendar = parse(date);
        return calendar == null ? date : new SimpleDateFormat(pattern, Locale.CHINA).format(calendar.getTime());
    }
}
