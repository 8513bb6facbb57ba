/*
 * Asks whether a position is fixed and reports an item moving between two positions.
 */
package net.telvonix.work.anchors.handygridview.scrollrunner;

/**
 *  交换Item回调接口
 */
public interface OnItemMovedListener {
    boolean isFixed(int position);
    void onItemMoved(int oldPosition, int newPosition);
}
