/*
 * Static actions that a recognised voice command runs on the device: calling, texting, mailing,
 * opening chats, social posts, notices, news, contacts and schedules. Most read their arguments
 * from the route's params JSON string, under keys such as "value", "usrId", "USR_ID" or "TIME",
 * and start an activity from the given context. call, mail and sendMsg return null when the action
 * was started, or a user-facing message when the contact lacks the needed value; the caller treats
 * null as success. Contact actions also raise the contact's call count through updateCallNum. JSON
 * parse errors are printed and the action is skipped.
 */
package net.telvonix.speechrecognition.viewmodel;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.telvonix.im.IMManager;
import net.telvonix.im.cache.IMConversationCache;
import net.telvonix.im.conversation.IMConversation;
import net.telvonix.im.ui.conv.IMConversationActivity;
import net.telvonix.im.util.IMUtil;
import net.telvonix.news.news.list.NewsListActivity;
import net.telvonix.news.notice.list.NoticeListActivity;
import net.telvonix.platform.R;
import net.telvonix.platform.dao.CacheContactDao;
import net.telvonix.platform.ui.MainActivity;
import net.telvonix.platform.utils.PlatformService;
import net.telvonix.platform.utils.PlatformUtils;
import net.telvonix.provider.bean.SortUser;
import net.telvonix.provider.permission.LKPermission;
import net.telvonix.provider.permission.SimpleOnRequestCallback;
import net.telvonix.provider.tools.IntentUtils;
import net.telvonix.provider.tools.Session;
import net.telvonix.provider.tools.SimpleListener;
import net.telvonix.schedule.add.AddParamers;
import net.telvonix.schedule.add.ScheduleAddActivity;
import net.telvonix.schedule.list.ScheduleListActivity;
import net.telvonix.social.add.SocialAddActivity;
import net.telvonix.social.list.SocialPersionActivity;
import net.telvonix.speechrecognition.bean.RouteResultBean;
import net.telvonix.widget.popupwindow.newly.BottomPopupHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeOperation {

    //打电话
    public static String call(Context context, RouteResultBean routeResultBean) {
        // Returned unchanged when "value" is empty or the params fail to parse; the text says the
        // contact has no phone number.
        String msg = "该联系人尚未填写电话号码";
        try {
            JSONObject jsonObject = new JSONObject(routeResultBean.getParams());
            String tel = jsonObject.optString("value");
            String userId = jsonObject.optString("usrId");
            if (!TextUtils.isEmpty(tel)) {
                // context must be a FragmentActivity, or this cast throws. The dial and the
                // call-count increase run only inside the permission callback, after the phone
                // permission group is granted.
                LKPermission.checkPermission((FragmentActivity) context, new SimpleOnRequestCallback() {
                    @Override
                    public void requestSuccess() {
                        updateCallNum(context, userId);
                        String url = "tel:" + tel;
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        context.startActivity(intent);
                    }
                }, Manifest.permission_group.PHONE);
                // Cleared right after the permission request is made, so a null result means the
                // request was started, not that the call was placed.
                msg = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msg;
    }

    //发邮件
    public static String mail(Context context, RouteResultBean routeResultBean) {
        String msg = "该联系人尚未填写邮箱";
        try {
            JSONObject jsonObject = new JSONObject(routeResultBean.getParams());
            // Here "value" holds the mail address, though the variable is named tel.
            String tel = jsonObject.optString("value");
            String userId = jsonObject.optString("usrId");
            if (!TextUtils.isEmpty(tel)) {
                // Unlike call, the count is raised before the mail screen opens, with no
                // permission check; context must be an Activity.
                updateCallNum(context, userId);
                IntentUtils.navigateMail((Activity) context, tel);
                msg = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msg;
    }

    //发短信
    public static String sendMsg(Context context, RouteResultBean routeResultBean) {
        String msg = "该联系人尚未填写电话号码";
        try {
            JSONObject jsonObject = new JSONObject(routeResultBean.getParams());
            String tel = jsonObject.optString("value");
            String userId = jsonObject.optString("usrId");
            if (!TextUtils.isEmpty(tel)) {
                updateCallNum(context, userId);
                // The smsto: scheme with ACTION_VIEW opens a messaging app addressed to this
                // number.
                String url = "smsto:" + tel;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(intent);
                msg = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * Ranks frequently contacted users higher. It looks up the cached contact, adds one to its
     * call count and stores the new weight through increaseWeight. An empty or null id does
     * nothing.
     */
    public static void updateCallNum(Context context, String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        CacheContactDao cacheContactDao = CacheContactDao.getInstance().init(context);
        SortUser sortUser = cacheContactDao.getUser(userId);
        sortUser.setCallnum(sortUser.getCallnum() + 1);
        cacheContactDao.increaseWeight(sortUser);
    }

    //创建朋友圈
    public static void jumpToSocialAddActivity(Context context) {
        // Label order matters: the choice is matched by index below, so index 0 must stay the
        // video option.
        List<String> labels = new ArrayList<>();
        labels.add(context.getString(R.string.take_video));
        labels.add(context.getString(R.string.select_picture));
        FragmentActivity activity = (FragmentActivity) context;
        BottomPopupHelper.showSimpleSingleCheckedBottomPopup(activity.getSupportFragmentManager(), labels, "", new SimpleListener<String>() {
            @Override
            public void done(String string, Exception e) {
                // Index 0 asks for camera and microphone first. Any other returned label,
                // including one not in the list, opens the picture composer at once.
                if (labels.indexOf(string) == 0) {
                    LKPermission.checkPermission(activity, new SimpleOnRequestCallback() {
                        @Override
                        public void requestSuccess() {
                            Intent intent = new Intent(context, SocialAddActivity.class);
                            intent.putExtra("isVideo", true);
                            context.startActivity(intent);
                        }
                    }, Manifest.permission_group.CAMERA, Manifest.permission_group.MICROPHONE);
                } else {
                    Intent intent = new Intent(context, SocialAddActivity.class);
                    intent.putExtra("isVideo", false);
                    context.startActivity(intent);
                }
            }
        });

    }

    //转到朋友圈列表页
    public static void jumpToSocialList(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // With both flags, an existing MainActivity in the task is brought to the top and
        // activities above it are finished. That instance receives the "seeSocial" extra instead
        // of a new one being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("flag", "seeSocial");
        context.startActivity(intent);
    }

    //转到某个人的朋友圈
    public static void jumpToSocialPersionActivity(Context context, RouteResultBean routeResultBean) {
        try {
            JSONObject jsonObject = new JSONObject(routeResultBean.getParams());
            String userId = jsonObject.optString("USR_ID");
            String userName = jsonObject.optString("USR_NAM");
            // With no user id the whole feed is shown instead of one person's posts.
            if (TextUtils.isEmpty(userId)) {
                jumpToSocialList(context);
            } else {
                SocialPersionActivity.jumpSocialPersionActivity(context, userId, userName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //转到通知
    public static void jumpToNoticeListActivity(Context context) {
        context.startActivity(new Intent(context, NoticeListActivity.class));
    }

    //转到新闻
    public static void jumpToNewsListActivity(Context context) {
        context.startActivity(new Intent(context, NewsListActivity.class));
    }

    //转到客户的联系人列表
    public static void jumpToContactList(Context context, RouteResultBean routeResultBean) {
        try {
            JSONObject jsonObject = new JSONObject(routeResultBean.getParams());
            // optString turns missing keys into empty strings, which are passed on as they are.
            String customerId = jsonObject.optString("CST_NO");
            String customerName = jsonObject.optString("CST_NAM");
            PlatformService.instance()
                    .performGoContactActivity(context, customerId, customerName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //转到某个人详情
    public static void jumpToContactDetailActivity(Context context, RouteResultBean routeResultBean) {
        try {
            JSONObject jsonObject = new JSONObject(routeResultBean.getParams());
            String userId = jsonObject.optString("USR_ID");
            PlatformService.instance().performGoUserDetailListener(context, userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //转到某个人的会话页
    public static void jumpToIMConversationActivity(Context context, RouteResultBean routeResultBean) {
        try {
            JSONObject jsonObject = new JSONObject(routeResultBean.getParams());
            String userId = jsonObject.optString("USR_ID");
            String userName = jsonObject.optString("USR_NAM");
            List<IMConversation> imConversations = IMConversationCache.getInstance().getConversations();
            IMConversation conversation = null;
            // Searches the cached conversations one by one for one whose id equals the user id;
            // TextUtils.equals treats two nulls as equal.
            for (IMConversation imConversation : imConversations) {
                if (TextUtils.equals(imConversation.id, userId)) {
                    conversation = imConversation;
                    break;
                }
            }
            // The count is raised whether or not a cached conversation exists.
            updateCallNum(context, userId);
            if (conversation != null) {
                Intent intent = new Intent(context, IMConversationActivity.class);
                intent.putExtra("imConversation", conversation);
                context.startActivity(intent);
            } else {
                // With no cached conversation, a new chat is started from the user's name and id.
                IMManager.getInstance().startChatByFriend(context, "", userName, userId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    //发起聊天
    public static void startChat(Context context) {
        // The current user id is passed to the person selector as a one-element list.
        PlatformUtils.personSelect((Activity) context, false, context.getString(net.telvonix.speechrecognition.R.string.start_chat), new ArrayList<>(Arrays.asList(Session.getUserId())), new SimpleListener<ArrayList<SortUser>>() {
            @Override
            public void done(ArrayList<SortUser> users, Exception e) {
                // A null or empty selection starts nothing.
                if (users != null && users.size() != 0) {
                    IMUtil.handleUsers(context, users);
                }
            }
        });
    }

    //创建日程
    public static void jumpToScheduleAddActivity(Context context, RouteResultBean routeResultBean) {
        try {
            JSONObject jsonObject = new JSONObject(routeResultBean.getParams());
            String eventType = jsonObject.optString("CUSTOM_TYP");
            String time = jsonObject.optString("TIME");
            AddParamers addParamers = new AddParamers(context);
            if (!TextUtils.isEmpty(time)) {
                // TIME is split at spaces into a date part and a time part. A non-empty value
                // needs both parts, or split[1] throws.
                String[] split = time.split(" ");
                addParamers.beginDate = split[0];
                // Midnight exactly is taken to mean no time was given, so the default start time stays.
                if (!"00:00:00".equals(split[1])) {
                    // Drops the last three characters, the seconds, so "14:30:00" becomes "14:30",
                    // which replaces the first entry of eventTime.
                    String string = split[1].substring(0, split[1].length() - 3);
                    addParamers.eventTime.set(0, string);
                }
            }
            // A missing CUSTOM_TYP is stored as an empty string rather than null.
            addParamers.customEventType = eventType;
            ScheduleAddActivity.jumpScheduleAddActivity(context, addParamers);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //转到日程列表
    public static void jumpToScheduleListActivity(Context context, RouteResultBean routeResultBean) {
        try {
            JSONObject jsonObject = new JSONObject(routeResultBean.getParams());
            String time = jsonObject.optString("DATE");
            Intent intent = new Intent(context, ScheduleListActivity.class);
            if (!TextUtils.isEmpty(time)) {
                // Only the part before the first space is passed on, so a trailing time is
                // ignored; with no space the whole value is used.
                intent.putExtra("date", time.split(" ")[0]);
            }
            context.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
