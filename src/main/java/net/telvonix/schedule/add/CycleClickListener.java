/*
 * Handles a tap on the repeat-cycle row of ScheduleAddActivity. onClick builds a join point and
 * lets PointAspect see it. It then hands ClickFilterHook a CycleClickClosure, and the real work
 * happens in onClickBody only when that closure runs. onClickBody lists every cycle from
 * AddParamers and opens a single-choice bottom popup, and the chosen entry goes to
 * CycleChooseListener.
 */
package net.telvonix.schedule.add;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;
import net.telvonix.schedule.R;
import net.telvonix.widget.popupwindow.newly.BottomPopupHelper;
import net.telvonix.widget.popupwindow.newly.impl.DefaultAbsDataImpl;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CycleClickListener implements View.OnClickListener {
   final  ScheduleAddActivity owner;

    CycleClickListener( final ScheduleAddActivity owner ) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Uses the static part built once in the static initializer, so each click only creates
        // the per-click join point.
        JoinPoint point = Factory.makeJP(cycleClickJoinPoint, this, this, v);
        // PointAspect sees every click before the filter does, whatever the filter later decides.
        PointAspect.aspectOf().before(point);
        ClickFilterHook hook = ClickFilterHook.aspectOf();
        // Order matters: linkClosureAndJoinPoint takes the last state element as the join point,
        // and CycleClickClosure casts the elements back in this same order.
        Object[] args = {this, v, point};
        hook.clickFilterHook(new CycleClickClosure(args).linkClosureAndJoinPoint(69648));
    }

    final  static void onClickBody(final CycleClickListener listener, View v, JoinPoint joinPoint) {
        final List targetList = new ArrayList();
        // cycleNames and cycleNos are read at the same index, so cycleNos must be at least as long
        // as cycleNames or this throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < AddParamers.cycleNames.length; i++) {
            targetList.add(new DefaultAbsDataImpl(
                    AddParamers.cycleNames[i],
                    AddParamers.cycleNos[i]));
        }
        // CycleChooseListener receives the same list instance the popup shows.
        BottomPopupHelper.showSingleCheckedBottomPopup(listener.owner.
                        getSupportFragmentManager(), targetList,
                listener.owner.getString(R.string.choose_repeat_circle),
                new CycleChooseListener(listener, targetList));
    }

    private static JoinPoint.StaticPart cycleClickJoinPoint;

    static {
        preClinit();
    }

    /**
     * Describes the public void onClick(View v) execution of this class and runs once, when the
     * class loads.
     */
    private static void preClinit(){
        Factory factory = new Factory("ScheduleAddActivity.java", CycleClickListener.class);
        cycleClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "net.telvonix.schedule.add.CycleClickListener", "android.view.View", "v", "", "void"), 204);
    }
}
