/*
 * Binds each conversation row with its name, an avatar chosen by conversation type, and a checkbox
 * that mirrors the activity's selection. Every bind attaches a new ItemClickListener that holds
 * this row's helper, so a tap can update the checkbox it was bound with.
 */
package net.telvonix.im.share;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

import net.telvonix.im.R;
import net.telvonix.im.conversation.IMConversation;
import net.telvonix.im.message.MessageType;
import net.telvonix.im.util.IMUtil;
import net.telvonix.platform.netfile.NetFileUtil;
import net.telvonix.provider.adapter.BaseAdapterHelper;
import net.telvonix.provider.adapter.QuickAdapter;
import net.telvonix.provider.lkiconfont.LkIconFontIcons;

class ConversationAdapter extends QuickAdapter<IMConversation> {

  ConversationAdapter(IMConversatinListSelectActivity activity, Context context, int layoutId, List datas) {
    super(context, layoutId, datas);
    this.activity = activity;
  }

  protected void convert(BaseAdapterHelper helper, IMConversation item) {
    helper.setText(R.id.create_group_tv_friend_name, item.name);
    // Friends get a network avatar loaded by id, groups and business chats get font icons, and any
    // other type gets the system drawable.
    if (MessageType.isFriend(item.type)) {
      NetFileUtil.loadAvatar((ImageView) helper.getView(R.id.create_group_img_friend), item.id);
    } else if (MessageType.isGroup(item.type)) {
      helper.setImageDrawable(R.id.create_group_img_friend, IMUtil.setAvatarView(context, LkIconFontIcons.Group));
    } else if (MessageType.isBusiness(item.type)) {
      helper.setImageDrawable(R.id.create_group_img_friend, IMUtil.setAvatarView(context, LkIconFontIcons.Business));
    } else {
      helper.setImageResource(R.id.create_group_img_friend, R.drawable.im_type_system);
    }
    // Checked state is read from checkData on each bind, so refreshing the list is enough to
    // redraw selections.
    boolean checked = activity.checkData.contains(item);
    helper.setChecked(R.id.create_group_checkbox, checked);
    // The checkbox shows only in multi mode.
    helper.setVisible(R.id.create_group_checkbox, !activity.singleMode);
    helper.getView().setOnClickListener(new ItemClickListener(this, item, helper));
  }

  final IMConversatinListSelectActivity activity;

}
