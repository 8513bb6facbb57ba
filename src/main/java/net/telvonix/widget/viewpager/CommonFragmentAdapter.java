/*
 * Supplies a ViewPager with fragments from a list and optional titles matched by index. update
 * replaces both lists and moves baseId past the old page count, so every page gets a new item id.
 * getItemPosition then reports fragments that left the list as gone, and the pager asks getItem
 * for their replacements.
 */
package net.telvonix.widget.viewpager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用 Fragment 分页：页面与标题按下标一一对应，没有标题时页标题为空
 */
public class CommonFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private List<String> titles;
    /**
     * Added to each position to form the item id; FragmentPagerAdapter tags its fragments by item
     * id, so shifting it stops old fragments from being found again.
     */
    private long baseId;

    public CommonFragmentAdapter(FragmentManager fm) {
        this(fm, new ArrayList<Fragment>());
    }

    public CommonFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        this(fm, fragments, null);
    }

    public CommonFragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.fragments = fragments;
        this.titles = titles;
    }

    public void update(List<Fragment> fragments, List<String> titles) {
        // getCount still reads the old list here. Example: 3 old pages give baseId 3, so new ids
        // start at 3 and cannot reuse ids 0 to 2.
        baseId += getCount();
        this.fragments = fragments;
        this.titles = titles;
        notifyDataSetChanged();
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

    @Override
    public long getItemId(int position) {
        return baseId + position;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // A page keeps its fragment while the list still holds it; a fragment no longer listed is
        // removed, so an updated list shows its own fragments.
        int position = fragments.indexOf(object);
        return position < 0 ? POSITION_NONE : position;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Null when no titles were given or the titles list is shorter than the pages.
        return titles != null && position < titles.size() ? titles.get(position) : null;
    }
}
