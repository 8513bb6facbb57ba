package net.telvonix.platform.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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

    /** Taps the row of the open bottom sheet that reads text (rows have no id, so AppDriver.clickText cannot name them). */
    private void pick(String text) {
        app.pass(0);
        View v = AppDriver.withText(app.dialog().getWindow().getDecorView(), text);
        assertNotNull(text, v);
        while (!v.isClickable()) v = (View) v.getParent();
        app.note("pick \"" + text + "\"");
        app.pass(1000);
        v.performClick();
    }

    private static java.util.List<TextView> lines(View row) {
        java.util.List<TextView> out = new java.util.ArrayList<>();
        android.view.ViewGroup list = row.findViewById(R.id.comment_list);
        for (int i = 0; i < list.getChildCount(); i++) out.add(list.getChildAt(i).findViewById(R.id.comm));
        return out;
    }

    private static boolean has(JSONObject post, String list, String key, String value) {
        return post.getJSONArray(list).stream().anyMatch(o -> value.equals(((JSONObject) o).getString(key)));
    }

    @Test
    public void theFeedShowsTheOrgsPostsAndLikesCommentsAndDeletesReachTheServer() {
        SocialRoutes social = SocialRoutes.of(server);
        openFeed();
        String team = rowText("周末团建，合影留念");
        assertTrue(team, team.contains("李四") && team.contains("示例公园") && team.contains("张三：拍得真好") && team.contains("李四 回复 张三：谢谢"));

        app.click(row("周末团建，合影留念").findViewById(R.id.icon_like_Lyt));
        assertTrue(app.until(() -> rowText("周末团建，合影留念").contains("已赞"), 5000));
        assertTrue(has(social.row("周末团建，合影留念"), "likes", "userName", "张三"));

        app.click(row("周末团建，合影留念").findViewById(R.id.icon_comm));
        app.type(R.id.input_bar_et_content, "下次还去");
        app.click(R.id.input_bar_btn_send_text);
        assertTrue(app.until(() -> rowText("周末团建，合影留念").contains("张三：下次还去"), 5000));
        assertTrue(app.log.contains("toast: 评论成功"));
        assertTrue(has(social.row("周末团建，合影留念"), "comments", "plDesc", "下次还去"));

        tapSpan(row("周末团建，合影留念"), "下次还去");
        pick("删除");
        assertTrue(app.until(() -> !rowText("周末团建，合影留念").contains("下次还去"), 5000));
        assertFalse(has(social.row("周末团建，合影留念"), "comments", "plDesc", "下次还去"));

        app.click(row("新版移动办公上线了，欢迎大家试用反馈").findViewById(R.id.delete));
        app.clickText("删除");
        assertTrue(app.until(() -> app.log.contains("toast: 删除成功"), 5000));
        assertFalse(social.texts().contains("新版移动办公上线了，欢迎大家试用反馈"));
        assertEquals(View.GONE, row("周末团建，合影留念").findViewById(R.id.delete).getVisibility());
    }
}
