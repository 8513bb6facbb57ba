package net.telvonix.platform.utils;

import android.media.MediaPlayer;

/**
 * Plays one voice clip at a time. Starting another clip, the end of a clip and a failed start call
 * the finish callback of the clip before, so its view can stop its "playing" look.
 */
public class LCIMAudioHelper {
    private static LCIMAudioHelper instance;
    private MediaPlayer mediaPlayer;
    private AudioFinishCallback finishCallback;
    private String audioPath = "";
    private boolean prepared;

    public interface AudioFinishCallback {
        void onFinish();
    }

    public static synchronized LCIMAudioHelper getInstance() {
        if (instance == null) {
            instance = new LCIMAudioHelper();
        }
        return instance;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    public void pausePlayer() {
        if (isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * Only the latest callback is kept: it belongs to the clip just started.
     */
    public void addFinishCallback(AudioFinishCallback callback) {
        finishCallback = callback;
    }

    /**
     * path is a local file or a download URL; it is prepared asynchronously and starts when ready.
     */
    public synchronized void playAudio(String path) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(mp -> {
                prepared = true;
                mp.start();
            });
            mediaPlayer.setOnCompletionListener(mp -> runFinishCallback());
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                runFinishCallback();
                return true;
            });
        } else {
            mediaPlayer.reset();
        }
        prepared = false;
        runFinishCallback();
        audioPath = path;
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            runFinishCallback();
        }
    }

    private void runFinishCallback() {
        AudioFinishCallback callback = finishCallback;
        finishCallback = null;
        if (callback != null) {
            callback.onFinish();
        }
    }
}
