/*
 * Around closure whose run casts four state entries to WorkFragment, IModel, Context and JoinPoint
 * and passes them to WorkFragment.startActivityWithUrlBody.
 */
package net.telvonix.work.anchors;

import android.content.Context;

import net.telvonix.platform.bean.IModel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class StartModuleClosure extends AroundClosure{
	public StartModuleClosure(Object[] args) { super(args); }
	public Object run(Object[] args) {
		Object[] state = this.state;
		WorkFragment.startActivityWithUrlBody((WorkFragment) state[0],(IModel) state[1],(Context) state[2],(JoinPoint) state[3]);
		return null;
	}
}
