/*
 * Shows the messages around one chosen message, loading older ones by pull-to-refresh and later
 * ones by pull-to-load. The list starts with only the message passed in by
 * jumpIMHistoryListActivity. initData then runs both handlers once, so the anchor opens with up to
 * one page on each side. Each handler takes its cursor from the current first or last element, so
 * the list must not be empty when they run.
 */
package net.telvonix.im.ui.opt.history;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.telvonix.im.R;
import net.telvonix.im.cache.IMMessageCache;
import net.telvonix.im.message.ToClientTextMessage;
import net.telvonix.im.ui.conv.IMConversationAdapter;
import net.telvonix.provider.base.BaseActivity;
import net.telvonix.widget.HeaderLayout;
import net.telvonix.widget.xlist.XListView;

/**
 * 聊天记录列表
 */
public class IMHistoryListActivity extends BaseActivity implements XListView.IXListViewListener {
    private XListView listView;
    private IMConversationAdapter adapter;

    private List<ToClientTextMessage> list = new ArrayList<>();
    // 每次查询量
    private int LIMIT = 20;

    public static void jumpIMHistoryListActivity(Context ctx, ToClientTextMessage msg) {
        Intent i = new Intent(ctx, IMHistoryListActivity.class);
        i.putExtra("message", msg);
        ctx.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imhistory_list);
        initIntent();
        initView();
        initData();
    }

    private void initIntent() {
        ToClientTextMessage message = (ToClientTextMessage) getIntent()
                .getSerializableExtra("message");
        list.add(message);
    }

    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.setTitle(R.string.chat_content);
        listView = (XListView) findViewById(R.id.listView);
        listView.setXListViewListener(this);
        listView.setAdapter(adapter = new IMConversationAdapter(activity, list));
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
    }

    private void initData() {
        onRefresh();
        onLoadMore();
    }

    @Override
    public void onRefresh() {
        ToClientTextMessage msg = list.get(0);
        List<ToClientTextMessage> messages = IMMessageCache.getInstance().getMessages
                (msg.getId(), msg.getMessNo(), LIMIT);
        Collections.reverse(messages);
        list.addAll(0, messages);
        adapter.notifyDataSetChanged();
        // After the prepend, the former first message sits at index messages.size(), for example
        // 20 after a full page; selecting it keeps the view on that message instead of jumping to
        // the top.
        listView.setSelection(list.indexOf(msg));
        listView.setPullRefreshEnable(messages.size() == LIMIT);
        listView.stopRefresh();
    }

    @Override
    public void onLoadMore() {
        // The last shown message's id and messNo are the cursor for getLastMessages, and its
        // results are appended in the order returned.
        ToClientTextMessage msg = list.get(list.size() - 1);
        List<ToClientTextMessage> messages = IMMessageCache.getInstance().getLastMessages
                (msg.getId(), msg.getMessNo(), LIMIT);
        list.addAll(messages);
        adapter.notifyDataSetChanged();
        listView.setPullLoadEnable(messages.size() == LIMIT);
        listView.stopLoadMore();
    }
}
