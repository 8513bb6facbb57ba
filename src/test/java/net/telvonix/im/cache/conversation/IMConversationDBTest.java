/*
 * Tests the IM caches: the order of the conversation list, clearing unread counts, and paging back
 * through messages. Messages are written through IMMessageDB and read back both directly and as a
 * conversation's lastMessage. The conv and msg helpers build friend-type records whose name and
 * content are derived from the id and the message number.
 */
package net.telvonix.im.cache.conversation;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import net.telvonix.im.cache.message.IMMessageDB;
import net.telvonix.im.conversation.IMConversation;
import net.telvonix.im.message.ToClientTextMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IMConversationDBTest {

    private static IMConversation conv(String id, int unread, long top) {
        IMConversation c = new IMConversation();
        c.id = id;
        c.name = "n" + id;
        c.type = "friend";
        c.unread = unread;
        c.top = top;
        return c;
    }

    private static ToClientTextMessage msg(String id, String messNo, long time) {
        ToClientTextMessage m = new ToClientTextMessage();
        m.setId(id);
        m.setType("friend");
        m.setContent("text" + messNo);
        m.setMessNo(messNo);
        m.setTimestamp(time);
        return m;
    }

    /**
     * Conversation a's last message is at time 100. Conversation b's is message 12 at 300, newer
     * than message 11 at 250. Conversation c has no messages but a pin time of 200. Newest first,
     * that gives b (300), c (200), a (100).
     */
    @Test
    public void listIsNewestFirstByLastMessageOrPinTime() {
        IMConversationDB db = new IMConversationDB(RuntimeEnvironment.getApplication(), "u1", "127_0_0_1_8080");
        new IMMessageDB(RuntimeEnvironment.getApplication(), "u1").insertMessages(Arrays.asList(
                msg("a", "10", 100), msg("b", "11", 250), msg("b", "12", 300)));
        db.insertConversations(Arrays.asList(conv("a", 0, 0), conv("b", 0, 0), conv("c", 0, 200)));

        List<IMConversation> list = db.getConversations();

        assertEquals("b", list.get(0).id);
        assertEquals("12", list.get(0).lastMessage.getMsgNo());
        assertEquals("c", list.get(1).id);
        assertEquals("a", list.get(2).id);
    }

    @Test
    public void clearTipZeroesOneConversationOrAll() {
        IMConversationDB db = new IMConversationDB(RuntimeEnvironment.getApplication(), "u2", "127_0_0_1_8080");
        db.insertConversations(Arrays.asList(conv("a", 3, 0), conv("b", 2, 0)));

        // A non-empty id clears only that conversation, so b keeps its count of 2.
        db.clearTip("a");
        assertEquals(0, db.getConvsationById("a").unread);
        assertEquals(2, db.getConvsationById("b").unread);

        // An empty id clears every conversation, so b's 2 drops to 0 as well.
        db.clearTip("");
        assertEquals(0, db.getConvsationById("b").unread);
    }

    @Test
    public void pagingBeforeMessageTenFindsMessagesTwoToNine() {
        IMMessageDB db = new IMMessageDB(RuntimeEnvironment.getApplication(), "u3");
        db.insertMessages(Arrays.asList(msg("a", "2", 2), msg("a", "9", 9), msg("a", "10", 10)));

        // Asks for up to 20 messages of conversation a that come before number 10. Message "2"
        // counts as before "10", so the numbers are compared as numbers, not as text. Messages 2
        // and 9 qualify, and 9 comes first, so the page runs from newest to oldest.
        List<ToClientTextMessage> page = db.getMessages("a", "10", 20);

        assertEquals(2, page.size());
        assertEquals("9", page.get(0).getMsgNo());
    }
}
