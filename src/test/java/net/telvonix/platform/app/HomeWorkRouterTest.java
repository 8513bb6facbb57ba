package net.telvonix.platform.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import net.telvonix.platform.R;
import net.telvonix.platform.bean.WebModel;
import net.telvonix.platform.ui.work.business.CommBusinessActivity;
import net.telvonix.platform.ui.work.business.CommWebViewActivity;
import net.telvonix.work.anchors.RecyEditActivity;
import net.telvonix.work.anchors.SecondaryMenuActivity;
import net.telvonix.work.anchors.edit_header.TagItemView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.StandInServer;

/**
 * Home and Work tabs from the app's start, and the modules they open through the program router.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDrawableInflaterLoader.class, qualifiers = "w360dp-h1600dp")
public class HomeWorkRouterTest {
    /**
     * Replaced in each test by start(), and every route change a test makes is dropped when the
     * server stops.
     */
    private StandInServer server;
    private final AppDriver app = new AppDriver();

    /**
     * The server starts before the driver logs in, so the login and the first page loads reach it;
     * every test begins on the main screen.
     */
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

    /**
     * Reads app.current at call time, so after a new screen opens it returns that screen's texts
     * rather than the main screen's.
     */
    private String screen() {
        return AppDriver.texts(app.current.getWindow().getDecorView());
    }

    /** The texts of the module tile named name in the work page's grouped list (badge included). */
    private String tile(String name) {
        // Climbing from the matching text to its TagItemView gives the whole tile's texts, so a
        // badge count next to the name shows up; null means the name is not shown yet.
        View v = AppDriver.withText(app.current.findViewById(R.id.recy_recyclerView), name);
        while (v != null && !(v instanceof TagItemView)) v = (View) v.getParent();
        return v == null ? null : AppDriver.texts(v);
    }

    /**
     * Tab 1 is the Work tab; the tile is waited for up to 5 s before the tap because the grouped
     * list fills from the server.
     */
    private void openWorkTile(String name) {
        app.openTab(1);
        assertTrue(app.until(() -> tile(name) != null, 5000));
        tap(app.current.findViewById(R.id.recy_recyclerView), name);
    }

    /** Clicks the view under root shown with this text, or its nearest clickable parent. */
    private void tap(View root, String name) {
        app.note("click \"" + name + "\"");
        app.pass(1000);
        try {
            Thread.sleep(850); // the app drops a second click on the same view within 800 ms of the clock
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        View v = AppDriver.withText(root, name); // the row shown now: the list may have been made again meanwhile
        while (!v.isClickable()) v = (View) v.getParent();
        app.press(v);
    }

    @Test
    public void homeShowsTheServersTitleAndWorkItsMenuGroupsWithBadges() {
        // Both the server-given title and a home-page module name must appear, which shows that
        // the home list has loaded.
        assertTrue(app.until(() -> screen().contains("协同办公平台") && home().contains("待办审批"), 5000));

        app.openTab(1);
        // The tile's texts include its badge, so a "5" appears only once the server's marks are
        // applied to 资产台账.
        assertTrue(app.until(() -> tile("资产台账") != null && tile("资产台账").contains("5"), 5000));
        String page = screen();
        // The three group headings of the Work page's grouped list.
        assertTrue(page, page.contains("流程审批") && page.contains("协同办公") && page.contains("业务应用"));
        assertFalse(tile("我的申请").matches(".*\\d.*")); // no marks on the server: no badge
    }

    @Test
    public void onlyABannerWithALinkOpensItsPage() {
        // Waits for at least three pager children, which shows the banner list has arrived.
        assertTrue(app.until(() -> app.current.findViewById(R.id.image_viewPager) != null
                && ((ViewGroup) app.current.findViewById(R.id.image_viewPager)).getChildCount() >= 3, 5000));
        ViewGroup pager = app.current.findViewById(R.id.image_viewPager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            app.note("click banner " + i);
            // Each press is given its own paced turn so an earlier banner's page does not swallow
            // the next click.
            app.pass(1000);
            app.press(pager.getChildAt(i));
        }
        app.pass(1000);
        int pages = 0;
        // The driver logs a "screen" line for each screen it sees start, so this counts how many
        // web pages the banners opened.
        for (String line : app.log) if (line.startsWith("screen " + CommWebViewActivity.class.getName())) pages++;
        assertTrue(pages >= 1 && pages < pager.getChildCount()); // three banners (pages wrap), one with a link
        // The screen left open is the page of the one linked banner, and its "url" extra carries
        // that link.
        assertEquals("https://www.example.com/activity/2024", app.current.getIntent().getStringExtra("url"));
    }

    @Test
    public void theCockpitTabFollowsTheServersBannerAndBackTwiceLeavesTheApp() {
        // Index 2 is the cockpit tab; a weight of 0 means it takes no width in the bottom bar.
        com.google.android.material.tabs.TabLayout tabs =
                ((net.telvonix.widget.viewpager.tab.BottomTabView) app.current.findViewById(R.id.bottom_tabview)).getTabLayout();
        assertEquals(0f, ((android.widget.LinearLayout.LayoutParams) tabs.getTabAt(2).view.getLayoutParams()).weight, 0f); // showCockpit "false"

        app.current.onBackPressed();
        // The first back only warns with a toast and leaves the main screen running.
        assertTrue(app.until(() -> app.log.contains("toast: " + app.current.getString(R.string.back_again_to_exit)), 1000));
        assertFalse(app.current.isFinishing());
        app.current.onBackPressed();
        assertTrue(app.current.isFinishing());
    }

    @Test
    public void editingMyModulesChangesTheModulesTheHomePageShows() {
        assertTrue(app.until(() -> home().contains("资产台账"), 5000)); // no choice yet: the first seven modules
        // Kept because app.current moves to the edit screen and must be set back once that screen
        // finishes.
        android.app.Activity main = app.current;
        app.openTab(1);
        assertTrue(app.until(() -> tile("资产台账") != null, 5000));
        View v = AppDriver.withText(app.current.findViewById(R.id.recy_recyclerView), "资产台账");
        while (!(v instanceof TagItemView)) v = (View) v.getParent();
        app.note("long click \"资产台账\"");
        // A long click on a Work tile opens the module editor.
        v.performLongClick();
        assertTrue(app.reach(RecyEditActivity.class, 3000));

        View edit = app.current.getWindow().getDecorView();
        // The editor's first RecyclerView in view order is the module catalogue, and the wait
        // lasts until 资产台账 is shown in it.
        assertTrue(app.until(() -> catalogue(edit) != null && AppDriver.withText(catalogue(edit), "资产台账") != null, 5000));
        tap(catalogue(edit), "资产台账"); // chosen already: taking it out
        app.clickText(app.current.getString(R.string.save));
        assertTrue(app.current.isFinishing());
        app.current = main;

        app.openTab(0);
        // The home page now lists the modules chosen without 资产台账, while the others stay.
        assertTrue(app.until(() -> home().contains("待办审批") && !home().contains("资产台账"), 5000));
    }

    /** The texts of the home tab's page. */
    private String home() {
        return AppDriver.texts(app.current.findViewById(R.id.slide_list_view));
    }

    /**
     * Depth-first search in child order that returns the first RecyclerView, the root itself
     * included; for example, a decor view whose content holds a header then a list returns that
     * list. It returns null when there is none.
     */
    private static RecyclerView catalogue(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView found = catalogue(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void aWebModuleOpensItsPageWithTheTitleTheServerGivesIt() {
        openWorkTile("资产台账");

        assertTrue(app.reach(CommBusinessActivity.class, 5000));
        // A web module reaches CommBusinessActivity with a serialized WebModel whose url is the
        // server's relative page path.
        WebModel model = (WebModel) app.current.getIntent().getSerializableExtra("webModel");
        assertEquals("/mobile/develop/asset/list.html", model.getUrl());
        assertTrue(app.until(() -> screen().contains("资产台账"), 5000));
    }

    @Test
    public void aMenuNodeOpensItsChildrenWithTheirBadgesAndAChildOpensItsPage() {
        openWorkTile("报表中心");

        assertTrue(app.reach(SecondaryMenuActivity.class, 5000));
        // Waits for the child's name and its badge "2" together, so the marks have loaded too.
        assertTrue(app.until(() -> screen().contains("销售报表") && screen().contains("2"), 5000));
        tap(app.current.findViewById(R.id.recy_recyclerView), "销售报表");
        assertTrue(app.reach(CommBusinessActivity.class, 5000));
        // The child's WebModel keeps the type the server gave the node.
        assertEquals("report", ((WebModel) app.current.getIntent().getSerializableExtra("webModel")).getType());
    }

    @Test
    public void aMenuNodeStillOpensItsChildrenWhenTheirBadgesFailToLoad() {
        // The marks endpoint now throws for every request, so the badge load fails while the
        // children still come from their own reply.
        server.route("framework/ajax/dk_st_program/1.0/marks", true, c -> {
            throw new IllegalStateException("badges down");
        });
        openWorkTile("报表中心");

        assertTrue(app.reach(SecondaryMenuActivity.class, 5000));
        assertTrue(app.until(() -> screen().contains("销售报表"), 5000));
    }

    @Test
    public void aNativeProgramOpensTheAppTheServerNamesOrOffersItsDownload() {
        openWorkTile("考勤打卡");
        // The first open resolves with no activity check, so the app's launch intent for the
        // server's scheme leaves the app.
        Intent open = app.awaitOutside(5000);
        assertNotNull(app.log.toString(), open);
        assertEquals("attendance://clock", open.getDataString());

        // not installed: the app offers the download link the route reply carries
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        openWorkTile("考勤打卡");
        assertTrue(app.until(() -> app.dialog() != null, 5000));
        // Turned off again so that the download intent started from the dialog is recorded instead
        // of throwing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        app.clickText(app.current.getString(R.string.ok));
        Intent download = app.awaitOutside(3000);
        // The host may be any name, but the port must be this server's, so the link comes from the
        // route reply.
        assertTrue(download.getDataString(), download.getDataString().matches("http://[^/]+:" + server.port() + "/appstore/download/attendance.apk"));
    }

    /** A native program whose route reply names no page to open offers its download. */
    @Test
    public void aNativeProgramWhoseRouteNamesNoPageOffersItsDownload() {
        // A native program record carrying only a download link; the route reply below leaves its
        // url field empty.
        com.alibaba.fastjson.JSONObject program = new com.alibaba.fastjson.JSONObject().fluentPut("id", "B7NAT00300")
                .fluentPut("technology", "native").fluentPut("needReplace", false).fluentPut("myProgram", false)
                .fluentPut("downloadUrl", "http://" + server.host() + ":" + server.port() + "/appstore/download/attendance.apk");
        String reply = new com.alibaba.fastjson.JSONObject().fluentPut("operate", "program").fluentPut("url", "").fluentPut("program", program).toJSONString();
        // Replaces the route endpoint for this test only, so every tile tap gets this reply.
        server.route("framework/ajax/dk_st_program/1.0/route", true, c -> StandInServer.ok(c, reply));
        openWorkTile("考勤打卡");
        assertTrue(app.log.toString(), app.until(() -> app.dialog() != null
                && AppDriver.texts(app.dialog().getWindow().getDecorView()).contains(app.current.getString(R.string.uninstall_and_download)), 5000));
    }

    /** WK-20: each opened tile enters the recent modules, whose grid shows all its rows; 我的申请 opens the task box, where 我的发起 is a tap away. */
    @Test
    public void workTilesOpenTheirProgramsAndAllShowInRecentModules() {
        // The main screen each module must return to; backTo waits until it is current again.
        android.app.Activity main = app.current;
        openWorkTile("日程");
        assertTrue(app.reach(net.telvonix.schedule.list.ScheduleListActivity.class, 5000));
        app.current.onBackPressed();
        assertTrue(app.backTo(main, 3000));

        openWorkTile("我的申请");
        assertTrue(app.reach(net.telvonix.approval.list.ApprovalListActivity.class, 5000));
        app.clickText("我的发起");
        assertTrue(app.until(() -> screen().contains("张三的采购申请"), 5000));
        app.current.onBackPressed();
        assertTrue(app.backTo(main, 3000));

        for (String name : new String[] {"待办审批", "新闻公告", "文档"}) {
            openWorkTile(name);
            // The first three names open different screens, so the check only asks that some other
            // screen came up.
            assertTrue(app.until(() -> app.current != main, 5000));
            app.current.onBackPressed();
            assertTrue(app.backTo(main, 3000));
        }
        // The recent grid is read after leaving the Work tab and opening it again, and every one
        // of the five opened modules must be in it.
        app.openTab(0);
        app.openTab(1);
        assertTrue(app.until(() -> {
            String recent = AppDriver.texts(app.current.findViewById(R.id.header_gridview));
            return recent.contains("日程") && recent.contains("我的申请") && recent.contains("待办审批") && recent.contains("新闻公告") && recent.contains("文档");
        }, 5000));
    }
}
