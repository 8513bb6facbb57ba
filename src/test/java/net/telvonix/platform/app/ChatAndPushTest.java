package net.telvonix.platform.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import android.app.Activity;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import net.telvonix.contact.foreign.people.CreateGroupAdapter;
import net.telvonix.contact.foreign.people.SelectPersonActivity;
import net.telvonix.im.IMManager;
import net.telvonix.im.cache.IMConversationCache;
import net.telvonix.im.conversation.IMConversation;
import net.telvonix.im.R;
import net.telvonix.im.client.OkClient;
import net.telvonix.im.message.MessageContentType;
import net.telvonix.im.ui.conv.IMConversationActivity;
import net.telvonix.im.ui.conv.items.IMFileChatItem;
import net.telvonix.im.ui.conv.items.IMImageChatItem;
import net.telvonix.im.ui.conv.items.IMVoiceChatItem;
import net.telvonix.im.ui.opt.group.IMConversationGroupActivity;
import net.telvonix.login.guide.GuideActivity;
import net.telvonix.login.login.LoginActivity;
import net.telvonix.platform.ui.MainActivity;
import net.telvonix.platform.ui.coworker.CoWorkerFragment;
import net.telvonix.record.view.VoiceRecordButton;
import net.telvonix.platform.ui.entry.EntrySplashActivity;
import net.telvonix.widget.viewpager.tab.BottomTabView;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import server.ApprovalRoutes;
import server.IMRoutes;
import server.PushRoutes;
import server.StandInServer;

/**
 * Chat (im) and push from the app's start: the IM socket opens on the main screen, the co-workers
 * tab lists the server's conversations, text goes both ways with a second user (this test, talking
 * to the server's socket directly), read marks and group renames reach the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshOfficeApplication.class, shadows = ShadowDrawableInflaterLoader.class)
public class ChatAndPushTest {
    private StandInServer server;
    private final AppDriver app = new AppDriver();
    /**
     * The test's own socket to the server, set by connect and cancelled after the test if one was
     * opened.
     */
    private WebSocket peer;
    /**
     * Written on OkHttp's listener thread and read on the test thread, hence a copy-on-write list.
     */
    private final List<JSONObject> peerFrames = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = AppDriver.startServer();
        app.grantAllPermissions();
        AppDriver.forgetEarlierScreens(); // earlier tests' chats would take this test's input bar events too
    }

    @After
    public void stopServer() throws Exception {
        // cancel drops the peer's socket at once instead of waiting for a close handshake.
        if (peer != null) peer.cancel();
        OkClient.getInstance().close(); // as the process ends: no socket callback or reconnect of this test reaches the next one
        server.stop();
    }

    /** Splash, guide, login, main screen; then waits for the IM socket and opens the co-workers tab. */
    private void toChatList() {
        app.launch(EntrySplashActivity.class);
        assertTrue(app.reach(GuideActivity.class, 10000));
        app.passGuide();
        assertTrue(app.reach(LoginActivity.class, 3000));
        app.logIn(StandInServer.USER, StandInServer.PASSWORD);
        // From here on the app talks to the server on its own threads, so waits go through live
        // instead of app.until.
        assertTrue(live(() -> app.current instanceof MainActivity, 10000));
        assertTrue(live(() -> IMRoutes.latest.online("U0001") && IMManager.getInstance().isConnected(), 12000)); // the app retries every 5 s
        // A dialog shows on the main screen after login, and its positive button dismisses it
        // before the tab is chosen.
        assertTrue(live(() -> app.dialog() != null, 3000));
        app.click(app.dialog().findViewById(net.telvonix.platform.R.id.btn_positive));
        ((BottomTabView) app.current.findViewById(net.telvonix.platform.R.id.bottom_tabview)).getTabLayout().getTabAt(3).select();
        assertTrue(live(() -> AppDriver.withText(app.current.getWindow().getDecorView(), "李四") != null, 3000));
    }

    /** From the chat list to the settings screen of this chat (its header's details). */
    private void toChatSettings(String chat, Class<? extends Activity> settings) {
        toChatList();
        app.clickText(chat);
        assertTrue(app.reach(IMConversationActivity.class, 3000));
        app.click(R.id.conv_detail);
        assertTrue(app.reach(settings, 3000));
    }

    /**
     * Waits for done as app.until does, but lets the app's clock run no faster than the wall clock,
     * so that the app's network threads keep up on a loaded machine.
     */
    private boolean live(java.util.function.BooleanSupplier done, long maxMs) {
        // Polls about every 100 ms of wall time: each round checks done once through app.until
        // with 0 ms, then sleeps until start + t + 100, or not at all if the check ran past that
        // moment. maxMs 3000 gives 31 checks.
        long start = System.currentTimeMillis();
        for (long t = 0; t <= maxMs; t += 100) {
            if (app.until(done, 0)) return true;
            try {
                Thread.sleep(Math.max(0, start + t + 100 - System.currentTimeMillis()));
            } catch (InterruptedException e) {
                // Restores the interrupt flag; the loop goes on and still ends at maxMs.
                Thread.currentThread().interrupt();
            }
        }
        return false;
    }

    /** The second user, lisi, on the server's IM socket. */
    private void peerConnects() {
        // The server reporting U0002 online confirms the handshake before the test relies on the
        // peer.
        connect("U0002");
        assertTrue(live(() -> IMRoutes.latest.online("U0002"), 3000));
    }

    private void connect(String user) {
        // The path is /websocket/st/ followed by the user id; connecting as U0001 here is how the
        // login-elsewhere test opens a second session. Each text frame is parsed as JSON.
        peer = new OkHttpClient().newWebSocket(new Request.Builder()
                .url("ws://" + server.host() + ":" + server.port() + "/websocket/st/" + user).build(), new WebSocketListener() {
            @Override
            public void onMessage(WebSocket ws, String text) {
                peerFrames.add(JSON.parseObject(text));
            }
        });
    }

    /** Taps the list row that shows this name (rows have no id for AppDriver.click to name). */
    private static EditText field(View v) {
        // Depth-first in child order: returns v itself if it is an EditText, otherwise the first
        // EditText among its descendants, or null if there is none.
        if (v instanceof EditText) return (EditText) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText hit = field(((ViewGroup) v).getChildAt(i));
            if (hit != null) return hit;
        }
        return null;
    }

    private boolean shows(String text) {
        // A substring test over all texts under the window's decor view, joined as one string.
        return AppDriver.texts(app.current.getWindow().getDecorView()).contains(text);
    }

    @Test
    public void mainStartOpensIMAndPushAndListsTheOfflineConversationsWithTheirUnreadBadge() {
        toChatList();

        assertTrue(IMRoutes.latest.online("U0001"));
        // The push device register reaches the server shortly after login, and its platform field
        // is "A".
        assertTrue(live(() -> PushRoutes.latest.devices.containsKey("U0001"), 3000));
        assertEquals("A", PushRoutes.latest.devices.get("U0001").getString("platform"));
        assertTrue(shows("准备好了，明天上午十点开会讨论"));
        assertTrue(shows("项目讨论组"));
        // one unread from lisi and one in the group: the tab badge and the launcher badge
        assertTrue(shows("2"));
        // The launcher shortcut count matches the two unread messages.
        assertEquals(2, net.telvonix.push.badge.AppShortCutCount.getInstance(app.current).getShortcutNum());
    }

    @Test
    public void aChatWithLisiMarksItReadAndCarriesTextBothWays() {
        toChatList();
        peerConnects();

        app.clickText("李四");
        assertTrue(app.reach(IMConversationActivity.class, 3000));
        assertTrue(live(() -> shows("准备好了，明天上午十点开会讨论") && shows("下午的材料准备好了吗"), 3000));
        // Opening the chat marks it read: the server's unread count for this pair drops to 0.
        assertTrue(live(() -> IMRoutes.latest.unread("U0001", "U0002") == 0, 3000));

        app.type(R.id.input_bar_et_content, "好的，十点见");
        app.click(R.id.input_bar_btn_send_text);
        // The peer gets the frame: body.mine holds the sender id and the content, and the server
        // records it as "U0001: " followed by the text in the U0002–U0001 chat.
        assertTrue(live(() -> !peerFrames.isEmpty(), 3000));
        JSONObject got = peerFrames.get(0).getJSONObject("body");
        assertEquals("好的，十点见", got.getJSONObject("mine").getString("content"));
        assertEquals("U0001", got.getJSONObject("mine").getString("id"));
        assertEquals("U0001: 好的，十点见", IMRoutes.latest.texts("U0002", "U0001").get(0));

        // A chat frame as the peer sends it: socketType chat, body.mine the sender, body.to the
        // friend it goes to, and a uuid.
        peer.send(new JSONObject().fluentPut("socketType", "chat").fluentPut("body", new JSONObject()
                .fluentPut("mine", new JSONObject().fluentPut("id", "U0002").fluentPut("username", "李四").fluentPut("content", "收到"))
                .fluentPut("to", new JSONObject().fluentPut("id", "U0001").fluentPut("type", "friend").fluentPut("name", "张三"))
                .fluentPut("uuid", "peer-1")).toJSONString());
        assertTrue(live(() -> shows("收到"), 3000));
    }

    /** IM-S3: the settings of the chat with 李四 show him, and his row (详情) opens his contact details. */
    @Test
    public void theFriendChatSettingsOpenThePeersDetails() {
        toChatSettings("李四", net.telvonix.im.ui.opt.friend.IMConversationFriendActivity.class);
        assertTrue(shows("李四"));
        // rl_avatar is the peer's row on the friend chat's settings screen.
        app.click(R.id.rl_avatar);
        assertTrue(app.reach(net.telvonix.contact.contact.ContactDetailActivity.class, 3000));
        assertTrue(live(() -> shows("李四") && shows("工程师"), 5000));
    }

    @Test
    public void theGroupMasterRenamesTheGroupAndTheMembersHearOfIt() {
        toChatList();
        peerConnects();

        app.clickText("项目讨论组");
        assertTrue(app.reach(IMConversationActivity.class, 3000));
        assertTrue(live(() -> shows("项目周报已上传"), 3000));
        app.click(R.id.conv_detail);
        assertTrue(app.reach(IMConversationGroupActivity.class, 3000));
        // count_text reports the member count, and waiting for 2 means the group's members have
        // loaded.
        assertTrue(live(() -> ((TextView) app.current.findViewById(R.id.count_text)).getText().toString().contains("2"), 3000));

        app.click(R.id.rl_rename);
        assertTrue(live(() -> app.dialog() != null, 2000));
        app.pass(500); // the dialog draws before a finger reaches its field
        // The rename dialog's field is taken as the first EditText in its window.
        app.type(field(app.dialog().getWindow().getDecorView()), "季度项目组");
        app.confirm();

        // describe begins with the group's name followed by a space, so this prefix shows that the
        // server has the new name.
        assertTrue(live(() -> IMRoutes.latest.describe("G00001").startsWith("季度项目组 "), 3000));
        // The peer, a member of the group, gets an updateGroupInfo frame of socketType group.
        assertTrue(live(() -> !peerFrames.isEmpty(), 3000));
        assertEquals("group", peerFrames.get(0).getString("socketType"));
        assertEquals("updateGroupInfo", peerFrames.get(0).getJSONObject("body").getString("operator"));
        assertTrue(live(() -> shows("季度项目组"), 2000));
    }

    @Test
    public void aLoginElsewhereAsksToLeaveThenLogsOutClosingIMAndTheDeviceRegister() {
        toChatList();
        assertTrue(live(() -> PushRoutes.latest.devices.containsKey("U0001"), 3000));

        // A second socket as U0001 stands for a login on another device, and the app answers with
        // the kick-out dialog.
        connect("U0001");
        assertTrue(live(() -> app.dialog() != null && AppDriver.texts(app.dialog().getWindow().getDecorView()).contains("您的账号已在其他设备登录"), 3000));
        // button2 is the dialog's negative button; after it the app goes back to login, its device
        // leaves the push register and IM disconnects.
        app.click(app.dialog().findViewById(android.R.id.button2));

        assertTrue(live(() -> app.current instanceof LoginActivity, 3000));
        assertTrue(live(() -> !PushRoutes.latest.devices.containsKey("U0001"), 3000));
        assertTrue(!IMManager.getInstance().isConnected());
    }

    @Test
    public void thePlusOfTheChatListStartsAGroupWithThePickedPeopleWhoGetItsGreeting() {
        toChatList();
        peerConnects();
        Activity main = app.current;
        View coWorkers = null;
        // The plus is looked up inside the co-workers fragment's own view, so the id resolves to
        // that tab's button.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof CoWorkerFragment) coWorkers = f.getView();
        }
        app.click(coWorkers.findViewById(net.telvonix.platform.R.id.default_menu_button));
        assertTrue(app.reach(SelectPersonActivity.class, 3000));
        ListView people = app.current.findViewById(net.telvonix.contact.R.id.create_group_list_friends);
        assertTrue(live(() -> people.getAdapter() != null && !((CreateGroupAdapter) people.getAdapter()).getDatas().isEmpty(), 5000));
        app.pickPerson("李四");
        app.pickPerson("王五");
        app.click(app.current.findViewById(net.telvonix.contact.R.id.selectperson_ok));
        Activity picker = app.current;
        assertTrue(live(picker::isFinishing, 3000));
        // The picker's result is delivered to the main activity by hand: the request code of the
        // last activity main started for a result, plus the picker's result code and intent, go
        // through internalCallDispatchActivityResult.
        ShadowActivity.IntentForResult asked = org.robolectric.Shadows.shadowOf(main).getNextStartedActivityForResult();
        org.robolectric.Shadows.shadowOf(main).internalCallDispatchActivityResult(null, asked.requestCode,
                org.robolectric.Shadows.shadowOf(picker).getResultCode(), org.robolectric.Shadows.shadowOf(picker).getResultIntent());
        // Makes main the driver's current activity again, so live polls from there until the new
        // chat opens.
        app.current = main;

        assertTrue(live(() -> app.current instanceof IMConversationActivity, 5000));
        // The expected name is the members joined with 、 and the localized group-chat suffix put
        // in place of 群聊, followed by the member ids in brackets.
        assertEquals("张三、李四、王五群聊 [U0001, U0002, U0003]".replace("群聊", app.current.getString(R.string.peoples_group_chat)),
                IMRoutes.latest.describe("G00002"));
        assertTrue(live(() -> !peerFrames.isEmpty(), 3000));
        JSONObject greeting = peerFrames.get(0).getJSONObject("body");
        // The app posts the localized greeting to the new group G00002, and the peer, as a member,
        // receives it.
        assertEquals(app.current.getString(R.string.create_group_chat_lets_talk), greeting.getJSONObject("mine").getString("content"));
        assertEquals("G00002", greeting.getJSONObject("to").getString("id"));
        assertTrue(live(() -> shows(app.current.getString(R.string.create_group_chat_lets_talk)), 3000));
    }

    @Test
    public void aDroppedSocketShowsTheStateBarBlocksChatsAndReconnectsFiveSecondsLater() {
        toChatList();
        View state = app.current.findViewById(R.id.im_client_state_view);
        assertTrue(live(() -> state.getVisibility() == View.GONE, 2000));

        // drop closes U0001's socket from the server's side.
        IMRoutes.latest.drop("U0001");
        assertTrue(live(() -> !IMManager.getInstance().isConnected() && state.getVisibility() == View.VISIBLE, 2000));
        // While disconnected, tapping a chat does not open it, and the main screen stays current.
        app.clickText("李四");
        app.pass(500);
        assertTrue(app.current instanceof MainActivity);

        // About 2.5 s after the drop the app is still offline; its 5 s retry brings it back within
        // the next 4 s and the state bar hides.
        app.pass(2000);
        assertTrue(!IMRoutes.latest.online("U0001"));
        assertTrue(live(() -> IMRoutes.latest.online("U0001") && state.getVisibility() == View.GONE, 4000));
    }

    /** A chat's long-press menu acts on the pressed chat, even when a new message has reordered the list meanwhile. */
    @Test
    public void theLongPressMenuPinsThePressedChatAfterANewMessageReordersTheList() {
        toChatList();
        peerConnects();
        View row = AppDriver.withText(app.current.getWindow().getDecorView(), "李四");
        while (row.getTag(net.telvonix.provider.R.id.base_recycler_adapter_tag) == null) row = (View) row.getParent();
        row.performLongClick();

        String group = null;
        for (IMConversation c : IMConversationCache.getInstance().getConversations()) if ("项目讨论组".equals(c.name)) group = c.id;
        // A group message from the peer reorders the list while the menu is still open for the
        // pressed chat.
        peer.send(new JSONObject().fluentPut("socketType", "chat").fluentPut("body", new JSONObject()
                .fluentPut("mine", new JSONObject().fluentPut("id", "U0002").fluentPut("username", "李四").fluentPut("content", "周五前交"))
                .fluentPut("to", new JSONObject().fluentPut("id", group).fluentPut("type", "group").fluentPut("name", "项目讨论组"))
                .fluentPut("uuid", "peer-2")).toJSONString());
        assertTrue(live(() -> shows("周五前交"), 3000));

        // The pin item is built by hand with group, id and order 2 and dispatched as a
        // context-menu selection, as a menu tap would be.
        android.view.MenuItem pin = new androidx.appcompat.view.menu.MenuBuilder(app.current).add(2, 2, 2, R.string.set_chat_top);
        app.current.onMenuItemSelected(android.view.Window.FEATURE_CONTEXT_MENU, pin);
        for (IMConversation c : IMConversationCache.getInstance().getConversations()) {
            // Only the pressed chat ends up pinned (top above 0), even though the group has moved
            // in the list.
            assertEquals(c.name, "李四".equals(c.name), c.top > 0);
        }
    }

    /** The picture, the file and the voice message of a 1:1 chat: each is uploaded, goes out over the socket to lisi and shows as its bubble. */
    @Test
    public void aPictureAFileAndAVoiceMessageAreUploadedSentAndShownAsTheirBubbles() throws Exception {
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // a finger on the screen, as on a phone
        toChatList();
        peerConnects();
        app.clickText("李四");
        assertTrue(app.reach(IMConversationActivity.class, 3000));
        Activity chat = app.current;
        ListView rows = chat.findViewById(R.id.listView);

        // The picture selector needs the media read permissions, which are granted on the
        // application's shadow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        // A real 64 by 40 PNG in the cache folder, so the app can read its size and upload its
        // bytes.
        java.io.File photo = new java.io.File(chat.getCacheDir(), "whiteboard.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(64, 40, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        app.click(R.id.input_bar_btn_action);
        app.clickText("相册");
        // The album request is taken from the chat's started-for-result record, and its component
        // shows it is the picture selector.
        ShadowActivity.IntentForResult album = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(PictureSelectorActivity.class.getName(), album.intent.getComponent().getClassName());
        assertTrue(app.reach(PictureSelectorActivity.class, 2000));
        // The selector is closed at once and its result delivered by hand, with the picked media
        // under EXTRA_RESULT_SELECTION, so the selector's own screens are never driven.
        app.current.finish();
        assertTrue(app.backTo(chat, 1000));
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(new LocalMedia(photo.getPath(), photo.getPath(), "image/png", photo.length()));
        shadowOf(chat).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked));
        assertTrue(live(() -> peerFrames.size() == 1 && last(rows) instanceof IMImageChatItem, 10000));
        // The image content parses into a server key, a width and a height; the server holds the
        // uploaded bytes under that key.
        String[] img = MessageContentType.parseImgContent(content(0));
        assertEquals("64 40", img[1] + " " + img[2]);
        assertTrue(IMRoutes.chatFile(server, img[0]).length > 0);

        byte[] minutes = "周会纪要：一、进度；二、风险。".getBytes(java.nio.charset.StandardCharsets.UTF_8);
        java.io.File doc = new java.io.File(chat.getCacheDir(), "周会纪要.txt");
        java.nio.file.Files.write(doc.toPath(), minutes);
        app.click(R.id.input_bar_btn_action);
        app.clickText("文件");
        // The file entry sends a chooser whose wrapped EXTRA_INTENT is the GET_CONTENT request;
        // its result is answered with a file URI to the document.
        Intent chooser = app.awaitOutside(2000);
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        shadowOf(chat).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(doc)));
        assertTrue(live(() -> peerFrames.size() == 2 && last(rows) instanceof IMFileChatItem, 10000));
        // parseFileContent gives the server key, the name and a third field that the bubble shows;
        // the server's copy must equal the written bytes.
        String[] file = MessageContentType.parseFileContent(content(1));
        assertEquals("周会纪要.txt", file[1]);
        assertTrue(java.util.Arrays.equals(minutes, IMRoutes.chatFile(server, file[0])));
        assertTrue(shows("周会纪要.txt") && shows(file[2]));

        app.click(R.id.input_bar_btn_voice);
        VoiceRecordButton record = find(chat.findViewById(R.id.lcimInputBottomBar), VoiceRecordButton.class);
        // The press starts a recording; savePath, read by reflection, is the file it records into,
        // and the test writes that file before the release.
        press(record, android.view.MotionEvent.ACTION_DOWN);
        java.lang.reflect.Field savePath = VoiceRecordButton.class.getDeclaredField("savePath");
        savePath.setAccessible(true);
        byte[] voice = "ADTS voice frames".getBytes(java.nio.charset.StandardCharsets.UTF_8);
        java.nio.file.Files.write(new java.io.File((String) savePath.get(record)).toPath(), voice); // what the microphone recorded
        // Three seconds of app time pass between press and release, so the voice content reports 3
        // as its length, shown as 3'.
        app.pass(3000);
        press(record, android.view.MotionEvent.ACTION_UP);
        assertTrue(live(() -> peerFrames.size() == 3 && last(rows) instanceof IMVoiceChatItem, 10000));
        String[] sound = MessageContentType.parseVoiceContent(content(2));
        assertEquals("3", sound[1]);
        assertTrue(java.util.Arrays.equals(voice, IMRoutes.chatFile(server, sound[0])));
        assertTrue(shows("3'"));
        // The server keeps the chat newest first: voice, then file, then picture.
        assertEquals(List.of("U0001: " + content(2), "U0001: " + content(1), "U0001: " + content(0)), IMRoutes.latest.texts("U0002", "U0001").subList(0, 3));
    }

    /** The chat list's microphone opens the speech popup; the engine's error shows there and leaves the search empty. */
    @Test
    public void theChatListMicrophoneOpensTheSpeechPopupWhichShowsTheEngineError() {
        toChatList();
        app.click(R.id.search_input_speech);
        assertTrue(live(() -> app.dialog() != null && app.dialog().findViewById(R.id.btn_speech_recognition) != null, 2000));
        android.app.Dialog sheet = app.dialog();
        TextView prompt = sheet.findViewById(R.id.tv_please_speak);
        // The press goes straight to the button's onTouchEvent, and the engine's failure shows as
        // the error string in the prompt.
        press(sheet.findViewById(R.id.btn_speech_recognition), android.view.MotionEvent.ACTION_DOWN);
        assertTrue(live(() -> prompt.isShown() && prompt.getText().toString().equals(app.current.getString(R.string.error)), 3000));
        press(sheet.findViewById(R.id.btn_speech_recognition), android.view.MotionEvent.ACTION_UP);
        app.pass(500);
        // On release the prompt hides and the press-to-speak hint returns, while the sheet stays
        // open.
        assertTrue(sheet.isShowing() && !prompt.isShown() && sheet.findViewById(R.id.tv_press_speak).isShown());
        // The chat list's search field is the first EditText under searchView, and it stays empty.
        assertEquals("", field(app.current.findViewById(R.id.searchView)).getText().toString());
        app.click(sheet.findViewById(R.id.tv_cancel_recognition));
        assertTrue(live(() -> !sheet.isShowing(), 2000));
    }

    /** IM-S4, IM-S13: a colleague added from the group's settings (one without a login) shows there by name. */
    @Test
    public void aColleagueAddedToTheGroupShowsInItsMembersByName() {
        toChatSettings("项目讨论组", IMConversationGroupActivity.class);
        Activity group = app.current;
        ViewGroup strip = group.findViewById(R.id.recyclerView);
        assertTrue(live(() -> strip.getChildCount() == 4, 3000)); // 张三, 李四, add, remove
        // Index 2 of the strip is the add button.
        app.tapRow(strip.getChildAt(2));
        assertTrue(app.reach(SelectPersonActivity.class, 3000));
        ListView people = app.current.findViewById(net.telvonix.contact.R.id.create_group_list_friends);
        assertTrue(live(() -> people.getAdapter() != null && !((CreateGroupAdapter) people.getAdapter()).getDatas().isEmpty(), 5000));
        app.pickPerson("钱七");
        app.click(app.current.findViewById(net.telvonix.contact.R.id.selectperson_ok));
        // The picker returns to the group settings, and the strip reloads its members.
        app.returnTo(group);

        assertTrue(live(() -> AppDriver.texts(strip).contains("钱七"), 5000));
    }

    private String content(int i) {
        // Content of the i-th frame the peer received, counted from 0 in arrival order.
        return peerFrames.get(i).getJSONObject("body").getJSONObject("mine").getString("content");
    }

    /** The newest shown row of the chat. */
    private static View last(ListView rows) {
        // Null unless the list is scrolled to its end, so a non-null result is the adapter's last
        // item; otherwise bubble checks in live stay false.
        return rows.getChildCount() == 0 || rows.getLastVisiblePosition() != rows.getCount() - 1 ? null : rows.getChildAt(rows.getChildCount() - 1);
    }

    private static <T extends View> T find(View v, Class<T> type) {
        // Depth-first in child order: the first view that is an instance of type, or null if there
        // is none.
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T hit = find(((ViewGroup) v).getChildAt(i), type);
            if (hit != null) return hit;
        }
        return null;
    }

    private void press(View v, int action) {
        // Records the step through app.note, then sends a single MotionEvent at (10, 10) with its
        // down time and event time both now, straight to the view's onTouchEvent.
        app.note((action == android.view.MotionEvent.ACTION_DOWN ? "press " : "release ") + v.getClass().getSimpleName());
        long now = android.os.SystemClock.uptimeMillis();
        v.onTouchEvent(android.view.MotionEvent.obtain(now, now, action, 10, 10, 0));
    }

    /** IM-S5: a to-do reaching the user (王五 transfers one to him) comes as a business card over his socket; the 审批 list shows it and the card opens the document. */
    @Test
    public void aToDoReachingTheUserShowsInHisApprovalNoticesAndOpensItsDocument() {
        toChatList();
        String approval = app.current.getString(R.string.approval);
        // Before the transfer, the chat list shows no approval notice entry.
        assertTrue(AppDriver.withText(app.current.getWindow().getDecorView(), approval) == null);

        // U0003 acts on PR2024001 with operation 07 toward U0001; the server's push to U0001's
        // socket adds the approval entry to the chat list.
        ApprovalRoutes.act(server, "U0003", "PR2024001", "07", "U0001");
        assertTrue(live(() -> AppDriver.withText(app.current.getWindow().getDecorView(), approval) != null, 5000));
        app.clickText(approval);
        assertTrue(app.reach(net.telvonix.im.ui.notice.IMNoticeListActivity.class, 3000));
        assertTrue(live(() -> shows("张三的采购申请（笔记本电脑）"), 5000));
        app.clickText("张三的采购申请（笔记本电脑）");
        assertTrue(app.reach(net.telvonix.approval.detail.ApprovalDetailActivity.class, 5000));
        // The card opens the document's detail, which shows the item and the 同意 command.
        assertTrue(live(() -> shows("开发用机") && shows("同意"), 10000));
    }
}
