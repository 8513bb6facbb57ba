/*
 * Adds authentication headers to each outgoing OkHttp request and rewrites each JSON response into
 * the bare payload the caller expects. Requests for login, SMS or i18n paths, or made with no
 * logged-in user, get an encrypted timestamp in a ck header, except on salt paths. All other
 * requests get the session cookie, a version header and a JWT. After the call, the body is parsed
 * as AjaxResult, its message is classed by error code and routed to onSafeIntercept or
 * onSwitchNetwork, and a replacement body is chosen by path suffix.
 */
package net.telvonix.platform.safe;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.Arrays;
import java.util.Date;

import net.telvonix.http.lkjson.LKJSON;
import net.telvonix.platform.R;
import net.telvonix.platform.utils.PlatformService;
import net.telvonix.provider.tools.Session;
import net.telvonix.provider.tools.Utils;
import net.telvonix.provider.tools.network.WebserviceUtil;
import net.telvonix.provider.tools.safe.BaseEncrypt;
import net.telvonix.provider.tools.safe.SafeUtils;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class SafeInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String path = request.url().url().getPath();
        Headers.Builder headerBuilder = request.headers().newBuilder();

        // Any one of the four conditions selects the header-less branch; an empty user id means no
        // JWT is sent even on ordinary paths.
        if (path.contains("login") || path.contains("framework/security/sms") || TextUtils.isEmpty(Session.getOnlineUser().getUserId()) || path.contains("framework/biz/i18n")) {
            if (!path.contains("salt")) {
                // ck holds the current time in milliseconds, encrypted through
                // BaseEncrypt.encParam.
                String ck = String.valueOf(new Date().getTime());
                String param = BaseEncrypt.encParam(ck);
                headerBuilder.add("ck", param);
            }
        } else {
            headerBuilder.add("Cookie", Session.getCookie());

            headerBuilder.add("version","7.0");
            String jwt = SafeUtils.getJwt(PlatformService.instance().getBaseInfo());

            headerBuilder.add("Authorization", jwt);
        }
        // These two headers are added on both branches. Headers.Builder.add appends, so a request
        // that already carries one of these names ends up with two values.
        headerBuilder.add("platform", "mobile");
        headerBuilder.add("VisitUrl", WebserviceUtil.getServerUrl());
        request = request.newBuilder().headers(headerBuilder.build()).build();

        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            // A transport failure calls onSwitchNetwork only when switching is allowed, and the
            // exception is still rethrown to the caller.
            if (SwitchWebserverDialog.canShowDialog()) {
                onSwitchNetwork();
            }
            throw e;
        }
        // Returning here leaves the body unread, so the caller gets the original stream rather
        // than a buffered string.
        if (path.contains("download") || path.contains("mobileUploadFileServlet")) {

            Log.d("abc","SafeInterceptor file.contains(\"download\") || file.contains(\"mobileUploadFileServlet\")");
            return response;
        } else {
            // string() consumes the body, so every later branch must build a new ResponseBody
            // instead of returning response as it is.
            String string = response.body().string();
            if (path.contains("login")) {
                Headers headers = response.headers();
                for (int i = 0; i < headers.size(); i++) {
                    // Only the first Set-Cookie header is saved; the break skips any later ones.
                    if ("Set-Cookie".equals(headers.name(i))) {
                        Session.saveCookie(headers.value(i));
                        break;
                    }
                }
            }

            try {
                AjaxResult ajaxResult = LKJSON.parseObject(string, AjaxResult.class);

                // The ten listed codes mark the message as error, and any other code, including
                // null, marks it warning. For example, AUTH_403 gives error and AUTH_418 gives
                // warning.
                ajaxResult.getMessage().setType(
                        (Arrays.asList(AuthResult.CODE_JWT_EXPIRATION, AuthResult.CODE_JWT_RETRY, AuthResult.CODE_JWT_TIMEOUT, AuthResult.NO_SALT_PRIVILEG, AuthResult.INVALID_TOKEN_STR,
                                AuthResult.PARSE_CLAIMS_FAILOUR, AuthResult.LOGIN_FREEZE, AuthResult.USER_ORIG_KEY_EMPTY, AuthResult.KEY_EMPTY, AuthResult.ACCOUNT_LOCKOUT)).contains(ajaxResult.getErrorCode()) ? "error" : "warning");

                if(ajaxResult.getMessage().notEmpty()){
                    // A 404 from a voice path returns an empty successful body at once, skipping
                    // the switch check and the body selection below.
                    if(path.contains("framework/intelligence/voice/") && "404".equals(ajaxResult.getErrorCode())){
                        return createResponse(response, true, "");
                    }
                    // A 404 calls onSwitchNetwork only when canShowDialog is true. Otherwise it
                    // falls through to onSafeIntercept like any other message, except on the marks
                    // path.
                    if("404".equals(ajaxResult.getErrorCode()) && SwitchWebserverDialog.canShowDialog()){
                        onSwitchNetwork();
                    } else if (!path.contains("dk_st_program/1.0/marks")) {
                        onSafeIntercept(ajaxResult.getMessage());
                    }
                }

                // The foreign and init branches return the extracted text whatever isSuccess is;
                // the other branches go through createResponse and so yield null on failure.
                if (path.endsWith("foreign")) { // 不返回自己包装的数据
                    ResponseBody responseBody = ResponseBody.create(response.body().contentType(), ajaxResult.getData().getNoStandardData());
                    return response.newBuilder().body(responseBody).build();
                } else if (path.endsWith("framework/service/B7EQG00401/1.0/init")) {
                    ResponseBody responseBody = ResponseBody.create(response.body().contentType(), ajaxResult.getData().getDataDom());
                    return response.newBuilder().body(responseBody).build();
                } else if (path.endsWith("/initTree") || path.endsWith("/queryNodes") || path.endsWith("/getChildNodes") || path.endsWith("/getReturnItems") || path.endsWith("/getFrequencyData")
                        || path.endsWith("/saveFrequencyData")) {
                    return createResponse(response, ajaxResult.isSuccess(), ajaxResult.getData().getNoStandardData());
                } else {
                    return createResponse(response, ajaxResult.isSuccess(), ajaxResult.getData().getCallbackData());
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any parse or data-access exception reports a relogin error and then returns null
                // through createResponse(false).
                onSafeIntercept(new AjaxResult.Message("error", Utils.getString(R.string.system_error_please_relogin)));
                return createResponse(response, false, "");
            }
        }
    }

    /**
     * Keeps the original status and headers but swaps in data as the body, with the old content
     * type; when success is false it returns null instead.
     */
    private Response createResponse(Response previousRes, boolean success, String data) {
        ResponseBody responseBody = ResponseBody.create(previousRes.body().contentType(), data);
        Response response = previousRes.newBuilder().body(responseBody).build();
        return !success ? null : response;
    }

    /**
     * Only logs here; the method is public and non-final, so a subclass can override it to present
     * the message.
     */
    public void onSafeIntercept(AjaxResult.Message message) {
        Log.d("okhttp", "onSafeIntercept : " + message.getContent());
    }
    /**
     * Does nothing here; a subclass can override it to start the server-switch flow.
     */
    public void onSwitchNetwork() {
    }
}
