package net.telvonix.work.anchors;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;
import java.util.List;

import net.telvonix.platform.utils.BuildConfigUtils;
import net.telvonix.provider.base.BaseLzFragment;
import net.telvonix.provider.recyclerview.ScrollCorretLinearLayoutManager;
import net.telvonix.work.R;
import net.telvonix.work.anchors.view.RoundCornerBtnTabLayout;

/**
 * Base for work fragments that pair a tab strip with a vertical list. Tapping a tab scrolls the
 * list, and dragging the list selects the tab of its first visible item, so tab index equals list
 * position.
 */
public abstract class BaseWorkFragment extends BaseLzFragment {
    protected AppBarLayout appbar;
    CoordinatorLayout coordinator_layout;
    protected RecyclerView mRecycleView;
    RoundCornerBtnTabLayout mTabLayout;
    LinearLayout mLLHeaderView;
    private int newStates;
    private int lastTagIndex = 0;
    private boolean content2NavigateFlagInnerLock = false;
    /**
     * Set while the user drags the list. While it is set, a tab selected from code does not scroll
     * the list, which keeps the two syncs from driving each other.
     */
    public boolean tagFlag = false;
    protected boolean workSimple = (boolean) BuildConfigUtils.getBuildConfig(4, 1);
    private LinearLayoutManager mLayoutManager;

    /**
     * Unchecked cast. This works only once the fragment's view exists, because getView() is null
     * before that.
     */
    protected <T extends View> T findViewById(@IdRes int id) {
        return (T) this.getView().findViewById(id);
    }


    /**
     * Must run before initLinster and refreshView, which use these fields.
     */
    protected void initView() {
        mLLHeaderView = findViewById(R.id.ll_headerview);
        mLLHeaderView.setVisibility(workSimple?View.GONE:View.VISIBLE);
        appbar = findViewById(R.id.recy_app_bar);
        coordinator_layout = findViewById(R.id.recy_coordinator_layout);
        mRecycleView = findViewById(R.id.recy_recyclerView);
        mTabLayout = findViewById(R.id.recy_tabLayout);
        // The scroll listener casts this to LinearLayoutManager.
        mLayoutManager = new ScrollCorretLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mRecycleView.setLayoutManager(mLayoutManager);
    }

    public void refreshView(List<String> modules){
        mTabLayout.setTitles(modules);
        // Expanding without animation shows the header again after the titles change.
        appbar.setExpanded(true, false);
    }
    @SuppressLint("ClickableViewAccessibility")
    protected void initLinster() {
        mTabLayout.addOnTabSelectedListener(tabSelectedListener);
        //手指拖动列表时，由列表滚动位置来同步tab
        mRecycleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only a drag sets tagFlag, so a tap alone leaves the list under tab control.
                // Returning false leaves normal touch handling to the list.
                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    tagFlag = true;
                }
                return false;
            }
        });
        mRecycleView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Kept so onScrolled can tell a fling from a drag.
                newStates = newState;
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int tagIndex = 0;
                if (mLayoutManager instanceof LinearLayoutManager) {
                    tagIndex = mLayoutManager.findFirstVisibleItemPosition();
                }
                // During an upward fling that brings item 0 fully into view, the app bar expands
                // so the header comes back.
                if (newStates == RecyclerView.SCROLL_STATE_SETTLING) {
                    if (dy < 0 && mLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                        appbar.setExpanded(true, true);
                    }
                }
                // Called on every scroll frame; the lock inside limits tab updates to one per
                // position change.
                refreshContent2NavigationFlag(tagIndex);
            }
        });

        //获取tab的each item， 给each item 的子view设置tag、点击监听
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            final TabLayout.Tab tabAt = mTabLayout.getTabAt(i);
            // A missing tab or custom view ends the loop, so later tabs get no tag or listener.
            if (tabAt == null) return;
            Class<?> tabClass = tabAt.getClass();
            try {
                // Reads the tab's private customView field by reflection. If the field is absent,
                // the exception is printed and that tab is skipped.
                Field customView = tabClass.getDeclaredField("customView");
                customView.setAccessible(true);
                View tabView = (View) customView.get(tabAt);
                if (tabView == null) return;
                // TabClickListener reads this tag back as the tab index.
                tabView.setTag(i);
                tabView.setOnClickListener(new TabClickListener(BaseWorkFragment.this, tabView));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void smoothScrollToPosition(int position) {
        // Skipped while the user drags, so tab changes made by scrolling do not move the list.
        if (!tagFlag) mRecycleView.smoothScrollToPosition(position);
    }

    protected void refreshContent2NavigationFlag(final int currentTagIndex) {
        if (tagFlag) {
            if (lastTagIndex != currentTagIndex) {
                //位置改变时，解除锁
                content2NavigateFlagInnerLock = false;
            }
            if (!content2NavigateFlagInnerLock) {
                //这个if锁防止同一位置重复标记
                content2NavigateFlagInnerLock = true;
                Log.e("yzx", "---------------------tagFlag" + tagFlag + currentTagIndex);
                if (tagFlag) {
                    // setScrollPosition moves the indicator. select() then fires
                    // tabSelectedListener, whose scroll is skipped because tagFlag is set.
                    mTabLayout.setScrollPosition(currentTagIndex, 0f, true);
                    if (mTabLayout.getTabAt(currentTagIndex) != null)
                        mTabLayout.getTabAt(currentTagIndex).select();
                }
            }
            // Example: first visible positions 2, 2, 3 give one tab update at 2 and one at 3.
            lastTagIndex = currentTagIndex;
        }
    }

    //tab选中事件
    TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // The header height is used as the scroll amount, so the behavior collapses the app
            // bar past the header before the list scrolls.
            int text_id_tabstatus = mLLHeaderView.getHeight();
            //隐藏mLLHeaderView
            ((CoordinatorLayout.LayoutParams) appbar.getLayoutParams()).getBehavior().onNestedPreScroll(coordinator_layout, appbar, mRecycleView, 0, text_id_tabstatus, new int[]{0, 0});
            int tagIndex = tab.getPosition();
            mTabLayout.getTabAt(tagIndex).select();
            smoothScrollToPosition(tagIndex);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

}
