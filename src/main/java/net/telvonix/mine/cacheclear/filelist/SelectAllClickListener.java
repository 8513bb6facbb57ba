/*
 * Handles the select-all button of FileCacheListFragment. Each click builds a join point, passes
 * it to PointAspect.before, and then gives ClickFilterHook a closure whose run calls
 * onSelectAllClickBody. The static part of the join point is created once in the static
 * initializer.
 */
package net.telvonix.mine.cacheclear.filelist;

import android.view.View;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SelectAllClickListener implements View.OnClickListener {
    final FileCacheListFragment fragment;

    SelectAllClickListener(final FileCacheListFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        JoinPoint coxpoint$ = Factory.makeJP(selectAllJoinPoint, this, this, v);
        PointAspect aspect = PointAspect.aspectOf();
        aspect.before(coxpoint$);
        ClickFilterHook clickFilterHook = ClickFilterHook.aspectOf();
        // The array order must match the casts in SelectAllClickClosure.run: listener, view, join
        // point.
        SelectAllClickClosure selectAllClickClosure=new SelectAllClickClosure(new Object[]{this,v,coxpoint$});
        clickFilterHook.clickFilterHook(selectAllClickClosure.linkClosureAndJoinPoint(69648));
    }

    /**
     * Static initializers run in text order, so this null is assigned first and the static block
     * later sets the real value. Moving that block above this field would leave it null.
     */
    private static JoinPoint.StaticPart selectAllJoinPoint = null;

    private static void initJoinPoints() {
        Factory factory = new Factory("FileCacheListFragment.java", SelectAllClickListener.class);
        selectAllJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "net.telvonix.mine.cacheclear.filelist.FileCacheListFragment$2", "android.view.View", "v", "", "void"), 92);
    }

    static final void onSelectAllClickBody(SelectAllClickListener o, View v, JoinPoint coxpoint$){
        // Does nothing when the list is empty, so isCheckAll is never flipped with no items.
        if (o.fragment.list.size() > 0) {
            o.fragment.selectAll();
        }
    }

    static {
        initJoinPoints();
    }
}
