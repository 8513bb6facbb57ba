/*
 * Click listener for a chat file view that opens FileCheck for the stored name and URL with
 * dirType "IM". onClick builds a join point, runs PointAspect's before advice, then hands a
 * FileDownloadClickClosure to ClickFilterHook, which decides whether onClickBody runs.
 */
package net.telvonix.im.util;

import android.content.Context;
import android.view.View;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

// Clicks are routed through the PointAspect and ClickFilterHook aspects before reaching the handler.
class FileDownloadClickListener implements View.OnClickListener {
    /**
     * Created once in the static block and shared by the clicks of every instance.
     */
    private static JoinPoint.StaticPart clickStaticPart = null;
    final Context context;
    final String fileName;
    final String url;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("IMUtil.java", FileDownloadClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "net.telvonix.im.util.FileDownloadClickListener",
                        "android.view.View", "v", "", "void"), 80);
    }

    FileDownloadClickListener(final Context context, final String fileName, final String url) {
        this.context = context;
        this.fileName = fileName;
        this.url = url;
    }

    static final void onClickBody(FileDownloadClickListener listener, View view, JoinPoint point) {
        // The "IM" dirType makes FileCheck keep the file in the current conversation's chat folder
        // and offer an existing copy for opening instead of deleting it.
        IMUtil.jump2DownloadFile(listener.context, "IM", listener.fileName, listener.url);
    }

    @Override
    public void onClick(View view) {
        JoinPoint point = Factory.makeJP(clickStaticPart, this, this, view);
        PointAspect.aspectOf().before(point);
        ClickFilterHook hook = ClickFilterHook.aspectOf();
        Object[] state = {this, view, point};
        hook.clickFilterHook(new FileDownloadClickClosure(state).linkClosureAndJoinPoint(69648));
    }
}
