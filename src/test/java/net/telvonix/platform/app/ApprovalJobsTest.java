package net.telvonix.platform.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.lang.reflect.Field;

import net.telvonix.approval.R;
import net.telvonix.approval.list.ApprovalListActivity;
import net.telvonix.home.HomeFragment;
import net.telvonix.login.guide.GuideActivity;
import net.telvonix.login.login.LoginActivity;
import net.telvonix.platform.ui.MainActivity;
import net.telvonix.platform.ui.entry.EntrySplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.ApprovalRoutes;
import server.StandInServer;

/**
 * Approval jobs (jobs.md 3.16) from the app's start: the home page's task entry, the card stack and
 * list, filters and search, the submit form and its commands, detail, history and common phrases.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDrawableInflaterLoader.class)
public class ApprovalJobsTest {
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

    /** Splash, guide, login as the seed user, the main screen's home tab, then its task entry. */
    private void toTaskBox() {
        app.launch(EntrySplashActivity.class);
        assertTrue(app.reach(GuideActivity.class, 10000));
        app.passGuide();
        assertTrue(app.reach(LoginActivity.class, 3000));
        app.logIn(StandInServer.USER, StandInServer.PASSWORD);
        assertTrue(app.reach(MainActivity.class, 10000));
        assertTrue(app.until(() -> "6".equals(taskCount()), 5000));
        app.click(homeHead().findViewById(net.telvonix.home.R.id.ll_task));
        assertTrue(app.reach(ApprovalListActivity.class, 3000));
    }

    /** The home page's head (task and schedule entries); the home list may not have laid it out yet. */
    private View homeHead() {
        for (Fragment f : ((FragmentActivity) app.current).getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                try {
                    Field head = HomeFragment.class.getDeclaredField("mHomeHeadView");
                    head.setAccessible(true);
                    return (View) head.get(f);
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
        }
        throw new AssertionError("no home tab");
    }

    /** The to-do count the home page's task entry shows. */
    private String taskCount() {
        return ((TextView) homeHead().findViewById(net.telvonix.home.R.id.task_num)).getText().toString();
    }

    private String text(int id) {
        TextView v = app.current.findViewById(id);
        return v == null ? null : v.getText().toString();
    }

    private String screen() {
        return AppDriver.texts(app.current.getWindow().getDecorView());
    }

    @Test
    public void theTaskBoxShowsTheServersToDoCardsAndTheOtherTabs() {
        toTaskBox();
        assertTrue(app.until(() -> screen().contains("李四的费用报销（356元）"), 5000));
        app.click(R.id.activity_approval_list_radiobutton_done);
        assertTrue(app.until(() -> screen().contains("李四的请假申请（调休1天）"), 5000));
        app.click(R.id.activity_approval_list_radiobutton_start);
        assertTrue(app.until(() -> screen().contains("张三的采购申请（笔记本电脑）"), 5000));
        assertEquals(6, ApprovalRoutes.openTodos(server, "U0001").size());
    }
}
