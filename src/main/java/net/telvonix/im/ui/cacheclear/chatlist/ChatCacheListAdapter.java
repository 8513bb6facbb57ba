/*
 * Binds cached conversations to rows that show an avatar, name, cache size and a check mark
 * colored by the item's checked flag. Subclasses must implement onImageClick; the activity uses it
 * to refresh its controls. Each row click goes to RowClickListener, which receives the holder,
 * this adapter, the item, the context and the position.
 */
package net.telvonix.im.ui.cacheclear.chatlist;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import net.telvonix.im.R;
import net.telvonix.im.conversation.IMConversation;
import net.telvonix.im.message.MessageType;
import net.telvonix.platform.netfile.NetFileUtil;
import net.telvonix.provider.lkiconfont.LkIconFontIcons;
import net.telvonix.provider.lkiconfont.LkIconFontModule;
import net.telvonix.provider.tools.Utils;
import net.telvonix.provider.tools.storage.FileUtil;
import net.telvonix.widget.recycler.BaseRecyclerAdapter;
import net.telvonix.widget.recycler.BaseRecyclerVH;

public abstract class ChatCacheListAdapter extends BaseRecyclerAdapter<IMConversation, ChatCacheListAdapter.ViewHolder> {
    public ChatCacheListAdapter(Context activity) {
        super(activity);
    }

    @Override
    public ViewHolder generateViewHolder(ViewGroup parent, int itemType) {
        return new ViewHolder(parent, R.layout.layout_chat_list_item);
    }

    /**
     * Views are looked up once in the constructor and bindVH only resets their contents, so a
     * holder can be reused for different rows.
     */
    class ViewHolder extends BaseRecyclerVH<IMConversation> {
        TextView checkImage;
        private ImageView avatarView;
        private TextView nameText;
        private TextView sizeText;

        public ViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
            checkImage = itemView.findViewById(R.id.chat_list_check);
            avatarView = itemView.findViewById(R.id.chat_list_icon);
            nameText = itemView.findViewById(R.id.chat_list_name);
            sizeText = itemView.findViewById(R.id.chat_list_size);
            LkIconFontModule.setIconText(checkImage.getContext(), checkImage, LkIconFontIcons.Choose);
        }

        @Override
        public void bindVH(Context context, final IMConversation item, final int position) {
            // The avatar depends on the conversation type: friends load a network avatar keyed by
            // the conversation id, groups and business chats get fixed drawables, and any other
            // type gets the system drawable.
            if (MessageType.isFriend(item.type)) {
                NetFileUtil.loadAvatar(avatarView, item.id);
            } else if (MessageType.isGroup(item.type)) {
                avatarView.setImageResource(R.drawable.im_type_group);
            } else if (MessageType.isBusiness(item.type)) {
                avatarView.setImageResource(R.drawable.im_type_business);
            } else {
                avatarView.setImageResource(R.drawable.im_type_system);
            }
            checkImage.setTextColor(Utils.getCheckColor(context,item.checked));
            nameText.setText(item.name);
            sizeText.setText(FileUtil.getSize(item.cacheSize));
            // A fresh listener is set on every bind, so a recycled row refers to its current item
            // and position and not to the one it showed before.
            itemView.setOnClickListener(new RowClickListener(this, ChatCacheListAdapter.this, item, context, position));
        }
    }

    public abstract void onImageClick(int position);
}
