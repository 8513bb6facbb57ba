package net.telvonix.platform.webview;

import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

import net.telvonix.platform.view.dsbridge.DWebView;

/**
 * Keeps one DWebView created ahead of time (the web core starts slowly), so a business page gets
 * a ready view: addWebView hands the spare view to the activity, puts it into the container and
 * prepares the next spare one.
 */
public class GlobalWebView {
    private static final GlobalWebView INSTANCE = new GlobalWebView();
    private DWebView spare;
    private final Map<Activity, DWebView> inUse = new HashMap<>();

    public static GlobalWebView instance() {
        return INSTANCE;
    }

    /**
     * Prepares the spare view on the application context.
     */
    public void init(Activity activity) {
        if (spare == null) {
            spare = new DWebView(new MutableContextWrapper(activity.getApplicationContext()));
        }
    }

    public void addWebView(Activity activity, FrameLayout container) {
        // Views of closed pages are destroyed and dropped here; each one holds its activity.
        inUse.entrySet().removeIf(e -> {
            if (!e.getKey().isDestroyed()) {
                return false;
            }
            e.getValue().destroy();
            return true;
        });
        init(activity);
        DWebView webView = spare;
        spare = null;
        ((MutableContextWrapper) webView.getContext()).setBaseContext(activity);
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        container.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        inUse.put(activity, webView);
        init(activity);
    }

    /**
     * Destroys and drops the view addWebView gave this activity; its page calls this when closed.
     */
    public void release(Activity activity) {
        DWebView webView = inUse.remove(activity);
        if (webView != null) {
            webView.destroy();
        }
    }

    /**
     * The view addWebView gave this activity, or null.
     */
    public DWebView getDWebView(Activity activity) {
        return inUse.get(activity);
    }
}
