/*
 * Binds SortUser records into recent-contact rows, each showing the user's name and avatar. The
 * adapter only creates holders from layout_recent_contact_item, and bindVH fills a row from one
 * record.
 */
package net.telvonix.contact.contact;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import net.telvonix.contact.R;
import net.telvonix.platform.netfile.NetFileUtil;
import net.telvonix.provider.bean.SortUser;
import net.telvonix.provider.lkiconfont.LkIconTextView;
import net.telvonix.provider.tools.image.ImageUtils;
import net.telvonix.widget.recycler.BaseRecyclerAdapter;
import net.telvonix.widget.recycler.BaseRecyclerVH;

public class RecentContactAdapter extends BaseRecyclerAdapter<SortUser,RecentContactAdapter.ViewHolder> {
    public RecentContactAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder generateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent,R.layout.layout_recent_contact_item);
    }

    /**
     * Looks up the name and avatar views once per inflated row, so bindVH only has to set their
     * content.
     */
    class ViewHolder extends BaseRecyclerVH<SortUser>{
        TextView name;
        ImageView avatar;

        public ViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
            name=itemView.findViewById(R.id.name);
            avatar=itemView.findViewById(R.id.avatar);
        }

        @Override
        public void bindVH(Context context, SortUser data, int position) {
            name.setText(data.getUserName());
            // Two avatar sources act on the same ImageView in this order: first the record's
            // photo, with a generated default drawable as fallback, then NetFileUtil.loadAvatar
            // keyed by the user id.
            ImageUtils.displayAvatar(avatar,data.getPhoto(),LkIconTextView.createAvatarDefaultDrawable(context));
            NetFileUtil.loadAvatar(avatar,data.getUserId());
        }
    }
}
