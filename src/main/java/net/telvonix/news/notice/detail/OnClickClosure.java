/*
 * Carries the activity, view and join point in its state array, so a click-filter advice can run
 * the click body.
 */
package net.telvonix.news.notice.detail;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnClickClosure extends AroundClosure {
    public OnClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        Object ret = null;
        // Reads state in the order onClick built it and ignores args.
        NoticeDetailActivity.onClickBody((NoticeDetailActivity)state[0], (View) state[1], (JoinPoint)state[2]);
        return ret;
    }
}
