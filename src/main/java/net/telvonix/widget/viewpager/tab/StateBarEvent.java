/*
 * Each new event overwrites one static flag, so isNeedWhite returns the latest constructed value,
 * or true before any.
 */
package net.telvonix.widget.viewpager.tab;

/**
 * 状态栏文字颜色变化事件。最近一次事件的值保存在静态标记中，供后来的页面读取；
 * 首页顶部透明时需要白色文字，所以初始为 true
 */
public class StateBarEvent {
    private static boolean needWhite = true;

    public StateBarEvent(boolean needWhite) {
        StateBarEvent.needWhite = needWhite;
    }

    public static boolean isNeedWhite() {
        return needWhite;
    }
}
