/*
 * Decides whether fingerprint login can be offered and starts the scan. Three conditions must all
 * hold: the device has the hardware, at least one fingerprint is enrolled, and the current user
 * turned the feature on. That choice is stored per user id in the "fingerprint" preferences file.
 * A login account must also have been typed in. auth() returns silently, without calling the
 * callback, when any condition fails. The single instance reads Session.getContext() when first
 * created, so the session context must already be set.
 */
package net.telvonix.platform.fingerprint;

import android.text.TextUtils;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import net.telvonix.provider.tools.Session;
import net.telvonix.provider.tools.storage.SharedPreferenceUtil;

public class FingerPrintAuthHelper {
    //指纹设置数据存储文件名
    private static final String FINGERPRINT = "fingerprint";
    /**
     * Created once from the session context in the private constructor and reused for every check
     * and scan.
     */
    private FingerprintManagerCompat managerCompat;

    private FingerPrintAuthHelper() {
        managerCompat = FingerprintManagerCompat.from(Session.getContext());
    }

    public static FingerPrintAuthHelper getInstance() {
        return SingletonHolder.instance;
    }

    public void enableFingerprint(boolean enable) {
        String user = Session.getUserId();
        // With no logged-in user id there is no key to store under, so the choice is dropped.
        if (TextUtils.isEmpty(user)) return;
        SharedPreferenceUtil preferenceUtil = new SharedPreferenceUtil(Session.getContext(), FINGERPRINT);
        preferenceUtil.setBoolean(user, enable);
    }


    /**
     * 判断指纹验证是否已启用（当前用户在"fingerprint"文件中保存的选择，见enableFingerprint）
     */
    public boolean isFingerprintEnabled() {
        return new SharedPreferenceUtil(Session.getContext(), FINGERPRINT).getBoolean(Session.getUserId());
    }

    /**
     * 判断设备是否支持指纹识别
     */
    public boolean isFingerprintAvailable() {
        // Both must be true. Example: a device with a sensor but no enrolled finger reports
        // unavailable.
        return managerCompat.isHardwareDetected()  && managerCompat.hasEnrolledFingerprints();
    }

    /**
     * 判断是否支持指纹认证，需要同时满足，设备支持，功能启用，且存在输入的登录账号
     */
    public boolean isAuthSupport() {
        return isFingerprintAvailable() && isFingerprintEnabled() && !TextUtils.isEmpty(Session.getInputUser());
    }

    public void auth(SimpleAuthCallback callback) {
        if (!isAuthSupport()) return;
        // Passes no crypto object, flags 0, no cancellation signal and no handler. Results arrive
        // only through the given callback.
        managerCompat.authenticate(null, 0, null, callback, null);
    }

    /**
     * Holder idiom: the JVM creates the instance once, when getInstance first loads this class.
     */
    private static class SingletonHolder {
        private static FingerPrintAuthHelper instance = new FingerPrintAuthHelper();
    }
}
