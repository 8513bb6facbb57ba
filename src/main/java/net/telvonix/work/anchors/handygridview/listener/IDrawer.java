/*
 * Callback that paints onto a canvas at a given left and top offset.
 */
package net.telvonix.work.anchors.handygridview.listener;

import android.graphics.Canvas;

/**
 *  Item移动时每一帧的处理接口
 */
public interface IDrawer {
    void onDraw(Canvas canvas, int left, int top);
}
