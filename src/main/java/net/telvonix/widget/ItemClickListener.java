/*
 * Click listener for one BottomTabLayout tab that selects that tab by index. Each click is
 * described by a join point and passed to PointAspect first. It is then wrapped in an
 * ItemClickClosure and handed to ClickFilterHook, which decides whether the selection happens.
 */
package net.telvonix.widget;

import android.view.View;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ItemClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart itemClickJoinPoint = null;

    final BottomTabLayout tabLayout;
    final int index;

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("BottomTabLayout.java", ItemClickListener.class);
        itemClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "net.telvonix.widget.BottomTabLayout$1", "android.view.View", "v",
                        "", "void"), 164);
    }

    ItemClickListener(final BottomTabLayout tabLayout, final int index) {
        this.tabLayout = tabLayout;
        this.index = index;
    }

    /**
     * The click body ignores the view and the join point; setSelect does nothing until the layout
     * has fragments.
     */
    static final void onClickAroundBody(ItemClickListener listener, View view, JoinPoint point) {
        listener.tabLayout.setSelect(listener.index);
    }

    // The click passes through the point aspect and the click filter before the tab is selected
    @Override
    public void onClick(final android.view.View v) {
        JoinPoint point = Factory.makeJP(itemClickJoinPoint, this, this, v);
        PointAspect.aspectOf().before(point);
        ClickFilterHook hook = ClickFilterHook.aspectOf();
        // The order must match the casts in ItemClickClosure.run: listener, view, join point.
        Object[] args = {this, v, point};
        hook.clickFilterHook(new ItemClickClosure(args).linkClosureAndJoinPoint(69648));
    }

}
