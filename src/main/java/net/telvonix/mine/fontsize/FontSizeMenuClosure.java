/*
 * Around closure that keeps the activity, clicked view and join point in its state array; when
 * run, it calls FontSizeActivity.onMenuClick with them, ignores args and returns null.
 */
package net.telvonix.mine.fontsize;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FontSizeMenuClosure extends AroundClosure {

    public FontSizeMenuClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        FontSizeActivity.onMenuClick((FontSizeActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
