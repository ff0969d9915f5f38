/*
 * Date helpers fixed to the GMT+8 zone and the China locale. They offer per-thread
 * SimpleDateFormat instances for two text layouts and a calendar-day difference built from
 * day-of-year, year and a leap-year count. Each thread gets its own formatter and Calendar because
 * neither class can be shared safely across threads.
 */
package Oies;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class DateFormatUtil {
    private static final TimeZone gmt8Zone = TimeZone.getTimeZone("GMT+8");
    private static final Locale chinaLocale = Locale.CHINA;

    private static ThreadLocal<SimpleDateFormat> msFormatter;
    private static ThreadLocal<SimpleDateFormat> secFormatter;
    private static final ThreadLocal<Calendar> calendarHolder = new ThreadLocal<Calendar>() {
        @Override
        public Calendar initialValue() {
            return Calendar.getInstance(getGmt8Zone(), getChinaLocale());
        }
    };

    public static TimeZone getGmt8Zone() {
        return gmt8Zone;
    }

    public static Locale getChinaLocale() {
        return chinaLocale;
    }

    /**
     * Counts the leap years in the inclusive range start..end as the difference of two running
     * totals. An empty range gives 0.
     */
    private static int countLeapDays(int start, int end) {
        if (start > end) return 0;
        return leapYearsBefore(end) - leapYearsBefore(start - 1);
    }

    /**
     * The holder is built on the first call. Use the returned formatter only on the calling
     * thread.
     */
    public static SimpleDateFormat getMsFormatter() {
        if (msFormatter == null) {
            msFormatter = new ThreadLocal<SimpleDateFormat>() {
                @Override
                public SimpleDateFormat initialValue() {
                    SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd HH:mm:ss.SSS", Locale.CHINA);
                    f.setTimeZone(getGmt8Zone());
                    return f;
                }
            };
        }
        return msFormatter.get();
    }

    public static SimpleDateFormat getSecFormatter() {
        if (secFormatter == null) {
            secFormatter = new ThreadLocal<SimpleDateFormat>() {
                @Override
                public SimpleDateFormat initialValue() {
                    SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                    f.setTimeZone(getGmt8Zone());
                    return f;
                }
            };
        }
        return secFormatter.get();
    }

    /**
     * Counts calendar-day boundaries in GMT+8, not elapsed 24-hour spans, and gives the same
     * result in either argument order. Across years it adds 365 per year, one for each leap year
     * from the earlier year through the year before the later one, and the day-of-year difference.
     * Day 360 of a non-leap year to day 5 of the next gives 365 + 0 + (5 - 360) = 10.
     */
    public static int daysBetween(long time1, long time2) {
        Calendar cal = calendarHolder.get();
        cal.setTimeInMillis(Math.max(time1, time2));
        int day2 = cal.get(Calendar.DAY_OF_YEAR);
        int year2 = cal.get(Calendar.YEAR);
        cal.setTimeInMillis(Math.min(time1, time2));
        int day1 = cal.get(Calendar.DAY_OF_YEAR);
        int year1 = cal.get(Calendar.YEAR);

        if (year1 != year2) {
            int leapDays = countLeapDays(year1, year2 - 1);
            return 365 * (year2 - year1) + leapDays + (day2 - day1);
        }
        return day2 - day1;
    }

    /**
     * Counts leap years from 1 through year inclusive under Gregorian rules: 400 gives 100 - 4 + 1
     * = 97.
     */
    private static int leapYearsBefore(int year) {
        return year / 4 - year / 100 + year / 400;
    }
}
