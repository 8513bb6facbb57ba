/*
 * The header's height follows the finger through setHeaderHeight, and the footer shows a hint or a
 * progress bar through showFooter. mPullRefreshing and mPullLoading block repeat triggers until
 * stopRefresh or stopLoadMore clears them. onTouchEvent tracks the raw finger Y to size the
 * header. The list registers itself as its own scroll listener to detect reaching the end.
 */
package net.telvonix.widget.xlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import net.telvonix.provider.databinding.ChatXlistviewFooterBinding;
import net.telvonix.provider.databinding.ChatXlistviewHeaderBinding;

/**
 * 下拉刷新、上拉加载的 ListView。在顶部下拉超过头部高度松手触发 onRefresh；
 * 滚动到底部或点击底部栏触发 onLoadMore。加载完成后调用 stopRefresh / stopLoadMore 收起
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * Finger travel is divided by this. Example: a 90px pull grows the header by 50px.
     */
    private static final float PULL_RATIO = 1.8f;
    private final ChatXlistviewHeaderBinding mHeader;
    private final ChatXlistviewFooterBinding mFooter;
    /**
     * 60dp. It is both the release threshold and the height the header holds while refreshing.
     */
    private final int mRefreshHeight;
    private IXListViewListener mListener;
    private boolean mEnablePullRefresh = true;
    private boolean mEnablePullLoad;
    private boolean mPullRefreshing;
    private boolean mPullLoading;
    private boolean mFooterAdded;
    /**
     * -1 means no finger position is recorded. It is set on DOWN and reset on UP or CANCEL.
     */
    private float mLastY = -1;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        LayoutInflater inflater = LayoutInflater.from(context);
        mHeader = ChatXlistviewHeaderBinding.inflate(inflater);
        // Zero height hides the header until a pull. A child of a list needs
        // AbsListView.LayoutParams.
        mHeader.getRoot().setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addHeaderView(mHeader.getRoot(), null, false);
        mFooter = ChatXlistviewFooterBinding.inflate(inflater);
        mFooter.getRoot().setOnClickListener(v -> startLoadMore());
        // Applies the starting flags; load is off at first, so the footer content is hidden.
        showFooter();
        // Registers this list as its own scroll listener. A later setOnScrollListener call
        // replaces it and ends load-more on scroll.
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // 底部栏在首次设置数据时加入，保证排在所有条目之后
        if (!mFooterAdded) {
            mFooterAdded = true;
            addFooterView(mFooter.getRoot(), null, false);
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // While a refresh runs, the header stays open until stopRefresh.
        if (!enable && !mPullRefreshing) setHeaderHeight(0);
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        // Clears any running load so the footer shows its hint again.
        if (!enable) mPullLoading = false;
        showFooter();
    }

    public void stopRefresh() {
        mPullRefreshing = false;
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        mPullLoading = false;
        showFooter();
    }

    private void showFooter() {
        mFooter.xlistviewFooterContent.setVisibility(mEnablePullLoad ? VISIBLE : GONE);
        mFooter.xlistviewFooterProgressbar.setVisibility(mPullLoading ? VISIBLE : GONE);
        mFooter.xlistviewFooterHintTextview.setVisibility(mPullLoading ? GONE : VISIBLE);
    }

    private void setHeaderHeight(int height) {
        View root = mHeader.getRoot();
        ViewGroup.LayoutParams lp = root.getLayoutParams();
        // Upward pulls can give a negative height, so it is clamped to 0.
        lp.height = Math.max(0, height);
        root.setLayoutParams(lp);
        // At or past the threshold, the arrow turns 180 degrees to show that releasing will
        // refresh.
        boolean ready = height >= mRefreshHeight;
        mHeader.xlistviewHeaderArrow.setVisibility(mPullRefreshing ? GONE : VISIBLE);
        mHeader.xlistviewHeaderArrow.setRotation(ready ? 180 : 0);
        mHeader.xlistviewHeaderProgressbar.setVisibility(mPullRefreshing ? VISIBLE : GONE);
    }

    private void startRefresh() {
        mPullRefreshing = true;
        setHeaderHeight(mRefreshHeight);
        if (mListener != null) mListener.onRefresh();
    }

    private void startLoadMore() {
        // Ignores taps and scrolls while loading is off or a load is already running.
        if (!mEnablePullLoad || mPullLoading) return;
        mPullLoading = true;
        showFooter();
        if (mListener != null) mListener.onLoadMore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A MOVE with no recorded DOWN starts from its own Y, so its delta is 0.
                if (mLastY < 0) mLastY = ev.getRawY();
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                int current = mHeader.getRoot().getLayoutParams().height;
                // The header grows on a downward pull at the top, and follows upward moves while
                // open so it can shrink. Example: height 30 and deltaY -18 give 30 - 10 = 20.
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (deltaY > 0 || current > 0)) {
                    setHeaderHeight((int) (current + deltaY / PULL_RATIO));
                    // Keeps the header in view and consumes the move so the list does not also
                    // scroll.
                    setSelection(0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                // On release, an open header that was not refreshing either starts a refresh, when
                // tall enough and refresh is on, or collapses.
                if (!mPullRefreshing && mHeader.getRoot().getLayoutParams().height > 0) {
                    if (mEnablePullRefresh && mHeader.getRoot().getLayoutParams().height >= mRefreshHeight) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires once scrolling stops with the last row, the footer, in view. The count check needs
        // at least one real item. Example: header, 2 items and footer give a count of 4 and a last
        // visible position of 3.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1
                && getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * 刷新与加载更多的回调
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
