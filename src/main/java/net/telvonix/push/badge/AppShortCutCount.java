/*
 * Keeps the app's badge count as one integer in a private preferences file, behind one shared
 * instance. Reads go through getShortcutNum, and every change goes through updateShortcut, which
 * increment and autoIncrement build on.
 */
package net.telvonix.push.badge;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @desc 角标数量
 */
public class AppShortCutCount {
    private static final String SHORTCUT = "shortcut";
    private static final String SHORTCUT_NUM = "shortcut_num";
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private static AppShortCutCount appShortCutCount;

    /**
     * The preferences and a single editor are opened once here and reused by every later write.
     */
    private AppShortCutCount(Context context) {
        sp = context.getSharedPreferences(SHORTCUT, Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    /**
     * The first caller's context creates the instance, and later contexts are ignored.
     */
    public static synchronized AppShortCutCount getInstance(Context context) {
        if (appShortCutCount == null) {
            appShortCutCount = new AppShortCutCount(context);
        }
        return appShortCutCount;
    }

    public int getShortcutNum() {
        // An unset count reads as 0.
        return sp.getInt(SHORTCUT_NUM, 0);
    }

    public int updateShortcut(int newvalue) {
        editor.putInt(SHORTCUT_NUM, newvalue);
        editor.commit();
        return newvalue;
    }


    public int increment(int x) {
        // Example: a stored 3 with x = 2 writes and returns 5.
        return updateShortcut(getShortcutNum() + x);
    }

    public int autoIncrement() {
        return increment(1);
    }


}
