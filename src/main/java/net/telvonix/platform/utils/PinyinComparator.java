/*
 * Orders SortUser entries with "@" sort letters first, "#" last, and the rest by pinyin initial,
 * then first hanzi, then full pinyin ignoring case.
 */
package net.telvonix.platform.utils;

import java.util.Comparator;

import net.telvonix.provider.bean.SortUser;

public class PinyinComparator implements Comparator<SortUser> {


    @Override
    public int compare(SortUser lhs, SortUser rhs) {
        // Two "@" or two "#" entries tie here, before the next branches would rank them.
        if ((lhs.getSortLetters()).equals(rhs.getSortLetters())
                && ((lhs.getSortLetters()).equals("@") || (lhs.getSortLetters()).equals("#"))) {
            return 0;
        } else if ((lhs.getSortLetters()).equals("@")
                || (rhs.getSortLetters()).equals("#")) {
            // For example, lhs "@" against rhs "B" gives -1, and lhs "B" against rhs "#" also
            // gives -1.
            return -1;
        } else if ((lhs.getSortLetters()).equals("#")
                || (rhs.getSortLetters()).equals("@")) {
            return 1;
        } else {
            //比较首字母
            int compare = lhs.getFirstHanziPingyin().compareTo(rhs.getFirstHanziPingyin());
            if (compare == 0) {
                //如果首字母相同，则比较首个汉字
                compare = lhs.getFirstHanzi().compareTo(rhs.getFirstHanzi());
                //首个汉字也相同，则比较全拼
                if (compare == 0) {
                    return lhs.getPinYin().toUpperCase().compareTo(rhs.getPinYin().toUpperCase());
                }
            }
            return compare;
        }
    }
}
