/*
 * Keeps login and preference state for the app in one SharedPreferences store named SESSION, and
 * exposes it through static methods. register must run first with any Context. It keeps that
 * context's application context in a volatile singleton, and getContext throws a
 * NullPointerException with a message until register has run. Nearly every getter and setter opens
 * a fresh SharedPreferenceUtil on that store and reads or writes one key, so these values survive
 * restarts. The watermark and the cached login user, base info and login response also live in
 * static fields, while saveObject, getObject and removeObject use CacheUtil instead of the SESSION
 * preferences.
 */
package net.telvonix.provider.tools;

import android.content.Context;

import java.io.Serializable;
import java.util.Objects;

import net.telvonix.provider.bean.LoginResp;
import net.telvonix.provider.bean.LoginTypeEnum;
import net.telvonix.provider.bean.LoginUser;
import net.telvonix.provider.mark.WatermarkBean;
import net.telvonix.provider.tools.safe.BaseInfo;
import net.telvonix.provider.tools.storage.CacheUtil;
import net.telvonix.provider.tools.storage.SharedPreferenceUtil;

/**
 * 缓存参数存储类
 */
public class Session {

    /**
     * Name of the preference store that every key below is read from and written to.
     */
    static final String SESSION = "session";

    /**
     * Preference keys. Renaming one leaves any value already saved under the old key out of reach
     * of these accessors.
     */
    static final String LOGIN = "login";
    static final String SAFE_FLAG = "safe_flag";
    static final String LOGIN_USER = "login_user";
    static final String INPUT_NAME = "inputName";
    static final String INPUT_PWD = "inputPwd";
    static final String INPUT_PHONE = "inputPhone";
    static final String BASE_INFO = "base_info";
    static final String LOGIN_RESP = "login_resp";
    static final String WATERMARK = "watermark";
    static final String GUIDE_FLAG = "guide_flag";
    static final String SECRET_FLAG = "secret_flag";
    static final String SECRET_TS = "secret_timestamp";
    static final String TOP_FLG = "top_flg";
    static final String BUSINESS_COUNT = "business_count";
    static final String IS_BUSINESS = "is_business";
    static final String BUSINESS_TIME = "business_time";
    static final String CURR_IMCONVID = "curr_imconvid";
    static final String LANG_ID = "langId";
    static final String ONLINE_USER = "onlineUser";
    static final String REMEMBER_FLAG = "remember_flag";
    static final String LOGIN_TYPE ="loginType";
    static final String CRASH_REPORT = "crash_report";
    static final String COOKIE = "cookie";
    static final String SAFE_SK = "safe_sk";

    /**
     * Set by register or setSession. It is volatile so that a thread calling getContext sees the
     * most recent instance.
     */
    private static volatile Session session;

    private Context context;
    //TODO 暂存
    private static LoginUser loginUser = new LoginUser();
    /**
     * Overwritten by every getBaseInfo call. setBaseInfo writes only to storage and leaves this
     * field as it was.
     */
    private static BaseInfo baseInfo = new BaseInfo();
    /**
     * Overwritten by every getLoginResp call. setLoginResp writes only to storage and leaves this
     * field unchanged.
     */
    private static LoginResp loginResp = new LoginResp();
    /**
     * Held in memory only and never written to the preference store, so it is null in a new
     * process until setWatermarkBean runs.
     */
    private static WatermarkBean watermarkBean;

    /**
     * Must run before any storage accessor, because all of them reach SharedPreferences through
     * getContext. Calling it again replaces the singleton.
     */
    public static void register(Context context) {
        session = new Session(context);
    }

    private Session(Context context) {
        // Keeping the application context rather than the passed one means an Activity passed in
        // is not held for the life of the process.
        this.context = context.getApplicationContext();
    }

    /**
     * Stores the typed name and password as plain strings. clearInputPassword later removes only
     * the password.
     */
    public static void saveLoginTempInfo(String name, String pwd) {
        SharedPreferenceUtil util = new SharedPreferenceUtil(Session.getContext(), SESSION);
        util.setString(INPUT_NAME, name);
        util.setString(INPUT_PWD, pwd);
    }

    public static void saveLoginPhone(String phone){
        SharedPreferenceUtil util = new SharedPreferenceUtil(Session.getContext(), SESSION);
        util.setString(INPUT_PHONE, phone);
    }

    public static void saveLoginType(LoginTypeEnum loginTypeEnum){
        SharedPreferenceUtil util = new SharedPreferenceUtil(Session.getContext(), SESSION);
        // String.valueOf stores the enum's toString, which is its constant name unless
        // LoginTypeEnum overrides it, and it stores null as the text null. getLoginType returns
        // that string, not the enum.
        util.setString(LOGIN_TYPE,String.valueOf(loginTypeEnum));
    }


    public static void saveLoginState(boolean login) {
        SharedPreferenceUtil util = new SharedPreferenceUtil(Session.getContext(), SESSION);
        util.setBoolean(LOGIN, login);
    }

    public static void saveSafeFlag(boolean safeFlg) {
        SharedPreferenceUtil util = new SharedPreferenceUtil(Session.getContext(), SESSION);
        util.setBoolean(SAFE_FLAG, safeFlg);
    }

    public static boolean isSafeFlag() {
        SharedPreferenceUtil util = new SharedPreferenceUtil(Session.getContext(), SESSION);
        return util.getBoolean(SAFE_FLAG);
    }

    public static void saveRememberFlag(String remember) {
        SharedPreferenceUtil util = new SharedPreferenceUtil(Session.getContext(), SESSION);
        util.setString(REMEMBER_FLAG, remember);
    }

    public static String getIsRememberFlag() {
        SharedPreferenceUtil util = new SharedPreferenceUtil(Session.getContext(), SESSION);
        // Returns an empty string when no flag has been saved.
        return util.getString(REMEMBER_FLAG, "");
    }

    public static void setOnlineUser(LoginUser user) {
        SharedPreferenceUtil util = new SharedPreferenceUtil(Session.getContext(), SESSION);
        // Writes only to storage. The static loginUser field, and with it getLoginUser, keeps its
        // old value until getOnlineUser is called.
        util.saveObject(LOGIN_USER, user);
    }

    public static LoginUser getOnlineUser() {
        SharedPreferenceUtil util = new SharedPreferenceUtil(Session.getContext(), SESSION);
        // Reloads on every call and caches the result in loginUser. A missing entry gives a fresh
        // empty LoginUser instead of null, so the four getters below never dereference null.
        loginUser = (LoginUser) util.getObject(LOGIN_USER);
        if (loginUser == null) {
            loginUser = new LoginUser();
        }
        return loginUser;
    }

    public static String getUserId() {
        // Each of these field getters reads the whole stored user again through getOnlineUser.
        return Session.getOnlineUser().getUserId();
    }

    public static String getUserName() {
        return Session.getOnlineUser().getUserName();
    }

    public static String getOrgNo() {
        return Session.getOnlineUser().getOrgNo();
    }

    public static String getOrgName() {
        return Session.getOnlineUser().getOrgName();
    }

    public static String getInputUser() {
        SharedPreferenceUtil util = new SharedPreferenceUtil(Session.getContext(), SESSION);
        return util.getString(INPUT_NAME, "");
    }

    public static String getInputPwd() {
        SharedPreferenceUtil util = new SharedPreferenceUtil(Session.getContext(), SESSION);
        return util.getString(INPUT_PWD, "");
    }

    public static String getInputPhone(){
        SharedPreferenceUtil util = new SharedPreferenceUtil(Session.getContext(), SESSION);
        return util.getString(INPUT_PHONE,"");
    }

    public static String getLoginType(){
        SharedPreferenceUtil util = new SharedPreferenceUtil(Session.getContext(), SESSION);
        // Returns an empty string when no login type has been saved.
        return util.getString(LOGIN_TYPE,"");
    }

    public static boolean getIsLogin() {
        SharedPreferenceUtil util = new SharedPreferenceUtil(Session.getContext(), SESSION);
        return util.getBoolean(LOGIN);
    }

    public static Session getSession() {
        return session;
    }

    /**
     * Replaces the singleton without a check. Passing null makes every storage accessor fail in
     * getContext.
     */
    public static void setSession(Session session) {
        Session.session = session;
    }

    /**
     * Unlike the constructor, this keeps the given context as is rather than its application
     * context.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Returns the cached field without reading storage, so it reflects only the last getOnlineUser
     * or setLoginUser call.
     */
    public static LoginUser getLoginUser() {
        return loginUser;
    }

    public static void setLoginUser(LoginUser loginUser) {
        // Changes the in-memory cache only. Nothing is persisted.
        Session.loginUser = loginUser;
    }

    public static BaseInfo getBaseInfo() {
        SharedPreferenceUtil util = new SharedPreferenceUtil(Session.getContext(), SESSION);
        // Reloads and caches the value the same way getOnlineUser does. A missing entry gives an
        // empty BaseInfo, never null.
        baseInfo = (BaseInfo) util.getObject(BASE_INFO);
        if (baseInfo == null) {
            baseInfo = new BaseInfo();
        }
        return baseInfo;
    }

    public static void setBaseInfo(BaseInfo baseInfo) {
        SharedPreferenceUtil util = new SharedPreferenceUtil(Session.getContext(), SESSION);
        util.saveObject(BASE_INFO, baseInfo);
    }

    public static LoginResp getLoginResp() {
        SharedPreferenceUtil util = new SharedPreferenceUtil(Session.getContext(), SESSION);
        // Reloads and caches the value the same way getOnlineUser does. A missing entry gives an
        // empty LoginResp, never null.
        loginResp = (LoginResp) util.getObject(LOGIN_RESP);
        if (loginResp == null) {
            loginResp = new LoginResp();
        }
        return loginResp;
    }

    public static void setLoginResp(LoginResp loginResp) {
        SharedPreferenceUtil util = new SharedPreferenceUtil(Session.getContext(), SESSION);
        util.saveObject(LOGIN_RESP, loginResp);
    }

    public static WatermarkBean getWatermarkBean() {
        return watermarkBean;
    }

    public static void setWatermarkBean(WatermarkBean watermarkBean) {
        Session.watermarkBean = watermarkBean;
    }

    public static boolean isGuided() {
        SharedPreferenceUtil util = new SharedPreferenceUtil(Session.getContext(), SESSION);
        return util.getBoolean(GUIDE_FLAG);
    }

    public static void setGuide(boolean guide) {
        SharedPreferenceUtil util = new SharedPreferenceUtil(Session.getContext(), SESSION);
        util.setBoolean(GUIDE_FLAG, guide);
    }

    public static boolean isSecret() {
        SharedPreferenceUtil util = new SharedPreferenceUtil(Session.getContext(), SESSION);
        return util.getBoolean(SECRET_FLAG);
    }

    public static void setSecret(boolean agree) {
        SharedPreferenceUtil util = new SharedPreferenceUtil(Session.getContext(), SESSION);
        util.setBoolean(SECRET_FLAG, agree);
    }

    public static long getSecretTs() {
        SharedPreferenceUtil util = new SharedPreferenceUtil(Session.getContext(), SESSION);
        // Returns -1 when no timestamp has been stored.
        return util.getLong(SECRET_TS, -1);
    }

    public static void setSecretTs(long ts) {
        SharedPreferenceUtil util = new SharedPreferenceUtil(Session.getContext(), SESSION);
        util.setLong(SECRET_TS, ts);
    }

    public static String getCurrIMConvId() {
        SharedPreferenceUtil util = new SharedPreferenceUtil(Session.getContext(), SESSION);
        // Returns an empty string when no conversation id has been saved.
        return util.getString(Session.CURR_IMCONVID, "");
    }

    public static void setCurrIMConvId(String imConvId) {
        SharedPreferenceUtil util = new SharedPreferenceUtil(Session.getContext(), SESSION);
        util.setString(Session.CURR_IMCONVID, imConvId);
    }

    public static Context getContext() {

        // Fails fast with a NullPointerException carrying this message if register has never been
        // called.
        return Objects.requireNonNull(session, "please register session first in application").context;
    }

    public static void clearInputPassword() {
        SharedPreferenceUtil util = new SharedPreferenceUtil(Session.getContext(), SESSION);
        // Removes only the password key. The saved input name stays in place.
        util.removeObject(INPUT_PWD);
    }

    public static void saveTop(int top) {
        SharedPreferenceUtil util = new SharedPreferenceUtil(Session.getContext(), SESSION);
        util.setInt(TOP_FLG, top);
    }

    public static int getTop() {
        SharedPreferenceUtil util = new SharedPreferenceUtil(Session.getContext(), SESSION);
        // Returns 0 when nothing has been saved.
        return util.getInt(TOP_FLG, 0);
    }

    public static void setBusinessUnread(int unread) {
        SharedPreferenceUtil util = new SharedPreferenceUtil(Session.getContext(), SESSION);
        util.setInt(BUSINESS_COUNT, unread);
    }

    public static int getBusinessUnread() {
        SharedPreferenceUtil util = new SharedPreferenceUtil(Session.getContext(), SESSION);
        // Returns 0 until an unread count has been saved.
        return util.getInt(BUSINESS_COUNT, 0);
    }


    public static void setLandId(String langId) {
        SharedPreferenceUtil util = new SharedPreferenceUtil(Session.getContext(), SESSION);
        util.setString(LANG_ID, langId);
    }

    public static String getLandId() {
        SharedPreferenceUtil util = new SharedPreferenceUtil(Session.getContext(), SESSION);
        // Returns null, not an empty string, when no language id has been saved, so callers can
        // tell an unset value from an empty one.
        return util.getString(LANG_ID, null);
    }

    public static void saveCrashReport(String report) {
        SharedPreferenceUtil util = new SharedPreferenceUtil(Session.getContext(), SESSION);
        util.setString(CRASH_REPORT, report);
        // The report is written both to the preference store and through CacheUtil.writeCrash.
        // getCrashReport reads only the preference copy.
        CacheUtil.writeCrash(report);
    }

    public static String getCrashReport() {
        SharedPreferenceUtil util = new SharedPreferenceUtil(Session.getContext(), SESSION);
        return util.getString(CRASH_REPORT, null);
    }

    public static void saveCookie(String cookie) {
        SharedPreferenceUtil util = new SharedPreferenceUtil(Session.getContext(), SESSION);
        util.setString(COOKIE, cookie);
    }

    public static String getCookie() {
        SharedPreferenceUtil util = new SharedPreferenceUtil(Session.getContext(), SESSION);
        return util.getString(COOKIE,"");
    }

    public static void saveObject(String key, Serializable obj) {
        // These three delegate to CacheUtil instead of the SESSION preferences and do not call
        // getContext here.
        CacheUtil.saveObject(key, obj);
    }

    public static Object getObject(String key) {
        return CacheUtil.getObject(key);
    }

    public static void removeObject(String key) {
        CacheUtil.removeObject(key);
    }

    public static void setBusinessTime(int time) {
        SharedPreferenceUtil util = new SharedPreferenceUtil(Session.getContext(), SESSION);
        int timeBefore = 1;
        // The total grows only while the stored IS_BUSINESS string contains the current user id,
        // which is a substring test. Otherwise it restarts at 1, whatever time was passed.
        // Example: for user 42 with nothing stored, setBusinessTime(5) stores 1 and IS_BUSINESS
        // becomes 42_1. A second setBusinessTime(5) finds 42 in 42_1, stores 6, and the marker
        // becomes 42_6.
        if (getIsBusiness().contains(Session.getUserId())) {
            timeBefore = getBusinessTime() + time;
        }
        util.setInt(BUSINESS_TIME, timeBefore);
        // Must come after the setInt, so the marker records the total that was just stored.
        setIsBusiness();
    }

    public static int getBusinessTime() {
        SharedPreferenceUtil util = new SharedPreferenceUtil(Session.getContext(), SESSION);
        // Returns 0 until setBusinessTime has run.
        return util.getInt(BUSINESS_TIME, 0);
    }

    public static void setIsBusiness() {
        SharedPreferenceUtil util = new SharedPreferenceUtil(Session.getContext(), SESSION);
        // Builds userId + "_%s" and fills %s with the stored business time. For example, user 42
        // with time 6 gives 42_6.
        String flag = "%s";
        String userId = getUserId() + "_" + flag;
        userId = String.format(userId, getBusinessTime());
        util.setString(IS_BUSINESS, userId);
    }

    public static String getIsBusiness() {
        SharedPreferenceUtil util = new SharedPreferenceUtil(Session.getContext(), SESSION);
        return util.getString(IS_BUSINESS, "");
    }

    public static void saveSafeSk(String sk) {
        SharedPreferenceUtil util = new SharedPreferenceUtil(Session.getContext(), SESSION);
        util.setString(SAFE_SK, sk);
    }

    public static String getSafeSk() {
        SharedPreferenceUtil util = new SharedPreferenceUtil(Session.getContext(), SESSION);
        return util.getString(SAFE_SK, "");
    }
}
