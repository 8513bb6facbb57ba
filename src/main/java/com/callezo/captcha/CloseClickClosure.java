/*
 * Closure that ignores its run arguments and instead unpacks listener, view and join point from
 * its state to call CloseClickListener.onClickBody.
 */
package com.callezo.captcha;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CloseClickClosure extends AroundClosure {

	public CloseClickClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state=this.state;
		CloseClickListener.onClickBody((CloseClickListener)state[0], (View)state[1],(JoinPoint)state[2]);
		return null;
	}
}
