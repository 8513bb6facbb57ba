package net.telvonix.im.ui.list;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import de.greenrobot.event.EventBus;

import net.telvonix.im.IMManager;
import net.telvonix.im.event.IMClientStateChangeEvent;
import net.telvonix.im.request.IMRequest;

/**
 * Connectivity receiver of the conversation list: losing the network shows the disconnected
 * banner at once; getting it back fetches the messages missed meanwhile and shows the socket's
 * own state (it reconnects by itself).
 */
public class NetworkChange extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        boolean online = info != null && info.isConnected();
        if (online) {
            IMRequest.getOffLineMessage("00");
        }
        EventBus.getDefault().post(new IMClientStateChangeEvent(online && IMManager.getInstance().isConnected()));
    }
}
