/*
 * Runs the scan flow from camera to action. doScan asks for camera permission, scans a code and
 * passes the URL-encoded text to doRequest, which sends it to the dispatch API and parses the
 * reply into DispatchItem options. handleRequest then runs a single option at once or lets the
 * user pick one from a bottom popup. The chosen item goes to the handler registered for its oper
 * value in the shared static map.
 */
package net.telvonix.platform.ui.scanlogin;

import android.Manifest;
import android.app.Activity;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.telvonix.http.ApiProxy;
import net.telvonix.http.subscriber.SimpleSubscriber;
import net.telvonix.platform.api.PlatformApi;
import net.telvonix.platform.ui.scanlogin.handler.ScanBpmHandler;
import net.telvonix.platform.ui.scanlogin.handler.ScanInfoHandler;
import net.telvonix.platform.ui.scanlogin.handler.ScanLoginHandler;
import net.telvonix.platform.ui.scanlogin.handler.ScanPgmHandler;
import net.telvonix.platform.ui.scanlogin.handler.ScanTextHandler;
import net.telvonix.platform.ui.scanlogin.handler.ScanUrlHandler;
import net.telvonix.platform.ui.scanlogin.handler.ScanVCardHandler;
import net.telvonix.provider.permission.LKPermission;
import net.telvonix.provider.permission.SimpleOnRequestCallback;
import net.telvonix.provider.tools.SimpleListener;
import net.telvonix.provider.tools.ui.ToastUtil;
import net.telvonix.widget.popupwindow.newly.BottomPopupHelper;

import rx.functions.Action1;

public class ScanUtil {

    /**
     * Keyed by DispatchItem.getOper. handleRequest drops an item silently when its oper has no
     * entry here.
     */
    static Map<String, IScanHandler> handlerMap = new HashMap<>();

    static {
        handlerMap.put(Constants.LOGIN, new ScanLoginHandler());
        handlerMap.put(Constants.PGM, new ScanPgmHandler());
        handlerMap.put(Constants.BPM, new ScanBpmHandler());
        handlerMap.put(Constants.URL, new ScanUrlHandler());
        handlerMap.put(Constants.TEXT, new ScanTextHandler());
        handlerMap.put(Constants.INFO, new ScanInfoHandler());
        handlerMap.put(Constants.CARD, new ScanVCardHandler());
    }

    /**
     * The activity must be a FragmentActivity, because the permission check casts it and a
     * multi-option reply casts it again for the popup.
     */
    public static void doScan(final Activity context) {
        LKPermission.checkPermission((FragmentActivity) context, new SimpleOnRequestCallback() {
            @Override
            public void requestSuccess() {
                net.telvonix.provider.tools.ScanUtil.scanCode(context, new SimpleListener<String>() {
                    @Override
                    public void done(String s, Exception e) {
                        // A scan that reports an exception ends the flow with no request and no
                        // message.
                        if (e != null) return;
                        // The scanned text is URL-encoded before dispatch; for example, a space
                        // becomes %20.
                        doRequest(context, Uri.encode(s));
                    }
                });
            }
        }, Manifest.permission_group.CAMERA);
    }

    public static void doRequest(final Activity context,String content){
        // Passes a new default SimpleListener, so the three-argument form always receives a
        // non-null listener.
        doRequest(context,content,new SimpleListener<String>());
    }

    /**
     * The listener hears "fail" with the wrapped error, or "success" after completion. It is not
     * told which item, if any, was handled.
     */
    public static void doRequest(final Activity context, String content, final SimpleListener<String> simpleListener) {
        ApiProxy.newProxyInstance(PlatformApi.class)
                .dispacherScan(content)
                .convertList(DispatchItem.class)
                .subscribe(new SimpleSubscriber<List<DispatchItem>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The user sees an error toast before the listener is told of the failure.
                        ToastUtil.showIOErrorToast(e);
                        if (simpleListener != null) {
                            simpleListener.done("fail", new Exception(e));
                        }
                    }

                    @Override
                    public void onNext(List<DispatchItem> list) {
                        handleRequest(context, list);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        if (simpleListener != null) {
                            simpleListener.done("success", null);
                        }
                    }
                });


    }

    public static void handleRequest(Activity context, List<DispatchItem> list) {
        Action1<DispatchItem> action1 = item -> {
            IScanHandler handler = handlerMap.get(item.getOper());
            if (handler != null) {
                handler.handle(context, item);
            }
        };
        // An empty reply ignores the scan without any message.
        if (list.size() == 0) {
            return;
        }
        if (list.size() == 1) {
            action1.call(list.get(0));
        } else {
            // The labels keep the list's order, so a label's index is also its item's index. The
            // label chosen in the popup is mapped back through indexOf.
            List<String> labels = new ArrayList<>();
            for (DispatchItem item : list) {
                labels.add(item.getOperName());
            }
            // The context is cast here, so multi-option replies need a FragmentActivity. The popup
            // title is empty.
            BottomPopupHelper.showSimpleSingleCheckedBottomPopup(((FragmentActivity) context).getSupportFragmentManager(), labels, "", new SimpleListener<String>() {
                @Override
                public void done(String s, Exception e) {
                    int indexOf = labels.indexOf(s);
                    action1.call(list.get(indexOf));
                }
            });
        }


    }

}
