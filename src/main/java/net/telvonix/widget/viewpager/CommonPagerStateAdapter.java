/*
 * Hands a ViewPager fragments from a list by index. The FragmentStatePagerAdapter base keeps only
 * the saved state of pages far from the current one.
 */
package net.telvonix.widget.viewpager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 页面较多时使用的 Fragment 分页，离开屏幕的页面只保存状态
 */
public class CommonPagerStateAdapter extends FragmentStatePagerAdapter {
    private final List<Fragment> fragments;

    public CommonPagerStateAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        // Kept by reference, so changes to the caller's list show after notifyDataSetChanged.
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
