/*
 * Connects page script and native objects in both directions. Page calls arrive in JsBridge.call,
 * possibly off the main thread. call resolves the namespace and method by reflection and either
 * returns the result at once or runs the async method on the main thread with a CompletionHandler
 * that writes back through evaluateJavascript. Native calls through callHandler are numbered by
 * callID and held in callInfoList until dsinit; their replies come back through returnValue into
 * handlerMap. Loading a new page resets the queue.
 */
package net.telvonix.platform.view.dsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * DSBridge web view. The page's dsbridge.js calls _dsbridge.call("ns.method", argJson) with
 * argJson = {"data": pageArgs, "_dscbstub": callbackName}; the method of the object registered
 * under ns receives that whole JSONObject. A method (JSONObject, CompletionHandler) is
 * asynchronous and runs on the main thread, its reply calls the page's callback; a method
 * (JSONObject) is synchronous and its result returns as {"code":0,"data":result}. Only methods
 * annotated with @JavascriptInterface are reachable. Native-to-page calls (callHandler) go to
 * window._handleMessageFromNative and wait until the page announces itself via _dsb.dsinit.
 */
public class DWebView extends WebView {
    private static final String TAG = "DWebView";
    private static final String BRIDGE_NAME = "_dsbridge";
    /**
     * Maps a namespace to its object; each namespace holds one object, so registering a second one
     * under the same name replaces the first.
     */
    private final Map<String, Object> javaScriptNamespaceInterfaces = new HashMap<>();
    /**
     * Holds pending page replies keyed by callID. It is guarded by synchronizing on the map
     * itself, since callHandler and returnValue can run on different threads.
     */
    private final Map<Integer, OnReturnValue<String>> handlerMap = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Non-null means the page has not called dsinit yet and calls are queued; null means calls are
     * sent at once.
     */
    private List<String> callInfoList = new ArrayList<>();
    private int callID = 0;
    final JsBridge jsBridge = new JsBridge();

    public DWebView(Context context) {
        super(context);
        init();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public static void setWebContentsDebuggingEnabled(boolean enabled) {
        WebView.setWebContentsDebuggingEnabled(enabled);
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        // Registered with the base method under the fixed bridge name; namespaced objects go
        // through addJavascriptObject instead.
        super.addJavascriptInterface(jsBridge, BRIDGE_NAME);
        // _dsb holds the helper methods, so an app object registered under that namespace would
        // replace them.
        addJavascriptObject(new InnerJavascriptInterface(), "_dsb");
    }

    public class JsBridge {
        @JavascriptInterface
        public String call(String methodName, String argStr) {
            return DWebView.this.call(methodName, argStr);
        }
    }

    /**
     * Bridge methods the page's dsbridge.js itself uses.
     */
    public class InnerJavascriptInterface {
        @JavascriptInterface
        public boolean hasNativeMethod(JSONObject args) {
            JSONObject data = args.optJSONObject("data");
            if (data == null) return false;
            String[] name = parseNamespace(data.optString("name").trim());
            String type = data.optString("type", "all").trim();
            Object jsb = javaScriptNamespaceInterfaces.get(name[0]);
            // A type of "syn" searches only one-argument methods, "asyn" only the
            // CompletionHandler form, and anything else searches both.
            Method method = jsb == null ? null : findMethod(jsb, name[1], !"syn".equals(type), !"asyn".equals(type));
            return method != null;
        }

        @JavascriptInterface
        public String closePage(JSONObject args) {
            // Finishing is moved to the main thread, and the page gets null back without waiting.
            runOnMainThread(() -> {
                Context context = getContext();
                if (context instanceof MutableContextWrapper) {
                    context = ((MutableContextWrapper) context).getBaseContext();
                }
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            });
            return null;
        }

        @JavascriptInterface
        public void disableJavascriptDialogBlock(JSONObject args) {
        }

        @JavascriptInterface
        public void dsinit(JSONObject args) {
            // Runs on the main thread, where callHandler also appends, so the flush and the
            // appends do not interleave.
            runOnMainThread(DWebView.this::dispatchStartupQueue);
        }

        @JavascriptInterface
        public void returnValue(JSONObject args) {
            JSONObject data = args.optJSONObject("data");
            if (data == null) return;
            int id = data.optInt("id");
            // A reply without complete counts as final; complete false marks a progress value and
            // keeps the handler registered for later values.
            boolean complete = data.optBoolean("complete", true);
            OnReturnValue<String> handler;
            synchronized (handlerMap) {
                handler = complete ? handlerMap.remove(id) : handlerMap.get(id);
            }
            if (handler != null) {
                Object value = data.opt("data");
                // JSON null and a missing value both reach the handler as ""; objects and numbers
                // arrive as their text, so 3 becomes "3".
                handler.onValue(value == null || value == JSONObject.NULL ? "" : value.toString());
            }
        }
    }

    /**
     * Registers object's @JavascriptInterface methods under namespace ("" = no prefix).
     */
    public void addJavascriptObject(Object object, String namespace) {
        if (namespace == null) namespace = "";
        if (object != null) javaScriptNamespaceInterfaces.put(namespace, object);
    }

    public void removeJavascriptObject(String namespace) {
        javaScriptNamespaceInterfaces.remove(namespace == null ? "" : namespace);
    }

    /**
     * Calls the page handler method with args; its return value reaches handler (as text, "" for
     * none).
     */
    public void callHandler(String method, Object[] args, OnReturnValue<String> handler) {
        // Each call gets the next id, starting at 1, even when there is no handler.
        int id = ++callID;
        if (handler != null) {
            synchronized (handlerMap) {
                handlerMap.put(id, handler);
            }
        }
        String info;
        try {
            JSONObject call = new JSONObject();
            call.put("method", method);
            call.put("callbackId", id);
            // args become a JSON array sent as a string inside the message; for example, {1,"a"}
            // gives "data":"[1,\"a\"]", and null args give "[]".
            call.put("data", new JSONArray(Arrays.asList(args == null ? new Object[0] : args)).toString());
            info = call.toString();
        } catch (JSONException e) {
            Log.e(TAG, "callHandler " + method, e);
            return;
        }
        runOnMainThread(() -> {
            if (callInfoList != null) {
                callInfoList.add(info);
            } else {
                dispatchJavascriptCall(info);
            }
        });
    }

    public void callHandler(String method, Object[] args) {
        callHandler(method, args, null);
    }

    /**
     * A new page has its own bridge script: calls wait again until it calls dsinit.
     */
    @Override
    public void loadUrl(String url) {
        // javascript: URLs run in the current page and keep its ready state; any other URL starts
        // a fresh queue.
        if (url != null && !url.startsWith("javascript:")) {
            callInfoList = new ArrayList<>();
        }
        super.loadUrl(url);
    }

    private void dispatchStartupQueue() {
        if (callInfoList != null) {
            for (String info : callInfoList) {
                dispatchJavascriptCall(info);
            }
            callInfoList = null;
        }
    }

    private void dispatchJavascriptCall(String info) {
        evaluateJavascript(String.format("window._handleMessageFromNative(%s)", info));
    }

    private void evaluateJavascript(String script) {
        runOnMainThread(() -> evaluateJavascript(script, null));
    }

    private void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    private static String[] parseNamespace(String method) {
        int pos = method.lastIndexOf('.');
        // Splits at the last dot: "a.b.c" gives namespace "a.b" and method "c", while "c" alone
        // gives namespace "" and method "c".
        return new String[]{pos == -1 ? "" : method.substring(0, pos), method.substring(pos + 1)};
    }

    private static Method findMethod(Object jsb, String name, boolean async, boolean sync) {
        for (Method method : jsb.getClass().getMethods()) {
            // Only public methods carrying the annotation count, and the first match in reflection
            // order wins.
            if (!method.getName().equals(name) || method.getAnnotation(JavascriptInterface.class) == null) continue;
            Class<?>[] types = method.getParameterTypes();
            if (async && types.length == 2 && types[1] == CompletionHandler.class) return method;
            if (sync && types.length == 1) return method;
        }
        return null;
    }

    private String call(String methodName, String argStr) {
        JSONObject ret = new JSONObject();
        try {
            // code starts at -1, so an early return or an exception reports failure to the page.
            ret.put("code", -1);
            String[] name = parseNamespace(methodName.trim());
            Object jsb = javaScriptNamespaceInterfaces.get(name[0]);
            Method method = jsb == null ? null : findMethod(jsb, name[1], true, true);
            if (method == null) {
                Log.e(TAG, "Not find method \"" + methodName + "\" implementation");
                return ret.toString();
            }
            JSONObject args = argStr == null || argStr.isEmpty() ? new JSONObject() : new JSONObject(argStr);
            // Without _dscbstub, callback is null: an async method still runs, but its replies are
            // dropped.
            String callback = args.optString("_dscbstub", null);
            if (method.getParameterTypes().length == 2) {
                CompletionHandler<Object> handler = new CompletionHandler<Object>() {
                    @Override
                    public void complete(Object retValue) {
                        reply(retValue, true);
                    }

                    @Override
                    public void complete() {
                        reply(null, true);
                    }

                    @Override
                    public void setProgressData(Object value) {
                        reply(value, false);
                    }

                    private void reply(Object retValue, boolean complete) {
                        if (callback == null) return;
                        try {
                            JSONObject result = new JSONObject();
                            result.put("code", 0);
                            result.put("data", retValue);
                            // For example, callback cb with value 5 gives the script
                            // cb({"code":0,"data":5}.data);, so the page callback receives just 5.
                            String script = String.format("%s(%s.data);", callback, result);
                            // A final reply also removes the page's global callback; progress
                            // replies keep it for further values.
                            if (complete) script += "delete window." + callback;
                            evaluateJavascript(script);
                        } catch (JSONException e) {
                            Log.e(TAG, "reply of " + methodName, e);
                        }
                    }
                };
                runOnMainThread(() -> {
                    try {
                        method.invoke(jsb, args, handler);
                    } catch (Exception e) {
                        Log.e(TAG, "Call failed: " + methodName, e);
                    }
                });
                // The async call reports success as soon as it is scheduled; failures inside it
                // are only logged.
                ret.put("code", 0);
            } else {
                // Sync methods run on the calling thread, not the main one, and their return value
                // goes into data as it is.
                Object retData = method.invoke(jsb, args);
                ret.put("code", 0);
                ret.put("data", retData);
            }
        } catch (Exception e) {
            Log.e(TAG, "Call failed: " + methodName, e);
        }
        return ret.toString();
    }
}
