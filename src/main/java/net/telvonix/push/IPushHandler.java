/*
 * Callback that receives the payload string when a push notification is opened.
 */
package net.telvonix.push;

import android.content.Context;

public interface IPushHandler {
    void handlePush(Context context, String openIntent);
}
