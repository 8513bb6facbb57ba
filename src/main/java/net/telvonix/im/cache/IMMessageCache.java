package net.telvonix.im.cache;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.im.IMManager;
import net.telvonix.im.cache.message.IMMessageDB;
import net.telvonix.im.cache.message.IMMessageOpt;
import net.telvonix.im.conversation.IMConversation;
import net.telvonix.im.message.MessageContentType;
import net.telvonix.im.message.ToClientTextMessage;
import net.telvonix.im.request.IMRequest;
import net.telvonix.provider.tools.SimpleListener;

/**
 * Description:会话消息缓存
 */
public class IMMessageCache {
    private static IMMessageCache imMessageCache;
    private IMMessageOpt imMessageOpt;

    private IMMessageCache() {

    }

    public static synchronized IMMessageCache getInstance() {
        if (imMessageCache == null)
            imMessageCache = new IMMessageCache();
        return imMessageCache;
    }

    public void init() {
        IMManager IMManager = net.telvonix.im.IMManager.getInstance();
        imMessageOpt = new IMMessageDB(IMManager.getContext().getApplicationContext(), IMManager.getMine().getId());
    }

    public void insertMessage(final ToClientTextMessage msg) {
        if (!TextUtils.isEmpty(msg.getUuid()))
            deleteMessage(msg.getUuid()); //先删除UI添加的信息
        imMessageOpt.insertMessage(msg);
    }

    public void insertMessages(List<ToClientTextMessage> messages) {
        imMessageOpt.insertMessages(messages);
    }

    public void deleteMessage(String uuid) {
        imMessageOpt.deleteMessage(uuid);
    }

    public void getNoticeMessages(String holder, String messNo, int pagesize,
                                  final SimpleListener<List<ToClientTextMessage>> callback) {
        getMessages("business", false, messNo, pagesize, callback);
    }

    public void getMessages(String holder, boolean finish, final String messNo,
                            int pagesize, final SimpleListener<List<ToClientTextMessage>> callback) {
        SimpleListener<List<ToClientTextMessage>> listener = new SimpleListener<List<ToClientTextMessage>>() {
            @Override
            public void done(final List<ToClientTextMessage> localList, Exception e) {
                callback.done(localList,e);
            }
        };
        if (IMManager.getInstance().isConnected())
            _getMessages(holder, finish, messNo, pagesize, listener);
        else
            listener.done(imMessageOpt.getMessages(holder, messNo, pagesize), null);
    }

    /**
     * 获取会话消息记录
     */
    public void _getMessages(String id, boolean finish, final String messNo, int pagesize,
                             final SimpleListener<List<ToClientTextMessage>> callback) {
        ToClientTextMessage message = null;
        if (messNo != null)
            message = imMessageOpt.getMessage(messNo);
        if (message == null) { //直接返回网络
            getMessagesFromServer(id, finish, null, pagesize, new SimpleListener<List<ToClientTextMessage>>() {
                @Override
                public void done(List<ToClientTextMessage> netList, Exception e) {
                    callback.done(netList,e);
                }
            });
        } else if (message.isBreakPoint()) { //从网络请求
            getMessagesFromServer(id, finish, message, messNo == null ? pagesize - 1 : pagesize, new SimpleListener<List<ToClientTextMessage>>() {
                @Override
                public void done(List<ToClientTextMessage> netList, Exception e) {
                    callback.done(netList,e);
                }
            });
        } else { //从本地获取
            final List<ToClientTextMessage> continus = findBreakIndex(imMessageOpt.getMessages(id, message.getMessNo(), pagesize));
            int offset = pagesize;
            if (continus.size() == pagesize) {
                callback.done(continus,null);
                return;
            }
            if (continus.size() > 0) {
                message = continus.get(continus.size() - 1);
                offset -= continus.size();
            }
            getMessagesFromServer(id, finish, message, offset, new SimpleListener<List<ToClientTextMessage>>() {
                @Override
                public void done(List<ToClientTextMessage> netList, Exception e) {
                    continus.addAll(netList);
                    callback.done(continus,e);
                }
            });
        }
    }

    private void getMessagesFromServer(String id, boolean finish, final ToClientTextMessage message, final int pageSize, final SimpleListener<List<ToClientTextMessage>> callback) {
        SimpleListener listener = new SimpleListener<List<ToClientTextMessage>>() {
            @Override
            public void done(final List<ToClientTextMessage> messages, Exception e) {
                if (e != null || messages == null) {
                    callback.done(messages == null ? new ArrayList<ToClientTextMessage>() : messages, e);
                    return;
                }
                if (messages.size() > 0) {
                    List<ToClientTextMessage> newArr = new ArrayList<ToClientTextMessage>();
                    if (message != null)
                        newArr.add(0, message);
                    newArr.addAll(messages);

                    for (ToClientTextMessage msg : newArr) { //设置所有消息为非断点
                        msg.setBreakPoint(false);
                    }
                    ToClientTextMessage lastMsg = newArr.get(newArr.size() - 1);
                    ToClientTextMessage localMsg = getMessage(lastMsg.getMsgNo());
                    if (localMsg != null) { //最后一条消息是数据库中的消息，直接修改声明
                        lastMsg.setBreakPoint(localMsg.isBreakPoint());
                    } else { //最后一条消息是网络消息，直接声明
                        lastMsg.setBreakPoint(true);
                    }
                    ToClientTextMessage msg = newArr.get(0);  //第一条新的首条消息不是数据库的末条消息时，必须在断点
                    ToClientTextMessage lastLocalMessage = getMessage(msg.getMsgNo());
                    if (lastLocalMessage == null) { //最后一条消息是网络消息，并且获取的id在断点之前时，从数据库取出最新一条消息，修改成断点
                        List<ToClientTextMessage> lastLocalList = getLastMessages(id, msg.getMsgNo(), 1);
                        if (lastLocalList.size() > 0) {
                            lastLocalMessage = lastLocalList.get(0);
                            lastLocalMessage.setBreakPoint(true);
                            newArr.add(lastLocalMessage);
                        }
                    }
                    insertMessages(newArr);
                }
                callback.done(messages,null);
            }
        };
        if (TextUtils.equals("business", id)) {
            IMRequest.getApprovalHistory(id, finish, (message == null ? "" : message.getMessNo()), pageSize, "", listener);
        } else {
            IMRequest.getChatHistory(id, finish, (message == null ? "" : message.getMessNo()), pageSize, "", listener);
        }
    }


    public ToClientTextMessage getLastMessage(String holder) {
        return imMessageOpt.getLastMessage(holder);
    }

    public ToClientTextMessage getMessage(String messNo) {
        return imMessageOpt.getMessage(messNo);
    }

    public void deleteMessages(String holder) {
        imMessageOpt.deleteMessages(holder);
    }

    public List<ToClientTextMessage> getQueryAllMessage(String holder, String query, String messNo, int pageSize) {
        IMConversationCache imConversationCache = IMConversationCache.getInstance();
        IMConversation convsation = imConversationCache.getConvsationById(holder);
        String deleteNo = String.valueOf(convsation.deleteMsgNo);
        return imMessageOpt.getQueryMessages(holder, query, null, messNo, deleteNo, pageSize);
    }

    public List<ToClientTextMessage> getQueryImageMessage(String holder, String query, String messNo, int pageSize) {
        IMConversationCache imConversationCache = IMConversationCache.getInstance();
        IMConversation convsation = imConversationCache.getConvsationById(holder);
        String deleteNo = String.valueOf(convsation.deleteMsgNo);
        return imMessageOpt.getQueryMessages(holder, query, MessageContentType.IMG, messNo, deleteNo, pageSize);
    }

    public List<ToClientTextMessage> getMessages(String holder, String messNo,
                                                 int limit) {
        return imMessageOpt.getMessages(holder, messNo, limit);
    }

    public List<ToClientTextMessage> getLastMessages(String holder,
                                                     String messNo, int limit) {
        return imMessageOpt.getLastMessages(holder, messNo, limit);
    }

    private List<ToClientTextMessage> findBreakIndex(List<ToClientTextMessage> temps) {
        List<ToClientTextMessage> list = new ArrayList<ToClientTextMessage>();
        for (int i = 0; i < temps.size(); i++) {
            if (temps.get(i).isBreakPoint()) {
                return list;
            }
            list.add(temps.get(i));
        }
        return list;
    }

}
