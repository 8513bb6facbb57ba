/*
 * Handles a tap on a row in OftenManagerAdapter. onClick builds an AspectJ join point, runs
 * PointAspect's before advice, then hands the body, wrapped in EntryClickClosure, to
 * ClickFilterHook. The body passes the bound bean and its position to the adapter's
 * onClickListener.
 */
package net.telvonix.approval.often;

import android.view.View;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class EntryClickListener implements android.view.View.OnClickListener {

	final OftenManagerAdapter.ViewHolder holder;
	final OftenBean data;
	/**
	 * Bean and position are fixed when the listener is made, so a row needs a new listener when it
	 * is bound to other data.
	 */
	final int position;

	private static JoinPoint.StaticPart entryClickJoinPoint;

	static {
		preClinit();
	}

	EntryClickListener(final OftenManagerAdapter.ViewHolder holder, final OftenBean data, final int position) {
		this.holder = holder;
		this.data = data;
		this.position = position;
	}

	private static void preClinit() {
		Factory factory = new Factory("OftenManagerAdapter.java", EntryClickListener.class);
		entryClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "net.telvonix.approval.often.EntryClickListener", "android.view.View", "v", "", "void"), 92);
	}

	static final void onClickBody(EntryClickListener listener, View view, JoinPoint point) {
			listener.holder.adapter.onClickListener.onItemClicked(listener.data,listener.position);
	}

	public void onClick(View v) {
		JoinPoint point = Factory.makeJP(entryClickJoinPoint, this, this, v);
		PointAspect.aspectOf().before(point);
		ClickFilterHook hook = ClickFilterHook.aspectOf();
		Object[] state = new Object[]{this, v, point};
		hook.clickFilterHook((new EntryClickClosure(state)).linkClosureAndJoinPoint(69648));
	}
}
