/*
 * Describes a view that can merge items. The initOrUpdate methods prepare a range of items for a
 * coming merge, and prepareMerge returns a ChangeInfo. The view is then told when the merge
 * starts, animates, completes or is cancelled, and setAdapter attaches the PrimitiveSimpleAdapter.
 */
package net.telvonix.widget.classify.simple.widget;

import net.telvonix.widget.classify.simple.ChangeInfo;
import net.telvonix.widget.classify.simple.PrimitiveSimpleAdapter;

public interface CanMergeView {
    /**
     * 初始化或更新主列表,当需要准备合并时调用
     *
     * @param mainStartPosition 要更新的起始索引
     * @param size 需要更新的数量
     */
    void initOrUpdateMain(int mainStartPosition, int size);
    /**
     * 初始化或更新子列表,当需要准备合并时调用
     *
     * @param subStartPosition 要更新的起始索引
     */
    void initOrUpdateSub(int subStartPosition, int subSize);

    ChangeInfo prepareMerge();
    void onMergeStart();

    void startMergeAnimation(int itemType);
      void onMerged();

    void onMergeCancel();
    void setAdapter(PrimitiveSimpleAdapter primitiveSimpleAdapter);
}
