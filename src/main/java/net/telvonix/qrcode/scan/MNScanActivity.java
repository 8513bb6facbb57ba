/*
 * Builds its whole view tree in code from the static MNScanManager.config. A FrameLayout stacks
 * the preview, the scan box, an optional bottom hint and an optional inflated shade layout, each
 * later child drawn on top. The activity registers itself as MNScanManager.page so the manager's
 * light, album and close calls reach it, and the camera runs only between onResume and onPause. A
 * code read from the preview or from a picked image goes through success(), which beeps or
 * vibrates as configured and reports one text through MNScanManager.finish. A failed image decode
 * reports RESULT_FAIL instead.
 */
package net.telvonix.qrcode.scan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

import net.telvonix.qrcode.scan.model.MNScanConfig;
import net.telvonix.qrcode.view.QRCodeReaderView;
import net.telvonix.qrcode.view.ScanBoxView;

/**
 * The scan page of MNScanManager: camera preview with scan frame, hint and the caller's shade
 * layout on top; a QR code from the camera or from a picture of the album ends it.
 */
public class MNScanActivity extends Activity implements QRCodeReaderView.OnQRCodeReadListener {
    /**
     * This request code is checked in onActivityResult to recognise the album pick.
     */
    private static final int REQUEST_ALBUM = 1;

    private QRCodeReaderView preview;
    private ToneGenerator tone;
    /**
     * Package-private so MNScanManager.isLightOn can read it.
     */
    boolean lightOn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MNScanConfig config = MNScanManager.config;
        // The config is null when the page starts without startScan, or after the static was
        // cleared. The page then closes without reporting anything.
        if (config == null) {
            finish();
            return;
        }
        // Registered before the views are built. onDestroy clears this only while it still points
        // here, so an older page being destroyed cannot unregister a newer one.
        MNScanManager.page = this;
        FrameLayout root = new FrameLayout(this);
        preview = new QRCodeReaderView(this, null);
        preview.setOnQRCodeReadListener(this);
        root.addView(preview);
        ScanBoxView box = new ScanBoxView(this);
        root.addView(box);
        if (!TextUtils.isEmpty(config.scanHintText)) {
            TextView hint = new TextView(this);
            hint.setText(config.scanHintText);
            hint.setTextColor(Color.WHITE);
            root.addView(hint, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
        }
        if (config.customShadeViewLayoutID != 0) {
            // Inflating against root gives the shade FrameLayout layout params. Passing false
            // returns the shade itself rather than root, and that view is what the bind listener
            // receives.
            View shade = getLayoutInflater().inflate(config.customShadeViewLayoutID, root, false);
            root.addView(shade);
            if (config.customShadeViewBindListener != null) {
                config.customShadeViewBindListener.onBindView(shade);
            }
        }
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The preview is null only when onCreate bailed out early.
        if (preview != null) {
            preview.startCamera();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (preview != null) {
            // stopCamera releases the camera, so the flag is reset to match.
            lightOn = false;
            preview.stopCamera();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (MNScanManager.page == this) {
            MNScanManager.page = null;
        }
        if (tone != null) {
            // ToneGenerator holds native audio resources, which must be released when the page
            // goes away.
            tone.release();
            tone = null;
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called. The manager's finish closes this page and reports RESULT_CANCLE
        // once, because it clears the callback before invoking it.
        MNScanManager.finish(MNScanManager.RESULT_CANCLE, new Intent());
    }

    void setLight(boolean on) {
        lightOn = on;
        // The flag is set before the torch call. When no camera is open, setTorchEnabled returns
        // without doing anything.
        preview.setTorchEnabled(on);
    }

    void openAlbum() {
        // The chosen image comes back to onActivityResult under REQUEST_ALBUM.
        startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), REQUEST_ALBUM);
    }

    @Override
    public void onQRCodeRead(String text, PointF[] points) {
        // Decoding is switched off before reporting, so later preview frames cannot report a
        // second result while the page finishes. Nothing in this class switches it back on.
        preview.setQRDecodingEnabled(false);
        success(text);
    }

    private void success(String text) {
        MNScanConfig config = MNScanManager.config;
        if (config.showBeep) {
            if (tone == null) {
                // Created on the first beep at volume 80 of 100, then reused for later beeps and
                // released in onDestroy.
                tone = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80);
            }
            // A 150 ms beep on the notification stream.
            tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        }
        if (config.showVibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(200);
            }
        }
        // The list always holds exactly one text, matching the ArrayList extra that MNScanManager
        // documents.
        ArrayList<String> results = new ArrayList<>();
        results.add(text);
        MNScanManager.finish(MNScanManager.RESULT_SUCCESS,
                new Intent().putStringArrayListExtra(MNScanManager.INTENT_KEY_RESULT_SUCCESS, results));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other requests, cancelled picks and empty results return early and leave the scan page
        // open.
        if (requestCode != REQUEST_ALBUM || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            // decodeStream returns null for data that isn't an image. getWidth then throws, and
            // the outer catch reports RESULT_FAIL.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // One int per pixel, so a 1080×1920 picture needs 2,073,600 ints, about 8 MB.
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
            Result result;
            try {
                result = new QRCodeReader().decode(image);
            } catch (ReaderException e) { // a clean picture of the code alone (a screenshot) can defeat the finder-pattern search
                // If this second attempt also throws, the outer catch reports RESULT_FAIL.
                result = new QRCodeReader().decode(image, Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE));
            }
            success(result.getText());
        } catch (Exception e) {
            // scanErrorMsg is null when the builder never set it, and the error extra is then
            // null.
            MNScanManager.finish(MNScanManager.RESULT_FAIL,
                    new Intent().putExtra(MNScanManager.INTENT_KEY_RESULT_ERROR, MNScanManager.config.scanErrorMsg));
        }
    }
}
