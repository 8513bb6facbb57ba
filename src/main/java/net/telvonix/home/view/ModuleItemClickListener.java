/*
 * Handles a tap on one ModulesView tile. The placeholder tile calls the listener's
 * onMoreModuleClick; any other tile passes its moduleItem to startActivityWithUrl. onClick does
 * not run this logic itself: it builds a join point, runs PointAspect's before advice, and hands
 * ClickFilterHook a closure, which decides whether onClickBody runs.
 */
package net.telvonix.home.view;

import android.view.View;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;
import net.telvonix.work.anchors.model.ItemModel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ModuleItemClickListener implements View.OnClickListener {
    final ModulesView modulesView;
    final ItemModel itemModel;

    ModuleItemClickListener(final ModulesView modulesView, final ItemModel itemModel) {
        this.modulesView = modulesView;
        this.itemModel = itemModel;
    }

    // the click filter aspect decides whether onClickBody runs
    @Override
    public void onClick(View v) {
        JoinPoint point = Factory.makeJP(joinPointStaticPart, this, this, v);
        PointAspect.aspectOf().before(point);
        ClickFilterHook hook = ClickFilterHook.aspectOf();
        Object[] args = {this, v, point};
        hook.clickFilterHook(new ModuleItemClickListenerAjcClosure1(args).linkClosureAndJoinPoint(69648));
    }
    static final void onClickBody(ModuleItemClickListener this_,
                                  View v, org.aspectj.lang.JoinPoint jp) {
        // If ModulesView has no listener set, the tap does nothing.
        if (this_.modulesView.listener != null) {
            if (this_.itemModel.isPlaceholder) {
                this_.modulesView.listener.onMoreModuleClick();
            } else {
                this_.modulesView.listener.startActivityWithUrl(this_.itemModel.moduleItem);
            }
        }
    }

    static {
        preClinit();
    }

    /**
     * Runs from the static initializer, so joinPointStaticPart is set before any onClick builds a
     * join point from it.
     */
    private static void preClinit() {
        Factory factory = new Factory("ModulesView.java", ModuleItemClickListener.class);
        joinPointStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "net.telvonix.home.view.ModulesView$1", "android.view.View",
                        "v", "", "void"), 106);

    }

    private static JoinPoint.StaticPart joinPointStaticPart;
}
