// Stand-in for FlippableStackView 1.2.1 (com.bartoszlipinski.flippablestackview, not served), with the fork's
// public onPageScrolled: an OrientedViewPager showing its pages as a stack.
package com.bartoszlipinski.flippablestackview;

import android.content.Context;
import android.util.AttributeSet;

public class FlippableStackView extends OrientedViewPager {

    public FlippableStackView(Context context) {
        super(context);
    }

    public FlippableStackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initStack(int numberOfStacked, StackPageTransformer.Orientation orientation) {
        setOrientation(orientation);
        setOffscreenPageLimit(numberOfStacked + 1);
        // reverse drawing order: the current page is drawn last, on top of the stack behind it
        setPageTransformer(true, new StackPageTransformer(numberOfStacked, orientation));
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        super.onPageScrolled(position, offset, offsetPixels);
    }
}
