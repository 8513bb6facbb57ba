/*
 * Lets the user pick the end date on DocumentFilterActivity. A click becomes a join point on the
 * static part built once in preClinit, and passes PointAspect's before advice. It reaches
 * onClickBody through EndDateClickClosure only if ClickFilterHook proceeds. The pick result then
 * goes to EndDatePickListener.
 */
package net.telvonix.document.list;

import android.view.View;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;
import net.telvonix.widget.date.DateTimeSelector;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class EndDateClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart endDateClickJoinPoint;

    final DocumentFilterActivity filterActivity;

    @Override
    public void onClick(View v) {
        JoinPoint makeJP = Factory.makeJP(endDateClickJoinPoint, this, this, v);
        PointAspect.aspectOf().before(makeJP);

        ClickFilterHook.aspectOf().clickFilterHook(new EndDateClickClosure(new Object[]{this, v, makeJP}).linkClosureAndJoinPoint(69648));
    }

    static final void onClickBody(EndDateClickListener listener, View view, JoinPoint joinPoint) {
        // Opens the date selector on the activity with its date_end field and null as the third
        // argument. EndDatePickListener checks date_end once the selector calls back.
        DateTimeSelector.pickDate(listener.filterActivity.activity, listener.filterActivity.date_end, null, new EndDatePickListener(listener));
    }

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("DocumentFilterActivity.java", EndDateClickListener.class);
        endDateClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "net.telvonix.document.list.EndDateClickListener", "android.view.View", "v", "", "void"), 100);
    }

    EndDateClickListener(DocumentFilterActivity filterActivity) {
        this.filterActivity = filterActivity;
    }
}
