/*
 * Declares the message cache operations that IMMessageDB implements: single and batch insert,
 * lookup by number, backward and forward paging by conversation id, filtered search, and deletion
 * by conversation id or by uuid.
 */
package net.telvonix.im.cache.message;

import java.util.List;

import net.telvonix.im.message.MessageContentType;
import net.telvonix.im.message.ToClientTextMessage;

public interface IMMessageOpt {

    void insertMessage(ToClientTextMessage msg);

    void insertMessages(List<ToClientTextMessage> messages);


    List<ToClientTextMessage> getMessages(String id, String messageNo, int count);

    ToClientTextMessage getLastMessage(String id);

    void deleteMessages(String id);


    void deleteMessage(String uuid);

    ToClientTextMessage getMessage(String messageNo);

    /**
     * The results lie strictly between toMsgId and fromMsgId and are optionally narrowed by
     * content type and search text.
     */
    List<ToClientTextMessage> getQueryMessages(String id, String query,MessageContentType type,String fromMsgId,
                                               String toMsgId, int count);

    List<ToClientTextMessage> getLastMessages(String id, String lastMsgId, int count);
}
