/*
 * Callbacks for a single tap and for the start and end of a press.
 */
package com.lornevio.camera.video;

public interface IRoundProgressListener {
    void onSingleTap();

    void onPressStart();

    void onPressEnd();
}
