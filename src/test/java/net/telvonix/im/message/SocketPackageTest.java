/*
 * Checks SocketPackage's wire format in both directions. createChatPack wraps a text message under
 * body, with socketType chat. When a server frame is parsed, body is filled only if it is a JSON
 * object. A body given as a JSON string, as in the group frame, leaves body null, while socketType
 * is still read.
 */
package net.telvonix.im.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import net.telvonix.http.lkjson.LKJSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SocketPackageTest {

    @Test
    public void chatPackCarriesSenderRecipientAndUuid() {
        ToServerMessageMine mine = new ToServerMessageMine();
        mine.setId("u1");
        mine.setUsername("Ann");
        mine.setAvatar("");
        // The content is set only on the clone, and the final assertNull shows that the original
        // mine is left without it.
        ToServerMessageMine copy = mine.clone();
        copy.setContent("hi");
        ToServerMessageTo to = new ToServerMessageTo();
        to.setId("g1");
        to.setName("Team");
        to.setAvatar("");
        to.setType("group");
        ToServerTextMessage message = new ToServerTextMessage();
        message.setMine(copy);
        message.setTo(to);
        message.setUuid("x-1");

        // Keys come out in alphabetical order at each level, and the timestamp that was never set
        // is written as 0.
        assertEquals("{\"body\":{\"mine\":{\"avatar\":\"\",\"content\":\"hi\",\"id\":\"u1\",\"timestamp\":0,\"username\":\"Ann\"},"
                        + "\"to\":{\"avatar\":\"\",\"id\":\"g1\",\"name\":\"Team\",\"type\":\"group\"},\"uuid\":\"x-1\"},\"socketType\":\"chat\"}",
                SocketPackage.createChatPack(message));
        assertNull(mine.getContent());
    }

    @Test
    public void serverFramesParseWithObjectOrStringBody() {
        SocketPackage chat = LKJSON.parseObject("{\"socketType\":\"chat\",\"body\":{\"mine\":{\"id\":\"u2\",\"messNo\":\"1001\","
                + "\"timestamp\":5},\"to\":{\"id\":\"u1\",\"type\":\"friend\"},\"uuid\":\"x-1\"}}", SocketPackage.class);
        assertEquals("1001", chat.body.getMine().getMessNo());
        assertEquals("friend", chat.body.getTo().getType());
        assertEquals("x-1", chat.body.getUuid());

        // Here body is a quoted string holding JSON, not an object, which is why body parses to
        // null below.
        SocketPackage group = LKJSON.parseObject("{\"socketType\":\"group\",\"body\":\"{\\\"operator\\\":\\\"closeGroup\\\"}\"}",
                SocketPackage.class);
        assertEquals("group", group.socketType);
        assertNull(group.body);
    }
}
