/*
 * Feeds the activity's shared event list to the RecyclerView. Position 0 is always the header view
 * the activity supplied, followed by either one empty placeholder row or one row per event. The
 * adapter reads activity.list on every call, so the activity must call notifyDataSetChanged after
 * changing its contents. Event rows are built with BaseAdapterHelper, whose helper object is
 * fetched back from the row view's tag when binding.
 */
package net.telvonix.schedule.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import net.telvonix.provider.adapter.BaseAdapterHelper;
import net.telvonix.provider.tools.Session;
import net.telvonix.provider.tools.device.PixelUtils;
import net.telvonix.schedule.R;
import net.telvonix.schedule.bean.DayListResp;

class ScheduleListAdapter extends RecyclerView.Adapter {
    final View listViewHead;
    final ScheduleListActivity activity;

    private static final int TYPE_HEAD = 0;

    private static final int TYPE_LIST = 1;

    private static final int TYPE_EMPTY = 2;

    ScheduleListAdapter(ScheduleListActivity activity, View listViewHead) {
        this.activity = activity;
        this.listViewHead = listViewHead;
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 3 events: position 0 is the header and positions 1 to 3 are rows. With no
        // events, position 1 is the empty placeholder.
        if (position == 0) {
            return TYPE_HEAD;
        } else if (activity.list.size() == 0) {
            return TYPE_EMPTY;
        } else {
            return TYPE_LIST;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEAD) {
            // Reuses the same header view object each time, since the header type has only one
            // position.
            return new ListHeaderViewHolder(this, listViewHead);
        } else if (viewType == TYPE_EMPTY) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.iempty_view, parent, false);
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // Forces the placeholder to 400dp tall whatever the layout file declares.
            layoutParams.height = PixelUtils.dp2px(400);
            return new EmptyViewHolder(this, itemView);
        }
        int layoutResId = R.layout.layout_schedule_list_item;
        BaseAdapterHelper holder = BaseAdapterHelper.get(parent.getContext(), null, parent, layoutResId);
        return new ItemViewHolder(this, holder.getView());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != TYPE_HEAD && getItemViewType(position) != TYPE_EMPTY) {
            BaseAdapterHelper helper = (BaseAdapterHelper) holder.itemView.getTag();
            // Rows start at adapter position 1, so position 3 maps to list index 2.
            int index = position - 1;
            helper.setPosition(index);
            convert(helper, activity.list.get(index));
        }
    }

    @Override
    public int getItemCount() {
        // Header plus max(1, size): an empty list gives 2 items (header and placeholder), and 3
        // events give 4.
        return (activity.list.size() == 0 ? 1 : activity.list.size()) + 1;
    }

    private void convert(BaseAdapterHelper helper, final DayListResp.EventsBean item) {
                    /*
                    已办完
                    */
        int imgId;
        // Status "99" shows the finished icon; any other value, or null, shows the waiting one.
        if ("99".equals(item.getAgendStatus())) {
            imgId = R.drawable.icon_sche_over;
        } else {
            imgId = R.drawable.icon_sche_wait;
        }
        helper.setImageResource(R.id.state_image, imgId);
                    /*
                    主题
                     */
        helper.setText(R.id.content, item.getName());
                    /*
                    负责人
                     */
        helper.setText(R.id.user_name, Session.getUserName());
                    /*
                    根据 position % 3 确定颜色
                     */
        int[] colors = new int[]{android.R.color.holo_blue_dark, android.R.color.holo_orange_dark, android.R.color.holo_green_dark};
        // The colour cycles by list index: 0 blue, 1 orange, 2 green, then 3 blue again.
        helper.setBackgroundRes(R.id.color_line, colors[helper.getPosition() % 3]);

        helper.setOnClickListener(R.id.ll_item, new EventClickListener(this, item));
        /*
        起止时间
         */
        String timeStr = "";
        // Two times render as start, a bar line, then end, and one time renders alone. A null list
        // means all day. An empty list, or one with more than two times, leaves the text blank.
        if (item.getEventTime() != null) {
            if (item.getEventTime().size() == 2) {
                timeStr = item.getEventTime().get(0) + "\n|\n";
                timeStr = timeStr + item.getEventTime().get(1);
            } else if (item.getEventTime().size() == 1) {
                timeStr = item.getEventTime().get(0);
            }
        } else {
            timeStr = activity.getString(R.string.all_day);
        }
        helper.setText(R.id.time_text, timeStr);

                    /*
                    类型
                     */
        helper.setText(R.id.event_type, item.getCustomEventTypeName());

        View line = helper.getView(R.id.line);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) line.getLayoutParams();
        // Margins are reset first because row views are recycled. The first row gets 34dp on top
        // and the last 34dp below, so a single row gets both.
        marginLayoutParams.bottomMargin = 0;
        marginLayoutParams.topMargin = 0;
        if (helper.getPosition() == 0) {
            marginLayoutParams.topMargin = PixelUtils.dp2px(34);
        }
        if (helper.getPosition() == activity.list.size() - 1) {
            marginLayoutParams.bottomMargin = PixelUtils.dp2px(34);
        }
        line.setLayoutParams(marginLayoutParams);

    }
}
