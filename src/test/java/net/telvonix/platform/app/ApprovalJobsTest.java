package net.telvonix.platform.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.lang.reflect.Field;

import net.telvonix.approval.R;
import net.telvonix.approval.detail.ApprovalDetailActivity;
import net.telvonix.approval.history.ApprovalHistoryActivity;
import net.telvonix.approval.list.ApprovalListActivity;
import net.telvonix.approval.search_filter.ApprovalSearchActivity;
import net.telvonix.approval.submit.ApprovalSubmitActivity;
import net.telvonix.home.HomeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.ApprovalRoutes;
import server.DocumentRoutes;
import server.MineRoutes;
import server.StandInServer;
import server.IMRoutes;

/**
 * Approval jobs (jobs.md 3.16) from the app's start: the home page's task entry, the card stack and
 * list, filters and search, the submit form and its commands, detail, history and common phrases.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDrawableInflaterLoader.class)
public class ApprovalJobsTest {
    /**
     * Replaced before each test by AppDriver.startServer and stopped after it; the route helpers
     * read its state by being passed this instance.
     */
    private StandInServer server;
    /**
     * One driver per test instance; its current field is the activity that findViewById, screen
     * and topCard search.
     */
    private final AppDriver app = new AppDriver();

    @Before
    public void startServer() throws Exception {
        server = AppDriver.startServer();
        // Granted before any screen starts, so screens that check permissions find them already
        // held.
        app.grantAllPermissions();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    /** Splash, guide, login as the seed user, the main screen's home tab, then its task entry. */
    private void toTaskBox() {
        app.startLoggedIn();
        // The count is text, and polling for "6" shows that the server's to-dos have loaded before
        // the entry is tapped; six is also the number that openTodos reports for U0001 in the
        // first test.
        assertTrue(app.until(() -> "6".equals(taskCount()), 15000));
        // The task entry sits in the home fragment's head view, which is found through homeHead
        // rather than through the activity's view tree.
        app.click(homeHead().findViewById(net.telvonix.home.R.id.ll_task));
        assertTrue(app.reach(ApprovalListActivity.class, 3000));
    }

    /** The home page's head (task and schedule entries); the home list may not have laid it out yet. */
    private View homeHead() {
        // Looks through the current activity's fragments for the home tab, then reads the private
        // field mHomeHeadView by reflection, because findViewById on the activity could miss a
        // head that the home list has not attached yet.
        for (Fragment f : ((FragmentActivity) app.current).getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                try {
                    Field head = HomeFragment.class.getDeclaredField("mHomeHeadView");
                    head.setAccessible(true);
                    return (View) head.get(f);
                } catch (ReflectiveOperationException e) {
                    // A renamed or missing field becomes a test failure instead of a checked
                    // exception.
                    throw new AssertionError(e);
                }
            }
        }
        // Reached when the current activity hosts no HomeFragment, for example while the splash or
        // login screen is still current.
        throw new AssertionError("no home tab");
    }

    /** The to-do count the home page's task entry shows. */
    private String taskCount() {
        // Read afresh on every call, so the lambda that app.until polls sees the count change.
        return ((TextView) homeHead().findViewById(net.telvonix.home.R.id.task_num)).getText().toString();
    }

    /** The card on top of the stack. */
    private View topCard() {
        // The cards are pages of a ViewPager backed by a FragmentStatePagerAdapter; the top card
        // is the page at the current item, and its fragment's view holds the card's buttons and
        // fields.
        androidx.viewpager.widget.ViewPager stack = app.current.findViewById(R.id.flippableStackView);
        return ((androidx.fragment.app.FragmentStatePagerAdapter) stack.getAdapter()).getItem(stack.getCurrentItem()).getView();
    }

    /** Handles the top card with one of its commands: the handle button, then the command in the popup. */
    private void handleTopCard(String command) {
        // The handle button opens a PopupWindow; Robolectric's shadow of the application keeps the
        // latest one, and the command is found in its content view by its text.
        app.click(topCard().findViewById(R.id.button_handler));
        android.widget.PopupWindow pop = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        app.click(AppDriver.withText(pop.getContentView(), command));
        // card2 showing tells that the command was taken and the card has turned to the part with
        // the comment and next button; the pass afterwards lets the app settle before the caller
        // taps that part.
        assertTrue(app.until(() -> topCard().findViewById(R.id.card2).isShown(), 15000));
        app.pass(1500);
    }

    /** Clicks the shown view whose text contains part (or its nearest clickable parent). */
    private void clickContaining(String part) {
        app.pass(1000); // first: the app filters repeated clicks, and the screen may make its rows again meanwhile
        // Searches the whole decor view, and when nothing matches the failure message lists every
        // text on the screen.
        View v = containing(app.current.getWindow().getDecorView(), part);
        if (v == null) throw new AssertionError("no \"" + part + "\" in: " + screen());
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        app.note("click \"" + part + "\"");
        app.press(v);
    }

    private static View containing(View root, String part) {
        // Depth-first in child order; a view that is not shown is skipped together with all its
        // children, so text in a hidden layout never matches.
        if (!root.isShown()) return null;
        // Matching is by substring and the first hit wins, so for example a part such as "追收"
        // matches a label that carries more text around it.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(part)) return root;
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            View found = containing(((android.view.ViewGroup) root).getChildAt(i), part);
            if (found != null) return found;
        }
        return null;
    }

    /** Draws the screen while time passes, as the display does, so a sliding drawer settles (open or closed). */
    private void settle() {
        // Thirty draws into an off-screen 320 by 470 bitmap, 100 ms apart, give the drawer's slide
        // 3 seconds of frames to advance on; the bitmap is never read back.
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(320, 470, android.graphics.Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 30; i++) {
            app.current.getWindow().getDecorView().draw(canvas);
            app.pass(100);
        }
    }

    /**
     * Returns null when the current activity has no view with this id, so a poll such as
     * "提交".equals(text(...)) stays false until the view exists instead of throwing.
     */
    private String text(int id) {
        TextView v = app.current.findViewById(id);
        return v == null ? null : v.getText().toString();
    }

    private String screen() {
        // All texts under the decor view joined into one string; the callers test it with
        // contains, so a title matches even inside a longer row.
        return AppDriver.texts(app.current.getWindow().getDecorView());
    }

    @Test
    public void theTaskBoxShowsTheServersToDoCardsAndTheOtherTabs() {
        toTaskBox();
        // Each tab loads from the server: first the to-do tab, then done, then started, and each
        // wait names a title that the server gives that tab.
        assertTrue(app.until(() -> screen().contains("李四的费用报销（356元）"), 15000));
        app.click(R.id.activity_approval_list_radiobutton_done);
        assertTrue(app.until(() -> screen().contains("李四的请假申请（调休1天）"), 15000));
        app.click(R.id.activity_approval_list_radiobutton_start);
        assertTrue(app.until(() -> screen().contains("张三的采购申请（笔记本电脑）"), 15000));
        // Only browsing happened, so the server still holds six open to-dos for U0001, the same as
        // the home count.
        assertEquals(6, ApprovalRoutes.openTodos(server, "U0001").size());
    }

    @Test
    public void agreeingOnACardSendsTheDocumentToTheNextNodesHandler() {
        toTaskBox();
        assertTrue(app.until(() -> screen().contains("李四的费用报销（356元）"), 15000));
        // After 同意 (agree) the card names the handler the server chose for the next node.
        handleTopCard("同意");
        assertTrue(AppDriver.texts(topCard()).contains("赵六"));
        app.click(topCard().findViewById(R.id.next_button));

        // AppDriver's log records toasts as "toast: " followed by their text.
        assertTrue(app.until(() -> app.log.contains("toast: 审批成功"), 15000));
        // Agreeing moves the to-do: U0001 goes from 6 to 5, U0004 gains it at the finance node,
        // and where() moves from "running@部门审批 1" to the finance node with 2.
        assertEquals(5, ApprovalRoutes.openTodos(server, "U0001").size());
        assertTrue(ApprovalRoutes.openTodos(server, "U0004").contains("李四的费用报销（356元）@财务审核"));
        assertEquals("running@财务审核 2", ApprovalRoutes.where(server, "EX2024002"));
    }

    @Test
    public void sendingBackNeedsACommentAndReturnsTheDocumentToItsStarter() {
        toTaskBox();
        assertTrue(app.until(() -> screen().contains("李四的费用报销（356元）"), 15000));
        handleTopCard("退回");
        app.click(topCard().findViewById(R.id.next_button));
        // A send-back with an empty comment is refused with this toast, and the server's state
        // stays at the first node with 1.
        assertTrue(app.until(() -> app.log.contains("toast: 处理意见不能为空"), 3000));
        assertEquals("running@部门审批 1", ApprovalRoutes.where(server, "EX2024002"));

        app.type((android.widget.EditText) topCard().findViewById(R.id.edit_comm), "发票抬头不对");
        app.pass(1000);
        try {
            Thread.sleep(900); // the app drops a second click on a view within 800 ms of the first
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the runner can still see the interruption.
            Thread.currentThread().interrupt();
        }
        app.click(topCard().findViewById(R.id.next_button));
        assertTrue(app.until(() -> app.log.contains("toast: 审批成功"), 15000));
        // Once sent back, the document sits at the 发起 (start) node with 2, and its starter U0002
        // gets it as an open to-do there.
        assertEquals("back@发起 2", ApprovalRoutes.where(server, "EX2024002"));
        assertTrue(ApprovalRoutes.openTodos(server, "U0002").contains("李四的费用报销（356元）@发起"));
    }

    @Test
    public void theStarterWithdrawsADocumentFromItsDetailOpenedInListMode() {
        toTaskBox();
        // The started tab lists the documents U0001 began; the detail of one opened in list mode
        // offers 追收 (withdraw).
        app.click(R.id.activity_approval_list_radiobutton_start);
        openFromList("张三的采购申请（笔记本电脑）");
        assertTrue(app.until(() -> screen().contains("开发用机") && screen().contains("采购明细") && screen().contains("追收"), 15000));

        clickContaining("追收");
        // Withdrawing passes through the submit form, and the next button reading 提交 shows that
        // the form has loaded.
        assertTrue(app.reach(ApprovalSubmitActivity.class, 15000));
        assertTrue(app.until(() -> "提交".equals(text(R.id.next_button)), 15000));
        app.click(R.id.next_button);

        assertTrue(app.until(() -> app.log.contains("toast: 审批成功"), 15000));
        // The withdrawal takes the to-do away from the handler U0003 and gives it back to the
        // starter U0001 at the start node.
        assertEquals("back@发起 2", ApprovalRoutes.where(server, "PR2024001"));
        assertTrue(ApprovalRoutes.openTodos(server, "U0003").isEmpty());
        assertTrue(ApprovalRoutes.openTodos(server, "U0001").contains("张三的采购申请（笔记本电脑）@发起"));
    }

    @Test
    public void aSentBackDocumentFoundBySearchShowsItsHistoryAndIsSubmittedAgainInANewFlow() {
        toTaskBox();
        app.click(R.id.activity_approval_list_search);
        assertTrue(app.reach(ApprovalSearchActivity.class, 5000));
        app.type(R.id.search_input_text, "560");
        ((TextView) app.current.findViewById(R.id.search_input_text)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        assertTrue(app.until(() -> screen().contains("张三的费用报销（560元）"), 15000));
        // The other expense report must be gone, which shows that the list was narrowed by "560"
        // rather than merely loaded.
        assertFalse(screen().contains("李四的费用报销（356元）"));
        app.clickText("张三的费用报销（560元）");
        assertTrue(app.reach(ApprovalDetailActivity.class, 15000));
        assertTrue(app.until(() -> screen().contains("重新提交"), 15000));
        // Kept so that backTo can confirm this same detail returns once the history screen closes.
        android.app.Activity detail = app.current;

        // On the detail screen the menu button opens the history.
        app.click(R.id.default_menu_button);
        assertTrue(app.reach(ApprovalHistoryActivity.class, 5000));
        assertTrue(app.until(() -> screen().contains("王五·退回") && screen().contains("票据不全，请补充"), 15000));
        app.current.finish();
        assertTrue(app.backTo(detail, 3000));

        clickContaining("重新提交");
        // Resubmitting asks for confirmation in a dialog whose tv_sure confirms.
        assertTrue(app.until(() -> app.dialog() != null && app.dialog().findViewById(R.id.tv_sure) != null, 15000));
        app.click(app.dialog().findViewById(R.id.tv_sure));
        assertTrue(app.reach(ApprovalSubmitActivity.class, 15000));
        assertTrue(app.until(() -> "提交".equals(text(R.id.next_button)), 15000));
        app.click(R.id.next_button);

        assertTrue(app.until(() -> app.log.contains("toast: 提交成功"), 15000));
        // The resubmitted EX2024000 runs again at the department node with 1 and is back in
        // U0001's to-dos.
        assertEquals("running@部门审批 1", ApprovalRoutes.where(server, "EX2024000"));
        assertTrue(ApprovalRoutes.openTodos(server, "U0001").contains("张三的费用报销（560元）@部门审批"));
    }

    @Test
    public void theFilterDrawerOffersTheTabsProgramsAndNarrowsTheCards() {
        toTaskBox();
        assertTrue(app.until(() -> screen().contains("李四的费用报销（356元）"), 15000));
        app.click(R.id.activity_approval_list_filter);
        // settle lets the drawer slide open before its contents are read.
        settle();
        View drawer = app.current.findViewById(R.id.activity_approval_filter);
        // The drawer fills from the server asynchronously, so its program names are polled for
        // rather than read once.
        assertTrue(app.until(() -> AppDriver.texts(drawer).contains("费用报销") && AppDriver.texts(drawer).contains("请假申请"), 15000));
        assertFalse(AppDriver.texts(drawer).contains("采购申请"));

        app.click(AppDriver.withText(drawer, "请假申请"));
        app.click(drawer.findViewById(R.id.activity_approval_filter_sure));
        settle();
        // With the leave filter applied, no card title with "费用报销（" is left, a leave card shows,
        // and filter_flg marks the list as filtered.
        assertTrue(app.until(() -> !screen().contains("费用报销（"), 15000));
        assertTrue(screen().contains("李四的请假申请（年假3天）"));
        assertTrue(app.current.findViewById(R.id.filter_flg).isShown());
    }

    /** A tab chosen in the filter drawer becomes the checked tab, so a tap on the tab checked before brings its cards back. */
    @Test
    public void aTabChosenInTheFilterDrawerLeavesTheOtherTabsReachable() {
        toTaskBox();
        // Checking the to-do tab first makes it the tab that the final tap must bring back.
        app.click(R.id.activity_approval_list_radiobutton_wait);
        assertTrue(app.until(() -> screen().contains("李四的费用报销（356元）"), 15000));
        app.click(R.id.activity_approval_list_filter);
        settle();
        View drawer = app.current.findViewById(R.id.activity_approval_filter);
        // The drawer's tab entry is a text inside a clickable parent; climbing to that parent
        // gives a view that takes the press.
        View tab = AppDriver.withText(drawer, "我的已办");
        while (!tab.isClickable()) tab = (View) tab.getParent();
        // Waits out the app's repeated-click filter before pressing.
        app.pass(1000);
        app.press(tab);
        app.click(drawer.findViewById(R.id.activity_approval_filter_sure));
        settle();
        assertTrue(app.until(() -> screen().contains("李四的请假申请（调休1天）") && !screen().contains("李四的费用报销（356元）"), 15000));
        app.click(R.id.activity_approval_list_radiobutton_wait);
        // Tapping the earlier tab again swaps the cards back, which shows that the drawer's choice
        // became the checked tab.
        assertTrue(app.until(() -> screen().contains("李四的费用报销（356元）") && !screen().contains("李四的请假申请（调休1天）"), 15000));
    }

    /** AP-9, AP-10: the comment's phrase popup opens the phrase manager; edit, add and delete reach the user's phrases on the server; a chosen phrase fills the comment. */
    @Test
    public void commonPhrasesAreManagedOnTheServerAndFillTheComment() {
        toTaskBox();
        assertTrue(app.until(() -> screen().contains("李四的费用报销（356元）"), 15000));
        handleTopCard("同意");
        // The task box is kept so the test can return to it once the phrase manager closes.
        android.app.Activity box = app.current;
        // tv_often opens a dialog listing the user's phrases; its edit entry, found through the
        // string resource, opens the manager.
        app.click(topCard().findViewById(R.id.tv_often));
        assertTrue(app.until(() -> app.dialog() != null && AppDriver.texts(app.dialog().getWindow().getDecorView()).contains("请补充材料"), 5000));
        app.clickText(box.getString(R.string.edit));
        assertTrue(app.reach(net.telvonix.approval.often.OftenManagerActivity.class, 5000));
        assertTrue(app.until(() -> screen().contains("情况属实，同意"), 15000));

        // Tapping a phrase in the manager loads it into edit_comm; query_button then saves the
        // field's text and clears it.
        app.clickText("请补充材料");
        assertEquals("请补充材料", text(R.id.edit_comm));
        app.type(R.id.edit_comm, "请补充发票");
        app.click(R.id.query_button);
        // The field reading as an empty string is how the wait tells that the save has come back.
        assertTrue(app.until(() -> screen().contains("请补充发票") && "".equals(text(R.id.edit_comm)), 15000));
        app.type(R.id.edit_comm, "已核实");
        app.click(R.id.query_button);
        assertTrue(app.until(() -> screen().contains("已核实"), 15000));
        // withText matches the whole text, so it finds the "同意" row and not "情况属实，同意"; that row's
        // delete button is a sibling, reached through the text's parent.
        View first = AppDriver.withText(app.current.getWindow().getDecorView(), "同意");
        app.click(((View) first.getParent()).findViewById(R.id.tv_delete));
        assertTrue(app.until(() -> AppDriver.withText(app.current.getWindow().getDecorView(), "同意") == null, 15000));
        // The list the server holds for U0001 after the edit, the addition and the deletion, in
        // its order; U0002 has none, so phrases are kept per user.
        assertEquals(java.util.Arrays.asList("请补充发票", "情况属实，同意", "已核实"), ApprovalRoutes.phrases(server, "U0001"));
        assertTrue(ApprovalRoutes.phrases(server, "U0002").isEmpty());

        app.current.finish();
        app.returnTo(box);
        app.click(topCard().findViewById(R.id.tv_often));
        // The reopened popup shows the phrases again: the edited one is there and the deleted one
        // is gone.
        assertTrue(app.until(() -> app.dialog() != null && AppDriver.texts(app.dialog().getWindow().getDecorView()).contains("请补充发票"), 5000));
        assertTrue(AppDriver.withText(app.dialog().getWindow().getDecorView(), "同意") == null);
        app.clickText("请补充发票");
        // Choosing a phrase closes the popup and fills the card's comment with it.
        assertTrue(app.until(() -> app.dialog() == null, 3000));
        assertEquals("请补充发票", ((TextView) topCard().findViewById(R.id.edit_comm)).getText().toString());
    }

    /** AP-8 transfer (operTyp 07): the handler picks another person in the tree person picker; the to-do moves to that person. */
    @Test
    public void transferHandsTheToDoToThePersonPicked() {
        toTaskBox();
        assertTrue(app.until(() -> screen().contains("李四的费用报销（356元）"), 15000));
        handleTopCard("转办");
        android.app.Activity box = app.current;
        app.click(topCard().findViewById(R.id.next_button));
        // With the transfer command and nobody picked, next is refused with this hint; the format
        // argument is an empty string so the expected text matches what the app shows.
        assertTrue(app.until(() -> app.log.contains("toast: " + box.getString(R.string.hint_add_next_handler, "")), 3000));

        // The card's person slot is the image_text_item inside cardSelectView, and tapping it
        // opens the tree person picker.
        app.click(topCard().findViewById(R.id.cardSelectView).findViewById(R.id.image_text_item));
        assertTrue(app.reach(net.telvonix.contact.foreign.people.TreeSelectPersonActivity.class, 5000));
        android.widget.ListView people = app.current.findViewById(R.id.create_group_list_friends);
        assertTrue(app.until(() -> people.getAdapter() != null && people.getAdapter().getCount() > 1, 15000));
        app.pickPerson("王五");
        app.click(R.id.selectperson_ok);
        // returnTo makes the task box current again once the picker has finished.
        app.returnTo(box);
        assertTrue(app.until(() -> AppDriver.texts(topCard()).contains("王五"), 5000));
        app.click(topCard().findViewById(R.id.next_button));

        assertTrue(app.until(() -> app.log.contains("toast: 审批成功"), 15000));
        // The transfer moves the to-do from U0001 (6 to 5) to U0003 at the same department node,
        // and the number after the node goes from 1 to 2.
        assertEquals(5, ApprovalRoutes.openTodos(server, "U0001").size());
        assertTrue(ApprovalRoutes.openTodos(server, "U0003").contains("李四的费用报销（356元）@部门审批"));
        assertEquals("running@部门审批 2", ApprovalRoutes.where(server, "EX2024002"));
    }

    @Test
    public void aDocumentSharedFromItsDetailReachesTheColleaguesChatAsItsCard() {
        toShareTargets();
        // Tapping the chat asks for confirmation in a dialog that names it; the IM module's sure
        // string confirms.
        clickContaining("李四");
        assertTrue(app.until(() -> app.dialog() != null && AppDriver.texts(app.dialog().getWindow().getDecorView()).contains("李四"), 5000));
        app.clickText(app.current.getString(net.telvonix.im.R.string.sure));

        assertTrue(app.reach(net.telvonix.im.ui.conv.IMConversationActivity.class, 10000));
        assertTrue(app.until(() -> screen().contains("李四的费用报销（356元）") && screen().contains("费用报销：李四发起"), 10000));
        // IMRoutes.latest holds the server's chat record, newest first; the card's JSON names the
        // document by its pkValue.
        String got = IMRoutes.latest.texts("U0002", "U0001").get(0);
        assertTrue(got, got.startsWith("U0001: card[") && got.contains("\"pkValue\":\"EX2024002\""));
    }

    /** IM-S6: with the share list's 多选 two chats are checked and OK sends the card to both. */
    @Test
    public void aDocumentSharedToTwoChatsAtOnceReachesBoth() {
        toShareTargets();
        // The menu button switches the share list to multi-select, and its label then reads 单选 as
        // the way back to single choice.
        app.click(net.telvonix.im.R.id.default_menu_button);
        assertEquals("单选", text(net.telvonix.im.R.id.default_menu_button));
        clickContaining("李四");
        clickContaining("项目讨论组");
        app.click(net.telvonix.im.R.id.selectperson_ok);

        // After OK the share list finishes itself.
        assertTrue(app.until(() -> app.current.isFinishing(), 10000));
        // One pair per chat: the one-to-one chat of U0002 and U0001, and the group G00001; in
        // each, the newest message must be the card.
        for (String[] chat : new String[][]{{"U0002", "U0001"}, {"U0001", "G00001"}}) {
            String got = IMRoutes.latest.texts(chat[0], chat[1]).get(0);
            assertTrue(got, got.startsWith("U0001: card[") && got.contains("\"pkValue\":\"EX2024002\""));
        }
    }

    /** From the task box: the document's detail, its 分享 and the sheet's 分享给同事, to the share list with its chats. */
    private void toShareTargets() {
        toTaskBox();
        openFromList("李四的费用报销（356元）");
        // The detail is ready when the document's item and the share entry both show.
        assertTrue(app.until(() -> screen().contains("打印耗材") && screen().contains("分享"), 15000));

        clickContaining("分享");
        // The share sheet is a dialog, and its 分享给同事 entry is found there by its text.
        assertTrue(app.until(() -> app.dialog() != null && AppDriver.texts(app.dialog().getWindow().getDecorView()).contains("分享给同事"), 5000));
        View toFriend = AppDriver.withText(app.dialog().getWindow().getDecorView(), "分享给同事");
        app.click(((View) toFriend.getParent()).findViewById(net.telvonix.share.R.id.tv_icon)); // the entry's icon takes the tap
        assertTrue(app.reach(net.telvonix.im.share.IMConversatinListSelectActivity.class, 5000));
        // The chats load into the share list asynchronously, so the list is polled until a known
        // chat appears.
        assertTrue(app.until(() -> AppDriver.withText(app.current.findViewById(net.telvonix.im.R.id.listView), "李四") != null, 10000));
    }

    /** Opens the document of this title from the task box's list mode, as a tap on its row does. */
    private void openFromList(String title) {
        // The menu button switches the task box from cards to list mode; the row is tapped only
        // once the list content shows and holds the title.
        app.click(R.id.default_menu_button);
        assertTrue(app.until(() -> app.current.findViewById(R.id.activity_approval_list_content).isShown()
                && screen().contains(title), 15000));
        app.clickText(title);
        assertTrue(app.reach(ApprovalDetailActivity.class, 15000));
    }

    /** AP-12, PF-33: the detail lists the files the server holds for the document; an entry opens the attachment list, whose row downloads the file (the server's bytes) and then opens it. */
    @Test
    public void anAttachmentOfTheDetailOpensItsListDownloadsAndOpens() throws Exception {
        toTaskBox();
        openFromList("王五的费用报销（1280元）");
        assertTrue(app.until(() -> screen().contains("差旅发票.pdf") && screen().contains("行程单.txt"), 15000));
        // In the detail, tapping the file opens the attachment list; tapping it there starts the
        // download.
        clickContaining("行程单.txt");
        assertTrue(app.reach(net.telvonix.approval.attach.ApprovalDetailFJActivity.class, 5000));
        assertTrue(app.until(() -> screen().contains("行程单.txt"), 5000));

        clickContaining("行程单.txt");
        // MineRoutes.attachment returns the file's record as JSON, and its docId names the cache
        // folder the app downloads into.
        String docId = com.alibaba.fastjson.JSON.parseObject(MineRoutes.attachment(server, "行程单.txt")).getString("docId");
        java.io.File local = new java.io.File(net.telvonix.provider.tools.storage.CacheUtil.getDownloadDir(docId), "行程单.txt");
        byte[] held = DocumentRoutes.of(server).bytes("行程单.txt");
        // The file grows while it downloads, so its length is polled first; after that, its bytes
        // must equal the server's.
        assertTrue(app.until(() -> local.length() == held.length, 10000));
        org.junit.Assert.assertArrayEquals(held, java.nio.file.Files.readAllBytes(local.toPath()));
        // Waits out the click filter; the third tap finds the file already downloaded and opens
        // it.
        app.pass(1500);
        clickContaining("行程单.txt");
        // awaitOutside returns the intent the app sends outside itself, here a view intent for the
        // local file.
        android.content.Intent open = app.awaitOutside(3000);
        assertEquals(android.content.Intent.ACTION_VIEW, open.getAction());
        // The URI may carry the file name encoded or plain, so both endings are accepted.
        assertTrue(open.getData().toString(), open.getData().toString().endsWith("%E8%A1%8C%E7%A8%8B%E5%8D%95.txt") || open.getData().toString().endsWith("行程单.txt"));
    }
}
