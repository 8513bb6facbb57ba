/*
 * Binds notice rows into a RecyclerView: each row is built from one layout, and NewsVH fills in
 * the title, the time with the author, and a pinned marker.
 */
package net.telvonix.news.notice.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.telvonix.news.R;
import net.telvonix.widget.recycler.BaseRecyclerAdapter;
import net.telvonix.widget.recycler.BaseRecyclerVH;

public class NoticeListAdapter extends BaseRecyclerAdapter<NoticeListResp.RowsBean, NoticeListAdapter.NewsVH> {

    public NoticeListAdapter(Context context) {
        super(context);
    }

    @Override
    public NewsVH generateViewHolder(ViewGroup parent, int viewType) {
        return new NewsVH(parent, R.layout.layout_notice_list_item);
    }

    class NewsVH extends BaseRecyclerVH<NoticeListResp.RowsBean> {

        TextView newslist_title, newslist_time;
        View top0, top1;

        public NewsVH(ViewGroup parent, int resId) {
            super(parent, resId);
            newslist_title = (TextView) itemView.findViewById(R.id.newslist_title);
            newslist_time = (TextView) itemView.findViewById(R.id.newslist_time);
            top0 = itemView.findViewById(R.id.top0);
            top1 = itemView.findViewById(R.id.top1);
        }

        @Override
        public void bindVH(Context context, NoticeListResp.RowsBean info, int pos) {
            newslist_title.setText(info.getTitle());
            // Time and author are joined with one space, so "10:30" and "Admin" become "10:30
            // Admin".
            newslist_time.setText(info.getTime() + " " + info.getAuthor());
            // A pinned row at position 0 shows top0, a pinned row elsewhere shows top1, and an
            // unpinned row shows neither. Both views are set on every bind because row views are
            // reused.
            if (pos == 0 && info.istop()) {
                top0.setVisibility(View.VISIBLE);
                top1.setVisibility(View.GONE);
            } else if (info.istop()) {
                top0.setVisibility(View.GONE);
                top1.setVisibility(View.VISIBLE);
            } else {
                top0.setVisibility(View.GONE);
                top1.setVisibility(View.GONE);
            }

        }
    }
}
