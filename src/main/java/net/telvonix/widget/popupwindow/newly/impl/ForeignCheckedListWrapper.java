/*
 * Shows a checkable list in a bottom popup whose rows come page by page from a caller-supplied
 * loader instead of being held up front. initView binds the header and search box, builds the
 * pull-to-refresh list over the shared mDataList, and then runs the first load. Typing a search,
 * pulling to refresh and scrolling for more each reset or advance the page counter and call
 * loadData. Each response is marked against the existing selection before being added, and
 * load-more is switched on only while pages come back full. setOnDataLoadListener must be called
 * before initView, because the first load runs inside it and calls the listener directly.
 */
package net.telvonix.widget.popupwindow.newly.impl;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.http.subscriber.SimpleSubscriber;
import net.telvonix.provider.R;
import net.telvonix.provider.tools.Utils;
import net.telvonix.provider.tools.wrap.SimpleTextWatcher;
import net.telvonix.widget.SearchView;
import net.telvonix.widget.popupwindow.newly.AbsWrapper;
import net.telvonix.widget.popupwindow.newly.DefaultRvAdapter;
import net.telvonix.widget.popupwindow.newly.MaxHeightRecyclerView;

import rx.Observable;
import rx.Subscription;

public class ForeignCheckedListWrapper<T extends AbsWrapper.AbsData> extends DefaultCheckedListWrapper<T> {

    /**
     * Page size sent to the loader; a response of at least this many items is taken to mean more
     * pages may exist.
     */
    private static final int LIMIT = 20;

    private SearchView mSearchView;

    private XRecyclerView mXRecyclerView;

    /**
     * One-based page for the next request: reset to 1 by search and refresh, raised by load-more,
     * and stepped back when a later page fails.
     */
    private int page = 1;

    private OnDataLoadListener mDataLoadListener;

    /**
     * Current search text, kept so refresh and load-more repeat the same query.
     */
    private String mQueryStr = "";

    /**
     * Handle of the request in flight, kept so the next loadData can cancel it.
     */
    private Subscription mLoadSubscription;

    public ForeignCheckedListWrapper(boolean singleCheck) {
        super(null, singleCheck);
    }

    public ForeignCheckedListWrapper(boolean singleCheck, String title, List<T> dataList) {
        super(null, dataList, singleCheck, title);
    }

    public ForeignCheckedListWrapper(boolean singleCheck, String title) {
        super(null, singleCheck, title);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_bottom_popup_list_foreign;
    }

    @Override
    public void initView(View $root) {
        // initRvView creates mDataList and mAdapter, which loadData writes into, so the first load
        // has to come after it.
        initHeader($root);
        initRvView($root);
        configRv($root.getContext());
        initAction();
        loadData();
    }

    private void initHeader(View $root) {
        llSelected = (LinearLayout) $root.findViewById(R.id.ll_selected);
        mRvSelectedContent = (MaxHeightRecyclerView) $root.findViewById(R.id.rv_selected);
        llHeader = (LinearLayout) $root.findViewById(R.id.ll_header);
        tvTitle = (TextView) $root.findViewById(R.id.tv_title);
        actionConfirm = (TextView) $root.findViewById(R.id.action_confirm);
        ivDismiss = (IconTextView) $root.findViewById(R.id.iv_dismiss);
        ivDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onCancel();
                }
            }
        });
        mSearchView = (SearchView) $root.findViewById(R.id.searchview);
        // Every text change starts a fresh query, and loadData cancels any response still pending
        // for the previous text.
        mSearchView.addTextWatchListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // a new search starts from the first page
                page = 1;
                mQueryStr = s.toString();
                loadData();
            }
        });
        mSearchView.setSearchInputTextHint(Utils.getString(R.string.search_hint));
    }

    private void initRvView(View $root) {
        mXRecyclerView = (XRecyclerView) $root.findViewById(R.id.rv_content);
        mXRecyclerView.setPullRefreshEnabled(true);
        // Load-more stays off until a full page arrives, because onNext sets it from each
        // response's size.
        mXRecyclerView.setLoadingMoreEnabled(false);
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                // For example, after page 2 is shown this requests page 3 with the same query; if
                // that fails, onError puts page back to 2.
                page++;
                loadData();
            }
        });
        Context context = $root.getContext();
        mXRecyclerView.setNestedScrollingEnabled(false);
        mXRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Gives the adapter and loadData one list, which later loads clear and refill in place
        // instead of replacing.
        if (mDataList == null) mDataList = new ArrayList<>();
        mAdapter = new DefaultRvAdapter<>(context, mDataList);
        mAdapter.setSingleCheck(isSingleCheck);
        mAdapter.setForeign(true);
        mXRecyclerView.setAdapter(mAdapter);
    }

    protected void loadData() {
        loadData(mQueryStr);
    }

    protected void loadData(String queryStr) {
        // Only the latest request may fill the list, so a slower earlier one is cancelled.
        if (mLoadSubscription != null) {
            mLoadSubscription.unsubscribe();
        }
        mLoadSubscription = mDataLoadListener.loadData(page, LIMIT, queryStr).subscribe(new SimpleSubscriber<List<T>>() {
            @Override
            public void onNext(List<T> tList) {
                // Page 1 means a new search or a refresh, so it replaces the rows; later pages
                // append.
                if (page == 1) {
                    mDataList.clear();
                }
                // Marking before adding keeps items chosen under an earlier query shown as checked
                // when they come back, using contains and so the items' equals.
                updateResultCheckedState(tList);
                mDataList.addAll(tList);
                // With LIMIT 20, a response of 20 items leaves load-more on and one of 7 turns it
                // off.
                mXRecyclerView.setLoadingMoreEnabled(tList.size() >= LIMIT);
                mAdapter.notifyDataSetChanged();
                // Both completion calls are made so that whichever indicator started the load is
                // stopped.
                mXRecyclerView.refreshComplete();
                mXRecyclerView.loadMoreComplete();
                syncDataCheckedState();
            }

            @Override
            public void onError(Throwable e) {
                // A failed later page is requested again on the next load-more.
                if (page > 1) {
                    page--;
                }
                mXRecyclerView.refreshComplete();
                mXRecyclerView.loadMoreComplete();
            }

            @Override
            public void onCompleted() {
                mXRecyclerView.refreshComplete();
                mXRecyclerView.loadMoreComplete();
            }
        });
    }

    /**
     * Sets each item's checked flag from whether mCheckDataList contains it, so an item not in the
     * selection is shown unchecked whatever flag the loader gave it; null or empty input is
     * ignored.
     */
    private void updateResultCheckedState(List<? extends AbsWrapper.AbsData> search) {
        if (search == null || search.isEmpty()) return;
        for (AbsWrapper.AbsData absData : search) {
            absData.setChecked(mCheckDataList.contains(absData));
        }
    }

    @Override
    public List<T> getDataList() {
        return mDataList;
    }

    @Override
    public ForeignCheckedListWrapper setOnCheckedCallBack(DefaultCheckedListWrapper.OnCheckedCallBack listener) {
        mListener = listener;
        return this;
    }

    public ForeignCheckedListWrapper setOnDataLoadListener(OnDataLoadListener listener) {
        mDataLoadListener = listener;
        return this;
    }


    /**
     * Supplies one page of items for a one-based page number, a page size and the current search
     * text.
     */
    public interface OnDataLoadListener<T extends AbsWrapper.AbsData> {
        Observable<List<T>> loadData(int page, int limit, String queryStr);
    }

}
