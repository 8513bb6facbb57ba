/*
 * Route-table entry binding a program id to an Activity class, plus static helpers for programs
 * whose target lies outside the app. open(WebModel) fetches a RouterResp from the route API and
 * hands it to open(RouterResp). That method resolves the program URL, fetching it through
 * PlatformApi.get when replacement is needed, and reads its "android" entry. It then tries an
 * ACTION_VIEW launch and, if that fails, offers the download URL in a dialog. router and get turn
 * errors into null and filter it out, so a failed call opens nothing.
 */
package net.telvonix.platform.router.handler;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import java.util.Arrays;

import net.telvonix.http.ApiProxy;
import net.telvonix.platform.R;
import net.telvonix.platform.api.PlatformApi;
import net.telvonix.platform.bean.RouterResp;
import net.telvonix.platform.bean.WebModel;
import net.telvonix.platform.ui.home.HomeApi;
import net.telvonix.platform.utils.ApkUtils;
import net.telvonix.provider.tools.ui.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

/**
 * 路由表项
 */
public class NativePgmItem {

    private String pgmId;

    private Class<?> clazz;

    public NativePgmItem(String pgmId, Class<?> clazz) {
        this.pgmId = pgmId;
        this.clazz = clazz;
    }

    public String getPgmId() {
        return pgmId;
    }

    public void open(Context context) {
        // Starts the bound Activity with an explicit intent and no extras.
        context.startActivity(new Intent(context, clazz));
    }

    /**
     * Does nothing in this class; NativeRouterHandler's key-based open calls it for registered
     * items.
     */
    public void open(Context context, String pkValue, String pcPgmId, String pgmId, String tblNam) {

    }

    public static void open(Context context, WebModel webModel) {
        // The menu path sends an empty pkValue to the route API.
        router(webModel.getPcPgmId(), webModel.getPgmId(), "", webModel.getType())
                .subscribe(routerResp -> open(context, routerResp));
    }

    public static void open(Context context, RouterResp routerResp) {
        Observable.just(routerResp)
                .flatMap(routerResp1 -> {
                    //  需要二次路由
                    if (routerResp1.getProgram().isNeedReplace()) {

                        // The program JSON is fetched by id and its "url" field taken; a parse
                        // error leaves it null, and a failed fetch emits nothing, so nothing
                        // opens.
                        return get(routerResp1.getProgram().getId())
                                .map(s -> {
                                    String program = null;
                                    try {
                                        JSONObject jsonObject = new JSONObject(s);
                                        program = jsonObject.optString("url");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    //  url-downloadurl 结果集
                                    return Arrays.asList(program, routerResp1.getProgram().getDownloadUrl());
                                });
                    } else {

                        // Without replacement, the program's own URL and download URL are emitted
                        // in the same two-element form.
                        return Observable.create(sub -> {
                            sub.onNext(Arrays.asList(routerResp1.getProgram().getUrl(), routerResp1.getProgram().getDownloadUrl()));
                        });
                    }
                })
                .map(program -> {
                    // A null URL skips parsing, so the later step falls through to the download
                    // offer.
                    if (program.get(0) == null) {
                        return program;
                    }
                    String openUrl = null;
                    try {
                        //  解析url json
                        JSONObject jsonObject = new JSONObject(program.get(0));
                        openUrl = jsonObject.optString("android");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String loadUrl = WebModel.loadUrl(openUrl);
                    //  零号为路由url 一号为应用下载url （若url不可路由则下载三方app）
                    return Arrays.asList(loadUrl, program.get(1));
                })
                .map(program -> {
                    // After a successful launch null is emitted, and downloadApk returns at its
                    // null check, so no dialog appears.
                    if (program.get(0) != null && openThirdPartyApp(context, program.get(0))) {
                        return null;
                    } else {
                        return program.get(1);
                    }
                })
                .subscribe(downloadUrl -> downloadApk(context, downloadUrl));
    }

    /**
     * @return 是否成功打开
     * @summary 打开第三方App
     */
    public static boolean openThirdPartyApp(Context context, String openUrl) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(openUrl));
            // NEW_TASK lets startActivity work when context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //  检测是否可打开
            context.startActivity(intent);
            // Success means only that startActivity did not throw ActivityNotFoundException; other
            // exceptions propagate to the caller.
            return true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void downloadApk(Context context, String downloadUrl) {
        // Null means the app was launched or there is no download URL.
        if (downloadUrl == null)
            return;
        //  无法打开第三方App
        new AlertDialog.Builder(context)
                .setMessage(R.string.uninstall_and_download)
                .setPositiveButton(R.string.ok, (dialog, which) ->
                {
                    try {
                        // Any failure opening the link, such as a bad URI or no viewer, shows the
                        // invalid-link toast instead.
                        Uri uri = Uri.parse(downloadUrl);
                        Intent intentVie = new Intent(Intent.ACTION_VIEW, uri);
                        context.startActivity(intentVie);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.toast(R.string.invalid_download_link);
                    }
                }).setNegativeButton(R.string.cancel, null)
                .create()
                .show();
    }

    /**
     * 原生页面之间的路由 无法满足的情况下 就采用服务端路由
     *
     * @param pcPgmId   电脑菜单编号
     * @param programId 当前菜单项id
     * @param pkValue   来源记录主键
     * @param type      路由类型
     * @return 返回路由结果集
     */
    public static Observable<RouterResp> router(String pcPgmId, String programId, String pkValue, String type) {
        // Failures become null and are filtered out, so on error the stream emits nothing and just
        // completes.
        return ApiProxy.newProxyInstance(HomeApi.class)
                .route(pcPgmId, programId, pkValue, ApkUtils.getAppId(), type)
                .convert(RouterResp.class)
                .asObservable()
                .onErrorReturn(throwable -> null)
                .filter(routerResp -> routerResp != null);
    }

    public static Observable<String> get(String programId) {
        // Returns the raw response body as a String, with the same null-and-filter handling as
        // router.
        return ApiProxy.newProxyInstance(PlatformApi.class)
                .get(programId)
                .convert(String.class)
                .asObservable()
                //  即便异常也需要正常返回
                .onErrorReturn(throwable -> null)
                .filter(program -> program != null);
    }
}
