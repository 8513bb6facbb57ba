package com.lornevio.camera.video;

import android.content.Intent;

/**
 * Callbacks of the capture view.
 */
public interface ICaptureListener {
    /** The capture is accepted; data carries the extras "capture_path" and "capture_thumb". */
    interface IResultListener {
        void onResult(Intent data);
    }
}
