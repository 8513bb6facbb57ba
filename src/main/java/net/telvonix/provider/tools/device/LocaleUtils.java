/*
 * Resolves the language preference stored through Session into a concrete language id, where
 * "system" means follow the device locale. getLangType treats an unset value as "system", and
 * getLangIdByType replaces "system" with the current locale written as language_country. Any other
 * value passes through unchanged.
 */
package net.telvonix.provider.tools.device;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

import net.telvonix.provider.tools.Session;

public class LocaleUtils {

    public static final String FOLLOW_SYSTEM_ID = "system";

    //获得当前语言类型
    public static Locale getCurrentLocale(Context context) {
        // From API 24 the configuration holds a locale list whose first entry is the primary
        // locale; older releases expose a single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return context.getResources().getConfiguration().getLocales().get(0);
        }
        return context.getResources().getConfiguration().locale;
    }

    //是否跟随系统语言
    public static boolean isFollowSystem(String langType) {
        return TextUtils.equals(langType, FOLLOW_SYSTEM_ID);
    }

    //设置语言类型，system 表示跟随系统
    public static void setLangType(String langType) {
        Session.setLandId(langType);
    }

    //获取存储的语言类型，未存储时返回 system，即跟随系统
    public static String getLangType() {
        String landId = Session.getLandId();
        if (landId == null) {
            landId = FOLLOW_SYSTEM_ID;
        }
        return landId;
    }

    //获取最后的语言类型，en 表示英文，zh_CN 表示中文，得到的语言类型不是 system
    public static String getCurrLangId(Context context) {
        return getLangIdByType(context, getLangType());
    }

    //根据 langType 语言类型 获得真实的语言类型，跟随系统时为 语言_国家，如 zh_CN，得到的语言类型不是 system
    public static String getLangIdByType(Context context, String langType) {
        if (isFollowSystem(langType)) {
            Locale locale = getCurrentLocale(context);
            // For example, a Chinese locale for China yields "zh_CN". A locale with no country
            // yields "zh_" with a trailing underscore.
            langType = locale.getLanguage() + "_" + locale.getCountry();
        }
        return langType;
    }
}
