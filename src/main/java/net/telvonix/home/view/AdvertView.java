/*
 * Shows a vertical ticker of single-line text items that slide up, one every three seconds, and
 * reports clicks on the item in view. init sets the animations, the interval and the click
 * listener once, and setData replaces the items. The in-animation's listener sets isAnimationIng,
 * which AdvertClickListener reads to ignore clicks while an item is sliding in.
 */
package net.telvonix.home.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

public class AdvertView extends ViewFlipper {
    boolean isAnimationIng = false;
    OnItemClickListener onItemClickListener;

    public AdvertView(Context context) {
        this(context, null);
    }

    public AdvertView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Skips setup in the layout editor preview, so no animations or click listener exist
        // there.
        if (isInEditMode()) return;

        setAutoStart(true);
        // The new item slides from one parent height below (y 1.0) to its place (y 0.0) over 500
        // ms, while the old one leaves upward from 0.0 to -1.0.
        TranslateAnimation animationIn = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        animationIn.setDuration(500);
        setInAnimation(animationIn);
        TranslateAnimation animationOut = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f);
        animationOut.setDuration(500);
        setOutAnimation(animationOut);
        // Only the in-animation is watched, so the flag covers the 500 ms an item takes to enter.
        animationIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimationIng = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimationIng = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        setFlipInterval(3000);
        setOnClickListener(new AdvertClickListener(this));
    }

    public void setData(List<String> strList) {
        // A null list keeps the current items, while an empty list clears them.
        if (strList == null) return;
        removeAllViews();
        for (int j = 0; j < strList.size(); j++) {
            TextView textView = new TextView(getContext());
            textView.setText(strList.get(j));
            textView.setTextSize(15);
            textView.setTextColor(0xff666666);
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            addView(textView);
        }

        // Only lists with more than one item flip on their own. ViewFlipper reads this flag when
        // the view is attached to a window.
        setAutoStart(strList.size() > 1);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
