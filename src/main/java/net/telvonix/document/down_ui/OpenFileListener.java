/*
 * Opens the downloaded file's local path when the button shown after a successful download is
 * clicked. onClick does not run the body directly. It builds an AspectJ join point, lets
 * PointAspect's before advice see it, then hands ClickFilterHook a closure, so the file opens only
 * if that hook invokes the closure.
 */
package net.telvonix.document.down_ui;

import android.view.View;

import java.io.File;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;
import net.telvonix.platform.netfile.entity.NetFileEntity;
import net.telvonix.provider.tools.storage.OpenFileHelper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class OpenFileListener implements View.OnClickListener{
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final DownUIActivity downUIActivity;
    final NetFileEntity updateEntity;

    static {
        initStaticPart();
    }

    /**
     * Built once when the class loads; every click reuses this description of onClick's signature
     * as the join point's static part.
     */
    private static void initStaticPart() {
        Factory factory = new Factory("DownUIActivity.java", OpenFileListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "net.telvonix.document.down_ui.OpenFileListener",
                        "android.view.View", "v", "", "void"), 163);
    }

    OpenFileListener(final DownUIActivity downUIActivity, final NetFileEntity updateEntity) {
        this.downUIActivity = downUIActivity;
        this.updateEntity = updateEntity;
    }

    static final void onClickBody(OpenFileListener listener, View view, JoinPoint point) {
        // The path comes from the entity snapshot taken when the listener was created.
        OpenFileHelper.openFile(new File(listener.updateEntity.localfile), listener.downUIActivity.activity);
    }

    // The click body runs through the point aspect and the click filter
    @Override
    public void onClick(View v) {
        JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, v);
        PointAspect.aspectOf().before(point);
        ClickFilterHook hook = ClickFilterHook.aspectOf();
        // OpenFileListenerClosure reads this array by position as listener, view, join point, so
        // the order must stay.
        Object[] args = {this, v, point};
        hook.clickFilterHook(new OpenFileListenerClosure(args).linkClosureAndJoinPoint(69648));
    }
}
