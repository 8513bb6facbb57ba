/*
 * Lists business notice messages from the local message cache in pages of LIMIT items, with
 * load-more on the list and swipe refresh for reloading. getData either clears the list or pages
 * on from the last message number, and its callback appends the results and redraws the adapter.
 * Tapping a row marks an unread notice as read in the request layer, the message cache and the
 * business unread counter, then opens its detail. A header menu click is wrapped in an AspectJ
 * join point and closure, so ClickFilterHook decides whether showDetailFromMenuBody runs.
 */
package net.telvonix.im.ui.notice;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.im.R;
import net.telvonix.im.cache.IMConversationCache;
import net.telvonix.im.cache.IMMessageCache;
import net.telvonix.im.conversation.IMConversation;
import net.telvonix.im.event.IMConversationChangeEvent;
import net.telvonix.im.event.NoticeReadEvent;
import net.telvonix.im.message.MessageContentType;
import net.telvonix.im.message.ToClientTextMessage;
import net.telvonix.im.request.IMRequest;
import net.telvonix.im.request.bean.NoticeMsgItem;
import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.netfile.NetFileUtil;
import net.telvonix.provider.adapter.BaseAdapterHelper;
import net.telvonix.provider.adapter.QuickAdapter;
import net.telvonix.provider.base.BaseActivity;
import net.telvonix.provider.lkiconfont.LkIconFontIcons;
import net.telvonix.provider.lkiconfont.LkIconFontModule;
import net.telvonix.provider.tools.SimpleListener;
import net.telvonix.provider.tools.time.DateUtil;
import net.telvonix.widget.HeaderLayout;
import net.telvonix.widget.xlist.XListView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class IMNoticeListActivity extends BaseActivity implements XListView.IXListViewListener {

    // Static join point describing the header menu click handler
    private static JoinPoint.StaticPart menuClickStaticPart = null;

    /**
     * Built locally in initIntent with id and type "business"; its id selects which notice
     * messages the cache returns.
     */
    private IMConversation imConversation;
    private HeaderLayout headerLayout;
    private XListView listView;
    private BaseAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Backing list shared with the adapter; getData clears it or appends to it, and row binding
     * reads the previous item from it.
     */
    private List<ToClientTextMessage> list = new ArrayList<>();
    /**
     * Page size; a page that returns exactly this many items keeps load-more enabled, e.g. 20
     * keeps it on and 13 turns it off.
     */
    private final int LIMIT = 20;

    static {
        // Runs once when the class loads, so the static join point exists before any menu click
        // builds a join point from it.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("IMNoticeListActivity.java", IMNoticeListActivity.class);
        menuClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1002", "lambda$initView$0", "net.telvonix.im.ui.notice.IMNoticeListActivity",
                        "android.view.View", "v", "", "void"), 80);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imnotice_list);

        initIntent();
        initView();
        initData();
    }

    private void initIntent() {
        imConversation = new IMConversation();
        imConversation.id = "business";
        imConversation.type = "business";
    }

    private void initView() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.setTitle(R.string.approval);

        headerLayout.setMenuDesc(LkIconFontModule.getIconStr(LkIconFontIcons.dot, 18, 0));
        headerLayout.setOnMenuClickListener(v -> {
            // Route the menu click through the click filter aspect
            JoinPoint point = Factory.makeJP(menuClickStaticPart, this, this, v);
            ClickFilterHook hook = ClickFilterHook.aspectOf();
            // The array order (activity, view, join point) must match the indexes
            // MenuClickClosure.run reads from its state.
            Object[] args = {this, v, point};
            hook.clickFilterHook(new MenuClickClosure(args).linkClosureAndJoinPoint(69648));
        });

        listView = (XListView) findViewById(R.id.listView);
        listView.setXListViewListener(this);
        // The list's own pull-to-refresh is off; reloading from the top goes through the
        // SwipeRefreshLayout instead.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
        adapter = new QuickAdapter<ToClientTextMessage>(this, R.layout.layout_im_notice_item, list) {
            @Override
            protected void convert(BaseAdapterHelper helper, ToClientTextMessage item) {
                // Card fields are parsed from the message content each time a row is bound; the
                // click handler edits this parsed copy and writes it back into the message.
                NoticeMsgItem noticeMsgItem = MessageContentType.parseCardContent(item.getContent());
                helper.setText(R.id.title, noticeMsgItem.title);
                helper.setText(R.id.content, noticeMsgItem.describe);
                helper.setText(R.id.time, String.format(getString(R.string.start_time_s), noticeMsgItem.time));
                helper.setVisible(R.id.filter_flg, TextUtils.equals(noticeMsgItem.isRead, "0"));
                NetFileUtil.loadAvatar((ImageView) helper.getView(R.id.avatar), noticeMsgItem.sendUser);
                // The first row compares against 0 and later rows against the previous message's
                // timestamp, so the label depends on the row above; a null result hides it.
                long lastTime = helper.getPosition() > 0 ? list.get(helper.getPosition() - 1).getTimestamp() : 0L;
                String describeTime = DateUtil.millisecsToDateString(item.getTimestamp(), lastTime);
                helper.setText(R.id.tv_time, describeTime);
                helper.setVisible(R.id.tv_time, describeTime != null);
                helper.getView().setOnClickListener(v -> {
                    try {
                        // Only unread notices (isRead "0") get the read update; read ones go
                        // straight to the detail.
                        if (TextUtils.equals(noticeMsgItem.isRead, "0")) {
                            helper.setVisible(R.id.filter_flg, false);

                            IMRequest.setRead(item.getId(), false, "business", item.getMessNo(), false);
                            noticeMsgItem.isRead = "1";
                            // Re-serializing the updated card into the message makes the cached
                            // copy and later binds show it as read.
                            item.setContent(MessageContentType.createCardContent(noticeMsgItem));
                            IMMessageCache.getInstance().insertMessage(item);
                            // Lowers the business unread count by one and posts a change event so
                            // listeners can refresh their counts.
                            IMConversationCache.getInstance().changeBusinessUnreadCount(-1);
                            EventBus.getDefault().post(new IMConversationChangeEvent());
                        }
                    } catch (Exception e) {
                        // Failures in the read update are printed and swallowed, so the detail
                        // below still opens.
                        e.printStackTrace();
                    }
                    noticeMsgItem.jumpDetail(activity);
                });
            }
        };
        listView.setAdapter(adapter);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.theme);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData(true);
            }
        });
    }

    /**
     * Called from MenuClickClosure when the click hook lets the click through; opens the detail
     * screen with the "imConversation" extra of this activity's intent.
     */
    static final void showDetailFromMenuBody(IMNoticeListActivity target, View view, JoinPoint point) {
        IMNoticeDetailActivity.jumpIMNoticeDetailActivity(target.activity, (IMConversation) target.getIntent().getSerializableExtra("imConversation"));
    }

    private void initData() {
        if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(true);
        }
        getData(true);
    }

    private void getData(final boolean reload) {
        // The load-more footer and the swipe spinner are both reset before the request is issued,
        // not in the callback.
        listView.stopLoadMore();
        swipeRefreshLayout.setRefreshing(false);
        String messNo = null;
        // A reload or an empty list starts from the beginning with a null message number.
        // Otherwise the last loaded message's number is the paging cursor, e.g. with 20 items
        // loaded, item 19's messNo asks for the next page.
        if (reload || list.size() == 0) {
            list.clear();
        } else {
            messNo = list.get(list.size() - 1).getMessNo();
        }
        IMMessageCache.getInstance().getNoticeMessages(imConversation.id, messNo, LIMIT, new SimpleListener<List<ToClientTextMessage>>() {
            @Override
            public void done(List<ToClientTextMessage> tList, Exception emException) {
                // Results are appended only here, so a reload's cleared list stays empty until the
                // cache answers.
                listView.setPullLoadEnable(tList.size() == LIMIT);
                list.addAll(tList);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Load-more pages on from the last loaded item by calling getData with reload false.
        getData(false);
    }

    public void onEvent(NoticeReadEvent event) {
        onRefresh();
    }

}
