/*
 * Work tab with three module sections, each fed by a WorkViewModel LiveData: a row of up to seven
 * "my modules" icons, a grid of recent modules, and a RecyclerView of all modules grouped under
 * titles. Every reload goes through postRefresh, which is triggered from onCreate, onUserVisible,
 * a swipe, and a MainTabEvent for position 1. The observers set up in initData rebuild a section
 * each time its LiveData changes. Module launches go through startActivityWithUrl, which routes
 * the call through ClickFilterHook to startActivityWithUrlBody, where the click is counted and the
 * module opened.
 */
package net.telvonix.work.anchors;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.platform.BaseApplication;
import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.bean.IModel;
import net.telvonix.platform.ui.event.MainTabEvent;
import net.telvonix.provider.theme.ThemeUtil;
import net.telvonix.provider.tools.device.PixelUtils;
import net.telvonix.widget.HeaderLayout;
import net.telvonix.work.R;
import net.telvonix.work.anchors.adapter.MyToolsGVHeaderAdapter;
import net.telvonix.work.anchors.adapter.MyToolsRecycleAdapter;
import net.telvonix.work.anchors.handygridview.HandyGridView;
import net.telvonix.work.anchors.model.ItemModel;
import net.telvonix.work.anchors.view.TagChangeEvent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class WorkFragment extends BaseWorkFragment {

    // startActivityWithUrl 的切入点，须在静态块之前声明
    private static JoinPoint.StaticPart startModuleJoinPoint = null;

    static {
        // Runs once at class load, so startModuleJoinPoint is ready before startActivityWithUrl
        // reads it.
        preClinit();
    }

    /**
     * Describes execution of startActivityWithUrl with parameters iModel (IModel) and context
     * (Context) and a void return.
     */
    private static void preClinit() {
        Factory factory = new Factory("WorkFragment.java", WorkFragment.class);
        startModuleJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "startActivityWithUrl", "net.telvonix.work.anchors.WorkFragment",
                        "net.telvonix.platform.bean.IModel:android.content.Context", "iModel:context", "", "void"), 233);
    }

    /**
     * Same list object mRecycleApapter shows; the all-modules observer refills it in place.
     */
    private List<RecycleItemModel> mDatas = new ArrayList<>();
    private MyToolsRecycleAdapter mRecycleApapter;

    private TextView editText;

    private HeaderLayout headerLayout;

    private LinearLayout mLlMyApplication;
    private ImageView more_dot;
    private HandyGridView recentView;

    /**
     * Same list object recentAdapter was built over, so the recent-modules observer clears and
     * refills it instead of assigning a new list.
     */
    private List<ItemModel> recentModelList = new ArrayList<>();
    private MyToolsGVHeaderAdapter recentAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;

    private WorkViewModel workViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model must exist before postRefresh below calls it.
        workViewModel = BaseApplication.getRepoViewModel(this, WorkViewModel.class);

        // The refresh starts before any view exists. LiveData keeps its latest value and hands it
        // to the observers that initData registers later.
        postRefresh();

        // Needed for the two onEvent methods to receive MainTabEvent and TagChangeEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.page_home_my_tools;
    }

    @Override
    protected void initViewAndEvents(View view) {
        // initView must run before initData, whose observers write into the views and adapters it
        // creates.
        initView();
        initLinster();
        initData();
    }

    @Override
    protected void onUserFirstVisible() {

    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        // Reloads every time the fragment becomes visible to the user again.
        postRefresh();
    }

    protected void initView() {
        // super.initView() runs first; mRecycleView and appbar, used below, are not assigned in
        // this class.
        super.initView();

        //下拉刷新
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(ThemeUtil.getThemeColor(getContext()));
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // The spinner is hidden at once and does not wait for the refreshed data.
            swipeRefreshLayout.setRefreshing(false);
            //下拉刷新
            postRefresh();
        });

        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.setBackDesc(null);
        headerLayout.setTitle(R.string.title_work);

        recentView = (HandyGridView) findViewById(R.id.header_gridview);
        mLlMyApplication = (LinearLayout) findViewById(R.id.ll_header_myapplication);
        more_dot = (ImageView) findViewById(R.id.more_dot);

        editText = (TextView) findViewById(R.id.tv_header_edit);
        editText.setOnClickListener(new EditClickListener(this));

        recentAdapter = new MyToolsGVHeaderAdapter(getContext(), recentModelList);
        recentView.setAdapter(recentAdapter);
        recentView.setMode(HandyGridView.MODE.NONE);
        recentAdapter.setInEditMode(false);
        recentView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes recentModelList, the list recentAdapter shows.
                ItemModel itemModel = recentModelList.get(position);
                startActivityWithUrl(itemModel.moduleItem, getContext());
            }
        });
        recentView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press, so no item click follows it.
                startActivity(new Intent(getContext(), RecyEditActivity.class));
                return true;
            }
        });

        mRecycleApapter = new MyToolsRecycleAdapter(getContext(), mDatas);
        mRecycleApapter.setWheShowIcon(false);
        mRecycleView.setAdapter(mRecycleApapter);
        mRecycleApapter.setOnRecycleAdapterListener(new MyToolsRecycleAdapter.OnRecycleAdapterListener() {
            @Override
            public void onRecycleItem(int recyclePosition, int gvPosition) {

            }

            @Override
            public void onRecycleItemClick(int recyclePosition, int gvPosition) {
                // recyclePosition picks the group in mDatas, and gvPosition picks the module
                // within that group's modelList.
                IModel moduleItem = mDatas.get(recyclePosition).modelList.get(gvPosition).moduleItem;
                startActivityWithUrl(moduleItem, getContext());
            }

            @Override
            public void onRecycleItemLongClick() {
                // In workSimple mode a long press does nothing; otherwise it opens
                // RecyEditActivity, as in the recent grid.
                if (workSimple) {
                    return;
                }
                startActivity(new Intent(getContext(), RecyEditActivity.class));
            }
        });

        // 下拉刷新顶部回弹问题RecyclerView（AppBarLayout.OnOffsetChangedListener()）
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // AppBarLayout reports offset 0 when fully expanded and negative values as it
                // collapses, so pull-to-refresh is enabled only while the header is fully shown.
                swipeRefreshLayout.setEnabled(i >= 0);
            }
        });

    }

    private void initData() {
        // 我的应用
        workViewModel.myModulesLiveData.observe(this, itemModels -> {
            final int size = itemModels.size();
            // At most seven icons are considered.
            final int size_i = Math.min(7, size);

            int linearWidth = mLlMyApplication.getMeasuredWidth();
            int dotWidth = more_dot.getMeasuredWidth();
            int iconWidth = PixelUtils.dp2px(35);

            // Example, taking dp2px(35) as 105 px: with a 600 px row, a 30 px dot and nine
            // modules, size_i is 7. Since 7*105=735 exceeds 630, count = 600/105 = 5 and the dot
            // is shown. With four modules, 420 fits and count is 4.
            int count = size_i * iconWidth <= linearWidth + dotWidth ? size_i : linearWidth / iconWidth;

            // The dot shows only when fewer than size_i icons fit. With nine modules whose first
            // seven all fit, count is 7 and the dot stays hidden.
            if (count < size_i) {
                more_dot.setVisibility(View.VISIBLE);
            } else {
                more_dot.setVisibility(View.GONE);
            }

            //先移除所有控件
            mLlMyApplication.removeAllViews();
            for (int i = 0; i < count; i++) {
                final ItemModel itemModel = itemModels.get(i);

                // Inflated with the row as parent but not attached, so it takes its layout params
                // from the row; addView below attaches it.
                RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getContext())
                        .inflate(R.layout.text_web_model_icon_my, mLlMyApplication, false);
                itemModel.moduleItem.displayImageView(layout);
                TextView tv = layout.findViewById(R.id.iconText);
                tv.setTextSize(16);

                // itemModel is a new final variable in each iteration, so each icon opens its own
                // module.
                layout.setOnClickListener(v -> {
                    startActivityWithUrl(itemModel.moduleItem, getContext());
                });
                mLlMyApplication.addView(layout);
            }
        });

        // 最近使用
        workViewModel.recentModulesLiveData.observe(this, dataAdapter -> {
            recentModelList.clear();
            recentModelList.addAll(dataAdapter);
            recentAdapter.notifyDataSetChanged();
        });

        // 所有应用
        workViewModel.allModulesLiveData.observe(this, datas -> {
            mDatas.clear();
            mDatas.addAll(datas);
            mRecycleApapter.notifyDataSetChanged();

            // 构造分类标题索引数据
            List<String> index = new ArrayList<>();
            // Titles are collected in the order of datas, so index i names group i.
            for (RecycleItemModel item : datas) {
                index.add(item.titleName);
            }
            refreshView(index);
        });
    }

    private void startActivityWithUrl(IModel iModel, Context context) {
        // 跳转先经 ClickFilterHook 过滤
        JoinPoint point = Factory.makeJP(startModuleJoinPoint, this, this, iModel, context);
        ClickFilterHook hook = ClickFilterHook.aspectOf();
        // Element order (fragment, model, context, point) must match the indices that
        // StartModuleClosure.run reads.
        Object[] args = {this, iModel, context, point};
        hook.clickFilterHook(new StartModuleClosure(args).linkClosureAndJoinPoint(69648));
    }

    static final void startActivityWithUrlBody(WorkFragment fragment, IModel iModel, Context context,
            JoinPoint point) {
        // The click is counted before the launch; the view model skips null models and models that
        // have children.
        fragment.workViewModel.updateModuleClickCount(iModel);
        iModel.startActivityWithUrl(context);
    }

    /**
     * 主界面切换页面时调用
     */
    public void onEvent(MainTabEvent event) {
        // Only tab position 1 triggers a reload; other tab switches are ignored.
        if (event.getPosition() == 1) {
            //请求数据
            postRefresh();
        }
    }

    private void postRefresh() {
        workViewModel.onFresh();
    }

    public void onEvent(TagChangeEvent event) {
        // EventBus delivers to this public onEvent by event type; it only clears the inherited
        // tagFlag.
        tagFlag = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate; without it EventBus would keep a reference to the
        // destroyed fragment and keep delivering to it.
        EventBus.getDefault().unregister(this);
    }

}
