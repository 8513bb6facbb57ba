package net.telvonix.mine.theme;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ThemeSaveClickClosure extends AroundClosure {
    public ThemeSaveClickClosure(Object[] args) {
        super(args);
    }

    /**
     * Runs onSaveClickBody with the activity, view and join point that the menu listener
     * packed into state in that order.
     */
    public Object run(Object[] args) {
        Object[] state = this.state;
        ThemeListActivity.onSaveClickBody((ThemeListActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
