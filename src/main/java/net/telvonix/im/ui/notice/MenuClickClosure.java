/*
 * Carries the activity, clicked view and join point for the header menu click and, when run by the
 * click hook, passes them from its stored state to showDetailFromMenuBody.
 */
package net.telvonix.im.ui.notice;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MenuClickClosure extends AroundClosure {
    public MenuClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        IMNoticeListActivity.showDetailFromMenuBody((IMNoticeListActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
