/*
 * Flattens approval detail data into one mixed list for a RecyclerView, and picks each entry's
 * view type and holder from its runtime class. Root name-value items come first. If child groups
 * are set, the shared tab view follows, then each group as a numbered label string plus its items.
 * setRoots and setChilds each rebuild the whole list, so they can be called in either order.
 * onBindViewHolder repeats the type check to choose which holder cast and setData call to use.
 */
package net.telvonix.approval.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.approval.R;
import net.telvonix.platform.bean.MultiTypNameValueBean;
import net.telvonix.platform.common.FileEntity;

public class ApprovalDetailRootListAdapter extends RecyclerView.Adapter {
    /**
     * View type constants must stay distinct, because getItemViewType returns them and
     * onCreateViewHolder and onBindViewHolder branch on them.
     */
    public final int TYPE_DESC = 0; //详情
    public final int TYPE_FILE = 1; //文档
    public final int TYPE_LABEL = 2; //文档标签
    public final int TYPE_TAB = 3; //筛选器
    public final int TYPE_ATTACH = 4;
    public final int TYPE_HTML = 5;

    /**
     * Top-level name-value entries, shown before everything else; null means none are shown.
     */
    private List<MultiTypNameValueBean> roots;
    /**
     * Each inner list is one detail group; null means neither the tab view nor any group is added.
     */
    private List<List<MultiTypNameValueBean>> childs;
    /**
     * Backing list mixing name-value beans, label strings and the tab View; setDatas clears and
     * refills it.
     */
    private List<Object> list = new ArrayList<>();
    private Context context;
    /**
     * The single View that goes into the list and is wrapped by TabViewHolder; it is the only View
     * entry.
     */
    private View tabView;

    public ApprovalDetailRootListAdapter(Context context, View tabView) {
        this.context = context;
        this.tabView = tabView;
    }

    public void setRoots(List<MultiTypNameValueBean> roots) {
        this.roots = roots;
        setDatas();
    }

    public void setChilds(List<List<MultiTypNameValueBean>> childs) {
        this.childs = childs;
        setDatas();
    }

    /**
     * Rebuilds from scratch and then requests a full refresh. Example: two roots and childs with
     * groups of 3 and 1 items give root, root, tab, label 1, three items, label 2, one item, which
     * is 9 entries.
     */
    private void setDatas() {
        list.clear();
        if (roots != null) {
            list.addAll(roots);
        }
        if (childs != null) {
            // A non-null but empty childs list still adds the tab view, with no groups after it.
            list.add(tabView);
            for (int position = 0; position < childs.size(); position++) {
                // Group numbers start at 1, so the first group's label is the label_detail string
                // followed by 1.
                list.add(new String(context.getString(R.string.label_detail) + (position + 1)));
                list.addAll(childs.get(position));
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        Object cell = list.get(position);
        // Order matters: a non-empty attachment list is checked before the URL, so a bean with
        // both is shown as TYPE_ATTACH.
        if (cell instanceof MultiTypNameValueBean) {
            MultiTypNameValueBean item = (MultiTypNameValueBean) cell;
            if (item.getAttach() != null && !item.getAttach().isEmpty()) {
                return TYPE_ATTACH;
            } else if (!TextUtils.isEmpty(item.getUrl())) { // 内容跳网页
                return TYPE_HTML;
            }
            return TYPE_DESC;
        } else if (cell instanceof FileEntity) {
            return TYPE_FILE;
        } else if (cell instanceof String) {
            return TYPE_LABEL;
        } else if (cell instanceof View) {
            return TYPE_TAB;
        }

        // Any other entry class gets -1, which matches none of the view type constants.
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == TYPE_DESC) {
            viewHolder = new DescViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_desc_view_holder, parent, false));
        } else if (viewType == TYPE_ATTACH) {
            viewHolder = new AttachViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_attach_view_holder, parent, false));
        } else if (viewType == TYPE_HTML) {
            viewHolder = new UrlViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_url_view_holder, parent, false));
        } else if (viewType == TYPE_FILE) {
            viewHolder = new DocViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_doc_view_holder, parent, false));
        } else if (viewType == TYPE_LABEL) {
            viewHolder = new LabelViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_label_view_holder, parent, false));
        } else if (viewType == TYPE_TAB) {
            // The tab cell wraps the shared tabView instead of inflating a layout, so the same
            // view object is shown every time.
            viewHolder = new TabViewHolder(tabView);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Each branch recomputes the type, so the cast matches the holder created for that type.
        // Documents and labels are bound with false, which hides the document label and gives
        // labels a top margin. The tab cell needs no binding.
        if (getItemViewType(position) == TYPE_DESC) {
            ((DescViewHolder) holder).setData((MultiTypNameValueBean) list.get(position));
        } else if (getItemViewType(position) == TYPE_ATTACH) {
            ((AttachViewHolder) holder).setData((MultiTypNameValueBean) list.get(position));
        } else if (getItemViewType(position) == TYPE_HTML) {
            ((UrlViewHolder) holder).setData((MultiTypNameValueBean) list.get(position));
        } else if (getItemViewType(position) == TYPE_FILE) {
            ((DocViewHolder) holder).setData((FileEntity) list.get(position), false);
        } else if (getItemViewType(position) == TYPE_LABEL) {
            ((LabelViewHolder) holder).setData((String) list.get(position), false);
        } else if (getItemViewType(position) == TYPE_TAB) {

        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
