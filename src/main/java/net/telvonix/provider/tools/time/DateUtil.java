/*
 * Date helpers that format, shift and parse java.util.Date values. Each string getter gets a new
 * SimpleDateCreator from getCreator, points its formatter at one of the shared DateFormatUtil
 * patterns, and formats through it. The Calendar-based methods work in the default time zone and
 * return a new Date. The relative-time labels and weekday names come from string resources through
 * Utils.getString.
 */
package net.telvonix.provider.tools.time;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

import net.telvonix.provider.R;
import net.telvonix.provider.tools.Utils;

public class DateUtil {

    /**
     * A new creator is returned on every call, so a formatter or parser chosen by one caller never
     * carries over to another.
     */
    public static DateCreator getCreator() {
        return new SimpleDateCreator();
    }

    /**
     * 返回日期 yyyy-MM-dd
     * @param date Date
     * @return String
     */
    public static String getDate(Date date) {
        // No formatter is set here, so the creator's default yyyy-MM-dd pattern is used.
        return getCreator().format(date);
    }

    /**
     * 返回日期 yyyy-MM-dd HH:mm:ss
     * @param date Date
     * @return String
     */
    public static String getFullDate(Date date) {
        // Like every getter that formats through the creator, a null date returns "" because
        // SimpleDateCreator.format checks for null before formatting.
        return getCreator().formatter(DateFormatUtil.format_yyyy_MM_dd_HH_mm_ss).format(date);
    }

    /**
     * 返回年月：yyyy-MM
     * @param date Date
     * @return String
     */
    public static String getYearMonthSh(Date date) {
        return getCreator().formatter(DateFormatUtil.format_yyyy_MM).format(date);
    }

    /**
     * 返回 MM-dd HH:mm
     * @param date Date
     * @return String
     */
    public static String getDayHour(Date date) {
        return getCreator().formatter(DateFormatUtil.format_MM_dd_HH_mm).format(date);
    }

    /**
     * 返回 MM-dd
     * @param date Date
     * @return String
     */
    public static String getMonthDay(Date date) {
        return getCreator().formatter(DateFormatUtil.format_MM_dd).format(date);
    }

    /**
     * 返回 yyyy年MM月dd日 EEEE
     * @param date Date
     * @return String
     */
    public static String getDateWeek(Date date) {
        // The pattern fixes Locale.CHINA, so the weekday part is always in Chinese.
        return getCreator().formatter(DateFormatUtil.format_yyyy_MM_dd_EEEE_cn).format(date);
    }

    /**
     * 返回时间 HH:mm:ss
     * @param date Date
     * @return String
     */
    public static String getHourTime(Date date) {
        return getCreator().formatter(DateFormatUtil.format_HH_mm_ss).format(date);
    }

    /**
     * 返回时分 HH:mm
     * @param date Date
     * @return String
     */
    public static String getHourMin(Date date) {
        return getCreator().formatter(DateFormatUtil.format_HH_mm).format(date);
    }

    /**
     * 返回 yyyy-MM-dd HH:mm
     * @param date Date
     * @return String
     */
    public static String getDateHour(Date date) {
        return getCreator().formatter(DateFormatUtil.format_yyyy_MM_dd_HH_mm).format(date);
    }

    /**
     * 返回月日 MM-dd
     * @param date Date
     * @return String
     */
    public static String getLocalMonthDay(Date date) {
        return getCreator().formatter(DateFormatUtil.format_MM_dd).format(date);
    }

    /**
     * 返回中文日期 yyyy年MM月dd日
     * @param date Date
     * @return String
     */
    public static String getLocalDate(Date date) {
        return getCreator().formatter(DateFormatUtil.format_yyyy_MM_dd_cn).format(date);
    }

    /**
     * 返回中文时间 yyyy年MM月dd日 HH时mm分
     * @param date Date
     * @return String
     */
    public static String getLocalDateHour(Date date) {
        return getCreator().formatter(DateFormatUtil.format_yyyy_MM_dd_HH_mm_cn).format(date);
    }

    /**
     * 返回年月 yyyy-MM
     * @param date Date
     * @return String
     */
    public static String getYearMonth(Date date) {
        return getCreator().formatter(DateFormatUtil.format_yyyy_MM).format(date);
    }

    public static Date getOneHourByCurrent(Date curDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(curDate);
        // Calendar.add carries over into the next day, month or year, so 23:30 becomes 00:30 on
        // the following day.
        calendar.add(Calendar.HOUR_OF_DAY, 1);
        return calendar.getTime();
    }

    public static String getNextDayByCurrent(Date curDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(curDate);
        // Adding to DAY_OF_YEAR also carries into the next year: the last day of a year becomes
        // the first day of the next. Unlike getOneHourByCurrent, the result is returned as a
        // yyyy-MM-dd string.
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        return getCreator().formatter(DateFormatUtil.format_yyyy_MM_dd).format(calendar.getTime());
    }

    /**
     * 返回星期
     * @param date Date
     * @return String
     */
    public static String getWeekDay(Date date) {
        return getCreator().formatter(DateFormatUtil.format_EEEE_cn).format(date);
    }

    public static Date getStartDate(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Only the day field changes, so the result keeps the input's time of day rather than
        // falling to midnight.
        c.set(Calendar.DAY_OF_MONTH, 1);
        return c.getTime();
    }

    public static Date getEndDate(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // getActualMaximum gives the length of this particular month, so February gives 28 or 29.
        // The time of day is kept.
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        return c.getTime();
    }

    /**
     * 返回当前周第一天
     * @param date Date
     * @return Date
     */
    public static Date getWeekStartDate(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Calendar settles the new day inside the current week, and where that week begins follows
        // the default locale. With Sunday-first weeks the result is the Sunday on or before the
        // date. With Monday-first weeks it is the Sunday that ends the week.
        c.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        return c.getTime();
    }

    /**
     * 返回当前周最后一天
     * @param date Date
     * @return Date
     */
    public static Date getWeekEndDate(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // The actual maximum of DAY_OF_WEEK is 7, which is SATURDAY, so the result is the Saturday
        // of the current week. The time of day is kept.
        c.set(Calendar.DAY_OF_WEEK, c.getActualMaximum(Calendar.DAY_OF_WEEK));
        return c.getTime();
    }

    public static String getCurrentYear() {
        Calendar c = Calendar.getInstance();
        return String.valueOf(c.get(Calendar.YEAR));
    }

    public static Date getMonthLater(int month) {
        Calendar cc = Calendar.getInstance();
        // All three offset methods count from now, and a negative argument moves back. Adding
        // months clamps the day: adding one month to the 31st gives the 30th when the next month
        // has 30 days.
        cc.add(Calendar.MONTH, month);
        return cc.getTime();
    }

    public static Date getDateLater(int day) {
        Calendar cc = Calendar.getInstance();
        cc.add(Calendar.DATE, day);
        return cc.getTime();
    }

    public static Date getWeekLater(int week) {
        Calendar cc = Calendar.getInstance();
        cc.add(Calendar.WEEK_OF_YEAR, week);
        return cc.getTime();
    }

    public static Date parseDate(String datestr) {
        Date date = null;
        try {
            // The string's length alone picks the pattern: 10 for yyyy-MM-dd, 16 for yyyy-MM-dd
            // HH:mm and 19 for yyyy-MM-dd HH:mm:ss. Any other length returns null without trying
            // to parse. A parse failure, or a null argument failing on length(), is caught and
            // printed, and null is returned.
            if (datestr.length() == 10) {
                date = DateFormatUtil.format_yyyy_MM_dd.parse(datestr);
            } else if (datestr.length() == 16) {
                date = DateFormatUtil.format_yyyy_MM_dd_HH_mm.parse(datestr);
            } else if (datestr.length() == 19) {
                date = DateFormatUtil.format_yyyy_MM_dd_HH_mm_ss.parse(datestr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }


    public static String getWeekStr(Date date) {
        String[] mWeek = new String[7];
        mWeek[0] = Utils.getString(R.string.sunday2);
        mWeek[1] = Utils.getString(R.string.monday2);
        mWeek[2] = Utils.getString(R.string.tuesday2);
        mWeek[3] = Utils.getString(R.string.wednesday2);
        mWeek[4] = Utils.getString(R.string.thursday2);
        mWeek[5] = Utils.getString(R.string.friday2);
        mWeek[6] = Utils.getString(R.string.saturday2);
        Calendar cd = Calendar.getInstance();
        cd.setTime(date);
        // DAY_OF_WEEK runs from 1 (SUNDAY) to 7 (SATURDAY), so subtracting 1 gives array index 0
        // to 6, matching the Sunday-first order above.
        return mWeek[cd.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static String translateTimeShort(long time) {
        if (time == 0) {
            return "";
        }
        // The absolute difference is used, so a time in the future is labelled as if it were the
        // same distance in the past. The int cast holds seconds up to about 68 years.
        int subSecond = (int) (Math.abs(System.currentTimeMillis() - time) / 1000);
        int subMin = subSecond / 60;
        int subHour = subMin / 60;

        // A gap under 60 s gives the just-now text. Under 10 minutes gives the minute count
        // followed by min_ago: 125 s gives subMin 2, so the result is 2 followed by that text.
        // Under 24 hours gives the time as HH:mm, and anything older gives MM-dd.
        if (subSecond < 60) {
            return Utils.getString(R.string.just_now);
        } else if (subMin < 10) {
            return subMin + Utils.getString(R.string.min_ago);
        } else if (subHour < 24) {
            return DateFormatUtil.format_HH_mm.format(new Date(time));
        } else {
            return DateFormatUtil.format_MM_dd.format(new Date(time));
        }
    }

    public static String millisecsToDateString(long millisecs, long preTimeStamp) {
        // 5 * 60 * 1000 is 300000 ms. A gap of exactly five minutes or less returns null, so
        // callers must expect null as well as a formatted string.
        boolean timePast5Min = Math.abs(millisecs - preTimeStamp) > 5 * 60 * 1000;

        return timePast5Min ? DateFormatUtil.format_MM_dd_HH_mm.format(new Date(millisecs)) : null;
    }

    /**
     * A fluent helper: formatter and parser store a DateFormat and return the same creator, so
     * calls chain into format, parse or translate.
     */
    public interface DateCreator {

        /**
         * 设置日期格式化的formatter,用于format
         * @param formatter format
         * @return DateCreator
         */
        DateCreator formatter(DateFormat formatter);

        /**
         * 设置日期格式化的parser,用于parse
         * @param parser DateFormat
         * @return DateCreator
         */
        DateCreator parser(DateFormat parser);

        /**
         * 格式化日期
         * @param date Date
         * @return String
         */
        String format(Date date);

        /**
         * 解析日期字符串
         * @param source String
         * @return Date
         */
        Date parse(String source);

        /**
         * 将指定字符串的时间,转换为默认格式
         * @param source 日期字符串
         * @return String
         */
        String translate(String source);

        interface DateTranslator {

            /**
             * 转换日期对象
             * @param source String
             * @param date Date
             * @return Date
             */
            Date toDate(String source, Date date);
        }
    }

    /**
     * Both formatter and parser start as the shared yyyy-MM-dd instance until they are replaced.
     */
    private static class SimpleDateCreator implements DateCreator {

        private final static DateFormat defaultFormat = DateFormatUtil.format_yyyy_MM_dd;

        private DateFormat formatter = defaultFormat;

        private DateFormat parser = defaultFormat;

        @Override
        public DateCreator formatter(DateFormat formatter) {
            // Unlike parser(), a null argument is stored as given.
            this.formatter = formatter;
            return this;
        }

        @Override
        public DateCreator parser(DateFormat parser) {
            // A null parser is ignored, and the previous one stays in use.
            if (parser != null) {
                this.parser = parser;
            }
            return this;
        }

        @Override
        public String format(Date date) {
            if (date == null) {
                return "";
            }
            return formatter.format(date);
        }

        @Override
        public Date parse(String source) {
            Date result = null;
            try {
                // Any exception thrown while parsing is swallowed, and null is returned.
                result = parser.parse(source);
            } catch (Exception e) {
            }
            return result;
        }

        @Override
        public String translate(String source) {
            // Parses with the parser and reformats with the formatter. With a parser of yyyy-MM-dd
            // HH:mm:ss and a formatter of yyyy-MM-dd, a full timestamp becomes just its date part.
            // Text that cannot be parsed is returned unchanged.
            Date d = parse(source);
            return (d != null) ? format(d) : source;
        }

    }

}
