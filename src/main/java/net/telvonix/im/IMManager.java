/*
 * Process-wide holder for the chat session. init stores the context and current user, creates the
 * message and client handlers and a Handler, starts OkClient with the user's id, and initialises
 * the conversation and message caches. Other code reaches the client, user, context and handler
 * through getters. The connected flag changes only through setConnected, and startChat checks it
 * before opening the conversation screen. close shuts the client and clears the singleton, so the
 * next getInstance returns a fresh manager that needs init again.
 */
package net.telvonix.im;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import net.telvonix.im.cache.IMConversationCache;
import net.telvonix.im.cache.IMMessageCache;
import net.telvonix.im.client.OkClient;
import net.telvonix.im.conversation.IMConversation;
import net.telvonix.im.handler.ClientHandler;
import net.telvonix.im.handler.IMClientHandler;
import net.telvonix.im.handler.IMMessageHandler;
import net.telvonix.im.handler.MessageHandler;
import net.telvonix.im.message.ToServerMessageMine;
import net.telvonix.im.ui.conv.IMConversationActivity;
import net.telvonix.platform.utils.PlatformService;

public class IMManager {
    private OkClient client;
    private Context context;
    private ToServerMessageMine mine;
    private boolean connected = false;
    private Handler mainHandler;
    private static IMManager imManager;

    private IMManager() {
    }

    public static synchronized IMManager getInstance() {
        if (imManager == null) {
            imManager = new IMManager();
        }
        return imManager;
    }

    /**
     * Must run before close, since close dereferences client, which only init sets.
     */
    public void init(Context context, ToServerMessageMine mine) {
        this.context = context;
        this.mine = mine;

        // The handlers are created before initClient because it passes them straight into
        // OkClient.init.
        messageHandler = new IMMessageHandler();
        clientHandler = new IMClientHandler();
        // The no-argument Handler binds to the calling thread's Looper, so init has to be called
        // on a thread that has one.
        mainHandler = new Handler();

        initClient();
        initCache();
    }

    private MessageHandler messageHandler;
    private ClientHandler clientHandler;

    private void initClient() {
        client = OkClient.getInstance();
        client.init(messageHandler, clientHandler, mine.getId());
    }

    private void initCache() {
        IMConversationCache.getInstance().init();
        IMMessageCache.getInstance().init();
    }

    public void close() {
        client.close();
        // After this, getInstance builds a new manager with connected false and no client.
        imManager = null;

    }

    public void startChatByFriend(Context srcContext, String avatar, String username, String id) {
        startChat(srcContext, avatar, username, id, "friend");
    }

    public void startChatByGroup(Context srcContext, String avatar, String username, String id) {
        startChat(srcContext, avatar, username, id, "group");

    }

    public void startChat(Context srcContext, String avatar, String username, String id, String type) {
        // When not connected the call returns silently and nothing is opened.
        if (!isConnected()) {
            return;
        }
        IMConversation conversation = new IMConversation();
        conversation.avatar = avatar;
        conversation.name = username;
        conversation.id = id;
        conversation.type = type;
        Intent intent = new Intent(srcContext, IMConversationActivity.class);
        // The conversation travels as an Intent extra under "imConversation"; the screen reads its
        // avatar, name, id and type from there.
        intent.putExtra("imConversation", conversation);
        srcContext.startActivity(intent);
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public ToServerMessageMine getMine() {
        return mine;
    }

    public OkClient getClient() {
        return client;
    }

    public Context getContext() {
        return context;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public void jumpToUserDetail(String userId) {
        // Uses the context stored by init, not the caller's.
        PlatformService.instance().performGoUserDetailListener(context, userId);
    }

}
