/*
 * Checks that badge updates go out as a BADGE_COUNT_UPDATE broadcast naming the package and its
 * launch activity. It also checks that the notification-driven update adds one to the count set
 * before it. The broadcasts are read from Robolectric's record of sent intents.
 */
package net.telvonix.push.badge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppShortCutUtilTest {

    @Test
    public void unreadCountReachesTheLauncherAndCountsOnFromIt() {
        Application app = RuntimeEnvironment.getApplication();

        AppShortCutUtil.setShortCut(app, 4);
        // Counts on from the 4 set above, so the final broadcast carries 5.
        AppShortCutUtil.setShortCutByNotication(app);

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Only the most recent broadcast is checked, which is the one sent by the notification
        // call.
        Intent last = sent.get(sent.size() - 1);
        assertEquals("android.intent.action.BADGE_COUNT_UPDATE", last.getAction());
        assertEquals(5, last.getIntExtra("badge_count", -1));
        assertEquals(app.getPackageName(), last.getStringExtra("badge_count_package_name"));
        // The class name must be the package's launch activity, resolved here the same way.
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName(),
                last.getStringExtra("badge_count_class_name"));
    }
}
