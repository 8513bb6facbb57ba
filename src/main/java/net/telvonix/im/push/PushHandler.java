/*
 * Handles a push payload by parsing it into a SocketPackage; only business-type packages do
 * anything further. For those it stores the body as a message, opens the card's detail screen,
 * marks an unread card as read on the server and in the local cache, then brings MainActivity to
 * the front. Other packages are parsed and then dropped.
 */
package net.telvonix.im.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import net.telvonix.http.lkjson.LKJSON;
import net.telvonix.im.cache.IMMessageCache;
import net.telvonix.im.cache.IMMessageManager;
import net.telvonix.im.message.MessageContentType;
import net.telvonix.im.message.SocketPackage;
import net.telvonix.im.message.ToClientTextMessage;
import net.telvonix.im.request.IMRequest;
import net.telvonix.im.request.bean.NoticeMsgItem;
import net.telvonix.platform.ui.MainActivity;

public class PushHandler {

    public void handlePush(Context context, String message) {
        Log.d("abc", "handlePush " + message);
        SocketPackage socketPackage = LKJSON.parseObject(message, SocketPackage.class);
        if (SocketPackage.isBusiness(socketPackage.socketType)) {
            // insertMessage returns the stored message, which gives the id and message number that
            // the read call below needs.
            ToClientTextMessage msg = IMMessageManager.getInstance().insertMessage(socketPackage.body, false);
            NoticeMsgItem noticeMsgItem = MessageContentType.parseCardContent(msg.getContent());
            noticeMsgItem.jumpDetail(context);
            // Only an isRead value of exactly "0" starts the server read call; the card is then
            // serialized again with isRead "1" and re-inserted so the cached copy matches the
            // server.
            if (TextUtils.equals(noticeMsgItem.isRead, "0")) {
                IMRequest.setRead(msg.getId(), false, "business", msg.getMessNo(), false);
                noticeMsgItem.isRead = "1";
                msg.setContent(MessageContentType.createCardContent(noticeMsgItem));
                IMMessageCache.getInstance().insertMessage(msg);
            }

            Intent intent = new Intent(context, MainActivity.class);
            // NEW_TASK lets startActivity work when context is not an Activity; CLEAR_TOP reuses
            // an existing MainActivity and drops the activities above it instead of stacking a new
            // one.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }
}
