/*
 * Carries the clear-history click into the around advice: run ignores its argument and replays the
 * captured state array (listener, view, join point) into DeleteCacheClickListener.performClick.
 */
package net.telvonix.im.ui.opt.group;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DeleteCacheClickClosure extends AroundClosure {
    public DeleteCacheClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DeleteCacheClickListener.performClick((DeleteCacheClickListener) state[0/*target*/], (View) state[1/*arg0*/], (JoinPoint) state[2/*joinPoint*/]);
        return null;
    }
}
