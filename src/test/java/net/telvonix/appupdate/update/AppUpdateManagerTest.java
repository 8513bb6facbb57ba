/*
 * Checks hasNewVersion against an installed versionName of "7.2". The version is set through
 * Robolectric's package manager shadow before the manager is built.
 */
package net.telvonix.appupdate.update;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateManagerTest {

    private static VersionInfoBean published(String version) {
        VersionInfoBean bean = new VersionInfoBean();
        bean.versioncode = version;
        return bean;
    }

    @Test
    public void offersOnlyVersionsNewerThanTheInstalledOne() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "7.2";
        AppUpdateManager manager = new AppUpdateManager(app);

        // Parts compare as numbers, so "7.10" is newer than "7.2" even though it sorts lower as a
        // string, and "8" wins despite having fewer parts.
        assertTrue(manager.hasNewVersion(published("7.10")));
        assertTrue(manager.hasNewVersion(published("8")));
        // "7.2.0" is not offered: a trailing zero part does not make a version newer.
        assertFalse(manager.hasNewVersion(published("7.2.0")));
        assertFalse(manager.hasNewVersion(published("7.1.9")));
    }
}
