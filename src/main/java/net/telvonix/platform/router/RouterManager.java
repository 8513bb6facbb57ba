/*
 * Singleton dispatcher that maps each ActionType to a RouterHandler and opens pages either from a
 * menu WebModel or by asking the server's route API. The static initializer registers a native
 * handler for NATIVE and SCHEDULE, one shared web handler for most web types and SHARE, a BPM
 * handler and a secondary-menu handler. The WebModel path picks a handler locally. The key path
 * calls router, whose callback maps the response's operate value to an action type and URL,
 * appends extra URL parameters, then picks a handler overload by the handler's class.
 */
package net.telvonix.platform.router;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import net.telvonix.http.ApiProxy;
import net.telvonix.http.subscriber.SimpleSubscriber;
import net.telvonix.platform.bean.RouterResp;
import net.telvonix.platform.bean.WebModel;
import net.telvonix.platform.router.handler.BpmRouterHandler;
import net.telvonix.platform.router.handler.NativeRouterHandler;
import net.telvonix.platform.router.handler.SecondMenuRouterHandler;
import net.telvonix.platform.router.handler.WebRouterHandler;
import net.telvonix.platform.ui.home.HomeApi;
import net.telvonix.platform.utils.ApkUtils;
import net.telvonix.provider.tools.SimpleListener;

public class RouterManager implements IRouterManager {

    /**
     * Values of RouterResp.getOperate that the eight-argument open switches on.
     */
    public static final String RESP_PROGRAM = "program";
    public static final String RESP_BPM = "bpm";
    public static final String RESP_SHARE = "url";

    public static final String REQUEST_BPM = "bpm";
    public static final String REQUEST_SHARE = "im";
    public static final String REQUEST_SCHEDULE = "sch";

    static {
        // getInstance initializes the holder, whose constructor runs the handlerMap initializer,
        // so the map exists before these register calls.
        RouterManager routerManager = RouterManager.getInstance();
        NativeRouterHandler nativeRouterHandler = new NativeRouterHandler();
        WebRouterHandler webRouterHandler = new WebRouterHandler();
        SecondMenuRouterHandler secondMenuRouterHandler = new SecondMenuRouterHandler();
        routerManager.register(ActionType.NATIVE, nativeRouterHandler);
        routerManager.register(ActionType.DEVELOP, webRouterHandler);
        routerManager.register(ActionType.CUSTOM, webRouterHandler);
        routerManager.register(ActionType.ANALYSE, webRouterHandler);
        routerManager.register(ActionType.SIS_MAP, webRouterHandler);
        routerManager.register(ActionType.REPORT, webRouterHandler);
        routerManager.register(ActionType.FORM_LOG, webRouterHandler);
        routerManager.register(ActionType.INNER_URL, webRouterHandler);
        routerManager.register(ActionType.OUTER_URL, webRouterHandler);

        //  我的申请/待办
        routerManager.register(ActionType.BPM, new BpmRouterHandler());

        //  我的收藏
        routerManager.register(ActionType.SHARE, webRouterHandler);

        //  日程
        routerManager.register(ActionType.SCHEDULE, nativeRouterHandler);

        // SEC_MENU is chosen by the WebModel open whenever the model has children, whatever its
        // type.
        routerManager.register(ActionType.SEC_MENU, secondMenuRouterHandler);
    }

    private RouterManager() {
    }

    private static class RouterManagerHolder {
        /**
         * Created once, when getInstance first initializes the holder class; the JVM initializes a
         * class at most once.
         */
        private static RouterManager HOLDER = new RouterManager();
    }

    public static RouterManager getInstance() {
        return RouterManagerHolder.HOLDER;
    }

    private Map<ActionType, RouterHandler> handlerMap = new HashMap<>();

    @Override
    public void register(ActionType actionType, RouterHandler routerHandler) {
        // A second registration for the same type replaces the first.
        handlerMap.put(actionType, routerHandler);
    }

    @Override
    public void open(Context context, WebModel webModel) {
        RouterHandler routerHandler;
        // Any non-null children list sends the model to the secondary-menu handler without looking
        // at its type.
        if (webModel.getChildren() != null) {
            routerHandler = handlerMap.get(ActionType.SEC_MENU);
        } else {
            // Type strings match enum names case-insensitively, e.g. "outer_url" becomes
            // OUTER_URL; an unknown name makes valueOf throw IllegalArgumentException.
            final ActionType actionType = ActionType.getActionType(webModel.getType());
            routerHandler = handlerMap.get(actionType);
        }

        if (routerHandler != null) {
            routerHandler.open(context, webModel);
        }
    }

    @Override
    public void open(Context context, String type, String pkValue, String pcPgmId, String programId, String tblNam) {
        open(context, type, pkValue, pcPgmId, programId, tblNam, null);
    }

    @Override
    public void open(Context context, String type, String pkValue, String pcPgmId, String programId, String tblNam, Map<String, String> urlParams) {
        open(context, type, pkValue, pcPgmId, programId, tblNam, urlParams, null);
    }

    @Override
    public void open(Context context, String type, String pkValue, String pcPgmId, String programId, String tblNam, Map<String, String> urlParams, Runnable bmpCallBack) {
        // The listener is called only from router's onNext with a null exception, so this callback
        // sees only successful responses.
        router(pcPgmId, programId, pkValue, type, new SimpleListener<RouterResp>() {
            @Override
            public void done(RouterResp routerResp, Exception e) {
                ActionType actionType = null;
                String url = "";
                // "program" takes the action type from the program's technology and its URL; "bpm"
                // maps to BPM but runs bmpCallBack instead of any handler when one is given; "url"
                // maps to SHARE with the response URL. Any other value leaves actionType null, so
                // nothing opens.
                switch (routerResp.getOperate()) {
                    case RESP_PROGRAM:
                        RouterResp.Program program = routerResp.getProgram();
                        actionType = ActionType.getActionType(program.getTechnology());
                        url = program.getUrl();
                        break;
                    case RESP_BPM:
                        actionType = ActionType.BPM;
                        if (bmpCallBack != null) {
                            bmpCallBack.run();
                            return;
                        }
                        break;
                    case RESP_SHARE:
                        actionType = ActionType.SHARE;
                        url = routerResp.getUrl();
                        break;
                }

                //  增加路由跳转 新增参数
                if (url != null && urlParams != null && urlParams.size() > 0) {
                    for (Map.Entry<String, String> entry : urlParams.entrySet()) {
                        url += (url.contains("?") ? "&" : "?") + entry.getKey() + "=" + entry.getValue();
                    }
                    // Written back because openShareWebModel and the native response path read the
                    // program's URL, not this local copy.
                    if (routerResp.getProgram() != null) {
                        routerResp.getProgram().setUrl(url);
                    }
                }

                if (actionType != null) {
                    RouterHandler routerHandler = handlerMap.get(actionType);
                    if (routerHandler != null) {
                        // BpmRouterHandler extends NativeRouterHandler, so this check must come
                        // first or BPM would take the native branch.
                        if (routerHandler instanceof BpmRouterHandler) {
                            routerHandler.open(context, pkValue, pcPgmId, programId, tblNam);
                        } else if (routerHandler instanceof NativeRouterHandler) {
                            // Programs of this app open by key lookup; others go through the
                            // response-based open that may launch or download an external app.
                            if (routerResp.getProgram().isMyProgram()) {
                                routerHandler.open(context, pkValue, pcPgmId, programId, tblNam);
                            } else {
                                routerHandler.open(context, routerResp);
                            }
                        } else if (routerHandler instanceof WebRouterHandler) {
                            // A response without a program, such as a share link, opens by action
                            // type and URL; otherwise a WebModel is built from the program.
                            if (routerResp.getProgram() == null) {
                                routerHandler.open(context, actionType, url);
                            } else {
                                openShareWebModel(routerResp, routerHandler, context);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * The WebModel's pgmId is the program's template id, which WebRouterHandler checks when
     * choosing its activity.
     */
    private void openShareWebModel(RouterResp routerResp, RouterHandler routerHandler, Context context) {
        WebModel webModel = new WebModel();
        webModel.setPgmId(routerResp.getProgram().getTemplatePgmId());
        webModel.setHorizontalScreen(routerResp.getProgram().getHorizontalScreen());
        webModel.setNativeBarFlag(routerResp.getProgram().getNativeBarFlag());
        webModel.setUrl(routerResp.getProgram().getUrl());
        routerHandler.open(context, webModel);
    }

    private void router(String pcPgmId, String programId, String pkValue, String type, SimpleListener<RouterResp> listener) {
        // A new HomeApi proxy is made per call, and the app id from ApkUtils is sent with the
        // keys.
        ApiProxy.newProxyInstance(HomeApi.class)
                .route(pcPgmId, programId, pkValue, ApkUtils.getAppId(), type)
                .convert(RouterResp.class)
                .subscribe(new SimpleSubscriber<RouterResp>() {
                    @Override
                    public void onNext(RouterResp routerResp) {
                        listener.done(routerResp, null);
                    }
                });
    }
}
