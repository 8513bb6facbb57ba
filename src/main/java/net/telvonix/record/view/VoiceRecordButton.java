/*
 * A text view that records microphone audio while it is held down. ACTION_DOWN checks the
 * RECORD_AUDIO permission and starts a MediaRecorder that writes AAC in ADTS framing to savePath.
 * ACTION_UP or ACTION_CANCEL stops the recorder, measures the duration with uptimeMillis, and
 * reports the path and a formatted time. recorder is the shared state: it is non-null only between
 * a successful start and the following finish or detach. Detaching stops and releases the recorder
 * without reporting or deleting the file.
 */
package net.telvonix.record.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.example.record.R;

import java.io.File;

/**
 * Press to record, release to finish. The audio goes to the save path; a recording shorter than
 * one second (or one the recorder could not finish) is deleted with a hint and not reported.
 */
public class VoiceRecordButton extends AppCompatTextView {

    public interface RecordEventListener {
        /** time reads like "1分15秒". */
        void onFinishedRecord(String audioPath, String time);

        void onStartRecord();
    }

    /**
     * The minimum length in milliseconds that finishRecord accepts.
     */
    static final long MIN_RECORD_MS = 1000;
    /**
     * Must be set before the first press; while it is null, startRecord refuses.
     */
    private String savePath;
    private Activity activity;
    private RecordEventListener listener;
    private MediaRecorder recorder;
    private long startTime;

    public VoiceRecordButton(Context context) {
        this(context, null);
    }

    public VoiceRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    /** activity asks for the microphone permission when it is missing. */
    public void setRecordEventListener(Activity activity, RecordEventListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // When permission is missing, returning false means the view gets no more events
                // from this gesture. The permission result is not handled here, so the user has to
                // press again.
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO)
                        != PackageManager.PERMISSION_GRANTED) {
                    if (activity != null) {
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 0);
                    }
                    return false;
                }
                // If startRecord fails, returning false drops the rest of the gesture, so no
                // ACTION_UP arrives.
                return startRecord();
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                finishRecord();
                return true;
        }
        // Other actions, such as moves, are consumed so the gesture keeps coming to this view.
        return true;
    }

    private boolean startRecord() {
        if (savePath == null) return false;
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(savePath);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            // The recorder is released whichever setup step threw, and it is set to null so
            // finishRecord ignores the release.
            if (recorder != null) recorder.release();
            recorder = null;
            return false;
        }
        // Timing starts only after start() has succeeded.
        startTime = SystemClock.uptimeMillis();
        if (listener != null) listener.onStartRecord();
        return true;
    }

    private void finishRecord() {
        // Does nothing when no recording is running, for example after a failed start or a
        // repeated UP or CANCEL.
        if (recorder == null) return;
        long duration = SystemClock.uptimeMillis() - startTime;
        boolean stopped = true;
        try {
            // MediaRecorder.stop throws a RuntimeException when no valid data was recorded; that
            // case is treated as a failed recording.
            recorder.stop();
        } catch (RuntimeException e) {
            stopped = false;
        }
        recorder.release();
        recorder = null;
        // Example: an 800 ms press is under MIN_RECORD_MS, so the file is deleted and only the
        // toast appears.
        if (!stopped || duration < MIN_RECORD_MS) {
            new File(savePath).delete();
            Toast.makeText(getContext(), R.string.lcim_chat_record_button_pleaseSayMore, Toast.LENGTH_SHORT).show();
            return;
        }
        // The duration is truncated to whole seconds: 75400 ms becomes 75, which formats as
        // "1分15秒".
        if (listener != null) listener.onFinishedRecord(savePath, formatTime((int) (duration / 1000)));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException ignored) {
            }
            recorder.release();
            recorder = null;
        }
    }

    /**
     * Units that are zero are left out: 3600 gives "1时", 60 gives "1分", and 0 gives an empty
     * string.
     */
    static String formatTime(int seconds) {
        int hour = seconds / 3600, min = seconds % 3600 / 60, sec = seconds % 60;
        return (hour > 0 ? hour + "时" : "") + (min > 0 ? min + "分" : "") + (sec > 0 ? sec + "秒" : "");
    }
}
