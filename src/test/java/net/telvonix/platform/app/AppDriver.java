package net.telvonix.platform.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import net.telvonix.platform.R;
import net.telvonix.provider.tools.Session;
import net.telvonix.widget.viewpager.tab.BottomTabView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/**
 * Drives the app under Robolectric the way a user does: starts each screen the app starts, lets
 * time pass (main looper and the app's io threads), types into and clicks the app's own views, and
 * describes every screen, dialog and toast it meets. The stand-in server must be started first, on
 * the port given to the app through the system property server.port.
 */
class AppDriver {
    final List<String> log = new ArrayList<>();
    Activity current;
    private Dialog lastDialog;
    private CharSequence lastToast;
    private long lastClickAt;

    static StandInServer startServer() throws Exception {
        StandInServer server = new StandInServer();
        server.start(0);
        System.setProperty("server.host", server.host());
        System.setProperty("server.port", String.valueOf(server.port()));
        return server;
    }

    void grantAllPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CALL_PHONE",
                "android.permission.READ_PHONE_STATE", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
    }

    Activity launch(Class<? extends Activity> screen) {
        return show(Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get());
    }

    /** Lets up to maxMs of app time pass in 100 ms steps until done holds, opening every screen the app starts. */
    boolean until(BooleanSupplier done, long maxMs) {
        for (long t = 0; t <= maxMs; t += 100) {
            follow();
            if (done.getAsBoolean()) return true;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        follow();
        return done.getAsBoolean();
    }

    boolean reach(Class<? extends Activity> screen, long maxMs) {
        return until(() -> screen.isInstance(current), maxMs);
    }

    void pass(long ms) {
        until(() -> false, ms);
    }

    @SuppressWarnings("unchecked")
    private void follow() {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            try {
                Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                show(Robolectric.buildActivity(screen, next).setup().get());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
            lastDialog = dialog;
            note("dialog on " + current.getClass().getSimpleName() + ": " + texts(dialog.getWindow().getDecorView()));
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            lastToast = toast;
            note("toast: " + toast);
        }
    }

    private Activity show(Activity activity) {
        current = activity;
        note("screen " + activity.getClass().getName() + ": " + texts(activity.getWindow().getDecorView()));
        return activity;
    }

    /** Unregisters from the app's event bus the screens earlier tests left (the bus outlives a test), so app-wide events reach only this test's screens. */
    static void forgetEarlierScreens() throws Exception {
        java.lang.reflect.Field f = de.greenrobot.event.EventBus.class.getDeclaredField("typesBySubscriber");
        f.setAccessible(true);
        for (Object o : new ArrayList<>(((java.util.Map<?, ?>) f.get(de.greenrobot.event.EventBus.getDefault())).keySet())) {
            if (o instanceof Activity || o instanceof androidx.fragment.app.Fragment) de.greenrobot.event.EventBus.getDefault().unregister(o);
        }
    }

    /** Drops the login scopes earlier tests' Application objects left in the process-wide PlatformService (the newest of each kind stays), as a process has one Application. */
    static void forgetEarlierLoginScopes() throws Exception {
        java.lang.reflect.Field f = net.telvonix.platform.utils.LoginScopeRegister.class.getDeclaredField("loginScopeList");
        f.setAccessible(true);
        List<?> scopes = (List<?>) f.get(net.telvonix.platform.utils.PlatformService.instance().getLoginScopeRegister());
        java.util.Set<Class<?>> seen = new java.util.HashSet<>();
        for (int i = scopes.size() - 1; i >= 0; i--) if (!seen.add(scopes.get(i).getClass())) scopes.remove(i);
    }

    /** Taps a list row (rows have no id for click to name), past the app's click filter, and lets the tap's work run. */
    void tapRow(View row) {
        note("tap row " + texts(row));
        pass(1000);
        press(row);
        pass(300);
    }

    /** The finished screen's result goes to the screen that asked for it (with the code it asked with), as the system does. */
    void returnTo(Activity to) {
        Activity done = current;
        if (!until(done::isFinishing, 3000)) throw new AssertionError(done + " did not finish");
        dropFinished();
        ShadowActivity.IntentForResult asked;
        do {
            asked = shadowOf(to).getNextStartedActivityForResult();
            if (asked == null) throw new AssertionError("nothing asked for " + done);
        } while (asked.intent.getComponent() == null || !done.getClass().getName().equals(asked.intent.getComponent().getClassName()));
        shadowOf(to).internalCallDispatchActivityResult(null, asked.requestCode, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        current = to;
        note("back to " + to.getClass().getSimpleName() + ": " + texts(to.getWindow().getDecorView()));
        pass(500);
    }

    void dropFinished() {
        android.app.Instrumentation in = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        for (androidx.test.runner.lifecycle.Stage st : androidx.test.runner.lifecycle.Stage.values()) {
            if (st == androidx.test.runner.lifecycle.Stage.DESTROYED) continue;
            for (Activity a : new ArrayList<>(androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(st))) {
                if (!a.isFinishing()) continue;
                if (st == androidx.test.runner.lifecycle.Stage.RESUMED) in.callActivityOnPause(a);
                if (st.compareTo(androidx.test.runner.lifecycle.Stage.STARTED) >= 0 && st != androidx.test.runner.lifecycle.Stage.STOPPED) in.callActivityOnStop(a);
                in.callActivityOnDestroy(a);
                note("destroyed " + a.getClass().getSimpleName());
            }
        }
    }

    Dialog dialog() {
        return lastDialog != null && lastDialog.isShowing() ? lastDialog : null;
    }

    void type(int id, String text) {
        type((EditText) current.findViewById(id), text);
    }

    /** Types into a field that a user can see: shown, sized, with its hint (or text) to read. */
    void type(TextView field, String text) {
        usable(field);
        field.setText(text);
    }

    /** Taps a view that a user can see (usable), without waiting. */
    void press(View view) {
        usable(view);
        view.performClick();
    }

    /** Refuses a view that a user could not see or read: not shown, of no width or height (itself or a parent), or a control showing no word, image or description of its own or inside it. */
    static void usable(View view) {
        String name = view.getId() != View.NO_ID ? view.getResources().getResourceEntryName(view.getId()) : view.getClass().getSimpleName();
        if (!view.isShown()) throw new AssertionError(name + " is not shown");
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getWidth() == 0 || v.getHeight() == 0) throw new AssertionError(name + (v == view ? "" : " in " + v.getClass().getSimpleName()) + " has no size: " + v.getWidth() + "x" + v.getHeight());
        }
        if (!readable(view)) throw new AssertionError(name + " shows no word, image or description");
    }

    private static boolean readable(View v) {
        if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0) return false;
        if (v.getContentDescription() != null && v.getContentDescription().length() > 0) return true;
        if (v instanceof android.widget.CompoundButton) return true; // draws its own check mark or switch
        if (v instanceof TextView && (((TextView) v).getText().length() > 0
                || ((TextView) v).getHint() != null && ((TextView) v).getHint().length() > 0)) return true;
        if (v instanceof android.widget.ImageView && ((android.widget.ImageView) v).getDrawable() != null) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (readable(((ViewGroup) v).getChildAt(i))) return true;
        }
        return false;
    }

    void click(View view) {
        boolean named = view instanceof TextView && ((TextView) view).getText().length() > 0;
        note("click " + (named ? "\"" + ((TextView) view).getText() + "\"" : view.getResources().getResourceEntryName(view.getId())));
        pass(1000); // the app filters repeated clicks within 800 ms, by the wall clock (ClickFilterHook)
        try {
            Thread.sleep(Math.max(0, lastClickAt + 850 - System.currentTimeMillis()));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        lastClickAt = System.currentTimeMillis();
        press(view);
    }

    void click(int id) {
        click(current.findViewById(id));
    }

    /** Clicks the shown view with exactly this text (or its nearest clickable parent), in the open dialog first, else on the screen. */
    void clickText(String text) {
        pass(1000); // first: the app filters repeated clicks within 800 ms, and the screen may make its rows again meanwhile
        View root = current.getWindow().getDecorView();
        View v = dialog() != null ? withText(dialog().getWindow().getDecorView(), text) : null;
        if (v == null) v = withText(root, text);
        if (v == null) throw new AssertionError("no \"" + text + "\" in: " + texts(root));
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        note("click \"" + text + "\"");
        press(v);
    }

    /** Taps the positive button of the dialog the app shows (its word depends on the language). */
    void confirm() {
        pass(500);
        if (!until(() -> dialog() != null && dialog().findViewById(android.R.id.button1) != null, 3000)) throw new AssertionError("no dialog to confirm");
        click(dialog().findViewById(android.R.id.button1));
    }

    /** The values (data1: name, number, mail) of the phone-contact rows the app has written. */
    static List<String> writtenContactData(Activity screen) {
        List<String> out = new ArrayList<>();
        for (org.robolectric.shadows.ShadowContentResolver.InsertStatement row : shadowOf(screen.getContentResolver()).getInsertStatements()) {
            out.add(row.getContentValues().getAsString("data1"));
        }
        return out;
    }

    /** Ticks the person of this name in the shown person picker's list, as a tap on the row does. */
    void pickPerson(String name) {
        android.widget.ListView people = current.findViewById(R.id.create_group_list_friends);
        List<net.telvonix.provider.bean.SortUser> offered = ((net.telvonix.contact.foreign.people.CreateGroupAdapter) people.getAdapter()).getDatas();
        for (int i = 0; i < offered.size(); i++) {
            if (name.equals(offered.get(i).getUserName())) {
                note("pick " + name);
                usable(people);
                people.performItemClick(null, i, i);
                pass(300);
                return;
            }
        }
        throw new AssertionError(name + " not offered");
    }

    /** Waits until the current screen has finished, then goes on with the screen under it. */
    boolean backTo(Activity screen, long maxMs) {
        Activity top = current;
        if (!until(top::isFinishing, maxMs)) return false;
        current = screen;
        note("back to " + screen.getClass().getName() + ": " + texts(screen.getWindow().getDecorView()));
        return true;
    }

    /** The first shown TextView under root whose text is exactly text, else null. */
    static View withText(View root, String text) {
        if (!root.isShown()) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Picks the row with this label from the latest shown list popup (as BottomPopupWindow shows). */
    void choose(String label) {
        android.widget.PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        android.widget.ListView list = pop == null || !pop.isShowing() ? null : findList(pop.getContentView());
        if (list == null) throw new AssertionError("no list popup shown");
        for (int i = 0; i < list.getCount(); i++) {
            if (label.equals(String.valueOf(list.getItemAtPosition(i)))) {
                note("choose \"" + label + "\"");
                pass(1000);
                usable(list);
                list.performItemClick(null, i, list.getItemIdAtPosition(i));
                return;
            }
        }
        throw new AssertionError("no \"" + label + "\" in the popup list");
    }

    private static android.widget.ListView findList(View v) {
        if (v instanceof android.widget.ListView) return (android.widget.ListView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            android.widget.ListView found = findList(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** From the launcher to the main screen: splash, the guide on a first run, login with the server's user, agreeing to the privacy statement. */
    void startLoggedIn() {
        launch(net.telvonix.platform.ui.entry.EntrySplashActivity.class);
        until(() -> current instanceof net.telvonix.login.guide.GuideActivity || current instanceof net.telvonix.login.login.LoginActivity, 10000);
        if (current instanceof net.telvonix.login.guide.GuideActivity) passGuide();
        until(() -> current instanceof net.telvonix.login.login.LoginActivity, 3000);
        logIn(StandInServer.USER, StandInServer.PASSWORD);
        if (!reach(net.telvonix.platform.ui.MainActivity.class, 10000)) throw new AssertionError("no main screen: " + log);
        pass(2000);
        if (dialog() != null && dialog().findViewById(R.id.btn_positive) != null) click(dialog().findViewById(R.id.btn_positive)); // privacy statement: agree
        pass(500);
    }

    /** Taps a bottom tab of the main screen. */
    void openTab(int index) {
        TabLayout tabs = ((BottomTabView) current.findViewById(R.id.bottom_tabview)).getTabLayout();
        note("tab " + tabs().get(index));
        pass(1000);
        press(tabs.getTabAt(index).view);
        pass(1000);
    }

    /** Lets time pass (without opening screens) until the app starts another app's screen (an intent without a class), and takes it. */
    Intent awaitOutside(long maxMs) {
        for (long t = 0; t <= maxMs; t += 100) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                note("outside: " + next);
                return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (next != null) follow();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return null;
    }

    /** Goes to the guide's last page (as a swipe does) and clicks its start button. */
    void passGuide() {
        ViewPager2 pager = current.findViewById(R.id.viewPager);
        pager.setCurrentItem(pager.getAdapter().getItemCount() - 1, false);
        note("guide page " + pager.getCurrentItem() + ": " + texts(current.getWindow().getDecorView()));
        click(R.id.start_button);
    }

    /** Types the user and password into the login screen (once the server's logo reply set it up) and clicks login. */
    void logIn(String user, String password) {
        until(() -> !Session.getLoginType().isEmpty(), 5000);
        type(R.id.user_name_et, user);
        type(R.id.pass_word_et, password);
        click(R.id.login_btn);
    }

    /** The titles of the main screen's bottom tabs. */
    List<String> tabs() {
        TabLayout tabs = ((BottomTabView) current.findViewById(R.id.bottom_tabview)).getTabLayout();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TabLayout.Tab tab = tabs.getTabAt(i);
            titles.add(tab.getText() != null ? tab.getText().toString() : tab.getCustomView() != null ? texts(tab.getCustomView()) : "");
        }
        return titles;
    }

    void note(String line) {
        log.add(line);
        System.out.println("[app] " + line);
    }

    /** The visible texts of a view tree: labels, [button texts], <hints of empty fields>, web page data. */
    static String texts(View root) {
        StringBuilder sb = new StringBuilder();
        collect(root, sb);
        return sb.toString().trim();
    }

    private static void collect(View v, StringBuilder sb) {
        if (!v.isShown()) return;
        if (v instanceof EditText) {
            EditText e = (EditText) v;
            sb.append(e.getText().length() > 0 ? " {" + e.getText() + "}" : e.getHint() != null ? " <" + e.getHint() + ">" : "");
        } else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            String t = ((TextView) v).getText().toString().replace('\n', ' ');
            sb.append(v.isClickable() ? " [" + t + "]" : " " + t);
        } else if (v instanceof WebView) {
            String html = shadowOf((WebView) v).getLastLoadDataWithBaseURL() != null
                    ? shadowOf((WebView) v).getLastLoadDataWithBaseURL().data : "";
            sb.append(" (page: ").append(html.replaceAll("<[^>]+>", " ").replaceAll("\\s+", " ").trim()).append(")");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }
}
