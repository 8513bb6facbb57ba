/*
 * Searches one conversation's cached messages for the text in the search box and lists the hits
 * page by page. A search submit calls onRefresh, which runs getDatas(true) to clear the list and
 * fetch the first page. onLoadMore runs getDatas(false) to fetch the page that follows the last
 * shown hit. Both share the datas list that the adapter renders, and tapping a hit opens
 * IMHistoryListActivity centred on that message. The conversation id arrives through the "convId"
 * extra set by jumpHistoryQueryActivity.
 */
package net.telvonix.im.ui.opt.history;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.im.R;
import net.telvonix.im.cache.IMMessageCache;
import net.telvonix.im.message.MessageContentType;
import net.telvonix.im.message.ToClientTextMessage;
import net.telvonix.platform.netfile.NetFileUtil;
import net.telvonix.provider.adapter.BaseAdapterHelper;
import net.telvonix.provider.adapter.QuickAdapter;
import net.telvonix.provider.base.BaseActivity;
import net.telvonix.provider.tools.SoftInputUtils;
import net.telvonix.provider.tools.time.DateUtil;
import net.telvonix.widget.HeaderLayout;
import net.telvonix.widget.SearchView;
import net.telvonix.widget.xlist.XListView;

/**
 * 搜索结果;聊天内容查询记录
 * <p/>
 * 当搜索查找到聊天消息时，跳转到此界面展示列表(当点击对应记录时跳转到record详情界面；即IMHistoryListActivity)
 */

public class HistoryQueryActivity extends BaseActivity implements XListView.IXListViewListener {

    private HeaderLayout headerLayout;
    private SearchView searchView;

    private XListView listView;
    private QuickAdapter adapter;
    /**
     * Backing list shared by the adapter, the item click handler and getDatas; getDatas changes it
     * in place, so the adapter only shows the new contents after notifyDataSetChanged.
     */
    private List<ToClientTextMessage> datas = new ArrayList<>();

    private String convId;
    /**
     * Page size; a page shorter than this means there are no more hits, so pull-to-load is turned
     * off.
     */
    private final int LIMIT = 20;

    /**
     * The "convId" key written here must match the key read in initIntent, or the search runs with
     * a null conversation id.
     */
    public static void jumpHistoryQueryActivity(Context activity, String convId) {
        Intent intent = new Intent(activity, HistoryQueryActivity.class);
        intent.putExtra("convId", convId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_query);
        initIntent();
        initView();
        initData();
    }

    private void initIntent() {
        convId = getIntent().getStringExtra("convId");
    }

    private void initView() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.setTitle(R.string.find_chat_content);
        searchView = (SearchView) findViewById(R.id.searchView);
        searchView.setListener(new SearchView.OnSearchListener() {
            @Override
            public void onSerarch(String text) {
                // An empty query clears the shown results instead of searching; any other text
                // runs a fresh first-page search and hides the soft keyboard.
                if (TextUtils.isEmpty(text) && adapter != null) {
                    adapter.clear();
                } else {
                    onRefresh();
                    SoftInputUtils.hideSoftInput(activity, searchView);
                }
            }
        });
        searchView.setSearchInputTextHint(getString(R.string.search));

        listView = (XListView) findViewById(R.id.listView);
        // Pull-to-refresh stays off; getDatas turns load-more on only once a full page comes back.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);

        View view = findViewById(R.id.iempty_view);
        view.setBackgroundColor(Color.WHITE);
        listView.setEmptyView(view);
        listView.setAdapter(adapter = new QuickAdapter<ToClientTextMessage>(this, R.layout.layout_history_query_list_item, datas) {
            @Override
            protected void convert(BaseAdapterHelper helper, ToClientTextMessage item) {
                NetFileUtil.loadAvatar((ImageView) helper.getView(
                        R.id.conversation_item_iv_avatar), item.getAvatar());
                helper.setText(R.id.conversation_item_tv_name, item.getUsername());
                helper.setText(R.id.conversation_item_tv_time,
                        DateUtil.translateTimeShort(item.getTimestamp()));
                // Text messages show only their short content; for any other content type, the
                // text from MessageContentType.getSearchContent is appended after it.
                helper.setText(R.id.conversation_item_tv_message, item.getShortContent() +
                        (MessageContentType.getContentType(item.getContent()) == MessageContentType.TEXT ? "" :
                                MessageContentType.getSearchContent(item.getContent())));
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // XListView can add header rows, so the header count is subtracted to turn the
                // list position into an index in datas.
                IMHistoryListActivity.jumpIMHistoryListActivity(activity, datas.get(position - listView.getHeaderViewsCount()));
            }
        });
    }

    private void initData() {


    }

    @Override
    public void onRefresh() {
        getDatas(true);
    }

    @Override
    public void onLoadMore() {
        getDatas(false);
    }

    private void getDatas(boolean isfresh) {
        // Both indicators are stopped whichever gesture started the call, so neither one is left
        // spinning.
        listView.stopRefresh();
        listView.stopLoadMore();
        String messNo = null;
        if (isfresh) {
            datas.clear();
        } else {
            if (datas.size() > 0) {
                // The messNo of the last shown hit is the cursor for the next page; with no hits
                // yet it stays null and the first page is fetched again.
                messNo = datas.get(datas.size() - 1).getMessNo();
            }
        }
        List<ToClientTextMessage> messages = IMMessageCache.getInstance().getQueryAllMessage
                (convId, searchView.getSearchInputText(), messNo, LIMIT);
        datas.addAll(messages);
        // Example with LIMIT 20: a page of 20 hits leaves load-more on, while a page of 7 means
        // the end was reached, so load-more is turned off.
        if (messages.size() < LIMIT) {
            listView.setPullLoadEnable(false);
        } else {
            listView.setPullLoadEnable(true);
        }
        adapter.notifyDataSetChanged();
    }
}
