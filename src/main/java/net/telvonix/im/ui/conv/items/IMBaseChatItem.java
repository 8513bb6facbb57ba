/*
 * Base view for one chat message row: it inflates a left or right frame, adds the subclass's
 * content layout into the content area and binds the parts every message shares. setData shows a
 * time label relative to the previous message, loads the avatar and shows the sender name only in
 * group chats. It also wires the avatar tap, a resend tap for local messages and a long press that
 * opens a popup menu above the pressed view. Subclasses supply getContentLayoutId, may extend
 * initView and setData, and may add menu entries through getLongPopMenu.
 */
package net.telvonix.im.ui.conv.items;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.telvonix.im.R;
import net.telvonix.im.event.IMreSendMsgEvent;
import net.telvonix.im.message.MessageType;
import net.telvonix.im.message.ToClientTextMessage;
import net.telvonix.im.share.IMConversatinListSelectActivity;
import net.telvonix.platform.netfile.NetFileUtil;
import net.telvonix.provider.tools.Utils;
import net.telvonix.provider.tools.time.DateUtil;

public abstract class IMBaseChatItem extends LinearLayout {
    protected TextView timeView;
    protected TextView nameView;
    protected ImageView avatarView;
    protected ViewGroup ll_content;
    protected View sending_progress;
    protected boolean isLeft;
    protected ToClientTextMessage mToClientTextMessage;

    public IMBaseChatItem(Context context, boolean isLeft) {
        super(context);
        this.isLeft = isLeft;
        // initView runs inside this constructor, before subclass field initializers, so subclasses
        // declare their view fields without initializers; an initializer would overwrite what
        // their initView assigned.
        initView();
    }

    protected void initView() {
        LayoutInflater.from(getContext()).inflate(isLeft ? R.layout.im_chat_item_left_layout : R.layout.im_chat_item_right_layout, this, true);
        timeView = (TextView) findViewById(R.id.tv_time);
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        nameView = (TextView) findViewById(R.id.tv_name);
        ll_content = findViewById(R.id.ll_content);
        sending_progress = findViewById(R.id.sending_progress);
        // With a parent and attach set to true, inflate returns ll_content itself, so the bubble
        // background goes on the content area.
        LayoutInflater.from(getContext()).inflate(getContentLayoutId(), ll_content, true)
                .setBackgroundResource(isLeft ? R.drawable.share_left_msg_bg : R.drawable.share_right_msg_bg);
    }

    protected abstract int getContentLayoutId();

    public void setData(final ToClientTextMessage toClientTextMessage, int position, List<ToClientTextMessage> list) {
        mToClientTextMessage = toClientTextMessage;
        // The first message has no predecessor and passes 0; a null result from DateUtil hides the
        // time label.
        long preTime = position > 0 ? list.get(position - 1).getTimestamp() : 0;
        String time = DateUtil.millisecsToDateString(toClientTextMessage.getTimestamp(), preTime);
        timeView.setText(time);
        timeView.setVisibility(time == null ? GONE : VISIBLE);
        // Clears any load still pending from the message this recycled view showed before, so a
        // late image doesn't land on the new row.
        Glide.with(avatarView.getContext()).clear(avatarView);
        NetFileUtil.loadAvatar(avatarView, toClientTextMessage.getAvatar());
        if (MessageType.isGroup(toClientTextMessage.getType())) {
            nameView.setVisibility(VISIBLE);
            nameView.setText(toClientTextMessage.getUsername());
        } else {
            nameView.setVisibility(GONE);
        }
        avatarView.setOnClickListener(new AvatarClickListener(this, toClientTextMessage));
        // A local message shows progress, and a tap on its content posts a resend event for it.
        if (toClientTextMessage.isLocalMsg()) {
            sending_progress.setVisibility(VISIBLE);
            ll_content.setOnClickListener(view -> EventBus.getDefault().post(new IMreSendMsgEvent(toClientTextMessage)));
        } else {
            sending_progress.setVisibility(GONE);
            ll_content.setOnClickListener(null);
            // Setting a null listener leaves the view clickable, so clickability is turned off
            // explicitly.
            ll_content.setClickable(false);
        }
        ll_content.setOnLongClickListener(view -> {
            createSelectPopup(view);
            return true;
        });
    }

    protected void createSelectPopup(View view) {
        final Map<String, Runnable> longPopMenu = getLongPopMenu();
        final List<String> keys = new ArrayList<>(longPopMenu.keySet());
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.layout_chat_select_pop, null);
        RecyclerView rv_chat_select = inflate.findViewById(R.id.rv_chat_select);
        // Up to four columns; six options, for example, become a four-column grid of two rows.
        int spanCount = keys.size() > 4 ? 4 : keys.size();
        rv_chat_select.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        final IMChatSelectAdapter adapter = new IMChatSelectAdapter(getContext(), keys);
        rv_chat_select.setAdapter(adapter);
        PopupWindow popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with outside touchable lets a touch outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        adapter.setOnItemClickListener((view1, s) -> {
            longPopMenu.get(s).run();
            popupWindow.dismiss();
        });
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Measured unconstrained to get its natural size before it is shown.
        inflate.measure(spec, spec);
        int popWidth = inflate.getMeasuredWidth();
        int popHeight = inflate.getMeasuredHeight();
        int btnWidth = view.getWidth();
        int btnHeight = view.getHeight();
        // Centers the popup horizontally on the view: a 300 px view and a 200 px popup give x =
        // 50.
        int x = (btnWidth - popWidth) / 2;
        // showAsDropDown anchors below the view, so shifting up by the view's height plus the
        // popup's places it directly above; with 100 and 80 px, y = -180.
        int y = -(btnHeight + popHeight);
        popupWindow.showAsDropDown(view, x, y);
    }

    protected Map<String, Runnable> getLongPopMenu() {
        // LinkedHashMap keeps entries in insertion order, which becomes the grid order; labels are
        // the keys, so a repeated label replaces the earlier action.
        Map<String, Runnable> menu = new LinkedHashMap<>();
        // The action reads mToClientTextMessage when tapped, so it forwards the content of the
        // message bound at that moment.
        menu.put(Utils.getString(R.string.transmit), () -> {
            Intent intent = new Intent(getContext(), IMConversatinListSelectActivity.class);
            intent.putExtra("cardContent", mToClientTextMessage.getContent());
            getContext().startActivity(intent);
        });
        return menu;
    }
}
