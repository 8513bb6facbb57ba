/*
 * Requests permissions through PermissionHelper and reports the outcome through a
 * SimpleOnRequestCallback, overriding only the denied callback.
 */
package net.telvonix.provider.permission;

import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import java.util.Arrays;

public class LKPermission {

    /**
     * 带查询成功的方法
     */
    public static void checkPermission(final FragmentActivity activity, final SimpleOnRequestCallback simpleOnRequestCallback, final String... permission) {
        PermissionHelper.getInstance()
                .autoPermissions(permission)
                .callback(new PermissionHelper.SimplePermissionCallback() {
                    @Override
                    public void onPermissionDenied(String[] permissions, Boolean[] always) {
                        super.onPermissionDenied(permissions, always);
                        // An empty denied list counts as success, so requestSuccess runs 100 ms
                        // later through the activity's decor view, on the main thread after the
                        // current callback returns.
                        if (permissions.length == 0) {
                            Log.e("TAG", "permissionDenied-->permissions.length == 0");
                            activity.getWindow().getDecorView().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Log.e("TAG", "");
                                    simpleOnRequestCallback.requestSuccess();
                                }
                            }, 100);
                        } else {
                            Log.e("DEBUG", "permissions=" + Arrays.asList(permission) + ",always=" + Arrays.asList(always));
                            // The finish dialog is shown only when some entry of always is true,
                            // and it is passed the full requested list; otherwise a partial denial
                            // calls neither callback method.
                            if (Arrays.asList(always).contains(true)) {
                                PermissionHelper.showDeniedFinishDialog(activity, permission);
                            }
                        }
                    }
                })
                .check(activity);
    }

}
