/*
 * Formats dates through a cache of SimpleDateFormat objects keyed by pattern, and builds short
 * message times. formatDate is synchronized because the cached formatters and the HashMap are
 * shared between callers and neither is thread-safe. formatTime goes through formatDate, so it
 * shares the same lock and cache.
 */
package app.util;

import app.log.LogReporter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class DateFormatUtils {

    public static  Map<String, SimpleDateFormat> formatCache = new HashMap();

    /**
     * 将日期转换为指定格式字符串
     */
    public static synchronized String formatDate(Date date, String format) {
        SimpleDateFormat formatDate = null;

        try {
            // The first call with a pattern misses here, and a formatter is created below; later
            // calls reuse it. Entries are never removed, so every distinct pattern stays cached.
            if (formatCache.containsKey(format)) {

                formatDate = formatCache.get(format);
            }
        } catch (Exception e) {
            LogReporter.errorWithStack("DateFormatTool",e);

        }
        if (formatDate == null) {
            formatDate = new SimpleDateFormat(format, Locale.getDefault());
            try {
                formatCache.put(format, formatDate);
            } catch (Exception e) {
                LogReporter.errorWithStack("DateFormatTool",e);
            }
        }
        return formatDate.format(date);
    }

    /**
     * 检验给定的时间和当前时间是否为同一天
     *
     * @param date 需要检验的时间
     * @return true/false
     */
    /** A message time: the hour and minute today, else the date and time. */
    public static String formatTime(long time) {
        Date date = new Date(time);
        // For example, a time from earlier today gives only the hour and minute, such as 09:05; a
        // time on any other day puts the month and day in front.
        return formatDate(date, isSameDay(date) ? "HH:mm" : "MM-dd HH:mm");
    }

    public static boolean isSameDay(Date date) {
        TimeZone tz = TimeZone.getDefault();
        Calendar nowDate = Calendar.getInstance(tz);
        Calendar secondDate = Calendar.getInstance(tz);

        nowDate.setTime(new Date());
        secondDate.setTime(date);

        // Year, month and day of month must all match in the default time zone; the same calendar
        // day a year apart fails on the year check.
        return nowDate.get(Calendar.YEAR) == secondDate.get(Calendar.YEAR) &&
                nowDate.get(Calendar.MONTH) == secondDate.get(Calendar.MONTH) &&
                nowDate.get(Calendar.DAY_OF_MONTH) == secondDate.get(Calendar.DAY_OF_MONTH);
    }
}
