/*
 * Closure that ClickFilterHook runs to reach ContactFragment's click body, unpacking the fragment,
 * view and join point captured at click time.
 */
package net.telvonix.contact.contact;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ContactFragmentClickClosure extends AroundClosure { 
	public ContactFragmentClickClosure(Object[] args) {
		super(args);
	}
	@Override
	public Object run(Object[] args) {
		// The indices follow the array built in ContactFragment.onClick: fragment, view, join
		// point.
		Object[] state = this.state;
		final ContactFragment fragment = (ContactFragment) state[0];
		final View v = (View) state[1];
		final JoinPoint jp = (JoinPoint) state[2];
		
		// The body is void, so run returns null.
		ContactFragment.onClickBody(fragment, v, jp);
		return null;
	}
}
