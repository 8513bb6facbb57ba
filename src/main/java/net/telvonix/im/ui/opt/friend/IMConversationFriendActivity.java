/*
 * Settings screen for a one-to-one conversation, opened through the static jump method with the
 * conversation passed as a serializable extra under "conv". The pin and mute checkboxes change the
 * shared conversation object, write it back to IMConversationCache and post an
 * IMConversationChangeEvent on EventBus so other screens can refresh. Clearing history asks for
 * confirmation before deleting the conversation's messages. Creating a group opens a person
 * picker, merges the picked users with both current participants, requests a new group chat and,
 * on success, sends a greeting and switches to that group.
 */
package net.telvonix.im.ui.opt.friend;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import net.telvonix.im.IMManager;
import net.telvonix.im.R;
import net.telvonix.im.cache.IMConversationCache;
import net.telvonix.im.cache.IMMessageManager;
import net.telvonix.im.conversation.IMConversation;
import net.telvonix.im.event.IMConversationChangeEvent;
import net.telvonix.im.message.ToServerMessageMine;
import net.telvonix.im.request.IMRequest;
import net.telvonix.im.ui.opt.history.HistoryQueryActivity;
import net.telvonix.im.util.IMUtil;
import net.telvonix.platform.netfile.NetFileUtil;
import net.telvonix.platform.utils.PlatformUtils;
import net.telvonix.provider.base.BaseActivity;
import net.telvonix.provider.bean.SortUser;
import net.telvonix.provider.tools.Session;
import net.telvonix.provider.tools.SimpleListener;
import net.telvonix.provider.tools.ui.ToastUtil;
import net.telvonix.widget.HeaderLayout;

public class IMConversationFriendActivity extends BaseActivity {
    private    HeaderLayout headerLayout;
    private View rlAvatar;
    private ImageView imageAvatar;
    private TextView textName;
    private View viewCreateGroup;
    private CheckBox checkTop;
    private CheckBox checkSlience;
    private View viewQuery;
    private View viewClear;
    /**
     * Set from the intent in initIntent and read by every listener; initView dereferences it at
     * once, so a missing "conv" extra makes the screen fail while starting.
     */
    IMConversation conv;

    private static final int REQUEST_CONTACT_MULTI = 1;

    /**
     * The extra key must match the one read in initIntent.
     */
    public static void jumpIMConversationFriendActivity(Context context, IMConversation conv) {
        Intent intent = new Intent(context, IMConversationFriendActivity.class);
        intent.putExtra("conv", conv);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imconversation_friend);
        // Must run before initView, because the view setup reads conv straight away to fill the
        // avatar, name and checkbox states.
        initIntent();
        initView();
        initData();
    }

    private void initIntent() {
        conv = (IMConversation) getIntent().getSerializableExtra("conv");
    }

    private void initView() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.setTitle(R.string.chat_setting);
        rlAvatar = findViewById(R.id.rl_avatar);
        imageAvatar = (ImageView) findViewById(R.id.avatar);
        textName = (TextView) findViewById(R.id.name);
        viewCreateGroup = findViewById(R.id.rl_create_group);
        checkTop = (CheckBox) findViewById(R.id.check_top);
        checkSlience = (CheckBox) findViewById(R.id.check_slience);
        viewQuery = findViewById(R.id.rl_query_his);
        viewClear = findViewById(R.id.rl_clear_his);

        rlAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IMManager.getInstance().jumpToUserDetail(conv.id);
            }
        });
        NetFileUtil.loadAvatar(imageAvatar, conv.id);

        textName.setText(conv.name);
        viewCreateGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectMultiPeople();
            }
        });
        // a non-zero top value marks the conversation as pinned
        checkTop.setChecked(conv.top > 0);
        checkTop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Pinning stores twice the current epoch milliseconds, so a later pin always gets
                // a larger value; for example, a time of 1000 ms gives 2000. Unpinning stores 0,
                // which the initial check above reads as not pinned.
                conv.top = isChecked ? new Date().getTime() * 2 : 0;
                // The whole conversation object is written back, so any other fields changed on
                // conv are saved as well.
                IMConversationCache.getInstance().insertConversations(Arrays.asList(conv));
                EventBus.getDefault().post(new IMConversationChangeEvent());
            }
        });
        checkSlience.setChecked(conv.slience);
        checkSlience.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                conv.slience = isChecked;
                IMConversationCache.getInstance().insertConversations(Arrays.asList(conv));
                // Unlike the pin listener, this event is built with true.
                EventBus.getDefault().post(new IMConversationChangeEvent(true));
            }
        });
        viewQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HistoryQueryActivity.jumpHistoryQueryActivity(activity, conv.id);
            }
        });
        viewClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCache();
            }
        });
    }

    final void deleteCache() {
        // The negative button has no listener and only closes the dialog; messages are deleted
        // only when the positive button is pressed.
        new AlertDialog.Builder(activity).setMessage(R.string.sure_clear_chat_content).setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        IMMessageManager.getInstance().deleteMessages(conv);
                        ToastUtil.toast(R.string.clean_chat_content_success);
                    }
                }).create().show();
    }

    final void selectMultiPeople() {
        // The picker receives the current user's id and the peer's id, and the callback gets the
        // chosen users.
        PlatformUtils.personSelect(activity, false, getString(R.string.please_select_people), new ArrayList<String>(Arrays.asList(new String[]{Session.getUserId(), conv.id})), new SimpleListener<ArrayList<SortUser>>() {
            @Override
            public void done(ArrayList<SortUser> sortUsers, Exception e) {
                // A null or empty selection does nothing, and the exception argument is not
                // checked here.
                if (sortUsers == null || sortUsers.size() == 0) return;
                handleUsers(sortUsers);
            }
        });
    }

    /**
     * Builds the member list with the current user first and the peer second, then adds each
     * picked user not already present. Duplicate detection uses list.contains, so it depends on
     * how SortUser defines equality.
     */
    private void handleUsers(List<SortUser> users) {
        List<SortUser> list = new ArrayList<>();
        ToServerMessageMine mine = IMManager.getInstance().getMine();
        SortUser imUser = new SortUser();
        imUser.setUserId(mine.getId());
        imUser.setUserName(mine.getUsername());
        SortUser imUserLast = new SortUser();
        imUserLast.setUserId(conv.id);
        imUserLast.setUserName(conv.name);
        list.add(imUser);
        list.add(imUserLast);
        for (SortUser user : users) {
            if (!list.contains(user)) {
                list.add(user);
            }
        }
        // nobody besides the two current participants was chosen
        if (list.size() == 2) {
            // The screen closes without sending any request.
            finish();
            return;
        }
        // The group name comes from the whole member list, while the id list is built from the
        // list together with the current user's entry.
        IMRequest.createGroupChat(IMUtil.getGroupName(list), IMUtil.getUserIds(list, imUser), new SimpleListener<IMConversation>() {
            @Override
            public void done(IMConversation imConversation, Exception e) {
                // On success the greeting is sent to the new group, the group chat is opened and
                // this screen closes; on failure only a toast with the error message is shown and
                // the screen stays open.
                if (e == null) {
                    IMMessageManager.getInstance().sendTextMessage(imConversation, getString(R.string.i_create_group_let_talk));
                    IMManager.getInstance().startChatByGroup(activity, "", imConversation.name, imConversation.id);
                    finish();
                } else {
                    ToastUtil.toast(e.getMessage());
                }
            }
        });
    }

    private void initData() {
    }
}
