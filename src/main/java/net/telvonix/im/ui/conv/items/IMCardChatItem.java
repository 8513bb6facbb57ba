/*
 * Shows a card message: after the base binding it parses the content into a notice item and fills
 * its title, description and formatted start time, with an arrow icon set once at creation. Taps
 * on the card or on the content area open the notice's detail.
 */
package net.telvonix.im.ui.conv.items;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import net.telvonix.im.R;
import net.telvonix.im.message.MessageContentType;
import net.telvonix.im.message.ToClientTextMessage;
import net.telvonix.im.request.bean.NoticeMsgItem;
import net.telvonix.provider.lkiconfont.LkIconFontIcons;
import net.telvonix.provider.lkiconfont.LkIconFontModule;
import net.telvonix.provider.tools.Utils;

public class IMCardChatItem extends IMBaseChatItem {
    protected TextView title;
    protected TextView content;
    protected TextView time;
    protected View item;
    protected TextView icon;
    /**
     * Found by the same id as the base class's ll_content, so it refers to that same content view.
     */
    protected View ll_content;

    public IMCardChatItem(Context context, boolean isLeft) {
        super(context, isLeft);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_im_card_chat_item;
    }

    @Override
    protected void initView() {
        super.initView();
        title = (TextView) findViewById(R.id.title);
        content = (TextView) findViewById(R.id.content);
        time = (TextView) findViewById(R.id.time);
        item = findViewById(R.id.item);
        icon = (TextView) findViewById(R.id.icon);
        ll_content = findViewById(R.id.ll_content);
        // The icon is a font glyph set as text, once per view, since it is the same for every
        // message.
        LkIconFontModule.setIconText(getContext(), icon, LkIconFontIcons.arrow_r);

    }

    @Override
    public void setData(ToClientTextMessage toClientTextMessage, int position, List<ToClientTextMessage> list) {
        super.setData(toClientTextMessage, position, list);
        NoticeMsgItem msgItem = MessageContentType.parseCardContent(toClientTextMessage.getContent());
        title.setText(msgItem.title);
        content.setText(msgItem.describe);
        // start_time is a format string, and the notice's time fills its placeholder.
        time.setText(String.format(Utils.getString(R.string.start_time), msgItem.time));
        item.setOnClickListener(view -> msgItem.jumpDetail(getContext()));
        // Runs after super.setData, so this tap handler replaces the one the base class set on the
        // content view, including the resend tap for local messages.
        ll_content.setOnClickListener(view -> msgItem.jumpDetail(getContext()));

    }
}
