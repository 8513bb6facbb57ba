/*
 * Opens the video camera screen for a recording of limited length and hands the captured file path
 * and thumbnail back to the caller as a two-element list.
 */
package net.telvonix.provider.tools;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.lornevio.camera.video.CameraActivity;

import java.util.Arrays;
import java.util.List;

import net.telvonix.activity_tools.ActivityTools;
import net.telvonix.activity_tools.SimpleOnActivityResultListener;

public class CaptureUtil {

    public static void captureVideo(Activity activity, int second, SimpleListener<List<String>> listener) {
        captureVideo(activity, second, null, listener);
    }

    public static void captureVideo(Activity activity, int second, String path,
                                    SimpleListener<List<String>> listener) {
        Intent intent = new Intent(activity, CameraActivity.class);
        // The extra is in milliseconds, so 15 seconds is sent as 15000.
        intent.putExtra("duration", second * 1000);
        intent.putExtra("SupportMode", com.lornevio.camera.video.view.CaptureView.MODE_VIDEO);
        intent.putExtra("path", path);

        // The activity must be a FragmentActivity, or this cast throws ClassCastException.
        ActivityTools tools = new ActivityTools((FragmentActivity) activity);
        tools.startActivityForResult(intent, new SimpleOnActivityResultListener() {
            @Override
            public void onActivityResult(Intent data) {
                String url = data.getStringExtra("capture_path");
                String screen = data.getStringExtra("capture_thumb");
                // Element 0 is the video path and element 1 the thumbnail, and either is null if
                // the result lacks that extra. The error argument passed here is null.
                listener.done(Arrays.asList(url, screen), null);
            }
        });
    }
}
