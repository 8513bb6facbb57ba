/*
 * Stand-in for the app's server (see StandInServer): the colleague circle (SocialApi,
 * dk_mb_bizs_comment). Posts of an org's users are kept here, newest first, seeded in code: text,
 * pictures or a video (attachments of DocumentRoutes, tied to the post when it is published), a
 * place, @people, likes and comments (a reply names the comment it answers). Feeds are paged;
 * "person" is one user's feed (type "1": only the posts with pictures); "unread" counts the others'
 * posts since a time. Only its author deletes a post or a comment.
 */
package server;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import okhttp3.mockwebserver.MockResponse;

public final class SocialRoutes {
    static final String PATH = "framework/ajax/dk_mb_bizs_comment/1.0/", TABLE = "MBMOMENTMST", PGM = "B7MBM00201";
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Map<StandInServer, SocialRoutes> BY_SERVER = new WeakHashMap<>();
    /** A 1x1 PNG: the seeded pictures. */
    static final byte[] PICTURE = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    static final class Post {
        String no, orgNo, userId, text, place = "", lng = "", lat = "", abouts = "", time;
        final List<String> docIds = new ArrayList<>(), likes = new ArrayList<>();
        final List<Comment> comments = new ArrayList<>();
    }

    static final class Comment {
        String no, userId, text, replyTo = "";
    }

    private final StandInServer server;
    private final DocumentRoutes docs;
    /** Newest first. */
    final List<Post> posts = new ArrayList<>();
    private int seq;

    private SocialRoutes(StandInServer s) {
        server = s;
        docs = DocumentRoutes.of(s);
        LocalDateTime now = now();
        for (int i = 20; i >= 1; i--) post(i % 2 == 0 ? "U0001" : "U0002", "日常分享 第" + i + "条", now.minusDays(i));
        Post release = post("U0001", "新版移动办公上线了，欢迎大家试用反馈", now.minusHours(5));
        release.likes.add("U0002");
        comment(release, "U0002", "界面清爽多了", "");
        Post team = post("U0002", "周末团建，合影留念", now.minusHours(1));
        team.place = "示例公园";
        team.lng = "116.397";
        team.lat = "39.909";
        for (int i = 1; i <= 2; i++) {
            team.docIds.add(docs.attach(TABLE, team.no, "ATTACH", "合影" + i + ".png", PICTURE, "U0002"));
        }
        comment(team, "U0002", "谢谢", comment(team, "U0001", "拍得真好", "").no);
    }

    private Post post(String userId, String text, LocalDateTime time) {
        Post p = new Post();
        p.no = String.format("PUIN%04d", ++seq);
        p.orgNo = server.store.userById(userId).orgNo;
        p.userId = userId;
        p.text = text;
        p.time = TIME.format(time);
        posts.add(0, p);
        return p;
    }

    private Comment comment(Post p, String userId, String text, String replyTo) {
        Comment c = new Comment();
        c.no = String.format("PL%04d", ++seq);
        c.userId = userId;
        c.text = text;
        c.replyTo = replyTo;
        p.comments.add(c);
        return c;
    }

    static void install(StandInServer s) {
        SocialRoutes r = new SocialRoutes(s);
        BY_SERVER.put(s, r);
        s.route(PATH + "list", true, c -> r.feed(c, null));
        s.route(PATH + "person", true, c -> r.feed(c, c.param("fbuser_id")));
        s.route(PATH + "unread", true, c -> {
            int n = 0;
            for (Post p : r.posts) {
                if (p.orgNo.equals(c.param("org_no")) && !p.userId.equals(c.session.user.id) && p.time.compareTo(c.param("time")) > 0) n++;
            }
            return StandInServer.ok(c, String.valueOf(n));
        });
        s.route(PATH + "add", true, r::add);
        s.route(PATH + "like", true, c -> {
            Post p = r.find(c.param("puin_no"));
            if (p == null) return gone(c);
            p.likes.remove(c.session.user.id);
            if ("1".equals(c.param("type"))) p.likes.add(c.session.user.id);
            return done(c);
        });
        s.route(PATH + "comment", true, c -> {
            Post p = r.find(c.param("puin_no"));
            if (p == null) return gone(c);
            if (c.param("pl_desc").trim().isEmpty()) return StandInServer.envelope(false, "500", "评论内容不能为空", "", c.path);
            boolean reply = "1".equals(c.param("send_type"));
            if (reply && r.comment(p, c.param("hfpl_no")) == null) return StandInServer.envelope(false, "500", "回复的评论已删除", "", c.path);
            r.comment(p, c.session.user.id, c.param("pl_desc"), reply ? c.param("hfpl_no") : "");
            return done(c);
        });
        s.route(PATH + "delete", true, c -> {
            Post p = r.find(c.param("puin_no"));
            if (p == null) return gone(c);
            if (!p.userId.equals(c.session.user.id)) return StandInServer.envelope(false, "500", "只能删除自己发布的动态", "", c.path);
            r.posts.remove(p);
            for (String id : p.docIds) r.docs.attaches.remove(id);
            return done(c);
        });
        s.route(PATH + "deleteMsg", true, c -> {
            for (Post p : r.posts) {
                Comment m = r.comment(p, c.param("pl_no"));
                if (m == null) continue;
                if (!m.userId.equals(c.session.user.id)) return StandInServer.envelope(false, "500", "只能删除自己的评论", "", c.path);
                p.comments.remove(m);
                return done(c);
            }
            return StandInServer.envelope(false, "500", "评论不存在或已删除", "", c.path);
        });
    }

    public static SocialRoutes of(StandInServer s) {
        return BY_SERVER.get(s);
    }

    /** Publishes a post of the user with this code now (as that user's app would), and returns its number. */
    public String publish(String userCode, String text) {
        synchronized (server) {
            return post(server.store.users.get(userCode.toUpperCase()).id, text, now()).no;
        }
    }

    /** Publishes a post with a video (attachments: the clip, then its cover picture, as the feed shows a video), and returns its number. */
    public String publishVideo(String userCode, String text, byte[] clip) {
        synchronized (server) {
            Post p = post(server.store.users.get(userCode.toUpperCase()).id, text, now());
            p.docIds.add(docs.attach(TABLE, p.no, "ATTACH", "视频.mp4", clip, p.userId));
            p.docIds.add(docs.attach(TABLE, p.no, "ATTACH", "视频.mp4.cover.png", PICTURE, p.userId));
            return p.no;
        }
    }

    /** Deletes the post with this text (as its author does from another device). */
    public void withdraw(String text) {
        synchronized (server) {
            posts.removeIf(p -> p.text.equals(text));
        }
    }

    /** The texts of the posts, newest first. */
    public List<String> texts() {
        synchronized (server) {
            List<String> out = new ArrayList<>();
            for (Post p : posts) out.add(p.text);
            return out;
        }
    }

    /** A post as the feed gives it (likes, comments, attachments), by its text; null if there is none. */
    public JSONObject row(String text) {
        synchronized (server) {
            for (Post p : posts) if (p.text.equals(text)) return row(p);
            return null;
        }
    }

    private Post find(String no) {
        for (Post p : posts) if (p.no.equals(no)) return p;
        return null;
    }

    private static Comment comment(Post p, String no) {
        for (Comment m : p.comments) if (m.no.equals(no)) return m;
        return null;
    }

    /**
     * A page of the org's posts (of one user if person is set): {rows, total}. With puin_no, that post
     * alone whatever the page (the feed refetches a liked or commented row at the page it has reached),
     * and the feed's total still, from which the feed tells whether more pages follow.
     */
    private MockResponse feed(StandInServer.Call c, String person) {
        List<Post> rows = new ArrayList<>();
        String one = c.param("puin_no");
        int total = 0;
        for (Post p : posts) {
            if (!p.orgNo.equals(c.param("org_no"))) continue;
            if (person != null && (!p.userId.equals(person) || "1".equals(c.param("type")) && p.docIds.isEmpty())) continue;
            total++;
            if (one.isEmpty() || p.no.equals(one)) rows.add(p);
        }
        int page = one.isEmpty() ? Math.max(1, num(c.param("page"), 1)) : 1, limit = Math.max(1, num(c.param("limit"), 20));
        JSONArray out = new JSONArray();
        for (int i = (page - 1) * limit; i < Math.min(rows.size(), page * limit); i++) out.add(row(rows.get(i)));
        return StandInServer.ok(c, new JSONObject(true).fluentPut("rows", out).fluentPut("total", String.valueOf(total)));
    }

    /** A new post of the session's user; its uploads (pkValue "-1") become the post's attachments. */
    private MockResponse add(StandInServer.Call c) {
        List<String> ids = DocumentRoutes.ids(c.param("docIds").equals("null") ? "" : c.param("docIds"));
        JSONObject r = new JSONObject(true).fluentPut("tblNam", TABLE).fluentPut("pgmId", PGM);
        for (String id : ids) {
            DocumentRoutes.Attach a = docs.attaches.get(id);
            if (a == null || !a.userId.equals(c.session.user.id)) {
                return StandInServer.ok(c, r.fluentPut("result", "fail").fluentPut("message", "附件不存在，请重新上传"));
            }
        }
        if (c.param("puin_desc").trim().isEmpty() && ids.isEmpty()) {
            return StandInServer.ok(c, r.fluentPut("result", "fail").fluentPut("message", "请输入分享内容或选择图片"));
        }
        Post p = post(c.session.user.id, c.param("puin_desc"), now());
        p.place = c.param("addr_sht");
        p.lng = c.param("long_sht");
        p.lat = c.param("lat_sht");
        p.abouts = c.param("abouts");
        for (String id : ids) {
            docs.attaches.get(id).pkValue = p.no;
            p.docIds.add(id);
        }
        return StandInServer.ok(c, r.fluentPut("result", "success").fluentPut("message", "").fluentPut("puinNo", p.no));
    }

    private JSONObject row(Post p) {
        JSONArray files = new JSONArray(), likes = new JSONArray(), comments = new JSONArray();
        for (String id : p.docIds) {
            DocumentRoutes.Attach a = docs.attaches.get(id);
            if (a == null) continue;
            String url = "/" + DocumentRoutes.ATTACH + "1.0/download?docId=" + id + "&seed=${AUTHORIZATION_SEED}";
            files.add(new JSONObject(true).fluentPut("docId", id).fluentPut("fileName", a.name).fluentPut("fileExtName", DocumentRoutes.ext(a.name))
                    .fluentPut("fileSize", String.valueOf(a.bytes.length)).fluentPut("uploadTime", a.time).fluentPut("docUrl", url).fluentPut("imgUrl", url));
        }
        for (String id : p.likes) likes.add(new JSONObject(true).fluentPut("userId", id).fluentPut("userName", name(id)));
        for (Comment m : p.comments) {
            Comment to = comment(p, m.replyTo);
            comments.add(new JSONObject(true).fluentPut("puinNo", p.no).fluentPut("plNo", m.no).fluentPut("hfplNo", m.replyTo)
                    .fluentPut("commenterId", m.userId).fluentPut("plUsrNam", name(m.userId)).fluentPut("plDesc", m.text)
                    .fluentPut("hfUsrId", to == null ? "" : to.userId).fluentPut("hfUsrNam", to == null ? "" : name(to.userId)));
        }
        return new JSONObject(true).fluentPut("puinNo", p.no).fluentPut("creatorid", p.userId).fluentPut("creator", name(p.userId))
                .fluentPut("createtime", p.time).fluentPut("puinDesc", p.text).fluentPut("attachments", files)
                .fluentPut("location", new JSONObject(true).fluentPut("position", p.place).fluentPut("latitude", p.lat).fluentPut("longitude", p.lng))
                .fluentPut("likes", likes).fluentPut("comments", comments);
    }

    /** From System.currentTimeMillis, the clock the app stamps its read mark with (under Robolectric, the test's clock). */
    private static LocalDateTime now() {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(System.currentTimeMillis()), ZoneId.systemDefault());
    }

    private String name(String userId) {
        Store.User u = server.store.userById(userId);
        return u == null ? "" : u.name;
    }

    private static MockResponse done(StandInServer.Call c) {
        return StandInServer.ok(c, new JSONObject(true).fluentPut("result", "success").fluentPut("message", ""));
    }

    private static MockResponse gone(StandInServer.Call c) {
        return StandInServer.envelope(false, "500", "动态不存在或已删除", "", c.path);
    }

    private static int num(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }
}
