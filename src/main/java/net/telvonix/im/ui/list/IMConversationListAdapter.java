package net.telvonix.im.ui.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import net.telvonix.im.R;
import net.telvonix.im.conversation.IMConversation;
import net.telvonix.im.conversation.IRecentMessage;
import net.telvonix.im.message.MessageType;
import net.telvonix.im.util.IMUtil;
import net.telvonix.platform.netfile.NetFileUtil;
import net.telvonix.provider.lkiconfont.LkIconFontIcons;
import net.telvonix.provider.tools.time.DateUtil;
import net.telvonix.widget.CircleImageView;
import net.telvonix.widget.recycler.BaseRecyclerAdapter;
import net.telvonix.widget.recycler.BaseRecyclerVH;

/**
 * Binds each IMConversation to one list row: avatar by type, unread badge, last-message preview,
 * pin background and mute icon.
 */
public class IMConversationListAdapter extends BaseRecyclerAdapter<IMConversation, IMConversationListAdapter.IMConversationViewHolder> {

    public IMConversationListAdapter(Context context) {
        super(context);
    }

    @Override
    public IMConversationViewHolder generateViewHolder(ViewGroup parent, int viewType) {
        return new IMConversationViewHolder(parent, R.layout.lcim_conversation_item);
    }

    class IMConversationViewHolder extends BaseRecyclerVH<IMConversation> {

        CircleImageView avatarView;
        TextView nameView;
        TextView timeView;
        TextView unreadView;
        TextView messageView;
        View sliceView;

        public IMConversationViewHolder(ViewGroup viewGroup, int itemLayoutRes) {
            super(viewGroup, itemLayoutRes);
            avatarView = (CircleImageView) findViewById(R.id.conversation_item_iv_avatar);
            nameView = (TextView) findViewById(R.id.conversation_item_tv_name);
            timeView = (TextView) findViewById(R.id.conversation_item_tv_time);
            unreadView = (TextView) findViewById(R.id.conversation_item_tv_unread);
            messageView = (TextView) findViewById(R.id.conversation_item_tv_message);
            sliceView = findViewById(R.id.icon_slience);
        }

        @SuppressLint("StringFormatMatches")
        @Override
        public void bindVH(Context context, IMConversation conversation, final int position) {
            final IMConversation imConversation = conversation;
            // Recycled holders may still have a Glide load pending for an earlier row; clearing it
            // first keeps a late image from landing on this row.
            Glide.with(avatarView.getContext()).clear(avatarView);
            avatarView.setVisibility(View.VISIBLE);
            avatarView.setBorderColor(context.getResources().getColor(R.color.boxing_white2));
            avatarView.setBorderWidth(1);

            if (MessageType.isFriend(imConversation.type)) {
                NetFileUtil.loadAvatar(avatarView, imConversation.id);
            } else if (MessageType.isGroup(imConversation.type)) {
                avatarView.setImageDrawable(IMUtil.setAvatarView(context, LkIconFontIcons.Group));
            } else if (MessageType.isBusiness(imConversation.type)) {
                avatarView.setImageDrawable(IMUtil.setAvatarView(context, LkIconFontIcons.Business));
            } else {
                avatarView.setImageResource(R.drawable.im_type_system);
            }
            // Zero unread hides the badge. Otherwise the count is capped at 99, so 150 shows "99".
            // A muted conversation drops the number and shrinks the badge to 70%, leaving a plain
            // dot.
            if (imConversation.unread == 0) {
                unreadView.setText("");
                unreadView.setVisibility(View.GONE);
            } else {
                unreadView.setText(String.valueOf(Math.min(imConversation.unread, 99)));
                if (imConversation.slience) {
                    unreadView.setText("");
                    unreadView.setScaleX(0.7f);
                    unreadView.setScaleY(0.7f);
                }
                unreadView.setVisibility(View.VISIBLE);
            }
            nameView.setText(imConversation.name);
            IRecentMessage lastMessage = imConversation.lastMessage;
            String content = "";
            if (lastMessage == null) {
                timeView.setText(null);
                messageView.setText(null);
            } else {
                timeView.setText(DateUtil.translateTimeShort(lastMessage.getTimestamp()));
                // A preview is shown only when the last message's msgNo sorts after deleteMsgNo. A
                // cleared conversation therefore keeps its time but shows an empty preview.
                if (lastMessage.getMsgNo().compareTo(imConversation.deleteMsgNo) > 0) {
                    content = lastMessage.getShortContent();
                }
                // A muted badge carries no number, so with two or more unread the msg_num text is
                // put before the preview instead. This count is not capped at 99.
                if (imConversation.slience && imConversation.unread > 1) {
                    content = String.format(context.getString(R.string.msg_num), imConversation.unread) + content;
                }
                messageView.setText(content);
            }
            // Any nonzero top counts as pinned and gets the grey background.
            itemView.setBackgroundColor(imConversation.top == 0 ? Color.WHITE : 0xfff1f1f1);
            sliceView.setVisibility(imConversation.slience ? View.VISIBLE : View.GONE);
        }
    }

}
