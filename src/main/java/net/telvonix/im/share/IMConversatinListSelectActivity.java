/*
 * Lets the user pick one or more conversations and sends them either a text card or a set of
 * shared files. Eligible conversations from the cache are kept in rowList. The search filter
 * copies matches into list, and ConversationAdapter renders that list while reading checkData for
 * checkbox state. In single mode a tapped row is confirmed and sent at once. In multi mode taps
 * toggle membership in checkData, which is shown as removable chips, and the OK button calls send.
 * The listener classes in this package hold the activity and change its package-private fields
 * directly, so those fields are shared state.
 */
package net.telvonix.im.share;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.telvonix.im.IMManager;
import net.telvonix.im.R;
import net.telvonix.im.cache.IMConversationCache;
import net.telvonix.im.cache.IMMessageManager;
import net.telvonix.im.conversation.IMConversation;
import net.telvonix.im.message.MessageContentType;
import net.telvonix.im.message.MessageType;
import net.telvonix.im.message.ToServerMessageMine;
import net.telvonix.im.request.IMRequest;
import net.telvonix.im.ui.conv.IMConversationActivity;
import net.telvonix.im.util.IMUtil;
import net.telvonix.platform.netfile.NetFileUtil;
import net.telvonix.platform.utils.PlatformUtils;
import net.telvonix.provider.base.BaseActivity;
import net.telvonix.provider.bean.SortUser;
import net.telvonix.provider.tools.SimpleListener;
import net.telvonix.provider.tools.device.PixelUtils;
import net.telvonix.provider.tools.image.ImageUtils;
import net.telvonix.provider.tools.storage.FileUtil;
import net.telvonix.provider.tools.ui.ToastUtil;
import net.telvonix.widget.HeaderLayout;
import net.telvonix.widget.SearchView;
import net.telvonix.widget.shape.ShapeHelper;

public class IMConversatinListSelectActivity extends BaseActivity {
    HeaderLayout headerLayout;
    private ListView listView;
    private BaseAdapter adapter;
    TextView text_create;
    SearchView searchView;
    LinearLayout selectperson_ll;
    LinearLayout selectperson_container;
    private Button selectperson_ok;
    /**
     * Every conversation that can be selected, set by initData; filterData copies from it but
     * never changes it.
     */
    private List<IMConversation> rowList = new ArrayList<>();
    /**
     * Conversations currently selected. The adapter reads it for checkboxes, send uses it as the
     * targets, and the chip row shows it. ItemClickListener, ModeToggleListener,
     * RemoveSelectedClickListener and handleUsers change it.
     */
    List<IMConversation> checkData = new ArrayList<>();

    /**
     * Paths of files to share, from the "list" extra. It is null when that extra is absent, and
     * send treats that like an empty list.
     */
    private List<String> documents = new ArrayList<>();
    /**
     * "image", "video" or any other non-empty value chooses how uploaded files are described; an
     * empty value means the paths are sent as plain text.
     */
    private String msgType;

    /**
     * Filtered rows backing the adapter. It is cleared and refilled in place, so the adapter keeps
     * the same list instance.
     */
    private List<IMConversation> list = new ArrayList<>();
    private static final int REQUEST_CODE_USER = 1;
    /**
     * Starts true; ModeToggleListener flips it.
     */
    boolean singleMode = true;
    /**
     * Sent as is when no documents are given; it also chooses forward wording over share wording
     * in titles and toasts.
     */
    String cardContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imconversatin_list_select);
        initIntent();
        // initView must run before initData, which uses searchView and the adapter.
        initView();
        initData();
    }

    private void initIntent() {
        documents = getIntent().getStringArrayListExtra("list");
        cardContent = getIntent().getStringExtra("cardContent");
        msgType = getIntent().getStringExtra("msgType");
    }

    /**
     * Sends to every conversation in checkData, then shows progress and closes after a fixed
     * delay. Without files, each target gets cardContent as one text message, or nothing if
     * cardContent is empty. With files and a msgType, the files are uploaded once per target, and
     * each returned file number is paired by index with its path. With files but no msgType, each
     * path is sent as text. Example: two targets and three images mean two uploads, each followed
     * by up to three image messages.
     */
    final void send() {
        Log.d("abc", "checkData=" + Arrays.toString(checkData.toArray()));
        // An empty selection sends nothing and shows no dialog, so the activity stays open.
        if (checkData.size() == 0) {
            return;
        }
        for (int i = 0; i < checkData.size(); i++) {
            IMConversation conv = checkData.get(i);
            if (documents == null || documents.isEmpty()) {
                if (!TextUtils.isEmpty(cardContent)) {
                    IMMessageManager.getInstance().sendTextMessage(conv, cardContent);
                }
            } else {
                if (!TextUtils.isEmpty(msgType)) {
                    uploadFile(documents, new SimpleListener<List<String>>() {
                        @Override
                        public void done(List<String> result, Exception e) {
                            // The loop runs over documents, but only indices below result.size()
                            // send anything; for example, 3 paths and 2 file numbers send 2
                            // messages.
                            for (int i = 0; i < documents.size(); i++) {
                                if (i < result.size()) {
                                    String fileNo = result.get(i);
                                    String mimeMessageBody = "";
                                    if (TextUtils.equals("image", msgType)) {
                                        // Image width and height are read from the local file.
                                        int[] size = ImageUtils.getImageBounds(documents.get(i));
                                        mimeMessageBody = MessageContentType.createImgContent(fileNo, size[0], size[1]);
                                    } else if (TextUtils.equals("video", msgType)) {
                                        // A video message needs a thumbnail, which is fetched
                                        // asynchronously; the message is sent from that callback,
                                        // or a failure toast is shown.
                                        NetFileUtil.getImgThumb(fileNo, new SimpleListener<String>() {
                                            @Override
                                            public void done(String result, Exception e) {
                                                if (e != null) {
                                                    ToastUtil.toast(R.string.send_fail);
                                                } else {
                                                    String body = MessageContentType.createVideoContent(fileNo, result);
                                                    IMMessageManager.getInstance().sendTextMessage(conv, body);
                                                }
                                            }
                                        });
                                        // Skips the shared send below, because the video message
                                        // is sent from the thumbnail callback.
                                        continue;
                                    } else {
                                        // Other types are described by the local file's name,
                                        // formatted size and extension.
                                        File file = new File(documents.get(i));
                                        mimeMessageBody = MessageContentType.createFileContent(fileNo, file.getName(), FileUtil.getSize(file.length()), FileUtil.getExt(documents.get(i)));
                                    }
                                    IMMessageManager.getInstance().sendTextMessage(conv, mimeMessageBody);
                                }
                            }
                        }
                    });
                } else {
                    for (String path : documents) {
                        IMMessageManager.getInstance().sendTextMessage(conv, path);
                    }
                }
            }
        }
        // Progress and the delayed finish start right after the sends are issued; the 2000 ms
        // delay does not wait for upload or thumbnail callbacks.
        showProgressDialog(TextUtils.isEmpty(cardContent) ? R.string.shareing : R.string.forwarding);
        new Handler().postDelayed(
                () -> {
                    closeProgressDialog();
                    ToastUtil.toast(TextUtils.isEmpty(cardContent) ? R.string.share_success : R.string.forward_success);
                    // Only a single-mode share without cardContent opens the chosen conversation,
                    // using the first target in checkData.
                    if (singleMode && TextUtils.isEmpty(cardContent)) {
                        Intent intent = new Intent(activity, IMConversationActivity.class);
                        intent.putExtra("imConversation", checkData.get(0));
                        startActivity(intent);
                    }
                    // The activity finishes in both modes, for sharing and for forwarding.
                    IMConversatinListSelectActivity.this.finish();
                },
                2000);
    }

    /**
     * Uploads all paths in one batch call. On an error or an empty result it shows a failure toast
     * and never calls callback, so no messages go to that target. The callback always receives a
     * null error, so send's callback does not check e.
     */
    private void uploadFile(final List<String> paths, final SimpleListener<List<String>> callback) {
        NetFileUtil.batchUploadFiles("-1", "DKCHATMESSMST", "B7STR00500", paths, new SimpleListener<List<String>>() {
            @Override
            public void done(List<String> value, Exception e) {
                if (e != null || value.size() <= 0) {
                    Toast.makeText(activity, getString(R.string.send_fail), Toast.LENGTH_SHORT).show();
                } else {
                    callback.done(value, null);
                }
            }
        });
    }

    /**
     * Header text (the menu names the other mode: 多选 / 单选) and chip-row visibility are set from
     * the starting singleMode. ModeToggleListener keeps them in step afterwards.
     */
    private void initView() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        text_create = (TextView) findViewById(R.id.text_create);
        selectperson_ll = (LinearLayout) findViewById(R.id.selectperson_ll);
        headerLayout.setTitle(R.string.select_a_chat);
        headerLayout.setBackDesc(R.string.close);
        headerLayout.setMenuDesc(singleMode ? R.string.multi_select : R.string.single_select);
        text_create.setText(getString(singleMode ? R.string.create_new_chat : R.string.select_from_contact));
        selectperson_ll.setVisibility(singleMode ? View.GONE : View.VISIBLE);
        headerLayout.setOnMenuClickListener(new ModeToggleListener(this));

        listView = (ListView) findViewById(R.id.listView);
        // The adapter is bound to the list field, so filterData only has to refill that list and
        // notify.
        adapter = new ConversationAdapter(this, activity, R.layout.layout_imconversion_list_select_item, list);
        listView.setAdapter(adapter);

        searchView = (SearchView) findViewById(R.id.searchView);
        // Every text change reruns filterData.
        searchView.addTextWatchListener(new SearchTextWatcher(this));
        searchView.setSearchInputTextHint(getString(R.string.search));

        selectperson_ll = (LinearLayout) findViewById(R.id.selectperson_ll);
        selectperson_container = (LinearLayout) findViewById(R.id.selectperson_container);
        selectperson_ok = (Button) findViewById(R.id.selectperson_ok);
        // The OK button in the chip row sends to the multi-mode selection.
        selectperson_ok.setOnClickListener(new SendClickListener(this));
        // text_create opens the person picker in both modes; handleUsers decides by mode what to
        // do with the result.
        text_create.setOnClickListener(new SelectPeopleClickListener(this));
    }

    /**
     * Rebuilds rowList from the conversation cache and starts with nothing selected.
     */
    private void initData() {
        List<IMConversation> total = IMConversationCache.getInstance().getConversations();
        rowList.clear();
        checkData.clear();
        for (IMConversation conversation : total) {
            // Closed conversations and business conversations are never offered.
            if (conversation.closed || MessageType.isBusiness(conversation.type)) {
                continue;
            }
            rowList.add(conversation);
        }
        // Clears the search box, then shows the full list.
        searchView.setSearchInputText(null);
        filterData();
    }

    /**
     * Refills list from rowList using the current search text, then redraws.
     */
    final void filterData() {
        String key = searchView.getSearchInputText();
        list.clear();
        if (TextUtils.isEmpty(key)) {
            list.addAll(rowList);
        } else {
            for (IMConversation en : rowList) {
                // A case-sensitive substring test on the name: the key "an" keeps "Dan" but not
                // "ANNA". An empty key shows all rows.
                if (en.name.contains(key)) {
                    list.add(en);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the chip row from scratch, one chip per conversation in checkData order, so it has
     * to be called after each change to checkData.
     */
    final void noticeSelectPersionView() {
        selectperson_container.removeAllViews();
        for (IMConversation item : checkData) {
            TextView textView = new TextView(activity);
            textView.setText(item.name);
            textView.setTextColor(getResources().getColor(R.color.theme));
            int pp3Px = PixelUtils.dp2px(3);
            // Horizontal padding is twice the vertical: 6 dp at the sides, 3 dp at top and bottom.
            textView.setPadding(pp3Px * 2, pp3Px, pp3Px * 2, pp3Px);
            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both width and height.
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(-2, -2);
            lp.leftMargin = PixelUtils.dp2px(10);
            textView.setLayoutParams(lp);
            // Tapping a chip removes that conversation from the selection and removes this chip
            // from the row.
            textView.setOnClickListener(new RemoveSelectedClickListener(this, item, textView));
            new ShapeHelper().radius(PixelUtils.dp2px(4)).strokeColor(getResources()
                    .getColor(R.color.theme)).strokeWidth(PixelUtils.dp2px(1)).bind(textView);
            selectperson_container.addView(textView);
        }
    }

    /**
     * Opens the platform person picker; a null or empty pick is ignored, and any other result goes
     * to handleUsers.
     */
    final void selectMultiPeople() {
        PlatformUtils.personSelect(activity, false, getString(R.string.please_select_people),
                new SimpleListener<ArrayList<SortUser>>() {
                    @Override
                    public void done(ArrayList<SortUser> personList, Exception e) {
                        if (personList == null || personList.size() == 0) {
                            return;
                        }
                        handleUsers(personList);
                    }
                }

        );
    }


    /**
     * Builds a deduplicated user list headed by the current user, then acts on it by mode.
     */
    private void handleUsers(final List<SortUser> personList) {
        // This local list is separate from the filtered field of the same name.
        List<SortUser> list = new ArrayList<>();
        ToServerMessageMine mine = IMManager.getInstance().getMine();
        SortUser self = new SortUser();
        self.setUserId(mine.getId());
        self.setUserName(mine.getUsername());
        list.add(self);
        for (SortUser item : personList) {
            // Duplicates are dropped by SortUser.equals, and the first occurrence is kept.
            if (list.contains(item)) {
                continue;
            }
            list.add(item);
        }
        if (singleMode) {
            // Only the current user remains, so there is no one to send to.
            if (list.size() == 1) {
                return;
            } else if (list.size() == 2) {
                list.remove(self);
                SortUser user = list.get(0);
                IMConversation conv = new IMConversation();
                conv.avatar = "";
                conv.name = user.getUserName();
                conv.id = user.getUserId();
                conv.type = "friend";
                checkData.clear();
                checkData.add(conv);
                send();
            } else {
                // Three or more people including the current user: a group chat is created on the
                // server, and on success it becomes the only target of send. On failure the
                // exception message is shown.
                IMRequest.createGroupChat(IMUtil.getGroupName(list), IMUtil.getUserIds(list, self), new SimpleListener<IMConversation>() {
                    @Override
                    public void done(IMConversation result, Exception e) {
                        if (e == null) {
                            checkData.clear();
                            checkData.add(result);
                            send();
                        } else {
                            ToastUtil.toast(e.getMessage());
                        }
                    }
                });
            }
        } else {
            // Multi mode adds each picked user to the existing selection as a friend conversation
            // without sending. IMConversation.equals decides whether one is already selected, and
            // the chips are rebuilt to show the result.
            list.remove(self);
            for (SortUser item : list) {
                IMConversation conv = new IMConversation();
                conv.avatar = "";
                conv.name = item.getUserName();
                conv.id = item.getUserId();
                conv.type = "friend";
                if (!checkData.contains(conv)) {
                    checkData.add(conv);
                }
            }
            noticeSelectPersionView();
        }
    }
}
