/*
 * Activity base that shows a header, a list and a frame container, and hands paging, loading and
 * item clicks to a ListPageDelegate, with subclasses supplying the adapter, data source, title and
 * click handling through ListPageListener. onCreate sets the layout, then initView builds the
 * header, the list and the frame in that order, then initData starts the first load by refreshing
 * the delegate. The delegate is created in initRecycleView, so initData and any subclass code that
 * uses mListPageDelegate must run after initView.
 */
package net.telvonix.provider.base.delegate;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

import net.telvonix.provider.R;
import net.telvonix.provider.base.BaseActivity;
import net.telvonix.provider.lkiconfont.LkIconFontIcons;
import net.telvonix.provider.lkiconfont.LkIconFontModule;
import net.telvonix.widget.HeaderLayout;
import net.telvonix.widget.recycler.BaseRecyclerAdapter;

import rx.Observable;

public abstract class BaseListActivity<T> extends BaseActivity implements ListPageListener<T> {

    protected HeaderLayout mHeaderLayout;
    protected XRecyclerView mXRecyclerView;
    protected FrameLayout mFrameLayout;
    protected ListPageDelegate<T> mListPageDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLayoutId may be overridden, but the layout must still contain the header, list and
        // container ids that initView looks up, since findViewById returns null for a missing id.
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
        // A refresh resets the delegate to page 1 and requests it, which makes it the activity's
        // first load.
        mListPageDelegate.onRefresh();
    }

    protected void initHeadView() {
        mHeaderLayout = findViewById(R.id.headerLayout);
        mHeaderLayout.setTitle(getTitleStr());
        mHeaderLayout.setMenuDesc(LkIconFontModule.getIconStr(LkIconFontIcons.a1, 18, 0));
        mHeaderLayout.setOnMenuClickListener(new AddClickListener(this));
    }

    protected void initRecycleView() {
        mXRecyclerView = findViewById(R.id.mXRecyclerView);
        // The delegate calls back into this activity for getAdapter and isPageEnable while it
        // initializes, so both must already work during initView.
        mListPageDelegate = new ListPageDelegate<>();
        mListPageDelegate.initListPageDelegate(mXRecyclerView, this);
    }

    protected void initFrameLayout() {
        mFrameLayout = findViewById(R.id.search_container);
    }

    protected int getLayoutId() {
        return R.layout.activity_base_list;
    }

    @Override
    public abstract BaseRecyclerAdapter<T, ?> getAdapter();

    protected abstract String getTitleStr();

    @Override
    public abstract boolean isPageEnable();

    @Override
    public abstract Observable<List<T>> loadData(int page, int limit);

    protected abstract void onAddClick();

    @Override
    public abstract void onItemClick(int position, T t, List<T> list);
}
