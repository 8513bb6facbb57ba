package net.telvonix.qrcode.scan;

import android.app.Activity;
import android.content.Intent;

import net.telvonix.qrcode.scan.model.MNScanConfig;

/**
 * Opens the scan page (MNScanActivity) and reports its result to the callback: RESULT_SUCCESS with
 * the decoded texts (ArrayList extra INTENT_KEY_RESULT_SUCCESS), RESULT_FAIL with a message
 * (INTENT_KEY_RESULT_ERROR) or RESULT_CANCLE. The light, album and close calls act on the open
 * page.
 */
public class MNScanManager {
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAIL = 1;
    public static final int RESULT_CANCLE = 2;
    public static final String INTENT_KEY_RESULT_SUCCESS = "INTENT_KEY_RESULT_SUCCESS";
    public static final String INTENT_KEY_RESULT_ERROR = "INTENT_KEY_RESULT_ERROR";

    public interface MNScanCallback {
        void onActivityResult(int resultCode, Intent data);
    }

    static MNScanConfig config;
    static MNScanCallback callback;
    static MNScanActivity page;

    public static void startScan(Activity activity, MNScanConfig scanConfig, MNScanCallback scanCallback) {
        config = scanConfig;
        callback = scanCallback;
        activity.startActivity(new Intent(activity, MNScanActivity.class));
    }

    static void finish(int resultCode, Intent data) {
        MNScanCallback cb = callback;
        callback = null;
        if (page != null) {
            page.finish();
        }
        if (cb != null) {
            cb.onActivityResult(resultCode, data);
        }
    }

    public static boolean isLightOn() {
        return page != null && page.lightOn;
    }

    public static void openScanLight() {
        if (page != null) {
            page.setLight(true);
        }
    }

    public static void closeScanLight() {
        if (page != null) {
            page.setLight(false);
        }
    }

    public static void openAlbumPage() {
        if (page != null) {
            page.openAlbum();
        }
    }

    public static void closeScanPage() {
        finish(RESULT_CANCLE, new Intent());
    }
}
