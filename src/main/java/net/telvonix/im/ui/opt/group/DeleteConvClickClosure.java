/*
 * Carries the close-group click into the around advice: run ignores its argument and replays the
 * captured listener, view and join point into DeleteConvClickListener.performClick.
 */
package net.telvonix.im.ui.opt.group;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DeleteConvClickClosure extends AroundClosure {
    public DeleteConvClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DeleteConvClickListener.performClick((DeleteConvClickListener) state[0/*target*/], (View) state[1/*arg0*/], (JoinPoint) state[2/*joinPoint*/]);
        return null;
    }
}
