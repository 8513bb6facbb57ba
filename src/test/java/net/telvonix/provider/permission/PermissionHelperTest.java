/*
 * Checks both outcomes of PermissionHelper for the camera group: a refusal reports the refused
 * permission, and a later check after the grant reports an empty denied list. The request runs
 * through a fragment tagged PermissionHelper. The test idles the main looper so that fragment is
 * added, then feeds the system's answer straight into it.
 */
package net.telvonix.provider.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {

    @Test
    public void groupGrantedReportsNothingDeniedElseTheRefusedPermission() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Keeps the denied array from each callback so the two checks can be compared in order.
        List<String[]> reports = new ArrayList<>();
        PermissionHelper.SimplePermissionCallback callback = new PermissionHelper.SimplePermissionCallback() {
            @Override
            public void onPermissionDenied(String[] permissions, Boolean[] isAlways) {
                reports.add(permissions);
            }
        };

        PermissionHelper.getInstance().autoPermissions(Manifest.permission_group.CAMERA).callback(callback).check(activity);
        // Running the looper lets the request fragment be added before it is looked up.
        shadowOf(activity.getMainLooper()).idle();
        PermissionHelper.RequestFragment request = (PermissionHelper.RequestFragment)
                activity.getSupportFragmentManager().findFragmentByTag("PermissionHelper");
        // Simulates the system denying the camera permission, which must produce the first report.
        request.onRequestPermissionsResult(0x5e, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // check is called without passing the group or the callback again; the test expects the
        // singleton to reuse both.
        PermissionHelper.getInstance().check(activity);

        assertEquals(2, reports.size());
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, reports.get(0));
        // A granted check still calls onPermissionDenied, but with an empty array.
        assertEquals(0, reports.get(1).length);
    }
}
