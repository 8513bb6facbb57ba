package net.telvonix.work.anchors;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class EditClickClosure extends AroundClosure{
	/**
	 * Keeps the (listener, view, join point) array built in EditClickListener.onClick.
	 */
	public EditClickClosure(Object[] args) { super(args); }
	public Object run(Object[] args) {
		// Unpacks the captured state. The indices must match that array.
		Object[] state = this.state;
		EditClickListener.onClickBody((EditClickListener) state[0],(View) state[1],(JoinPoint) state[2]);
		return null;
	}
}
