/*
 * Shows a file message: the content is parsed into a string array whose entries, by position, give
 * the download URL, name, size and extension icon. Before the first draw after binding, the name
 * is limited to one line when name plus size would be taller than the icon, otherwise to two. A
 * long press on the file block opens the same popup as the content area.
 */
package net.telvonix.im.ui.conv.items;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.telvonix.im.R;
import net.telvonix.im.message.MessageContentType;
import net.telvonix.im.message.ToClientTextMessage;
import net.telvonix.im.util.IMUtil;
import net.telvonix.platform.netfile.NetFileUtil;
import net.telvonix.provider.tools.storage.FileExtUtil;

public class IMFileChatItem extends IMBaseChatItem {
    protected RelativeLayout rl_file_msg;
    protected TextView text_file_name;
    protected TextView text_file_size;
    protected ImageView iv_file_icon;

    public IMFileChatItem(Context context, boolean isLeft) {
        super(context, isLeft);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_im_file_chat_item;
    }

    @Override
    protected void initView() {
        super.initView();
        rl_file_msg = (RelativeLayout) findViewById(R.id.rl_file_msg);
        text_file_name = (TextView) findViewById(R.id.file_name);
        text_file_size = (TextView) findViewById(R.id.file_size);
        iv_file_icon = (ImageView) findViewById(R.id.file_icon);
    }

    @Override
    public void setData(ToClientTextMessage toClientTextMessage, int position, List<ToClientTextMessage> list) {
        super.setData(toClientTextMessage, position, list);
        String[] data = MessageContentType.parseFileContent(toClientTextMessage.getContent());
        // Index 0 becomes the breakpoint download URL, and index 1, the name, is passed to
        // IMUtil.displayFile together with the file block.
        IMUtil.displayFile(getContext(), rl_file_msg, data[1], NetFileUtil.getUrlForBreakpointDownload(data[0]));
        text_file_name.setText(data[1]);
        text_file_size.setText(data[2]);
        iv_file_icon.setImageResource(FileExtUtil.getExtIcon(data[3]));
        // A new pre-draw listener is added on each bind and removes itself on its first call, so
        // listeners don't pile up on recycled views.
        text_file_name.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                text_file_name.getViewTreeObserver().removeOnPreDrawListener(this);
                int h1 = text_file_name.getMeasuredHeight();
                int h2 = text_file_size.getMeasuredHeight();
                int h3 = iv_file_icon.getMeasuredHeight();
                // For example, heights of 40 and 30 against a 60 px icon give 70 > 60 and one
                // line, while 20 and 30 give 50 and two lines.
                text_file_name.setMaxLines(h1 + h2 > h3 ? 1 : 2);
                // Returning false cancels this drawing pass, so the view is drawn again with the
                // new line limit.
                return false;
            }
        });
        // The file block gets its own long press, so the popup opens anchored to it.
        rl_file_msg.setOnLongClickListener(view -> {
            createSelectPopup(view);
            return true;
        });
    }
}
