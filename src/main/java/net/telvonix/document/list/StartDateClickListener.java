/*
 * Start-date click handler of the document filter screen. onClick builds a join point from the
 * static part that preClinit makes once at class load, runs PointAspect's before advice, then
 * hands a closure to ClickFilterHook; only that closure's run reaches onClickBody.
 */
package net.telvonix.document.list;

import android.view.View;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;
import net.telvonix.widget.date.DateTimeSelector;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class StartDateClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart startDateClickJoinPoint;

    final DocumentFilterActivity filterActivity;

    @Override
    public void onClick(View v) {
        JoinPoint makeJP = Factory.makeJP(startDateClickJoinPoint, this, this, v);
        PointAspect.aspectOf().before(makeJP);
        // The body is never called directly here; it runs only if the hook proceeds through the
        // closure.
        ClickFilterHook.aspectOf().clickFilterHook(new StartDateClickClosure(new Object[]{this, v, makeJP}).linkClosureAndJoinPoint(69648));

    }

    static final void onClickBody(StartDateClickListener listener, View view, JoinPoint joinPoint) {
        // Opens the picker on date_start; StartDatePickListener revalidates that field when the
        // picker reports back.
        DateTimeSelector.pickDate(listener.filterActivity.activity, listener.filterActivity.date_start, null, new StartDatePickListener(listener));
    }

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("DocumentFilterActivity.java", StartDateClickListener.class);
        startDateClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "net.telvonix.document.list.StartDateClickListener", "android.view.View", "v", "", "void"), 88);
    }

    StartDateClickListener(DocumentFilterActivity filterActivity) {
        this.filterActivity = filterActivity;
    }
}
