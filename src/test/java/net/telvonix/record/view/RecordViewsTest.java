/*
 * Covers the recording widgets. RecordWaveView must run only after start with looping enabled, and
 * it stops on stop. VoiceRecordButton records from touch events: a press held under a second
 * deletes its file and reports no finish. A longer press reports the path and the length. Time is
 * moved forward by idling the main looper for a set duration.
 */
package net.telvonix.record.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecordViewsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void waveMovesOnlyWhileLoopingIsOnAndStartedUntilStopped() {
        RecordWaveView wave = new RecordWaveView(app);
        // With looping off, start leaves the view idle.
        wave.setNeedLoop(false);
        wave.start();
        assertFalse(wave.running);
        wave.setNeedLoop(true);
        wave.start();
        assertTrue(wave.running);
        wave.stop();
        assertFalse(wave.running);
    }

    @Test
    public void aRecordingUnderOneSecondIsDroppedALongerOneReportsItsLength() throws Exception {
        // Grants the audio permission before any press.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        File file = new File(app.getCacheDir(), "rec.mp3");
        VoiceRecordButton button = new VoiceRecordButton(app);
        button.setSavePath(file.getAbsolutePath());
        List<String> events = new ArrayList<>();
        // Events are logged as strings, so the order of starts and finishes can be checked in one
        // assertion.
        button.setRecordEventListener(null, new VoiceRecordButton.RecordEventListener() {
            @Override
            public void onFinishedRecord(String audioPath, String time) {
                events.add(audioPath + " " + time);
            }

            @Override
            public void onStartRecord() {
                events.add("start");
            }
        });
        press(button, MotionEvent.ACTION_DOWN);
        // The file is created by hand, so its removal after a short press can be seen.
        file.createNewFile();
        // Half a second is under one second, so releasing now drops the recording.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        press(button, MotionEvent.ACTION_UP);
        assertFalse(file.exists());
        press(button, MotionEvent.ACTION_DOWN);
        // Holding for 75 seconds must be reported as one minute fifteen seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(75));
        press(button, MotionEvent.ACTION_UP);
        // Both presses report a start, but only the long one reports a finish.
        assertEquals(List.of("start", "start", file.getAbsolutePath() + " 1分15秒"), events);
    }

    /**
     * Sends one touch event at a fixed point, with the down time and the event time both set to
     * now.
     */
    private static void press(VoiceRecordButton button, int action) {
        long now = SystemClock.uptimeMillis();
        button.onTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }
}
