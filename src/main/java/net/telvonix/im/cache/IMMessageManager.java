package net.telvonix.im.cache;

import android.content.Intent;
import android.text.TextUtils;

import de.greenrobot.event.EventBus;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Date;
import java.util.UUID;

import net.telvonix.im.IMManager;
import net.telvonix.im.conversation.IMConversation;
import net.telvonix.im.event.IMConversationChangeEvent;
import net.telvonix.im.event.IMConversationDeleteEvent;
import net.telvonix.im.event.IMDeleteCacheEvent;
import net.telvonix.im.event.IMMessageEvent;
import net.telvonix.im.message.MessageType;
import net.telvonix.im.message.SocketPackage;
import net.telvonix.im.message.ToClientTextMessage;
import net.telvonix.im.message.ToServerMessageMine;
import net.telvonix.im.message.ToServerMessageTo;
import net.telvonix.im.message.ToServerTextMessage;
import net.telvonix.im.ui.conv.IMConversationActivity;
import net.telvonix.im.ui.notice.IMNoticeListActivity;
import net.telvonix.provider.tools.NotificationUtils;

public class IMMessageManager {
    private static IMMessageManager imMessageManager;

    private IMMessageManager() {

    }

    public static synchronized IMMessageManager getInstance() {
        if (imMessageManager == null)
            imMessageManager = new IMMessageManager();
        return imMessageManager;
    }

    public void showNotification(IMConversation conversation, ToClientTextMessage msg) {
        if(NotificationUtils.isShowNotification(msg.getId())) {
            Class<?> cls = MessageType.isBusiness(msg.getType()) ? IMNoticeListActivity.class : IMConversationActivity.class;
            Intent intent = new Intent(IMManager.getInstance().getContext(), cls);
            intent.putExtra("imConversation", conversation);
            NotificationUtils.showNotification(IMManager.getInstance().getContext(),
                    msg.getUsername(), msg.getShortContent(), intent);
        }
    }

    public ToClientTextMessage insertMessage(final net.telvonix.im.message.ToServerTextMessage message,
                                             final boolean show){
        ToServerMessageMine mine = message.getMine();
        ToServerMessageTo to = message.getTo();
        boolean isMine = net.telvonix.im.IMManager.getInstance().getMine().getId().equals(mine.getId());
        ToClientTextMessage msg = new ToClientTextMessage();
        msg.setUsername(mine.getUsername());
        msg.setAvatar(mine.getId());
        msg.setId(mine.getId());
        msg.setType(to.getType());
        msg.setContent(mine.getContent());
        msg.setMine(isMine);
        msg.setTimestamp(mine.getTimestamp());
        msg.setMessNo(mine.getMessNo());
        msg.setUuid(message.getUuid());
        if (isMine || MessageType.isGroup(to.getType())) {
            msg.setId(to.getId());
        }
        IMMessageCache.getInstance().insertMessage(msg);
        IMConversationCache.getInstance().insertMessage(msg,to);
        EventBus.getDefault().post(new IMMessageEvent(msg));
        return msg;
    }

    public void sendTextMessage(IMConversation conv,String content) {
        final net.telvonix.im.message.ToServerTextMessage sendMessage = new net.telvonix.im.message.ToServerTextMessage();
        ToServerMessageMine mine = net.telvonix.im.IMManager.getInstance().getMine().clone();
        ToServerMessageTo to = new ToServerMessageTo();
        sendMessage.setMine(mine);
        sendMessage.setTo(to);
        sendMessage.setUuid(UUID.randomUUID().toString());
        mine.setContent(content);
        to.setAvatar(conv.avatar);
        to.setName(conv.name);
        to.setId(conv.id);
        to.setType(conv.type);
        sendToUIMessage(sendMessage);
        IMManager.getInstance().getClient().sendMessage(SocketPackage.createChatPack(sendMessage));
    }

    public void sendTextMessage(IMConversation conv,String content,String uuid) {
        final net.telvonix.im.message.ToServerTextMessage sendMessage = new net.telvonix.im.message.ToServerTextMessage();
        ToServerMessageMine mine = net.telvonix.im.IMManager.getInstance().getMine().clone();
        ToServerMessageTo to = new ToServerMessageTo();
        sendMessage.setMine(mine);
        sendMessage.setTo(to);
        sendMessage.setUuid(uuid);
        mine.setContent(content);
        to.setAvatar(conv.avatar);
        to.setName(conv.name);
        to.setId(conv.id);
        to.setType(conv.type);
        IMManager.getInstance().getClient().sendMessage(SocketPackage.createChatPack(sendMessage));
    }

    /**
     * 将发出的消息带至ui上
     */
    public void sendToUIMessage(net.telvonix.im.message.ToServerTextMessage message){
        ToServerMessageMine mine = message.getMine();
        ToServerMessageTo to = message.getTo();

        ToClientTextMessage msg = new ToClientTextMessage();
        msg.setUsername(mine.getUsername());
        msg.setAvatar(mine.getId());
        msg.setId(mine.getId());
        msg.setType(to.getType());
        msg.setContent(mine.getContent());
        msg.setMine(true);
        msg.setTimestamp(new Date().getTime());
        msg.setMessNo(mine.getMessNo());
        msg.setUuid(message.getUuid());
        msg.setId(to.getId());
        msg.setMessNo(getNextPrimaryKeyById(msg.getId()));
        msg.setSendState("0");//初始为未发送
        IMMessageCache.getInstance().insertMessage(msg);
        EventBus.getDefault().post(new IMMessageEvent(msg));
    }

    /**
     * 发送登录确认消息
     */
    @Deprecated
    public void sendLoginConfirmMessage(ToClientTextMessage msg, boolean isOk) {
        final net.telvonix.im.message.ToServerTextMessage sendMessage = new net.telvonix.im.message.ToServerTextMessage();
        ToServerMessageMine mine = net.telvonix.im.IMManager.getInstance().getMine().clone();
        ToServerMessageTo to = new ToServerMessageTo();
        sendMessage.setMine(mine);
        sendMessage.setTo(to);
        mine.setContent(isOk ? "1" : "0");
        to.setAvatar(msg.getAvatar());
        to.setName(msg.getUsername());
        to.setId(msg.getId());
        to.setType(msg.getType());
        IMManager.getInstance().getClient().sendMessage(SocketPackage.createChatPack(sendMessage));
    }

    public void clearConversationTip(String id) {
        final IMConversationCache imConversationCache = IMConversationCache.getInstance();
        imConversationCache.clearTip(id);
        EventBus.getDefault().post(new IMConversationChangeEvent());
    }

    public void deleteConversation(IMConversation conv) {
        conv.isDelete = true;
        final IMConversationCache imConversationCache = IMConversationCache.getInstance();
        imConversationCache.insertConversations(Arrays.asList(conv));
        EventBus.getDefault().post(new IMConversationChangeEvent());
        EventBus.getDefault().post(new IMConversationDeleteEvent());
    }

    public void deleteMessages(IMConversation conv) {
        final IMMessageCache imMessageCache = IMMessageCache
                .getInstance();
        ToClientTextMessage message = imMessageCache.getLastMessage(conv
                .id);
        if (message != null) {
            conv.deleteMsgNo = message.getMsgNo();
            final IMConversationCache imConversationCache = IMConversationCache
                    .getInstance();
            imConversationCache.insertConversations(Arrays.asList(conv));
            EventBus.getDefault().post(new IMDeleteCacheEvent());
        }
    }

    private String getNextPrimaryKeyById(String holder) {
        String messNo = "1";
        final IMMessageCache imMessageCache = IMMessageCache.getInstance();
        ToClientTextMessage lastMessage = imMessageCache
                .getLastMessage(holder);
        if (lastMessage != null && !TextUtils.isEmpty(lastMessage.getMessNo())) {
            BigInteger messageNo = new BigInteger(lastMessage.getMessNo());
            messNo = messageNo.add(new BigInteger("1")).toString();
        }
        return messNo;
    }
}
