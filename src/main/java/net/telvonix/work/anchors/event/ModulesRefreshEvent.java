/*
 * Event object that holds no data, so receivers act on its type alone.
 */
package net.telvonix.work.anchors.event;

/**
 * @func 通知外部刷新主页应用列表
 */
public class ModulesRefreshEvent {

    public ModulesRefreshEvent() {
    }
}
