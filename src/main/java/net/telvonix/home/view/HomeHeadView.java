/*
 * Builds the home screen header, which has three parts: a looping image banner with a dot
 * indicator, a notice strip with a "more" link, and a task and schedule bar with two counters. The
 * constructors inflate the layout and wire each part once. Callers then push data in through
 * setBannerData, setNoticeListData, setWaitCount and setScheduleCount. The adapter, the page
 * listener and the auto-scroll runnable all read the shared imageBeans list, and each maps a pager
 * position into it by taking the position modulo the list size. Auto-scroll is one runnable posted
 * on one Handler, and it is cleared when a LifecycleOwner context is destroyed.
 */
package net.telvonix.home.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.telvonix.home.HomeViewModel;
import net.telvonix.home.R;
import net.telvonix.home.banner.BannerAdapter;
import net.telvonix.home.banner.ScaleCircleNavigator;
import net.telvonix.news.notice.list.NoticeListResp;
import net.telvonix.platform.router.RouterManager;
import net.telvonix.platform.ui.home.HomeBannerResp;
import net.telvonix.platform.ui.work.business.CommWebViewActivity;
import net.telvonix.provider.theme.ThemeUtil;
import net.telvonix.provider.tools.Session;
import net.telvonix.provider.tools.device.PixelUtils;
import net.telvonix.provider.tools.image.ImageUtils;

public class HomeHeadView extends FrameLayout {

    /**
     * Created in initBanner; its click and image-load callbacks route back into this view.
     */
    private BannerAdapter bannerAdapter;
    private HomeViewModel homeViewModel;
    private MagicIndicator magicIndicator;
    private ScaleCircleNavigator navigator;
    private ViewPager viewPager;
    private TextView pageLabel;
    private ViewPager.SimpleOnPageChangeListener changeListener;
    private AdvertView advertView;
    private View noticeMore;
    private View noticeLine;
    private TextView task_num;
    private TextView schedule_num;

    private View ll_task;
    private View ll_schedule;
    private View ll_task_schedule;

    /**
     * Replaced only when setBannerData gets a non-empty list, so a null or empty list keeps the
     * old banners on screen.
     */
    private List<HomeBannerResp.BannersBean> imageBeans = new ArrayList<>();
    /**
     * Must stay in the same order as the titles given to advertView, because an item click at
     * position p reads entry p of this list.
     */
    List<NoticeListResp.RowsBean> noticeListData = new ArrayList<>();
    private View view_page_bg_image;
    /**
     * Keeps repeated setBannerData calls from registering the destroy observer more than once.
     */
    private boolean lifecycleObserverAdded;


    public HomeHeadView(Context context) {
        this(context, null);
    }

    public HomeHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * In the layout editor this returns early and every view field stays null. Otherwise the
     * layout is inflated and attached first, because the three init steps look up their views by
     * id.
     */
    private void init() {
        if (isInEditMode()) {
            return;
        }
        LayoutInflater.from(getContext()).inflate(R.layout.layout_scroll_image_banner, this, true);
        initBanner();
        initNotice();
        initTask();
    }

    private void initBanner() {
        view_page_bg_image = findViewById(R.id.view_page_bg_image);
        viewPager = findViewById(R.id.image_viewPager);
        pageLabel = findViewById(R.id.page_label);

        // Theme position 0 selects blue, 1 orange and 2 green; any other value falls to red.
        int pos = ThemeUtil.getCheckThemePos();
        int bg = R.drawable.banner_blue_bg;
        if (pos == 0) {
            bg = R.drawable.banner_blue_bg;
        } else if (pos == 1) {
            bg = R.drawable.banner_orangle_bg;
        } else if (pos == 2) {
            bg = R.drawable.banner_green_bg;
        } else {
            bg = R.drawable.banner_red_bg;
        }
        view_page_bg_image.setBackgroundResource(bg);
        // When Session.getTop() is positive, the background's height and top padding both grow by
        // that value minus 20dp. For example, a top of 80px on a screen where 20dp is 60px adds
        // 20px to each. A value below 20dp gives a negative difference, so both shrink.
        int top = Session.getTop();
        if (top > 0) {
            int extr = top - PixelUtils.dp2px(20.0F);
            view_page_bg_image.getLayoutParams().height = view_page_bg_image.getLayoutParams().height + extr;

            view_page_bg_image.setPadding(0, view_page_bg_image.getPaddingTop() + extr, 0, 0);
        }

        // Copied into an effectively final local so the anonymous adapter can capture it.
        int finalBg = bg;
        bannerAdapter = new BannerAdapter(getContext()) {
            @Override
            public void onItemClick(int position) {
                // Position 7 with 3 banners maps to item 1. A banner whose URL is null or empty
                // does nothing when clicked.
                int realPosition = position % imageBeans.size();
                if (!TextUtils.isEmpty(imageBeans.get(realPosition).getUrl())) {
                    CommWebViewActivity.jumpCommWebViewActivity(HomeHeadView.this.getContext(), "", imageBeans.get(realPosition).getUrl());
                }
            }

            @Override
            public void loadBitmap(String url, int errorId, ImageView iv, View layout) {
                // Resets the header background to the theme drawable on each image load, then
                // defers to this view's loadBitmap.
                view_page_bg_image.setBackgroundResource(finalBg);
                HomeHeadView.this.loadBitmap(url, errorId, iv, layout);
            }
        };
        viewPager.setAdapter(bannerAdapter);
        changeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Every selected page clears and hides the label and restarts the 5-second
                // countdown, so a manual swipe also delays the next automatic advance.
                int realPosition = position % imageBeans.size();
                HomeBannerResp.BannersBean data = imageBeans.get(realPosition);
                pageLabel.setText("");
                pageLabel.setVisibility(View.GONE);
                notifyAutoScrollRunable();
            }
        };
        viewPager.addOnPageChangeListener(changeListener);

        magicIndicator = (MagicIndicator) findViewById(R.id.magicIndicator);
        navigator = new ScaleCircleNavigator(getContext());
        // The dot count is zero at this point; setBannerData updates it once banners arrive.
        navigator.setCircleCount(imageBeans.size());
        navigator.setNormalCircleColor(0x80ffffff);
        navigator.setSelectedCircleColor(0xffffffff);
        // Dot taps are accepted but do nothing.
        navigator.setCircleClickListener(new ScaleCircleNavigator.OnCircleClickListener() {
            @Override
            public void onClick(int index) {
            }
        });
        magicIndicator.setNavigator(navigator);
        // Binding keeps the indicator in step with the pager's scrolling and selection.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    private void initNotice() {
        advertView = findViewById(R.id.notice_advertView);
        noticeMore = findViewById(R.id.notice_more);
        noticeLine = findViewById(R.id.notice_line);
        noticeMore.setOnClickListener(new NoticeMoreClickListener(HomeHeadView.this));
        advertView.setOnItemClickListener(new AdvertView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes noticeListData directly. The router opens the "im" target with
                // the row's getNo, getPcPgmId, getPgmId and getTableName values.
                NoticeListResp.RowsBean rowsBean = noticeListData.get(position);
                RouterManager.getInstance().open(getContext(), "im",rowsBean.getNo(), rowsBean.getPcPgmId(),rowsBean.getPgmId(),rowsBean.getTableName());
            }
        });
    }

    private void initTask() {
        ll_task_schedule = findViewById(R.id.ll_task_schedule);
        ll_task = findViewById(R.id.ll_task);
        ll_schedule = findViewById(R.id.ll_schedule);

        task_num = findViewById(R.id.task_num);
        schedule_num = findViewById(R.id.schedule_num);

        // Each bar gets its own listener holding this view, so the listener can reach a Context
        // when clicked.
        ll_task.setOnClickListener(new TaskClickListener(HomeHeadView.this));
        ll_schedule.setOnClickListener(new ScheduleClickListener(HomeHeadView.this));
    }

    /**
     * rows must not be null, because it is passed to addAll. With no rows, a single have_no_notice
     * string is shown and the strip is disabled. The divider and "more" link appear only when
     * there are at least two entries, so a single notice hides them too.
     */
    public void setNoticeListData(List<NoticeListResp.RowsBean> rows) {

        noticeListData.clear();
        noticeListData.addAll(rows);
        List<String> noticeDatas = new ArrayList<>();
        for (NoticeListResp.RowsBean bean : noticeListData) {
            noticeDatas.add(bean.getTitle());
        }
        if (noticeDatas.size() == 0) {
            noticeDatas.add(getContext().getString(R.string.have_no_notice));
            advertView.setEnabled(false);
        } else {
            advertView.setEnabled(true);
        }
        advertView.setData(noticeDatas);
        noticeLine.setVisibility(noticeDatas.size() > 1 ? View.VISIBLE : View.GONE);
        noticeMore.setVisibility(noticeDatas.size() > 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows num exactly as given; no formatting is applied.
     */
    public void setWaitCount(String num) {
        task_num.setText(num);
    }

    /**
     * Shows num exactly as given, the same way as the task counter.
     */
    public void setScheduleCount(String num) {
        schedule_num.setText(num);
    }

    /**
     * Applies the three visibility flags even when banners is null or empty. Hidden banners use
     * INVISIBLE, so they keep their space. The task and schedule row collapses to GONE only when
     * both bar flags are false.
     */
    public void setBannerData(List<HomeBannerResp.BannersBean> banners, boolean isShowBanners, boolean isShowMyTaskBar, boolean isShowMineScheduleBar) {
        if (banners != null && banners.size() > 0) {
            imageBeans.clear();
            imageBeans.addAll(banners);
            // The adapter, the dot count and dot visibility are refreshed together so they agree
            // on the new size; dots are hidden when there is only one banner.
            bannerAdapter.setCount(imageBeans, imageBeans.size());
            navigator.setCircleCount(imageBeans.size());
            navigator.setVisibility(imageBeans.size() > 1 ? VISIBLE : GONE);
            navigator.notifyDataSetChanged();
            if (imageBeans.size() > 0) {
                // Calls the listener directly to reset the label and timer for page 0; the pager
                // itself is not moved.
                changeListener.onPageSelected(0);
            }
        }

        viewPager.setVisibility(isShowBanners ? VISIBLE : INVISIBLE);
        magicIndicator.setVisibility(isShowBanners ? VISIBLE : INVISIBLE);

        ll_task.setVisibility(isShowMyTaskBar ? VISIBLE : INVISIBLE);
        ll_schedule.setVisibility(isShowMineScheduleBar ? VISIBLE : INVISIBLE);
        ll_task_schedule.setVisibility(isShowMineScheduleBar || isShowMyTaskBar ? VISIBLE : GONE);
        notifyAutoScrollRunable();

        //生命周期方法
        if (!lifecycleObserverAdded && getContext() instanceof LifecycleOwner) {
            // Registered on the first call whose context is a LifecycleOwner; with any other
            // context the observer is never added.
            lifecycleObserverAdded = true;
            ((LifecycleOwner) getContext())
                    .getLifecycle()
                    .addObserver(new LifecycleObserver() {
                        // Removing every pending callback and message on destroy stops the
                        // auto-scroll loop from touching the pager after its owner is gone.
                        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                        public void onDestroy() {
                            handler.removeCallbacksAndMessages(null);
                        }
                    });
        }
    }


    /**
     * An errorId of 0 means the URL is passed through ImageUtils.getNoSeedKey and loaded by Glide,
     * which caches both original and transformed data on disk. Any other id is shown directly as a
     * drawable and the URL is not loaded.
     */
    private void loadBitmap(final String url, int errorId, ImageView imageView, final View layout) {

        if (errorId == 0) {
            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(getContext()).load(ImageUtils.getNoSeedKey(url)).apply(options).into(imageView);
        } else {//默认图片
            imageView.setImageResource(errorId);
        }

    }

    /**
     * With at least two banners, this advances one page with animation and wraps from the last
     * page back to 0; for example, page 2 of 3 goes to 0. It does not re-post itself: the page
     * change fires onPageSelected, and that call schedules the next tick.
     */
    private Runnable autoScrollRunable = () -> {
        if (imageBeans.size() > 1) {
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % imageBeans.size(), true);
        }
    };


    /**
     * Removing before posting keeps at most one tick pending, so repeated calls only push the 5000
     * ms deadline back.
     */
    private void notifyAutoScrollRunable() {
        handler.removeCallbacks(autoScrollRunable);
        handler.postDelayed(autoScrollRunable, 5000);
    }

    /**
     * Although declared last, this is set before init() runs, because field initializers run right
     * after the super constructor call. The no-argument constructor binds it to the constructing
     * thread's Looper.
     */
    private Handler handler = new Handler();
}
