/*
 * Shows a text message's content in one TextView and adds a copy-to-clipboard entry to the base
 * class's long-press menu. Right-side rows get the filled bubble background and white text in
 * initView, while left-side rows keep the layout's own styling.
 */
package net.telvonix.im.ui.conv.items;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import net.telvonix.im.R;
import net.telvonix.im.message.ToClientTextMessage;
import net.telvonix.provider.tools.Utils;
import net.telvonix.provider.tools.ui.ToastUtil;

public class IMTextChatItem extends IMBaseChatItem {
    protected TextView tv_content;

    public IMTextChatItem(final Context context, boolean isLeft) {
        super(context, isLeft);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_im_text_chat_item;
    }

    @Override
    protected void initView() {
        super.initView();
        tv_content = (TextView) findViewById(R.id.tv_content);
        if (!isLeft) {
            tv_content.setBackgroundResource(R.drawable.share_right_msg_color_bg);
            tv_content.setTextColor(Color.WHITE);
        }
        // Text is left-aligned on both sides, unlike the voice item, which right-aligns its label
        // on right-side rows.
        tv_content.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
    }

    @Override
    public void setData(ToClientTextMessage message, int pos, List<ToClientTextMessage> messageList) {
        super.setData(message, pos, messageList);
        tv_content.setText(message.getContent());
    }

    @Override
    protected Map<String, Runnable> getLongPopMenu() {
        // Extends the base menu map instead of replacing it, so the base entries stay and copy is
        // added under its localized label.
        Map<String, Runnable> map = super.getLongPopMenu();
        map.put(Utils.getString(R.string.copy_text), () -> {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // The base class's message field is read when the entry runs, so the copy takes the
            // content of the message bound at that moment.
            ClipData clip = ClipData.newPlainText("Label", mToClientTextMessage.getContent());
            clipboard.setPrimaryClip(clip);
            ToastUtil.toast(R.string.copy_success);
        });
        return map;
    }

}
