/*
 * Handles clicks on the download dialog's cancel button by routing each click through aspect hooks
 * before cancelling. onClick builds a join point from the static part prepared once in the static
 * initializer and passes it to PointAspect. It then packages listener, view and join point into a
 * CancelClickClosure for ClickFilterHook. onClick never cancels directly; the dialog is cancelled
 * only when that closure's run reaches handleClick.
 */
package com.huawei.hms.update.dialog;

import android.view.View;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CancelClickListener implements View.OnClickListener {

	private static JoinPoint.StaticPart onClickStaticPart = null;

	final DownloadProgressDialog dialog;

	static {
		initStaticParts();
	}

	CancelClickListener(DownloadProgressDialog dialog) {
		this.dialog = dialog;
	}

	private static void initStaticParts() {
		Factory factory = new Factory("<Unknown>", CancelClickListener.class);
		onClickStaticPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "com.huawei.hms.update.d.p", "android.view.View", "arg0", "",
						"void"), 0);
	}

	// Actual click work, run by the click filter through the closure
	static final void handleClick(CancelClickListener listener, View v, JoinPoint point) {
		listener.dialog.cancel();
	}

	@Override
	public void onClick(View v) {
		JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, v);
		PointAspect.aspectOf().before(point);
		ClickFilterHook hook = ClickFilterHook.aspectOf();
		// This order is the one CancelClickClosure.run reads back: listener, view, join point.
		Object[] args = {this, v, point};
		hook.clickFilterHook(new CancelClickClosure(args).linkClosureAndJoinPoint(69648));
	}
}
