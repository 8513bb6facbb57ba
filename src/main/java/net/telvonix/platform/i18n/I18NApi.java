/*
 * Declares the four i18n endpoints: translation data, the untranslated-string report, the language
 * list and the user's language switch. Each call returns a SimpleSubscription that callers convert
 * to their own type.
 */
package net.telvonix.platform.i18n;

import net.telvonix.http.SimpleSubscription;
import net.telvonix.http.annotations.AParam;
import net.telvonix.http.annotations.APath;

public interface I18NApi {
    @APath("framework/biz/i18n/translatedata/1.0/get")
    SimpleSubscription langDatas(@AParam("langId") String langId, @AParam("lastUpdateTime") String lastUpdateTime);

    @APath("framework/biz/i18n/translate/1.0/need")
    SimpleSubscription need(@AParam("needTransData") String needTransData);

    @APath("framework/biz/i18n/1.0/langlist")
    SimpleSubscription langlist();

    @APath("/framework/biz/setting/personal/lang/1.0/switch")
    SimpleSubscription switchLanguage(@AParam("langId") String langId);

}
