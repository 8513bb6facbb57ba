/*
 * Fragment version of the delegate-based list screen: initViewAndEvents finds the list and binds a
 * ListPageDelegate with this fragment as its listener, and the first refresh waits until
 * onUserFirstVisible.
 */
package net.telvonix.provider.base.delegate;

import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

import net.telvonix.provider.R;
import net.telvonix.provider.base.BaseLzFragment;
import net.telvonix.widget.recycler.BaseRecyclerAdapter;

import rx.Observable;

public abstract class BaseListFragment<T> extends BaseLzFragment implements ListPageListener<T> {
    protected XRecyclerView mXRecyclerView;
    protected ListPageDelegate<T> mListPageDelegate;

    @Override
    protected void onUserFirstVisible() {
        // Loading waits for first visibility rather than view creation, and it needs
        // initViewAndEvents to have run first because mListPageDelegate is set there.
        mListPageDelegate.onRefresh();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_base_list;
    }

    @Override
    protected void initViewAndEvents(View rootView) {
        mXRecyclerView = rootView.findViewById(R.id.mXRecyclerView);
        mListPageDelegate = new ListPageDelegate<>();
        // getAdapter and isPageEnable are called during this call, so subclasses must be able to
        // answer them when the view is created.
        mListPageDelegate.initListPageDelegate(mXRecyclerView, this);
    }

    @Override
    public abstract BaseRecyclerAdapter<T, ?> getAdapter();

    @Override
    public abstract boolean isPageEnable();

    @Override
    public abstract Observable<List<T>> loadData(int page, int limit);

    @Override
    public abstract void onItemClick(int position, T t, List<T> list);
}
