/*
 * Holds one process-wide set of replaceable callbacks through which other modules plug in
 * behaviour such as navigation, messaging, the social feed, voice, maps, login and build settings,
 * so callers can trigger it without depending on those modules. Each feature keeps one slot: a
 * register method stores a functional object, and a matching perform method invokes it if one is
 * stored. With nothing stored, a perform method does nothing or returns a fixed fallback.
 * Registering again replaces the previous callback, and login results are re-posted to the main
 * thread before they reach the caller.
 */
package net.telvonix.platform.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.platform.BaseApplication;
import net.telvonix.platform.bean.Company;
import net.telvonix.platform.bean.TreeNodeResp;
import net.telvonix.platform.bean.WebModel;
import net.telvonix.platform.view.dsbridge.CompletionHandler;
import net.telvonix.provider.bean.SortUser;
import net.telvonix.provider.tools.SimpleListener;
import net.telvonix.provider.tools.safe.BaseInfo;

import org.json.JSONObject;

import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Action2;
import rx.functions.Action3;
import rx.functions.Action4;
import rx.functions.Action8;
import rx.functions.ActionN;
import rx.functions.Func0;
import rx.functions.Func4;

/**
 * Single shared instance, reached through instance(); none of the fields are synchronized, so
 * registration and invocation from different threads rely on the caller's ordering.
 */
public class PlatformService {

    /**
     * Holder idiom: the nested class is initialized only on the first instance() call, and JVM
     * class initialization guarantees the instance is created once even under concurrent first
     * access.
     */
    private static class PlatformServiceHolder {

        /**
         * Not declared final, but nothing in this class assigns it again after class
         * initialization.
         */
        private static PlatformService HOLDER = new PlatformService();
    }

    /**
     * Returns the same object on every call; the first call triggers creation through the holder
     * class.
     */
    public static PlatformService instance() {
        return PlatformServiceHolder.HOLDER;
    }

    /**
     * Declared here but registered and invoked further down through
     * registerGoSecondaryMenuActivity and performGoSecondaryMenuActivity; starts null, so the
     * perform call is a no-op until registered.
     */
    private Action3<Context, String, List<WebModel>> goSecondaryMenuListener = null;
    /**
     * Created eagerly with this instance and never reassigned, so every caller of the getter
     * shares the same register object.
     */
    private LoginScopeRegister loginScopeRegister = new LoginScopeRegister();

    public LoginScopeRegister getLoginScopeRegister() {
        return loginScopeRegister;
    }

    /**
     * Returns the application object itself, cast, when the application class implements
     * IGlobalDialog, otherwise null, so callers must null-check; the passed context must be
     * non-null because getApplicationContext is called on it directly.
     */
    public IGlobalDialog getDialogBuilder(Context context) {
        if (context.getApplicationContext() instanceof IGlobalDialog) {
            return (IGlobalDialog) context.getApplicationContext();
        }
        return null;
    }

    /**
     * 查看审批流程
     */
    private Action4<Context, String, String, String> previewWorkflowHistoryListener = null;

    /**
     * Like every register method here, this fills a single slot: a second call replaces the first
     * listener, and passing null switches the feature off.
     */
    public void registerPreviewWorkflowHistory(Action4<Context, String, String, String> listener) {
        previewWorkflowHistoryListener = listener;
    }

    /**
     * Silently does nothing when no listener is registered; the four arguments are forwarded
     * unchanged and in the same order the listener receives them.
     */
    public void performPreviewWorkflowHistory(Context context, String tblNam, String pkValue, String pgmId) {
        if (previewWorkflowHistoryListener != null)
            previewWorkflowHistoryListener.call(context, tblNam, pkValue, pgmId);
    }

    /**
     * 审批流程
     */
    private Action3<JSONObject, CompletionHandler, FragmentActivity> approveWorkFlowOperationListener = null;

    /**
     * Only one approval handler can be active; the JSON message, completion handler and activity
     * are not inspected here.
     */
    public void registerApproveWorkFlowOperation(Action3<JSONObject, CompletionHandler, FragmentActivity> listener) {
        approveWorkFlowOperationListener = listener;
    }

    /**
     * The completion handler is passed straight through, so if no listener is registered it is
     * never called and a caller waiting on it gets no answer.
     */
    public void performApproveWorkFlowOperation(JSONObject msg, final CompletionHandler handler, FragmentActivity activity) {
        if (approveWorkFlowOperationListener != null)
            approveWorkFlowOperationListener.call(msg, handler, activity);
    }

    /**
     * 跳转审批附件
     */
    private Action4<Context, String, String, String> goApprovalAttachs = null;

    /**
     * Same slot shape as the workflow-history preview: context followed by table name, key value
     * and program id.
     */
    public void registerGoApprovalAttachs(Action4<Context, String, String, String> listener) {
        goApprovalAttachs = listener;
    }

    public void performGoApprovalAttachs(Context context, String tblNam, String pkValue, String pgmId) {
        if (goApprovalAttachs != null)
            goApprovalAttachs.call(context, tblNam, pkValue, pgmId);
    }

    /**
     * 跳转审批详情
     */
    private Action4<Context, String, String, String> goApprovalDetail = null;

    /**
     * Replaces any earlier detail handler; order of registration between the three approval slots
     * does not matter, since each slot is independent.
     */
    public void registerGoApprovalDetail(Action4<Context, String, String, String> listener) {
        goApprovalDetail = listener;
    }

    public void performGoApprovalDetail(Context context, String tblNam, String pkValue, String pgmId) {
        if (goApprovalDetail != null)
            goApprovalDetail.call(context, tblNam, pkValue, pgmId);
    }

    /**
     * 打开审批列表
     */
    private Action1<Context> goApprovalListListener = null;

    /**
     * A single-context slot; the registered action decides what screen to open.
     */
    public void registerGoApprovalList(Action1<Context> listener) {
        goApprovalListListener = listener;
    }

    public void performGoApprovalList(Context context) {
        if (goApprovalListListener != null)
            goApprovalListListener.call(context);
    }

    /**
     * 打开日程列表
     */
    private Action1<Context> goScheduleListListener = null;

    public void registerGoScheduleListListener(Action1<Context> listener) {
        goScheduleListListener = listener;
    }

    public void performGoScheduleListListener(Context context) {
        if (goScheduleListListener != null)
            goScheduleListListener.call(context);
    }

    /**
     * 打开到登录界面
     */
    private Action1<Context> goLoginListener = null;

    /**
     * Replaces any earlier login-screen handler; unrelated to the login(...) call, which uses its
     * own slot.
     */
    public void registerGoLogin(Action1<Context> listener) {
        goLoginListener = listener;
    }

    public void performGoLogin(Context context) {
        if (goLoginListener != null)
            goLoginListener.call(context);
    }

    /**
     * 打开功能引导的界面
     */
    private Action1<Context> goGudeListener = null;

    /**
     * The field name carries a spelling slip, but it is only used by this pair of methods.
     */
    public void registerGoGuide(Action1<Context> listener) {
        goGudeListener = listener;
    }

    public void performGoGuide(Context context) {
        if (goGudeListener != null)
            goGudeListener.call(context);
    }

    /**
     * i米连接状态
     */
    private Func0<Boolean> imConnectionListener = null;

    public void registerIMConnection(Func0<Boolean> listener) {
        imConnectionListener = listener;
    }

    /**
     * Falls back to false when no provider is registered, so callers treat an unregistered
     * messaging module the same as a disconnected one.
     */
    public boolean performIMConnection() {
        if (imConnectionListener != null)
            return imConnectionListener.call();
        return false;
    }

    /**
     * 打开i米聊天界面
     */
    private Action4<Context, String, String, String> imChatListener = null;

    public void registerIMChat(Action4<Context, String, String, String> listener) {
        imChatListener = listener;
    }

    /**
     * Arguments are forwarded in the order avatar, name, id; a listener registered with a
     * different expectation would receive them swapped, since all three are Strings.
     */
    public void performIMChat(Context context, String avatar, String name, String id) {
        if (imChatListener != null)
            imChatListener.call(context, avatar, name, id);
    }

    /**
     * 清楚i米缓存
     */
    private Action1<Context> goIMCacheClearListener = null;

    public void registerGoIMCacheClear(Action1<Context> listener) {
        goIMCacheClearListener = listener;
    }

    public void performGoIMCacheClear(Context context) {
        if (goIMCacheClearListener != null)
            goIMCacheClearListener.call(context);
    }

    /**
     * 打开附件查看
     */
    private Action3<Context, String, String> filecheckListener = null;

    public void registerFileCheck(Action3<Context, String, String> listener) {
        filecheckListener = listener;
    }

    /**
     * Fire-and-forget: file name and URL are passed through without checks.
     */
    public void performFileCheck(Context context, String fileName, String url) {
        if (filecheckListener != null) {
            filecheckListener.call(context, fileName, url);
        }
    }

    /**
     * 分享到i米
     */
    private Action3<Context, ArrayList<String>, String> imShareListener = null;

    public void registerIMShare(Action3<Context, ArrayList<String>, String> listener) {
        imShareListener = listener;
    }

    /**
     * The list is passed by reference, so changes the listener makes to it are visible to the
     * caller.
     */
    public void performIMShare(Context context, ArrayList<String> contents, String msgType) {
        if (imShareListener != null) {
            imShareListener.call(context, contents, msgType);
        }
    }

    /**
     * 启动i米登录
     */
    private Action1<Context> startLoginIMListener = null;

    public void registerStartLoginIM(Action1<Context> listener) {
        startLoginIMListener = listener;
    }

    public void performStartLoginIM(Context context) {
        if (startLoginIMListener != null) {
            startLoginIMListener.call(context);
        }
    }

    /**
     * 关闭i米
     */
    private Action0 closeIMListener = null;

    public void registerCloseIM(Action0 listener) {
        closeIMListener = listener;
    }

    /**
     * Takes no arguments; the listener must already know what to close.
     */
    public void performCloseIM() {
        if (closeIMListener != null) {
            closeIMListener.call();
        }
    }

    /**
     * 推送处理
     */
    private Action2<Context, String> pushHandlerListener = null;

    public void registerPushHandler(Action2<Context, String> listener) {
        pushHandlerListener = listener;
    }

    /**
     * The extra string is handed over as received; parsing is left to the registered handler.
     */
    public void performPushHandler(Context context, String extra) {
        if (pushHandlerListener != null) {
            pushHandlerListener.call(context, extra);
        }
    }

    /**
     * i米消息列表Class
     */
    private Func0<Class> imListClassListener = null;

    public void registerIMListClass(Func0<Class> listener) {
        imListClassListener = listener;
    }

    /**
     * Returns null when nothing is registered, so callers that start an activity or build an
     * intent from the result must check it first.
     */
    public Class performIMListClass() {
        if (imListClassListener != null) {
            return imListClassListener.call();
        }
        return null;
    }

    /**
     * 生成文件消息内容
     */
    private Func4<String, String, String, String, String> createFileContentListener = null;

    public void registerCreateFileContentListener(Func4<String, String, String, String, String> listener) {
        createFileContentListener = listener;
    }

    /**
     * Returns an empty string rather than null when no builder is registered, so callers can
     * concatenate or send it without a null check but may send empty content.
     */
    public String performCreateFileContentListener(String fileNo, String fileName, String size, String ext) {
        if (createFileContentListener != null) {
            return createFileContentListener.call(fileNo, fileName, size, ext);
        }
        return "";
    }


    /**
     * 社交圈消息列表Class
     */
    private Func0<Class> socialListClassListener = null;

    public void registerSocialListClass(Func0<Class> listener) {
        socialListClassListener = listener;
    }

    /**
     * Same null fallback as the messaging list class.
     */
    public Class performSocialListClass() {
        if (socialListClassListener != null) {
            return socialListClassListener.call();
        }
        return null;
    }

    /**
     * 社交圈未读数
     */
    private Action1<Observer<Integer>> socialUnReadListener = null;

    public void registerSocialUnRead(Action1<Observer<Integer>> listener) {
        socialUnReadListener = listener;
    }

    /**
     * With no listener registered the observer is never notified, so any unread badge bound to it
     * keeps its previous value.
     */
    public void performSocialUnRead(Observer<Integer> callback) {
        if (socialUnReadListener != null) {
            socialUnReadListener.call(callback);
        }
    }


    /**
     * 打开社交圈添加界面
     */
    private Action3<Context, Boolean, ArrayList<String>> jumpSocialAddListener = null;

    public void registerJumpSocialAdd(Action3<Context, Boolean, ArrayList<String>> listener) {
        jumpSocialAddListener = listener;
    }

    /**
     * The boxed Boolean is forwarded as is, including null.
     */
    public void performJumpSocialAdd(Context context, Boolean isVideo, ArrayList<String> paths) {
        if (jumpSocialAddListener != null) {
            jumpSocialAddListener.call(context, isVideo, paths);
        }
    }

    /**
     * 打开社交人的详情界面
     */
    private Action3<Context, String, String> jumpSocialPersionListener = null;

    public void registerJumpSocialPersion(Action3<Context, String, String> listener) {
        jumpSocialPersionListener = listener;
    }

    public void performJumpSocialPersion(Context context, String userId, String userName) {
        if (jumpSocialPersionListener != null) {
            jumpSocialPersionListener.call(context, userId, userName);
        }
    }

    /**
     * 获取社交圈某个人的图片
     */
    private Action2<String, Observer<List<String>>> persionImgsListener = null;

    public void registerPersionSocialImgs(Action2<String, Observer<List<String>>> listener) {
        persionImgsListener = listener;
    }

    /**
     * The observer receives the image list only if a listener is registered; otherwise it is left
     * untouched.
     */
    public void performPersionSocialImgs(String userId, Observer<List<String>> observer) {
        if (persionImgsListener != null) {
            persionImgsListener.call(userId, observer);
        }
    }

    /**
     * HomeFragment的Class
     */
    private Func0<Class> homeFragmentClassListener = null;

    public void registerHomeFragmentClass(Func0<Class> listener) {
        homeFragmentClassListener = listener;
    }

    /**
     * Null fallback: a caller adding the fragment reflectively must handle the missing-module
     * case.
     */
    public Class performHomeFragmentClass() {
        if (homeFragmentClassListener != null) {
            return homeFragmentClassListener.call();
        }
        return null;
    }

    /**
     * 打开重设密码密码
     */
    private Action1<Context> goResetPasswdListener = null;

    public void registerGoResetPasswd(Action1<Context> listener) {
        goResetPasswdListener = listener;
    }

    public void performGoResetPasswd(Context context) {
        if (goResetPasswdListener != null) {
            goResetPasswdListener.call(context);
        }
    }

    /**
     * 检查版本
     */
    private Action2<Context, Boolean> checkVersionUpdateListener = null;

    public void registerCheckVersionUpdateListener(Action2<Context, Boolean> listener) {
        checkVersionUpdateListener = listener;
    }

    /**
     * The boxed flag is passed through unchanged; it distinguishes a startup check from a
     * user-triggered one only inside the registered listener.
     */
    public void performCheckVersionUpdateListener(Context context, Boolean autoCheck) {
        if (checkVersionUpdateListener != null) {
            checkVersionUpdateListener.call(context, autoCheck);
        }
    }

    /**
     * 跳转日志分类界面
     */
    private Action1<Context> getLogTypListener = null;

    public void registerGetLogTypeListener(Action1<Context> listener) {
        getLogTypListener = listener;
    }

    public void performGetLogTypeListener(Context context) {
        if (getLogTypListener != null) {
            getLogTypListener.call(context);
        }
    }

    /**
     * 跳转版本历史界面
     */
    private Action1<Context> goVersionListListener = null;

    public void registerGoV(Action1<Context> listener) {
        goVersionListListener = listener;
    }

    public void performGoV(Context context) {
        if (goVersionListListener != null) {
            goVersionListListener.call(context);
        }
    }

    /**
     * 打开联系人列表ListClass
     */
    private Func0<Class> contactListClassListener = null;

    public void registerContactListClassListener(Func0<Class> listener) {
        contactListClassListener = listener;
    }

    /**
     * Null fallback like the other Class slots.
     */
    public Class performContactListClassListener() {
        if (contactListClassListener != null) {
            return contactListClassListener.call();
        }
        return null;
    }

    /**
     * 打开联系人界面
     */
    private Action3<Context, String, String> goContactActivity = null;

    public void registerGoContactActivity(Action3<Context, String, String> listener) {
        goContactActivity = listener;
    }

    /**
     * Department number and name are forwarded in that order.
     */
    public void performGoContactActivity(Context context, String deptNo, String deptName) {
        if (goContactActivity != null) {
            goContactActivity.call(context, deptNo, deptName);
        }
    }

    /**
     * 跳转到联系人详情界面
     */
    private Action2<Context, String> goContactDetailListener = null;

    public void registerGoUserDetailListener(Action2<Context, String> listener) {
        goContactDetailListener = listener;
    }

    /**
     * The slot field and the method names differ in wording, but this pair is the only code
     * touching the field.
     */
    public void performGoUserDetailListener(Context context, String userId) {
        if (goContactDetailListener != null) {
            goContactDetailListener.call(context, userId);
        }
    }

    /**
     * 跳转到人员选择界面
     */
    private ActionN goSelectPersonActivity = null;

    /**
     * ActionN takes a variable argument list, so type checking is lost: the registered listener
     * must read arguments by position in exactly the order performGoSelectPersonActivity passes
     * them.
     */
    public void registerGoSelectPersonActivity(ActionN listener) {
        goSelectPersonActivity = listener;
    }

    /**
     * Passes five values in this order: context, multiple, title, filterUsrIds, listener;
     * primitives are boxed into the varargs array.
     */
    public void performGoSelectPersonActivity(Context context, boolean multiple, String title, ArrayList<String> filterUsrIds, SimpleListener<ArrayList<SortUser>> listener) {
        if (goSelectPersonActivity != null) {
            goSelectPersonActivity.call(context, multiple, title, filterUsrIds, listener);
        }
    }

    /**
     * 跳转到树形选择人员选择界面
     */
    private ActionN goTreeSelectPersonActivity = null;

    public void registerGoTreeSelectPersonActivity(ActionN listener) {
        goTreeSelectPersonActivity = listener;
    }

    /**
     * Passes ten values: context, multiple, maxNum, readonly, checkedList, pgmId,
     * businessTableName, businessFieldName, orgNo, listener; the registered ActionN must unpack
     * them at these positions.
     */
    public void performGoTreeSelectPersonActivity(Context context, boolean multiple, int maxNum, boolean readonly, ArrayList<String> checkedList,
                                                  String pgmId, String businessTableName, String businessFieldName,
                                                  String orgNo, SimpleListener<ArrayList<SortUser>> listener) {
        if (goTreeSelectPersonActivity != null) {
            goTreeSelectPersonActivity.call(context, multiple, maxNum, readonly, checkedList, pgmId,
                    businessTableName, businessFieldName, orgNo, listener);
        }
    }

    /**
     * 跳转到外部接口模板树形选择界面
     */
    private ActionN goTreeForeignActivity = null;

    public void registerGoTreeForeignActivity(ActionN listener) {
        goTreeForeignActivity = listener;
    }

    /**
     * Passes eleven values; unlike the tree person picker, title sits at position 5 right after
     * checkedList, shifting pgmId and the rest by one, so the two listeners cannot share unpacking
     * code.
     */
    public void performGoTreeForeignActivity(Context context, boolean multiple, int maxNum, boolean readonly, ArrayList<String> checkedList,
                                             String title, String pgmId, String businessTableName, String businessFieldName,
                                             String orgNo, SimpleListener<ArrayList<TreeNodeResp.TreeNodesBean>> listener) {
        if (goTreeForeignActivity != null) {
            goTreeForeignActivity.call(context, multiple, maxNum, readonly, checkedList, title,
                    pgmId, businessTableName, businessFieldName, orgNo, listener);
        }
    }

    /**
     * 打开公司或组织选择界面
     */
    private ActionN goSelectCompanyActivity = null;

    public void registerGoSelectCompanyActivity(ActionN listener) {
        goSelectCompanyActivity = listener;
    }

    /**
     * Passes ten values: context, multiple, maxNum, readonly, checkedList, datas, all, userId,
     * isLimitOwnOrg, listener; the selected companies come back through the SimpleListener.
     */
    public void performGoSelectCompanyActivity(Context context, boolean multiple, int maxNum, boolean readonly, ArrayList<String> checkedList,
                                               ArrayList<Company> datas, boolean all, String userId, boolean isLimitOwnOrg,
                                               SimpleListener<ArrayList<Company>> listener) {
        if (goSelectCompanyActivity != null) {
            goSelectCompanyActivity.call(context, multiple, maxNum, readonly, checkedList, datas, all, userId, isLimitOwnOrg, listener);
        }
    }

    /**
     * Stores the login implementation in the package-private field declared below; login(...) does
     * nothing until this is called.
     */
    public void registerLogin(Action8<String, String, String, Action1<String>, Action1<String>, Action1<String>, Action1<String>, Action2<String, String>> listener) {
        this.loginListener = listener;
    }

    public void registerGoSecondaryMenuActivity(Action3<Context, String, List<WebModel>> listener) {
        this.goSecondaryMenuListener = listener;
    }

    /**
     * Name and model list are forwarded as received; the list is not copied here.
     */
    public void performGoSecondaryMenuActivity(Context context, String name, List<WebModel> webModels) {
        if (goSecondaryMenuListener != null) {
            goSecondaryMenuListener.call(context, name, webModels);
        }
    }

    /**
     * Forwards credentials and language unchanged but wraps each of the five result callbacks with
     * runUI, so whatever thread the implementation reports from, the caller's callbacks run on the
     * main thread. If no implementation is registered, none of the callbacks ever fires.
     */
    public void login(String name, String password, String langId,
                      Action1<String> toastTip, Action1<String> successListener,
                      Action1<String> netErrorListener, Action1<String> failListener,
                      Action2<String, String> dialogTip) {
        // Overload resolution picks the Action1 or Action2 version of runUI from each argument's
        // static type; each wrapper is a new object per login call.
        if (loginListener != null)
            loginListener.call(name, password, langId, runUI(toastTip), runUI(successListener),
                    runUI(netErrorListener), runUI(failListener), runUI(dialogTip));
    }

    /**
     * Package-private, so code in the same package can also read or replace it without
     * registerLogin.
     */
    Action8<String, String, String, Action1<String>, Action1<String>, Action1<String>, Action1<String>, Action2<String, String>> loginListener;

    public void registerBuildConfig(Func0<Object[]> listener) {
        this.buildConfig = listener;
    }

    /**
     * Returns the provider's array as is, or a 17-element default when no provider is registered.
     */
    public Object[] performBuildConfig() {
        if (buildConfig != null) {
            return buildConfig.call();
        }

        // Positions mix Strings and Booleans, and callers read them by index with casts, so a
        // provider must keep the same type at each position. In this default, index 3 is false,
        // which makes isInnerNet return false.
        return new Object[]{"", "", "", false, false, "", false, "", "", "", false, false, false, false, "", "", false};

    }

    /**
     * Package-private like loginListener; set only through registerBuildConfig in the shown code.
     */
    Func0<Object[]> buildConfig;
    /**
     * Filled by registerShareType further down and read by performShareType.
     */
    Func0<Enum[]> shareType;

    /**
     * Reads position 3 of the build-config array and unboxes it; the provider must put a non-null
     * Boolean there and return at least four elements, or the cast, unboxing or indexing throws.
     */
    public boolean isInnerNet() {
        return (Boolean) performBuildConfig()[3];
    }

    /**
     * Returns a wrapper whose call returns at once and runs the original later on the main looper;
     * even when called on the main thread, the action is deferred behind already queued messages.
     * A new Handler is created on each call.
     */
    private Action1<String> runUI(Action1<String> runnable){
        return new Action1<String>() {
            @Override
            public void call(String s) {
                new Handler(Looper.getMainLooper()).post(() -> runnable.call(s));
            }
        };
    }

    /**
     * Two-argument form of the same wrapper, used for the dialog callback that carries two
     * strings.
     */
    private Action2<String,String> runUI(Action2<String,String> runnable){
        return new Action2<String, String>() {
            @Override
            public void call(String s1, String s2) {
                new Handler(Looper.getMainLooper()).post(() -> runnable.call(s1, s2));
            }
        };
    }

    /**
     * No-argument form of the same wrapper, posting the action to the main looper.
     */
    private Action0 runUI(Action0 runnable){
        return new Action0() {
            @Override
            public void call() {
                new Handler(Looper.getMainLooper()).post(() -> runnable.call());
            }
        };
    }

    /**
     * Delegates on every call to the login user repository reached through the application's
     * repository manager; nothing is cached here.
     */
    public BaseInfo getBaseInfo() {
        return BaseApplication.getRepoManager().loginUserRepository.getBaseInfo();
    }

    /**
     * 激活语音指令
     */
    private Action3<FragmentActivity, JSONObject, SimpleListener> popRecordVoicePanelListener = null;

    public void registerPopRecordPanelVoiceListener(Action3<FragmentActivity, JSONObject, SimpleListener> listener) {
        popRecordVoicePanelListener = listener;
    }

    /**
     * The JSON message and listener are forwarded untouched; the activity is handed over so the
     * listener can attach its panel to it.
     */
    public void performPopRecordPanelVoiceListener(FragmentActivity activity, JSONObject msg, SimpleListener simpleListener) {
        if (popRecordVoicePanelListener != null)
            popRecordVoicePanelListener.call(activity, msg, simpleListener);
    }

    /**
     * 移除语音指令面板
     */
    private Action2<FragmentActivity, SimpleListener> removePopRecordVoicePanelListener = null;

    /**
     * Defined before its register method; order within the class is irrelevant, only registration
     * before the call matters.
     */
    public void performRemovePopRecordPanelVoiceListener(FragmentActivity activity, SimpleListener simpleListener) {
        if (removePopRecordVoicePanelListener != null)
            removePopRecordVoicePanelListener.call(activity, simpleListener);
    }

    public void registerRemovePopRecordPanelVoiceListener(Action2<FragmentActivity, SimpleListener> listener) {
        removePopRecordVoicePanelListener = listener;
    }

    /**
     * 快捷方式
     */
    private Action2<Context, Integer> shortCutListener = null;

    public void registerShortCutListener(Action2<Context, Integer> listener) {
        shortCutListener = listener;
    }

    /**
     * The boxed count is passed through unchanged, including null.
     */
    public void performShortCutListener(Context context, Integer num) {
        if (shortCutListener != null) {
            shortCutListener.call(context, num);
        }
    }

    /**
     * 录音
     */
    private Action2<FragmentManager, SimpleListener> recordVoiceListener = null;

    public void registerRecordVoiceListener(Action2<FragmentManager, SimpleListener> listener) {
        recordVoiceListener = listener;
    }

    /**
     * Result delivery depends entirely on the registered listener calling back through the
     * SimpleListener.
     */
    public void performRecordVoiceListener(FragmentManager manager, SimpleListener listener) {
        if (recordVoiceListener != null) {
            recordVoiceListener.call(manager, listener);
        }
    }

    /**
     * 播放语音
     */
    private Action4<FragmentManager, String, String, SimpleListener> playVoiceListener = null;

    public void registerPlayVoiceListener(Action4<FragmentManager, String, String, SimpleListener> listener) {
        playVoiceListener = listener;
    }

    /**
     * Both a remote URL and a local path are forwarded; choosing between them is left to the
     * listener.
     */
    public void performPlayVoiceListener(FragmentManager manager, String url, String path, SimpleListener listener) {
        if (playVoiceListener != null) {
            playVoiceListener.call(manager, url, path, listener);
        }
    }

    /**
     * 语音识别页面
     */
    private Action1<Context> jumpSpeechRcognitionListener = null;

    public void registerjumpSpeechRcognition(Action1<Context> listener) {
        jumpSpeechRcognitionListener = listener;
    }

    /**
     * Method names keep the lowercase "register"/"perform" casing and the spelling of the field;
     * callers must use them exactly.
     */
    public void performjumpSpeechRcognition(Context context) {
        if (jumpSpeechRcognitionListener != null) {
            jumpSpeechRcognitionListener.call(context);
        }
    }

    /**
     * 语音识别弹出
     */
    private Action2<FragmentManager, SimpleListener> speechRcognitionPopListener = null;

    public void registerspeechRcognitionPop(Action2<FragmentManager, SimpleListener> listener) {
        speechRcognitionPopListener = listener;
    }

    public void performspeechRcognitionPop(FragmentManager manager, SimpleListener listener) {
        if (speechRcognitionPopListener != null) {
            speechRcognitionPopListener.call(manager, listener);
        }
    }

    /**
     * 地图选址
     */
    private Action2<Context, SimpleListener> goMapPlaceChooseListener = null;

    public void registerGoMapPlaceChoose(Action2<Context, SimpleListener> listener) {
        goMapPlaceChooseListener = listener;
    }

    /**
     * The chosen place comes back through the SimpleListener; unregistered means the listener is
     * never called.
     */
    public void performGoMapPlaceChoose(Context context, SimpleListener listener) {
        if (goMapPlaceChooseListener != null) {
            goMapPlaceChooseListener.call(context, listener);
        }
    }

    /**
     * 地图显示
     */
    private Action4<Context, String, String, String> goMapPlaceShowListener = null;

    public void registerGoMapPlaceShow(Action4<Context, String, String, String> listener) {
        goMapPlaceShowListener = listener;
    }

    /**
     * Latitude and longitude are Strings and are not parsed or validated here.
     */
    public void performGoMapPlaceShow(Context context, String lat, String lon, String position) {
        if (goMapPlaceShowListener != null) {
            goMapPlaceShowListener.call(context, lat, lon, position);
        }
    }

    /**
     * 获取定位
     */
    private Action2<Context, SimpleListener> getLocationListener = null;

    public void registerGetLocation(Action2<Context, SimpleListener> listener) {
        getLocationListener = listener;
    }

    /**
     * Paired with performStopLocation; a location started through one registered provider should
     * be stopped through the matching stop slot.
     */
    public void performGetLocation(Context context, SimpleListener listener) {
        if (getLocationListener != null) {
            getLocationListener.call(context, listener);
        }
    }

    /**
     * 停止获取定位
     */
    private Action1<Context> stopLocationListener = null;

    public void registerStopLocation(Action1<Context> listener) {
        stopLocationListener = listener;
    }

    public void performStopLocation(Context context) {
        if (stopLocationListener != null) {
            stopLocationListener.call(context);
        }
    }

    /**
     * 分享
     */
    private Action3<FragmentManager, ArrayList<String>, Enum> shareListener = null;

    public void registerShare(Action3<FragmentManager, ArrayList<String>, Enum> listener) {
        shareListener = listener;
    }

    /**
     * The type is a raw Enum; valid values are whatever the share-type provider supplies through
     * performShareType.
     */
    public void performShare(FragmentManager manager, ArrayList<String> data, Enum type) {
        if (shareListener != null) {
            shareListener.call(manager, data, type);
        }
    }

    /**
     * 分享类型
     */
    public void registerShareType(Func0<Enum[]> listener) {
        // Stores the provider in the package-private field declared with buildConfig; a later call
        // replaces it.
        shareType = listener;
    }

    /**
     * Without a provider, returns a five-element array of nulls, so indexing positions 0 to 4 does
     * not throw but yields null types that callers must handle before passing them to
     * performShare.
     */
    public Enum[] performShareType() {
        if (shareType != null) {
            return shareType.call();
        }
        return new Enum[]{null, null, null, null, null};
    }

}
