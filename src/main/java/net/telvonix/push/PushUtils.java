/*
 * Maps the device manufacturer to a push vendor and forwards opened notifications to the handler
 * registered on PushManager.
 */
package net.telvonix.push;

import android.content.Context;
import android.os.Build;

public class PushUtils {

    /**
     * 交给 pushHandler 处理推送打开
     */
    public static void openIntent(Context context, String openIntent) {

        IPushHandler pushHandler = PushManager.getInstance(context).getPushHandler();
        // If no handler has been set yet, the open event is dropped without notice.
        if (pushHandler != null) {
            pushHandler.handlePush(context, openIntent);
        }

    }

    /**
     * 根据手机厂商返回推送类型
     */
    public static Maker getMaker() {
        // Checks run in order and the first match wins. For example, "OnePlus" lowercases to
        // "oneplus" and maps to oppo, while an unlisted manufacturer falls through to android.
        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi") || Build.MANUFACTURER.toLowerCase().contains("nubia") || Build.MANUFACTURER.toLowerCase().contains("redmi")) {
            return Maker.xiaomi;
        } else if (Build.MANUFACTURER.toLowerCase().contains("huawei")) {
            return Maker.huawei;
        } else if (Build.MANUFACTURER.toLowerCase().contains("oppo") || Build.MANUFACTURER.toLowerCase().contains("oneplus")) {
            return Maker.oppo;
        } else if (Build.MANUFACTURER.toLowerCase().contains("vivo")) {
            return Maker.vivo;
        }
        return Maker.android;
    }

    public enum Maker {
        xiaomi("M"),
        huawei("H"),
        oppo("O"),
        vivo("V"),
        android("A");


        /**
         * Each constant passes its own code, so this "A" default is always overwritten. The code
         * is the platform value setShort sends to the server.
         */
        private String platform = "A";

        Maker(String platform) {
            this.platform = platform;
        }

        public String getPlatform() {
            return platform;
        }
    }
}
