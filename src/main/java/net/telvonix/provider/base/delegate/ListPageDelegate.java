/*
 * Paged list controller for an XRecyclerView: it owns the page counter and the shared data list,
 * fetches pages through the listener's loadData Observable, and forwards adapter lookup, the
 * paging flag, item clicks and progress dialog calls to that listener. initListPageDelegate must
 * be called before onRefresh or onLoadMore, which XRecyclerView calls on it as its
 * LoadingListener. Page 1 replaces the list and later pages append, and load-more is switched on
 * only while the last page came back full.
 */
package net.telvonix.provider.base.delegate;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.http.subscriber.SimpleSubscriber;
import net.telvonix.widget.recycler.BaseRecyclerAdapter;
import net.telvonix.widget.recycler.OnItemClickListener;

import rx.Observable;

public class ListPageDelegate<T> implements XRecyclerView.LoadingListener {

    /**
     * Page size; a page with fewer than LIMIT items is taken as the last one.
     */
    private static final int LIMIT = 20;
    /**
     * 1-based number of the page being requested or last loaded.
     */
    private int mPage = 1;
    private XRecyclerView mXRecyclerView;
    private BaseRecyclerAdapter<T, ?> mAdapter;
    /**
     * The same list object is passed to the adapter's setData and is only cleared and appended in
     * place, never reassigned.
     */
    private List<T> mDataList = new ArrayList<>();
    private ListPageListener mListPageListener;

    public void initListPageDelegate(XRecyclerView xRecyclerView, ListPageListener listener) {
        mXRecyclerView = xRecyclerView;
        mListPageListener = listener;
        // Pull-to-refresh follows isPageEnable, so a non-paged list gets neither pull-to-refresh
        // nor load-more.
        mXRecyclerView.setPullRefreshEnabled(isPageEnable());
        // Load-more stays off until a full page has arrived.
        mXRecyclerView.setLoadingMoreEnabled(false);
        mXRecyclerView.setLoadingListener(this);
        mXRecyclerView.setLayoutManager(new LinearLayoutManager(mXRecyclerView.getContext()));
        mAdapter = getAdapter();
        mXRecyclerView.setAdapter(mAdapter);
        mAdapter.setData(mDataList);
        mAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The adapter position is used directly as the index into mDataList, and the whole
                // list is passed along with the item.
                ListPageDelegate.this.onItemClick(position, mDataList.get(position), mDataList);
            }
        });
    }

    private void loadData() {
        // The requested page is captured so onError can tell whether mPage has since moved on to
        // another request.
        final int page = mPage;
        showProgressDialog("");
        loadData(mPage, LIMIT).subscribe(new SimpleSubscriber<List<T>>() {
            @Override
            public void onNext(List<T> tList) {
                // Page 1 replaces the contents, so a refresh drops rows from earlier pages; later
                // pages append.
                if (mPage == 1) {
                    mDataList.clear();
                }
                mDataList.addAll(tList);
                // Example with LIMIT 20: a page of 20 items leaves load-more on, and a page of 12
                // turns it off.
                mXRecyclerView.setLoadingMoreEnabled(isPageEnable() && tList.size() >= LIMIT);
                mAdapter.notifyDataSetChanged();
                closeProgressDialog();
                // Both indicators are ended because the same path serves pull-to-refresh and
                // load-more.
                mXRecyclerView.refreshComplete();
                mXRecyclerView.loadMoreComplete();
            }

            @Override
            public void onCompleted() {
                closeProgressDialog();
                mXRecyclerView.refreshComplete();
                mXRecyclerView.loadMoreComplete();
            }

            @Override
            public void onError(Throwable e) {
                // A failed request closes the dialog and ends the indicators; the list is left
                // unchanged, and a failed later page is requested again next time.
                if (page > 1 && mPage == page) {
                    // Example: page 3 fails while mPage is still 3, so mPage becomes 2 and the
                    // next onLoadMore asks for 3 again; a failed page 1 leaves mPage at 1.
                    mPage = page - 1;
                }
                onCompleted();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes onNext clear the list before it adds the new rows.
        mPage = 1;
        loadData();
    }

    @Override
    public void onLoadMore() {
        // The counter advances before the request, and onError steps it back if that page fails.
        mPage++;
        loadData();
    }

    /**
     * This method and the ones below only forward to the listener stored in initListPageDelegate.
     */
    public boolean isPageEnable() {
        return mListPageListener.isPageEnable();
    }

    public BaseRecyclerAdapter<T, ?> getAdapter() {
        return mListPageListener.getAdapter();
    }

    public Observable<List<T>> loadData(int page, int limit) {
        return mListPageListener.loadData(page, limit);
    }

    public void onItemClick(int position, T t, List<T> list) {
        mListPageListener.onItemClick(position, t, list);
    }

    public void showProgressDialog(String msg) {
        mListPageListener.showProgressDialog(msg);
    }

    public void closeProgressDialog() {
        mListPageListener.closeProgressDialog();
    }
}
