/*
 * Drives the contacts features through the whole app under Robolectric. Each test starts a server
 * through AppDriver and grants permissions. It then walks from the splash screen through the guide
 * and login to the main screen, and works the contacts tab, the detail screen and the pickers by
 * tapping and typing. Results are checked against adapter data, on-screen texts, toasts recorded
 * in app.log and the intents the app started. Every view helper reads from app.current, so each
 * test first moves it with reach or returnTo, or sets it by hand, before looking anything up.
 */
package net.telvonix.platform.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.telvonix.contact.R;
import net.telvonix.contact.contact.ContactActivity;
import net.telvonix.contact.contact.ContactDetailActivity;
import net.telvonix.contact.contact.ContactFragment;
import net.telvonix.contact.foreign.comm.TreeForeignActivity;
import net.telvonix.contact.foreign.company.SelectCompanyActivity;
import net.telvonix.contact.foreign.people.CreateGroupAdapter;
import net.telvonix.contact.foreign.people.SelectPersonActivity;
import net.telvonix.contact.foreign.people.TreeSelectPersonActivity;
import net.telvonix.http.ApiProxy;
import net.telvonix.im.ui.conv.IMConversationActivity;
import net.telvonix.login.guide.GuideActivity;
import net.telvonix.login.login.LoginActivity;
import net.telvonix.platform.api.ContactApi;
import net.telvonix.platform.bean.Company;
import net.telvonix.platform.bean.TreeNodeResp;
import net.telvonix.platform.ui.MainActivity;
import net.telvonix.platform.ui.coworker.CoWorkerFragment;
import net.telvonix.platform.utils.PlatformService;
import net.telvonix.platform.utils.PlatformUtils;
import net.telvonix.provider.bean.SortUser;
import net.telvonix.provider.tools.SimpleListener;
import net.telvonix.widget.recycler.BaseRecyclerAdapter;
import net.telvonix.widget.viewpager.tab.BottomTabView;
import net.telvonix.platform.ui.entry.EntrySplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.StandInServer;

/**
 * The contacts tab, the contact detail and the people/org/department pickers (jobs.md §3.19, §3.8),
 * from the app's start against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDrawableInflaterLoader.class, qualifiers = "zh-rCN")
public class ContactJobsTest {
    /**
     * Assigned before each test by startServer and stopped after it, so a route a test overrides
     * on it is set up within that test only.
     */
    private StandInServer server;
    /**
     * JUnit builds a new test instance for each test method, so the driver, with its log and
     * current activity, starts fresh every time.
     */
    private final AppDriver app = new AppDriver();

    @Before
    public void startServer() throws Exception {
        server = AppDriver.startServer();
        // Grants the app's permissions before any screen starts; the SMS test adds the two it
        // needs on top of these.
        app.grantAllPermissions();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    /** CO-1, CO-3: the colleagues of the user's company in pinyin order, search by name, pinyin and phone; a row opens the detail; a call makes a recent contact. */
    @Test
    public void contactsTabListsSearchesAndOpensTheDetailWhoseCallMakesARecentContact() {
        // The colleagues are expected in pinyin order of surname: l, q, w, zh-ang, zh-ao, which is
        // why the two zh names come last.
        openContacts();
        assertEquals(Arrays.asList("李四", "钱七", "王五", "张三", "赵六"), names(contactList()));
        // The company name must appear in the contact page header as well as the list being
        // filled.
        assertTrue(AppDriver.texts(contacts().getView()).contains("示例科技有限公司"));

        // A pinyin query leaves one row and a phone number leaves another, showing search covers
        // both fields; the empty query brings all five back.
        search("wang");
        assertTrue(app.until(() -> names(contactList()).equals(Arrays.asList("王五")), 3000));
        search("13900000004");
        assertTrue(app.until(() -> names(contactList()).equals(Arrays.asList("赵六")), 3000));
        search("");
        assertTrue(app.until(() -> names(contactList()).size() == 5, 3000));

        // Kept because app.current moves to the detail screen, and callAndLeave returns to this
        // activity afterwards.
        Activity main = app.current;
        openDetail(main, "王五");
        // The department and title line only appears once the detail has loaded from the server,
        // so the other texts are read after it.
        assertTrue(app.until(() -> AppDriver.texts(app.current.getWindow().getDecorView()).contains("开发组  |  开发工程师"), 5000));
        String detail = AppDriver.texts(app.current.getWindow().getDecorView());
        assertTrue(detail, detail.contains("13900000003") && detail.contains("wangwu@example.com") && detail.contains("示例科技有限公司"));
        assertEquals("tel:13900000003", callAndLeave(main));
        // The recent contacts list sits in the contact page's header; one call has put exactly one
        // person there.
        assertTrue(app.until(() -> recentNames(contacts().getView().findViewById(R.id.recentView)).equals(Arrays.asList("王五")), 5000));

        for (int visit = 0; visit < 2; visit++) {  // calls count across visits: the one called more comes first
            openDetail(main, "赵六");
            assertTrue(app.until(() -> AppDriver.texts(app.current.getWindow().getDecorView()).contains("13900000004"), 5000));
            callAndLeave(main);
        }
        // After the loop the second colleague has two calls and the first has one, so 2 > 1 puts
        // the second first.
        assertTrue(app.until(() -> recentNames(contacts().getView().findViewById(R.id.recentView)).equals(Arrays.asList("赵六", "王五")), 5000));
    }

    private void openDetail(Activity main, String name) {
        app.tapRow(row(contacts().getView().findViewById(R.id.fragment_contact_xrecyclerview), name));
        // Opening from a list row must land on the detail screen before the caller inspects it.
        assertTrue(app.reach(ContactDetailActivity.class, 3000));
    }

    /** Taps the call button, returns the number dialled and goes back to the list. */
    private String callAndLeave(Activity main) {
        // Lets the freshly opened detail settle before the call button is pressed.
        app.pass(1000);
        app.press(app.current.findViewById(R.id.phone_call));
        // Runs the main looper's posted work for 300 ms so the call intent has been started before
        // it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Robolectric hands out the next started intent and removes it from its queue, so each
        // call is read exactly once.
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The detail's own back button closes it, and returnTo puts the driver back on the main
        // activity before the list is scrolled to its top.
        app.click(app.current.findViewById(R.id.default_back_button));
        app.returnTo(main);
        ((RecyclerView) contacts().getView().findViewById(R.id.fragment_contact_xrecyclerview)).scrollToPosition(0);
        // The data string of the call intent, for example tel: followed by the number, is what the
        // caller compares.
        return call.getDataString();
    }

    /** CO-3 error path: a user the server no longer has shows the server's refusal and no detail. */
    @Test
    public void theDetailOfAnUnknownUserShowsTheServersRefusal() {
        toMain();
        // An id the server does not know is passed straight to the detail, bypassing the list.
        PlatformService.instance().performGoUserDetailListener(app.current, "U9999");
        assertTrue(app.reach(ContactDetailActivity.class, 3000));
        assertTrue(app.until(() -> app.log.contains("toast: 该员工不存在或已离职"), 5000));
        // Without the department and title line, whose parts are joined by "|", no user data was
        // rendered.
        assertFalse(AppDriver.texts(app.current.getWindow().getDecorView()).contains("|"));
        app.click(R.id.phone_call);   // no one was loaded: the call button dials no one, and the screen stays
        app.pass(1000);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The next started intent may be null or some other intent; only a call is ruled out.
        assertTrue(String.valueOf(next), next == null || !Intent.ACTION_CALL.equals(next.getAction()));
        assertTrue(app.current instanceof ContactDetailActivity && !app.current.isFinishing());
    }

    /** CO-3: SMS opens the composer with the colleague's number; save writes a phone contact with the name, phone and mail shown. */
    @Test
    public void theDetailTextsTheColleagueAndSavesThemToThePhonesContacts() {
        // Sending SMS and writing contacts need these two permissions at run time.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.SEND_SMS", "android.permission.WRITE_CONTACTS");
        openContacts();
        openDetail(app.current, "王五");
        Activity detail = app.current;
        assertTrue(app.until(() -> AppDriver.texts(detail.getWindow().getDecorView()).contains("wangwu@example.com"), 5000));
        app.click(R.id.send_msg);
        // awaitOutside yields the intent the app sent outside itself, here the SMS composer.
        Intent sms = app.awaitOutside(3000);
        // Action and data are joined into one string so a failure shows both.
        assertEquals(Intent.ACTION_SENDTO + " smsto:13900000003", sms.getAction() + " " + sms.getDataString());

        app.click(R.id.save_phone);
        assertTrue(app.until(() -> app.log.contains("toast: 已保存到手机通讯录"), 3000));
        // Reads the contact rows the detail screen wrote, which must hold the shown name, phone
        // and mail.
        List<String> rows = AppDriver.writtenContactData(detail);
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("王五", "13900000003", "wangwu@example.com")));
    }

    /** CO-7, CO-1: the org picker offers the user's company and those under it; picking one lists its staff. */
    @Test
    public void theOrgPickerSwitchesTheContactListToAnotherCompany() {
        openContacts();
        Activity main = app.current;
        app.click(contacts().getView().findViewById(R.id.fragment_contact_layout_org));
        assertTrue(app.reach(SelectCompanyActivity.class, 3000));
        // The org picker loads its companies asynchronously; two entries are expected, the user's
        // company and one under it.
        assertTrue(app.until(() -> companies().size() == 2, 5000));
        assertEquals(Arrays.asList("示例科技有限公司", "示例科技华东分公司"), companies());

        app.tapRow(row(app.current.findViewById(R.id.recy_all), "示例科技华东分公司"));
        app.returnTo(main);
        // Picking the second company reloads the contact list with that company's single employee.
        assertTrue(app.until(() -> names(contactList()).equals(Arrays.asList("孙八")), 5000));
        assertTrue(AppDriver.texts(contacts().getView()).contains("示例科技华东分公司"));
    }

    /** CO-6, CO-1: the department tree (search, a sub-level, confirm through both levels) filters the contacts to the departments and those below them. */
    @Test
    public void theDepartmentTreeFiltersTheContactsToTheChosenDepartments() {
        openContacts();
        Activity main = app.current;
        app.click(contacts().getView().findViewById(R.id.fragment_contact_layout_organization));
        assertTrue(app.reach(TreeForeignActivity.class, 3000));
        Activity top = app.current;
        // The top level of the department tree lists three departments in server order.
        assertTrue(app.until(() -> nodes().equals(Arrays.asList("总经办", "信息部", "财务部")), 5000));
        assertTrue(AppDriver.texts(top.getWindow().getDecorView()).contains("部门选择"));

        // The row view is kept because both the check tap and the trace button used to open its
        // sub-level belong to it.
        View info = row(top.findViewById(R.id.recy_all), "信息部");
        app.tapRow(info);                                            // check 信息部
        app.click(info.findViewById(R.id.simple_select_item_trace)); // and open its level
        // A second TreeForeignActivity instance must open for the sub-level, distinct from the top
        // one.
        assertTrue(app.reach(TreeForeignActivity.class, 3000) && app.current != top);
        Activity sub = app.current;
        assertTrue(app.until(() -> nodes().equals(Arrays.asList("开发组", "运维组")), 5000));
        app.tapRow(row(sub.findViewById(R.id.recy_all), "运维组"));
        // A "2" must show after the second check: one department checked on the top level and one
        // here.
        assertTrue(app.until(() -> AppDriver.texts(sub.getWindow().getDecorView()).contains("2"), 2000));
        // Confirming the sub-level returns to the top level, whose own confirm returns to main;
        // both returnTo calls are needed to keep app.current right.
        app.click(sub.findViewById(R.id.selectperson_ok));
        app.returnTo(top);
        app.returnTo(main);

        // Four remain because the chosen department and the one under it hold all but one
        // colleague.
        assertTrue(app.until(() -> names(contactList()).equals(Arrays.asList("李四", "钱七", "王五", "张三")), 5000));
        assertTrue(AppDriver.texts(contacts().getView()).contains("| 信息部、运维组"));
        search("zhao");   // a match outside the departments stays out
        assertTrue(app.until(() -> names(contactList()).isEmpty(), 3000));
        search("");
        // Clearing the department filter restores all five colleagues.
        app.click(contacts().getView().findViewById(R.id.fragment_contact_text_filter_dept_clear));
        assertTrue(app.until(() -> names(contactList()).size() == 5, 5000));
    }

    /** CO-6 error path: when the departments below can't be had, the contacts still keep to the chosen department. */
    @Test
    public void aFailedSubDepartmentLookupStillFiltersToTheChosenDepartment() {
        // The sub-department lookup is routed to a handler that throws, so that call fails on the
        // server.
        server.route("framework/ajax/cm_util_organization/1.0/getSubCstNos", true, c -> {
            throw new IllegalStateException("lookup down");
        });
        openContacts();
        Activity main = app.current;
        app.click(contacts().getView().findViewById(R.id.fragment_contact_layout_organization));
        assertTrue(app.reach(TreeForeignActivity.class, 3000));
        Activity top = app.current;
        assertTrue(app.until(() -> nodes().contains("信息部"), 5000));
        app.tapRow(row(top.findViewById(R.id.recy_all), "信息部"));
        app.click(top.findViewById(R.id.selectperson_ok));
        app.returnTo(main);

        // Only the two colleagues placed directly in the chosen department remain, against four in
        // the earlier test where departments below it were included.
        assertTrue(app.until(() -> names(contactList()).equals(Arrays.asList("李四", "张三")), 5000));
    }

    /** CO-2: the department contact list other modules open shows the department and those below it. */
    @Test
    public void theDepartmentContactListShowsOnlyThatDepartmentAndItsSubDepartments() {
        toMain();
        // Other modules open the department list by passing the department id and its label.
        PlatformService.instance().performGoContactActivity(app.current, "D200", "信息部");
        assertTrue(app.reach(ContactActivity.class, 3000));
        // This list lives in ContactActivity itself, so deptContacts reads it from app.current
        // rather than from the tab.
        assertTrue(app.until(() -> names(deptContacts()).equals(Arrays.asList("李四", "钱七", "王五", "张三")), 5000));
        assertTrue(AppDriver.texts(app.current.getWindow().getDecorView()).contains("| 信息部"));
    }

    /** CO-4: the co-workers tab's "+" opens the person picker without the user; the chosen one is offered first next time. */
    @Test
    public void thePersonPickerLeavesOutTheUserAndOffersTheLastChosenFirst() {
        toMain();
        Activity main = app.current;
        startChatPicker();
        // Four of the five colleagues are offered; the logged-in user is left out.
        assertEquals(Arrays.asList("李四", "钱七", "王五", "赵六"), names(pickerList()));
        assertTrue(AppDriver.texts(app.current.getWindow().getDecorView()).contains("示例科技有限公司"));

        app.pickPerson("赵六");
        app.click(app.current.findViewById(R.id.selectperson_ok));
        app.returnTo(main);
        // The chosen person reaches the caller, which opens a conversation with them.
        assertTrue(app.reach(IMConversationActivity.class, 3000));   // the choice reaches the caller: a chat with 赵六
        assertTrue(AppDriver.texts(app.current.getWindow().getDecorView()).startsWith("赵六"));
        // The conversation is finished and app.current is set back by hand, since no returnTo ran
        // here.
        app.current.finish();
        app.current = main;

        startChatPicker();
        List<SortUser> offered = ((CreateGroupAdapter) ((ListView) app.current.findViewById(R.id.create_group_list_friends)).getAdapter()).getDatas();
        assertEquals("赵六", offered.get(0).getUserName());
        // The "*" sort letter marks the last chosen person, placed before the alphabetic groups.
        assertEquals("*", offered.get(0).getSortLetters());
    }

    /** CO-5, CO-7: the tree person picker of other modules: every company's staff, the server's frequent contacts first, the company switch from the given list. */
    @Test
    public void theTreePersonPickerReturnsTheChoiceAndTheServerKeepsItAsFrequent() {
        toMain();
        Activity main = app.current;
        List<ArrayList<SortUser>> results = new ArrayList<>();
        // The collecting listener appends each result the picker delivers, so its size counts the
        // callbacks.
        PlatformUtils.userSelect(main, false, "-1", "B7BPM00100", "BPMTASK", null, collect(results));
        assertTrue(app.reach(TreeSelectPersonActivity.class, 3000));
        assertTrue(app.until(() -> names(pickerList()).size() == 5, 5000));
        assertEquals(Arrays.asList("李四", "钱七", "王五", "张三", "赵六"), names(pickerList()));

        app.pickPerson("王五");
        app.pickPerson("李四");
        app.click(app.current.findViewById(R.id.selectperson_ok));
        app.returnTo(main);
        assertEquals(1, results.size());
        // The result is in list order, not pick order: the second pick comes out first.
        assertEquals(Arrays.asList("李四", "王五"), names(results.get(0)));

        PlatformUtils.userSelect(main, false, "-1", "B7BPM00100", "BPMTASK", null, collect(results));
        assertTrue(app.reach(TreeSelectPersonActivity.class, 3000));
        Activity picker = app.current;
        assertTrue(app.until(() -> names(pickerList()).size() == 5, 5000));
        List<SortUser> offered = ((CreateGroupAdapter) ((ListView) picker.findViewById(R.id.create_group_list_friends)).getAdapter()).getDatas();
        assertEquals("*", offered.get(0).getSortLetters());
        assertEquals("*", offered.get(1).getSortLetters());
        // Both people chosen last time are offered at the top with "*", in either order.
        assertTrue(Arrays.asList("李四", "王五").containsAll(names(offered.subList(0, 2))));

        app.click(picker.findViewById(R.id.org_text));
        assertTrue(app.reach(SelectCompanyActivity.class, 3000));
        // This switch offers three companies, from the list given to the picker, not the two of
        // the contacts tab's org picker.
        assertTrue(app.until(() -> companies().size() == 3, 3000));
        app.tapRow(row(app.current.findViewById(R.id.recy_all), "示例科技华东分公司"));
        app.returnTo(picker);
        assertTrue(app.until(() -> names(pickerList()).equals(Arrays.asList("孙八")), 3000));
    }

    /** CO-6 hook: a preset choice comes back through the node numbers; the limit refuses one more; the result reaches the caller. */
    @Test
    public void theForeignTreePickerRestoresThePresetChoiceAndKeepsToItsLimit() {
        toMain();
        Activity main = app.current;
        List<ArrayList<TreeNodeResp.TreeNodesBean>> results = new ArrayList<>();
        // The preset node number is restored as checked, and the limit passed allows one choice.
        PlatformUtils.foreignTreeSelect(main, true, 1, false, Arrays.asList("D210"), "B7CMT00110", "CMDEMOMST", "FCST_NO", "1001",
                collect(results));
        assertTrue(app.reach(TreeForeignActivity.class, 3000));
        assertTrue(app.until(() -> nodes().equals(Arrays.asList("示例科技有限公司", "合作伙伴服务公司")), 5000));
        assertTrue(app.until(() -> AppDriver.texts(app.current.getWindow().getDecorView()).contains("组织选择"), 2000));

        app.tapRow(row(app.current.findViewById(R.id.recy_all), "合作伙伴服务公司"));
        // Checking a second node is refused with the maximum-count toast, its text followed by the
        // limit 1.
        assertTrue(app.until(() -> app.log.contains("toast: " + app.current.getString(R.string.select_max_num_is) + 1), 2000));
        app.click(app.current.findViewById(R.id.selectperson_ok));
        app.returnTo(main);
        assertEquals(1, results.size());
        // The result still holds only the preset node, whose desc is the department name.
        assertEquals("开发组", results.get(0).get(0).desc);
    }

    /** Incremental sync: a change on the server reaches the contact list on refresh. */
    @Test
    public void aRefreshFetchesOnlyWhatChangedAndShowsIt() {
        openContacts();
        List<String> replies = new ArrayList<>();
        // Changes the user's phone and mail on the server; only a reply is waited for, its content
        // is not checked.
        ApiProxy.newProxyInstance(ContactApi.class).employeeUpdate("13911112222", "zs@example.com").convert(String.class)
                .asObservable().subscribe(replies::add, e -> replies.add("error " + e));
        assertTrue(app.until(() -> !replies.isEmpty(), 3000));
        ApiProxy.newProxyInstance(ContactApi.class).employeeUpdate("12345", "").convert(String.class)
                .asObservable().subscribe(replies::add, e -> replies.add("error " + e));
        assertTrue(app.until(() -> replies.size() == 2, 3000));
        // A malformed phone is rejected with the server's format message in the second reply.
        assertTrue(replies.get(1), replies.get(1).contains("手机号码格式不正确"));

        search("13911112222");
        // Before a refresh the list still holds the old data, so the new number finds no one.
        assertTrue(app.until(() -> names(contactList()).isEmpty(), 3000));
        ((com.jcodecraeer.xrecyclerview.XRecyclerView) contacts().getView().findViewById(R.id.fragment_contact_xrecyclerview)).refresh();
        // After a refresh the changed user is found by the new number.
        assertTrue(app.until(() -> names(contactList()).equals(Arrays.asList("张三")), 5000));
    }

    // ---- helpers

    private void toMain() {
        // The route to the main screen always runs splash, guide, login, then main, each one
        // reached before the next step.
        app.launch(EntrySplashActivity.class);
        assertTrue(app.reach(GuideActivity.class, 10000));
        app.passGuide();
        assertTrue(app.reach(LoginActivity.class, 3000));
        app.logIn(StandInServer.USER, StandInServer.PASSWORD);
        assertTrue(app.reach(MainActivity.class, 10000));
        // Gives the main screen time to finish its start-up loads before tests inspect it.
        app.pass(2000);
    }

    /**
     * Looks through the current activity's fragments and fails with a named error rather than
     * returning null, so a wrong screen is reported plainly.
     */
    private CoWorkerFragment coWorkers() {
        for (Fragment f : ((FragmentActivity) app.current).getSupportFragmentManager().getFragments()) {
            if (f instanceof CoWorkerFragment) return (CoWorkerFragment) f;
        }
        throw new AssertionError("no co-workers tab");
    }

    private void toCoWorkers() {
        // Index 3 is the co-workers tab of the bottom tab view.
        app.openTab(3);
    }

    /**
     * The contact page is a child fragment of the co-workers tab, so it is found through that
     * tab's child manager.
     */
    private ContactFragment contacts() {
        for (Fragment f : coWorkers().getChildFragmentManager().getFragments()) {
            if (f instanceof ContactFragment) return (ContactFragment) f;
        }
        throw new AssertionError("no contact page");
    }

    private void openContacts() {
        toMain();
        toCoWorkers();
        // text1 switches the co-workers tab to the contact page.
        app.click(coWorkers().getView().findViewById(R.id.text1));
        // The view can be null before the page is created, so both conditions are polled together.
        assertTrue(app.until(() -> contacts().getView() != null && !names(contactList()).isEmpty(), 8000));
        app.note("contacts: " + AppDriver.texts(contacts().getView()));
    }

    private void startChatPicker() {
        toCoWorkers();
        // text0 selects the other page, whose menu button opens the person picker.
        app.click(coWorkers().getView().findViewById(R.id.text0));
        app.click(coWorkers().getView().findViewById(R.id.default_menu_button));
        assertTrue(app.reach(SelectPersonActivity.class, 3000));
        assertTrue(app.until(() -> !names(pickerList()).isEmpty(), 5000));
    }

    private List<SortUser> contactList() {
        RecyclerView rv = contacts().getView().findViewById(R.id.fragment_contact_xrecyclerview);
        // The cast to BaseRecyclerAdapter is unchecked; its data is the list as the adapter holds
        // it.
        return ((BaseRecyclerAdapter<SortUser, ?>) rv.getAdapter()).getData();
    }

    private List<SortUser> deptContacts() {
        RecyclerView rv = app.current.findViewById(R.id.fragment_contact_xrecyclerview);
        // Returns null when the current screen has no such list; names turns null into an empty
        // list.
        return rv == null ? null : ((BaseRecyclerAdapter<SortUser, ?>) rv.getAdapter()).getData();
    }

    private List<SortUser> pickerList() {
        ListView lv = app.current.findViewById(R.id.create_group_list_friends);
        // An empty list while the picker is absent lets until keep polling instead of throwing.
        return lv == null ? new ArrayList<>() : ((CreateGroupAdapter) lv.getAdapter()).getDatas();
    }

    private List<String> companies() {
        RecyclerView rv = app.current.findViewById(R.id.recy_all);
        List<String> out = new ArrayList<>();
        // Every item of this adapter is cast to Company, so it only works on a company picker.
        for (Object c : ((BaseRecyclerAdapter<?, ?>) rv.getAdapter()).getData()) out.add(((Company) c).getCompanyName());
        return out;
    }

    private List<String> nodes() {
        RecyclerView rv = app.current.findViewById(R.id.recy_all);
        List<String> out = new ArrayList<>();
        // Returns empty while the list, its adapter or its data is not there yet, so polling never
        // throws.
        if (rv == null || rv.getAdapter() == null || ((BaseRecyclerAdapter<?, ?>) rv.getAdapter()).getData() == null) return out;
        for (Object n : ((BaseRecyclerAdapter<?, ?>) rv.getAdapter()).getData()) out.add(((TreeNodeResp.TreeNodesBean) n).desc);
        return out;
    }

    private void search(String text) {
        // Types into the contact page's search field through the driver.
        app.type((TextView) contacts().getView().findViewById(R.id.search_input_text), text);
    }

    private static List<String> names(List<SortUser> users) {
        List<String> out = new ArrayList<>();
        // A null list gives an empty result.
        if (users != null) for (SortUser u : users) out.add(u.getUserName());
        return out;
    }

    private static <T> SimpleListener<T> collect(List<T> results) {
        return new SimpleListener<T>() {
            @Override
            public void done(T result, Exception e) {
                // The exception is ignored and the result is added even when null, so size counts
                // every callback.
                results.add(result);
            }
        };
    }

    private static List<String> recentNames(RecyclerView rv) {
        // A hidden recent list counts as empty, so a header with no recent contacts compares equal
        // to an empty list.
        return rv == null || rv.getAdapter() == null || !rv.isShown() ? new ArrayList<>() : names(((BaseRecyclerAdapter<SortUser, ?>) rv.getAdapter()).getData());
    }

    /** The row of a list that shows text, scrolling down to it as a user does. */
    private View row(RecyclerView list, String text) {
        // Up to ten rounds: wait 300 ms, scan the visible children, then scroll half the list
        // height, at least 1 px when the height is 0.
        assertNotNull(list);
        for (int tries = 0; tries < 10; tries++) {
            app.pass(300);
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                if (shows(child, text)) return child;
            }
            list.scrollBy(0, Math.max(1, list.getHeight() / 2));
        }
        throw new AssertionError("no row " + text + " in " + AppDriver.texts(list));
    }

    /** A text of the row itself (not of a list inside it, as the header's recent contacts). */
    private static boolean shows(View v, String text) {
        // contentEquals compares the whole text, so a row matches only on an exact label, not on a
        // substring.
        if (v instanceof TextView) return text.contentEquals(((TextView) v).getText());
        // Nested RecyclerViews are skipped, so a name in the header's recent contacts does not
        // make the header row match.
        if (!(v instanceof ViewGroup) || v instanceof RecyclerView) return false;
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }
}
