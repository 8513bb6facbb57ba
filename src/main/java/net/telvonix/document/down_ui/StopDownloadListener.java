/*
 * Handles the stop button shown while a download is waiting. It calls NetfileManager.stopDownload
 * on the captured entity, exactly as PauseDownloadListener does. onClick builds an AspectJ join
 * point, runs PointAspect's before advice on it, then hands ClickFilterHook a closure that reaches
 * onClickBody only if the hook invokes it.
 */
package net.telvonix.document.down_ui;

import android.view.View;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;
import net.telvonix.platform.netfile.core.NetfileManager;
import net.telvonix.platform.netfile.entity.NetFileEntity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class StopDownloadListener implements View.OnClickListener{
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final DownUIActivity downUIActivity;
    final NetFileEntity updateEntity;

    static {
        initStaticPart();
    }

    /**
     * Built once at class load; every click reuses this description of onClick's signature as the
     * join point's static part.
     */
    private static void initStaticPart() {
        Factory factory = new Factory("DownUIActivity.java", StopDownloadListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "net.telvonix.document.down_ui.StopDownloadListener",
                        "android.view.View", "v", "", "void"), 129);
    }

    StopDownloadListener(final DownUIActivity downUIActivity, final NetFileEntity updateEntity) {
        this.downUIActivity = downUIActivity;
        this.updateEntity = updateEntity;
    }

    static final void onClickBody(StopDownloadListener listener, View view, JoinPoint point) {
        NetfileManager.getInstance(listener.downUIActivity.activity).stopDownload(listener.updateEntity);
    }

    // The click body runs through the point aspect and the click filter
    @Override
    public void onClick(View v) {
        JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, v);
        PointAspect.aspectOf().before(point);
        ClickFilterHook hook = ClickFilterHook.aspectOf();
        // StopDownloadListenerClosure unpacks this array by position, so listener, view, join
        // point must stay in this order.
        Object[] args = {this, v, point};
        hook.clickFilterHook(new StopDownloadListenerClosure(args).linkClosureAndJoinPoint(69648));
    }
}
