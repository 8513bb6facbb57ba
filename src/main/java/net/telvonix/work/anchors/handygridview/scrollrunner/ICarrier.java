/*
 * Lets a scroller post and cancel runnables, reach a context, and report move offsets with touch
 * points, then completion.
 */
package net.telvonix.work.anchors.handygridview.scrollrunner;

import android.content.Context;

/**
 *  滚动的接口
 */
public interface ICarrier {
    boolean post(Runnable action);
    boolean removeCallbacks(Runnable action);
    Context getContext();
    void onMove(int offsetX, int offsetY, int touchX, int touchY);
    void onDone();
}
