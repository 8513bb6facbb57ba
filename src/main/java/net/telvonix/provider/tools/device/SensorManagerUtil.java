/*
 * Turns gravity-sensor readings into one of three orientation states (left, top, right) and
 * reports each change through a SimpleListener. The current state is a static field shared by
 * every listener registered from any owner, and it starts at top. Registration follows the given
 * LifecycleOwner: the sensor listener is registered on resume and unregistered on pause, so
 * readings arrive only while the owner is resumed.
 */
package net.telvonix.provider.tools.device;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import net.telvonix.provider.tools.Session;
import net.telvonix.provider.tools.SimpleListener;
import net.telvonix.provider.tools.ui.ToastUtil;

/**
 * 简单的SensorManager工具类
 */
public class SensorManagerUtil {

    private static final String LEFT = "left", TOP = "top", RIGHT = "right";
    /**
     * This state is shared across all registrations. If one owner's listener already moved it to a
     * state, another owner whose readings give the same state is not notified.
     */
    private static String currState = TOP;


    /**
     * 增加重力感应监听器，可进行手机方向监听
     * 1.yVal>4 且 |xVal|<=|yVal| 时为 top
     * 2.|xVal|>|yVal| 时，xVal<-4 为 left，xVal>4 为 right
     * 方向变化时通过 listener 回调，在 ON_RESUME 注册、ON_PAUSE 注销
     */
    public static void addSensorManager(LifecycleOwner owner, SimpleListener<String> listener) {
        final SensorManager sensorManager = (SensorManager) Session.getContext().getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
        // On a device without a gravity sensor, a toast is shown and no observer is added, so the
        // listener is never called.
        if (sensor == null) {
            ToastUtil.toast("this device do not support TYPE_GRAVITY");
            return;
        }
        SensorEventListener listenerEvent = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent paramSensorEvent) {
                Log.d("abc", String.format("x=%f,y=%f,z=%f",
                        paramSensorEvent.values[0], paramSensorEvent.values[1], paramSensorEvent.values[2]));
                float xVal = paramSensorEvent.values[0];
                float yVal = paramSensorEvent.values[1];
                // A negative y reading is clamped to zero, so it can never win the comparison
                // below or produce top.
                yVal = Math.max(0, yVal);
                String newState = currState;
                // Readings inside the dead zone keep the previous state. For example, x=3, y=2
                // leaves the state unchanged, x=-6, y=2 gives left, and x=1, y=9 gives top.
                if (Math.abs(xVal) > Math.abs(yVal)) {
                    //left/right
                    if (xVal < -4) {
                        newState = LEFT;
                    } else if (xVal > 4) {
                        newState = RIGHT;
                    }
                } else {
                    if (yVal > 4) {
                        newState = TOP;
                    }
                }

                // Only a change is reported, and the second callback argument is always null.
                if (!TextUtils.equals(newState, currState)) {
                    currState = newState;
                    listener.done(currState, null);
                }
            }

            @Override
            public void onAccuracyChanged(Sensor paramSensor, int paramInt) {

            }
        };
        // Each call adds its own observer holding its own sensor listener, so calling this twice
        // for one owner registers two listeners.
        owner.getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            public void resume() {
                sensorManager.registerListener(listenerEvent, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            public void pause() {
                sensorManager.unregisterListener(listenerEvent);
            }
        });
    }
}
