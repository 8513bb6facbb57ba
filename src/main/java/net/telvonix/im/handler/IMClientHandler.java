/*
 * Relays OkClient connection callbacks to the app. It sets IMManager's connected flag at once on
 * the calling thread, then posts EventBus events through the main handler so subscribers run
 * there.
 */
package net.telvonix.im.handler;

import android.util.Log;

import de.greenrobot.event.EventBus;

import java.net.URI;

import net.telvonix.im.IMManager;
import net.telvonix.im.event.IMClientStateChangeEvent;
import net.telvonix.platform.event.IMClientOfflineEvent;

public class IMClientHandler implements ClientHandler {
    @Override
    public void onConnectionChange(final boolean connected) {
        IMManager.getInstance().setConnected(connected);
        IMManager.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new IMClientStateChangeEvent(connected));
            }
        });
    }

    @Override
    public void onClientOffLine(URI url) {
        // The URI is only logged, and the posted IMClientOfflineEvent carries no data.
        Log.d("abc", "onClientOffLine url=" + url);
        IMManager.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new IMClientOfflineEvent());
            }
        });
    }
}
