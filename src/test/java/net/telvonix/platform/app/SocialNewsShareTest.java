package net.telvonix.platform.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.social.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.NewsRoutes;
import server.SocialRoutes;
import server.StandInServer;

/**
 * The colleague circle, news and notices, and the share sheet (jobs.md §3.12-§3.14), from the
 * app's start against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDrawableInflaterLoader.class, qualifiers = "w360dp-h2000dp")
public class SocialNewsShareTest {
    private StandInServer server;
    private final AppDriver app = new AppDriver();

    @Before
    public void start() throws Exception {
        server = AppDriver.startServer();
        app.grantAllPermissions();
        app.startLoggedIn();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    /** The feed list: the one of the shown feed page (the co-workers tab's, or a person's feed screen). */
    private View feed() {
        return find(((androidx.fragment.app.FragmentActivity) app.current).getSupportFragmentManager()).findViewById(R.id.xRecyclerView);
    }

    /** The co-workers tab's page. */
    private View coWorkers() {
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) app.current).getSupportFragmentManager().getFragments()) {
            if (f instanceof net.telvonix.platform.ui.coworker.CoWorkerFragment) return f.getView();
        }
        throw new AssertionError("no co-workers tab");
    }

    private static View find(androidx.fragment.app.FragmentManager fm) {
        for (androidx.fragment.app.Fragment f : fm.getFragments()) {
            if (f instanceof net.telvonix.social.list.SocialListFragment) return f.getView();
            View v = f.isAdded() ? find(f.getChildFragmentManager()) : null;
            if (v != null) return v;
        }
        return null;
    }

    /** The row of the feed (a direct child of its list) holding this text, else null. */
    private View row(String text) {
        View v = AppDriver.withText(feed(), text);
        while (v != null && !(v.getParent() instanceof RecyclerView)) v = v.getParent() instanceof View ? (View) v.getParent() : null;
        return v;
    }

    private String rowText(String text) {
        View r = row(text);
        return r == null ? "" : AppDriver.texts(r);
    }

    private void openFeed() {
        app.openTab(3);
        app.clickText("同事圈");
        assertTrue(app.log.toString(), app.until(() -> row("周末团建，合影留念") != null, 8000));
        // the page's first show loads the feed again (over the rows the tab's start showed): a finger taps the rows once that has landed, by the wall clock too
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; ) app.pass(100);
    }

    /** Taps the part of a comment line that reads text (a span of the line), as a finger does. */
    private void tapSpan(View row, String text) {
        for (TextView line : lines(row)) {
            Spanned s = (Spanned) line.getText();
            for (ClickableSpan span : s.getSpans(0, s.length(), ClickableSpan.class)) {
                if (s.subSequence(s.getSpanStart(span), s.getSpanEnd(span)).toString().equals(text)) {
                    app.note("tap \"" + text + "\"");
                    app.pass(1000);
                    span.onClick(line);
                    return;
                }
            }
        }
        throw new AssertionError("no \"" + text + "\" in " + AppDriver.texts(row));
    }

    /** Taps the row that reads text in the open dialog, else on the screen (rows have no id, so AppDriver.clickText cannot name them). */
    private static java.util.List<TextView> lines(View row) {
        java.util.List<TextView> out = new java.util.ArrayList<>();
        android.view.ViewGroup list = row.findViewById(R.id.comment_list);
        for (int i = 0; i < list.getChildCount(); i++) out.add(list.getChildAt(i).findViewById(R.id.comm));
        return out;
    }

    private static boolean has(JSONObject post, String list, String key, String value) {
        return post.getJSONArray(list).stream().anyMatch(o -> value.equals(((JSONObject) o).getString(key)));
    }

    /** The shown list with this id on the current screen (its fragment's, for a tabbed host the shown tab's). */
    private RecyclerView list(int id) {
        java.util.List<View> found = new java.util.ArrayList<>();
        collect(app.current.getWindow().getDecorView(), id, found);
        for (View v : found) if (v.isShown()) return (RecyclerView) v;
        return null;
    }

    private static void collect(View v, int id, java.util.List<View> out) {
        if (v.getId() == id) out.add(v);
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            collect(((android.view.ViewGroup) v).getChildAt(i), id, out);
        }
    }

    /** Scrolls the list to its end (as a fling does) and lets the load-more run. */
    private void scrollToEnd(RecyclerView list) {
        app.note("scroll to the end");
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        list.scrollBy(0, 100000); // on to the list's own end (an XRecyclerView's footer row)
        app.pass(500);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    /** NW-3, NW-2, NW-1, HO-17: the home page's notice ticker and news block, the notice list and the news centre, paged, each item opening its page. */
    @Test
    public void homeShowsNoticesAndNewsAndTheirListsPageAndOpenEachItem() {
        android.app.Activity main = app.current;
        NewsRoutes news = NewsRoutes.of(server);
        String home = AppDriver.texts(app.current.getWindow().getDecorView());
        assertTrue(home, home.contains("关于国庆节放假安排的通知") && home.contains("公司荣获年度创新企业称号") && home.contains("协同办公市场持续增长"));
        assertFalse(home, home.contains("公司新闻第3期")); // the home block shows the newest four

        app.click(net.telvonix.home.R.id.notice_more);
        assertTrue(app.reach(net.telvonix.news.notice.list.NoticeListActivity.class, 10000));
        assertTrue(app.until(() -> list(net.telvonix.news.R.id.news_list_recyclerview) != null
                && list(net.telvonix.news.R.id.news_list_recyclerview).getAdapter().getItemCount() >= 20, 10000));
        RecyclerView notices = list(net.telvonix.news.R.id.news_list_recyclerview);
        int first = notices.getAdapter().getItemCount();
        scrollToEnd(notices);
        assertTrue(app.until(() -> notices.getAdapter().getItemCount() == first + 4, 10000)); // 24 notices: 20, then 4
        scrollToEnd(notices);
        app.pass(1000);
        assertEquals(first + 4, notices.getAdapter().getItemCount()); // no third page asked for
        notices.scrollToPosition(0);
        app.pass(500);
        app.clickText("关于国庆节放假安排的通知");
        assertTrue(app.reach(net.telvonix.platform.ui.work.business.CommBusinessActivity.class, 10000));
        assertEquals("/mobile/notice/detail.html?pkValue=" + news.no("关于国庆节放假安排的通知"),
                ((net.telvonix.platform.bean.WebModel) app.current.getIntent().getSerializableExtra("webModel")).getUrl());
        assertTrue(app.until(() -> AppDriver.texts(app.current.getWindow().getDecorView()).contains("关于国庆节放假安排的通知"), 10000));

        app.current = main;
        app.click(net.telvonix.home.R.id.news_label);
        assertTrue(app.reach(net.telvonix.news.news.list.NewsListActivity.class, 10000));
        assertTrue(app.until(() -> list(net.telvonix.news.R.id.news_list_recyclerview) != null
                && list(net.telvonix.news.R.id.news_list_recyclerview).getAdapter().getItemCount() >= 20, 10000));
        String centre = AppDriver.texts(app.current.getWindow().getDecorView());
        assertTrue(centre, centre.contains("公司新闻") && centre.contains("行业动态") && !centre.contains("协同办公市场持续增长"));
        RecyclerView company = list(net.telvonix.news.R.id.news_list_recyclerview);
        int page = company.getAdapter().getItemCount();
        scrollToEnd(company);
        assertTrue(app.until(() -> company.getAdapter().getItemCount() == page + 4, 10000)); // 24 company news: 20, then 4
        company.scrollToPosition(0);
        app.pass(500);
        app.clickText("公司荣获年度创新企业称号");
        assertTrue(app.reach(net.telvonix.platform.ui.work.business.CommBusinessActivity.class, 10000));
        assertEquals("/mobile/news/detail.html?pkValue=" + news.no("公司荣获年度创新企业称号"),
                ((net.telvonix.platform.bean.WebModel) app.current.getIntent().getSerializableExtra("webModel")).getUrl());
    }

    @Test
    public void theFeedShowsTheOrgsPostsAndLikesCommentsAndDeletesReachTheServer() {
        SocialRoutes social = SocialRoutes.of(server);
        openFeed();
        String team = rowText("周末团建，合影留念");
        assertTrue(team, team.contains("李四") && team.contains("示例公园") && team.contains("张三：拍得真好") && team.contains("李四 回复 张三：谢谢"));

        app.click(row("周末团建，合影留念").findViewById(R.id.icon_like_Lyt));
        assertTrue(app.until(() -> rowText("周末团建，合影留念").contains("已赞"), 10000));
        assertTrue(has(social.row("周末团建，合影留念"), "likes", "userName", "张三"));

        app.click(row("周末团建，合影留念").findViewById(R.id.icon_comm));
        app.type(R.id.input_bar_et_content, "下次还去");
        app.click(R.id.input_bar_btn_send_text);
        assertTrue(app.until(() -> rowText("周末团建，合影留念").contains("张三：下次还去"), 10000));
        assertTrue(app.log.contains("toast: 评论成功"));
        assertTrue(has(social.row("周末团建，合影留念"), "comments", "plDesc", "下次还去"));

        tapSpan(row("周末团建，合影留念"), "下次还去");
        app.clickText("删除");
        assertTrue(app.until(() -> !rowText("周末团建，合影留念").contains("下次还去"), 10000));
        assertFalse(has(social.row("周末团建，合影留念"), "comments", "plDesc", "下次还去"));

        app.click(row("新版移动办公上线了，欢迎大家试用反馈").findViewById(R.id.delete));
        app.clickText("删除");
        assertTrue(app.until(() -> app.log.contains("toast: 删除成功"), 10000));
        assertFalse(social.texts().contains("新版移动办公上线了，欢迎大家试用反馈"));
        assertEquals(View.GONE, row("周末团建，合影留念").findViewById(R.id.delete).getVisibility());
    }
    /** SO-1 reply and refusal: tapping another's comment replies to it; a like on a post deleted meanwhile shows the server's message. */
    @Test
    public void aReplyNamesTheCommentItAnswersAndALikeOnADeletedPostShowsTheServersMessage() {
        SocialRoutes social = SocialRoutes.of(server);
        openFeed();
        tapSpan(row("新版移动办公上线了，欢迎大家试用反馈"), "界面清爽多了");
        assertEquals("回复李四：", ((TextView) app.current.findViewById(R.id.input_bar_et_content)).getHint().toString());
        app.type(R.id.input_bar_et_content, "谢谢支持");
        app.click(R.id.input_bar_btn_send_text);
        assertTrue(app.until(() -> rowText("新版移动办公上线了，欢迎大家试用反馈").contains("张三 回复 李四：谢谢支持"), 10000));
        assertTrue(app.log.contains("toast: 回复成功"));
        JSONObject reply = (JSONObject) social.row("新版移动办公上线了，欢迎大家试用反馈").getJSONArray("comments").get(1);
        assertEquals("李四", reply.getString("hfUsrNam"));

        social.withdraw("周末团建，合影留念");
        app.click(row("周末团建，合影留念").findViewById(R.id.icon_like_Lyt));
        assertTrue(app.until(() -> app.log.contains("toast: 动态不存在或已删除"), 10000));
        assertTrue(rowText("周末团建，合影留念").contains("赞") && !rowText("周末团建，合影留念").contains("已赞"));
    }

    /** SO-1 paging: a like on a post of the second page shows in its row, and "more" still loads the third. */
    @Test
    public void aLikeOnTheSecondPageShowsAndMoreStillLoadsTheNextPage() {
        for (int i = 1; i <= 20; i++) SocialRoutes.of(server).publish("lisi", "近况" + i); // 42 posts: pages of 20, 20 and 2
        app.openTab(3);
        app.clickText("同事圈");
        assertTrue(app.log.toString(), app.until(() -> row("近况20") != null, 8000));
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; ) app.pass(100);
        scrollToEnd((RecyclerView) feed());
        assertTrue(app.until(() -> row("周末团建，合影留念") != null, 10000));

        app.click(row("周末团建，合影留念").findViewById(R.id.icon_like_Lyt));
        assertTrue(app.until(() -> rowText("周末团建，合影留念").contains("已赞"), 10000));
        scrollToEnd((RecyclerView) feed());
        assertTrue(app.until(() -> ((RecyclerView) feed()).getAdapter().getItemCount() == 42, 10000));
    }

    /** SH-1, SO-2: a picture shared into the app opens the share sheet; "to the circle" publishes it with a text, the picture uploaded with the post. */
    @Test
    public void aSharedPictureGoesThroughTheShareSheetIntoANewPostWithThePicture() {
        android.app.Activity main = app.current;
        android.net.Uri photo = android.net.Uri.parse("content://gallery/photos/7");
        org.robolectric.Shadows.shadowOf(app.current.getContentResolver()).registerInputStream(photo,
                new java.io.ByteArrayInputStream(java.util.Base64.getDecoder().decode(PNG)));
        android.content.Intent send = new android.content.Intent(android.content.Intent.ACTION_SEND).setType("image/png")
                .putExtra(android.content.Intent.EXTRA_STREAM, photo);
        app.note("share into the app: " + send);
        org.robolectric.Robolectric.buildActivity(net.telvonix.platform.ui.entry.EntrySplashActivity.class, send).setup();
        assertTrue(app.log.toString(), app.until(() -> app.current != main && app.current instanceof net.telvonix.platform.ui.MainActivity
                && app.dialog() != null && AppDriver.texts(app.dialog().getWindow().getDecorView()).contains("分享到同事圈"), 20000));
        String sheet = AppDriver.texts(app.dialog().getWindow().getDecorView());
        assertTrue(sheet, sheet.contains("分享给同事") && !sheet.contains("分享到其他应用"));

        View toCircle = AppDriver.withText(app.dialog().getWindow().getDecorView(), "分享到同事圈");
        app.click(((View) toCircle.getParent()).findViewById(net.telvonix.share.R.id.tv_icon)); // the entry's icon takes the tap
        assertTrue(app.reach(net.telvonix.social.add.SocialAddActivity.class, 10000));
        net.telvonix.platform.scroll_image.ScrollImageSelectView pictures = app.current.findViewById(R.id.selectView);
        assertTrue(app.until(() -> pictures.getPaths().size() == 1, 10000));
        app.type(R.id.content, "刚拍的照片");
        app.click(R.id.default_menu_button);
        assertTrue(app.log.toString(), app.until(() -> app.log.contains("toast: 发送成功"), 10000));
        assertTrue(app.current.isFinishing());
        JSONObject post = SocialRoutes.of(server).row("刚拍的照片");
        assertEquals("张三", post.getString("creator"));
        assertEquals(1, post.getJSONArray("attachments").size());
        assertTrue(post.getJSONArray("attachments").getJSONObject(0).getString("fileName").startsWith("share")); // the copy the splash made
    }

    /** SO-3, SO-1: others' new posts light the circle's dot until the feed is read again; a person's feed holds only their posts. */
    @Test
    public void othersNewPostsLightTheDotUntilReadAndAPersonsFeedHoldsOnlyTheirPosts() {
        openFeed(); // the co-workers tab loads the feed's first page: read up to now
        // both first-page loads (the page's resume, its first show) land and mark the feed read, by the wall clock too
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; ) app.pass(100);
        View dot = coWorkers().findViewById(R.id.tip2);
        assertTrue(dot.getVisibility() != View.VISIBLE);
        android.content.SharedPreferences mark = app.current.getApplication().getSharedPreferences("SocialLastUpdateTime", 0);
        assertTrue(app.until(() -> mark.getString("SocialLastUpdateTime", null) != null, 10000));
        app.pass(1100); // the read mark keeps whole seconds
        SocialRoutes.of(server).publish("lisi", "新人报到，请多关照");
        app.openTab(0);
        app.openTab(3);
        assertTrue(app.until(() -> dot.getVisibility() == View.VISIBLE, 10000));

        app.note("pull the feed down");
        ((com.jcodecraeer.xrecyclerview.XRecyclerView) feed()).refresh();
        assertTrue(app.until(() -> row("新人报到，请多关照") != null, 10000));
        app.openTab(0);
        app.openTab(3);
        assertTrue(app.until(() -> dot.getVisibility() != View.VISIBLE, 10000));

        app.click(row("周末团建，合影留念").findViewById(R.id.avatar));
        assertTrue(app.reach(net.telvonix.contact.contact.ContactDetailActivity.class, 10000));
        RecyclerView strip = app.current.findViewById(R.id.imageLayout);
        assertTrue(app.until(() -> strip.isShown() && strip.getAdapter().getItemCount() == 2, 10000)); // the pictures of 李四's posts
        app.click(R.id.social_more);
        assertTrue(app.reach(net.telvonix.social.list.SocialPersionActivity.class, 10000));
        assertTrue(app.until(() -> row("周末团建，合影留念") != null && row("新人报到，请多关照") != null, 10000));
        assertTrue(AppDriver.texts(app.current.getWindow().getDecorView()).contains("李四"));
        assertEquals(null, row("新版移动办公上线了，欢迎大家试用反馈"));
    }

    /** PR-S3, SO-1: a colleague's video in the feed plays in the video player, whose 保存 copies it to the gallery (DCIM). */
    @Test
    public void aVideoOfTheFeedPlaysAndItsSaveCopiesItToTheGallery() throws Exception {
        byte[] clip = new byte[150 * 1024];
        java.util.Arrays.fill(clip, (byte) 7);
        SocialRoutes.of(server).publishVideo("lisi", "新品发布会视频", clip);
        openFeed();
        RecyclerView cells = row("新品发布会视频").findViewById(R.id.imageLayout);
        app.tapRow(cells.getChildAt(0));
        assertTrue(app.reach(com.lornevio.camera.video.VideoPlayActivity.class, 5000));
        View save = app.current.findViewById(R.id.saveBtn);
        app.click(save);
        assertTrue(app.log.toString(), app.until(() -> app.log.contains("toast: 保存成功"), 10000));
        java.io.File[] saved = new java.io.File(com.luck.picture.lib.tools.PathUtils.getSDDCIMDir(), app.current.getPackageName()).listFiles();
        assertEquals(1, saved.length);
        assertTrue(java.util.Arrays.equals(clip, java.nio.file.Files.readAllBytes(saved[0].toPath())));
        assertTrue(org.robolectric.shadows.ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getAbsolutePath()));
        assertFalse(save.isShown()); // saved once: the button goes
    }

    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";
}
