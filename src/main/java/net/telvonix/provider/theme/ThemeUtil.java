/*
 * Saves the chosen theme as a position in shared preferences and maps that position onto a fixed
 * list of the ThemeItem presets. It also reads colors from the theme of a given Context.
 */
package net.telvonix.provider.theme;

import android.content.Context;
import android.util.TypedValue;

import java.util.Arrays;
import java.util.List;

import net.telvonix.provider.R;
import net.telvonix.provider.tools.Session;
import net.telvonix.provider.tools.storage.SharedPreferenceUtil;

public class ThemeUtil {

    public static final String THEME_UTIL = "theme_util";
    public static final String THEME_POS = "theme_pos";

    public static int getCheckThemePos() {
        SharedPreferenceUtil preferences = new SharedPreferenceUtil(Session.getContext(), THEME_UTIL);
        // With nothing saved yet the position is 0, which is the first preset in getThemes.
        return preferences.getInt(THEME_POS, 0);
    }

    public static void setCheckThemePos(int pos) {
        SharedPreferenceUtil preferences = new SharedPreferenceUtil(Session.getContext(), THEME_UTIL);
        preferences.setInt(THEME_POS, pos);
    }

    public static List<ThemeItem> getThemes() {
        // Saved positions index this order, so reordering it changes which theme an already stored
        // position selects.
        return Arrays.asList(
                ThemeItem.THEME_BLUE,
                ThemeItem.THEME_ORANGER,
                ThemeItem.THEME_GREEN,
                ThemeItem.THEME_RED);
    }

    public static ThemeItem getCheckTheme() {
        // A stored position outside 0 to 3 makes get throw IndexOutOfBoundsException.
        return getThemes().get(getCheckThemePos());
    }

    public static int getThemeColor(Context context) {
        return getAttrColor(context, R.attr.colorPrimary);
    }

    public static int getAttrColor(Context context, int resId) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(resId, typedValue, true);
        return typedValue.data;
    }

    /**
     * @param alpha   0-1
     */
    public static int getAlphaThemeColor(Context context, float alpha) {
        // Keeps the RGB bits and ANDs the existing alpha with the given fraction. For alpha 0.5,
        // (int) 127.5 = 127 gives the mask 0x7FFFFFFF, so 0xFF2196F3 becomes 0x7F2196F3.
        return getThemeColor(context) & ((0xFFFFFF) | (((int) (255 * alpha)) << 24));
    }

    public static boolean isNeedStateDark() {
        return true;
    }
}
