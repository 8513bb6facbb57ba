/*
 * Requests Android runtime permissions through one shared instance. autoPermissions or
 * getPermissions_STORAGE stores the expanded list, callback stores the listener, and check
 * compares each permission with its granted state. Anything missing is requested by a headless
 * RequestFragment, whose result goes back to report on the shared instance; report works out the
 * never-ask flags and calls the callback. Setting up a second request before the first answers
 * replaces both the list and the callback.
 */
package net.telvonix.provider.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Runtime permissions. Pick the permissions (or permission groups) with autoPermissions or
 * getPermissions_STORAGE, set the callback, then check(activity): the callback gets the
 * permissions still denied afterwards and, for each, whether it is denied for good ("don't ask
 * again"); an empty array means all are granted.
 */
public class PermissionHelper {
    private static final String TAG = "PermissionHelper";
    private static final int REQUEST = 0x5e;
    /**
     * The only instance, used by getInstance and by RequestFragment to report, so the last
     * caller's list and callback win.
     */
    private static final PermissionHelper INSTANCE = new PermissionHelper();

    /**
     * Starts empty, so calling check before autoPermissions finds nothing missing and reports an
     * empty array at once.
     */
    private String[] permissions = new String[0];
    private SimplePermissionCallback callback;

    public static PermissionHelper getInstance() {
        return INSTANCE;
    }

    public PermissionHelper autoPermissions(String... permissions) {
        // Replaces any earlier selection rather than adding to it.
        this.permissions = expand(permissions);
        return this;
    }

    public PermissionHelper getPermissions_STORAGE() {
        return autoPermissions(Manifest.permission_group.STORAGE);
    }

    public PermissionHelper callback(SimplePermissionCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * A group name stands for the permissions of its group.
     */
    static String[] expand(String... names) {
        // LinkedHashSet keeps first-seen order and drops repeats, so the camera group plus the
        // CAMERA permission yield one entry.
        Set<String> set = new LinkedHashSet<>();
        for (String name : names) {
            switch (name) {
                // The result depends on the running version: API 28 gets read and write, API 30
                // only read, and API 33 or later nothing, so check needs no request.
                case Manifest.permission_group.STORAGE:
                    // Scoped storage: Android 11 no longer grants the write permission, Android
                    // 13 not the read one.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                        set.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    }
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        set.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                    break;
                case Manifest.permission_group.CAMERA:
                    set.add(Manifest.permission.CAMERA);
                    break;
                case Manifest.permission_group.MICROPHONE:
                    set.add(Manifest.permission.RECORD_AUDIO);
                    break;
                case Manifest.permission_group.PHONE:
                    set.add(Manifest.permission.CALL_PHONE);
                    set.add(Manifest.permission.READ_PHONE_STATE);
                    break;
                case Manifest.permission_group.CALENDAR:
                    set.add(Manifest.permission.READ_CALENDAR);
                    set.add(Manifest.permission.WRITE_CALENDAR);
                    break;
                case Manifest.permission_group.SMS:
                    set.add(Manifest.permission.SEND_SMS);
                    break;
                case Manifest.permission_group.CONTACTS:
                    set.add(Manifest.permission.WRITE_CONTACTS);
                    break;
                case Manifest.permission_group.LOCATION:
                    set.add(Manifest.permission.ACCESS_FINE_LOCATION);
                    set.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                    break;
                default:
                    set.add(name);
            }
        }
        return set.toArray(new String[0]);
    }

    public void check(FragmentActivity activity) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        // When all are granted, the callback runs synchronously with empty arrays and no fragment
        // is added.
        if (missing.isEmpty()) {
            report(activity, new String[0]);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        Bundle args = new Bundle();
        args.putStringArray("permissions", missing.toArray(new String[0]));
        fragment.setArguments(args);
        // commitAllowingStateLoss keeps the add from throwing when the activity has already saved
        // its state.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    void report(Activity activity, String[] denied) {
        // Parallel to denied: always[i] is true when the system would no longer show a rationale
        // for denied[i], which after a refusal is the don't-ask-again case.
        Boolean[] always = new Boolean[denied.length];
        for (int i = 0; i < denied.length; i++) {
            always[i] = !androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, denied[i]);
        }
        // With no callback set, the result is dropped.
        if (callback != null) {
            callback.onPermissionDenied(denied, always);
        }
    }

    public static void showDeniedFinishDialog(Activity activity, String... permissions) {
        // The message is Arrays.toString of the expanded names, for example
        // "[android.permission.CAMERA]" for the camera group, or "[]" for storage on API 33.
        showSettingsDialog(activity, Arrays.toString(expand(permissions)));
    }

    public static void showSplashDeniedFinishDialog(Activity activity) {
        showDeniedFinishDialog(activity, Manifest.permission_group.STORAGE);
    }

    /**
     * Names the denied permissions; OK opens the app's settings, and the screen closes either way.
     */
    private static void showSettingsDialog(Activity activity, String message) {
        // Not cancelable, so only the buttons close it, and both finish the activity; OK first
        // opens this package's app details in system settings.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null)));
                    activity.finish();
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> activity.finish())
                .show();
    }

    public static class SimplePermissionCallback {
        public void onPermissionDenied(String[] permissions, Boolean[] isAlways) {
        }
    }

    /**
     * Public and static with the default constructor, so the system can recreate it.
     */
    public static class RequestFragment extends Fragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Requests only on first creation, so a fragment recreated after a configuration
            // change does not send the request again.
            if (savedInstanceState == null) {
                requestPermissions(requireArguments().getStringArray("permissions"), REQUEST);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                }
            }
            // Taken before the removal so that report has the activity for its rationale checks.
            Activity activity = requireActivity();
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // Goes through INSTANCE, so the callback used is whichever one is set at this moment.
            INSTANCE.report(activity, denied.toArray(new String[0]));
        }
    }
}
