/*
 * Stacks a MagicIndicator title row above a CustomViewPager, which ViewPagerHelper binds so page
 * changes reach the indicator. setViews installs the adapter and builds a TitleNavigator from the
 * titles. The navigator reads mAdjustMode only while it is built, so setAdjustMode must come
 * before setViews. mSmoothScroll is read on each title click. The navigator colours the selected
 * title and scrolls it toward the middle.
 */
package net.telvonix.widget.viewpager.tab;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.telvonix.provider.databinding.CustomTabLayoutBinding;
import net.telvonix.provider.theme.ThemeUtil;
import net.telvonix.widget.viewpager.CustomViewPager;

/**
 * 顶部标题栏加页面的组合控件。adjustMode 为 true 时标题均分宽度，否则按内容宽度排列并可横向滚动；
 * 点击标题切到对应页面，smoothScroll 决定是否带滑动动画
 */
public class CustomTabView extends LinearLayout {
    private final MagicIndicator mIndicator;
    private final CustomViewPager mViewPager;
    private boolean mAdjustMode;
    private boolean mSmoothScroll = true;

    public CustomTabView(Context context) {
        this(context, null);
    }

    public CustomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        CustomTabLayoutBinding binding = CustomTabLayoutBinding.inflate(LayoutInflater.from(context), this, true);
        mIndicator = binding.customIndicator;
        mViewPager = binding.customViewpager;
        ViewPagerHelper.bind(mIndicator, mViewPager);
    }

    public void setAdjustMode(boolean adjustMode) {
        mAdjustMode = adjustMode;
    }

    public void setSmoothScroll(boolean smoothScroll) {
        mSmoothScroll = smoothScroll;
    }

    public void setViews(List<String> titles, PagerAdapter adapter) {
        mViewPager.setAdapter(adapter);
        // Keeps every page alive. Example: 5 pages give a limit of 5; an empty adapter still gives
        // 1, the smallest limit ViewPager takes.
        mViewPager.setOffscreenPageLimit(Math.max(1, adapter.getCount()));
        mIndicator.setNavigator(new TitleNavigator(getContext(), titles));
        // The new navigator has no selection until the page changes, so the current page's title
        // is coloured right away.
        mIndicator.onPageSelected(mViewPager.getCurrentItem());
    }

    /**
     * 标题行：当前页标题用主题色
     */
    private class TitleNavigator extends HorizontalScrollView implements IPagerNavigator {
        private final LinearLayout mTitles;

        TitleNavigator(Context context, List<String> titles) {
            super(context);
            setHorizontalScrollBarEnabled(false);
            // Stretches the inner row to the scroll view's width, which the weight-1 titles need
            // to share it equally.
            setFillViewport(mAdjustMode);
            mTitles = new LinearLayout(context);
            addView(mTitles, new LayoutParams(mAdjustMode ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            // 12dp converted to pixels with the screen density.
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            for (int i = 0; i < titles.size(); i++) {
                TextView title = new TextView(context);
                title.setText(titles.get(i));
                title.setGravity(Gravity.CENTER);
                title.setPadding(padding, 0, padding, 0);
                final int index = i;
                title.setOnClickListener(v -> mViewPager.setCurrentItem(index, mSmoothScroll));
                // In adjust mode each title gets zero width and weight 1, so the titles split the
                // row equally. Otherwise each title takes its text width and the row can scroll.
                mTitles.addView(title, mAdjustMode ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                        : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Loops over the title views rather than the pages, since the two counts can differ.
            for (int i = 0; i < mTitles.getChildCount(); i++) {
                ((TextView) mTitles.getChildAt(i)).setTextColor(i == position ? ThemeUtil.getThemeColor(getContext()) : Color.DKGRAY);
            }
            // Skips scrolling when the position has no title.
            if (position < mTitles.getChildCount()) {
                // Puts the title's left edge at the middle of the row. Example: left 500 in a
                // 400px row scrolls to 300. The scroll view clamps results below zero.
                smoothScrollTo(mTitles.getChildAt(position).getLeft() - getWidth() / 2, 0);
            }
        }

        /**
         * Scroll progress is unused; the row changes only on page selection.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onAttachToMagicIndicator() {
        }

        @Override
        public void onDetachFromMagicIndicator() {
        }

        @Override
        public void notifyDataSetChanged() {
        }
    }
}
