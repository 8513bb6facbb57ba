/*
 * AroundClosure that pulls the listener, view and join point from its saved state by index and
 * calls the document click body; the array passed to run is not read.
 */
package net.telvonix.approval.detail;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DocItemClickListenerClosure1 extends AroundClosure {
	public DocItemClickListenerClosure1(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		DocItemClickListener.onClickBody((DocItemClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
		return null;
	}
}
