/*
 * Binds NewsListBean rows to news list items: a title, a line with publish time and publisher, an
 * optional image fetched by document id, and top markers. Each holder looks up its views once in
 * the constructor, and bindVH sets every one of them on each bind.
 */
package net.telvonix.news.news.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import net.telvonix.news.R;
import net.telvonix.provider.tools.image.ImageUtils;
import net.telvonix.widget.recycler.BaseRecyclerAdapter;
import net.telvonix.widget.recycler.BaseRecyclerVH;

public class NewsListAdapter extends BaseRecyclerAdapter<NewsListBean, NewsListAdapter.NewsVH> {

    public NewsListAdapter(Context context) {
        super(context);
    }

    @Override
    public NewsVH generateViewHolder(ViewGroup parent, int viewType) {
        return new NewsVH(parent, R.layout.layout_news_list_item);
    }

    public class NewsVH extends BaseRecyclerVH<NewsListBean> {
        ImageView newslist_pic;
        TextView newslist_title;
        TextView newslist_time;
        View top0;
        View top1;

        public NewsVH(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
            newslist_pic = itemView.findViewById(R.id.newslist_pic);
            newslist_title = itemView.findViewById(R.id.newslist_title);
            newslist_time = itemView.findViewById(R.id.newslist_time);
            top0 = itemView.findViewById(R.id.top0);
            top1 = itemView.findViewById(R.id.top1);
        }

        @Override
        public void bindVH(Context context, NewsListBean newsListBean, int position) {
            newslist_title.setText(newsListBean.getNewsnam());
            // The getters turn null into "", so a row with neither value still shows a single
            // space.
            newslist_time.setText(newsListBean.getPusrdtm() + " " + newsListBean.getPubusrname());
            // A row with no document id gets no image; otherwise the URL is built from the id,
            // with news_default as the placeholder.
            if (TextUtils.isEmpty(newsListBean.getDocid())) {
                newslist_pic.setVisibility(View.GONE);
            } else {
                newslist_pic.setVisibility(View.VISIBLE);
                ImageUtils.displayImage(newslist_pic, newsListBean.getImgUrl(newsListBean.getDocid()), R.drawable.news_default);
            }
            // Only the first two positions can show a top marker, top0 for position 0 and top1 for
            // position 1; a top item at position 2 or later shows neither. Every branch sets both
            // views because recycled holders keep the visibility of their previous row.
            if (position == 0 && newsListBean.istop()) {
                top0.setVisibility(View.VISIBLE);
                top1.setVisibility(View.GONE);
            } else if (position == 1 && newsListBean.istop()) {
                top0.setVisibility(View.GONE);
                top1.setVisibility(View.VISIBLE);
            } else {
                top0.setVisibility(View.GONE);
                top1.setVisibility(View.GONE);
            }
        }
    }


}
