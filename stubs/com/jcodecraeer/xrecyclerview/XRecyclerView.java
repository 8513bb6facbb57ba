// Stand-in for XRecyclerView 1.5.9 (com.jcodecraeer:xrecyclerview, not served): a RecyclerView whose adapter is
// wrapped with a refresh header, added header views and a load-more footer. Pulling down at the top past the
// header height calls LoadingListener.onRefresh; reaching the last row calls onLoadMore.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class XRecyclerView extends RecyclerView {
    private static final int TYPE_REFRESH = -10001, TYPE_FOOTER = -10002, TYPE_HEADER = -20000;
    private final List<View> mHeaderViews = new ArrayList<>();
    /**
     * The refresh header is only a centred ProgressBar, with no arrow, status text or last-refresh
     * time as in the library's refresh header.
     */
    private final LinearLayout mRefreshHeader;
    private final LinearLayout mFooter;
    private final int mRefreshHeight;
    private WrapAdapter mWrapAdapter;
    private LoadingListener mLoadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean isRefreshing;
    private boolean isLoadingData;
    /**
     * Nothing in this stub ever sets this to true, because the stub has no setNoMore(boolean); in
     * the library, setNoMore stops further onLoadMore calls and shows a "no more" footer.
     */
    private boolean isNoMore;
    private float mLastY = -1;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        mRefreshHeader = row(context);
        mRefreshHeader.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        mFooter = row(context);
        mFooter.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mFooter.setVisibility(GONE);
    }

    private static LinearLayout row(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(android.view.Gravity.CENTER);
        row.addView(new ProgressBar(context));
        return row;
    }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        if (mWrapAdapter != null) mWrapAdapter.notifyDataSetChanged();
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) mFooter.setVisibility(GONE);
    }

    /** Shows the refresh header and calls onRefresh, as a pull would. */
    public void refresh() {
        if (pullRefreshEnabled && mLoadingListener != null) {
            isRefreshing = true;
            setRefreshHeight(mRefreshHeight);
            mLoadingListener.onRefresh();
        }
    }

    public void refreshComplete() {
        isRefreshing = false;
        // The header collapses at once, with no animation, unlike the library, which shows a done
        // state and then animates the header back.
        setRefreshHeight(0);
        isNoMore = false;
    }

    public void loadMoreComplete() {
        isLoadingData = false;
        mFooter.setVisibility(GONE);
    }

    public void reset() {
        isNoMore = false;
        loadMoreComplete();
        refreshComplete();
    }

    private void setRefreshHeight(int height) {
        ViewGroup.LayoutParams lp = mRefreshHeader.getLayoutParams();
        lp.height = Math.max(0, height);
        mRefreshHeader.setLayoutParams(lp);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        mWrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
    }

    /** The adapter given to setAdapter, without the header and footer rows. */
    @Override
    public Adapter getAdapter() {
        return mWrapAdapter == null ? null : mWrapAdapter.adapter;
    }

    private boolean isOnTop() {
        return mRefreshHeader.getParent() != null && mRefreshHeader.getTop() >= 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mLastY < 0) mLastY = ev.getRawY();
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                int current = mRefreshHeader.getLayoutParams().height;
                if (pullRefreshEnabled && !isRefreshing && isOnTop() && (deltaY > 0 || current > 0)) {
                    setRefreshHeight((int) (current + deltaY / 2));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                if (!isRefreshing && mRefreshHeader.getLayoutParams().height > 0) {
                    if (pullRefreshEnabled && mRefreshHeader.getLayoutParams().height >= mRefreshHeight && mLoadingListener != null) {
                        refresh();
                    } else {
                        setRefreshHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || mLoadingListener == null || !loadingMoreEnabled
                || isLoadingData || isRefreshing || isNoMore || mWrapAdapter == null) {
            return;
        }
        LayoutManager lm = getLayoutManager();
        int count = mWrapAdapter.getItemCount();
        // Only a LinearLayoutManager, which includes GridLayoutManager, can start onLoadMore here;
        // a StaggeredGridLayoutManager never does, unlike the library, which reads its last
        // visible positions.
        if (lm instanceof LinearLayoutManager && count > mWrapAdapter.fixedBefore() + 1
                && ((LinearLayoutManager) lm).findLastVisibleItemPosition() >= count - 1) {
            isLoadingData = true;
            mFooter.setVisibility(VISIBLE);
            mLoadingListener.onLoadMore();
        }
    }

    private class WrapAdapter extends Adapter<ViewHolder> {
        final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start + fixedBefore(), count);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start + fixedBefore(), count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start + fixedBefore(), count);
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    notifyDataSetChanged();
                }
            });
        }

        int fixedBefore() {
            return 1 + mHeaderViews.size();
        }

        @Override
        public int getItemCount() {
            // The footer row is always counted, even when load-more is disabled; the library
            // leaves it out in that case.
            return fixedBefore() + adapter.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) return TYPE_REFRESH;
            if (position < fixedBefore()) return TYPE_HEADER + position;
            if (position == getItemCount() - 1) return TYPE_FOOTER;
            return adapter.getItemViewType(position - fixedBefore());
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View fixed = viewType == TYPE_REFRESH ? mRefreshHeader : viewType == TYPE_FOOTER ? mFooter
                    : viewType > TYPE_HEADER && viewType <= TYPE_HEADER + mHeaderViews.size() ? mHeaderViews.get(viewType - TYPE_HEADER - 1) : null;
            if (fixed != null) {
                if (fixed.getParent() != null) ((ViewGroup) fixed.getParent()).removeView(fixed);
                return new ViewHolder(fixed) {
                };
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            int inner = position - fixedBefore();
            if (inner >= 0 && inner < adapter.getItemCount()) adapter.onBindViewHolder(holder, inner);
        }
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }
}
