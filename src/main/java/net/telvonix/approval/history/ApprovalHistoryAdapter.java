/*
 * Renders approval history as a vertical timeline: row 0 is a fixed label header and every later
 * row is one ApprovalNode, so adapter positions run one ahead of list indexes. Each node row shows
 * the handling date and time, a connector line trimmed at the ends of the timeline, and an arrow
 * marking whether the node is current. It also shows the handler and method, the node name (red
 * where isBack is true), the opinion, and an avatar that opens an IM chat with the handler. The
 * list is held by reference, so the owner's changes appear after a notify call.
 */
package net.telvonix.approval.history;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.telvonix.approval.R;
import net.telvonix.approval.card.beans.ApprovalNode;
import net.telvonix.approval.detail.LabelViewHolder;
import net.telvonix.platform.netfile.NetFileUtil;
import net.telvonix.platform.utils.PlatformService;
import net.telvonix.provider.lkiconfont.LkIconFontIcons;
import net.telvonix.provider.lkiconfont.LkIconFontModule;

public class ApprovalHistoryAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<ApprovalNode> list;

    private final int TYPE_LABEL = 0;
    private final int TYPE_CONTENT = 1;

    public ApprovalHistoryAdapter(Context context, List<ApprovalNode> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // One extra row for the label at position 0; an empty list still yields a count of 1,
        // showing just the label.
        return list.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LABEL)
            return new LabelViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_label_view_holder, parent, false));
        else if (viewType == TYPE_CONTENT)
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_approval_history_list_item, parent, false));

        return null;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        // Content rows shift back by one: with three nodes there are four rows, and row 1 binds
        // list index 0 while row 3 binds index 2.
        if (type == TYPE_LABEL) {
            ((LabelViewHolder) holder).setData(context.getString(R.string.approval_handle_info), position == 0);
        } else if (getItemViewType(position) == TYPE_CONTENT) {
            ((ViewHolder) holder).bindVH(context, list.get(position - 1), position - 1);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return TYPE_LABEL;
        return TYPE_CONTENT;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView date, time, name, node, state_image, desc;
        private ImageView avatar;
        private View line, line_left;

        public ViewHolder(View itemView) {
            super(itemView);
            date = (TextView) itemView.findViewById(R.id.date);
            time = (TextView) itemView.findViewById(R.id.time);
            line_left = itemView.findViewById(R.id.line_left);
            state_image = (TextView) itemView.findViewById(R.id.state_image);
            avatar = (ImageView) itemView.findViewById(R.id.avatar);
            name = (TextView) itemView.findViewById(R.id.name);
            node = (TextView) itemView.findViewById(R.id.node);
            line = itemView.findViewById(R.id.line);
            desc = (TextView) itemView.findViewById(R.id.desc);
        }

        public void bindVH(final Context context, final ApprovalNode data, int position) {
            String htime = data.handletime;
            // Takes characters 5 to 9 and 11 to 15 of a "yyyy-MM-dd HH:mm:ss" style string, giving
            // month-day and hour-minute; shorter strings clear both fields so a recycled row keeps
            // no stale time.
            if (htime.length() >= 16) {
                date.setText(htime.substring(5, 10));
                time.setText(htime.substring(11, 16));
            } else {
                date.setText(null);
                time.setText(null);
            }

            // The connector's height and top margin are reset on every bind because holders are
            // recycled; without the reset a row would keep the shape set for an earlier end of the
            // list. A height of -1 means match parent.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) line_left.getLayoutParams();
            lp.height = -1;
            lp.topMargin = 0; //开头下方为整体距离

            int margin = context.getResources().getDimensionPixelOffset(R.dimen.dimen_20dp);


            // Compared against the whole node list: a lone node gets no connector, the first
            // node's line starts 20dp down, and the last node's line is only 20dp tall, so the
            // line joins the nodes without running past either end.
            if (list.size() == 1) {
                //如果一个节点
                lp.height = 0;
            } else if (position == 0) {
                //如果第一个节点
                lp.topMargin = margin;
            } else if (position == list.size() - 1) {
                //如果最后一个节点
                lp.height = margin;
            }

            //箭头
            LkIconFontModule.setIconText(context, state_image, data.current ? LkIconFontIcons.flow_arr_r : LkIconFontIcons.flow_arr_d);
            state_image.setTextColor(context.getResources().getColor(data.current ? R.color.line_bg : R.color.flow_arrow_green));

            //处理人
            name.setText(data.handler + "·" + data.handleway);

            //描述
            desc.setText(context.getString(R.string.opinopn) + data.handlemessage);

            // The current node hides its divider line and opinion text; the else branch shows both
            // again because the views are reused.
            if (data.current) {
                //当前审批节点
                node.setText(context.getString(R.string.label_curr_approval_node) + data.approvenode);
                line.setVisibility(View.GONE);
                desc.setVisibility(View.GONE);
            } else {
                node.setText(context.getString(R.string.label_node) + data.approvenode);
                line.setVisibility(View.VISIBLE);
                desc.setVisibility(View.VISIBLE);
            }

            node.setTextColor(data.isBack() ? Color.RED : context.getResources().getColor(R.color.black_98));

            NetFileUtil.loadAvatar(avatar, data.handlerid);
            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlatformService.instance().performIMChat(context, "", data.handler, data.handlerid);
                }
            });

        }
    }
}
