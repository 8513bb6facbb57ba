package net.telvonix.mine.systemsetting;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class UploadStringResClosure extends AroundClosure {
    public UploadStringResClosure(Object[] args) {
        super(args);
    }

    /**
     * Runs uploadStringResBody with the activity, view and join point that the upload
     * listener packed into state in that order.
     */
    public Object run(Object[] args) {
        Object[] state = this.state;
        SystemSettingActivity.uploadStringResBody((SystemSettingActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
