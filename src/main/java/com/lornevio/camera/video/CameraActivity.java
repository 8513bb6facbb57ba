/*
 * Shows a full-screen capture view set up from the launching intent's "duration", "path" and
 * "SupportMode" extras. When the view delivers a result intent, the activity returns it with
 * RESULT_OK and finishes. Back presses go to the capture view first.
 */
package com.lornevio.camera.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.luck.picture.lib.R;
import com.lornevio.camera.video.utils.ActivityUtils;
import com.lornevio.camera.video.view.CaptureView;

public class CameraActivity extends Activity {
    private CaptureView captureView;
    private int mDuration;
    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, because requestWindowFeature must be
        // called before any content is added.
        ActivityUtils.fullScreen(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_capture);
        initView();
    }

    private void initView() {
        // A missing "duration" extra becomes -1, and that is passed unchanged to setVideoConfig.
        mDuration = getIntent().getIntExtra("duration", -1);
        path = getIntent().getStringExtra("path");
        captureView = (CaptureView) findViewById(R.id.capture_view);
        captureView.setResultListener(new ICaptureListener.IResultListener() {
            @Override
            public void onResult(Intent intent) {
                CameraActivity.this.setResult(RESULT_OK, intent);
                finish();
            }
        });
        // A missing "SupportMode" extra defaults to 3.
        captureView.setSupportedMode(getIntent().getIntExtra("SupportMode", 3));
        captureView.setVideoConfig(path,mDuration);
    }

    @Override
    public void onBackPressed() {
        // The activity closes only when the capture view returns false, meaning it did not consume
        // the back press.
        if (!captureView.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
