/*
 * Opens the default camera, shows its preview rotated 90 degrees on this surface, and decodes each
 * preview frame with one shared QRCodeReader while decoding is on. A hit maps its result points
 * into view coordinates and goes to the listener. The preview display is attached in startCamera
 * when the surface is already valid, or else in surfaceCreated. surfaceDestroyed and stopCamera
 * release the camera. Optional periodic autofocus runs on a main-looper Handler.
 */
package net.telvonix.qrcode.view;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * Camera preview that decodes QR codes from the preview frames (back camera, portrait) and reports
 * each one with its points in view coordinates.
 */
public class QRCodeReaderView extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public interface OnQRCodeReadListener {
        void onQRCodeRead(String text, PointF[] points);
    }

    private static final String TAG = "QRCodeReaderView";

    private final QRCodeReader reader = new QRCodeReader();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Requests focus with no callback, then reposts itself after the interval. A failed request is
     * logged, and the loop keeps going.
     */
    private final Runnable autofocus = new Runnable() {
        @Override
        public void run() {
            if (camera != null && autofocusInterval > 0) {
                try {
                    camera.autoFocus(null);
                } catch (RuntimeException e) {
                    Log.w(TAG, "autoFocus", e);
                }
                // The repost sits inside the check, so the loop ends at the first run that finds
                // no camera or an interval of 0 or less.
                handler.postDelayed(this, autofocusInterval);
            }
        }
    };

    private Camera camera;
    private OnQRCodeReadListener listener;
    /**
     * Starts on. Once switched off, frames are dropped rather than queued.
     */
    private boolean decoding = true;
    private long autofocusInterval;

    public QRCodeReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setOnQRCodeReadListener(OnQRCodeReadListener listener) {
        this.listener = listener;
    }

    public void setQRDecodingEnabled(boolean enabled) {
        decoding = enabled;
    }

    public void setAutofocusInterval(long interval) {
        autofocusInterval = interval;
        handler.removeCallbacks(autofocus);
        // Posts even when no camera is open. The first run then ends the loop, and startCamera
        // starts it again.
        handler.postDelayed(autofocus, interval);
    }

    public void setTorchEnabled(boolean enabled) {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            // In torch mode the light stays on continuously. A camera that rejects the mode throws
            // from setParameters, which is only logged.
            parameters.setFlashMode(enabled ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            Log.w(TAG, "torch", e);
        }
    }

    public void startCamera() {
        // Repeated calls while a camera is open do nothing.
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            camera.setDisplayOrientation(90);
            // If the surface isn't ready yet, surfaceCreated attaches the display later.
            if (getHolder().getSurface() != null && getHolder().getSurface().isValid()) {
                camera.setPreviewDisplay(getHolder());
            }
            camera.startPreview();
            // Camera preview callbacks arrive on the looper of the thread that opened the camera.
            // That is the main thread when startCamera is called from onResume.
            camera.setPreviewCallback(this);
            if (autofocusInterval > 0) {
                handler.removeCallbacks(autofocus);
                handler.postDelayed(autofocus, autofocusInterval);
            }
        } catch (Exception e) {
            Log.e(TAG, "startCamera", e);
            // Releases a partly set-up camera. If Camera.open itself threw, camera is still null
            // and only the autofocus post is removed.
            stopCamera();
        }
    }

    public void stopCamera() {
        handler.removeCallbacks(autofocus);
        if (camera != null) {
            // The callback is cleared before stopping and releasing, so no frame reaches
            // onPreviewFrame for a released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!decoding || listener == null || data == null) {
            return;
        }
        // The preview size is read from the camera's parameters on every frame.
        Camera.Size size = camera.getParameters().getPreviewSize();
        try {
            // The whole frame is decoded uncropped and unrotated. The first width×height bytes are
            // taken as the luminance plane, for example 921,600 bytes for a 1280×720 preview.
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false))));
            // Maps the points with mirroring off, in portrait, from preview size to view size.
            PointF[] points = new QRToViewPointTransformer().transform(result.getResultPoints(), false, Orientation.PORTRAIT,
                    new Point(getWidth(), getHeight()), new Point(size.width, size.height));
            // Called on every frame that decodes. A caller that wants one result must switch
            // decoding off, as MNScanActivity does.
            listener.onQRCodeRead(result.getText(), points);
        } catch (Exception e) {
            // no code in this frame
        } finally {
            // Runs on hit or miss, so no state carries over into the next frame.
            reader.reset();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Covers a camera opened before the surface existed: the display is attached now and the
        // preview restarted.
        if (camera != null) {
            try {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            } catch (Exception e) {
                Log.e(TAG, "surfaceCreated", e);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // After this, surfaceCreated does nothing until startCamera opens a camera again, which
        // MNScanActivity does in onResume.
        stopCamera();
    }
}
