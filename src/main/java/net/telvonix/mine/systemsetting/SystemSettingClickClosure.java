package net.telvonix.mine.systemsetting;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SystemSettingClickClosure extends AroundClosure {
    public SystemSettingClickClosure(Object[] args) {
        super(args);
    }

    /**
     * Runs onClickBody with the activity, view and join point that onClick packed into
     * state in that order.
     */
    public Object run(Object[] args) {
        Object[] state = this.state;
        SystemSettingActivity.onClickBody((SystemSettingActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
