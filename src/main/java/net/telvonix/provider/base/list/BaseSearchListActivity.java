/*
 * Delegate-based list activity that adds a search box to the frame container and filters loads by
 * keyword. initFrameLayout creates the SearchView and reads its starting text as the keyword, and
 * on each search it stores the new text and refreshes from page 1. The two-argument loadData
 * passes the stored keyword to the subclass's three-argument loadData.
 */
package net.telvonix.provider.base.list;

import android.widget.FrameLayout;

import java.util.List;

import net.telvonix.provider.R;
import net.telvonix.widget.SearchView;

import rx.Observable;

public abstract class BaseSearchListActivity<T> extends net.telvonix.provider.base.delegate.BaseListActivity<T> {

    protected SearchView mSearchView;

    private String mKeyword;

    @Override
    protected void initFrameLayout() {
        super.initFrameLayout();
        mSearchView = new SearchView(this);
        mSearchView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        mFrameLayout.addView(mSearchView);
        mSearchView.setSearchInputTextHint(getString(R.string.search_hint));
        // The keyword is read here so the first load, which initData starts after initView,
        // already uses the box's starting text.
        mKeyword = mSearchView.getSearchInputText();
        mSearchView.setListener(new SearchView.OnSearchListener() {
            @Override
            public void onSerarch(String searchContent) {
                // The text is read back from the view rather than taken from the callback
                // argument.
                mKeyword = mSearchView.getSearchInputText();
                // Refreshing resets the delegate to page 1, so results for the old keyword are
                // replaced.
                mListPageDelegate.onRefresh();
            }
        });
    }

    @Override
    public Observable<List<T>> loadData(int page, int limit) {
        // The keyword is captured when a search is submitted, so load-more keeps using the keyword
        // of the current results.
        return loadData(page, limit, mKeyword);
    }

    protected abstract Observable<List<T>> loadData(int page, int limit, String keyword);
}
