/*
 * Holds the {activity, view, join point} array from CacheClearActivity.onClick and, when
 * ClickFilterHook proceeds, unpacks it into onClickBody.
 */
package net.telvonix.mine.cacheclear;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Runs the original click body when the around advice proceeds
public class OnClickClosure extends AroundClosure {
    public OnClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Values come from the stored state, not from the args parameter.
        Object[] state = this.state;
        CacheClearActivity activity = (CacheClearActivity) state[0];
        View v = (View) state[1];
        CacheClearActivity.onClickBody(activity, v, (JoinPoint) state[2]);
        return null;
    }
}
