/*
 * Stores the chosen font size position in a SharedPreferences file named by FONT_SZIE_UTIL, under
 * the key FONT_SIZE_POS. It also provides six scale factors.
 */
package net.telvonix.provider.font;

import net.telvonix.provider.tools.Session;
import net.telvonix.provider.tools.storage.SharedPreferenceUtil;

public class FontSizeUtil {

    /**
     * There are six factors, from 0.9 up to 1.2.
     */
    public static float[] scale = new float[]{0.9f, 1, 1.05f, 1.1f, 1.15f, 1.2f};

    public static final String FONT_SIZE_POS = "font_size_pos";
    public static final String FONT_SZIE_UTIL = "font_size_util";

    public static int getCheckFontSizePos() {
        // Returns 1 when nothing has been stored yet. A new SharedPreferenceUtil is built on each
        // call from Session's context.
        return new SharedPreferenceUtil(Session.getContext(), FONT_SZIE_UTIL).getInt(FONT_SIZE_POS, 1);
    }

    public static void setCheckFontSizePos(int fontSizePos) {
        new SharedPreferenceUtil(Session.getContext(), FONT_SZIE_UTIL).setInt(FONT_SIZE_POS, fontSizePos);
    }
}
