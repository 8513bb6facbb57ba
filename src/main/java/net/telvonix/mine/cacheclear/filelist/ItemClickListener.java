/*
 * Row tap handler for FileCacheListAdapter that toggles one file's check flag. onClick wraps the
 * tap in a join point, runs PointAspect's before advice, then gives an ItemClickClosure to
 * ClickFilterHook. Only when that hook proceeds does onClickBody call itemClick. itemClick
 * recolours the holder's check mark, flips item.check between "1" and "0" and reports the position
 * to the adapter.
 */
package net.telvonix.mine.cacheclear.filelist;

import android.content.Context;
import android.view.View;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;
import net.telvonix.platform.common.FileEntity;
import net.telvonix.provider.tools.Utils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ItemClickListener implements View.OnClickListener {
    /**
     * All fields are captured at bind time; position is the bind position and is not refreshed if
     * rows move.
     */
    final FileCacheListAdapter.ViewHolder holder;
    final FileEntity item;
    final Context context;
    final int position;
    final FileCacheListAdapter adapter;

    ItemClickListener(FileCacheListAdapter.ViewHolder holder, FileEntity item, Context context, int position, FileCacheListAdapter adapter) {
        this.holder = holder;
        this.item = item;
        this.context = context;
        this.position = position;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
        PointAspect.aspectOf().before(joinPoint);
        ClickFilterHook hook = ClickFilterHook.aspectOf();
        Object[] args = {this, v, joinPoint};
        hook.clickFilterHook(new ItemClickClosure(args).linkClosureAndJoinPoint(69648));
    }

    private static void itemClick(ItemClickListener listener, View v) {
        // Anything but "1", null included, counts as unchecked, so the first tap sets "1".
        boolean isCheck = "1".equals(listener.item.check);
        listener.holder.checkImage.setTextColor(Utils.getCheckColor(listener.context, !isCheck));
        listener.item.check = isCheck ? "0" : "1";
        // Runs after the flag is written, so the adapter sees the new value.
        listener.adapter.onImageClick(listener.position);
    }

    /**
     * Filled by the static block below before any onClick can run.
     */
    private static JoinPoint.StaticPart onClickJoinPoint = null;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("FileCacheListAdapter.java", ItemClickListener.class);
        // The signature names FileCacheListAdapter$ViewHolder$2 as declaring type, so advice sees
        // the click under that name rather than ItemClickListener.
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "net.telvonix.mine.cacheclear.filelist.FileCacheListAdapter$ViewHolder$2", "android.view.View", "v", "", "void"), 101);
    }

    static final void onClickBody(ItemClickListener onClickListener, View v, JoinPoint joinPoint) {
        itemClick(onClickListener, v);
    }

}
