/*
 * A plain GridLayout subclass: both constructors defer to the superclass, so measuring and layout
 * are unchanged from GridLayout.
 */
package net.telvonix.widget.classify.simple.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridLayout;

/**
 * 分类条目的格子容器（simple_item 的根视图）
 */
public class InsertAbleGridView extends GridLayout {
    public InsertAbleGridView(Context context) {
        super(context);
    }

    public InsertAbleGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
