/*
 * Rejects any edit whose resulting text would not fit the configured number shape: an optional
 * leading minus when allowed, digits, and at most digits decimal places.
 */
package net.telvonix.widget.edittext;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * 自定义输入过滤器，只允许数字和小数点，并且小数点位数，正负数等可以设置
 */
public class NumberInputFilter implements InputFilter {
    /**
     * 小数点后最大长度
     */
    private int digits = 0;

    /**
     * 是否允许输入负数
     */
    private boolean minusEnabled = false;

    private Pattern pattern;

    public NumberInputFilter(int digits) {
        this(digits, false);
    }

    /**
     * 构造函数，digits指定小数点后的位数，minusEnabled指定是否允许负数
     */
    public NumberInputFilter(int digits, boolean minusEnabled) {
        this.digits = digits;
        this.minusEnabled = minusEnabled;
        // With digits 2 and minus allowed the pattern is -?([0-9]*)?(\.([0-9]{0,2}))?, so "-12.5"
        // and "12." match but "12.345" does not; digits 0 allows integers only.
        String strPattern = minusEnabled ? "-?" : "";
        strPattern += "([0-9]*)";
        if (digits > 0)
            strPattern += String.format("?(\\.([0-9]{0,%1$d}))?", digits);
        this.pattern = Pattern.compile(strPattern);
    }

    @Override
    public CharSequence filter(CharSequence source, int sstart, int send, Spanned dest, int dstart, int dend) {
        String sourceText = dest.toString();
        // An empty source is a deletion; returning null accepts it unchanged.
        if ("".equals(source.toString()))
            return null;
        // Builds the text as it would be after replacing dest[dstart, dend) with source, so the
        // whole value is checked.
        String text = dest.subSequence(0, dstart) + source.toString() + dest.subSequence(dend, sourceText.length());
        if (pattern.matcher(text).matches()) {
            // When source is the String "." and the result starts with it, "0." is inserted
            // instead; returning "" drops the edit.
            return ".".equals(source) && text.indexOf(source.toString()) == 0 ? "0".concat(source.toString()) : source;
        } else {
            return "";
        }
    }
}
