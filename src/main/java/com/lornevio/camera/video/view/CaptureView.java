/*
 * Provides a camera screen with one shutter. A quick tap on it takes a photo, while holding it
 * past LONG_PRESS_MS records a video. That recording lasts until release or maxDuration. The
 * camera opens when the preview surface is created and is released when the surface is destroyed,
 * on back, or on confirm. A photo is written as a JPEG to the cache directory. A video goes
 * through MediaRecorder on the unlocked camera, with a JPEG thumbnail written to the cache. The
 * capture then replaces the shutter with a review image and a ✕/✓ bar. capturePath and thumbPath
 * carry the files from capture to confirm, which returns them, or discard, which deletes them.
 */
package com.lornevio.camera.video.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornevio.camera.video.ICaptureListener;
import com.lornevio.camera.video.IRoundProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Camera preview with one shutter: a tap takes a photo, holding records a video until release
 * (or the configured duration). The capture is shown for review; confirming hands an Intent with
 * "capture_path" and "capture_thumb" to the result listener, cancelling or back returns to the
 * preview.
 */
public class CaptureView extends FrameLayout implements SurfaceHolder.Callback, IRoundProgressListener {
    /**
     * Bit flags; they are combined with | and tested with &.
     */
    public static final int MODE_PHOTO = 1;
    public static final int MODE_VIDEO = 2;
    private static final long LONG_PRESS_MS = 500;

    private int supportedMode = MODE_PHOTO | MODE_VIDEO;
    private String videoPath;
    /**
     * Applied only when positive.
     */
    private int maxDuration = -1;
    private final SurfaceView preview;
    private final ImageView review;
    private final View shutter;
    private final View actions;
    /**
     * Null before the surface exists and after release; every capture path returns early on null.
     */
    private Camera camera;
    /**
     * Non-null only while recording; onPressEnd relies on this to ignore a second end.
     */
    private MediaRecorder recorder;
    private String capturePath;
    /**
     * For a photo it equals capturePath; for a video it is a separate JPEG.
     */
    private String thumbPath;
    /**
     * True only once pressStart has run, i.e. the hold passed LONG_PRESS_MS; on lift it picks
     * between ending a recording and taking a photo.
     */
    private boolean pressing;
    private ICaptureListener.IResultListener resultListener;
    /**
     * Kept in a field so removeCallbacks can cancel this same instance.
     */
    private final Runnable pressStart = () -> {
        pressing = true;
        onPressStart();
    };

    public CaptureView(Context context) {
        this(context, null);
    }

    public CaptureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        preview = new SurfaceView(context);
        preview.getHolder().addCallback(this);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        review = new ImageView(context);
        review.setScaleType(ImageView.ScaleType.FIT_CENTER);
        review.setBackgroundColor(Color.BLACK);
        review.setVisibility(GONE);
        addView(review, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        int size = (int) (72 * getResources().getDisplayMetrics().density);
        GradientDrawable round = new GradientDrawable();
        round.setShape(GradientDrawable.OVAL);
        round.setColor(Color.WHITE);
        shutter = new View(context);
        shutter.setBackground(round);
        LayoutParams lp = new LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = size / 2;
        addView(shutter, lp);
        shutter.setOnTouchListener((v, e) -> onShutterTouch(e));
        android.widget.LinearLayout bar = new android.widget.LinearLayout(context);
        // Two equal-weight halves: ✕ discards, ✓ confirms.
        bar.addView(button(context, "✕", v -> discard()), new android.widget.LinearLayout.LayoutParams(0, size, 1));
        bar.addView(button(context, "✓", v -> confirm()), new android.widget.LinearLayout.LayoutParams(0, size, 1));
        actions = bar;
        actions.setVisibility(GONE);
        // Same height as the shutter, and shown in its place during review.
        addView(actions, new LayoutParams(LayoutParams.MATCH_PARENT, size, Gravity.BOTTOM));
    }

    private static TextView button(Context context, String text, OnClickListener l) {
        TextView b = new TextView(context);
        b.setText(text);
        b.setTextColor(Color.WHITE);
        b.setTextSize(28);
        b.setGravity(Gravity.CENTER);
        b.setOnClickListener(l);
        return b;
    }

    public void setResultListener(ICaptureListener.IResultListener listener) {
        this.resultListener = listener;
    }

    /** MODE_PHOTO, MODE_VIDEO or both (3). */
    public void setSupportedMode(int mode) {
        // Not validated; mode 0 makes the shutter ignore both tap and hold.
        this.supportedMode = mode;
    }

    /** path: the video file or a folder for it (null: the app's cache); durationMs <= 0: no limit. */
    public void setVideoConfig(String path, int durationMs) {
        this.videoPath = path;
        // Read when the next recording starts.
        this.maxDuration = durationMs;
    }

    /** True when back was used to leave the review; false lets the screen close. */
    public boolean onBackPressed() {
        // A visible review means a capture is waiting; back discards it instead of closing.
        if (review.getVisibility() == VISIBLE) {
            discard();
            return true;
        }
        // Frees the camera before the screen closes.
        release();
        return false;
    }

    private boolean onShutterTouch(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressing = false;
                // Without video mode no timer is set, so every lift counts as a tap.
                if ((supportedMode & MODE_VIDEO) != 0) postDelayed(pressStart, LONG_PRESS_MS);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A lift within 500 ms cancels the pending recording start.
                removeCallbacks(pressStart);
                if (pressing) {
                    onPressEnd();
                } else if (e.getAction() == MotionEvent.ACTION_UP && (supportedMode & MODE_PHOTO) != 0) {
                    onSingleTap();
                }
                pressing = false;
                return true;
        }
        return false;
    }

    @Override
    public void onSingleTap() {
        if (camera == null) return;
        // The legacy Camera stops its preview after takePicture; discard restarts it.
        camera.takePicture(null, null, (data, cam) -> {
            File file = new File(getContext().getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
            // If the write fails, no review appears and the paths are unchanged.
            if (write(file, data)) {
                // One file serves as both capture and thumbnail; discard checks equality to delete
                // it once.
                capturePath = thumbPath = file.getAbsolutePath();
                showReview(BitmapFactory.decodeByteArray(data, 0, data.length));
            }
        });
    }

    @Override
    public void onPressStart() {
        if (camera == null) return;
        File file = videoFile();
        try {
            // Unlocked so MediaRecorder can use it; stopRecorder locks it again.
            camera.unlock();
            recorder = new MediaRecorder();
            recorder.setCamera(camera);
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            // Matches the 90° display orientation set in surfaceCreated.
            recorder.setOrientationHint(90);
            recorder.setOutputFile(file.getAbsolutePath());
            if (maxDuration > 0) recorder.setMaxDuration(maxDuration);
            recorder.setOnInfoListener((mr, what, extra) -> {
                // post runs onPressEnd on the view's UI thread. After this automatic end, the
                // user's lift finds recorder null and returns.
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) post(this::onPressEnd);
            });
            recorder.setPreviewDisplay(preview.getHolder().getSurface());
            recorder.prepare();
            recorder.start();
            // Set only after start succeeds.
            capturePath = file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failing step releases the recorder and relocks the camera. recorder is then
            // null, so the later onPressEnd does nothing.
            stopRecorder();
        }
    }

    @Override
    public void onPressEnd() {
        if (recorder == null) return;
        boolean ok = stopRecorder();
        // A failed stop, for instance on a very short press, leaves no usable file, so it is
        // deleted and no review is shown.
        if (!ok || capturePath == null) {
            if (capturePath != null) new File(capturePath).delete();
            capturePath = null;
            return;
        }
        // May return null; the review then shows an empty image and thumbPath keeps its prior
        // value.
        Bitmap thumb = ThumbnailUtils.createVideoThumbnail(capturePath, MediaStore.Images.Thumbnails.MINI_KIND);
        File thumbFile = new File(getContext().getCacheDir(), "thumb_" + System.currentTimeMillis() + ".jpg");
        if (thumb != null) {
            try (OutputStream out = new FileOutputStream(thumbFile)) {
                thumb.compress(Bitmap.CompressFormat.JPEG, 80, out);
                thumbPath = thumbFile.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        showReview(thumb);
    }

    private boolean stopRecorder() {
        boolean ok = false;
        if (recorder != null) {
            try {
                // stop throws a RuntimeException when no valid data was recorded.
                recorder.stop();
                ok = true;
            } catch (RuntimeException ignored) {
                // nothing usable was recorded
            }
            // Released whether or not stop succeeded.
            recorder.release();
            recorder = null;
        }
        if (camera != null) {
            try {
                // Failure is ignored so callers such as release() still finish.
                camera.lock();
            } catch (RuntimeException ignored) {
            }
        }
        // True only when stop returned normally.
        return ok;
    }

    private File videoFile() {
        String name = "video_" + System.currentTimeMillis() + ".mp4";
        if (videoPath == null) return new File(getContext().getCacheDir(), name);
        File f = new File(videoPath);
        // An existing directory gets a timestamped file; any other path is used as is.
        return f.isDirectory() ? new File(f, name) : f;
    }

    private void showReview(Bitmap bitmap) {
        review.setImageBitmap(bitmap);
        review.setVisibility(VISIBLE);
        shutter.setVisibility(GONE);
        actions.setVisibility(VISIBLE);
    }

    private void confirm() {
        Intent data = new Intent();
        data.putExtra("capture_path", capturePath);
        data.putExtra("capture_thumb", thumbPath);
        // The camera is released before the listener is told; the Intent still carries both paths.
        release();
        if (resultListener != null) resultListener.onResult(data);
    }

    private void discard() {
        if (capturePath != null) new File(capturePath).delete();
        // The thumbnail is deleted separately only for videos, where it differs from capturePath.
        if (thumbPath != null && !thumbPath.equals(capturePath)) new File(thumbPath).delete();
        capturePath = thumbPath = null;
        review.setImageBitmap(null);
        review.setVisibility(GONE);
        actions.setVisibility(GONE);
        shutter.setVisibility(VISIBLE);
        // Restarts the preview that takePicture stopped.
        if (camera != null) camera.startPreview();
    }

    private static boolean write(File file, byte[] data) {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open() opens the first back-facing camera and returns null when there is
            // none.
            camera = Camera.open();
            if (camera == null) return;
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            // Leaves camera null, so shutter actions are ignored.
            release();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is reopened when surfaceCreated runs again.
        release();
    }

    private void release() {
        // The recorder is stopped first because it uses the camera; then the preview stops and the
        // camera is released.
        stopRecorder();
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
