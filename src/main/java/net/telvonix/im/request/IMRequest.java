/*
 * Wraps each IMApi call in a static helper. Each helper builds a proxy with ApiProxy, converts the
 * response to a String or a bean, and on success parses it and reports through a SimpleListener;
 * every onError shows an IO error toast. The offline-message path does the most work. It turns the
 * server's menulist into IMConversation and ToClientTextMessage objects, writes them to
 * IMConversationCache and IMMessageCache, stores the business unread total and posts an
 * IMConversationChangeEvent. History helpers pass back an empty list on failure; group helpers
 * pass null with an Exception.
 */
package net.telvonix.im.request;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.telvonix.http.ApiProxy;
import net.telvonix.http.subscriber.SimpleSubscriber;
import net.telvonix.im.R;
import net.telvonix.im.cache.IMConversationCache;
import net.telvonix.im.cache.IMMessageCache;
import net.telvonix.im.conversation.IMConversation;
import net.telvonix.im.event.IMConversationChangeEvent;
import net.telvonix.im.message.MessageType;
import net.telvonix.im.message.ToClientTextMessage;
import net.telvonix.im.request.bean.GroupInfoResp;
import net.telvonix.im.request.bean.UpdateGroupResp;
import net.telvonix.provider.tools.Session;
import net.telvonix.provider.tools.SimpleListener;
import net.telvonix.provider.tools.Utils;
import net.telvonix.provider.tools.ui.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IMRequest {
    /**
     * Sends an empty type, with a fresh default SimpleListener as the callback.
     */
    public static void getOffLineMessage() {
        getOffLineMessage("", new SimpleListener());
    }

    public static void getOffLineMessage(String type) {
        getOffLineMessage(type, new SimpleListener());
    }

    /**
     * listener is called only from handleOffLineMessages, that is, after a successful response; on
     * a network error only the toast is shown.
     */
    public static void getOffLineMessage(String type, SimpleListener listener) {
        ApiProxy.newProxyInstance(IMApi.class).getDialogueChat(type).convert(String.class).subscribe(new SimpleSubscriber<String>() {
            @Override
            public void onNext(String s) {
                super.onNext(s);
                Log.d("abc", "getDialogueChat=" + s);
                handleOffLineMessages(s, listener);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtil.showIOErrorToast(e);
            }
        });
    }

    /**
     * Parses {"menulist":[...]}, where each entry is one conversation with a chatList of its new
     * messages. A malformed top-level string throws from new JSONObject and skips every cache
     * write and the event, but listener.done(null, null) still runs in both cases.
     */
    private static void handleOffLineMessages(String mess, SimpleListener listener) {

        try {
            JSONArray dataArray = new JSONObject(mess).optJSONArray("menulist");
            List<ToClientTextMessage> messages = new ArrayList<>();
            List<IMConversation> conversations = new ArrayList<>();
            int allUnreadCount = 0;
            for (int j = 0; j < dataArray.length(); j++) {
                JSONObject data = dataArray.optJSONObject(j);
                JSONArray chatList = data.optJSONArray("chatList");
                String typeCode = data.optString("chatTyp");
                String type = MessageType.getTypeByCode(typeCode);
                // Friend conversations are keyed by the peer's usrId and all others by chatNo; the
                // same id is used for the cache lookup and as every message's id below.
                String id = data.optString(MessageType.isFriend(type) ? "usrId" : "chatNo");
                // A cached conversation keeps its avatar, closed flag and type; only its name is
                // refreshed from title here.
                IMConversation imConversation = IMConversationCache.getInstance().getConvsationById(id);
                if (imConversation == null) {
                    imConversation = new IMConversation();
                    imConversation.avatar = data.optString("imgSrc");
                    imConversation.name = data.optString("title");
                    imConversation.id = id;
                    imConversation.closed = data.optBoolean("isClosed");
                    imConversation.type = type;
                } else {
                    if (!imConversation.name.equals(data.optString("title")))
                        imConversation.name = data.optString("title");
                }
                // unread is overwritten with the server count for new and cached conversations
                // alike, never added to.
                imConversation.unread = data.optInt("unreadCount");
                JSONArray groupInfo = data.optJSONArray("groupInfo");
                if (groupInfo != null)
                    imConversation.groupInfo = groupInfo.toString();
                conversations.add(imConversation);
                // Only business conversations count toward the total: business entries with unread
                // 2 and 3 plus a friend entry with 4 give 5.
                if (MessageType.isBusiness(type))
                    allUnreadCount += imConversation.unread;
                // sectionMessages holds only this conversation's messages, while messages gathers
                // every conversation's messages for one bulk insert.
                List<ToClientTextMessage> sectionMessages = new ArrayList<>();
                for (int i = 0; i < chatList.length(); i++) {

                    JSONObject object = chatList.optJSONObject(i);
                    ToClientTextMessage msg = new ToClientTextMessage();
                    msg.setUsername(object.optString("username"));
                    msg.setAvatar(object.optString("sendUsr"));
                    msg.setId(id);
                    msg.setType(type);
                    msg.setContent(object.optString("content"));
                    // Boolean.valueOf is true only for "true" in any case, so a missing mine field
                    // (optString gives "") means not mine.
                    msg.setMine(Boolean.valueOf(object.optString("mine")));
                    msg.setTimestamp(object.optLong("sendDat"));
                    msg.setMessNo(object.optString("messNo"));
                    messages.add(msg);
                    sectionMessages.add(msg);
                }
                //将同一个会话的新消息先形成一段
                if (sectionMessages.size() > 0) {
                    // Every message in the run is cleared first, then only the last one in
                    // chatList is flagged, so each conversation's run ends with exactly one break
                    // point.
                    for (ToClientTextMessage sectionMessage : sectionMessages) {
                        sectionMessage.setBreakPoint(false);
                    }
                    ToClientTextMessage sectionEnd = sectionMessages.get(sectionMessages.size() - 1);
                    sectionEnd.setBreakPoint(true);
                    ToClientTextMessage sectionBegin = sectionMessages.get(0);
                    // The lookup runs before insertMessages further down, so last is the message
                    // stored before this batch.
                    ToClientTextMessage last = IMMessageCache.getInstance().getLastMessage(imConversation.id);
                    // With no cached message, isDelete is left unchanged; message numbers are
                    // compared as strings with compareTo, so the order is lexicographic.
                    if (last != null) {
                        //新消息段的起始编号大于本地最后一条消息编号时 将会话标记为未删除
                        if (sectionBegin.getMsgNo().compareTo(last.getMsgNo()) > 0) {
                            imConversation.isDelete = false;
                        }
                    }
                }
            }
            // Replaces the previous business count rather than adding to it, and is set even when
            // the total is 0.
            IMConversationCache.getInstance().setBusinessUnreadCount(allUnreadCount);
            // Messages are inserted before conversations, and the event is posted last, so
            // listeners see both caches already updated.
            IMMessageCache.getInstance().insertMessages(messages);
            IMConversationCache.getInstance().insertConversations(conversations);
            EventBus.getDefault().post(new IMConversationChangeEvent());
        } catch (JSONException ignored) {
            ignored.printStackTrace();
        }
        listener.done(null, null);
    }

    /**
     * Marks a friend-type conversation read with no message number and isGroup false.
     */
    public static void setRead(final String convNo, boolean isFriend) {
        setRead(convNo, isFriend, "friend", "", false);
    }

    /**
     * convNo goes out as chatUsrId when isFriend and as chatNo otherwise, with the other field
     * empty; chatType is converted to its server code. The caller gets nothing back on success or
     * failure. PushHandler calls this with "business" and isFriend false.
     */
    public static void setRead(final String convNo, boolean isFriend, String chatType, String messNo, boolean isGroup) {
        ApiProxy.newProxyInstance(IMApi.class).setRead(isFriend ? convNo : "", isFriend ? "" : convNo, MessageType.getCodeByType(chatType), messNo, isGroup ? "Y" : "N").convert(String.class).subscribe(new SimpleSubscriber<String>() {
            @Override
            public void onNext(String s) {
                super.onNext(s);
                Log.d("abc", "setRead=" + s);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtil.showIOErrorToast(e);
            }
        });
    }

    /**
     * convNo fills at most one of three fields: the chatTyp code when it is a type-based id,
     * chatUsrId for a friend, or chatNo otherwise. msgId and toMsgId are sent as maxNo and minNo.
     */
    public static void getChatHistory(final String convNo, boolean isFriend, String msgId, int limit, String toMsgId, final SimpleListener<List<ToClientTextMessage>> callback) {
        String chatNo = "";
        String chatUsrId = "";
        String chatType = "";
        if (MessageType.isTypeConId(convNo)) {
            chatType = MessageType.getCodeByType(convNo);
        } else if (isFriend) {
            chatUsrId = convNo;
        } else {
            chatNo = convNo;
        }
        ApiProxy.newProxyInstance(IMApi.class).getChatHistory(chatUsrId, chatNo, chatType, msgId, String.valueOf(limit), toMsgId).convert(String.class).subscribe(new SimpleSubscriber<String>() {
            @Override
            public void onNext(String s) {
                super.onNext(s);
                Log.d("abc", "getChatHistory=" + s);
                // Every parsed message gets convNo as its id, so the caller's key is kept even for
                // type-based conversations.
                handleHistoryMessage(convNo, s, callback);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtil.showIOErrorToast(e);
                // Callers get a non-null empty list on failure as well as on success.
                callback.done(new ArrayList<ToClientTextMessage>(), null);
            }
        });
    }

    /**
     * Expects a bare JSON array; unlike the offline path, each message's type comes from its own
     * type field. A body that is not an array gives the callback an empty list rather than an
     * error.
     */
    private static void handleHistoryMessage(String convNo, String content, SimpleListener<List<ToClientTextMessage>> callback) {
        try {
            JSONArray jsonArray = new JSONArray(content);
            List<ToClientTextMessage> messages = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                ToClientTextMessage msg = new ToClientTextMessage();
                msg.setUsername(object.optString("username"));
                msg.setAvatar(object.optString("sendUsr"));
                msg.setId(convNo);
                msg.setType(object.optString("type"));
                msg.setContent(object.optString("content"));
                msg.setMine(Boolean.valueOf(object.optString("mine")));
                msg.setTimestamp(object.optLong("sendDat"));
                msg.setMessNo(object.optString("messNo"));
                messages.add(msg);
            }
            callback.done(messages, null);
        } catch (JSONException ignored) {
            ignored.printStackTrace();
            callback.done(new ArrayList<ToClientTextMessage>(), null);
        }
    }

    /**
     * Only the paging bounds are sent; a null msgId or toMsgId becomes an empty string through
     * Utils.nullToEmpty.
     */
    public static void getApprovalHistory(final String convNo, boolean isFriend, String msgId, int limit, String toMsgId, final SimpleListener<List<ToClientTextMessage>> callback) {
        ApiProxy.newProxyInstance(IMApi.class).getApprovalHistory(Utils.nullToEmpty(msgId), String.valueOf(limit), Utils.nullToEmpty(toMsgId)).convert(String.class).subscribe(new SimpleSubscriber<String>() {
            @Override
            public void onNext(String s) {
                super.onNext(s);
                Log.d("abc", "getApprovalHistory=" + s);
                handleApprovalHistoryMessage(convNo, s, callback);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtil.showIOErrorToast(e);
                callback.done(new ArrayList<ToClientTextMessage>(), null);
            }
        });
    }

    /**
     * Parses like handleHistoryMessage, except that each message's id is the chatNo from its own
     * entry.
     */
    private static void handleApprovalHistoryMessage(String convNo, String content, SimpleListener<List<ToClientTextMessage>> callback) {
        try {
            JSONArray jsonArray = new JSONArray(content);
            List<ToClientTextMessage> messages = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                ToClientTextMessage msg = new ToClientTextMessage();
                msg.setUsername(object.optString("username"));
                msg.setAvatar(object.optString("sendUsr"));
                msg.setId(object.optString("chatNo"));
                msg.setType(object.optString("type"));
                msg.setContent(object.optString("content"));
                msg.setMine(Boolean.valueOf(object.optString("mine")));
                msg.setTimestamp(object.optLong("sendDat"));
                msg.setMessNo(object.optString("messNo"));
                messages.add(msg);
            }
            callback.done(messages, null);
        } catch (JSONException ignored) {
            ignored.printStackTrace();
            callback.done(new ArrayList<ToClientTextMessage>(), null);
        }
    }

    /**
     * A network error gives the callback null with the create_group_fail text; a response body
     * that cannot be parsed gives create_group_chat_fail instead.
     */
    public static void createGroupChat(String customName, String userIds, final SimpleListener<IMConversation> callback) {
        ApiProxy.newProxyInstance(IMApi.class).createGroupChat(customName, userIds).convert(String.class).subscribe(new SimpleSubscriber<String>() {
            @Override
            public void onNext(String s) {
                super.onNext(s);
                Log.d("abc", "createGroupChat=" + s);
                handleCreateGroup(s, callback);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                callback.done(null, new Exception(Utils.getString(R.string.create_group_fail)));
                ToastUtil.showIOErrorToast(e);
            }
        });
    }

    /**
     * The new group goes into IMConversationCache before the callback runs, so the caller can look
     * it up by chatNo at once; its type is set to "group".
     */
    private static void handleCreateGroup(String content, SimpleListener<IMConversation> callback) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            IMConversation imConversation = new IMConversation();
            imConversation.avatar = jsonObject.optString("imgSrc");
            imConversation.name = jsonObject.optString("name");
            imConversation.id = jsonObject.optString("chatNo");
            imConversation.type = "group";
            IMConversationCache.getInstance().insertConversations(Arrays.asList(imConversation));
            callback.done(imConversation, null);
        } catch (JSONException ignored) {
            ignored.printStackTrace();
            callback.done(null, new Exception(Utils.getString(R.string.create_group_chat_fail)));
        }
    }

    /**
     * Sends master "true" and an empty closeGroup; the response is only logged, and the callback
     * gets back the customName passed in, not anything parsed from the server.
     */
    public static void updateGroupChat(String chatNo, final String customName, String addUserIds, String delUserIds, final SimpleListener<String> callback) {
        ApiProxy.newProxyInstance(IMApi.class).updateGroupChat(chatNo, customName, addUserIds, delUserIds, "true", "").convert(String.class).subscribe(new SimpleSubscriber<String>() {
            @Override
            public void onNext(String s) {
                super.onNext(s);
                Log.d("abc", "updateGroupChat=" + s);
                callback.done(customName, null);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                callback.done(null, new Exception(Utils.getString(R.string.create_group_fail)));
                ToastUtil.showIOErrorToast(e);
            }
        });
    }


    /**
     * Also sends closeGroup and converts the response to UpdateGroupResp, which is passed to the
     * callback unchanged; a failure reports close_group_chat_fail.
     */
    public static void updateGroupChat(String chatNo, final String customName, String addUserIds, String delUserIds, String closeGroup, final SimpleListener<UpdateGroupResp> callback) {
        ApiProxy.newProxyInstance(IMApi.class).updateGroupChat(chatNo, customName, addUserIds, delUserIds, "true", closeGroup).convert(UpdateGroupResp.class).subscribe(new SimpleSubscriber<UpdateGroupResp>() {
            @Override
            public void onNext(UpdateGroupResp s) {
                super.onNext(s);
               callback.done(s, null);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                callback.done(null, new Exception(Utils.getString(R.string.close_group_chat_fail)));
                ToastUtil.showIOErrorToast(e);
            }
        });
    }

    /**
     * Neither override calls super, unlike the other helpers; the failure text is the platform
     * module's request_failed string, read through Session's context.
     */
    public static void getGroupInfo(String convId, final SimpleListener<GroupInfoResp> callback){
        ApiProxy.newProxyInstance(IMApi.class).getGroupInfo(convId).convert(GroupInfoResp.class).subscribe(new SimpleSubscriber<GroupInfoResp>() {
            @Override
            public void onNext(GroupInfoResp s) {
                // The bean is serialized back to JSON with fastjson only for this debug log.
                Log.d("abc", "getGroupInfo=" + JSON.toJSONString(s));
                callback.done(s,null);
            }
            @Override
            public void onError(Throwable e) {
                ToastUtil.showIOErrorToast(e);
                callback.done(null, new Exception(Session.getContext().getString(net.telvonix.platform.R.string.request_failed)));
            }
        });
    }
}
