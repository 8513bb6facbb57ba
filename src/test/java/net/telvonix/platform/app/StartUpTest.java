package net.telvonix.platform.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import net.telvonix.login.guide.GuideActivity;
import net.telvonix.login.login.LoginActivity;
import net.telvonix.platform.ui.MainActivity;
import net.telvonix.platform.ui.entry.EntrySplashActivity;
import net.telvonix.provider.tools.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndStaysOnLogin() {
        toLogin();
        app.logIn(StandInServer.USER, "not-the-password");

        assertTrue(app.until(() -> app.log.contains("toast: 用户名或密码错误，还可尝试4次"), 5000));
        assertTrue(app.current instanceof LoginActivity);
        assertFalse(Session.getIsLogin());
    }

    @Test
    public void theGuideShowsOnlyOnTheFirstRun() {
        toLogin();
        int guides = count("GuideActivity");

        app.launch(EntrySplashActivity.class);
        assertTrue(app.reach(LoginActivity.class, 10000));
        assertEquals(guides, count("GuideActivity"));
    }

    private int count(String screen) {
        int n = 0;
        for (String line : app.log) if (line.startsWith("screen ") && line.contains(screen + ":")) n++;
        return n;
    }
}
