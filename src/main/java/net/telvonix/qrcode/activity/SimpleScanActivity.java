/*
 * Base scan screen that starts and stops the QR camera with the activity lifecycle and shows a
 * torch toggle only in low light. Subclasses can replace the layout and the light threshold, but
 * initView needs the layout to contain the zxingview and flash_control views. onResume registers
 * the light sensor and starts the camera. onPause undoes both, then forces the toggle unchecked
 * and hidden and turns the torch off.
 */
package net.telvonix.qrcode.activity;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;

import net.telvonix.qrcode.R;
import net.telvonix.qrcode.view.QRCodeReaderView;
import net.telvonix.qrcode.view.ZXingView;

public abstract class SimpleScanActivity extends Activity implements
        QRCodeReaderView.OnQRCodeReadListener, SensorEventListener {
    protected ZXingView zXingView;

    CheckedTextView flashTxt;
    SensorManager mSensorManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final int layoutID = getLayoutId();
        setContentView(layoutID);
        initView();
    }

    protected int getLayoutId() {
        return R.layout.simple_scan_view;
    }

    protected void initView() {
        zXingView = (ZXingView) findViewById(R.id.zxingview);
        flashTxt = (CheckedTextView) findViewById(R.id.flash_control);

        zXingView.setOnQRCodeReadListener(this);
        flashTxt.setOnClickListener(new FlashClickListener(this));

    }

    @Override
    protected void onResume() {
        super.onResume();
        registerLightSensor();
        zXingView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unRegisterLightSensor();
        zXingView.stopCamera();
        flashTxt.setChecked(false);
        flashTxt.setVisibility(View.GONE);
        zXingView.getmPreview().setTorchEnabled(false);
    }

    // Shows the flash toggle while the ambient light is below the threshold
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_LIGHT) {
            float e = event.values[0];
            // While the torch is on, the toggle stays as it is so the user can still turn it off,
            // whatever the reading.
            if (!flashTxt.isChecked()) {
                // A reading of -1 is treated as no value. With the default threshold of 8, a
                // reading of 5 shows the toggle and a reading of 8 hides it.
                if (e != -1 && e < getStandardLight()) {
                    flashTxt.setVisibility(View.VISIBLE);
                } else {
                    flashTxt.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    private void registerLightSensor() {
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        // Without a light sensor no listener is registered, so the toggle's visibility changes
        // only through onPause.
        if (sensor != null) {
            mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    private void unRegisterLightSensor() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
    }

    protected float getStandardLight() {
        return 8;
    }
    
}
