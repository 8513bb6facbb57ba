/*
 * Lists conversations that have cached data and lets the user check some or all of them and clear
 * their cache. initData refills the list field in place from IMUtil. Every change to the checked
 * flags ends in notifyCheckChange, which recounts the checks and updates the select-all label, the
 * icon color, the delete button and the adapter rows. initView must run before initData, because
 * notifyCheckChange uses the views and the adapter it creates.
 */
package net.telvonix.im.ui.cacheclear.chatlist;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.im.R;
import net.telvonix.im.conversation.IMConversation;
import net.telvonix.im.util.IMUtil;
import net.telvonix.provider.base.BaseActivity;
import net.telvonix.provider.lkiconfont.LkIconFontIcons;
import net.telvonix.provider.lkiconfont.LkIconFontModule;
import net.telvonix.provider.tools.Utils;
import net.telvonix.widget.HeaderLayout;

/**
 * 缓存清理页面
 */
public class ChatCacheListActivity extends BaseActivity {
    private HeaderLayout headerLayout;
    private RecyclerView recyclerView;
    private TextView selectAllText, deleteText;
    private TextView icon;

    /**
     * Rows shown by the adapter; initData clears and refills this same instance rather than
     * assigning a new one.
     */
    List<IMConversation> list = new ArrayList<>();
    private ChatCacheListAdapter adapter;
    /**
     * Meant to be true only when every row is checked. notifyCheckChange recomputes it, so with an
     * empty list selectAll flips it to true and the recount sets it back to false.
     */
    boolean isCheckAll = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_cache_list);
        initView();
        initData();
    }

    private void initView() {
        headerLayout = findViewById(R.id.headerLayout);
        headerLayout.setTitle(R.string.clear_chat_cache);

        recyclerView = findViewById(R.id.activity_chat_cache_list_recycle);
        LinearLayoutManager mGridLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(mGridLayoutManager);

        // onImageClick is the adapter's abstract hook; here it only recounts the checks and
        // refreshes the controls and rows.
        adapter = new ChatCacheListAdapter(activity) {
            @Override
            public void onImageClick(int position) {
                notifyCheckChange();
            }
        };
        adapter.setData(list);
        recyclerView.setAdapter(adapter);

        selectAllText = findViewById(R.id.activity_chat_cache_list_select_all);
        selectAllText.setOnClickListener(new SelectAllClickListener(this));

        deleteText = findViewById(R.id.activity_chat_cache_list_delete);
        deleteText.setOnClickListener(new DeleteClickListener(this));

        icon = findViewById(R.id.icon);
        LkIconFontModule.setIconText(this, icon, LkIconFontIcons.Choose);
    }

    private void initData() {
        list.clear();
        list.addAll(IMUtil.getCacheIMConversations());
        isCheckAll = false;
        notifyCheckChange();
    }

    final void selectAll() {
        isCheckAll = !isCheckAll;
        for (IMConversation conversation : list) {
            conversation.checked = isCheckAll;
        }
        notifyCheckChange();
    }

    private void notifyCheckChange() {
        int checkCount = 0;
        for (IMConversation conversation : list) {
            if (conversation.checked) {
                checkCount++;
            }
        }
        // Examples: 3 of 3 checked gives true, 2 of 3 gives false, and 0 of 0 gives false because
        // of the size test, so an empty list keeps the select-all label.
        isCheckAll = checkCount == list.size() && list.size() > 0;

        // Delete is only clickable while at least one conversation is checked.
        deleteText.setEnabled(checkCount > 0);
        selectAllText.setText(isCheckAll ? R.string.cancel : R.string.select_all);
        icon.setTextColor(Utils.getCheckColor(this, isCheckAll));
        adapter.notifyDataSetChanged();
    }

    final void deleteSelectedConversations() {
        List<IMConversation> deleteList = new ArrayList<>();
        for (IMConversation conversation : list) {
            if (conversation.checked) {
                deleteList.add(conversation);
            }
        }

        IMUtil.deleteCacheIMConversations(deleteList);
        // Reloads the cached conversations after deletion so the removed rows drop out and the
        // check state and button labels are recomputed.
        initData();

        toast(R.string.clear_over);
    }

}
