package net.telvonix.work.anchors;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click handler set on each tab's custom view. It keeps the fragment and the view so it can read
 * the tab index from the view's tag.
 */
class TabClickListener implements View.OnClickListener {

    final BaseWorkFragment fragment;
    final View tabView;

    TabClickListener(BaseWorkFragment fragment, View tabView) {
        this.fragment = fragment;
        this.tabView = tabView;
    }


    private static JoinPoint.StaticPart clickPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("BaseWorkFragment.java", TabClickListener.class);
        // Static join point describing onClick for the aspects, built once when the class loads.
        clickPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "net.telvonix.work.anchors.BaseWorkFragment$3", "android.view.View", "v", "", "void"), 127);
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(clickPoint, this, this, v);
        // The before advice always runs. The click body runs only if ClickFilterHook proceeds
        // through the closure.
        PointAspect.aspectOf().before(joinPoint);
        ClickFilterHook.aspectOf().clickFilterHook(new TabClickListenerAjcClosure1(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    static final void onClickBody(TabClickListener tabClickListener, View v, JoinPoint joinPoint) {
        int tab_position = (int) tabClickListener.tabView.getTag();
        // Only position 0 acts here; other positions do nothing in this body.
        if (tab_position == 0) {
            int text_id_tabstatus = tabClickListener.fragment.mLLHeaderView.getHeight();
            ((CoordinatorLayout.LayoutParams) tabClickListener.fragment.appbar.getLayoutParams()).getBehavior().onNestedPreScroll(tabClickListener.fragment.coordinator_layout,
                    tabClickListener.fragment.appbar,
                    tabClickListener.fragment.mRecycleView,
                    0, text_id_tabstatus, new int[]{0, 0});
            // Clearing tagFlag lets smoothScrollToPosition move the list even when tab 0 is
            // already selected and select() fires no selection event.
            tabClickListener.fragment.tagFlag = false;
            tabClickListener.fragment.mTabLayout.getTabAt(tab_position).select();
            tabClickListener.fragment.smoothScrollToPosition(tab_position);
        }
    }
}
