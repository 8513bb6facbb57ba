/*
 * Holds the {listener, view, join point} array built in ItemClickListener.onClick and, once
 * ClickFilterHook proceeds, passes it to onClickBody to toggle the row.
 */
package net.telvonix.mine.cacheclear.filelist;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Runs the original click body when the around advice proceeds
public class ItemClickClosure extends AroundClosure {
    public ItemClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ItemClickListener onClickListener = (ItemClickListener) state[0];
        View v = (View) state[1];
        // The state indexes must match the order in which onClick packs them.
        ItemClickListener.onClickBody(onClickListener, v, (JoinPoint) state[2]);
        return null;
    }
}
