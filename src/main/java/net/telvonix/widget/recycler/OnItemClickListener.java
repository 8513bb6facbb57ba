package net.telvonix.widget.recycler;

import android.view.View;

/**
 * Recycler Adapter 子项点击监听
 */
public abstract class OnItemClickListener {

    /**
     * 子项点击事件
     *
     * @param position
     */
    public abstract void onItemClick(int position);

    /**
     * Optional. The adapter consumes the long press whenever a listener is set, whatever this
     * returns.
     */
    public boolean onItemLongClick(View itemView, int position) {
        return false;
    }

    /**
     * 当列表为空 且显示的是空视图是的点击事件
     */
    public void onEmptyViewClick() {

    }
}
