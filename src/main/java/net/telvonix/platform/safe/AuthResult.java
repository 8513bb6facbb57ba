/*
 * Carries the outcome of an authentication check as a success flag, a string code, a message and a
 * data string, and defines the AUTH_ code constants that SafeInterceptor compares server error
 * codes against. Factories build preset results: most start from failure() and then overwrite the
 * code and message through the chained setters, which return this. codeMsgMap is a static lookup
 * from code to message text, and I18NUtils.getMessage returns its argument unchanged, so every
 * message is the literal text passed in.
 */
package net.telvonix.platform.safe;

import java.util.HashMap;
import java.util.Map;

public class AuthResult {

    private boolean isSuccess;
    private String code;
    private String message;
    private String data;

    public static final String CODE_SUCCESS = "200"; // 签名正确
    public static final String CODE_JWT_EMPTY = "AUTH_401"; //签名空
    public static final String CODE_JWT_EXPIRATION = "AUTH_403"; // 签名过期
    public static final String CODE_JWT_KEY_ERROR = "AUTH_402"; // 签名密钥错误
    public static final String CACHED_JWT_KEY_EMPTY = "AUTH_413"; // 缓存中key为空
    public static final String CODE_JWT_RETRY = "AUTH_404"; // 签名重复使用
    public static final String CODE_JWT_TIMEOUT = "AUTH_405"; // 会话超时
    public static final String CODE_MULTIPLE_LOGIN = "AUTH_418"; // 多处登录
    public static final String NO_GROGRAM_PRIVILEGE = "AUTH_406"; //无业务程序权限
    public static final String NO_SALT_PRIVILEG = "AUTH_407"; //无salt业务权限
    public static final String INVALID_TOKEN_STR = "AUTH_408"; //无效的token字符串
    public static final String PARSE_CLAIMS_FAILOUR = "AUTH_409"; //签名解析失败
    public static final String LOGIN_FREEZE = "AUTH_410"; // 账号已冻结
    public static final String SIMPLE_CHECK_FAILOUR = "AUTH_411";//简单验证失败
    public static final String USER_ORIG_KEY_EMPTY = "AUTH_412"; //自身生成的key为空
    public static final String KEY_EMPTY = "AUTH_414"; //密钥为空
    public static final String HAS_LOGIN_AT_ANOTHER_PLACE = "AUTH_415"; //已经在其他地方登录
    public static final String CODE_JWT_KEY_EXPIRATION = "AUTH_417"; // 签名密钥过期
    public static final String PAGE_TOKEN_RETRY = "AUTH_416"; //页面令牌重复使用
    public static final String ACCOUNT_LOCKOUT = "AUTH_500"; //账号被锁
    public static final String INVALID_CHECK_CODE = "AUTH_419"; //无效验证码


    /**
     * Public, mutable and filled once in the static block. Codes with no entry here
     * (NO_SALT_PRIVILEG, LOGIN_FREEZE, USER_ORIG_KEY_EMPTY, HAS_LOGIN_AT_ANOTHER_PLACE,
     * ACCOUNT_LOCKOUT) make getMsg return null.
     */
    public static Map<String, String> codeMsgMap = new HashMap<>();
    static{
        codeMsgMap.put(CODE_SUCCESS, "");
        codeMsgMap.put(CODE_JWT_EMPTY, "签名不存在");
        codeMsgMap.put(CODE_JWT_TIMEOUT, "会话超时");
        codeMsgMap.put(CODE_MULTIPLE_LOGIN, "多处登录");
        codeMsgMap.put(NO_GROGRAM_PRIVILEGE, "无业务程序权限");
        codeMsgMap.put(CODE_JWT_KEY_ERROR, "签名秘钥错误");
        codeMsgMap.put(CACHED_JWT_KEY_EMPTY, "缓存中的key为空");
        codeMsgMap.put(INVALID_TOKEN_STR, "无效的token字符串");
        codeMsgMap.put(PARSE_CLAIMS_FAILOUR, "签名解析失败");
        // This second put for CODE_JWT_EMPTY replaces the earlier one, so getMsg("AUTH_401")
        // yields 签名为空 while failure() still carries 签名不存在.
        codeMsgMap.put(CODE_JWT_EMPTY, "签名为空");
        codeMsgMap.put(KEY_EMPTY, "密钥为空");
        codeMsgMap.put(CODE_JWT_EXPIRATION, "签名过期");
        codeMsgMap.put(CODE_JWT_KEY_EXPIRATION, "签名密钥过期");
        codeMsgMap.put(CODE_JWT_RETRY, "签名重复使用");
        codeMsgMap.put(SIMPLE_CHECK_FAILOUR, "简单验证失败");
        codeMsgMap.put(PAGE_TOKEN_RETRY, "页面令牌重复使用");
        codeMsgMap.put(INVALID_CHECK_CODE, "无效的验证码");
    }


    /**
     * Plain map lookup: an unknown or null code gives null, and CODE_SUCCESS gives an empty
     * string.
     */
    public static String getMsg(String code) {
        return codeMsgMap.get(code);
    }

    public static AuthResult success() {
        return new AuthResult(true, CODE_SUCCESS, "", "");
    }

    /**
     * Base for most other factories: a fresh failure with CODE_JWT_EMPTY and empty data, whose
     * code and message the callers then overwrite.
     */
    public static AuthResult failure() {
        return new AuthResult(false, CODE_JWT_EMPTY, I18NUtils.getMessage("签名不存在"), "");
    }

    public static AuthResult timeout() {
        return new AuthResult(false, CODE_JWT_TIMEOUT, I18NUtils.getMessage("会话超时"), "");
    }

    public static AuthResult multipleLogin() {
        return new AuthResult(false, CODE_MULTIPLE_LOGIN, I18NUtils.getMessage("多处登录"), "");
    }

    public static AuthResult noProgramPvg() {
        return new AuthResult(false, NO_GROGRAM_PRIVILEGE, I18NUtils.getMessage("无业务程序权限"), "");
    }

    public static AuthResult keyError() {
        // failure() builds a new object on every call, so chaining setters on it never changes a
        // shared instance.
        return failure().setCode(CODE_JWT_KEY_ERROR).setMessage(I18NUtils.getMessage("签名秘钥错误"));
    }

    /**
     * This is an instance method, but it reads no field of this and returns a new result built
     * from failure(), so any AuthResult can serve as the receiver; the same holds for the instance
     * factories below.
     */
    public AuthResult cachedKeyEmpty(){
        return failure().setCode(CACHED_JWT_KEY_EMPTY).setMessage(I18NUtils.getMessage("缓存中的key为空"));
    }

    public AuthResult invalidStrError() {
        return failure().setCode(INVALID_TOKEN_STR).setMessage(I18NUtils.getMessage("无效的token字符串"));
    }

    public AuthResult parseClaimsError() {
        return failure().setCode(PARSE_CLAIMS_FAILOUR).setMessage(I18NUtils.getMessage("签名解析失败"));
    }

    public AuthResult jwtEmpty() {
        return failure().setCode(CODE_JWT_EMPTY).setMessage(I18NUtils.getMessage("签名为空"));
    }

    public AuthResult keyEmpty() {
        return failure().setCode(KEY_EMPTY).setMessage(I18NUtils.getMessage("密钥为空"));
    }

    public AuthResult jwtExpiration() {
        return failure().setCode(CODE_JWT_EXPIRATION).setMessage(I18NUtils.getMessage("签名过期"));
    }

    public AuthResult jwtKeyExpiration() {
        return failure().setCode(CODE_JWT_KEY_EXPIRATION).setMessage(I18NUtils.getMessage("签名密钥过期"));
    }

    public AuthResult jwtRetry() {
        return failure().setCode(CODE_JWT_RETRY).setMessage(I18NUtils.getMessage("签名重复使用"));
    }

    /**
     * Built directly rather than from failure(), but the result has the same shape: a failure with
     * empty data.
     */
    public static AuthResult simpleCheckFailure() {
        return new AuthResult(false, SIMPLE_CHECK_FAILOUR, I18NUtils.getMessage("简单验证失败"), "");
    }

    public static AuthResult pageTokenRetry() {
        return failure().setCode(PAGE_TOKEN_RETRY).setMessage(I18NUtils.getMessage("页面令牌重复使用"));
    }

    public static AuthResult invalidCheckCode() {
        // The message skips I18NUtils, but getMessage returns its argument unchanged, so the text
        // is the same either way.
        return failure().setCode(INVALID_CHECK_CODE).setMessage("无效的验证码");
    }

    /**
     * Leaves isSuccess false and code, message and data null, unlike the factories, which use
     * empty strings.
     */
    public AuthResult() {
    }

    public AuthResult(boolean isSuccess, String code, String message, String data) {
        this.isSuccess = isSuccess;
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public AuthResult setSuccess(boolean success) {
        this.isSuccess = success;
        return this;
    }

    public String getCode() {
        return code;
    }

    public AuthResult setCode(String code) {
        this.code = code;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public AuthResult setMessage(String message) {
        this.message = message;
        return this;
    }

    public String getData() {
        return data;
    }

    public AuthResult setData(String data) {
        this.data = data;
        return this;
    }

    @Override
    public int hashCode() {
        // Uses a 31-based hash: a null field adds 0, and the flag adds 1231 for true or 1237 for
        // false, the same values Boolean.hashCode uses.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((code == null) ? 0 : code.hashCode());
        result = prime * result + ((data == null) ? 0 : data.hashCode());
        result = prime * result + (isSuccess ? 1231 : 1237);
        result = prime * result + ((message == null) ? 0 : message.hashCode());
        return result;
    }


    @Override
    public String toString() {
        return "AuthResult [isSuccess=" + isSuccess + ", code=" + code + ", message=" + message + ", data=" + data
                + ", bundle=" + "]";
    }

    /**
     * getMessage returns its argument unchanged, so the Chinese texts passed in by the factories
     * are used as they are.
     */
    public static class I18NUtils {

        public static String getMessage(String msg) {
            return msg;
        }
    }

}
