/*
 * Turns Chinese text into pinyin, either as initials for matching or as full readings, using
 * pinyin4j with lowercase output and no tones. Each character with a code above 128 is looked up
 * through getPinyinByHanzi, and characters up to 128 are copied unchanged. getPinyinByHanzi fixes
 * the reading of three characters and otherwise takes the first reading the library lists.
 */
package net.telvonix.provider.tools;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class FirstLetterUtil {

    /**
     * 汉字取拼音首字母，其他字符保留，结果去掉非单词字符并转为小写
     *
     * @param chines 汉字
     */
    public static String getFirstSpell(String chines) {
        StringBuffer pinyinName = new StringBuffer();
        char[] nameChar = chines.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (int i = 0; i < nameChar.length; i++) {
            // A character above 128 whose lookup returns null adds nothing to the result.
            if (nameChar[i] > 128) {
                String pinyin = getPinyinByHanzi(nameChar[i], defaultFormat);
                if (pinyin != null) {
                    pinyinName.append(pinyin.charAt(0));
                }
            } else {
                pinyinName.append(nameChar[i]);
            }
        }
        // For two Chinese characters read zhang and san, followed by " A-1", the loop builds "zs
        // A-1". Removing non-word characters and lowercasing then gives "zsa1". A null input
        // throws NullPointerException at toCharArray.
        return pinyinName.toString().replaceAll("\\W", "").trim().toLowerCase();
    }


    public static String getPinyinByHanzi(char c, HanyuPinyinOutputFormat outputFormat) {
        // 姓氏多音字特殊处理
        if ("单".toCharArray()[0] == c) return "shan";
        if ("仇".toCharArray()[0] == c) return "qiu";
        if ("曾".toCharArray()[0] == c) return "zeng";

        String pinyin = null;
        try {
            String[] pinyin_array = PinyinHelper.toHanyuPinyinStringArray(c, outputFormat);
            if (pinyin_array != null) {
                // The library returns null for a character it has no reading for, which leaves
                // pinyin null. A format error is printed and also yields null.
                pinyin = pinyin_array[0];
            }
        } catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {
            badHanyuPinyinOutputFormatCombination.printStackTrace();
        }
        return pinyin;
    }


    public static String getFullSpell(String chines) {
        StringBuffer pinyinName = new StringBuffer();
        char[] nameChar = chines.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (int i = 0; i < nameChar.length; i++) {
            if (nameChar[i] > 128) {
                String pinyin = getPinyinByHanzi(nameChar[i], defaultFormat);
                if (pinyin != null) {
                    pinyinName.append(pinyin);
                }
            } else {
                pinyinName.append(nameChar[i]);
            }
        }
        // Unlike getFirstSpell, non-word characters are kept and the result is uppercased, so the
        // readings zhang and san give "ZHANGSAN".
        return pinyinName.toString().toUpperCase();
    }
}
