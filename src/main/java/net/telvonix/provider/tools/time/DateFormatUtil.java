/*
 * Shared date patterns, held as static SimpleDateFormat objects, that DateUtil and other callers
 * pass around instead of building new formatters. The plain patterns take the default locale and
 * time zone in effect when the class loads. The patterns ending in _cn add Chinese unit
 * characters, and most of them fix Locale.CHINA, so EEEE prints Chinese weekday names whatever the
 * device locale is. SimpleDateFormat is documented as not synchronized, and each field is one
 * object shared by every caller.
 */
package net.telvonix.provider.tools.time;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Holds only constants, so the formatters are created once, when the class is first touched.
 */
public class DateFormatUtil {
    
    /** yyyy */
    public static final DateFormat format_yyyy = new SimpleDateFormat("yyyy");
    
    /** yyyy-MM */
    public static final DateFormat format_yyyy_MM = new SimpleDateFormat("yyyy-MM");

    /** yyyy-MM-dd */
    public static final DateFormat format_yyyy_MM_dd = new SimpleDateFormat("yyyy-MM-dd");

    /** yyyy-MM-dd HH:mm */
    public static final DateFormat format_yyyy_MM_dd_HH_mm = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /** yyyy-MM-dd HH:mm:ss */
    public static final DateFormat format_yyyy_MM_dd_HH_mm_ss = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /** MM-dd */
    public static final DateFormat format_MM_dd = new SimpleDateFormat("MM-dd");

    /** MM-dd HH:mm */
    public static final DateFormat format_MM_dd_HH_mm = new SimpleDateFormat("MM-dd HH:mm");

    /** HH:mm */
    public static final DateFormat format_HH_mm = new SimpleDateFormat("HH:mm");
    
    /** HH:mm:ss */
    public static final DateFormat format_HH_mm_ss = new SimpleDateFormat("HH:mm:ss");

    /** yyyy-MM-dd HH:mm EEEE */
    public static final DateFormat format_yyyy_MM_dd_HH_mm_EEEE = new SimpleDateFormat("yyyy-MM-dd HH:mm EEEE");

    // 中文格式

    /** yyyy年 */
    public static final DateFormat format_yyyy_cn = new SimpleDateFormat("yyyy年", Locale.CHINA);

    /** yyyy年MM月 */
    public static final DateFormat format_yyyy_MM_cn = new SimpleDateFormat("yyyy年MM月", Locale.CHINA);

    /** yyyy年MM月dd日 */
    public static final DateFormat format_yyyy_MM_dd_cn = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);

    /** yyyy年MM月dd日 HH时mm分 */
    public static final DateFormat format_yyyy_MM_dd_HH_mm_cn = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分", Locale.CHINA);
    
    /** yyyy年MM月dd日 HH时mm分ss秒 */
    public static final DateFormat format_yyyy_MM_dd_HH_mm_ss_cn = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒");
    
    /** MM月dd日 */
    public static final DateFormat format_MM_dd_cn = new SimpleDateFormat("MM月dd日", Locale.CHINA);

    /** MM月dd日 HH时mm分 */
    public static final DateFormat format_MM_dd_HH_mm_cn = new SimpleDateFormat("MM月dd日 HH时mm分", Locale.CHINA);

    /** HH时mm分 */
    public static final DateFormat format_HH_mm_cn = new SimpleDateFormat("HH时mm分", Locale.CHINA);
    
    /** HH时mm分ss秒 */
    public static final DateFormat format_HH_mm_ss_cn = new SimpleDateFormat("HH时mm分ss秒", Locale.CHINA);

    /** EEEE */
    public static final DateFormat format_EEEE_cn = new SimpleDateFormat("EEEE", Locale.CHINA);

    /** yyyy年MM月dd日 EEEE */
    public static final DateFormat format_yyyy_MM_dd_EEEE_cn = new SimpleDateFormat("yyyy年MM月dd日 EEEE", Locale.CHINA);

    /** yyyy年MM月dd日 HH时mm EEEE */
    public static final DateFormat format_yyyy_MM_dd_HH_mm_EEEE_cn = new SimpleDateFormat("yyyy年MM月dd日 HH时mm EEEE", Locale.CHINA);

    // 特殊格式
    public static final DateFormat format_yyyy_MM_dd_HH_mm_ss_underline = new SimpleDateFormat("yyyy_MM_dd HH_mm_ss");
    /**
     * The pattern contains a line break, so the output is two lines: the date as yyyy-MM-dd, then
     * the time as HH:mm below it.
     */
    public static final DateFormat format_yyyy_MM_dd_HH_mm_schedule = new SimpleDateFormat("yyyy-MM-dd\nHH:mm");
}
