package net.telvonix.platform.app;

import net.telvonix.login.guide.GuideActivity;
import net.telvonix.login.login.LoginActivity;
import net.telvonix.platform.R;
import net.telvonix.platform.ui.MainActivity;
import net.telvonix.platform.ui.entry.EntrySplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/**
 * The start command (mvn -B -Pstart test, README "Start the app"): starts the stand-in server and
 * the app from its launcher, goes through permissions, guide, login (the seed user) and the
 * privacy statement, and prints every screen until the main screen with its five tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer server = AppDriver.startServer();
        AppDriver app = new AppDriver();
        try {
            app.note("stand-in server on " + server.host() + ":" + server.port());
            app.grantAllPermissions();
            app.launch(EntrySplashActivity.class);
            app.until(() -> !(app.current instanceof EntrySplashActivity), 10000);
            if (app.current instanceof GuideActivity) {
                app.passGuide();
            }
            if (app.reach(LoginActivity.class, 5000)) {
                app.logIn(StandInServer.USER, StandInServer.PASSWORD);
            }
            if (!app.reach(MainActivity.class, 10000)) {
                app.note("stopped on " + app.current.getClass().getName());
                return;
            }
            app.pass(2000);
            if (app.dialog() != null && app.dialog().findViewById(R.id.btn_positive) != null) {
                app.click(app.dialog().findViewById(R.id.btn_positive));
            }
            app.pass(3000);
            app.note("main screen" + (app.current.isFinishing() ? " (finishing)" : "") + ", " + app.tabs().size() + " tabs: " + app.tabs());
            app.note("screen " + app.current.getClass().getName() + ": " + AppDriver.texts(app.current.getWindow().getDecorView()));
        } finally {
            server.stop();
        }
    }
}
