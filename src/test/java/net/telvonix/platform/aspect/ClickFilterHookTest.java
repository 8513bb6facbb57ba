/*
 * Checks that ClickFilterHook's around advice drops a repeated onClick for the same view but runs
 * clicks on other views. click builds a method-execution join point for onClick(View) by hand,
 * with the listener as this and target and the view as argument, and passes the advice a
 * ClickClosure linked to it.
 */
package net.telvonix.platform.aspect;

import static org.junit.Assert.assertEquals;

import com.elvishew.xlog.XLog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClickFilterHookTest {
    /**
     * Static, so it counts closure runs across all calls in the test.
     */
    private static int runs;

    static class ClickClosure extends AroundClosure {
        ClickClosure(Object[] state) {
            super(state);
        }

        @Override
        public Object run(Object[] args) {
            // Each run of the closure means the advice let the click through.
            runs++;
            return null;
        }
    }

    private static void click(Object listener, Object view) {
        Factory factory = new Factory("ClickFilterHookTest.java", ClickFilterHookTest.class);
        JoinPoint.StaticPart part = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "net.telvonix.Listener", "android.view.View", "v", "", "void"), 1);
        JoinPoint point = Factory.makeJP(part, listener, listener, view);
        ClickFilterHook.aspectOf().clickFilterHook(new ClickClosure(new Object[]{listener, view, point}).linkClosureAndJoinPoint(69648));
    }

    @Test
    public void aRepeatedClickOnTheSameViewIsDroppedOthersRun() {
        XLog.init(); // done by the application's LKLog.initLog
        Object listener = new Object();
        Object button = new Object();
        Object other = new Object();

        click(listener, button);
        click(listener, button);
        click(listener, other);

        // The first click on button and the click on other run; the repeated click on button does
        // not.
        assertEquals(2, runs);
    }
}
