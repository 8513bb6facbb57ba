/*
 * Shows up to four news items as a home-screen block and hides itself when there are none. init
 * inflates the layout, makes the label open the full news list screen, and creates the adapter
 * whose data drives visibility. setData replaces that data, then rebuilds the rows from the
 * adapter's view holders, each row opening its item through the router. In edit mode init returns
 * early, so setData is only usable at runtime.
 */
package net.telvonix.home.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

import net.telvonix.home.R;
import net.telvonix.news.news.list.NewsListActivity;
import net.telvonix.news.news.list.NewsListAdapter;
import net.telvonix.news.news.list.NewsListBean;
import net.telvonix.platform.router.RouterManager;

public class NewsView extends FrameLayout {
    private NewsListAdapter newsListAdapter;
    private int page = 1;
    private String type = "";
    /**
     * Caps the rows shown: with 7 beans Math.min(7, 4) builds 4 rows, with 2 beans just 2.
     */
    private static final int limit = 4;
    private ViewGroup ll_container;

    public NewsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public NewsView(Context context) {
        this(context, null);
    }

    public NewsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        // In the layout editor nothing is inflated, so ll_container and newsListAdapter stay null.
        if (isInEditMode()) {
            return;
        }
        LayoutInflater.from(getContext()).inflate(R.layout.layout_news, this, true);
        findViewById(R.id.news_label).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(getContext(), NewsListActivity.class));
            }
        });
        ll_container = (ViewGroup) findViewById(R.id.ll_container);
        newsListAdapter = new NewsListAdapter(getContext());
        // Starts hidden unless the fresh adapter already reports items; setData shows it later.
        setVisibility(newsListAdapter.getData().size() > 0 ? VISIBLE : GONE);
    }


    public void setData(List<NewsListBean> beans) {
        newsListAdapter.setData(beans);
        // Clearing first keeps repeated setData calls from stacking old rows under new ones.
        ll_container.removeAllViews();
        for (int i = 0; i < Math.min(newsListAdapter.getData().size(), limit); i++) {
            NewsListAdapter.NewsVH holder = newsListAdapter.generateViewHolder(ll_container, 0);
            // Held as final so each row's click listener keeps its own item rather than the loop
            // index.
            final NewsListBean bean = newsListAdapter.getData().get(i);
            holder.bindVH(getContext(), newsListAdapter.getData().get(i), i);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands the router the "im" key plus the item's identifiers to open its
                    // detail.
                    RouterManager.getInstance().open(getContext(), "im", bean.getNewsno(), bean.getPcPgmId(), bean.getPgmId(), bean.getTableName());
                }
            });
            ll_container.addView(holder.itemView);
        }
        // An empty or fully cleared list leaves no rows and hides the whole block.
        setVisibility(newsListAdapter.getData().size() > 0 ? VISIBLE : GONE);
    }


}
