/*
 * Inherits all paging from EmotionPageAdapter; the constructor only narrows the page list to an
 * ArrayList of views.
 */
package net.telvonix.widget.calendarView;

import android.view.View;

import java.util.ArrayList;

import net.telvonix.widget.emoji.EmotionPageAdapter;

/**
 * 日历翻页：固定的三页（上一页、当前页、下一页），每页一个现成视图，与表情分页同一做法
 */
public class CalendarPagerAdapter extends EmotionPageAdapter {

    public CalendarPagerAdapter(ArrayList<View> views) {
        super(views);
    }
}
