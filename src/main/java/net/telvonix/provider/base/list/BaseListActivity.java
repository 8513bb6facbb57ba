/*
 * Deprecated activity base that does list paging itself rather than through ListPageDelegate: it
 * holds the page counter, data list and adapter as protected fields and runs refresh, load-more,
 * page merging and the progress dialog in its own loadData. onCreate sets the layout, builds the
 * header, list and frame container in that order, then initData loads the first page. Subclasses
 * supply the data source, adapter, title and item and add clicks, and they may override
 * isPageEnable, which defaults to false so the list is neither pull-refreshable nor pageable.
 */
package net.telvonix.provider.base.list;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.http.subscriber.SimpleSubscriber;
import net.telvonix.provider.R;
import net.telvonix.provider.base.BaseActivity;
import net.telvonix.provider.lkiconfont.LkIconFontIcons;
import net.telvonix.provider.lkiconfont.LkIconFontModule;
import net.telvonix.widget.HeaderLayout;
import net.telvonix.widget.recycler.BaseRecyclerAdapter;
import net.telvonix.widget.recycler.OnItemClickListener;

import rx.Observable;

@Deprecated
public abstract class BaseListActivity<T> extends BaseActivity {

    /**
     * Page size; a returned page shorter than this turns load-more off.
     */
    protected static final int LIMIT = 20;
    /**
     * 1-based page number, reset by refresh and advanced by load-more.
     */
    protected int mPage = 1;
    protected HeaderLayout mHeaderLayout;
    protected XRecyclerView mXRecyclerView;
    protected FrameLayout mFrameLayout;
    protected BaseRecyclerAdapter<T, ?> mAdapter;
    /**
     * Handed to the adapter through setData and only changed in place, so the adapter and this
     * field stay the same list.
     */
    protected List<T> mDataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
        initData();
    }

    protected void initView() {
        initHeadView();
        initRecycleView();
        initFrameLayout();
    }

    protected void initData() {
        // mPage is still 1 here, so the first load fills the empty list as a refresh would.
        loadData();
    }

    protected void initHeadView() {
        mHeaderLayout = findViewById(R.id.headerLayout);
        mHeaderLayout.setTitle(getTitleStr());
        mHeaderLayout.setMenuDesc(LkIconFontModule.getIconStr(LkIconFontIcons.a1, 18, 0));
        mHeaderLayout.setOnMenuClickListener(new AddClickListener(this));
    }

    protected void initRecycleView() {
        mXRecyclerView = findViewById(R.id.mXRecyclerView);
        // With the default isPageEnable of false, pull-to-refresh is off, and the load-more check
        // in onNext also stays false.
        mXRecyclerView.setPullRefreshEnabled(isPageEnable());
        // Load-more starts off and is turned on only after a full page arrives.
        mXRecyclerView.setLoadingMoreEnabled(false);
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mPage = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                mPage++;
                loadData();
            }
        });
        mXRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is stored as it is set, and getAdapter runs during initView before initData,
        // so subclasses must be able to build it that early.
        mXRecyclerView.setAdapter(mAdapter = getAdapter());
        mAdapter.setData(mDataList);
        mAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The adapter position is used directly as the index into mDataList.
                BaseListActivity.this.onItemClick(position, mDataList.get(position), mDataList);
            }
        });
    }

    protected void initFrameLayout() {
        mFrameLayout = findViewById(R.id.search_container);
    }

    protected void loadData() {
        // The dialog is closed in onNext and again in onCompleted, and both of those end the
        // refresh and load-more indicators.
        showProgressDialog("");
        loadData(mPage, LIMIT).subscribe(new SimpleSubscriber<List<T>>() {
            @Override
            public void onNext(List<T> tList) {
                // Example: refresh sets mPage to 1, so the old rows are cleared; a load-more to
                // page 2 appends to them.
                if (mPage == 1) {
                    mDataList.clear();
                }
                mDataList.addAll(tList);
                // Example with LIMIT 20: 20 items leave load-more on, and 7 items turn it off.
                mXRecyclerView.setLoadingMoreEnabled(isPageEnable() && tList.size() >= LIMIT);
                mAdapter.notifyDataSetChanged();
                closeProgressDialog();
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
                // A failed request ends like a completed one; mDataList and the load-more state
                // stay as they were, and a failed later page is requested again next time.
                if (mPage > 1) {
                    // Example: page 2 fails, so mPage goes back to 1 and the next load-more asks
                    // for page 2 again; a failed page 1 stays at 1.
                    mPage--;
                }
                onCompleted();
            }
        });
    }

    /**
     * Called by loadData() with the current page and LIMIT; it must return an Observable that
     * emits that page's items.
     */
    protected abstract Observable<List<T>> loadData(int page, int limit);

    protected int getLayoutId() {
        return R.layout.activity_base_list;
    }

    /**
     * Defaults to no paging and no pull-to-refresh; override it to enable both.
     */
    protected boolean isPageEnable() {
        return false;
    }

    protected abstract BaseRecyclerAdapter<T, ?> getAdapter();

    protected abstract void onItemClick(int position, T t, List<T> list);

    protected abstract String getTitleStr();

    protected abstract void onAddClick();
}
