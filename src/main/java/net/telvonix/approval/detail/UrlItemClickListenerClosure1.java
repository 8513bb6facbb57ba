/*
 * AroundClosure that takes the listener, view and join point from its saved state by index and
 * runs the URL click body; the array given to run is not used.
 */
package net.telvonix.approval.detail;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class UrlItemClickListenerClosure1 extends AroundClosure {
	public UrlItemClickListenerClosure1(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		UrlItemClickListener.onClickBody((UrlItemClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
		return null;
	}
}
