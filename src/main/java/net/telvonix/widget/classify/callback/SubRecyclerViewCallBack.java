package net.telvonix.widget.classify.callback;

import android.app.Dialog;

import java.util.List;

/**
 * Contract for a sub list of movable items; childPosition is the position of the item in the outer
 * list whose data the sub list holds.
 */
public interface SubRecyclerViewCallBack extends BaseCallBack{

    /**
     * 拖动进入子控件，初始化数据
     * @param childPosition 子控件的position
     * @param datas 子控件的数据
     */
    void initData(int childPosition, List datas);


    /**
     * 子控件Item移动事件
     * @param fromPosition 移动前postion
     * @param toPosition 移动后postion
     * @return 返回true，则消费此事件，若为false，将继续通过递归向上通知外部控件
     */
    boolean onMove(int fromPosition, int toPosition);

    /**
     * 子控件Item移动事件完成
     */
    void moved(int fromPosition, int toPosition);

    /**
     * 初始化当前的dialog
     */
    void onDialogShow(Dialog dialog, int childPosition);

    /**
     * 当前dialog的不可见
     */
    void onDialogUnVisible(Dialog dialog, int childPosition);

    /**
     * 是否可以拖动Item
     */
    boolean canDragOut(int position);

    void prepareExplodeItem(int childPosition);
}
