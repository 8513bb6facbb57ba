/*
 * Routes each raw socket frame by its socketType. onMessage moves the work to IMManager's main
 * handler, where the string is parsed into a SocketPackage and handleMessage picks one branch. A
 * multiple-login frame posts IMClientOfflineEvent and stops, chat and business bodies are stored
 * through IMMessageManager, simple frames are toasted, group frames close or rename a cached
 * conversation, read frames clear unread state, and friend-info frames post FriendInfoEvent.
 * Frames that match no branch are dropped. The simple, group and read branches reread the raw
 * string with org.json to reach fields inside body.
 */
package net.telvonix.im.handler;

import android.text.TextUtils;
import android.util.Log;

import de.greenrobot.event.EventBus;

import java.util.Arrays;

import net.telvonix.http.lkjson.LKJSON;
import net.telvonix.im.IMManager;
import net.telvonix.im.cache.IMConversationCache;
import net.telvonix.im.cache.IMMessageCache;
import net.telvonix.im.cache.IMMessageManager;
import net.telvonix.im.conversation.IMConversation;
import net.telvonix.im.event.IMConversationChangeEvent;
import net.telvonix.im.event.IMConversationRenameEvent;
import net.telvonix.im.event.NoticeReadEvent;
import net.telvonix.im.message.MessageContentType;
import net.telvonix.im.message.ReadMessage;
import net.telvonix.im.message.SocketPackage;
import net.telvonix.im.message.ToClientTextMessage;
import net.telvonix.im.message.ToServerTextMessage;
import net.telvonix.im.request.IMRequest;
import net.telvonix.im.request.bean.NoticeMsgItem;
import net.telvonix.platform.event.FriendInfoEvent;
import net.telvonix.platform.event.IMClientOfflineEvent;
import net.telvonix.provider.tools.Session;
import net.telvonix.provider.tools.ui.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class IMMessageHandler implements MessageHandler {

    @Override
    public void onMessage(final String msg) {
        // Posting to the main looper runs frames one at a time in arrival order, so cache writes
        // and EventBus posts from different frames never overlap.
        IMManager.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {

                SocketPackage sp = LKJSON.parseObject(msg, SocketPackage.class);
                handleMessage(sp, msg);
            }
        });
    }

    private void handleMessage(SocketPackage sp, String msg) {
        ToServerTextMessage body = sp.body;
        // This is checked before anything else, so the body of a multiple-login frame is never
        // stored.
        if (SocketPackage.isMultipleLogin(sp.socketType)) {
            //异地登录
            EventBus.getDefault().post(new IMClientOfflineEvent());
            return;
        }

        if (SocketPackage.isChat(sp.socketType) || SocketPackage.isBusiness(sp.socketType)) {
            //存储消息到数据库
            IMMessageManager.getInstance().insertMessage(body, false);
        } else if (SocketPackage.isSimple(sp.socketType)) {
            try {
                JSONObject eachJson = new JSONObject(msg);
                String body1 = eachJson.optString("body");
                ToastUtil.toast("body=" + body1);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (SocketPackage.isGroup(sp.socketType)) {
            try {
                JSONObject eachJson = new JSONObject(msg);
                String bodyStr = eachJson.optString("body");
                JSONObject bodyJson = new JSONObject(bodyStr);
                String operator = bodyJson.optString("operator");
                String groupId = bodyJson.optString("chatNo");

                Log.e("IMTest", "body: " + bodyStr);

                // closeGroup sets closed on the cached conversation and writes it back through
                // insertConversations; no event is posted for it.
                if (TextUtils.equals("closeGroup", operator)) {
                    IMConversation conversation = IMConversationCache.getInstance().getConvsationById(groupId);
                    conversation.closed = true;
                    IMConversationCache.getInstance().insertConversations(Arrays.asList(conversation));
                } else if (TextUtils.equals("updateGroupInfo", operator)) {
                    String groupName = bodyJson.optString("groupName");

                    IMConversation conversation = IMConversationCache.getInstance().getConvsationById(groupId);
                    conversation.name = groupName;
                    IMConversationCache.getInstance().insertConversations(Arrays.asList(conversation));
                    EventBus.getDefault().post(new IMConversationRenameEvent(groupName));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (SocketPackage.isRead(sp.socketType)) {
            try {
                JSONObject eachJson = new JSONObject(msg);
                String bodyStr = eachJson.optString("body");

                ReadMessage readMessage = LKJSON.parseObject(bodyStr, ReadMessage.class);
                // There are three exclusive cases. setAll zeroes the business unread count and
                // calls clearTip with an empty id, a business read rewrites one notice card, and
                // any other read clears the tip for chatUsrId.
                if (readMessage.isSetAll()) {
                    Session.setBusinessUnread(0);
                    IMConversationCache.getInstance().clearTip("");
                }else if(readMessage.isIsBusiness()){
                    String messNo = readMessage.getMessNo();
                    ToClientTextMessage toClientTextMessage = IMMessageCache.getInstance().getMessage(messNo);
                    String content = toClientTextMessage.getContent();
                    //转CARD 并且将CONTENT改为IsRead 1
                    NoticeMsgItem noticeMsgItem = MessageContentType.parseCardContent(content);
                    // The "0" check makes a repeated read frame harmless. The first frame calls
                    // IMRequest.setRead, sets isRead to "1", saves the card, lowers business
                    // unread by 1 and posts NoticeReadEvent; a second frame finds "1" and changes
                    // nothing.
                    if(TextUtils.equals(noticeMsgItem.isRead,"0")){
                        IMRequest.setRead(toClientTextMessage.getId(),false,"business",toClientTextMessage.getMessNo(),false);
                        noticeMsgItem.isRead = "1";
                        String cardContent = MessageContentType.createCardContent(noticeMsgItem);
                        toClientTextMessage.setContent(cardContent);
                        IMMessageCache.getInstance().insertMessage(toClientTextMessage);
                        IMConversationCache.getInstance().changeBusinessUnreadCount(-1);
                        EventBus.getDefault().post(new NoticeReadEvent());
                    }
                }else {
                    String chatUsrId = readMessage.getChatUsrId();
                    IMConversationCache.getInstance().clearTip(chatUsrId);
                }
                //刷新主页


                EventBus.getDefault().post(new IMConversationChangeEvent());
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (SocketPackage.isFriendInfo(sp.socketType)){
            EventBus.getDefault().post(new FriendInfoEvent());
        }
    }


}
