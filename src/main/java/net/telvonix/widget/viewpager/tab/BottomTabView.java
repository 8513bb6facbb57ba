package net.telvonix.widget.viewpager.tab;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.provider.databinding.BottomTabviewItemBinding;
import net.telvonix.provider.databinding.CommonBottomTabviewBinding;
import net.telvonix.provider.theme.ThemeUtil;
import net.telvonix.widget.viewpager.CommonFragmentAdapter;
import net.telvonix.widget.viewpager.CustomViewPager;

/**
 * 主界面底部导航：上方不可滑动的页面，下方每页一个带动画图标、标题和未读角标的标签
 */
public class BottomTabView extends LinearLayout {
    public CustomViewPager mViewpager;
    private final TabLayout mTabLayout;
    private final List<BottomTabviewItemBinding> mItems = new ArrayList<>();
    private List<Integer> mNormalIcons;
    private List<Integer> mSelectedIcons;
    private int mDefaultIndex;

    public BottomTabView(Context context) {
        this(context, null);
    }

    public BottomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        CommonBottomTabviewBinding binding = CommonBottomTabviewBinding.inflate(LayoutInflater.from(context), this, true);
        mViewpager = binding.commonViewpager;
        mViewpager.setCanScroll(false);
        mTabLayout = binding.commonBottomTablayout;
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        mTabLayout.setSelectedTabIndicatorHeight(0);
    }

    public TabLayout getTabLayout() {
        return mTabLayout;
    }

    /**
     * 在 updateTabView 之前调用，决定首次显示的页面
     */
    public void setDefaultIndex(int index) {
        mDefaultIndex = index;
    }

    /**
     * 按适配器的页面建立标签；图标为 raw 中的 Lottie 动画，选中时播放选中图标的动画
     */
    public void updateTabView(CommonFragmentAdapter adapter, List<Integer> normalIcons, List<Integer> selectedIcons) {
        mNormalIcons = normalIcons;
        mSelectedIcons = selectedIcons;
        mTabLayout.clearOnTabSelectedListeners();
        mTabLayout.removeAllTabs();
        mItems.clear();
        mViewpager.setAdapter(adapter);
        mViewpager.setOffscreenPageLimit(Math.max(1, adapter.getCount()));
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < adapter.getCount(); i++) {
            BottomTabviewItemBinding item = BottomTabviewItemBinding.inflate(inflater);
            item.recentTipsTxt.setVisibility(View.GONE);
            item.bottomTabIcon.setFailureListener(e -> Log.w("BottomTabView", "tab icon not loaded", e));
            mItems.add(item);
            // the tab writes its text into the item's text1
            mTabLayout.addTab(mTabLayout.newTab().setCustomView(item.getRoot()).setText(adapter.getPageTitle(i)), false);
        }
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewpager.setCurrentItem(tab.getPosition(), false);
                showState(tab.getPosition(), true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                showState(tab.getPosition(), false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        mViewpager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        for (int i = 0; i < mItems.size(); i++) {
            showState(i, false);
        }
        if (mDefaultIndex >= 0 && mDefaultIndex < mItems.size()) {
            mViewpager.setCurrentItem(mDefaultIndex, false);
            TabLayout.Tab tab = mTabLayout.getTabAt(mDefaultIndex);
            if (tab.isSelected()) showState(mDefaultIndex, true);
            else tab.select();
        }
    }

    private void showState(int index, boolean selected) {
        BottomTabviewItemBinding item = mItems.get(index);
        List<Integer> icons = selected ? mSelectedIcons : mNormalIcons;
        if (icons != null && index < icons.size()) {
            item.bottomTabIcon.setAnimation(icons.get(index));
            if (selected) {
                item.bottomTabIcon.playAnimation();
            } else {
                item.bottomTabIcon.cancelAnimation();
                item.bottomTabIcon.setProgress(0f);
            }
        }
        item.text1.setTextColor(selected ? ThemeUtil.getThemeColor(getContext()) : Color.GRAY);
    }

    /**
     * 标签上的未读数：大于 99 显示 99+，不大于 0 隐藏
     */
    public void updateRecentTip(int index, int count) {
        if (index < 0 || index >= mItems.size()) return;
        BottomTabviewItemBinding item = mItems.get(index);
        item.recentTipsTxt.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        item.recentTipsTxt.setText(count > 99 ? "99+" : String.valueOf(count));
    }
}
