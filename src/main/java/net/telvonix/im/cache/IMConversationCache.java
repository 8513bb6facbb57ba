package net.telvonix.im.cache;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.telvonix.im.IMManager;
import net.telvonix.im.R;
import net.telvonix.im.cache.conversation.IMConversationDB;
import net.telvonix.im.cache.conversation.IMConversationOpt;
import net.telvonix.im.conversation.IMConversation;
import net.telvonix.im.message.MessageType;
import net.telvonix.im.message.ToClientTextMessage;
import net.telvonix.im.message.ToServerMessageTo;
import net.telvonix.platform.event.IMUnreadCountEvent;
import net.telvonix.provider.tools.NotificationUtils;
import net.telvonix.provider.tools.Session;
import net.telvonix.provider.tools.Utils;
import net.telvonix.provider.tools.network.WebserviceUtil;

/**
 * Description:会话列表缓存
 */

public class IMConversationCache {
    private static IMConversationCache imConversationCache;
    private IMConversationOpt imConversationOpt;

    private IMConversationCache() {

    }

    public static synchronized IMConversationCache getInstance() {
        if (imConversationCache == null)
            imConversationCache = new IMConversationCache();
        return imConversationCache;
    }

    public void init() {
        IMManager IMManager = net.telvonix.im.IMManager.getInstance();
        String dbkey = WebserviceUtil.getInUseServer().serverIp.replace(".", "_")
                + "_" + WebserviceUtil.getInUseServer().serverPort;
        imConversationOpt = new IMConversationDB(
                IMManager.getContext().getApplicationContext(),
                IMManager.getMine().getId(), dbkey);
    }

    public void insertMessage(final ToClientTextMessage msg, final ToServerMessageTo to) {
        IMConversation conversation = imConversationOpt
                .getConvsationById(msg.getId());

        if (conversation == null) {
            conversation = new IMConversation();
            conversation.avatar = msg.getAvatar();
            conversation.id = msg.getId();
            conversation.type = msg.getType();
            conversation.name = msg.getUsername();
            if (msg.isMine() || MessageType.isGroup(msg.getType())) {
                conversation.avatar = to.getAvatar();
                conversation.name = to.getName();
            }
        }
        conversation.isDelete = false;

        if (MessageType.isBusiness(conversation.type)) {
            changeBusinessUnreadCount(1);
            if (!conversation.slience) {
                IMMessageManager.getInstance().showNotification(conversation, msg);
            }
        } else {
            if (!msg.isMine()&&NotificationUtils.isShowNotification(conversation.id)) {//不显示自己发的消息
                conversation.unread++;
                if (!conversation.slience) {
                    IMMessageManager.getInstance().showNotification(conversation, msg);
                }
            }
        }

        imConversationOpt.insertConversation(conversation);
    }

    public void insertConversations(List<IMConversation> conversations) {
        imConversationOpt.insertConversations(conversations);
    }

    /**
     * 获取会话列表
     */
    public List<IMConversation> getConversations() {
        List<IMConversation> conversations = imConversationOpt
                .getConversations();
        List<IMConversation> cons = new ArrayList<IMConversation>();
        int unreadCount = 0;
        boolean isBusiness = false;
        for (IMConversation conversation : conversations) {
            if (MessageType.isBusiness(conversation.type)) {
                // 只保留第一个审批会话
                if (!isBusiness) {
                    conversation.name = Utils.getString(R.string.approval);
                    conversation.unread = getBusinessUnreadCount();
                    if (!conversation.isDelete)
                        cons.add(conversation);
                    if (!conversation.slience && !conversation.isDelete) {
                        unreadCount += conversation.unread;
                    }
                    isBusiness = true;
                }
            } else {
                if (!conversation.isDelete) {
                    cons.add(conversation);
                    if (!conversation.slience)
                        unreadCount += conversation.unread;
                }
            }
        }
        Collections.sort(cons);
        EventBus.getDefault().post(new IMUnreadCountEvent(unreadCount));
        return cons;
    }

    public int getBusinessUnreadCount() {
        int unreadBusiness = Session.getBusinessUnread();
        return Math.max(0, unreadBusiness);
    }

    public void setBusinessUnreadCount(int unread) {
        Session.setBusinessUnread(unread);
    }

    public void changeBusinessUnreadCount(int count) {
        setBusinessUnreadCount(getBusinessUnreadCount() + count);
    }

    public IMConversation getConvsationById(String id) {
        return imConversationOpt.getConvsationById(id);
    }

    public List<IMConversation> getConvsationByType(String type)
    {
        return imConversationOpt.getConvsationByType(type);
    }

    public IMConversation getConvsationByMsg(ToClientTextMessage message) {
        return imConversationOpt.getConvsationById(message.getId());
    }

    public void clearTip(String id) {
        imConversationOpt.clearTip(id);
    }

    public void deleteConvsation(String id) {
        imConversationOpt.deleteConvsation(id);
    }

    public void close() {
        imConversationCache = null;
    }

}
