package net.telvonix.work.anchors;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WorkFragment$1$AjcClosure1 extends AroundClosure{
	/**
	 * Keeps the (listener, view, join point) array built in WorkFragment$1.onClick.
	 */
	public WorkFragment$1$AjcClosure1(Object[] args) { super(args); }
	public Object run(Object[] args) {
		// Unpacks the captured state. The indices must match that array.
		Object[] state = (Object[])this.state;
		WorkFragment$1.onClick_aroundBody0((WorkFragment$1) state[0],(View) state[1],(JoinPoint) state[2]);
		return null;
	}
}
