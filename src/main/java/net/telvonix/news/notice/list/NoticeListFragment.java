/*
 * Shows a paged notice list in an XRecyclerView and opens a tapped notice through the router.
 * onRefresh resets page to 1, onLoadMore increments it, and both call getNewsList, which replaces
 * the data for page 1 and appends it for later pages. Load-more starts disabled and is enabled
 * only while the rows loaded so far are fewer than the total the server reports. The first time
 * the fragment becomes visible, it starts a refresh.
 */
package net.telvonix.news.notice.list;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import net.telvonix.http.ApiProxy;
import net.telvonix.http.subscriber.SimpleSubscriber;
import net.telvonix.news.R;
import net.telvonix.news.news.NewsApi;
import net.telvonix.platform.router.RouterManager;
import net.telvonix.provider.base.BaseLzFragment;
import net.telvonix.provider.tools.Session;
import net.telvonix.provider.tools.ui.ToastUtil;
import net.telvonix.widget.recycler.OnItemClickListener;

public class NoticeListFragment extends BaseLzFragment implements XRecyclerView.LoadingListener {
    private XRecyclerView recyclerView;
    private NoticeListAdapter newsListAdapter;
    /**
     * One-based page number, shared by the listener callbacks and the response handler, which
     * reads it when the response arrives.
     */
    private int page = 1;
    /**
     * Page size of 20, sent to the server as a string.
     */
    private static final int limit = Integer.valueOf("20");

    @Override
    protected void onUserFirstVisible() {
        recyclerView.refresh();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_news_list;
    }

    @Override
    protected void initViewAndEvents(View rootView) {
        recyclerView = rootView.findViewById(R.id.news_list_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        recyclerView.setAdapter(newsListAdapter = new NoticeListAdapter(getContext()));
        recyclerView.setLoadingListener(this);
        // Stays off until a response shows that more rows exist.
        recyclerView.setLoadingMoreEnabled(false);
        newsListAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes the adapter data directly; the router gets the target "im",
                // then the row's number, pcPgmId, pgmId and tableName in that order.
                NoticeListResp.RowsBean newListBean = newsListAdapter.getData().get(position);
                RouterManager.getInstance().open(getContext(), "im",
                        newListBean.getNo(),
                        newListBean.getPcPgmId(),
                        newListBean.getPgmId(),
                        newListBean.getTableName());

            }
        });
    }

    @Override
    public void onRefresh() {
        page = 1;
        getNewsList();
    }

    @Override
    public void onLoadMore() {
        page++;
        getNewsList();
    }

    private void getNewsList() {
        ApiProxy.newProxyInstance(NewsApi.class)
                .noticeList(Session.getUserId(),
                        Session.getOrgNo(),
                        String.valueOf(page),
                        String.valueOf(limit))
                .convert(NoticeListResp.class)
                .subscribe(new SimpleSubscriber<NoticeListResp>() {
                    @Override
                    public void onNext(NoticeListResp newListResp) {
                        super.onNext(newListResp);
                        // Ends the refresh or load-more indicator before the data changes.
                        recyclerView.reset();
                        if (page == 1) {
                            //刷新数据
                            newsListAdapter.setData(newListResp.getRows());
                        } else {
                            //加载更多
                            newsListAdapter.addData(newListResp.getRows());
                        }
                        // With page 2, limit 20 and total "45", 40 < 45 keeps load-more on; on
                        // page 3, 60 >= 45 turns it off.
                        recyclerView.setLoadingMoreEnabled(page * limit < Integer.parseInt(newListResp.getTotal()));
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        recyclerView.reset();
                        // Undoes the increment from onLoadMore so the next load-more asks for the
                        // same page again; page 1 is never lowered.
                        if (page > 1) {
                            page--;
                        }
                        ToastUtil.showIOErrorToast(e);
                    }
                });
    }
}
