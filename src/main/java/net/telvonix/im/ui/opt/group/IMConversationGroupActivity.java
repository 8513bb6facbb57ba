/*
 * Group chat settings screen for one IMConversation passed in the launch intent. onCreate reads
 * the conversation, wires the views, then loads group info from the server. setData fills the
 * member strip, name and count, and narrows the controls to match the caller's permissions. Pin
 * and mute toggles write straight to IMConversationCache and post change events. Member add and
 * remove, rename and close go through IMRequest.updateGroupChat, and member changes reload on
 * success. The click and rename listeners in this package reach back into conv, textName and the
 * package-private methods here.
 */
package net.telvonix.im.ui.opt.group;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import net.telvonix.im.R;
import net.telvonix.im.cache.IMConversationCache;
import net.telvonix.im.cache.IMMessageManager;
import net.telvonix.im.conversation.IMConversation;
import net.telvonix.im.event.IMConversationChangeEvent;
import net.telvonix.im.event.IMConversationRenameEvent;
import net.telvonix.im.request.IMRequest;
import net.telvonix.im.request.bean.GroupInfoResp;
import net.telvonix.im.request.bean.UpdateGroupResp;
import net.telvonix.im.util.IMUtil;
import net.telvonix.platform.utils.PlatformUtils;
import net.telvonix.provider.base.BaseActivity;
import net.telvonix.provider.bean.SortUser;
import net.telvonix.provider.tools.Session;
import net.telvonix.provider.tools.SimpleListener;
import net.telvonix.provider.tools.SoftInputUtils;
import net.telvonix.provider.tools.ui.ToastUtil;
import net.telvonix.widget.HeaderLayout;

public class IMConversationGroupActivity extends BaseActivity {

    private static final int REQUEST_CONTACT_MULTI = 1;//群多人
    /**
     * Request code shared by the removal picker and the full member list; onActivityResult treats
     * an OK result from either as a removal.
     */
    private static final int REQUEST_USER_DELETE = 2;

    private HeaderLayout headerLayout;
    private RecyclerView recyclerView;
    private IMConversationMembersAdapter adapter;

    private View viewRename;
    TextView textName;
    private TextView textCount;

    private CheckBox checkTop;
    private CheckBox checkSlience;

    private View viewQuery;
    private View viewClear;
    private View viewDelete;

    /**
     * Package-private so the click and rename listeners in this package can read its id and update
     * its name.
     */
    IMConversation conv;

    /**
     * Holds at most the first six members shown in the horizontal strip; the full roster stays in
     * resp.
     */
    private List<GroupInfoResp.MembersBean> list = new ArrayList<>();
    /**
     * Last successful group info response. It is null until the first load succeeds, and the
     * member actions return early while it is null.
     */
    private GroupInfoResp resp;

    /**
     * The conversation goes in under the key conv, which initIntent reads back with
     * getSerializableExtra.
     */
    public static void jumpIMConversationOptActivity(Context context, IMConversation conv) {
        Intent i = new Intent(context, IMConversationGroupActivity.class);
        i.putExtra("conv", conv);
        context.startActivity(i);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imconversation_group);
        // initIntent must run before initView, which reads conv.top and conv.slience to set the
        // toggles.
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

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The adapter's add and delete tiles open the contact picker and the removal screen.
        adapter = new IMConversationMembersAdapter(this, list) {
            @Override
            public void onAddClick() {
                selectMultiPeople();
            }

            @Override
            public void onDelClick() {
                deletePeople();
            }
        };
        recyclerView.setAdapter(adapter);

        viewRename = findViewById(R.id.rl_rename);
        textName = (TextView) findViewById(R.id.name);
        textCount = (TextView) findViewById(R.id.count_text);

        checkTop = (CheckBox) findViewById(R.id.check_top);
        checkSlience = (CheckBox) findViewById(R.id.check_slience);

        viewQuery = findViewById(R.id.rl_query_his);
        viewClear = findViewById(R.id.rl_clear_his);
        viewDelete = findViewById(R.id.text_delete);

        // Set before any group info arrives; setData removes it again when the caller is not a
        // master with operator permission.
        viewRename.setOnClickListener(new RenameClickListener(this));

        // Any positive top value counts as pinned.
        checkTop.setChecked(conv.top > 0);
        checkTop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Pinning stores twice the current epoch milliseconds and unpinning stores 0. The
                // cache is then rewritten and other screens are told through EventBus.
                conv.top = isChecked ? new Date().getTime() * 2 : 0;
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
                // Unlike the pin toggle, this posts the change event built with true.
                EventBus.getDefault().post(new IMConversationChangeEvent(true));
            }
        });

        viewQuery.setOnClickListener(new HistoryClickListener(this));
        viewClear.setOnClickListener(new DeleteCacheClickListener(this));
        viewDelete.setOnClickListener(new DeleteConvClickListener(this));
        // The member count text opens the full member list.
        textCount.setOnClickListener(new ShowAllClickListener(this));
    }

    private void initData() {
        showProgressDialog("");
        // On failure the progress dialog closes and the error is shown, and resp keeps its previous
        // value, which is null on the first load.
        IMRequest.getGroupInfo(conv.id, new SimpleListener<GroupInfoResp>() {
            @Override
            public void done(GroupInfoResp resp, Exception e) {
                closeProgressDialog();
                if (e == null) {
                    setData(resp);
                } else {
                    ToastUtil.toast(e.getMessage());
                }
            }
        });
    }

    /**
     * Applies a fresh group info response: keeps it in resp, refreshes the strip, name and count,
     * and saves the name into conv and the conversation cache. It also announces the name with a
     * rename event on every load.
     */
    private void setData(GroupInfoResp resp) {
        this.resp = resp;

        list.clear();
        // Only the first six members go in the strip. With 10 members, min(10, 6) is 6 and indices
        // 0 to 5 are copied, while the count text below still reads 10.
        list.addAll(resp.getMembers().subList(0, Math.min(resp.getMembers().size(), 6)));
        adapter.setMaster(resp.isMaster());
        adapter.setMasterId(resp.getMasterUsr());
        adapter.notifyDataSetChanged();
        textName.setText(resp.getGroupNam());
        conv.name = resp.getGroupNam();
        IMConversationCache.getInstance().insertConversations(Arrays.asList(conv));
        EventBus.getDefault().post(new IMConversationRenameEvent(resp.getGroupNam()));
        textCount.setText(resp.getMembers().size() + getString(R.string.people));

        // Renaming and closing the group need both master status and operator permission. Lacking
        // either, the rename click is removed, the name loses its drawable and the close button is
        // hidden.
        if (!(resp.isMaster() && resp.isOperatorPerm())) {
            viewRename.setOnClickListener(null);
            textName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            viewDelete.setVisibility(View.GONE);
        }
        // Operator permission alone decides the adapter's restricted mode, whatever the master
        // status.
        if (!resp.isOperatorPerm()) adapter.setDenied();
    }

    /**
     * Shows a dialog whose EditText hints the current name. A non-empty entry goes to listener
     * with a null error and hides the keyboard; an empty one only shows a prompt toast.
     */
    final void showInputNameDialog(final SimpleListener<String> listener) {
        final EditText editText = new EditText(activity);
        editText.setPadding(30, 30, 30, 30);
        editText.setHint(textName.getText().toString());

        new AlertDialog.Builder(activity)
            .setMessage(R.string.change_group_name)
            .setView(editText, 30, 30, 30, 30)
            .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String name = editText.getText().toString();
                    if (TextUtils.isEmpty(name)) {
                        toast(R.string.input_group_name);
                    } else {
                        listener.done(name, null);
                        SoftInputUtils.hideSoftInput(activity, editText);
                    }
                }
            })
            .setNegativeButton(R.string.cancel, null)
            .create().show();

        // The keyboard is requested 300 ms later, after show() has returned.
        editText.postDelayed(() -> SoftInputUtils.showSoftInput(activity, editText), 300);
    }

    /**
     * Offers the person selector with every current member's id, taken from the full roster rather
     * than the six-member strip. A null or empty selection does nothing.
     */
    private void selectMultiPeople() {
        if (resp == null) return;
        List<GroupInfoResp.MembersBean> members = resp.getMembers();
        ArrayList<String> list = new ArrayList<>();
        for (GroupInfoResp.MembersBean bean : members) {
            list.add(bean.getUsrId());
        }
        PlatformUtils.personSelect(activity, false, getString(R.string.please_select_people), list, new SimpleListener<ArrayList<SortUser>>() {
            @Override
            public void done(ArrayList<SortUser> sortUsers, Exception e) {
                if (sortUsers == null || sortUsers.size() == 0) return;
                handleAddUsers(sortUsers);
            }
        });
    }

    /**
     * Keeps only selected users not already in resp's members and sends them as the add list with
     * an empty removal list. Membership is judged by MembersBean.equals on a bean built from name
     * and id. If every pick is already a member, for example 3 picked and all 3 present, toAdd is
     * empty and the at-least-one toast shows instead of a request.
     */
    private void handleAddUsers(List<SortUser> users) {
        List<GroupInfoResp.MembersBean> toAdd = new ArrayList<>();
        List<SortUser> addUsers = new ArrayList<>();

        for (SortUser user : users) {
            GroupInfoResp.MembersBean bean = new GroupInfoResp.MembersBean(user.getUserName(), user.getUserId());
            if (!resp.getMembers().contains(bean)) {
                toAdd.add(bean);
                addUsers.add(user);
            }
        }

        if (toAdd.size() == 0) {
            toast(R.string.at_least_one_people);
        } else {
            IMRequest.updateGroupChat(conv.id, conv.name, IMUtil.getUserIds(addUsers, null), "[]", new SimpleListener<String>() {
                @Override
                public void done(String imConversation, Exception e) {
                    if (e == null) {
                        toast(R.string.add_people_success);
                        // Reloads group info so the strip and count reflect the server.
                        initData();
                    } else {
                        ToastUtil.toast(e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Sends the chosen users as the removal list with an empty add list; an empty choice only
     * toasts.
     */
    private void handleDelUsers(List<SortUser> users) {
        if (users.size() == 0) {
            toast(R.string.at_least_one_people);
        } else {
            IMRequest.updateGroupChat(conv.id, conv.name, "[]", IMUtil.getUserIds(users, null), new SimpleListener<String>() {
                @Override
                public void done(String imConversation, Exception e) {
                    if (e == null) {
                        toast(R.string.delete_group_member_success);
                        initData();
                    } else {
                        ToastUtil.toast(e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Builds the removal choices from the full roster minus the signed-in user, so the caller
     * cannot pick themself. Every choice starts unchecked.
     */
    private void deletePeople() {
        if (resp == null) return;
        ArrayList<SortUser> data = new ArrayList<>();
        for (GroupInfoResp.MembersBean user : resp.getMembers()) {
            if (user.getUsrId().equals(Session.getUserId())) {
                continue;
            }
            SortUser sortUser = new SortUser();
            sortUser.setUserId(user.getUsrId());
            sortUser.setUserName(user.getName());
            sortUser.setChecked(false);
            data.add(sortUser);
        }
        Intent jump = new Intent(this, IMDeleteGroupUsersActivity.class);
        jump.putExtra("data", data);
        startActivityForResult(jump, REQUEST_USER_DELETE);
    }

    /**
     * After confirmation, clears this conversation's stored messages through IMMessageManager; no
     * server request is made here.
     */
    final void deleteCache() {
        new AlertDialog.Builder(activity)
            .setMessage(R.string.sure_clear_chat_content)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    IMMessageManager.getInstance().deleteMessages(conv);
                    ToastUtil.toast(R.string.clean_chat_content_success);
                }
            })
            .create().show();
    }

    /**
     * After confirmation, sends updateGroupChat with an empty name, empty add and removal lists
     * and the extra argument true. It then reports the UpdateGroupResp success flag.
     */
    final void deleteConv() {

        new AlertDialog.Builder(activity)
            .setMessage(R.string.sure_close_group)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    IMRequest.updateGroupChat(conv.id, "", "[]", "[]", "true", new SimpleListener<UpdateGroupResp>() {
                        @Override
                        public void done(UpdateGroupResp resp, Exception e) {
                            if (e == null) {
                                toast(getString(resp.isSuccess() ? R.string.close_group_success : R.string.close_group_fail));
                            } else {
                                toast(e.getMessage());
                            }
                        }
                    });

                    // finish runs right after the request is sent, not in its callback, so the
                    // screen closes without waiting and the result toast arrives afterwards.
                    finish();
                }
            }).create().show();

    }

    /**
     * Lists the whole roster, including the signed-in user, with show set to true. It shares
     * REQUEST_USER_DELETE, so an OK result from this screen is also handled as a removal.
     */
    final void showAllPeople() {
        if (resp == null) return;
        ArrayList<SortUser> data = new ArrayList<>();
        for (GroupInfoResp.MembersBean user : resp.getMembers()) {
            SortUser sortUser = new SortUser();
            sortUser.setUserId(user.getUsrId());
            sortUser.setUserName(user.getName());
            sortUser.setChecked(false);
            data.add(sortUser);
        }
        Intent jump = new Intent(this, IMDeleteGroupUsersActivity.class);
        jump.putExtra("data", data);
        jump.putExtra("show", true);
        startActivityForResult(jump, REQUEST_USER_DELETE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == REQUEST_USER_DELETE) {
            // The returned users are read from the data extra, the same key used to send the
            // choices.
            handleDelUsers(data.getParcelableArrayListExtra("data"));
        }
    }
}
