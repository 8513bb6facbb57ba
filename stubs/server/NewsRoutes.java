/*
 * Stand-in for the app's server (see StandInServer): news and notices (NewsApi). Each org's notices
 * and its news by column are kept here, seeded in code; lists put the pinned first, then the newest,
 * and are paged. A news or notice opens through the program router as a web program (its detail
 * page, added to PlatformRoutes' programs), whose navigation bar carries the item's title and the
 * number of attachments the attachment service holds for it (one notice has one); the page
 * itself is served here (installed after WebRoutes, whose generic pages would take these urls).
 */
package server;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import okhttp3.mockwebserver.MockResponse;

public final class NewsRoutes {
    static final String NEWS_PGM = "B7NEW00200", NOTICE_PGM = "B7NEW00300";
    private static final Map<StandInServer, NewsRoutes> BY_SERVER = new WeakHashMap<>();

    static final class Item {
        String no, orgNo, column, title, text, author, time, docId = "";
        boolean top;
    }

    /** column number -> name */
    final Map<String, String> columns = new LinkedHashMap<>();
    final List<Item> news = new ArrayList<>(), notices = new ArrayList<>();
    private int seq;

    private NewsRoutes(StandInServer s) {
        columns.put("COL01", "公司新闻");
        columns.put("COL02", "行业动态");
        LocalDateTime now = LocalDateTime.now();
        for (int i = 1; i <= 23; i++) item(news, "COL01", "公司新闻第" + i + "期", now.minusDays(i), false);
        Item award = item(news, "COL01", "公司荣获年度创新企业称号", now.minusHours(3), true);
        award.docId = DocumentRoutes.of(s).attach("CMNEWSMST", award.no, "PIC", "创新企业.png", SocialRoutes.PICTURE, "U0001");
        item(news, "COL02", "协同办公市场持续增长", now.minusHours(6), false);
        item(news, "COL02", "移动办公安全白皮书发布", now.minusDays(2), false);
        for (int i = 1; i <= 22; i++) item(notices, "", "例行通知第" + i + "号", now.minusDays(i), false);
        Item holiday = item(notices, "", "关于国庆节放假安排的通知", now.minusHours(2), true);
        DocumentRoutes.of(s).attach("CMNOTICEMST", holiday.no, "ATTACH", "值班安排表.txt", "10月1日-7日 值班：张三、李四".getBytes(java.nio.charset.StandardCharsets.UTF_8), "U0001");
        item(notices, "", "办公楼电梯检修公告", now.minusHours(4), false);
    }

    private Item item(List<Item> list, String column, String title, LocalDateTime time, boolean top) {
        Item i = new Item();
        i.no = String.format(list == news ? "NEWS%04d" : "NOTICE%04d", ++seq);
        i.orgNo = "1001";
        i.column = column;
        i.title = title;
        i.text = title + "。详情请见正文，如有疑问请联系行政部。";
        i.author = list == news ? "品牌部" : "行政部";
        i.time = SocialRoutes.TIME.format(time);
        i.top = top;
        list.add(i);
        return i;
    }

    static void install(StandInServer s) {
        NewsRoutes r = new NewsRoutes(s);
        BY_SERVER.put(s, r);
        s.route("framework/ajax/cm_base_notice/1.0/list", true, c -> {
            JSONArray rows = new JSONArray();
            List<Item> all = r.select(r.notices, c.param("org_no"), "");
            for (Item i : page(all, c)) {
                rows.add(new JSONObject(true).fluentPut("no", i.no).fluentPut("title", i.title).fluentPut("time", i.time)
                        .fluentPut("author", i.author).fluentPut("istop", i.top).fluentPut("pcPgmId", NOTICE_PGM)
                        .fluentPut("pgmId", NOTICE_PGM).fluentPut("tableName", "CMNOTICEMST"));
            }
            return StandInServer.ok(c, new JSONObject(true).fluentPut("total", String.valueOf(all.size())).fluentPut("rows", rows));
        });
        s.route("framework/ajax/cm_base_news/1.0/list", true, c -> {
            JSONArray rows = new JSONArray(), programs = new JSONArray();
            List<Item> all = r.select(r.news, c.param("org_no"), c.param("col_no"));
            for (Item i : page(all, c)) {
                rows.add(new JSONObject(true).fluentPut("newsNo", i.no).fluentPut("newsNam", i.title).fluentPut("pUsrDtm", i.time)
                        .fluentPut("pubUsrName", i.author).fluentPut("docId", i.docId).fluentPut("istop", i.top)
                        .fluentPut("pcPgmId", NEWS_PGM).fluentPut("pgmId", NEWS_PGM).fluentPut("tableName", "CMNEWSMST")
                        .fluentPut("detailUrl", "/mobile/news/detail.html?pkValue=" + i.no));
            }
            r.columns.forEach((no, name) -> programs.add(new JSONObject(true).fluentPut("colNam", name).fluentPut("colNo", no)));
            return StandInServer.ok(c, new JSONObject(true).fluentPut("total", String.valueOf(all.size())).fluentPut("rows", rows)
                    .fluentPut("newsPrograms", programs));
        });
        PlatformRoutes router = PlatformRoutes.of(s);
        for (String[] p : new String[][]{{NEWS_PGM, "新闻详情", "/mobile/news/detail.html"}, {NOTICE_PGM, "公告详情", "/mobile/notice/detail.html"}}) {
            router.programs.put(p[0], new JSONObject(true).fluentPut("id", p[0]).fluentPut("name", p[1]).fluentPut("technology", "develop")
                    .fluentPut("url", p[2]).fluentPut("downloadUrl", "").fluentPut("needReplace", false).fluentPut("myProgram", false)
                    .fluentPut("templatePgmId", p[0]).fluentPut("horizontalScreen", "false").fluentPut("nativeBarFlag", "true"));
            s.route("framework/service/" + p[0] + "/1.0/initNavigationBar", true, c -> {
                Item i = r.find(c.param("pkValue"));
                String table = NEWS_PGM.equals(p[0]) ? "CMNEWSMST" : "CMNOTICEMST";
                int held = DocumentRoutes.of(s).list(table, c.param("pkValue"), "ATTACH").size();
                return StandInServer.ok(c, new JSONObject().fluentPut("title", i == null ? p[1] : i.title).fluentPut("attach", new JSONObject()
                        .fluentPut("fieldName", "ATTACH").fluentPut("attachNum", String.valueOf(held)).fluentPut("show", String.valueOf(held > 0))
                        .fluentPut("pkValue", c.param("pkValue")).fluentPut("programId", p[0]).fluentPut("tableName", table)));
            });
            s.route(p[2].substring(1), false, c -> {
                Item i = r.find(c.param("pkValue"));
                return i == null ? new MockResponse().setResponseCode(404).setBody("内容不存在或已删除")
                        : new MockResponse().setHeader("Content-Type", "text/html;charset=UTF-8").setBody("<html><body><h3>" + i.title
                        + "</h3><p>" + i.author + " " + i.time + "</p><p>" + i.text + "</p></body></html>");
            });
        }
    }

    public static NewsRoutes of(StandInServer s) {
        return BY_SERVER.get(s);
    }

    /** The number of the news or notice with this title, else null. */
    public String no(String title) {
        for (List<Item> list : List.of(news, notices)) for (Item i : list) if (i.title.equals(title)) return i.no;
        return null;
    }

    /** The org's items (of one column if given): pinned first, then the newest. */
    private List<Item> select(List<Item> list, String orgNo, String column) {
        List<Item> out = new ArrayList<>();
        for (Item i : list) if (i.orgNo.equals(orgNo) && (column.isEmpty() || i.column.equals(column))) out.add(i);
        out.sort(Comparator.comparing((Item i) -> !i.top).thenComparing((Item i) -> i.time, Comparator.reverseOrder()));
        return out;
    }

    private static List<Item> page(List<Item> all, StandInServer.Call c) {
        int page = Math.max(1, num(c.param("page"), 1)), limit = Math.max(1, num(c.param("limit"), 20));
        return all.subList(Math.min(all.size(), (page - 1) * limit), Math.min(all.size(), page * limit));
    }

    private Item find(String no) {
        for (Item i : news) if (i.no.equals(no)) return i;
        for (Item i : notices) if (i.no.equals(no)) return i;
        return null;
    }

    private static int num(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }
}
