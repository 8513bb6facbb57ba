/*
 * Exercises DWebView's bridge without a page, calling jsBridge.call as the page script would. An
 * Api object registered under namespace "t" shows that only annotated methods are reachable: the
 * synchronous one returns {"code":0,"data":...}, the asynchronous one's result goes to the
 * callback named by _dscbstub as evaluated script, and other calls get code -1. A native
 * callHandler call is held until the page sends _dsb.dsinit, and its reply comes back through
 * _dsb.returnValue.
 */
package net.telvonix.platform.view.dsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.JavascriptInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DWebViewTest {

    public static class Api {
        @JavascriptInterface
        public String echo(JSONObject object) {
            return object.optJSONObject("data").optString("msg");
        }

        @JavascriptInterface
        public void later(JSONObject object, CompletionHandler handler) {
            handler.complete("done:" + object.optJSONObject("data").optString("msg"));
        }

        public String hidden(JSONObject object) {
            return "x";
        }
    }

    @Test
    public void pageCallsReachAnnotatedMethodsSyncByReturnAsyncByCallback() throws Exception {
        DWebView web = new DWebView(RuntimeEnvironment.getApplication());
        web.addJavascriptObject(new Api(), "t");

        JSONObject sync = new JSONObject(web.jsBridge.call("t.echo", "{\"data\":{\"msg\":\"hi\"}}"));
        assertEquals(0, sync.getInt("code"));
        assertEquals("hi", sync.getString("data"));

        // The evaluated script passes the reply's data to dscb3 and then deletes window.dscb3.
        web.jsBridge.call("t.later", "{\"data\":{\"msg\":\"x\"},\"_dscbstub\":\"dscb3\"}");
        assertEquals("dscb3({\"code\":0,\"data\":\"done:x\"}.data);delete window.dscb3", shadowOf(web).getLastEvaluatedJavascript());

        // An unannotated method and an unknown namespace both give code -1.
        assertEquals(-1, new JSONObject(web.jsBridge.call("t.hidden", "{}")).getInt("code"));
        assertEquals(-1, new JSONObject(web.jsBridge.call("nope.echo", "{}")).getInt("code"));
    }

    @Test
    public void nativeCallsWaitForThePageBridgeAndGetItsReturnValue() {
        DWebView web = new DWebView(RuntimeEnvironment.getApplication());
        List<String> replies = new ArrayList<>();
        web.callHandler("onBackPressed", new Object[]{}, replies::add);
        // Nothing is evaluated before the page reports its bridge ready.
        assertEquals(null, shadowOf(web).getLastEvaluatedJavascript());

        // dsinit releases the held call as a _handleMessageFromNative script.
        web.jsBridge.call("_dsb.dsinit", "{}");
        String js = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("window._handleMessageFromNative(") && js.contains("\"method\":\"onBackPressed\""));

        // The first complete reply for id 1 reaches the handler; the second for the same id adds
        // nothing, so one reply is seen.
        web.jsBridge.call("_dsb.returnValue", "{\"data\":{\"id\":1,\"complete\":true,\"data\":\"success\"}}");
        web.jsBridge.call("_dsb.returnValue", "{\"data\":{\"id\":1,\"complete\":true,\"data\":\"again\"}}");
        assertEquals(1, replies.size());
        assertEquals("success", replies.get(0));
    }
}
