/*
 * Helpers for the chat screens: binding image, file and share views to click listeners, starting a
 * one-to-one or group chat from picked users, and finding or clearing each conversation's disk
 * cache. The display methods only attach listeners. Those listeners route each click through the
 * aspect hooks, then call jump2PreImageView, jump2DownloadFile or an ACTION_VIEW intent.
 * handleUsers reads the current user from IMManager, and for groups uses getGroupName and
 * getUserIds to build the create request.
 */
package net.telvonix.im.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.joanzapata.iconify.IconDrawable;
import com.luck.picture.lib.PictureSelector;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.telvonix.im.IMManager;
import net.telvonix.im.R;
import net.telvonix.im.cache.IMConversationCache;
import net.telvonix.im.cache.IMMessageManager;
import net.telvonix.im.conversation.IMConversation;
import net.telvonix.im.message.ToServerMessageMine;
import net.telvonix.im.request.IMRequest;
import net.telvonix.provider.bean.SortUser;
import net.telvonix.provider.lkiconfont.LkIconFontIcons;
import net.telvonix.provider.theme.ThemeUtil;
import net.telvonix.provider.tools.SimpleListener;
import net.telvonix.provider.tools.Utils;
import net.telvonix.provider.tools.image.ImageUtils;
import net.telvonix.provider.tools.storage.FileUtil;
import net.telvonix.provider.tools.storage.PathUtils;
import net.telvonix.provider.tools.ui.ToastUtil;

import org.json.JSONArray;

public class IMUtil {

    /**
     * 加载图片, 并设置预览点击事件.
     */
    public static void displayImage(final Context context, ImageView img, String imageUrl) {
        // A null or empty URL shows the placeholder and attaches no preview listener.
        if (TextUtils.isEmpty(imageUrl)) {
            img.setImageResource(R.drawable.lcim_bottom_bar_picture_button_normal);
            return;
        }
        ImageUtils.displayImage(img, imageUrl, R.drawable.lcim_bottom_bar_picture_button_normal);
        img.setOnClickListener(new ImagePreviewClickListener(context, imageUrl));
    }


    /**
     * 加载文件
     */
    public static void displayFile(final Context context, View fileContentView, final String fileName, final String fileUrl) {
        // A click opens FileCheck with dirType "IM" through FileDownloadClickListener.
        fileContentView.setOnClickListener(new FileDownloadClickListener(context, fileName, fileUrl));
    }

    /**
     * 加载分享
     */
    @Deprecated
    public static void displayShare(final Context context, View shareView, String whichModule) {
        // An empty value binds nothing; otherwise the string is parsed as a Uri that a click opens
        // with ACTION_VIEW.
        if (TextUtils.isEmpty(whichModule)) return;
        final Uri uri = Uri.parse(whichModule);
        shareView.setOnClickListener(new ShareClickListener(context, uri));
    }

    static void jump2PreImageView(Context context, String imageUrl) {
        ArrayList<String> preList = new ArrayList<>();
        preList.add(imageUrl);
        // The preview gets a one-item list and starts at index 0.
        PictureSelector.preViewImages(context, preList, 0);
    }

    @Deprecated
    public static void jump2DownloadFile(Context context, String name, String fileUrl) {
        // An empty dirType makes FileCheck use the general disk directory and delete any earlier
        // copy when it opens.
        jump2DownloadFile(context, "", name, fileUrl);
    }

    public static void jump2DownloadFile(Context context, String dirType, String name, String fileUrl) {
        // Any exception from starting the activity is printed and dropped, so the caller sees no
        // failure.
        try {
            Intent intent = new Intent(context, FileCheck.class);
            intent.putExtra("filename", name);
            intent.putExtra("url", fileUrl);
            intent.putExtra("dirType", dirType);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 校正用户数据。 添加当前用户并去重
     */
    public static void handleUsers(final Context context, List<SortUser> users) {
        // The current user goes in first, so the final count tells the chat kind: 1 means nobody
        // else was picked, 2 means one other person, and more means a group.
        List<SortUser> sortusers = new ArrayList<>();
        //添加当前用户
        ToServerMessageMine me = IMManager.getInstance().getMine();
        SortUser member = new SortUser();
        member.setUserId(me.getId());
        member.setUserName(me.getUsername());
        sortusers.add(member);
        //去重
        for (int i = 0; i < users.size(); i++) {
            // Duplicates are judged by SortUser.equals; an entry equal to the current user is
            // skipped as well.
            if (!sortusers.contains(users.get(i))) {
                sortusers.add(users.get(i));
            }
        }
        // For example, picking nobody, or only yourself, leaves size 1 and shows the toast.
        if (sortusers.size() == 1) {
            ToastUtil.toast(R.string.at_least_one_people);
        } else if (sortusers.size() == 2) {
            //单聊
            sortusers.remove(member);
            SortUser who = sortusers.get(0);
            IMManager.getInstance().startChatByFriend(context, "", who.getUserName(), who.getUserId());
        } else {
            //群聊
            String name = getGroupName(sortusers);
            // getUserIds removes the current user from sortusers, so the ids hold only the others;
            // the name was built first, so it still includes the current user.
            String ids = getUserIds(sortusers, member);
            IMRequest.createGroupChat(name, ids, new SimpleListener<IMConversation>() {
                @Override
                public void done(IMConversation go, Exception e) {
                    // On success a greeting text is sent into the new group before it is opened;
                    // on failure the error message is toasted.
                    if (e == null) {
                        //发送通知消息,打开群
                        IMMessageManager.getInstance().sendTextMessage(go, context.getString(R.string.create_group_chat_lets_talk));
                        IMManager.getInstance().startChatByGroup(context, "", go.name, go.id);
                    } else {
                        ToastUtil.toast(e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Callers must pass at least three entries, or get(i) throws. For example, A, B, C gives
     * "A、B、C" plus the peoples_group_chat text; a fourth entry switches to dot_peoples_group_chat.
     */
    public static String getGroupName(List<SortUser> sortusers) {
        String name = "";
        for (int i = 0; i < 3; i++) {
            name += sortusers.get(i).getUserName() + "、";
        }
        // The substring drops the trailing "、" left by the loop.
        name = name.substring(0, name.length() - 1) + Utils.getString(sortusers.size() > 3 ? R.string.dot_peoples_group_chat : R.string.peoples_group_chat);
        return name;
    }

    /**
     * 将自己拿掉后返回其余用户的id.
     */
    public static String getUserIds(List<SortUser> sortusers, SortUser member) {
        // This changes the caller's list: member is removed from it in place.
        sortusers.remove(member);
        JSONArray idsArray = new JSONArray();
        for (SortUser user : sortusers) {
            idsArray.put(user.getUserId());
        }
        // Returns the JSON array text of the remaining ids, in list order.
        return idsArray.toString();
    }

    /**
     * 过滤无缓存的会话
     */
    public static List<IMConversation> getCacheIMConversations() {
        // Only conversations whose chat directory totals more than zero bytes are kept, and each
        // kept one gets that size stored in cacheSize.
        List<IMConversation> list = IMConversationCache.getInstance().getConversations();
        List<IMConversation> cacheList = new ArrayList<>();
        for (IMConversation conv : list) {
            File cacheDiskDir = PathUtils.getDiskChatDir(conv.id);
            long cacheSize = FileUtil.getTotalSizeOfFileInDir(cacheDiskDir);
            if (cacheSize > 0) {
                conv.cacheSize = cacheSize;
                cacheList.add(conv);
            }
        }
        return cacheList;
    }

    /**
     * 清除缓存
     */
    public static void deleteCacheIMConversations(List<IMConversation> cacheList) {
        for (IMConversation conv:cacheList){
            File cacheDiskDir = PathUtils.getDiskChatDir(conv.id);
            // Only the files under each conversation's chat directory are cleared; the
            // conversation list is not touched here.
            FileUtil.deleteTotalFileInDir(cacheDiskDir);
        }
    }

    /**
     * 设置用户/群头像
     */
    public static IconDrawable setAvatarView(Context mContext, LkIconFontIcons icon) {
        // The icon is tinted with the theme color and sized to 40 dp.
        IconDrawable iconDrawable = new IconDrawable(mContext, icon);
        iconDrawable.color(ThemeUtil.getThemeColor(mContext));
        iconDrawable.sizeDp(40);
        return iconDrawable;
    }
}
