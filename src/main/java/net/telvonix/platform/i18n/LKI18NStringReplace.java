/*
 * Routes every non-empty String to the shared cache's replace. Other CharSequence types, such as
 * styled text, are returned unchanged.
 */
package net.telvonix.platform.i18n;

import android.text.TextUtils;

import net.telvonix.provider.i18n.I18NStringReplace;

public class LKI18NStringReplace extends I18NStringReplace {
    @Override
    public CharSequence replace(CharSequence text) {
        // The instanceof check also rejects null, so the cache never receives null or empty text.
        if (text != null && text instanceof String) {
            if (!TextUtils.isEmpty((String) text)) {
                return LKI18NStringCaChe.instance().replace(text);
            }
        }
        return text;
    }
}
