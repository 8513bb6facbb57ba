/*
 * Delegate-based list activity that puts a TabLayout in the frame container and loads the list
 * filtered by the selected tab's type number. initData is empty, so no load starts in onCreate;
 * the first load comes from setTypeData, which rebuilds the tabs and selects the first one, and
 * the tab listener then refreshes. mTypeNos and mTypeNames are parallel lists indexed by tab
 * position.
 */
package net.telvonix.provider.base.list;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.provider.R;
import net.telvonix.provider.tools.wrap.SimpleOnTabSelectedListener;

import rx.Observable;

public abstract class BaseTabListActivity<T> extends net.telvonix.provider.base.delegate.BaseListActivity<T> {

    protected TabLayout mTabLayout;
    protected List<String> mTypeNos = new ArrayList<>();
    protected List<String> mTypeNames = new ArrayList<>();

    @Override
    protected void initFrameLayout() {
        super.initFrameLayout();
        getLayoutInflater().inflate(R.layout.layout_tablayout, mFrameLayout, true);
        mTabLayout = findViewById(R.id.mTabLayout);
        mTabLayout.setOnTabSelectedListener(new SimpleOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mListPageDelegate.onRefresh();
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    public Observable<List<T>> loadData(int page, int limit) {
        // getSelectedTabPosition gives -1 when no tab is selected, which maps to an empty type
        // string.
        int tabPos = mTabLayout.getSelectedTabPosition();
        return loadData(page, limit, tabPos == -1 ? "" : mTypeNos.get(tabPos));
    }

    protected abstract Observable<List<T>> loadData(int page, int limit, String typeNos);

    public void setTypeData(List<String> typeNos, List<String> typeNames) {
        // Null or mismatched lists are ignored so that every tab position has a matching type
        // number.
        if (typeNos == null || typeNames == null || typeNos.size() != typeNames.size()) {
            return;
        }
        mTypeNos = typeNos;
        mTypeNames = typeNames;
        mTabLayout.removeAllTabs();
        for (String name : typeNames) {
            // Tabs are added unselected so no selection event fires while they are being added.
            mTabLayout.addTab(mTabLayout.newTab().setText(name), false);
        }
        if (typeNames.size() > 0) {
            // Selecting tab 0 fires onTabSelected, and so the refresh that loads page 1 for the
            // first type.
            mTabLayout.getTabAt(0).select();
        }
    }
}
