/*
 * Each group in the given list becomes one row built from the conversation item layout, where only
 * the avatar and name views stay visible. The row shows the same group glyph for every item, with
 * the item's group name as the caption.
 */
package net.telvonix.im.ui.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.telvonix.im.R;
import net.telvonix.im.util.IMUtil;
import net.telvonix.provider.lkiconfont.LkIconFontIcons;

/**
 * Rows of the group list: the group icon and name, in the conversation row layout.
 */
@Deprecated
public class IMGroupListAdapter extends BaseAdapter {
    private final Context context;
    private final List<IMGroupResp.DataBean.GroupBean> list;

    public IMGroupListAdapter(Context context, List<IMGroupResp.DataBean.GroupBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list is held by reference, so changes the caller makes to it appear after
        // notifyDataSetChanged.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, not the group's id field.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; a new one is inflated against the parent for its layout
        // params but not attached, since the list view attaches it.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.lcim_conversation_item, parent, false);
        ((ImageView) view.findViewById(R.id.conversation_item_iv_avatar))
                .setImageDrawable(IMUtil.setAvatarView(context, LkIconFontIcons.Group));
        ((TextView) view.findViewById(R.id.conversation_item_tv_name)).setText(list.get(position).getGroupname());
        // Hiding runs on every bind, so a reused row never shows conversation-only parts such as
        // time, unread count, last message or the silence icon.
        view.findViewById(R.id.conversation_item_tv_time).setVisibility(View.GONE);
        view.findViewById(R.id.conversation_item_tv_unread).setVisibility(View.GONE);
        view.findViewById(R.id.conversation_item_tv_message).setVisibility(View.GONE);
        view.findViewById(R.id.icon_slience).setVisibility(View.GONE);
        return view;
    }
}
