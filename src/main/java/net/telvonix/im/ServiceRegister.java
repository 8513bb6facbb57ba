/*
 * Wires the chat module into PlatformService by registering callbacks for login and logout,
 * connection state, starting chats, cache clearing, file viewing, sharing, chat login and close,
 * the conversation list class, push handling and file-message content. register only stores these
 * lambdas; each runs later when the platform invokes it. The login scope delegates to
 * performStartLoginIM and performCloseIM, while the registered start-login and close callbacks
 * call IMManager.init and close.
 */
package net.telvonix.im;

import android.app.Activity;
import android.content.Intent;

import net.telvonix.im.message.MessageContentType;
import net.telvonix.im.message.ToServerMessageMine;
import net.telvonix.im.push.PushHandler;
import net.telvonix.im.share.IMConversatinListSelectActivity;
import net.telvonix.im.ui.cacheclear.chatlist.ChatCacheListActivity;
import net.telvonix.im.ui.list.IMConversationListFragment;
import net.telvonix.im.util.IMUtil;
import net.telvonix.platform.utils.LoginScope;
import net.telvonix.platform.utils.PlatformService;
import net.telvonix.provider.bean.LoginUser;
import net.telvonix.provider.tools.Session;

public class ServiceRegister {

    /**
     * Each callback calls IMManager.getInstance() when it runs, so it always acts on the current
     * singleton, including one recreated after close.
     */
    public static void register() {

        //im连接关闭连接
        PlatformService.instance().getLoginScopeRegister().register(new LoginScope() {
            @Override
            public void loginIn(Activity activity) {
                //登录im
                PlatformService.instance().performStartLoginIM(activity);

            }

            @Override
            public void loginOut() {
                //关闭im
                PlatformService.instance().performCloseIM();

            }

        });

        //连接状态
        PlatformService.instance().registerIMConnection(() -> IMManager.getInstance().isConnected());

        //发起聊天
        PlatformService.instance().registerIMChat((context, avatar, username, id) -> {
            // Connection is checked here and again inside startChat; chats started this way always
            // use type "friend".
            if (IMManager.getInstance().isConnected()) {
                IMManager.getInstance().startChatByFriend(context, avatar, username, id);
            }
        });

        //清理缓存
        PlatformService.instance().registerGoIMCacheClear(context -> context.startActivity(new Intent(context, ChatCacheListActivity.class)));

        //查看文件
        PlatformService.instance().registerFileCheck((context, fileUrl, filename) -> IMUtil.jump2DownloadFile(context, fileUrl, filename));

        //分享
        PlatformService.instance().registerIMShare((context, imConversationList, msgType) -> {
            // The list and message type go to the selection screen under the extras "list" and
            // "msgType".
            Intent intent = new Intent(context, IMConversatinListSelectActivity.class);
            intent.putExtra("list", imConversationList);
            intent.putExtra("msgType", msgType);
            context.startActivity(intent);
        });

        // 登录im
        PlatformService.instance().registerStartLoginIM(c -> {
            // The user is read from Session at the moment of login; avatar is set empty, and the
            // user id becomes the id OkClient is started with.
            LoginUser user = Session.getOnlineUser();
            ToServerMessageMine me = new ToServerMessageMine();
            me.setAvatar("");
            me.setUsername(user.getUserName());
            me.setId(user.getUserId());
            // Each login reruns init on the same singleton, replacing its context, user, handlers
            // and client setup.
            IMManager.getInstance().init(c, me);
        });

        // 关闭聊天
        PlatformService.instance().registerCloseIM(() -> IMManager.getInstance().close());

        //跳到聊天列表
        PlatformService.instance().registerIMListClass(() -> IMConversationListFragment.class);

        //处理Push消息
        PlatformService.instance().registerPushHandler((context, message) -> new PushHandler().handlePush(context, message));

        // 创建文件消息,为文件消息创建content内容
        PlatformService.instance().registerCreateFileContentListener((fileUid, fileServer, fileName, fileSize) -> MessageContentType.createFileContent(fileUid, fileServer, fileName, fileSize));

    }

}
