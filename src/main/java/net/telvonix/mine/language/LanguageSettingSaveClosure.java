/*
 * Around closure that keeps the activity, clicked view and join point in its state array; when
 * run, it calls LanguageSettingActivity.onSaveClick with them, ignores args and returns null.
 */
package net.telvonix.mine.language;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LanguageSettingSaveClosure extends AroundClosure {

    public LanguageSettingSaveClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        LanguageSettingActivity.onSaveClick((LanguageSettingActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
