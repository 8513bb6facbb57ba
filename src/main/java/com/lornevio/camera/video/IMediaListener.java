/*
 * Callbacks for playback completion and for readiness with the media duration.
 */
package com.lornevio.camera.video;

import android.media.MediaPlayer;

public interface IMediaListener {
    void onComplete(MediaPlayer mp);

    void onPrepared(long duration);
}
