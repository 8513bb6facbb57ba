/*
 * Renderer contract: give a layout to inflate, fill the inflated view from a bean, and handle a
 * tap with the whole list available.
 */
package net.telvonix.platform.imageLayout2.view;

import android.content.Context;
import android.view.View;

import java.util.List;

public interface IView<T> {
    /**
     * @return layout ID
     * <p>
     * 视图ID
     */
    int getViewLayoutId();

    /**
     * 绑定数据
     */
    void bindData(View v, T data);

    /**
     * 条目点击
     */
    void onItemClickListener(Context con, List<T> list, T data);
}
