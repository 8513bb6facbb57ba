package net.telvonix.work.anchors;

import android.view.View;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Clears the search history of the given activity when the clear text is tapped.
 */
class MenuSearchClickListener implements View.OnClickListener {

    final MenuSearchActivity activity;

    MenuSearchClickListener(MenuSearchActivity menuSearchActivity) {
        this.activity = menuSearchActivity;
    }

    private static JoinPoint.StaticPart clickPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("MenuSearchActivity.java", MenuSearchClickListener.class);
        // Static join point describing onClick for the aspects, built once when the class loads.
        clickPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "net.telvonix.work.anchors.MenuSearchActivity$4", "android.view.View", "v", "", "void"), 165);
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(clickPoint, this, this, v);
        // The before advice always runs. Clearing happens only if ClickFilterHook proceeds through
        // the closure.
        PointAspect.aspectOf().before(joinPoint);
        ClickFilterHook.aspectOf().clickFilterHook(new MenuSearchClickListenerAjcClosure1(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    static final void onClickBody(MenuSearchClickListener menuSearchClickListener, View v, JoinPoint joinPoint) {
        // Clear, save, then rebuild the tags, so memory, storage and the view all end up empty.
        menuSearchClickListener.activity.searchList.clear();
        menuSearchClickListener.activity.saveData();
        menuSearchClickListener.activity.initData();
    }
}
