/*
 * Around closure whose run casts its state to SecondaryMenuActivity, View and JoinPoint and passes
 * them to SecondaryMenuActivity.backClickBody.
 */
package net.telvonix.work.anchors;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BackClickClosure extends AroundClosure{
	public BackClickClosure(Object[] args) { super(args); }
	public Object run(Object[] args) {
		Object[] state = this.state;
		SecondaryMenuActivity.backClickBody((SecondaryMenuActivity) state[0],(View) state[1],(JoinPoint) state[2]);
		return null;
	}
}
