/*
 * Builds the home screen as a RecyclerView whose items are whole, ready-made views: a head view, a
 * modules view and, when the server allows it, a news view. A header bar sits above the list and
 * fades in and changes text colour as the list scrolls. The HomeViewModel is obtained in onCreate.
 * initViewAndEvents then wires up the views and observes the view model's LiveData fields. Each
 * time the fragment becomes visible, the first time or any later time, refreshAll asks the view
 * model to reload. Banner responses rebuild the item list and header settings, and the other
 * LiveData streams feed directly into the three child views.
 */
package net.telvonix.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jakewharton.rxbinding.view.RxView;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.telvonix.home.view.HomeHeadView;
import net.telvonix.home.view.ModulesView;
import net.telvonix.home.view.NewsView;
import net.telvonix.platform.BaseApplication;
import net.telvonix.platform.bean.IModel;
import net.telvonix.platform.ui.event.ShowCockpitEvent;
import net.telvonix.platform.ui.event.WorkTabEvent;
import net.telvonix.platform.ui.home.HomeBannerResp;
import net.telvonix.platform.ui.scanlogin.ScanUtil;
import net.telvonix.platform.utils.BuildConfigUtils;
import net.telvonix.provider.base.BaseLzFragment;
import net.telvonix.provider.lkiconfont.LkIconTextView;
import net.telvonix.provider.recyclerview.RealHeightLinearLayoutManager;
import net.telvonix.provider.theme.ThemeUtil;
import net.telvonix.provider.tools.Session;
import net.telvonix.provider.tools.Utils;
import net.telvonix.provider.tools.device.PixelUtils;
import net.telvonix.widget.HeaderLayout;
import net.telvonix.widget.recycler.BaseRecyclerAdapter;
import net.telvonix.widget.recycler.BaseRecyclerVH;
import net.telvonix.widget.viewpager.tab.StateBarEvent;

/**
 * <p>Description: 首页</p>
 */
public class HomeFragment extends BaseLzFragment {
    /**
     * Set in initViewAndEvents and used as the context when the three child views are constructed.
     */
    private Activity activity;

    private RecyclerView slideListView;
    private BaseRecyclerAdapter adapter;
    /**
     * Item data for the adapter; setData clears and refills it on every banner response, and each
     * element is a full View hosted inside a wrapper holder.
     */
    private List<View> views = new ArrayList<>();
    private HomeHeadView mHomeHeadView;
    private ModulesView mModulesView;
    private NewsView mNewsView;

    private HeaderLayout headerLayout;
    private TextView titleTextView;
    private LkIconTextView scanIconView;
    private LkIconTextView voiceIconView;

    private HomeViewModel homeViewModel;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before initView registers observers on it and before refreshAll calls
        // onFresh.
        homeViewModel = BaseApplication.getRepoViewModel(this, HomeViewModel.class);
    }

    @Override
    protected void onUserFirstVisible() {
        /*当它是第一次显示的界面时刷新数据*/
        refreshAll();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initViewAndEvents(View rootView) {
        activity = getActivity();
        this.rootView = rootView;
        initView();
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        /*这个页面每次显示时刷新一下数据*/
        refreshAll();
    }

    /**
     * Results arrive asynchronously through the LiveData observers set up in initView, not as a
     * return value.
     */
    private void refreshAll() {
        //此处的refresh不是赋值刷新，而是去请求数据
        homeViewModel.onFresh();
    }

    private void initView() {
        swipeRefreshLayout= rootView.findViewById(R.id.swipeRefreshLayout);
        //设置刷新背景
        swipeRefreshLayout.setColorSchemeColors(ThemeUtil.getThemeColor(getContext()));
        //刷新功能
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // The spinner is stopped at once rather than when data returns, so a pull-to-refresh
            // shows no progress indicator while loading.
            swipeRefreshLayout.setRefreshing(false);
            refreshAll();
        });

        slideListView = (RecyclerView) rootView.findViewById(R.id.slide_list_view);

        //通过反射调整RecyclerView的最大惯性滑动速度
        try {
            // getDeclaredField looks only at the runtime class itself; any failure is caught and
            // printed, which leaves RecyclerView's default fling velocity in place.
            Field mMaxFlingVelocity = slideListView.getClass().getDeclaredField("mMaxFlingVelocity");
            mMaxFlingVelocity.setAccessible(true);
            mMaxFlingVelocity.set(slideListView, PixelUtils.dp2px(2000));
        } catch (Exception e) {
            e.printStackTrace();
        }

        slideListView.setLayoutManager(new RealHeightLinearLayoutManager(getContext()));
        slideListView.setAdapter(adapter = new BaseRecyclerAdapter<View, BaseRecyclerVH<View>>(getContext()) {
            @Override
            public BaseRecyclerVH<View> generateViewHolder(ViewGroup parent, int viewType) {
                return new BaseRecyclerVH<View>(parent, R.layout.layout_view_wrap) {
                    @Override
                    public void bindVH(Context context, View bean, int position) {
                        // A wrapper can be rebound to a different item, so its previous child is
                        // removed first; Android's addView throws if the child still has a parent.
                        ViewGroup view = (ViewGroup) itemView;
                        view.removeAllViews();
                        view.addView(bean);
                    }
                };
            }
        });

        // The views list stays empty until the first banner response arrives, so the empty
        // placeholder is suppressed.
        adapter.setShowEmpty(false);
        adapter.setData(views);

        headerLayout = rootView.findViewById(R.id.headerLayout);
        headerLayout.setTitle(Session.getOrgName());
        int itemPadding = PixelUtils.dp2px(5);
        titleTextView = (TextView) headerLayout.findViewById(R.id.default_ttile_text);
        ViewGroup textViewParent = (ViewGroup) titleTextView.getParent();
        // Detaches the default title view so it can be rebound as the header's left content;
        // removeAllViews also drops any siblings it had.
        textViewParent.removeAllViews();
        headerLayout.bindLeftContentView(titleTextView);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) titleTextView.getLayoutParams();
        lp.leftMargin = itemPadding;
        // The cap is the screen width minus 70dp. For example, if dp2px(70) returns 210 on a
        // 1080-pixel-wide screen, titles wider than 870 pixels are cut off with an ellipsis at the
        // end.
        titleTextView.setMaxWidth(PixelUtils.getDisplayMetrics().widthPixels - PixelUtils.dp2px(70));
        titleTextView.setEllipsize(TextUtils.TruncateAt.END);


        View headerRight = LayoutInflater.from(getContext()).inflate(R.layout.layout_home_head_right_view, headerLayout, false);

        scanIconView = headerRight.findViewById(R.id.scan_icon);
        scanIconView.setText("{Scan 18sp}");
        scanIconView.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
        scanIconView.setTextColor(getResources().getColor(R.color.black_28));
        // debounce emits a click only after one second with no further clicks, so a burst of taps
        // starts a single scan, one second after the last tap.
        RxView.clicks(scanIconView)
                .debounce(1, TimeUnit.SECONDS)
                .subscribe(v -> ScanUtil.doScan((Activity) scanIconView.getContext()));

        voiceIconView = headerRight.findViewById(R.id.voice_icon);
        voiceIconView.setText("{Voice 18sp}");
        voiceIconView.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
        // The voice icon starts white, while the scan icon's black_28 is overwritten with white
        // further down.
        voiceIconView.setTextColor(getResources().getColor(R.color.white));
        // The click goes through VoiceClickListener, which wraps the speech-recognition jump in click
        // hooks.
        voiceIconView.setOnClickListener(new VoiceClickListener(this));

        headerLayout.bindRightContentView(headerRight);
        LinearLayout.LayoutParams rp = (LinearLayout.LayoutParams) headerRight.getLayoutParams();
        rp.rightMargin = itemPadding;

        // A colour value of 0 is fully transparent, so only the alpha set through
        // setHeadLayoutToolbarAlpha makes the bar visible.
        headerLayout.setBackgroundColor(0);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Removing the outline provider removes the elevation shadow; the API only exists from
            // Lollipop on.
            headerLayout.setOutlineProvider(null);
        }
        // Starts fully transparent, which matches a list at scroll offset 0.
        setHeadLayoutToolbarAlpha(0);

        slideListView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // mHomeHeadView is created later in initView; this guard skips scroll events that
                // arrive before it exists.
                if (mHomeHeadView != null) {
                    // Scroll offset as a fraction of 120dp. For example, an offset of 180px when
                    // dp2px(120) is 360 gives 0.5. The value is not clamped, so it goes above 1
                    // past 120dp.
                    float scrolledY = recyclerView.computeVerticalScrollOffset() * 1f / PixelUtils.dp2px(120);
                    setHeadLayoutToolbarAlpha(scrolledY);
                    // Below half of 120dp the text is white; at exactly 0.5 and beyond it is
                    // black.
                    boolean isNeedWhite = scrolledY < 0.5;
                    // Recolouring and posting happen only when the wanted state differs from what
                    // StateBarEvent.isNeedWhite reports, not on every scroll step.
                    if (StateBarEvent.isNeedWhite() != isNeedWhite) {
                        titleTextView.setTextColor(isNeedWhite ? Color.WHITE : Color.BLACK);
                        scanIconView.setTextColor(isNeedWhite ? Color.WHITE : Color.BLACK);
                        voiceIconView.setTextColor(isNeedWhite ? Color.WHITE : Color.BLACK);
                        EventBus.getDefault().post(new StateBarEvent(isNeedWhite));
                    }
                }
            }
        });
        // The initial colours match a list scrolled to the top; the voice icon is already white.
        titleTextView.setTextColor(Color.WHITE);
        scanIconView.setTextColor(Color.WHITE);

        mHomeHeadView = new HomeHeadView(activity);
        mModulesView = new ModulesView(activity);
        mModulesView.setListener(new ModulesView.ModulesViewListener() {
            @Override
            public void startActivityWithUrl(IModel model) {
                // The click is counted before the module is opened.
                homeViewModel.updateModuleClickCount(model.getId());
                model.startActivityWithUrl(getContext());
            }

            @Override
            public void onMoreModuleClick() {
                EventBus.getDefault().post(new WorkTabEvent());
            }
        });
        mNewsView = new NewsView(activity);

        // Each banner response first rebuilds the item list and head view, then sets the title,
        // voice icon visibility and cockpit event.
        homeViewModel.bannerLiveData.observe(this, bannerResp -> {
            setData(bannerResp);
            titleTextView.setText(bannerResp.getSystemNam());
            final boolean isShowSvoice = bannerResp.isShowOpt(bannerResp.getShowSvoice());
            // The voice icon shows only when both the banner flag and the build-config value allow
            // it.
            voiceIconView.setVisibility(isShowSvoice(isShowSvoice) ? View.VISIBLE : View.GONE);
            // The cockpit is flagged on only for the exact string "true"; null or any other text
            // yields false.
            EventBus.getDefault().post(new ShowCockpitEvent("true".equals(bannerResp.getShowCockpit()), bannerResp.getCockpitUrl(), bannerResp.getCockpitName()));
        });
        // These observers update their child views even when that view is not currently in the
        // views list.
        homeViewModel.noticesLiveData.observe(this, (noticeListBeans) -> mHomeHeadView.setNoticeListData(noticeListBeans));
        homeViewModel.taskCountLiveData.observe(this, s -> {
            mHomeHeadView.setWaitCount(s);
        });
        // 当天安排的日程
        homeViewModel.scheduleCountLiveData.observe(this, (events) -> mHomeHeadView.setScheduleCount(events));
        homeViewModel.recentModulesLiveData.observe(this, iModelBeanList -> mModulesView.setModuleViewData(iModelBeanList));
        homeViewModel.newsLiveData.observe(this, newsListBeanList -> mNewsView.setData(newsListBeanList));
    }

    private boolean isShowSvoice(boolean byConfig) {
        // A null or empty value from getBuildConfig hides the voice icon whatever the banner says.
        String currentUrl = (String)BuildConfigUtils.getBuildConfig(7, 0);
        return byConfig && !TextUtils.isEmpty(currentUrl);
    }

    private void setData(HomeBannerResp resp) {
        // Clearing first keeps repeated banner responses from adding duplicates; the order is
        // head, modules, then news only when its option is set.
        views.clear();
        views.add(mHomeHeadView);// 头部模块
        views.add(mModulesView);// 按钮按钮列表
        if (resp.isShowOpt(resp.getShowNews())) {
            views.add(mNewsView);// 新闻模块
        }

        // The head view gets the banner list plus three visibility flags for the banner, approval
        // and schedule sections.
        mHomeHeadView.setBannerData(resp.getBanners(),resp.isShowOpt(resp.getShowBanner()) ,resp.isShowOpt(resp.getShowBpm()) ,resp.isShowOpt(resp.getShowSchedule()));
        // The whole list is replaced, so a full data-set notification is used.
        adapter.notifyDataSetChanged();
    }

    /**
     * 设置顶部状态栏的透明度
     */
    private void setHeadLayoutToolbarAlpha(float alpha) {
        Utils.setHeadLayoutToolbarAlpha(headerLayout,alpha);
    }
}
