/*
 * Holds the listener, view and join point as AspectJ closure state; run ignores its own argument
 * and calls RedownloadListener.onClickBody with that state.
 */
package net.telvonix.document.down_ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RedownloadListenerClosure extends AroundClosure {

	public RedownloadListenerClosure(Object []args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state=this.state;
		RedownloadListener.onClickBody((RedownloadListener) state[0], (View) state[1],(JoinPoint)state[2]);
		return null;
	}
}
