package net.telvonix.widget.classify.callback;

/**
 * 分类视图中可拖动列表回调的公共父接口
 */
public interface BaseCallBack {
}
