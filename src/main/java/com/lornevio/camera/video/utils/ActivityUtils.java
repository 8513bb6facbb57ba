/*
 * Removes the window title and adds flags that keep the screen on, show the window over the lock
 * screen, turn the screen on and dismiss the keyguard.
 */
package com.lornevio.camera.video.utils;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

public class ActivityUtils {
    public static void fullScreen(Activity activity) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    }
}
