/*
 * Stand-in for the app's server (see StandInServer): the IM service, its HTTP side (IMApi: conversations
 * with their offline messages, history pages, read marks, groups) and its WebSocket (websocket/st/{uid}:
 * chat frames get a server messNo, are echoed to the sender with their uuid and delivered to the peer or
 * to every group member; group changes go out as "group" frames; a second login tells the first socket
 * "multipleLogin"; business notices, the cards of to-dos that reached a user, go out as "business" frames
 * and stay in the user's notice history).
 * Conversations, messages and read marks are kept here, seeded in code. Members and peers are user ids
 * of the organisation (staff without a login included, see ContactRoutes); names come from Store's users,
 * group members' from the employee records.
 */
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;

public final class IMRoutes {
    static final String FRIEND = "01", GROUP = "02", BUSINESS = "04";

    /** One message: typ 01 friend (target = peer user id), 02 group (target = chatNo), 04 business card (target = user id). */
    static final class Msg {
        String no, from, typ, target, content;
        long at;
    }

    static final class Group {
        String chatNo, name, master;
        final List<String> members = new ArrayList<>();
        boolean closed;
    }

    final Store store;
    final List<Msg> messages = new ArrayList<>();
    final Map<String, Group> groups = new LinkedHashMap<>();
    /** user id + " " + conversation key -> messNo read up to */
    final Map<String, String> read = new HashMap<>();
    final Map<String, WebSocket> sockets = new HashMap<>();
    private long nextNo = 100000000000L, nextGroup = 1;

    IMRoutes(Store store) {
        this.store = store;
        Group g = group("项目讨论组", "U0001", "U0001", "U0002");
        message("U0002", GROUP, g.chatNo, "项目周报已上传，请大家查看", 1700000100000L);
        message("U0001", FRIEND, "U0002", "李四，下午的材料准备好了吗？", 1700000200000L);
        markRead("U0001", "U0002", last().no);
        message("U0002", FRIEND, "U0001", "准备好了，明天上午十点开会讨论", 1700000300000L);
    }

    /** The instance of the server started last: tests read what it holds. */
    public static IMRoutes latest;
    private static final Map<StandInServer, IMRoutes> BY_SERVER = new java.util.WeakHashMap<>();

    static IMRoutes of(StandInServer s) {
        return BY_SERVER.get(s);
    }

    static IMRoutes install(StandInServer s) {
        IMRoutes im = latest = new IMRoutes(s.store);
        BY_SERVER.put(s, im);
        String p = "framework/msg/im/message/1.0/";
        s.route(p + "getDialogueChat", true, c -> StandInServer.ok(c, im.dialogues(c.session.user.id, c.param("type"))));
        s.route(p + "getChatHistory", true, c -> StandInServer.ok(c, im.history(c.session.user.id, c)));
        s.route(p + "setRead", true, c -> StandInServer.ok(c, im.setRead(c.session.user.id, c)));
        s.route(p + "createGroupChat", true, im::createGroup);
        s.route(p + "updateGroupChat", true, im::updateGroup);
        s.route(p + "getGroupInfo", true, im::groupInfo);
        s.route("framework/ajax/dk_st_im/1.0/getHistoryDetail", true, c -> StandInServer.ok(c, im.business(c.session.user.id, c)));
        for (Store.User u : s.store.users.values()) {
            s.route("websocket/st/" + u.id, false, c -> new MockResponse().withWebSocketUpgrade(im.new Socket(u.id)));
        }
        return im;
    }

    // ---- data

    synchronized Group group(String name, String master, String... members) {
        Group g = new Group();
        g.chatNo = String.format("G%05d", nextGroup++);
        g.name = name;
        g.master = master;
        for (String m : members) if (!g.members.contains(m)) g.members.add(m);
        groups.put(g.chatNo, g);
        return g;
    }

    synchronized Msg message(String from, String typ, String target, String content, long at) {
        Msg m = new Msg();
        m.no = String.valueOf(nextNo++);
        m.from = from;
        m.typ = typ;
        m.target = target;
        m.content = content;
        m.at = at;
        messages.add(m);
        return m;
    }

    synchronized Msg last() {
        return messages.get(messages.size() - 1);
    }

    /** Whether user u takes part in the message's conversation, and under which key (peer id, chatNo, "business"). */
    private String keyFor(String u, Msg m) {
        if (FRIEND.equals(m.typ)) return m.from.equals(u) ? m.target : m.target.equals(u) ? m.from : null;
        if (GROUP.equals(m.typ)) return groups.containsKey(m.target) && groups.get(m.target).members.contains(u) ? m.target : null;
        return m.target.equals(u) ? "business" : null;
    }

    synchronized void markRead(String u, String key, String no) {
        String was = read.get(u + " " + key);
        if (was == null || was.compareTo(no) < 0) read.put(u + " " + key, no);
    }

    /** Messages of u's conversation key, newest first. */
    synchronized List<Msg> conversation(String u, String key) {
        List<Msg> out = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0; i--) if (key.equals(keyFor(u, messages.get(i)))) out.add(messages.get(i));
        return out;
    }

    /** "sender id: content" of u's conversation key, newest first. */
    public synchronized List<String> texts(String u, String key) {
        List<String> out = new ArrayList<>();
        for (Msg m : conversation(u, key)) out.add(m.from + ": " + m.content);
        return out;
    }

    /** Closes user u's socket as a server going down does (1001); the app is to reconnect. */
    public synchronized void drop(String u) {
        WebSocket ws = sockets.remove(u);
        if (ws != null) ws.close(1001, "going away");
    }

    /** The bytes of a chat upload (an attachment of table DKCHATMESSMST) of server s by docId, else null. */
    public static byte[] chatFile(StandInServer s, String docId) {
        synchronized (s) {
            DocumentRoutes.Attach a = DocumentRoutes.of(s).attaches.get(docId);
            return a == null || !"DKCHATMESSMST".equals(a.table) ? null : a.bytes;
        }
    }

    /** Whether user u has an IM socket open. */
    public synchronized boolean online(String u) {
        return sockets.containsKey(u);
    }

    /** A group as "name [member ids]", with " closed" when closed; null when there is none. */
    public synchronized String describe(String chatNo) {
        Group g = groups.get(chatNo);
        return g == null ? null : g.name + " " + g.members + (g.closed ? " closed" : "");
    }

    public synchronized int unread(String u, String key) {
        String mark = read.get(u + " " + key);
        int n = 0;
        for (Msg m : conversation(u, key)) if (!m.from.equals(u) && (mark == null || m.no.compareTo(mark) > 0)) n++;
        return n;
    }

    private JSONObject row(String u, Msg m) {
        Store.User from = store.userById(m.from);
        return new JSONObject(true).fluentPut("username", from == null ? "" : from.name).fluentPut("sendUsr", m.from)
                .fluentPut("type", FRIEND.equals(m.typ) ? "friend" : GROUP.equals(m.typ) ? "group" : "business")
                .fluentPut("content", m.content).fluentPut("mine", String.valueOf(m.from.equals(u)))
                .fluentPut("sendDat", m.at).fluentPut("messNo", m.no).fluentPut("chatNo", FRIEND.equals(m.typ) ? "" : m.target);
    }

    // ---- HTTP

    /** Every conversation of u (type "" or "00": all; else one chat type) with its unread count and its unread messages, else its last one. */
    synchronized JSONObject dialogues(String u, String type) {
        Map<String, String> keys = new LinkedHashMap<>();
        for (Group g : groups.values()) if (g.members.contains(u)) keys.put(g.chatNo, GROUP);
        for (Msg m : messages) {
            String key = keyFor(u, m);
            if (key != null && !keys.containsKey(key)) keys.put(key, m.typ);
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<String, String> k : keys.entrySet()) {
            String typ = k.getValue(), key = k.getKey();
            if (!type.isEmpty() && !"00".equals(type) && !type.equals(typ)) continue;
            int unread = unread(u, key);
            JSONArray chat = new JSONArray();
            for (Msg m : conversation(u, key)) if (chat.isEmpty() || chat.size() < unread) chat.add(row(u, m));
            JSONObject e = new JSONObject(true).fluentPut("chatTyp", typ).fluentPut("imgSrc", "").fluentPut("unreadCount", String.valueOf(unread))
                    .fluentPut("chatList", chat);
            if (FRIEND.equals(typ)) {
                Store.User peer = store.userById(key);
                e.fluentPut("usrId", key).fluentPut("title", peer == null ? key : peer.name).fluentPut("isClosed", false);
            } else if (GROUP.equals(typ)) {
                Group g = groups.get(key);
                e.fluentPut("chatNo", key).fluentPut("title", g.name).fluentPut("isClosed", g.closed).fluentPut("groupInfo", members(g));
            } else {
                e.fluentPut("chatNo", key).fluentPut("title", "审批").fluentPut("isClosed", false);
            }
            list.add(e);
        }
        return new JSONObject().fluentPut("menulist", list);
    }

    private JSONArray members(Group g) {
        JSONArray a = new JSONArray();
        for (String id : g.members) {
            JSONObject m = store.employees.get(id);
            a.add(new JSONObject(true).fluentPut("name", m == null ? id : m.getString("userName")).fluentPut("usrId", id));
        }
        return a;
    }

    private static String key(StandInServer.Call c) {
        return !c.param("chatUsrId").isEmpty() ? c.param("chatUsrId") : c.param("chatNo");
    }

    /** A page of one conversation, newest first: below maxNo, above minNo, at most limit rows. */
    synchronized JSONArray history(String u, StandInServer.Call c) {
        int limit = c.param("limit").isEmpty() ? 10 : Integer.parseInt(c.param("limit"));
        JSONArray out = new JSONArray();
        List<Msg> all = new ArrayList<>();
        if (key(c).isEmpty() && !c.param("chatTyp").isEmpty()) {
            for (int i = messages.size() - 1; i >= 0; i--) {
                Msg m = messages.get(i);
                if (c.param("chatTyp").equals(m.typ) && keyFor(u, m) != null) all.add(m);
            }
        } else {
            all = conversation(u, key(c));
        }
        for (Msg m : all) {
            if (out.size() >= limit) break;
            if (!c.param("maxNo").isEmpty() && m.no.compareTo(c.param("maxNo")) >= 0) continue;
            if (!c.param("minNo").isEmpty() && m.no.compareTo(c.param("minNo")) <= 0) continue;
            out.add(row(u, m));
        }
        return out;
    }

    /** Marks u's conversation read up to messNo (none given: up to its newest message). */
    synchronized String setRead(String u, StandInServer.Call c) {
        String key = BUSINESS.equals(c.param("chatTyp")) ? "business" : key(c);
        List<Msg> conv = conversation(u, key);
        String no = !c.param("messNo").isEmpty() ? c.param("messNo") : conv.isEmpty() ? null : conv.get(0).no;
        if (no != null) markRead(u, key, no);
        return "success";
    }

    synchronized JSONArray business(String u, StandInServer.Call c) {
        int limit = c.param("limit").isEmpty() ? 20 : Integer.parseInt(c.param("limit"));
        JSONArray out = new JSONArray();
        for (Msg m : conversation(u, "business")) {
            if (out.size() >= limit) break;
            if (!c.param("maxNo").isEmpty() && m.no.compareTo(c.param("maxNo")) >= 0) continue;
            if (!c.param("minNo").isEmpty() && m.no.compareTo(c.param("minNo")) <= 0) continue;
            out.add(row(u, m));
        }
        return out;
    }

    private MockResponse createGroup(StandInServer.Call c) {
        JSONArray ids = c.param("usrIds").isEmpty() ? new JSONArray() : JSON.parseArray(c.param("usrIds"));
        String u = c.session.user.id;
        List<String> members = new ArrayList<>();
        members.add(u);
        for (Object id : ids) if (!String.valueOf(id).isEmpty() && !members.contains(String.valueOf(id))) members.add(String.valueOf(id));
        if (members.size() < 3) return refuse(c, "群聊至少需要三人");
        Group g = group(c.param("groupname").isEmpty() ? "群聊" : c.param("groupname"), u, members.toArray(new String[0]));
        return StandInServer.ok(c, new JSONObject(true).fluentPut("chatNo", g.chatNo).fluentPut("name", g.name).fluentPut("imgSrc", ""));
    }

    /** Adds/removes members, renames (master only) or closes (master only) a group; members hear of it by a "group" frame. */
    private MockResponse updateGroup(StandInServer.Call c) {
        String u = c.session.user.id;
        Group g;
        synchronized (this) {
            g = groups.get(c.param("chatNo"));
            if (g == null || !g.members.contains(u)) return refuse(c, "群聊不存在或您已不在群中");
            if (g.closed) return refuse(c, "群聊已关闭");
            JSONArray add = c.param("usrIdadd").isEmpty() ? new JSONArray() : JSON.parseArray(c.param("usrIdadd"));
            JSONArray del = c.param("usrIddel").isEmpty() ? new JSONArray() : JSON.parseArray(c.param("usrIddel"));
            boolean rename = !c.param("groupname").isEmpty() && !c.param("groupname").equals(g.name);
            boolean close = "true".equals(c.param("closeGroup"));
            if ((rename || close || !del.isEmpty()) && !u.equals(g.master)) return refuse(c, "只有群主可以修改群信息");
            for (Object id : add) if (!String.valueOf(id).isEmpty() && !g.members.contains(String.valueOf(id))) g.members.add(String.valueOf(id));
            for (Object id : del) if (!g.master.equals(String.valueOf(id))) g.members.remove(String.valueOf(id));
            if (rename) g.name = c.param("groupname");
            if (close) g.closed = true;
            if (rename || close) {
                JSONObject body = new JSONObject(true).fluentPut("operator", close ? "closeGroup" : "updateGroupInfo")
                        .fluentPut("chatNo", g.chatNo).fluentPut("groupName", g.name);
                for (String m : g.members) send(m, new JSONObject(true).fluentPut("socketType", "group").fluentPut("body", body));
            }
        }
        return StandInServer.ok(c, new JSONObject().fluentPut("result", "success"));
    }

    private synchronized MockResponse groupInfo(StandInServer.Call c) {
        Group g = groups.get(c.param("chatNo"));
        String u = c.session.user.id;
        if (g == null || !g.members.contains(u)) return refuse(c, "群聊不存在或您已不在群中");
        return StandInServer.ok(c, new JSONObject(true).fluentPut("groupNam", g.name).fluentPut("masterUsr", g.master)
                .fluentPut("master", u.equals(g.master)).fluentPut("operatorPerm", !g.closed).fluentPut("members", members(g)));
    }

    private static MockResponse refuse(StandInServer.Call c, String message) {
        return StandInServer.envelope(false, "500", message, "", c.path);
    }

    // ---- WebSocket

    synchronized void send(String u, JSONObject frame) {
        WebSocket ws = sockets.get(u);
        if (ws != null) ws.send(frame.toJSONString());
    }

    /** A business card (a NoticeMsgItem) from user from to user to: kept in to's notice history and sent over to's socket. */
    synchronized void notice(String from, String fromName, String to, JSONObject card) {
        Msg m = message(from, BUSINESS, to, "card[" + card.toJSONString() + "]", System.currentTimeMillis());
        JSONObject mine = new JSONObject(true).fluentPut("avatar", "").fluentPut("content", m.content).fluentPut("id", "business")
                .fluentPut("messNo", m.no).fluentPut("timestamp", m.at).fluentPut("username", fromName);
        send(to, new JSONObject(true).fluentPut("socketType", "business").fluentPut("body", new JSONObject(true).fluentPut("mine", mine)
                .fluentPut("to", new JSONObject(true).fluentPut("avatar", "").fluentPut("id", to).fluentPut("name", "审批").fluentPut("type", "business"))
                .fluentPut("uuid", java.util.UUID.randomUUID().toString())));
    }

    /** A chat frame from u: numbered and stamped, echoed to u with its uuid, delivered to the peer or the group's other members. */
    synchronized void chat(String u, JSONObject body) {
        JSONObject mine = body.getJSONObject("mine"), to = body.getJSONObject("to");
        String typ = "group".equals(to.getString("type")) ? GROUP : FRIEND;
        Group g = GROUP.equals(typ) ? groups.get(to.getString("id")) : null;
        if (GROUP.equals(typ) ? g == null || g.closed || !g.members.contains(u) : to.getString("id") == null || to.getString("id").isEmpty()) {
            send(u, new JSONObject().fluentPut("socketType", "simple").fluentPut("body", "消息发送失败：会话不存在或已关闭"));
            return;
        }
        Msg m = message(u, typ, to.getString("id"), mine.getString("content"), System.currentTimeMillis());
        markRead(u, m.target, m.no);
        mine.fluentPut("id", u).fluentPut("username", store.userById(u).name).fluentPut("messNo", m.no).fluentPut("timestamp", m.at);
        JSONObject frame = new JSONObject(true).fluentPut("socketType", "chat").fluentPut("body", body);
        send(u, frame);
        if (g == null) {
            send(m.target, frame);
        } else {
            for (String member : g.members) if (!member.equals(u)) send(member, frame);
        }
    }

    final class Socket extends WebSocketListener {
        final String user;

        Socket(String user) {
            this.user = user;
        }

        @Override
        public void onOpen(WebSocket ws, Response response) {
            WebSocket old;
            synchronized (IMRoutes.this) {
                old = sockets.put(user, ws);
            }
            if (old != null) old.send("{\"socketType\":\"multipleLogin\",\"body\":\"\"}");
        }

        @Override
        public void onMessage(WebSocket ws, String text) {
            JSONObject frame = JSON.parseObject(text.trim());
            if ("chat".equals(frame.getString("socketType"))) chat(user, frame.getJSONObject("body"));
        }

        @Override
        public void onClosing(WebSocket ws, int code, String reason) {
            gone(ws);
            ws.close(1000, null);
        }

        @Override
        public void onFailure(WebSocket ws, Throwable t, Response response) {
            gone(ws);
        }

        private void gone(WebSocket ws) {
            synchronized (IMRoutes.this) {
                sockets.remove(user, ws);
            }
        }
    }
}
