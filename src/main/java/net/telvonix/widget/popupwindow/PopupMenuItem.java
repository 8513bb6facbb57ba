/*
 * Plain public fields. The -1 initializer on icon is overwritten by the only constructor, so
 * callers pass the no-icon value themselves.
 */
package net.telvonix.widget.popupwindow;

/**
 * 弹出菜单的一项：图标（-1 表示无图标）、名称和角标数（0 不显示）
 */
public class PopupMenuItem {
    public int icon = -1;
    public CharSequence name;
    public int num;

    public PopupMenuItem(int icon, CharSequence name, int num) {
        this.icon = icon;
        this.name = name;
        this.num = num;
    }
}
