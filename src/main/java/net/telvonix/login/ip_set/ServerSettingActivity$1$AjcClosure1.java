package net.telvonix.login.ip_set;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure passed to ClickFilterHook. run unpacks state as listener, view, joinPoint, matching the
 * order of the args array in ServerSettingActivity$1.onClick.
 */
public class ServerSettingActivity$1$AjcClosure1 extends AroundClosure {
	
	public ServerSettingActivity$1$AjcClosure1(Object[] args) {
		super(args);
	}
	
	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		ServerSettingActivity$1.onClick_aroundBody0((ServerSettingActivity$1) state[0],
				(View) state[1], (JoinPoint) state[2]);
		return null;
	}
}
