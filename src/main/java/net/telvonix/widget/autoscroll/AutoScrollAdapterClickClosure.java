/*
 * Holds one click's adapter, view and join point so that ClickFilterHook can invoke the adapter's
 * click body through run.
 */
package net.telvonix.widget.autoscroll;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AutoScrollAdapterClickClosure extends AroundClosure{
    public AutoScrollAdapterClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // These indices follow the array built in AutoScrollAdapter.onClick; run ignores its own
        // args.
        Object adapter= this.state[0];
        Object v = this.state[1];
        Object joinPoint = this.state[2];
       AutoScrollAdapter.onClickBody((AutoScrollAdapter)adapter, (View) v,(JoinPoint) joinPoint);

        return null;
    }
}
