/*
 * Null-tolerant string helpers for blank checks, joining, splitting on a single separator
 * character, and grouped number formatting.
 */
package net.telvonix.provider.tools;

import android.text.TextUtils;

import java.text.DecimalFormat;

public class StringUtils {

    public static boolean isEmpty(String src) {
        // Text made only of whitespace also counts as empty, because it is trimmed first.
        return src == null || src.trim().length() == 0;
    }


    public static String combine(String split, String... param) {
        StringBuilder builder = new StringBuilder();
        if (param == null) {
            return builder.toString();
        }
        // Blank parts are skipped, and a blank separator joins parts with nothing between them.
        // For example, combine(",", "a", null, " ", "b") builds a,b, and then the trailing comma
        // is removed to give a,b.
        for (String s : param) {
            if (!isEmpty(s)) {
                builder.append(s);
                if (!isEmpty(split)) {
                    builder.append(split);
                }
            }
        }
        // 去掉末尾多余的连接符
        if (!isEmpty(split) && builder.length() > 0) {
            // Whenever builder is non-empty, a separator was appended after its last part, so this
            // removes exactly that trailing separator.
            builder.setLength(builder.length() - split.length());
        }
        return builder.toString();
    }

    public static String replaceIfEmpty(String src, String obj) {
        if (isEmpty(src)) {
            return obj;
        }
        return src;
    }

    /**
     * 将1|2格式的字符串切割成1、2格式
     */
    public static String getNameBy1(String splits) {
        return getSplitByIndex("|", splits, 1);
    }

    public static String getIdBy1(String splits){
        return getSplitByIndex("|",splits,0);
    }

    /**
     * 按照index进行切割
     */
    private static String getSplitByIndex(String sp, String splits, int index) {
        String[] split = split(sp, splits);
        // An index past the end gives an empty string. For example, getNameBy1("3") returns ""
        // because "3" splits into one element.
        if (index > split.length - 1) {
            return "";
        }
        return split[index];
    }

    public static String[] split(String sp, String splits) {
        // The backslash makes a regex metacharacter such as | match literally. A null input
        // becomes an empty string, whose split is a single empty element.
        String regex = "\\".concat(sp);
        String text = getSafeString(splits);
        return text.split(regex);
    }

    public static String splitNumberStringWithComma(String number) {
        return splitNumberStringWithComma(number,"###,##0.00");
    }

    public static String splitNumberStringWithComma(String number, String format) {
        if (TextUtils.isEmpty(number)) {
            return "";
        }
        DecimalFormat decimalFormat = new DecimalFormat(format);
        // Text that is not a number throws NumberFormatException. With the default pattern, 1234.5
        // becomes 1,234.50.
        return decimalFormat.format(Double.parseDouble(number));
    }

    public static String getSafeString(String s) {
        return s == null ? "" : s;
    }
}
