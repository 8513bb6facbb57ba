/*
 * Supplies the adapter for the main list and the adapter for the sub lists, and uses
 * isShareViewPool to choose whether sub lists reuse the RecyclerView object itself or only its
 * RecycledViewPool.
 */
package net.telvonix.widget.classify.simple;

import net.telvonix.widget.classify.adapter.BaseMainAdapter;
import net.telvonix.widget.classify.adapter.BaseSubAdapter;

public interface BaseSimpleAdapter {
    /**
     * 设置主列表Adapter
     *
     * @return 主列表的Adapter
     */
    BaseMainAdapter getMainAdapter();

    /**
     * 设置或替换子列表Adapter，Adapter内的所有子数据必须严格一致
     *
     * @return 子列表的Adapter
     */
    BaseSubAdapter getSubAdapter();

    /**
     * 创建子列表时是否重用RecyclerView对象，否则重用RecycledViewPool对象
     *
     * @return 若需重用RecyclerView返回true，否则返回false
     */
    boolean isShareViewPool();
}
