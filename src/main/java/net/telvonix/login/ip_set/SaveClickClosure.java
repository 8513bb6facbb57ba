package net.telvonix.login.ip_set;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure passed to ClickFilterHook. run unpacks state as listener, view, joinPoint, matching the
 * order of the args array in SaveClickListener.onClick.
 */
public class SaveClickClosure extends AroundClosure {
	
	public SaveClickClosure(Object[] args) {
		super(args);
	}
	
	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		SaveClickListener.onClickBody((SaveClickListener) state[0],
				(View) state[1], (JoinPoint) state[2]);
		return null;
	}
}
