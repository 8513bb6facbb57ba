package net.telvonix.platform.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.callezo.captcha.PositionInfo;

import java.lang.reflect.Field;
import java.util.List;

import net.telvonix.login.guide.GuideActivity;
import net.telvonix.login.login.LoginActivity;
import net.telvonix.platform.R;
import net.telvonix.platform.ui.MainActivity;
import net.telvonix.platform.ui.entry.EntrySplashActivity;
import net.telvonix.provider.tools.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.SmsRoutes;
import server.StandInServer;

/**
 * The app's start against the stand-in server, through its own screens and buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
    private StandInServer server;
    private final AppDriver app = new AppDriver();

    @Before
    public void startServer() throws Exception {
        server = AppDriver.startServer();
        app.grantAllPermissions();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    /**
     * Asserts that the guide shows, so it works only while the guide has not yet been passed; a
     * later launch goes straight to login, as theGuideShowsOnlyOnTheFirstRun checks.
     */
    private void toLogin() {
        app.launch(EntrySplashActivity.class);
        assertTrue(app.reach(GuideActivity.class, 10000));
        app.passGuide();
        assertTrue(app.reach(LoginActivity.class, 3000));
    }

    @Test
    public void firstRunGoesFromSplashThroughGuideAndLoginToTheFiveMainTabs() {
        toLogin();
        app.logIn(StandInServer.USER, StandInServer.PASSWORD);

        assertTrue(app.reach(MainActivity.class, 10000));
        app.pass(2000);
        assertTrue(Session.getIsLogin());
        assertEquals(5, app.tabs().size());
        assertFalse(AppDriver.texts(app.current.getWindow().getDecorView()).contains("连接失败"));

        String[] info = {null}; // the base-info report names the logged-in user
        // Registered after login so that it catches the report collectBaseInfo sends; the one-slot
        // array lets the lambda hand the value out, since a lambda may capture only effectively
        // final locals.
        server.route("appstore/collect/base", false, c -> {
            info[0] = c.param("info");
            return new okhttp3.mockwebserver.MockResponse().setBody("success");
        });
        net.telvonix.provider.log.util.CollectInfoUtil.collectBaseInfo();
        // The wait allows for the report arriving later than the call returns; info stays null if
        // it never comes.
        assertTrue(app.until(() -> info[0] != null, 3000));
        com.alibaba.fastjson.JSONObject sent = com.alibaba.fastjson.JSON.parseObject(info[0]);
        assertEquals(Session.getUserId(), sent.getString("userid"));
        assertEquals(Session.getUserName(), sent.getString("username"));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndStaysOnLogin() {
        toLogin();
        app.logIn(StandInServer.USER, "not-the-password");

        // The message is the server's own for one wrong try, including how many attempts remain.
        assertTrue(app.until(() -> app.log.contains("toast: 用户名或密码错误，还可尝试4次"), 5000));
        assertTrue(app.current instanceof LoginActivity);
        assertFalse(Session.getIsLogin());
    }

    @Test
    public void theGuideShowsOnlyOnTheFirstRun() {
        toLogin();
        // Taken after the first run has shown the guide; the relaunch must add no further guide
        // screen lines.
        int guides = count("GuideActivity");

        app.launch(EntrySplashActivity.class);
        assertTrue(app.reach(LoginActivity.class, 10000));
        assertEquals(guides, count("GuideActivity"));
    }

    /** LG-4: the login config offers SMS login; the slide captcha closed unsolved sends nothing, solved a code goes to the user's phone; a wrong code is refused, the sent one logs in. */
    @Test
    public void smsCodeLoginRefusesAWrongCodeAndLogsInWithTheSentOne() throws Exception {
        toLogin();
        assertTrue(app.until(() -> app.current.findViewById(R.id.loginWayLayout).isShown(), 5000));
        app.click(R.id.loginWayLayout);
        app.type(R.id.phoneText, "13800000000");
        app.click(R.id.getCodeText);
        app.pass(500);
        // The latest popup is the captcha opened by the tap; the 500 ms pass lets it show before
        // it is fetched.
        android.widget.PopupWindow captcha = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Checked again after closing: the phone number's SMS list must still be empty.
        app.click(captcha.getContentView().findViewById(R.id.close)); // closed unsolved: no code is sent
        assertTrue(app.until(() -> !captcha.isShowing(), 2000));
        assertTrue(SmsRoutes.messages(server, "13800000000").isEmpty());
        app.click(R.id.getCodeText);
        slideCaptcha();
        assertTrue(app.until(() -> app.log.contains("toast: 验证码已发送"), 5000));
        List<String> sms = SmsRoutes.messages(server, "13800000000");
        // The last message to the number holds the newest code; its first run of six digits is
        // taken as the code.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\d{6}").matcher(sms.get(sms.size() - 1));
        assertTrue(m.find());
        String code = m.group();

        // Types a code that surely differs from the sent one: 111111 if the sent code is 000000,
        // otherwise 000000.
        app.type(R.id.codeText, code.equals("000000") ? "111111" : "000000");
        app.click(R.id.login_btn);
        assertTrue(app.until(() -> app.log.contains("toast: 验证码错误或已失效"), 5000));
        assertTrue(app.current instanceof LoginActivity);
        assertFalse(Session.getIsLogin());

        app.type(R.id.codeText, code);
        app.click(R.id.login_btn);
        assertTrue(app.reach(MainActivity.class, 10000));
        app.pass(2000);
        assertTrue(Session.getIsLogin());
        assertEquals("张三", Session.getOnlineUser().getUserName());
        assertFalse(app.log.toString().contains("登录已失效"));
    }

    /** PF-45: the server in use stops answering; the banner on the top screen offers the app index's other server; switching logs in there and restarts the app. */
    @Test
    @Config(application = FreshOfficeApplication.class)
    public void aServerThatStopsAnsweringIsSwitchedFromTheBannerWithANewLoginAndRestart() throws Exception {
        app.startLoggedIn();
        Activity main = app.current;
        // The main activity is kept in main so the banner is looked for on it even while another
        // screen or dialog is current.
        server.stopFirst();
        app.openTab(1);
        assertTrue(app.until(() -> main.findViewById(R.id.tv_switch) != null && main.findViewById(R.id.tv_switch).isShown(), 5000));
        assertEquals("本地服务连接失败，是否切换" + StandInServer.SPARE_NAME + "？",
                ((TextView) main.findViewById(R.id.tv_connection_failed)).getText().toString());
        app.click(main.findViewById(R.id.tv_switch));
        app.confirm(); // switching needs a new login (the login screen opens, its call to the silent server fails too)
        app.pass(2000); // reading the next prompt
        app.confirm(); // the app restarts
        // Counted after the restart is confirmed, so only a splash shown by the restart can raise
        // the count.
        int splashes = count("EntrySplashActivity");
        assertTrue(app.until(() -> count("EntrySplashActivity") > splashes, 10000));
        // The != main check requires a new MainActivity instance, not the one shown before the
        // switch.
        assertTrue(app.until(() -> app.current instanceof MainActivity && app.current != main, 10000));
        app.pass(2000);
        assertTrue(Session.getIsLogin());
        assertEquals(5, app.tabs().size());
        assertFalse(AppDriver.texts(app.current.getWindow().getDecorView()).contains("连接失败"));
    }

    /** Slides the captcha's block to the gap the picture shows, as a finger drags its bar. */
    private void slideCaptcha() throws Exception {
        app.pass(500);
        View captcha = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.captCha);
        // Child 1 is taken as the bar and child 2 as its hint; a different layout order would fail
        // the cast or the assert.
        SeekBar bar = (SeekBar) ((ViewGroup) captcha).getChildAt(1);
        assertTrue(bar.isShown() && bar.getWidth() > 0);
        AppDriver.usable(((ViewGroup) captcha).getChildAt(2)); // its hint reads before the first slide
        Field puzzle = captcha.getClass().getDeclaredField("puzzle");
        puzzle.setAccessible(true);
        Object view = puzzle.get(captcha);
        Field gap = view.getClass().getDeclaredField("gap");
        gap.setAccessible(true);
        // The gap's left edge is on the same scale as the bar's max, so it maps straight onto a
        // bar position.
        int left = ((PositionInfo) gap.get(view)).left;
        float width = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        // For a bar 300 wide with padding 20 on each side, the track is 260; a gap at 50 of max
        // 100 gives x = 20 + 260 * 50 / 100 = 150. Because width is a float, the product is not
        // truncated.
        float x = bar.getPaddingLeft() + width * left / bar.getMax(), y = bar.getHeight() / 2f;
        app.note("slide the captcha to " + left + " of " + bar.getMax());
        // Down at the track's start (value 0), then move and up at the gap's position, as one
        // drag.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, action == MotionEvent.ACTION_DOWN ? bar.getPaddingLeft() : x, y, 0));
        }
        app.pass(1000);
    }

    private int count(String screen) {
        int n = 0;
        // The trailing colon keeps a longer screen name that starts with the given one from being
        // counted.
        for (String line : app.log) if (line.startsWith("screen ") && line.contains(screen + ":")) n++;
        return n;
    }
}
