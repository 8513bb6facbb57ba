/*
 * Keeps one WebSocket connection to the IM server per process and reconnects it after drops. init
 * stores the two handlers and the uid, clears quit and calls startShake, which builds the URL and
 * opens a socket with this object as its listener. Text and binary frames go to the
 * MessageHandler, and open, close and failure go to the ClientHandler. Close code 0 or close()
 * sets quit, which makes startShake and connectWaitSecond return early. Other close codes and
 * failures cancel the socket and retry startShake after 5000 ms on IMManager's main handler, and
 * callbacks from any socket other than mWebSocket are cancelled and ignored.
 */
package net.telvonix.im.client;

import android.util.Log;

import net.telvonix.im.IMManager;
import net.telvonix.im.handler.ClientHandler;
import net.telvonix.im.handler.MessageHandler;
import net.telvonix.platform.utils.PlatformService;
import net.telvonix.provider.tools.network.OkHttpUtil;
import net.telvonix.provider.tools.network.WebserviceUtil;
import net.telvonix.provider.tools.safe.BaseInfo;
import net.telvonix.provider.tools.safe.SafeUtils;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class OkClient extends WebSocketListener {

    /**
     * This is appended to the server base URL and then formatted: the first %s takes uid and the
     * second takes the AES-encrypted BaseInfo seed.
     */
    public static String SOCKET_URL = "websocket/st/%s?platform=mobile&seed=%s";
    private static OkClient mClient = null;
    /**
     * It is volatile because onOpen and onMessage read it through checkWebSocket without holding
     * the lock.
     */
    private volatile WebSocket mWebSocket;
    private ClientHandler mClientHandler;
    private MessageHandler mMessageHandler;
    private String uid;
    private volatile boolean quit = false;

    public static synchronized OkClient getInstance() {
        if (mClient == null) {
            mClient = new OkClient();
        }
        return mClient;
    }

    /**
     * The handlers are stored before startShake, so every callback from the new socket finds them
     * set.
     */
    public void init(MessageHandler messageHandler, ClientHandler clientHandler, String uid) {
        mMessageHandler = messageHandler;
        mClientHandler = clientHandler;
        this.uid = uid;
        quit = false;
        startShake();
    }

    // 初次调用和每次连接失败后调用此方法连接操作
    public synchronized void startShake() {

        if (quit) {
            return;
        }

        try {
            BaseInfo baseInfo = PlatformService.instance().getBaseInfo();
            String url = String.format(WebserviceUtil.getWebSocketUrl() + SOCKET_URL, uid, SafeUtils.aesSimpleEncrypt(baseInfo));
            Log.e("OkClient", url);
            // Every socket created here reports to this same instance, so stale sockets are told
            // apart only by the identity check in checkWebSocket.
            mWebSocket = OkHttpUtil.getDownloadClient().newWebSocket(new Request.Builder()
                    .url(url).get().build(), OkClient.this);
        } catch (Exception e) {
            // An exception here is only printed, and no retry is scheduled from this path.
            e.printStackTrace();
        }

    }

    // 发送消息
    public synchronized void sendMessage(String message) {
        Log.e("OkClient", "sendMessage:" + message);
        // While mWebSocket is null, before init or after close or connectWaitSecond, the message
        // is dropped.
        if (mWebSocket != null) {
            mWebSocket.send(message);
        }
    }

    public synchronized void close() {
        quit = true;
        if (mWebSocket != null) {
            mWebSocket.cancel();
            mWebSocket = null;
        }
    }

    private synchronized void connectWaitSecond() {

        if(quit){
            return;
        }

        if (mWebSocket != null) {
            mWebSocket.cancel();
            // Nulling the field makes late callbacks from the cancelled socket fail
            // checkWebSocket.
            mWebSocket = null;
        }
        // If close() runs during the 5000 ms wait, the delayed startShake sees quit and returns.
        IMManager.getInstance().getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startShake();
            }
        }, 5000);

    }

    private boolean checkWebSocket(WebSocket webSocket) {
        if (webSocket == mWebSocket) {
            return true;
        } else {
            Log.e("OkClient", "mWebSocket donot equals");
            webSocket.cancel();
            return false;
        }
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        Log.e("OkClient", "onOpen");

        if (checkWebSocket(webSocket)) {
            mClientHandler.onConnectionChange(true);
            sendMessage(" {\"socketType\":\"connected\"}");
        }

    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        Log.e("OkClient", "onMessage:" + text);

        if (checkWebSocket(webSocket)) {
            mMessageHandler.onMessage(text);
        }

    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        onMessage(webSocket, bytes.utf8());
    }

    @Override
    public synchronized void onClosing(WebSocket webSocket, int code, String reason) {
        Log.e("OkClient", "onClosed reason:" + reason + " code:" + code);

        if (checkWebSocket(webSocket)) {
            mClientHandler.onConnectionChange(false);


            // Code 0 is treated as offline for good: the handler gets the socket's URI, and
            // close() stops further reconnects.
            if (code == 0) {
                mClientHandler.onClientOffLine(webSocket.request().url().uri());
                close();
            } else {
                connectWaitSecond();
            }
        }
    }


    @Override
    public synchronized void onFailure(WebSocket webSocket, Throwable t, Response response) {
        super.onFailure(webSocket, t, response);
        Log.e("OkClient", "onFailure");

        if (checkWebSocket(webSocket)) {
            mClientHandler.onConnectionChange(false);
            connectWaitSecond();
            t.printStackTrace();
        }


    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
    }
}
