/*
 * Recycler adapter that shows tree nodes as rows, each with a check icon, a name, an optional
 * joined sub description and a trace arrow for nodes marked isParent. Three flags shape each bind:
 * mShowTrace, showSub and readOnly. The setters only change the fields, so a change takes effect
 * on the next bind of each row. A trace click goes through TraceClickListener to open the node's
 * child level.
 */
package net.telvonix.contact.foreign.comm;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.joanzapata.iconify.widget.IconTextView;

import net.telvonix.contact.R;
import net.telvonix.platform.bean.TreeNodeResp;
import net.telvonix.provider.lkiconfont.LkIconFontIcons;
import net.telvonix.provider.lkiconfont.LkIconFontModule;
import net.telvonix.provider.theme.ThemeUtil;
import net.telvonix.provider.tools.Utils;
import net.telvonix.widget.recycler.BaseRecyclerAdapter;
import net.telvonix.widget.recycler.BaseRecyclerVH;

public class TreeForeignRecyclerAdapter extends BaseRecyclerAdapter<TreeNodeResp.TreeNodesBean, TreeForeignRecyclerAdapter.SelectRecyclerVH> {
    private boolean mShowTrace;
    private boolean showSub;
    private boolean readOnly;

    /**
     * The three-argument form leaves sub descriptions hidden.
     */
    public TreeForeignRecyclerAdapter(Context context, boolean showTrace, boolean readOnly) {
        this(context, showTrace, readOnly, false);
    }

    public TreeForeignRecyclerAdapter(Context context, boolean showTrace, boolean readOnly, boolean showSub) {
        super(context);
        mShowTrace = showTrace;
        this.readOnly = readOnly;
        this.showSub = showSub;
    }

    public void showTrace(boolean showTrace) {
        mShowTrace = showTrace;
    }

    public void setShowSub(boolean showSub) {
        this.showSub = showSub;
    }

    @Override
    public SelectRecyclerVH generateViewHolder(ViewGroup parent, int viewType) {
        return new SelectRecyclerVH(parent, R.layout.layout_simple_foreign_select_item);
    }

    /**
     * Being an inner class, each holder reads the adapter's current flags at bind time.
     */
    class SelectRecyclerVH extends BaseRecyclerVH<TreeNodeResp.TreeNodesBean> {
        IconTextView checkedTextView;
        TextView selectNameChkTxt;
        TextView subNameTxt;
        ImageView traceView;

        public SelectRecyclerVH(ViewGroup parent, int resId) {
            super(parent, resId);
            checkedTextView = itemView.findViewById(R.id.simple_select_item_check);
            selectNameChkTxt = itemView.findViewById(R.id.simple_select_item_name);
            subNameTxt = itemView.findViewById(R.id.simple_select_item_sub_name);
            traceView = itemView.findViewById(R.id.simple_select_item_trace);
        }

        @Override
        public void bindVH(Context context, TreeNodeResp.TreeNodesBean data, int position) {
            // Checked rows get the choose icon at size 20 in the theme color. Other rows get the
            // unchoose icon in light gray.
            if (data.checked) {
                LkIconFontModule.setIconText(context, checkedTextView, LkIconFontIcons.Choose, 20, ThemeUtil.getThemeColor(context));
            } else {
                LkIconFontModule.setIconText(context, checkedTextView, LkIconFontIcons.unChoose, 20, Color.LTGRAY);
            }

            selectNameChkTxt.setText(data.desc);
            //这里需要判断subDesc有没有
            if (showSub && data.subDesc != null && data.subDesc.size() > 0) {
                subNameTxt.setVisibility(View.VISIBLE);
                subNameTxt.setText(Utils.joinCollection(data.subDesc, "-"));
            } else {
                subNameTxt.setVisibility(View.GONE);
            }

            // Disabled or read-only rows are drawn at half opacity; this code changes only alpha,
            // not click handling.
            itemView.setAlpha(data.chkDisabled || readOnly ? 0.5f : 1.0f);
            traceView.setVisibility(mShowTrace && data.isParent ? View.VISIBLE : View.GONE);
            // A new TraceClickListener is attached on every bind, even when the arrow is hidden,
            // so it always refers to the node currently bound.
            traceView.setOnClickListener(new TraceClickListener(this, context, data));
        }

    }

}
