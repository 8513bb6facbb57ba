// Stand-in for FlippableStackView 1.2.1 (com.bartoszlipinski.flippablestackview, not served): lays the pages
// after the current one as a shrinking stack behind it; pages before it slide out along the orientation.
package com.bartoszlipinski.flippablestackview;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class StackPageTransformer implements ViewPager.PageTransformer {
    public enum Orientation { VERTICAL, HORIZONTAL }

    private final int mNumberOfStacked;
    private final Orientation mOrientation;

    public StackPageTransformer(int numberOfStacked, Orientation orientation) {
        mNumberOfStacked = numberOfStacked;
        mOrientation = orientation;
    }

    @Override
    public void transformPage(View page, float position) {
        boolean vertical = mOrientation == Orientation.VERTICAL;
        // undo the pager's own sideways placement, then place along the stack axis
        page.setTranslationX(-position * page.getWidth());
        page.setTranslationY(0);
        if (position < 0) {
            page.setAlpha(1);
            page.setScaleX(1);
            page.setScaleY(1);
            if (vertical) page.setTranslationY(position * page.getHeight());
            else page.setTranslationX(0);
        } else {
            float scale = 1 - 0.05f * position;
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setAlpha(position > mNumberOfStacked ? 0 : 1);
            float shift = -0.04f * position * (vertical ? page.getHeight() : page.getWidth());
            if (vertical) page.setTranslationY(-shift);
            else page.setTranslationX(-position * page.getWidth() - shift);
        }
    }
}
