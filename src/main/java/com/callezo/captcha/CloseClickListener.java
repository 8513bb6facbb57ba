/*
 * Dismisses the captcha popup when the close button is clicked, routing the click through two
 * aspects. onClick builds a join point from a static part prepared once in the static block and
 * runs PointAspect's before advice. It then wraps itself, the view and the join point in a
 * CloseClickClosure for ClickFilterHook. The dismissal in onClickBody happens only if that hook
 * runs the closure.
 */
package com.callezo.captcha;

import android.view.View;
import android.widget.PopupWindow;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CloseClickListener implements android.view.View.OnClickListener {
	
	private static JoinPoint.StaticPart clickJoinPoint;

	static {
		initJoinPoints();
	}

	private static void initJoinPoints() {
		Factory factory = new Factory("CaptchaPopupWindow.java", CloseClickListener.class);
		clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.callezo.captcha.CaptchaPopupWindow$1", "android.view.View", "view", "", "void"), 38);
	}

	final CaptchaPopupWindow owner;
	final PopupWindow pop;

	CloseClickListener(final CaptchaPopupWindow owner, final PopupWindow pop) {
		this.owner = owner;
		this.pop = pop;
	}

	static final void onClickBody(CloseClickListener listener, View view, JoinPoint joinpoint) {
		listener.pop.dismiss();
	}

	@Override
	public void onClick(View view) {
		JoinPoint joinpoint = Factory.makeJP(clickJoinPoint, this, this, view);
		PointAspect.aspectOf().before(joinpoint);
		ClickFilterHook clickFilterHook = ClickFilterHook.aspectOf();
		Object[] envs = { this, view, joinpoint };
		clickFilterHook.clickFilterHook(new CloseClickClosure(envs)
				.linkClosureAndJoinPoint(69648));
	}
}
