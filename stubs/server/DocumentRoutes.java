/*
 * Stand-in for the app's server (see StandInServer): the document library (DocuAjax: folders and
 * files per user, search/type/date/uploader filters, sort, paging, access log, recent and shared
 * tabs) and the attachment service (AttachApi: upload check with instant and resumed uploads,
 * chunked and batch uploads, save, list, delete, video cover, downloads with Range, head pictures).
 * Files keep their bytes. Downloads and head pictures answer raw bytes, no envelope.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

public final class DocumentRoutes {
    static final String DOCU = "framework/ajax/DocuAjax/1.0/", ATTACH = "framework/biz/attach/";
    private static final Map<StandInServer, DocumentRoutes> BY_SERVER = new WeakHashMap<>();

    /** A stored attachment (docId -> bytes). */
    static final class Attach {
        String docId, name, table, pkValue, field, time, userId;
        byte[] bytes;
    }

    /** A file being uploaded in chunks, by file code. */
    static final class Blob {
        String md5, ext;
        long size, chunkSize;
        int chunks, received;
        final List<Integer> log = new ArrayList<>();
        final ByteArrayOutputStream data = new ByteArrayOutputStream();

        boolean complete() {
            return chunks > 0 && received >= chunks && data.size() == size;
        }
    }

    /** A folder or file of the library. */
    static final class Doc {
        String fileNo, parent, name, docId, userId, userName, time, from;
        boolean file, shared;
        long size;
    }

    final Store store;
    /** The server, whose lock every request holds: the accessors below take it too. */
    private final StandInServer server;
    final Map<String, Attach> attaches = new LinkedHashMap<>();
    final Map<String, Blob> blobs = new LinkedHashMap<>();
    final Map<String, Doc> docs = new LinkedHashMap<>();
    /** Access log: [userId, fileNo, operTyp, time ms]. */
    final List<Object[]> logs = new ArrayList<>();
    final Map<String, byte[]> heads = new LinkedHashMap<>();
    private int seq;

    private DocumentRoutes(StandInServer server) {
        this.server = server;
        this.store = server.store;
        Store.User zhang = store.users.get(StandInServer.USER.toUpperCase()), li = store.users.get("LISI");
        Doc project = folder("", "项目资料", zhang, "2024-03-01 09:00");
        file(project.fileNo, "需求说明.docx", zhang, "2024-03-02 10:30", bytes("需求说明：移动办公第一期。", 3000), false);
        file("", "会议纪要.txt", zhang, "2024-03-05 16:20", "周例会纪要：一、进度；二、风险；三、下周计划。".getBytes(StandardCharsets.UTF_8), false);
        file("", "季度报告.pdf", zhang, "2024-02-20 11:00", bytes("%PDF-1.4 季度报告", 300000), false);
        file("", "公司制度.pdf", li, "2024-01-10 08:45", bytes("%PDF-1.4 公司制度", 5000), true);
    }

    static void install(StandInServer s) {
        DocumentRoutes d = new DocumentRoutes(s);
        BY_SERVER.put(s, d);
        for (Object o : s.store.banner.getJSONArray("banners")) { // the home banners' pictures, under the photoId each banner names
            JSONObject b = (JSONObject) o;
            b.put("photoId", d.attach("BANNER", b.getString("seqNo"), "PIC", "banner" + b.getString("seqNo") + ".png", Base64.getDecoder().decode(PIXEL), "U0001"));
        }
        s.route(DOCU + "list", true, d::list);
        s.route(DOCU + "add", true, d::add);
        s.route(DOCU + "delete", true, d::delete);
        s.route(DOCU + "rename", true, d::rename);
        s.route(DOCU + "addLog", true, c -> {
            for (String no : ids(c.param("file_no"))) d.logs.add(new Object[]{c.session.user.id, no, c.param("oper_typ"), System.nanoTime()});
            return StandInServer.ok(c, "success");
        });
        s.route(ATTACH + "file/1.0/check", true, d::check);
        s.route(ATTACH + "chunk/1.0/upload", true, d::chunk);
        s.route(ATTACH + "1.0/save", true, d::save);
        s.route(ATTACH + "batch/1.1/upload", true, d::batch);
        s.route(ATTACH + "1.0/list", true, c -> StandInServer.ok(c, new JSONObject().fluentPut("attachList",
                d.list(c.param("tableName"), c.param("pkValue"), c.param("fieldName")))));
        s.route(ATTACH + "1.0/delete", true, c -> StandInServer.ok(c, d.attaches.remove(c.param("docId")) != null ? "success" : "附件不存在"));
        s.route(ATTACH + "video/1.0/getImg", true, d::cover);
        s.route(ATTACH + "1.0/download", false, d::download);
        s.route("framework/biz/setting/personal/headsculpture/1.0/get", false, c -> {
            byte[] b = d.heads.get(c.param("usrId"));
            return d.seedSession(c) == null ? refuse(403, "登录已失效") : b == null ? refuse(404, "未设置头像") : raw(b);
        });
        s.route("framework/biz/setting/personal/headsculpture/1.0/update", true, c -> {
            String data = c.param("headSculpture");
            d.heads.put(c.session.user.id, Base64.getMimeDecoder().decode(data.substring(data.indexOf(',') + 1)));
            return StandInServer.ok(c, "success");
        });
    }

    /** The library data of a started server (other modules' routes may add attachments to it). */
    public static DocumentRoutes of(StandInServer s) {
        return BY_SERVER.get(s);
    }

    /** Names in the library folder of this name ("": the root of every user). */
    public List<String> names(String folder) {
        synchronized (server) {
            List<String> out = new ArrayList<>();
            for (Doc d : docs.values()) {
                Doc up = docs.get(d.parent);
                if (folder.isEmpty() ? d.parent.isEmpty() : up != null && up.name.equals(folder)) out.add(d.name);
            }
            return out;
        }
    }

    /** The attachment id of the library file of this name, else null. */
    public String docId(String name) {
        synchronized (server) {
            for (Doc d : docs.values()) if (d.file && d.name.equals(name)) return d.docId;
            return null;
        }
    }

    /** The bytes of the library file of this name, else of the attachment of this name, else null. */
    public byte[] bytes(String name) {
        synchronized (server) {
            Attach a = attaches.get(docId(name));
            for (Attach o : attaches.values()) if (a == null && o.name.equals(name)) a = o;
            return a == null ? null : a.bytes;
        }
    }

    /** The bytes of the attachments a record holds in a field, in upload order. */
    public List<byte[]> attached(String table, String pkValue, String field) {
        synchronized (server) {
            List<byte[]> out = new ArrayList<>();
            for (Attach a : attaches.values()) if (a.table.equals(table) && a.pkValue.equals(pkValue) && a.field.equals(field)) out.add(a.bytes);
            return out;
        }
    }

    /** The chunk numbers received, in order, for the uploads of content with this MD5. */
    public List<Integer> chunks(String md5) {
        synchronized (server) {
            List<Integer> out = new ArrayList<>();
            for (Blob b : blobs.values()) if (b.md5.equals(md5)) out.addAll(b.log);
            return out;
        }
    }

    /** Stores bytes as an attachment of a record and returns its docId. */
    String attach(String table, String pkValue, String field, String name, byte[] bytes, String userId) {
        Attach a = new Attach();
        a.docId = "D" + (++seq) + Long.toHexString(System.nanoTime() & 0xfffff);
        a.name = name;
        a.table = table;
        a.pkValue = pkValue;
        a.field = field;
        a.bytes = bytes;
        a.userId = userId;
        a.time = now();
        attaches.put(a.docId, a);
        return a.docId;
    }

    /** The attachments held for a record (field "": all its fields), as the list call describes them. */
    JSONArray list(String table, String pkValue, String field) {
        JSONArray rows = new JSONArray();
        for (Attach a : attaches.values()) {
            if (a.table.equals(table) && a.pkValue.equals(pkValue) && (field.isEmpty() || a.field.equals(field))) rows.add(describe(a));
        }
        return rows;
    }

    // ---- library

    private MockResponse list(StandInServer.Call c) {
        String user = c.session.user.id, tab = c.param("tab_typ"), folder = c.param("file_no");
        List<Doc> rows = new ArrayList<>();
        for (Doc d : docs.values()) {
            boolean inTab;
            if (!folder.isEmpty()) inTab = d.parent.equals(folder);
            else if ("recent".equals(tab)) inTab = d.file && lastUse(user, d.fileNo) != null;
            else if ("share".equals(tab)) inTab = d.shared;
            else inTab = d.parent.isEmpty() && d.userId.equals(user);
            if (inTab && matches(d, c)) rows.add(d);
        }
        String field = c.param("order_fileld");
        Comparator<Doc> order = "SIZE_CNT".equals(field) ? Comparator.comparingLong(d -> d.size)
                : "FILE_NAM".equals(field) ? Comparator.comparing(d -> d.name) : Comparator.comparing(d -> d.time);
        if (!"asc".equals(c.param("order_typ"))) order = order.reversed();
        rows.sort(Comparator.<Doc, Boolean>comparing(d -> d.file).thenComparing(order));
        if (folder.isEmpty() && "recent".equals(tab)) rows.sort(Comparator.comparing((Doc d) -> lastUse(user, d.fileNo)).reversed());
        long page = Math.max(1, num(c.param("page"), 1)), limit = Math.max(1, num(c.param("limit"), 20));
        JSONArray out = new JSONArray();
        for (long i = (page - 1) * limit; i < rows.size() && i < page * limit; i++) out.add(row(rows.get((int) i)));
        return StandInServer.ok(c, new JSONObject(true).fluentPut("result", "success").fluentPut("message", "")
                .fluentPut("total", rows.size()).fluentPut("rows", out));
    }

    private boolean matches(Doc d, StandInServer.Call c) {
        if (!d.name.toLowerCase(Locale.ROOT).contains(c.param("file_nam").trim().toLowerCase(Locale.ROOT))) return false;
        if (!c.param("upload_user").isEmpty() && !d.userName.contains(c.param("upload_user"))) return false;
        String type = c.param("type");
        if (!type.isEmpty() && !"all".equals(type) && (!d.file || !JSON.parseArray(type).contains(category(d.name)))) return false;
        JSONArray dates = c.param("update_date").startsWith("[") ? JSON.parseArray(c.param("update_date")) : new JSONArray();
        String day = d.time.substring(0, 10);
        if (dates.size() > 0 && !dates.getString(0).isEmpty() && day.compareTo(dates.getString(0)) < 0) return false;
        return dates.size() < 2 || dates.getString(1).isEmpty() || day.compareTo(dates.getString(1)) <= 0;
    }

    private Long lastUse(String user, String fileNo) {
        Long last = null;
        for (Object[] l : logs) if (l[0].equals(user) && l[1].equals(fileNo)) last = (Long) l[3];
        return last;
    }

    private JSONObject row(Doc d) {
        return new JSONObject(true).fluentPut("fileNo", d.fileNo).fluentPut("upFileNo", d.parent).fluentPut("dirNo", d.parent)
                .fluentPut("fileNam", d.name).fluentPut("onlyFileNam", d.name).fluentPut("isFile", d.file ? "Y" : "N")
                .fluentPut("docId", d.file ? d.docId : "").fluentPut("pgmId", "B7CMS00302").fluentPut("fileTyp", d.file ? category(d.name) : "folder")
                .fluentPut("fileDtm", d.time).fluentPut("size", d.file ? size(d.size) : "").fluentPut("fromTyp", d.from)
                .fluentPut("shareFlg", d.shared ? "Y" : "N").fluentPut("usrNam", d.userName).fluentPut("usrId", d.userId);
    }

    private MockResponse add(StandInServer.Call c) {
        boolean isFile = "Y".equals(c.param("is_file"));
        String parent = c.param("up_fileno"), name = c.param("file_nam").trim();
        Doc up = docs.get(parent);
        String error = name.isEmpty() ? "名称不能为空"
                : !parent.isEmpty() && (up == null || up.file) ? "上级目录不存在"
                : sibling(parent, name, null, c.session.user.id) != null ? (isFile ? "该目录下已存在同名文件" : "该目录下已存在同名文件夹")
                : isFile && !attaches.containsKey(c.param("doc_id")) ? "文件未上传" : null;
        if (error != null) return StandInServer.ok(c, new JSONObject().fluentPut("result", "fail").fluentPut("message", error));
        Doc d = isFile ? file(parent, name, c.session.user, now(), null, false) : folder(parent, name, c.session.user, now());
        d.from = "MB";
        if (isFile) {
            d.docId = c.param("doc_id");
            d.size = attaches.get(d.docId).bytes.length;
        }
        return StandInServer.ok(c, new JSONObject().fluentPut("result", "success").fluentPut("message", "").fluentPut("fileNo", d.fileNo));
    }

    private MockResponse delete(StandInServer.Call c) {
        List<String> nos = ids(c.param("file_no"));
        for (String no : nos) {
            Doc d = docs.get(no);
            if (d == null) return StandInServer.ok(c, "文件不存在");
            if (!d.userId.equals(c.session.user.id)) return StandInServer.ok(c, "无权删除他人的文件");
        }
        for (String no : nos) remove(no);
        return StandInServer.ok(c, "success");
    }

    private void remove(String fileNo) {
        docs.remove(fileNo);
        for (Doc child : new ArrayList<>(docs.values())) if (child.parent.equals(fileNo)) remove(child.fileNo);
    }

    private MockResponse rename(StandInServer.Call c) {
        Doc d = docs.get(c.param("file_no"));
        String name = c.param("file_nam").trim();
        String error = d == null ? "文件不存在" : !d.userId.equals(c.session.user.id) ? "无权修改他人的文件"
                : name.isEmpty() || name.startsWith(".") ? "名称不能为空"
                : sibling(d.parent, name, d, d.userId) != null ? "该目录下已存在同名文件" : null;
        if (error != null) return StandInServer.ok(c, error);
        d.name = name;
        return StandInServer.ok(c, "success");
    }

    private Doc sibling(String parent, String name, Doc except, String userId) {
        for (Doc d : docs.values()) {
            if (d != except && d.parent.equals(parent) && d.name.equalsIgnoreCase(name) && (!parent.isEmpty() || d.userId.equals(userId))) return d;
        }
        return null;
    }

    private Doc folder(String parent, String name, Store.User u, String time) {
        Doc d = new Doc();
        d.fileNo = "F" + (++seq);
        d.parent = parent;
        d.name = name;
        d.userId = u.id;
        d.userName = u.name;
        d.time = time;
        d.from = "PC";
        docs.put(d.fileNo, d);
        return d;
    }

    private Doc file(String parent, String name, Store.User u, String time, byte[] bytes, boolean shared) {
        Doc d = folder(parent, name, u, time);
        d.file = true;
        d.shared = shared;
        if (bytes != null) {
            d.docId = attach("CMFILEMST", "-1", "ATTACH", name, bytes, u.id);
            d.size = bytes.length;
        }
        return d;
    }

    // ---- attachments

    private MockResponse check(StandInServer.Call c) {
        String md5 = c.param("MD5").toLowerCase(Locale.ROOT);
        long size = num(c.param("fileSize"), -1);
        JSONObject r = new JSONObject(true).fluentPut("isSecondUpload", "false").fluentPut("isResume", "false")
                .fluentPut("fileCode", "").fluentPut("chunkNum", "0").fluentPut("chunkSize", String.valueOf(1024 * 1024));
        for (Map.Entry<String, Blob> e : blobs.entrySet()) {
            Blob b = e.getValue();
            if (!b.md5.equals(md5) || b.size != size) continue;
            if (b.complete()) return StandInServer.ok(c, r.fluentPut("isSecondUpload", "true").fluentPut("fileCode", e.getKey()));
            if (b.received > 0) r.fluentPut("isResume", "true").fluentPut("fileCode", e.getKey())
                    .fluentPut("chunkNum", String.valueOf(b.received)).fluentPut("chunkSize", String.valueOf(b.chunkSize));
        }
        return StandInServer.ok(c, r);
    }

    /** Chunks arrive in order; the last one completes the file, which must match size and MD5. */
    private MockResponse chunk(StandInServer.Call c) throws Exception {
        String code = c.param("fileCode");
        Blob b = blobs.get(code);
        if (b == null) {
            b = new Blob();
            b.md5 = c.param("fileMd5").toLowerCase(Locale.ROOT);
            b.ext = c.param("fileExtNam");
            b.size = num(c.param("fileSize"), 0);
            b.chunks = (int) num(c.param("chunks"), 1);
            blobs.put(code, b);
        }
        int n = (int) num(c.param("chunkNum"), -1);
        byte[] part = parts(c).get("file");
        b.log.add(n);
        if (n < b.received) return StandInServer.ok(c, "true");
        if (n != b.received || part == null || b.data.size() + part.length > b.size) return StandInServer.ok(c, "false");
        b.data.write(part);
        b.chunkSize = Math.max(b.chunkSize, part.length);
        b.received++;
        if (b.received == b.chunks && (b.data.size() != b.size || !md5(b.data.toByteArray()).equals(b.md5))) {
            blobs.remove(code);
            return StandInServer.ok(c, "false");
        }
        return StandInServer.ok(c, "true");
    }

    private MockResponse save(StandInServer.Call c) {
        Blob b = blobs.get(c.param("fileCode"));
        if (b == null || !b.complete()) return StandInServer.ok(c, new JSONObject().fluentPut("result", "fail").fluentPut("message", "文件未上传完成"));
        String id = attach(c.param("tableName"), c.param("pkValue"), c.param("fieldName"), c.param("docNam"), b.data.toByteArray(), c.session.user.id);
        return StandInServer.ok(c, new JSONObject().fluentPut("result", "success").fluentPut("docId", id).fluentPut("docIds", new JSONArray().fluentAdd(id)));
    }

    private MockResponse batch(StandInServer.Call c) throws Exception {
        JSONArray info = JSON.parseArray(c.param("filesInfo").isEmpty() ? "[]" : c.param("filesInfo"));
        Map<String, byte[]> files = parts(c);
        JSONArray ids = new JSONArray();
        for (int i = 0; i < info.size(); i++) {
            byte[] bytes = files.get("file" + i);
            if (bytes == null || bytes.length != info.getJSONObject(i).getLongValue("fileSize")) {
                return StandInServer.ok(c, new JSONObject().fluentPut("result", "fail").fluentPut("message", "第" + (i + 1) + "个文件不完整"));
            }
        }
        for (int i = 0; i < info.size(); i++) {
            ids.add(attach(c.param("tableName"), c.param("pkValue"), c.param("fieldName"), info.getJSONObject(i).getString("fileName"),
                    files.get("file" + i), c.session.user.id));
        }
        return StandInServer.ok(c, new JSONObject().fluentPut("result", "success").fluentPut("docId", ids.isEmpty() ? "" : ids.get(0)).fluentPut("docIds", ids));
    }

    /** The cover of a video attachment: a picture attachment made once and kept. */
    private MockResponse cover(StandInServer.Call c) {
        Attach v = attaches.get(c.param("docId"));
        JSONArray ids = new JSONArray();
        if (v != null && "video".equals(category(v.name))) {
            String name = v.name + ".cover.png";
            for (Attach a : attaches.values()) if (a.name.equals(name) && a.pkValue.equals(v.docId)) ids.add(a.docId);
            if (ids.isEmpty()) ids.add(attach(v.table, v.docId, "COVER", name, Base64.getDecoder().decode(PIXEL), v.userId));
        }
        return StandInServer.ok(c, new JSONObject().fluentPut("result", "success").fluentPut("docIds", ids));
    }

    /** Raw bytes; a Range "bytes=a-" or "bytes=a-b" gets 206 with that part. The seed must name a live session. */
    private MockResponse download(StandInServer.Call c) {
        if (seedSession(c) == null) return refuse(403, "登录已失效");
        Attach a = attaches.get(c.param("docId"));
        if (a == null) return refuse(404, "附件不存在");
        Matcher m = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(c.header("Range"));
        if (!m.find()) return raw(a.bytes);
        int from = Integer.parseInt(m.group(1)), to = m.group(2).isEmpty() ? a.bytes.length - 1 : Math.min(a.bytes.length - 1, Integer.parseInt(m.group(2)));
        if (from >= a.bytes.length || from > to) return refuse(416, "请求范围无效").setHeader("Content-Range", "bytes */" + a.bytes.length);
        byte[] part = new byte[to - from + 1];
        System.arraycopy(a.bytes, from, part, 0, part.length);
        return raw(part).setResponseCode(206).setHeader("Content-Range", "bytes " + from + "-" + to + "/" + a.bytes.length);
    }

    private Store.Session seedSession(StandInServer.Call c) {
        try {
            JSONObject seed = JSON.parseObject(Wire.aesDec(c.param("seed"), Wire.PARAM_KEY));
            return store.sessions.get(seed.getString("sessionId"));
        } catch (Exception e) {
            return null;
        }
    }

    private JSONObject describe(Attach a) {
        return new JSONObject(true).fluentPut("docId", a.docId).fluentPut("fileName", a.name).fluentPut("fileExtName", ext(a.name))
                .fluentPut("fileSize", String.valueOf(a.bytes.length)).fluentPut("uploadTime", a.time);
    }

    // ---- helpers

    private static MockResponse raw(byte[] bytes) {
        return new MockResponse().setHeader("Content-Type", "application/octet-stream").setHeader("Accept-Ranges", "bytes")
                .setBody(new Buffer().write(bytes));
    }

    private static MockResponse refuse(int status, String message) {
        return new MockResponse().setResponseCode(status).setHeader("Content-Type", "text/plain;charset=UTF-8").setBody(message);
    }

    /** The multipart parts of the request body by name (files and fields alike), as bytes. */
    static Map<String, byte[]> parts(StandInServer.Call c) {
        Map<String, byte[]> out = new LinkedHashMap<>();
        String type = c.header("Content-Type");
        if (!type.startsWith("multipart/")) return out;
        String text = c.request.getBody().clone().readString(StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "")))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(split < 0 ? "" : part.substring(0, split));
            if (name.find()) out.put(name.group(1), part.substring(split + 4, Math.max(split + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1));
        }
        return out;
    }

    static List<String> ids(String param) {
        List<String> out = new ArrayList<>();
        if (param.trim().startsWith("[")) for (Object o : JSON.parseArray(param)) out.add(String.valueOf(o));
        else if (!param.isEmpty()) out.add(param);
        return out;
    }

    static String category(String name) {
        String e = ext(name);
        return e.matches("docx?|xlsx?|pptx?|pdf|txt|wps|rtf|csv") ? "document" : e.matches("jpe?g|png|gif|bmp|webp") ? "image"
                : e.matches("mp4|avi|mov|3gp|mkv|wmv") ? "video" : e.matches("mp3|wav|amr|aac|m4a|ogg") ? "audio" : "other";
    }

    static String ext(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    static String size(long size) {
        String[] units = {"GB", "MB", "KB"};
        for (int i = 0; i < 3; i++) {
            double unit = Math.pow(1024, 3 - i);
            if (size >= unit) return String.format(Locale.ROOT, "%.2f %s", size / unit, units[i]);
        }
        return size + " B";
    }

    static String md5(byte[] bytes) throws Exception {
        return Wire.hex(MessageDigest.getInstance("MD5").digest(bytes));
    }

    private static long num(String s, long dflt) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date());
    }

    /** Seed file contents: the text, then filler up to the given size. */
    private static byte[] bytes(String head, int size) {
        byte[] h = head.getBytes(StandardCharsets.UTF_8), b = new byte[Math.max(size, h.length)];
        for (int i = 0; i < b.length; i++) b[i] = i < h.length ? h[i] : (byte) ('a' + i % 26);
        return b;
    }

    /** A 1x1 PNG. */
    private static final String PIXEL = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";
}
