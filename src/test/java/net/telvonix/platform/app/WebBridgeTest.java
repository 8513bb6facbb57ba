/*
 * Drives the logged-in app against a local HTTP server to check the web-program screen and the
 * voice assistant. start brings up the server, grants permissions, offers the voice assistant and
 * edits the build configuration before logging in, and stopServer shuts the server down after
 * every test. Web-program tests open a program from the tab at index 1 through openWebProgram,
 * take the DWebView of the opened business activity, then play the page's part. call sends a
 * request to the interface registered as "_dsbridge" and returns its immediate reply; answer and
 * answerText wait for the script the bridge evaluates with the callback's data.
 */
package net.telvonix.platform.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import net.telvonix.platform.R;
import net.telvonix.platform.ui.work.business.CommBusinessActivity;
import net.telvonix.platform.view.dsbridge.DWebView;
import net.telvonix.work.anchors.edit_header.TagItemView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.SpeechRoutes;
import server.StandInServer;

/**
 * Web programs from the Work tab and the JS bridge their pages call. Robolectric runs no page script, so the test calls
 * the bridge object DWebView registers as the page's dsbridge.js does, and reads the script DWebView evaluates back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDrawableInflaterLoader.class, qualifiers = "w360dp-h1600dp")
public class WebBridgeTest {
    /**
     * A new server is started by start for every test and stopped by stopServer.
     */
    private StandInServer server;
    /**
     * Shared by all helpers: current is the foreground activity, and the log text is the failure
     * message for the waits that can time out.
     */
    private final AppDriver app = new AppDriver();

    @Before
    public void start() throws Exception {
        // The server and its voice offer must be in place before startLoggedIn, so the app starts
        // against these routes.
        server = AppDriver.startServer();
        app.grantAllPermissions();
        // A deployment with the voice assistant: the server's home configuration offers it and the build has a speech
        // key (the home page shows the voice icon only with both; OfficeApplication's build config has no key).
        SpeechRoutes.offerVoice(server);
        // clone gives a new array holding the same elements, so only this copy gets the edited
        // slot and the array from performBuildConfig is left as it was.
        Object[] config = net.telvonix.platform.utils.PlatformService.instance().performBuildConfig().clone();
        config[7] = "stand-in-speech-key";
        // The lambda returns the same edited copy on every read of the build configuration.
        net.telvonix.platform.utils.PlatformService.instance().registerBuildConfig(() -> config);
        // Login comes last, after the configuration and routes above are set.
        app.startLoggedIn();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    /**
     * Opens the named program and returns its DWebView once it has loaded a URL. It fails the test
     * if the name does not appear in the list within 5 s, if CommBusinessActivity is not reached
     * within 5 s, or if no URL is loaded within 3 s.
     */
    private DWebView openWebProgram(String name) {
        app.openTab(1);
        View list = app.current.findViewById(R.id.recy_recyclerView);
        assertTrue(app.until(() -> AppDriver.withText(list, name) != null, 5000));
        // The match may be a text view inside the row, so the loop climbs parents until it reaches
        // the TagItemView that is pressed.
        View v = AppDriver.withText(list, name);
        while (!(v instanceof TagItemView)) v = (View) v.getParent();
        app.note("click \"" + name + "\"");
        app.pass(1000);
        app.press(v);
        // The driver's log is the assertion message, so a missed screen shows what was clicked.
        assertTrue(app.log.toString(), app.reach(CommBusinessActivity.class, 5000));
        // Searches the whole decor tree, because the web view can sit at any depth.
        DWebView web = find(app.current.getWindow().getDecorView());
        // After this wait, callers can read getLastLoadedUrl without getting null.
        assertTrue(app.until(() -> shadowOf(web).getLastLoadedUrl() != null, 3000));
        return web;
    }

    /**
     * Depth-first search in child order that returns the first DWebView found, or null when the
     * subtree has none. For a view that is not a ViewGroup, the loop condition fails at once.
     */
    private static DWebView find(View v) {
        if (v instanceof DWebView) return (DWebView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            DWebView found = find(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** What the page's dsbridge.js does for dsBridge.call(method, data, callback): returns the bridge's immediate answer. */
    private JSONObject call(DWebView web, String method, JSONObject data, String callback) throws Exception {
        // The bridge always gets a "data" object, empty when none is given. "_dscbstub" names the
        // page callback and is only sent when a callback is given.
        JSONObject args = new JSONObject().put("data", data == null ? new JSONObject() : data);
        if (callback != null) args.put("_dscbstub", callback);
        app.note("page calls " + method + " " + args);
        // The reply string is parsed as JSON. The tests expect code 0 for a method the bridge
        // knows and -1 for one it does not.
        return new JSONObject(((DWebView.JsBridge) shadowOf(web).getJavascriptInterface("_dsbridge")).call(method, args.toString()));
    }

    /** The data the bridge's last evaluated script hands the page's callback cb, once it has answered. */
    private JSONObject answer(DWebView web, String cb) throws Exception {
        // Only usable when the callback's data string is itself a JSON object, as the getUserInfo
        // reply is.
        return new JSONObject(answerText(web, cb));
    }

    @Test
    public void aWebProgramLoadsItsServerPageAndTheBridgeAnswersThePage() throws Exception {
        DWebView web = openWebProgram("资产台账");
        String url = shadowOf(web).getLastLoadedUrl();
        // The host part is matched loosely with [^/]+, but the port must be this server's and the
        // path the asset list page.
        assertTrue(url, url.matches("http://[^/]+:" + server.port() + "/mobile/develop/asset/list.html"));
        // The page is fetched directly to prove the server serves it and that it calls getUserInfo
        // through the bridge.
        java.net.HttpURLConnection page = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        String html = new String(page.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        assertTrue(html, html.contains("<h1>资产台账</h1>") && html.contains("dsBridge.call('getUserInfo'"));

        // Code 0 only means the bridge accepted the call; the user data comes later through
        // callback dscb1.
        assertEquals(0, call(web, "getUserInfo", null, "dscb1").getInt("code"));
        JSONObject user = answer(web, "dscb1");
        assertEquals("success", user.getString("result"));
        assertEquals("U0001", user.getJSONObject("data").getString("userId"));
        assertEquals("张三", user.getJSONObject("data").getString("userName"));

        call(web, "getIpPort", null, "dscb2");
        assertEquals(server.host() + ":" + server.port(), answerText(web, "dscb2").replaceAll("/.*", ""));

        assertEquals(-1, call(web, "noSuchMethod", null, "dscb3").getInt("code")); // unknown to the bridge
        // Checked first, so finishing afterwards can only come from the closePage call.
        assertFalse(app.current.isFinishing());
        // No callback is passed; the only effect checked is that the activity finishes.
        call(web, "_dsb.closePage", null, null);
        assertTrue(app.until(app.current::isFinishing, 2000));
    }

    /**
     * Waits up to 3 s for a script starting with "cb(" and returns the "data" string of the reply
     * object the script wraps. For dscb3({"code":0,"data":"done:x"}.data);delete window.dscb3 the
     * text between "dscb3(" and ".data);" is the object, which gives done:x.
     */
    private String answerText(DWebView web, String cb) {
        // String.valueOf turns the null that exists before any script into "null", so startsWith
        // cannot throw.
        assertTrue(app.until(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).startsWith(cb + "("), 3000));
        String script = shadowOf(web).getLastEvaluatedJavascript();
        app.note("page gets " + script);
        try {
            // The start offset skips the callback name and its opening parenthesis.
            return new JSONObject(script.substring(cb.length() + 1, script.indexOf(".data);"))).getString("data");
        } catch (org.json.JSONException e) {
            // A script that is not a reply object fails the test with that script as the message.
            throw new AssertionError(script, e);
        }
    }

    @Test
    public void theHomeVoiceIconOpensTheAssistantWithTheServersGuideWordsAndReportsAnEngineError() {
        // The icon is shown because start offered voice and set the key.
        app.click(R.id.voice_icon);
        assertTrue(app.log.toString(), app.reach(net.telvonix.speechrecognition.ui.SpeechRecognitionActivity.class, 5000));
        View root = app.current.getWindow().getDecorView();
        // The test waits for the server's guide words and then checks that a bundled phrase is
        // absent, so the words on screen are shown to come from the server.
        assertTrue(app.until(() -> AppDriver.texts(root).contains("打开资产台账"), 5000)); // the server's words, not the bundled ones
        assertFalse(AppDriver.texts(root).contains("查看今天的日程"));

        View mic = app.current.findViewById(R.id.btn_speech_recognition);
        app.note("press the microphone");
        // A press with no recognition engine must make tv_please_speak show R.string.error.
        mic.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        android.widget.TextView please = app.current.findViewById(R.id.tv_please_speak);
        assertTrue(app.until(() -> app.current.getString(R.string.error).contentEquals(please.getText()), 3000)); // no engine: the error shows
        app.note("release the microphone");
        // The release comes 100 ms after the press, and after it the retry control shows and the
        // recognised text stays empty.
        mic.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 100, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        app.pass(500);
        assertTrue(app.current.findViewById(R.id.tv_retry).isShown());
        assertEquals("", ((android.widget.TextView) app.current.findViewById(R.id.tv_recognition_content)).getText().toString());
    }

    @Test
    public void aPageOpensTheRecordSheetPlaysARecordingAndOpensAndClosesTheRecordPanel() throws Exception {
        DWebView web = openWebProgram("资产台账");
        // Cast for its fragment manager, because the record sheet is a fragment tagged "record".
        androidx.fragment.app.FragmentActivity page = (androidx.fragment.app.FragmentActivity) app.current;

        // chooseRecord must add the sheet; tv_close must remove it, so a tag lookup then returns
        // null.
        call(web, "chooseRecord", null, "dscb1");
        assertTrue(app.until(() -> page.getSupportFragmentManager().findFragmentByTag("record") != null
                && page.getSupportFragmentManager().findFragmentByTag("record").isAdded(), 3000));
        app.click(page.getSupportFragmentManager().findFragmentByTag("record").getView().findViewById(R.id.tv_close));
        assertTrue(app.until(() -> page.getSupportFragmentManager().findFragmentByTag("record") == null, 3000));

        // RE-2: a stored recording plays in the same sheet, from the file's download
        call(web, "playRecord", new JSONObject().put("docId", "DOC-VOICE-1"), "dscb5");
        assertTrue(app.until(() -> page.getSupportFragmentManager().findFragmentByTag("record") != null
                && page.getSupportFragmentManager().findFragmentByTag("record").getView() != null, 3000));
        String played = ((net.telvonix.record.view.VoicePlayButton) page.getSupportFragmentManager().findFragmentByTag("record")
                .getView().findViewById(R.id.vpb_play)).getPath();
        // The button's path must be the attachment download URL carrying the requested docId.
        assertTrue(played, played.contains("framework/biz/attach/1.0/download") && played.contains("DOC-VOICE-1"));
        // the sheet shows the recording's row; its play button plays the download (a 3 s clip to the player), a second tap pauses it
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(played),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0));
        // The media info registered just above gives the shadow player a 3000 ms clip for that
        // path. The first tap must play exactly that path on the LCIMAudioHelper singleton, and
        // the second tap stops playback.
        app.click(page.getSupportFragmentManager().findFragmentByTag("record").getView().findViewById(R.id.vpb_play));
        net.telvonix.platform.utils.LCIMAudioHelper player = net.telvonix.platform.utils.LCIMAudioHelper.getInstance();
        assertTrue(app.until(() -> player.isPlaying() && played.equals(player.getAudioPath()), 3000));
        app.click(page.getSupportFragmentManager().findFragmentByTag("record").getView().findViewById(R.id.vpb_play));
        assertFalse(player.isPlaying());

        // Record panels are added as direct children of the content view, which the count below
        // relies on.
        ViewGroup content = page.findViewById(android.R.id.content);
        call(web, "popRecordPanel", new JSONObject().put("pkValue", "A001"), "dscb2");
        assertTrue(app.until(() -> content.findViewById(net.telvonix.platform.R.id.default_pop_record_panel) != null, 3000));
        // A second popRecordPanel while one is shown must not add another, so exactly one
        // PopVoicePanelView child is counted.
        call(web, "popRecordPanel", null, "dscb3"); // one panel at a time
        app.pass(500);
        int panels = 0;
        for (int i = 0; i < content.getChildCount(); i++) if (content.getChildAt(i) instanceof net.telvonix.record.view.PopVoicePanelView) panels++;
        assertEquals(1, panels);

        // closeRecordPanel answers with result success and removes the panel from content.
        call(web, "closeRecordPanel", null, "dscb4");
        assertEquals("success", answer(web, "dscb4").getString("result"));
        assertEquals(null, content.findViewById(net.telvonix.platform.R.id.default_pop_record_panel));
    }

    @Test
    public void anOcrReadTakesAPictureAndWithoutAnEngineThePageGetsNoText() throws Exception {
        DWebView web = openWebProgram("资产台账");
        android.app.Activity page = app.current;
        // ocrRead starts the picture selector for a result, and the test answers that request
        // itself.
        call(web, "ocrRead", new JSONObject().put("netMode", "0").put("type", "2"), "dscb1");
        org.robolectric.shadows.ShadowActivity.IntentForResult camera = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(com.luck.picture.lib.PictureSelectorActivity.class.getName(), camera.intent.getComponent().getClassName());

        // A 64x40 PNG in the cache directory is returned as the captured picture.
        java.io.File photo = new java.io.File(page.getCacheDir(), "card.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(64, 40, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        java.util.ArrayList<com.luck.picture.lib.entity.LocalMedia> taken = new java.util.ArrayList<>();
        taken.add(new com.luck.picture.lib.entity.LocalMedia(photo.getPath(), photo.getPath(), "image/png", photo.length()));
        app.note("the camera returns " + photo);
        // The result goes back to the page activity with the list under EXTRA_RESULT_SELECTION, as
        // the selector returns it.
        shadowOf(page).receiveResult(camera.intent, android.app.Activity.RESULT_OK,
                new android.content.Intent().putExtra(com.luck.picture.lib.config.PictureConfig.EXTRA_RESULT_SELECTION, taken));
        app.pass(3000);
        // After 3 s, no dscb1 callback has run and the activity is still open.
        assertFalse(String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).startsWith("dscb1(")); // the parse fails: no text for the page
        assertFalse(page.isFinishing());
    }
}
