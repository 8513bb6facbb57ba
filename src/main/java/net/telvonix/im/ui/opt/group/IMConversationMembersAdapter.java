/*
 * Group members are shown as fixed-size cells built in code, followed by action cells whose number
 * depends on the master and denied flags. Item count and view type both derive from the list size,
 * so positions past the members map to the add cell and then the delete cell. Subclasses decide
 * what add and delete do, while member cells open the user detail page through PlatformService.
 * setMaster and setMasterId only store state without notifying, so they must be called before
 * binding or be followed by a refresh.
 */
package net.telvonix.im.ui.opt.group;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.telvonix.im.request.bean.GroupInfoResp;
import net.telvonix.im.util.IMUtil;
import net.telvonix.platform.netfile.NetFileUtil;
import net.telvonix.platform.utils.PlatformService;
import net.telvonix.provider.lkiconfont.LkIconFontIcons;
import net.telvonix.provider.theme.ThemeUtil;
import net.telvonix.provider.tools.device.PixelUtils;
import net.telvonix.widget.CircleImageView;

/**
 * Horizontal member strip of the group settings: one cell per member, then a "+" cell and, for
 * the group master, a "-" cell. setDenied() removes both.
 */
public abstract class IMConversationMembersAdapter extends RecyclerView.Adapter<IMConversationMembersAdapter.Holder> {
    private static final int TYPE_MEMBER = 0, TYPE_ADD = 1, TYPE_DEL = 2;

    private final Context context;
    private final List<GroupInfoResp.MembersBean> list;
    private boolean master;
    private String masterId;
    private boolean denied;

    public IMConversationMembersAdapter(Context context, List<GroupInfoResp.MembersBean> list) {
        this.context = context;
        this.list = list;
    }

    public abstract void onAddClick();

    public abstract void onDelClick();

    public void setMaster(boolean master) {
        this.master = master;
    }

    public void setMasterId(String masterId) {
        this.masterId = masterId;
    }

    public void setDenied() {
        denied = true;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // With 5 members: master gives 7 items (0 to 4 members, 5 add, 6 delete), non-master gives
        // 6, and once denied only the 5 members remain.
        return list.size() + (denied ? 0 : master ? 2 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        // TYPE_DEL is returned only for position list.size() + 1, which exists only when
        // getItemCount added two action cells.
        return position < list.size() ? TYPE_MEMBER : position == list.size() ? TYPE_ADD : TYPE_DEL;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = PixelUtils.dp2px(8);
        cell.setPadding(pad, pad, pad, pad);
        // The view type picks the image class, so member holders keep a round CircleImageView and
        // action holders a plain ImageView when recycled.
        ImageView image = viewType == TYPE_MEMBER ? new CircleImageView(context) : new ImageView(context);
        int size = PixelUtils.dp2px(44);
        cell.addView(image, new LinearLayout.LayoutParams(size, size));
        TextView name = new TextView(context);
        name.setSingleLine();
        name.setEllipsize(TextUtils.TruncateAt.END);
        // Caps the caption at icon width plus one padding (44dp + 8dp = 52dp), so long names are
        // cut with an ellipsis at the end.
        name.setMaxWidth(size + pad);
        name.setGravity(Gravity.CENTER);
        cell.addView(name);
        return new Holder(cell, image, name);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_MEMBER) {
            GroupInfoResp.MembersBean member = list.get(position);
            NetFileUtil.loadAvatar(holder.image, member.getUsrId());
            holder.name.setText(member.getName());
            // The master's name takes the theme colour; TextUtils.equals also matches two nulls,
            // so while masterId is unset only a member with a null id is coloured.
            holder.name.setTextColor(TextUtils.equals(masterId, member.getUsrId())
                    ? ThemeUtil.getThemeColor(context) : Color.DKGRAY);
            // The listener is set on every bind because holders are recycled, and it captures this
            // position's member.
            holder.itemView.setOnClickListener(v -> PlatformService.instance().performGoUserDetailListener(context, member.getUsrId()));
        } else {
            holder.image.setImageDrawable(IMUtil.setAvatarView(context,
                    type == TYPE_ADD ? LkIconFontIcons.ModuleAdd : LkIconFontIcons.ModuleDel));
            holder.name.setText("");
            holder.itemView.setOnClickListener(v -> {
                // The type captured at bind time decides which abstract callback the click runs.
                if (type == TYPE_ADD) onAddClick();
                else onDelClick();
            });
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;

        Holder(LinearLayout cell, ImageView image, TextView name) {
            super(cell);
            this.image = image;
            this.name = name;
        }
    }
}
