/*
 * Shows one column's news as a paged list of 20 rows per page. The first time it becomes visible
 * it triggers a refresh. onRefresh resets page to 1 and onLoadMore advances it, and both call
 * getNewsList. getNewsList replaces the adapter data on page 1, appends otherwise, and enables
 * load-more only while the rows seen so far are fewer than the reported total. Tapping a row opens
 * it through the router with its news number, program ids and table name.
 */
package net.telvonix.news.news.list;

import android.os.Bundle;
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

public class NewsListFragment extends BaseLzFragment implements XRecyclerView.LoadingListener {
    /**
     * Column number sent as col_no; initData restores it here only from saved state.
     */
    private String type;
    private NewsListAdapter newsListAdapter;
    private XRecyclerView recyclerView;
    private int page = 1;
    private final static int limit = Integer.valueOf("20");

    public static NewsListFragment newInstance(String type) {
        Bundle b = new Bundle();
        b.putString("type", type);
        NewsListFragment fragment = new NewsListFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            type = savedInstanceState.getString("type");
        }
    }

    @Override
    protected void onUserFirstVisible() {
        recyclerView.refresh();
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_news_list;
    }

    @Override
    protected void initViewAndEvents(View v) {
        recyclerView = v.findViewById(R.id.news_list_recyclerview);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(newsListAdapter = new NewsListAdapter(getContext()));
        recyclerView.setLoadingListener(this);
        // Load-more stays off until a response shows there are more rows than already loaded.
        recyclerView.setLoadingMoreEnabled(false);

        newsListAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                NewsListBean newsListBean = newsListAdapter.getItem(position);
                RouterManager.getInstance().open(getContext(),
                        "im",
                        newsListBean.getNewsno(),
                        newsListBean.getPcPgmId(),
                        newsListBean.getPgmId(),
                        newsListBean.getTableName());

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
        page += 1;
        getNewsList();
    }


    private void getNewsList() {
        ApiProxy.newProxyInstance(NewsApi.class)
                .newsList(Session.getOrgNo(), Session.getUserId(), type, String.valueOf(page), String.valueOf(limit))
                .convert(NewListResp.class)
                .subscribe(new SimpleSubscriber<NewListResp>() {
                    @Override
                    public void onNext(NewListResp newListResp) {
                        super.onNext(newListResp);
                        // reset is called on both success and failure so the list leaves its
                        // loading state either way.
                        recyclerView.reset();
                        if (page == 1) {
                            newsListAdapter.setData(newListResp.getRows());
                        } else {
                            newsListAdapter.addData(newListResp.getRows());
                        }
                        // With total "45", page 1 gives 20 < 45 and page 2 gives 40 < 45, so
                        // load-more stays on; page 3 gives 60 >= 45 and turns it off.
                        // Integer.parseInt throws if total is not a number.
                        recyclerView.setLoadingMoreEnabled(!(page * limit >= Integer.parseInt(newListResp.getTotal())));
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtil.showIOErrorToast(e);
                        // A failed load-more steps page back so the next attempt asks for the same
                        // page again; page 1 stays at 1.
                        if (page > 1) {
                            page -= 1;
                        }
                        recyclerView.reset();
                    }
                });
    }




}
