/*
 * Wraps a cancel click as an AspectJ around-closure whose run unpacks the stored listener, view
 * and join point and forwards them to handleClick.
 */
package com.huawei.hms.update.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CancelClickClosure extends AroundClosure{
	public CancelClickClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		// Ignores the args parameter and reads the array captured at construction, so indexes 0 to
		// 2 must match the order CancelClickListener.onClick builds.
		CancelClickListener.handleClick((CancelClickListener)state[0],(View)state[1],(JoinPoint)state[2]);
		return null;
	}
}
