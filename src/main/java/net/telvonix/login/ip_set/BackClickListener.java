package net.telvonix.login.ip_set;

import android.view.View;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Back-button listener. The action itself, closing the activity, is in onClickBody and is
 * reached only through the closure given to ClickFilterHook.
 */
class BackClickListener implements View.OnClickListener{
		final ServerSettingActivity activity;

		BackClickListener(final ServerSettingActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			JoinPoint joinPoint = Factory.makeJP(backClickJoinPoint, this, this, v);
			// PointAspect sees every click before the filter runs, whether or not the body runs.
			PointAspect.aspectOf().before(joinPoint);
			ClickFilterHook hook = ClickFilterHook.aspectOf();
			// The order must match the casts in BackClickClosure.run.
			Object[] args = {this, v, joinPoint};
			// the click filter decides whether the closure body runs
			hook.clickFilterHook(new BackClickClosure(args).linkClosureAndJoinPoint(69648));
		}

	private static JoinPoint.StaticPart backClickJoinPoint = null;
	static {
		// Fills backClickJoinPoint when the class loads, so it is set before onClick passes it to makeJP.
		preClinit();
	}

	static final void onClickBody(BackClickListener listener, View view, JoinPoint joinPoint) {
		listener.activity.finish();
	}

	private static void preClinit() {
		Factory factory = new Factory("ServerSettingActivity.java", BackClickListener.class);
		backClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "net.telvonix.login.ip_set.BackClickListener", "android.view.View", "v", "", "void"), 58);
	}
}
