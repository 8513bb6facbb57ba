/*
 * AroundClosure that takes the listener, view and join point saved at click time from its state by
 * index and runs the attachment click body; it reads this.state, not the array given to run.
 */
package net.telvonix.approval.detail;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AttachItemClickListenerClosure1 extends AroundClosure {
	public AttachItemClickListenerClosure1(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		AttachItemClickListener.onClickBody((AttachItemClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
		return null;
	}
}
