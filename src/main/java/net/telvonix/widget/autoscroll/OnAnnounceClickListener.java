/*
 * Receives taps on announcement items, with index into the list given to setItems.
 */
package net.telvonix.widget.autoscroll;

import android.view.View;

/**
 * 描述: 公告板的点击事件
 */
public interface OnAnnounceClickListener {
    void onItemClick(View view, int index);
}
