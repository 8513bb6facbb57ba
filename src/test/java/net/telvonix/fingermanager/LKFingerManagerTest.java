/*
 * Checks that LKFingerManager.checkSupport turns the Robolectric fingerprint shadow's state into
 * three results: no hardware gives DEVICE_UNSUPPORTED, hardware with no enrolled fingerprints
 * gives SUPPORT_WITHOUT_DATA, and hardware with one enrolled fingerprint gives SUPPORT.
 */
package net.telvonix.fingermanager;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.hardware.fingerprint.FingerprintManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

@RunWith(RobolectricTestRunner.class)
public class LKFingerManagerTest {

    @Test
    public void reportsWhetherTheDeviceHasASensorAndEnrolledFingers() {
        Application app = RuntimeEnvironment.getApplication();
        // The shadow behind the application's FingerprintManager stands in for the sensor, so each
        // setter below changes what checkSupport answers.
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));

        sensor.setIsHardwareDetected(false);
        assertEquals(LKFingerManager.FingerResult.DEVICE_UNSUPPORTED, LKFingerManager.checkSupport(app));
        sensor.setIsHardwareDetected(true);
        // Hardware is switched on first, so this case differs from the next only in the enrolled
        // count of 0 against 1.
        sensor.setDefaultFingerprints(0);
        assertEquals(LKFingerManager.FingerResult.SUPPORT_WITHOUT_DATA, LKFingerManager.checkSupport(app));
        sensor.setDefaultFingerprints(1);
        assertEquals(LKFingerManager.FingerResult.SUPPORT, LKFingerManager.checkSupport(app));
    }
}
