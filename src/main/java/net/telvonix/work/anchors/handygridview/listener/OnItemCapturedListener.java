/*
 * Paired callbacks that report a view at a position being captured and then released.
 */
package net.telvonix.work.anchors.handygridview.listener;

import android.view.View;

/**
 *  Item捕获反馈接口
 */
public interface OnItemCapturedListener {
    void onItemCaptured(View view, int position);
    void onItemReleased(View view, int position);
}
