package net.telvonix.login.ip_set;

import android.view.View;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Save-button listener. saveServers is called only from onClickBody, through the closure
 * given to ClickFilterHook.
 */
class SaveClickListener implements View.OnClickListener{
		final ServerSettingActivity activity;

		SaveClickListener(final ServerSettingActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			JoinPoint joinPoint = Factory.makeJP(saveClickJoinPoint, this, this, v);
			// PointAspect sees every click before the filter runs, whether or not the save
			// happens.
			PointAspect.aspectOf().before(joinPoint);
			ClickFilterHook hook = ClickFilterHook.aspectOf();
			// The order must match the casts in SaveClickClosure.run.
			Object[] args = {this, v, joinPoint};
			// the click filter decides whether the closure body runs
			hook.clickFilterHook(new SaveClickClosure(args).linkClosureAndJoinPoint(69648));
		}
	private static JoinPoint.StaticPart saveClickJoinPoint = null;
	static {
		// Fills saveClickJoinPoint when the class loads, so it is set before onClick passes it to makeJP.
		preClinit();
	}

	static final void onClickBody(SaveClickListener listener, View view, JoinPoint joinPoint) {
		listener.activity.saveServers();
	}

	private static void preClinit() {
		Factory factory = new Factory("ServerSettingActivity.java", SaveClickListener.class);
		saveClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "net.telvonix.login.ip_set.SaveClickListener", "android.view.View", "v", "", "void"), 64);
	}
}
