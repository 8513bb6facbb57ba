/*
 * Shows a full-screen capture view using the view's default configuration, with no intent extras
 * read. When the view delivers a result intent, it is returned with RESULT_OK and the activity
 * finishes. Back presses are offered to the capture view first.
 */
package com.lornevio.camera.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.luck.picture.lib.R;
import com.lornevio.camera.video.utils.ActivityUtils;
import com.lornevio.camera.video.view.CaptureView;

public class CaptureActivity extends Activity {
    private CaptureView captureView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must precede super.onCreate and setContentView, because the title feature has to be
        // requested before content is set.
        ActivityUtils.fullScreen(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_capture);
        initView();
    }

    private void initView() {
        captureView = (CaptureView) findViewById(R.id.capture_view);
        captureView.setResultListener(new ICaptureListener.IResultListener() {
            @Override
            public void onResult(Intent intent) {
                CaptureActivity.this.setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs only when the capture view did not consume the press.
        if (!captureView.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
