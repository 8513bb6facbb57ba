/*
 * Feeds the message list to a list view, choosing a chat item view for each message by its content
 * type and by whether the message is the user's own. Each content type gets two view types, one
 * for each side, so a recycled view always has the class and side the message needs. getView
 * builds a view only when none is recycled, then binds the message, its position and the whole
 * list. Messages from other users are built left-aligned and the user's own right-aligned.
 */
package net.telvonix.im.ui.conv;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import net.telvonix.im.message.MessageContentType;
import net.telvonix.im.message.ToClientTextMessage;
import net.telvonix.im.ui.conv.items.IMBaseChatItem;
import net.telvonix.im.ui.conv.items.IMCardChatItem;
import net.telvonix.im.ui.conv.items.IMFileChatItem;
import net.telvonix.im.ui.conv.items.IMImageChatItem;
import net.telvonix.im.ui.conv.items.IMLocationChatItem;
import net.telvonix.im.ui.conv.items.IMTextChatItem;
import net.telvonix.im.ui.conv.items.IMVideoChatItem;
import net.telvonix.im.ui.conv.items.IMVoiceChatItem;

public class IMConversationAdapter extends BaseAdapter {
    /**
     * Held as passed in and read directly by every count and bind.
     */
    private List<ToClientTextMessage> list;
    private Context context;

    public IMConversationAdapter(Context context, List<ToClientTextMessage> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types per content type: one for the user's own messages and one for others'.
        return MessageContentType.values().length * 2;
    }

    @Override
    public int getItemViewType(int position) {
        ToClientTextMessage message = list.get(position);
        MessageContentType contentType = MessageContentType.getContentType(message.getContent());
        // Own messages use the ordinal and others' are shifted by the enum size; with 8 content
        // types, ordinal 2 maps to 2 when mine and to 10 otherwise.
        return message.isMine() ? contentType.ordinal() : contentType.ordinal() + MessageContentType.values().length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ToClientTextMessage message = list.get(position);
        // A recycled view is reused as is, which works because getItemViewType keeps each class
        // and side in its own type.
        if (convertView == null) {
            MessageContentType contentType = MessageContentType.getContentType(message.getContent());
            switch (contentType) {
                case TEXT:
                    // isLeft is the negation of isMine, so other users' messages go on the left.
                    convertView = new IMTextChatItem(context, !message.isMine());
                    break;
                case IMG:
                    convertView = new IMImageChatItem(context, !message.isMine());
                    break;
                case VOICE:
                    convertView = new IMVoiceChatItem(context, !message.isMine());
                    break;
                case VIDEO:
                    convertView = new IMVideoChatItem(context, !message.isMine());
                    break;
                case FILE:
                    convertView = new IMFileChatItem(context, !message.isMine());
                    break;
                case LOCATION:
                    convertView = new IMLocationChatItem(context, !message.isMine());
                    break;
                case CARD:
                    convertView = new IMCardChatItem(context, !message.isMine());
                    break;
                default:
                    // Any other content type gets an anonymous base item whose content layout id
                    // is 0.
                    convertView = new IMBaseChatItem(context, !message.isMine()) {
                        @Override
                        protected int getContentLayoutId() {
                            return 0;
                        }
                    };
                    break;
            }
        }
        ((IMBaseChatItem) convertView).setData(message, position, list);
        return convertView;
    }
}
