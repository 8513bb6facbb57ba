/*
 * Handles a tap on one event row. onClick wraps the tap in an AspectJ join point, runs
 * PointAspect's before advice, and then gives ClickFilterHook a closure that ends in
 * onClickAroundBody. That body opens the local detail screen for events whose type is "custom" and
 * routes every other type through RouterManager. The static join point is built once when the
 * class loads, so it exists before any click.
 */
package net.telvonix.schedule.list;

import android.view.View;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;
import net.telvonix.platform.router.RouterManager;
import net.telvonix.platform.utils.JsonUtil;
import net.telvonix.schedule.bean.DayListResp;
import net.telvonix.schedule.detail.ScheduleDetailActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class EventClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart onClickJoinPoint = null;

    final ScheduleListAdapter adapter;

    final DayListResp.EventsBean item;

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("ScheduleListActivity.java", EventClickListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "net.telvonix.schedule.list.EventClickListener",
                "android.view.View", "v", "", "void"), 239);
    }

    EventClickListener(ScheduleListAdapter adapter, DayListResp.EventsBean item) {
        this.adapter = adapter;
        this.item = item;
    }

    static final void onClickAroundBody(EventClickListener listener, View view, JoinPoint point) {
        // Type "custom" opens ScheduleDetailActivity with the whole bean. Any other type,
        // including a null type, goes to the router with the item's key value, program id and
        // params parsed from JSON.
        if ("custom".equals(listener.item.getType())) {
            ScheduleDetailActivity.jumpScheduleDetailActivity(listener.adapter.activity, listener.item);
        } else {
            RouterManager.getInstance().open(listener.adapter.activity, "sch", listener.item.getPkValue(), listener.item.getPgmId(), "", "",
                    JsonUtil.jsonToMap(listener.item.getParams()), null);
        }
    }

    @Override
    public void onClick(View v) {
        JoinPoint point = Factory.makeJP(onClickJoinPoint, this, this, v);
        PointAspect.aspectOf().before(point);
        // the handler body runs through ClickFilterHook
        ClickFilterHook hook = ClickFilterHook.aspectOf();
        Object[] state = {this, v, point};
        hook.clickFilterHook(new EventClickClosure(state).linkClosureAndJoinPoint(69648));
    }
}
