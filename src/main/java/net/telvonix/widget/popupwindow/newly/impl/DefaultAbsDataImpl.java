/*
 * An immutable title and id returned unchanged by the AbsData getters. Both are stored without
 * checks, so either may be null.
 */
package net.telvonix.widget.popupwindow.newly.impl;

import net.telvonix.widget.popupwindow.newly.AbsWrapper;

/**
 * 弹窗列表的通用数据项：显示标题，按 id 区分
 */
public class DefaultAbsDataImpl extends AbsWrapper.AbsData {
    private final String title;
    private final String id;

    public DefaultAbsDataImpl(String title, String id) {
        this.title = title;
        this.id = id;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getTitle() {
        return title;
    }
}
