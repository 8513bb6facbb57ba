/*
 * Exposes native device and platform features to a web page and answers each call through a
 * CompletionHandler, usually with a JSON string whose "result" is "success" or "fail" and whose
 * "data" holds the payload. Most methods read their arguments from the request's "data" object.
 * Quick work such as user info, toasts and orientation is answered at once, while location, scans,
 * tree pickers, uploads and server calls answer from their listener callbacks. Picker, camera,
 * signature, NFC and OCR flows start an activity for a result and park the handler in waitHandler,
 * and the owning activity has to pass its results to onActivityResult, which matches the request
 * code and completes that one stored handler. Mode fields (chooseMode, isBase64, OcrType and the
 * video upload keys) are set when a flow starts and read when its result arrives, so a new flow
 * started before the last one returns replaces both the handler and the mode.
 */
package net.telvonix.platform.view.dsbridge;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.R;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.telvonix.ocr.LKOcr;
import com.telvonix.ocr.OcrPredict;
import com.telvonix.ocr.OcrTyp;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import net.telvonix.http.ApiProxy;
import net.telvonix.http.subscriber.SimpleSubscriber;
import net.telvonix.platform.BaseApplication;
import net.telvonix.platform.api.PlatformApi;
import net.telvonix.platform.bean.CommonBean;
import net.telvonix.platform.bean.TreeNodeResp;
import net.telvonix.platform.netfile.NetFileUtil;
import net.telvonix.platform.nfc.LKNfcActivity;
import net.telvonix.platform.ui.LkSignatureActivity;
import net.telvonix.platform.ui.event.LoginOutEvent;
import net.telvonix.platform.ui.home.HomeApi;
import net.telvonix.platform.ui.scanlogin.ScanUtil;
import net.telvonix.platform.utils.BuildConfigUtils;
import net.telvonix.platform.utils.LocationManager;
import net.telvonix.platform.utils.LocationUtil;
import net.telvonix.platform.utils.PlatformService;
import net.telvonix.platform.utils.PlatformUtils;
import net.telvonix.provider.bean.LoginResp;
import net.telvonix.provider.bean.LoginUser;
import net.telvonix.provider.map.LKCommCoordinate;
import net.telvonix.provider.map.MapUtils;
import net.telvonix.provider.permission.LKPermission;
import net.telvonix.provider.permission.SimpleOnRequestCallback;
import net.telvonix.provider.tools.CaptureUtil;
import net.telvonix.provider.tools.Session;
import net.telvonix.provider.tools.SimpleListener;
import net.telvonix.provider.tools.Utils;
import net.telvonix.provider.tools.device.LocaleUtils;
import net.telvonix.provider.tools.image.PhotoUtil;
import net.telvonix.provider.tools.network.WebserviceUtil;
import net.telvonix.provider.tools.safe.SafeUtils;
import net.telvonix.provider.tools.ui.ToastUtil;
import net.telvonix.widget.date.DateTimeSelector;
import net.telvonix.widget.popupwindow.newly.BottomPopupHelper;
import net.telvonix.widget.popupwindow.newly.impl.DefaultAbsDataImpl;
import net.telvonix.widget.popupwindow.newly.impl.DefaultCheckedListWrapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DsApi {
    /**
     * Host activity used to launch pickers, dialogs and result screens; flows waiting on a result
     * only finish if this activity passes its onActivityResult calls to this object.
     */
    private FragmentActivity activity;
    /**
     * Handler of the single flow waiting for an activity result or for onFlowSubmitEvent; every
     * launching method overwrites it, so only the most recently started flow receives an answer.
     */
    private CompletionHandler waitHandler;

    /**
     * OCR category stored by ocrRead and read in the REQUEST_OCR branch, where "1", "2" and "3"
     * select CAR, IDENTIFYCARD and TICKET and any other value ends as COMMON.
     */
    private String OcrType="0";
    /**
     * Set to true by signatureWithBase64 and to false by signature; decides whether the signature
     * result is reported under "content" or under "docId".
     */
    private boolean isBase64 = false;//判断用户是不是要适配新的接口，适配就是返回base64格式

    /**
     * 版本操作区分标记
     * 0 拍照  base64格式
     * 1 相册  base64格式
     * 3 相册和拍照  非base64格式
     */
    private String chooseMode = "3";

    /**
     *业务主键
     */
    private String pkValue = "";
    /**
     *业务表
     */
    private String tableName = "";
    /**
     *业务号
     */
    private String pgmId = "";

    /**
     * Only keeps the activity; every mode field starts at its declared default until a flow sets
     * it.
     */
    public DsApi(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * 获取ip端口
     *
     * @param object
     * @param handler
     */
    @JavascriptInterface
    public void getIpPort(JSONObject object, CompletionHandler handler) {
        String ipPort = WebserviceUtil.getServerUrl();
        handle(handler, ipPort.replace("http://", ""));
    }

    /**
     * 获取用户信息
     *
     * @param object
     * @param handler
     */
    @JavascriptInterface
    public void getUserInfo(JSONObject object, CompletionHandler handler) {
        // Builds {"result":"success","data":{...}} from the session's online user; the keys cstNo
        // and cstName carry the user's department number and name.
        JSONObject json = new JSONObject();
        try {
            json.put("result", "success");
            JSONObject data = new JSONObject();
            LoginUser user = Session.getOnlineUser();
            data.put("userId", user.getUserId());
            data.put("password", user.getPassword());
            data.put("userName", user.getUserName());
            data.put("orgNo", user.getOrgNo());
            data.put("orgName", user.getOrgName());
            data.put("cstNo", user.getDeptNo());
            data.put("cstName", user.getDeptName());
            json.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        handle(handler, json.toString());
    }

    /**
     * 屏幕旋转
     *
     * @param object
     * @param handler
     */
    @JavascriptInterface
    public void landscape(JSONObject object, CompletionHandler handler) {
        // Expects {"data":{"landscape":true|false}}; a missing flag reads as false and forces
        // portrait, so the page can only choose between the two fixed orientations.
        Log.e(TAG, "landscape: >>>" + object.toString());
        JSONObject isLandscape = object.optJSONObject("data");
        boolean landscape = isLandscape.optBoolean("landscape");
        activity.setRequestedOrientation(landscape ?
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE :
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        JSONObject json = new JSONObject();
        try {
            json.put("result", "success");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        handle(handler, json.toString());
    }

    /**
     * 关闭当前窗口
     *
     * @param object
     * @param handler
     */
    @JavascriptInterface
    public void closeWindow(JSONObject object, CompletionHandler handler) {
        JSONObject json = new JSONObject();
        try {
            json.put("result", "success");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The success reply goes out before finish(), so the page receives it while the activity
        // is still alive.
        handle(handler, json.toString());
        activity.finish();
    }

    /**
     * 获取当前地址
     *
     * @param object
     * @param handler
     */
    @JavascriptInterface
    public void getLocation(JSONObject object, final CompletionHandler handler) {
        // data.coor names the coordinate system the page wants (BD-09, GCJ-02 or WGS84), and
        // tranfromCoordinate does the conversion.
        JSONObject data = object.optJSONObject("data");
        final String target = data.optString("coor");
        LocationManager.getmInstance().initLocation(activity, new SimpleListener<LKCommCoordinate>() {
            @Override
            public void done(LKCommCoordinate coordinate, Exception e) {
                // Location updates are stopped on the first callback, before the reply is built,
                // so one request produces one reported position.
                LocationManager.getmInstance().stopLocation();
                // The address comes from the raw fix; only the coordinate pair is converted to the
                // requested system.
                String address = coordinate.getAddress();

                LKCommCoordinate data = tranfromCoordinate(coordinate, target);
                JSONObject json = new JSONObject();
                try {
                    json.put("result", "success");
                    JSONObject obj = new JSONObject();
                    obj.put("address", address);
                    // Both values are sent as one "lat,lng" string, for example "31.2,121.5".
                    obj.put("coordinate", data.getLatitude() + "," + data.getLongitude());
                    json.put("data", obj);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                handle(handler, json.toString());
            }
        });
    }

    /**
     * 选择地图地址
     *
     * @param object
     * @param handler
     */
    @JavascriptInterface
    public void chooseLocation(JSONObject object, CompletionHandler handler) {
        JSONObject data = object.optJSONObject("data");
        final String target = data.optString("coor");
        String tmp = (String) BuildConfigUtils.getBuildConfig(14, 0);
        // An empty map setting means no map provider is configured, and the page then gets a plain
        // text message instead of the JSON envelope.
        if (TextUtils.isEmpty(tmp)) {
            handle(handler, "地图功能暂不可用");
        } else {
            LocationUtil.locationSelect(activity, new SimpleListener<LKCommCoordinate>() {
                @Override
                public void done(LKCommCoordinate o, Exception e) {
                    // As in getLocation, the address of the picked point is passed on unchanged
                    // while its coordinates are converted to the target system.
                    LKCommCoordinate coordinate = tranfromCoordinate(o, target);
                    JSONObject json = new JSONObject();
                    try {
                        json.put("result", "success");
                        JSONObject obj = new JSONObject();
                        obj.put("address", o.getAddress());
                        obj.put("coordinate", coordinate.getLatitude() + "," + coordinate.getLongitude());
                        json.put("data", obj);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    handle(handler, json.toString());
                }
            });
        }
    }

    /**
     * Converts a coordinate from the configured map provider's system to the target system. With
     * "tmap" the input is treated as GCJ-02 and with "bmap" as BD-09, and an empty target or the
     * provider's own system returns the input object itself. For example, "tmap" with target
     * "BD-09" goes through CoorTx2Bd. Any other provider value or an unrecognised target returns
     * the new LKCommCoordinate built on the first line instead of the input.
     */
    public LKCommCoordinate tranfromCoordinate(LKCommCoordinate coordinate, String target) {
        LKCommCoordinate data = new LKCommCoordinate();
        String buildConfig = (String) BuildConfigUtils.getBuildConfig(14, 0);
        if ("tmap".equals(buildConfig)) {
            if ("BD-09".equals(target)) {
                data = MapUtils.CoorTx2Bd(coordinate.getLatitude(), coordinate.getLongitude());
            } else if ("GCJ-02".equals(target) || TextUtils.isEmpty(target)) {
                data = coordinate;
            } else if ("WGS84".equals(target)) {
                data = MapUtils.CoorTx2GpsExactly(coordinate.getLatitude(),coordinate.getLongitude());
            }
        } else if ("bmap".equals(buildConfig)) {
            if ("GCJ-02".equals(target)) {
                data = MapUtils.CoorBd2Tx(coordinate.getLatitude(), coordinate.getLongitude());
            } else if ("BD-09".equals(target) || TextUtils.isEmpty(target)) {
                data =coordinate;
            } else if ("WGS84".equals(target)) {
                data = MapUtils.CoorBd2Gps(coordinate.getLatitude(), coordinate.getLongitude());
            }
        }
        return data;
    }

    /**
     * 扫描系统码
     *
     * @param object
     * @param handler
     */
    @JavascriptInterface
    public void scanSystemCode(JSONObject object, final CompletionHandler handler) {
        //请求相机权限
        LKPermission.checkPermission(activity, new SimpleOnRequestCallback() {
            @Override
            public void requestSuccess() {
                //打开扫描界面
                net.telvonix.provider.tools.ScanUtil.scanCode(activity, new SimpleListener<String>() {
                    @Override
                    public void done(String s, Exception e) {
                        // A failed scan is answered at once with a fail envelope; otherwise the
                        // URI-encoded text is sent to the scan-login request, and only that
                        // request's outcome is reported, never the scanned text.
                        if (e!= null){
                            scanResult(e,handler);
                        }else{
                            // Two ScanUtil classes are involved: the fully qualified provider one
                            // opens the scanner, and the imported platform one sends the request.
                            ScanUtil.doRequest(activity, Uri.encode(s), new SimpleListener<String>() {
                                @Override
                                public void done(String str, Exception e1) {
                                    super.done(str, e1);
                                    scanResult(e1,handler);
                                }
                            });
                        }
                    }
                });
            }
        }, Manifest.permission_group.CAMERA);
    }

    /**
     * Shared reply for flows that only report an outcome: "fail" when an exception is given and
     * "success" when it is null; failed video uploads use it as well.
     */
    private void scanResult(Exception e1,CompletionHandler handler) {
        JSONObject json = new JSONObject();
        try {
            json.put("result", e1 == null ? "success" : "fail");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        handle(handler, json.toString());
    }

    /**
     * 扫描条形码
     *
     * @param object
     * @param handler
     */
    @JavascriptInterface
    public void scanCode(JSONObject object, final CompletionHandler handler) {
        //请求相机权限
        LKPermission.checkPermission(activity, new SimpleOnRequestCallback() {
            @Override
            public void requestSuccess() {
                //打开扫描界面
                net.telvonix.provider.tools.ScanUtil.scanCode(activity, new SimpleListener<String>() {
                    @Override
                    public void done(String content, Exception e) {
                        JSONObject json = new JSONObject();
                        try {
                            // The scanned text goes under data.content even when the scan failed;
                            // org.json drops a key whose value is null, so a null content leaves
                            // data empty.
                            json.put("result", e == null ? "success" : "fail");
                            JSONObject obj = new JSONObject();
                            obj.put("content", content);
                            json.put("data", obj);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        handle(handler, json.toString());
                    }
                });
            }
        }, Manifest.permission_group.CAMERA);
    }

    /**
     * 选择组织
     *
     * @param object
     * @param handler
     */
    @JavascriptInterface
    public void chooseOrg(JSONObject object, final CompletionHandler handler) {
        // Organisation choice uses the same foreign-tree picker as chooseDept and
        // chooseCommonForeign; any exception while reading the request is only logged and leaves
        // the page without a reply.
        try {
            foreignTreeSelect(object, handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 公共下拉框选择用户
     *
     * @param object
     * @param handler
     */
    @JavascriptInterface
    public void chooseUser(JSONObject object, final CompletionHandler handler) {
        // Only JSONException is caught here, unlike chooseOrg, so other runtime errors from
        // personSelect reach the bridge caller.
        try {
            personSelect(object, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 公共下拉框选择人
     *
     * @param handler
     * @throws JSONException
     */
    private void personSelect(JSONObject object, CompletionHandler handler) throws JSONException {
        // Expects data.config (multiple, maxNum, readonly, pgmId) and data.params (checkedPks,
        // businessTableName, businessFieldName, orgNo); both objects must be present, because they
        // are read without a null check.
        Log.e(TAG, "deptSelect: >>> msg= " + object);
        JSONArray array = new JSONArray();
        JSONObject data = object.optJSONObject("data");
        JSONObject config = data.optJSONObject("config");
        JSONObject params = data.optJSONObject("params");

        boolean multiple = config.optBoolean("multiple");
        // Without maxNum the people picker gets -1 here, whereas foreignTreeSelect passes 0 for
        // the same missing key.
        int maxNum = config.optInt("maxNum", -1);
        boolean readonly = config.optBoolean("readonly");
        // A present checkedPks replaces the empty default; optJSONArray gives null when the key
        // holds something other than an array, and the length check below tolerates that.
        if (params.has("checkedPks")) {
            array = params.optJSONArray("checkedPks");
        }

        List<String> checkedPks = new ArrayList<>();
        if (array != null && array.length() > 0) {
            // The preselected ids are turned into a list of strings through fastjson and handed to
            // the picker as a new ArrayList.
            checkedPks = com.alibaba.fastjson.JSONArray.parseArray(array.toString(), String.class);
        }

        String pgmId = config.optString("pgmId");
        String businessTableName = params.has("businessTableName") ? params.optString("businessTableName") : "";
        String businessFieldName = params.has("businessFieldName") ? params.optString("businessFieldName") : "";

        String orgNo = params.optString("orgNo");
        PlatformUtils.peopleTreeSelect(activity, multiple, maxNum, readonly, new ArrayList<>(checkedPks), pgmId, businessTableName, businessFieldName, orgNo, new SimpleListener<ArrayList<TreeNodeResp.TreeNodesBean>>() {
            @Override
            public void done(ArrayList<TreeNodeResp.TreeNodesBean> o, Exception e) {
                // A null or empty selection ends the flow silently, so a cancelled pick leaves the
                // call unanswered.
                if (o == null || o.size() == 0) {
                    return;
                }
                foreignTreeSelectResult(o, handler);
            }
        });
    }

    /**
     * 选择部门
     *
     * @param object
     * @param handler
     */
    @JavascriptInterface
    public void chooseDept(JSONObject object, final CompletionHandler handler) {
        // Department choice shares foreignTreeSelect with chooseOrg and chooseCommonForeign; the
        // three entry points differ only in which exceptions they catch.
        try {
            foreignTreeSelect(object, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 公共下拉框选择部门
     *
     * @param object
     * @param handler
     * @throws JSONException
     */
    private void foreignTreeSelect(JSONObject object, CompletionHandler handler) throws JSONException {
        // Same request layout and parsing as personSelect, but it opens
        // PlatformUtils.foreignTreeSelect instead of the people picker.
        Log.e(TAG, "deptSelect: >>> msg= " + object);
        JSONArray array = new JSONArray();
        JSONObject data = object.optJSONObject("data");
        JSONObject config = data.optJSONObject("config");
        JSONObject params = data.optJSONObject("params");

        boolean multiple = config.optBoolean("multiple");
        // optInt without a fallback gives 0 when maxNum is absent.
        int maxNum = config.optInt("maxNum");
        boolean readonly = config.optBoolean("readonly");
        if (params.has("checkedPks")) {
            array = params.optJSONArray("checkedPks");
        }

        List<String> checkedPks = new ArrayList<>();
        if (array != null && array.length() > 0) {
            checkedPks = com.alibaba.fastjson.JSONArray.parseArray(array.toString(), String.class);
        }

        String pgmId = config.optString("pgmId");
        String businessTableName = params.has("businessTableName") ? params.optString("businessTableName") : "";
        String businessFieldName = params.has("businessFieldName") ? params.optString("businessFieldName") : "";

        String orgNo = params.optString("orgNo");
        PlatformUtils.foreignTreeSelect(activity, multiple, maxNum, readonly, new ArrayList<>(checkedPks), pgmId, businessTableName, businessFieldName, orgNo, new SimpleListener<ArrayList<TreeNodeResp.TreeNodesBean>>() {
            @Override
            public void done(ArrayList<TreeNodeResp.TreeNodesBean> o, Exception e) {
                if (o == null || o.size() == 0) {
                    return;
                }
                foreignTreeSelectResult(o, handler);
            }
        });
    }

    /**
     * Serialises the chosen nodes with fastjson and parses the text back into an org.json array,
     * so data holds each TreeNodesBean's fields as fastjson writes them.
     */
    private void foreignTreeSelectResult(ArrayList<TreeNodeResp.TreeNodesBean> o, CompletionHandler handler) {
        JSONObject json = new JSONObject();
        try {
            json.put("result", "success");
            JSONArray data = new JSONArray(JSON.toJSONString(o));
            json.put("data", data);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        handle(handler, json.toString());
    }

    /**
     * 选择时间
     *
     * @param object
     * @param handler
     */
    @JavascriptInterface
    public void chooseDateTime(JSONObject object, final CompletionHandler handler) {
        JSONObject data = object.optJSONObject("data");
        String type = data.optString("type");
        int selectType;
        // Maps data.type to the selector mode: "time" gives 2, "datetime" gives 3, and "date", a
        // missing type or any other value gives 4.
        switch (type) {
            case "time":
                selectType = 2;
                break;
            case "datetime":
                selectType = 3;
                break;
            case "date":
            default:
                selectType = 4;
                break;
        }
        // All three values are epoch milliseconds, and 0 or an absent key means no value; for
        // example, minDate 0 passes null, so the picker has no lower limit.
        long defalute = data.optLong("defaultDate", 0);
        long minDate = data.optLong("minDate", 0);
        long maxDate = data.optLong("maxDate", 0);
        Date defaultDate = defalute == 0 ? null : new Date(defalute);
        Date minDate1 = minDate == 0 ? null : new Date(minDate);
        Date maxDate1 = maxDate == 0 ? null : new Date(maxDate);
        DateTimeSelector.pickDateTime(activity, selectType,
                defaultDate, minDate1, maxDate1, (calendar, selected) -> {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("result", "success");
                        // The chosen moment is returned as an epoch-millisecond number, not as a
                        // formatted string.
                        json.put("data", selected.getTimeInMillis());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    handle(handler, json.toString());
                });
    }

    /**
     * 图片上传
     *
     * @param object
     * @param handler
     */
    @JavascriptInterface
    public void chooseImage(JSONObject object, CompletionHandler handler) {
        // Mode "3" makes the REQUEST_IMAGE branch return file paths instead of Base64 content, and
        // the picker accepts any number of images.
        chooseMode = "3";
        //非base64
        PictureSelector.selectPicture(activity, Integer.MAX_VALUE, REQUEST_IMAGE);
        // The handler is stored after the picker is launched; the reply comes later from the
        // REQUEST_IMAGE branch of onActivityResult.
        waitHandler = handler;
    }

    /**
     * 打开摄像头拍照 base64
     *
     * @param object
     * @param handler
     */
    @JavascriptInterface
    public void takePictureWithBase64(JSONObject object, CompletionHandler handler) {
        // Mode "0" makes the REQUEST_IMAGE branch return Base64 data; camera shots go through the
        // same request code as gallery picks.
        chooseMode = "0";
        // The picker saves PNG without compressing; the only re-encoding happens in
        // PhotoUtil.compressImageToOutputStream when onActivityResult builds the Base64 text.
        PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(Integer.MAX_VALUE)
                .minSelectNum(1)
                .imageSpanCount(4)
                .cameraFileName("")
                .selectionMode(PictureConfig.MULTIPLE)
                .isSingleDirectReturn(false)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(false)
                .isCamera(true)
                .isOpenStyleCheckNumMode(false)
                .isZoomAnim(true)
                .imageFormat(".png")
                .compress(false)
                .synOrAsy(false)
                .glideOverride(160, 160)
                .openClickSound(false)
                .isGif(false)
                .minimumCompressSize(100)
                .forResult(REQUEST_IMAGE);
        waitHandler = handler;
    }

    /**
     * 从层的照片中选择 base64
     *
     * @param object
     * @param handler
     */
    @JavascriptInterface
    public void chooseImageWithBase64(JSONObject object, CompletionHandler handler) {
        // Mode "1" also yields Base64; data.count caps the selection, and a missing count passes 0
        // to the picker.
        chooseMode = "1";
        JSONObject data = object.optJSONObject("data");
        int count = data.optInt("count");
        String allowTakePicture = data.optString("allowTakePicture");
        PictureSelector.selectPicture(activity, count, REQUEST_IMAGE);
        waitHandler = handler;
    }


    /**
     * 触摸屏手签 base64
     *
     * @param object
     * @param handler
     */
    @JavascriptInterface
    public void signatureWithBase64(JSONObject object, CompletionHandler handler) {
        // isBase64 is set before launch so that the REQUEST_SIGNATURE branch labels the returned
        // extra as "content"; data.content and allowEdit go to the signature screen.
        isBase64 = true;
        JSONObject data = object.optJSONObject("data");
        String content = data.optString("content");
        String allowEdit = data.optString("allowEdit");

        LkSignatureActivity.startWithBase64(activity, REQUEST_SIGNATURE, content,allowEdit);

        waitHandler = handler;
    }

    /**
     * 执行触摸屏手签
     *
     * @param object
     * @param handler
     */
    @JavascriptInterface
    public void signature(JSONObject object, CompletionHandler handler) {
        // Document-backed signature: the business keys and docId go to the signature screen, and
        // the result extra is reported as "docId".
        isBase64 = false;
        JSONObject data = object.optJSONObject("data");

        String pgmId = data.optString("pgmId");
        String tblName = data.optString("tableName");
        // This local pkValue shadows the field used by video uploads, so this call leaves that
        // field unchanged.
        String pkValue = data.optString("pkValue");
        String fieldName = data.optString("fieldName");
        String docId = data.optString("docId");
        String allowEdit = data.optString("allowEdit");
        LkSignatureActivity.startWithDocId(activity, REQUEST_SIGNATURE, docId, pkValue, tblName, pgmId, fieldName,allowEdit);
        waitHandler = handler;
    }

    /**
     * 图片预览
     *
     * @param object
     * @param handler
     */
    @JavascriptInterface
    public void previewImage(JSONObject object, CompletionHandler handler) {
        // The start position is the index of the last URL equal to data.current, or 0 when none
        // matches; for example, urls [a,b,a] with current a opens at 2.
        try {
            JSONObject data = object.optJSONObject("data");
            String current = data.optString("current");
            JSONArray array = data.optJSONArray("urls");
            ArrayList<String> list = new ArrayList<>();
            int position = 0;
            for (int i = 0; i < array.length(); i++) {
                String url = array.optString(i);
                list.add(url);
                if (current.equals(url)) {
                    position = i;
                }
            }
            PictureSelector.preViewImages(activity, list, position);

            JSONObject json = new JSONObject();
            json.put("result", "success");
            // Success is reported once the viewer has been started; nothing is sent when it
            // closes.
            handle(handler, json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 图片上传
     *
     * @param object
     * @param handler
     */
    @JavascriptInterface
    public void uploadImage(JSONObject object, final CompletionHandler handler) {
        JSONObject data = object.optJSONObject("data");
        // Here the keys are "pkvalue" and "tblnam" in lower case, unlike the camel-case keys read
        // by signature and previewWorkflowHistory.
        String pkValue = data.optString("pkvalue");
        String tblName = data.optString("tblnam");
        String pgmId = data.optString("pgmId");
        JSONArray urls = data.optJSONArray("urls");
        List<String> list = new ArrayList<>();
        for (int i = 0; i < urls.length(); i++) {
            list.add(urls.optString(i));
        }

        // Uploads every listed local path; the reply only says whether an exception came back, and
        // the returned docIds are not passed to the page.
        NetFileUtil.uploadFiles_loop(pkValue, tblName, pgmId, list,
                new SimpleListener<List<String>>() {
                    @Override
                    public void done(List<String> docIds, Exception e) {
                        JSONObject json = new JSONObject();
                        try {
                            json.put("result", e == null ? "success" : "fail");
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        handle(handler, json.toString());
                    }
                });
    }

    /**
     * 预览文件
     *
     * @param object
     * @param handler
     */
    @JavascriptInterface
    public void previewFile(JSONObject object, CompletionHandler handler) {
        try {
            JSONObject data = object.optJSONObject("data");
            String docId = data.optString("docId");
            String fileName = data.optString("fileName");
            String fileExtName = data.optString("fileExtName");
            // Builds a breakpoint-download URL from docId and passes it with the file name to
            // performFileCheck; this call sends nothing through the handler.
            PlatformService.instance().performFileCheck(activity, fileName, NetFileUtil.getUrlForBreakpointDownload(docId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 预览流程流转历史
     *
     * @param object
     * @param handler
     */
    @JavascriptInterface
    public void previewWorkflowHistory(JSONObject object, CompletionHandler handler) {
        try {
            JSONObject data = object.optJSONObject("data");
            String tblNam = data.optString("tblNam");
            String pkValue = data.optString("pkValue");
            String pgmId = data.optString("pgmId");
            // Opens the history view and replies success at once, without waiting for the view to
            // close.
            PlatformService.instance().performPreviewWorkflowHistory(activity, tblNam, pkValue, pgmId);
            JSONObject json = new JSONObject();
            json.put("result", "success");
            handle(handler, json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取工作流运操作列表
     *
     * @param object
     * @param handler
     */
    @JavascriptInterface
    public void getWorkFlowOperationList(JSONObject object, final CompletionHandler handler) {

        JSONObject data = object.optJSONObject("data");
        String pgmId = data.optString("pgmId");
        String tblNam = data.optString("tblNam");
        String pkValue = data.optString("pkValue");
        String userId = data.optString("userId");
        String toDoListNo = data.optString("toDoListNo");

        // The command list is fetched from the server as raw text and placed in data as a string,
        // so the page has to parse it itself.
        ApiProxy.newProxyInstance(HomeApi.class).commands(pkValue, pgmId, toDoListNo, tblNam).
                convert(String.class).
                subscribe(new SimpleSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        try {
                            JSONObject json = new JSONObject();
                            json.put("result", "success");
                            json.put("data", s);
                            handle(handler, json.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After the base subscriber's own error handling runs, any request error
                        // is reported as {"result":"fail"}.
                        super.onError(e);
                        try {
                            JSONObject json = new JSONObject();
                            json.put("result", "fail");
                            handle(handler, json.toString());
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                });
    }

    /**
     * toast提示
     *
     * @param object
     * @param handler
     */
    @JavascriptInterface
    public void showToast(JSONObject object, CompletionHandler handler) {
        try {
            JSONObject data = object.optJSONObject("data");
            String title = data.optString("title");
            String icon = data.optString("icon");
            String duration = data.optString("duration");

            // Only data.title is shown; the reply follows straight away.
            ToastUtil.toast(title);


            JSONObject json = new JSONObject();
            try {
                json.put("result", "success");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            handle(handler, json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 对话框
     *
     * @param object
     * @param handler
     */
    @JavascriptInterface
    public void showDialog(JSONObject object, final CompletionHandler handler) {
        try {
            JSONObject data = object.optJSONObject("data");
            String title = data.optString("title");
            String content = data.optString("content");
            String showCancel = data.optString("showCancel");
            String cancelText = data.optString("cancelText");
            String confirmText = data.optString("confirmText");

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(title);
            builder.setMessage(content);

            // A reply is sent only when a button is pressed: "confirm" for the positive button and
            // "cancel" for the negative one.
            builder.setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("result", "confirm");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    handle(handler, json.toString());
                }
            });

            // The cancel button is added only when showCancel reads as the string "true"; a JSON
            // boolean true also qualifies, because optString turns it into "true".
            if ("true".equals(showCancel)) {
                builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JSONObject json = new JSONObject();
                        try {
                            json.put("result", "cancel");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        handle(handler, json.toString());
                    }
                });
            }

            AlertDialog dialog = builder.create();
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 审批操作
     *
     * @param object
     * @param handler
     */
    @JavascriptInterface
    public void approveWorkFlowOperation(JSONObject object, final CompletionHandler handler) {
        // The whole request and the handler are passed on, so PlatformService decides when and how
        // the page is answered.
        PlatformService.instance().performApproveWorkFlowOperation(object, handler, activity);
    }

    /**
     * The body is empty, so the page's callback is never completed.
     */
    @JavascriptInterface
    public void chooseReferenceValue(JSONObject object, final CompletionHandler handler) {
    }

    /**
     * 获取jwt 的真实值
     *
     * @param object
     * @param handler
     */
    @JavascriptInterface
    public void getJWT(JSONObject object, final CompletionHandler handler) {
        try {
            // fastjson serialises the JWT object and org.json parses it back so that it nests
            // inside the envelope; any failure is only logged and the page gets no reply.
            String jsonObject = JSON.toJSONString(BaseApplication.getRepoManager().loginUserRepository.getLoginResp().getJwt());
            JSONObject json = new JSONObject();
            json.put("result", "success");
            json.put("data", new JSONObject(jsonObject));
            handle(handler, json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取H5 需要的信息
     *
     * @param object
     */
    @JavascriptInterface
    public String getSyncMobileBase(JSONObject object) {
        // Synchronous variant whose return value is the reply itself. It starts from the
        // serialised login response and adds statusHeight, platform, langId and the orientation
        // flags, and any exception makes it return an empty string.
        String top = null;
        try {
            top = String.valueOf(Session.getTop());
            LoginResp loginResp = BaseApplication.getRepoManager().loginUserRepository.getLoginResp();
            String jsonObject = JSON.toJSONString(loginResp);
            JSONObject json = new JSONObject(jsonObject);
            json.put("statusHeight", top);
            json.put("platform", "Android");
            json.put("langId", LocaleUtils.getCurrLangId(activity));

            int type = activity.getResources().getConfiguration().orientation;
            boolean isLandScape = false;
            // ORIENTATION_UNDEFINED counts as landscape as well, so an undetermined orientation
            // reports "true".
            if (type == Configuration.ORIENTATION_LANDSCAPE ||
                    type == Configuration.ORIENTATION_UNDEFINED) {
                isLandScape = true;
            }
            // The flag is written under two key spellings, both as the strings "true" or "false"
            // rather than booleans.
            json.put("isLandSpace", String.valueOf(isLandScape));
            json.put("isLandscape", String.valueOf(isLandScape));
            JSONObject data = new JSONObject();
            data.put("result", "success");
            data.put("data", json);
            return data.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取H5 需要的信息
     *
     * @param object
     */
    @JavascriptInterface
    public void getMobileBase(JSONObject object, final CompletionHandler handler) {
        try {
            LoginResp loginResp = BaseApplication.getRepoManager().loginUserRepository.getLoginResp();
            String jsonObject = JSON.toJSONString(loginResp);
            JSONObject json = new JSONObject();
            try {
                json.put("result", "success");
                json.put("data", new JSONObject(jsonObject));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The handler receives exactly the string that getSyncMobileBase returns, including
            // the empty string on failure, so both calls give the page the same payload.
            handle(handler, getSyncMobileBase(object));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取jwt 同步的字符串
     *
     * @param object
     */
    @JavascriptInterface
    public String getSyncAuthorization(JSONObject object) {
        try {
            JSONObject json = new JSONObject();
            json.put("result", "success");
            // data holds the JWT that SafeUtils derives from the platform base info; an exception
            // returns an empty string rather than a fail envelope.
            json.put("data", SafeUtils.getJwt(PlatformService.instance().getBaseInfo()));
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 弹出录音面板
     *
     * @param object
     */
    @JavascriptInterface
    public void popRecordPanel(JSONObject object, final CompletionHandler handler) {
        Log.i(TAG, "popRecordPanel()");
        // JavascriptInterface methods are called off the main thread, so the panel work is posted
        // to the UI thread; the listener's result is sent as its toString() text.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlatformService.instance().performPopRecordPanelVoiceListener(activity, object, new SimpleListener() {
                    @Override
                    public void done(Object o, Exception e) {
                        JSONObject json = new JSONObject();
                        try {
                            json.put("result", "success");
                            json.put("data", o.toString());
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        handle(handler, json.toString());
                    }
                });
            }
        });


    }

    /**
     * 关闭录音面板
     *
     * @param object
     */
    @JavascriptInterface
    public void closeRecordPanel(JSONObject object, final CompletionHandler handler) {
        // Also posted to the UI thread; the reply carries no data, only success, once the panel
        // listener has been removed.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlatformService.instance().performRemovePopRecordPanelVoiceListener(activity, new SimpleListener() {
                    @Override
                    public void done(Object o, Exception e) {
                        super.done(o, e);
                        JSONObject json = new JSONObject();
                        try {
                            json.put("result", "success");
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        handle(handler, json.toString());
                    }
                });
            }
        });


    }

    /**
     * 弹出录音面板
     *
     * @param object
     */
    @JavascriptInterface
    public void chooseRecord(JSONObject object, final CompletionHandler handler) {
        // Opens the recording dialog through the fragment manager directly, without posting to the
        // UI thread, and returns the recording result as text in data.
        PlatformService.instance().performRecordVoiceListener(activity.getSupportFragmentManager(), new SimpleListener() {
            @Override
            public void done(Object o, Exception e) {
                JSONObject json = new JSONObject();
                try {
                    json.put("result", "success");
                    json.put("data", o.toString());
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                handle(handler, json.toString());
            }
        });
    }

    /**
     * 弹出播放录音面板
     *
     * @param object
     */
    @JavascriptInterface
    public void playRecord(JSONObject object, final CompletionHandler handler) {
        JSONObject data = object.optJSONObject("data");
        String docId = data.optString("docId");
        String path = data.optString("path");
        // docId or path identifies the recording; no listener is passed, so the page gets no
        // reply.
        PlatformService.instance().performPlayVoiceListener(activity.getSupportFragmentManager(), docId, path, null);
    }


    @JavascriptInterface
    public void share(JSONObject object, final CompletionHandler handler) {
        try {
            JSONObject data = object.optJSONObject("data");
            String programId = data.optString("programId");
            String pkValue = data.optString("pkValue");
            // Asks the server for share content for this program and record, then shares
            // commonBean.data as a single entry using the first share type PlatformService offers.
            ApiProxy.newProxyInstance(PlatformApi.class).share(Session.getUserId(), Session.getOrgNo(), programId, pkValue)
                    .convert(CommonBean.class)
                    .subscribe(new SimpleSubscriber<CommonBean>() {
                        @Override
                        public void onNext(CommonBean commonBean) {
                            // Any server result other than "success" ends here without a reply to
                            // the page.
                            if (!TextUtils.equals("success", commonBean.result)) {
                                return;
                            }
                            ArrayList<String> shareTitle = new ArrayList<>(Arrays.asList(new String[]{commonBean.data}));
                            PlatformService.instance().performShare(activity.getSupportFragmentManager(), shareTitle, PlatformService.instance().performShareType()[0]);

                            JSONObject json = new JSONObject();
                            try {
                                json.put("result", "success");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            handle(handler, json.toString());
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @JavascriptInterface
    public void invalidSession(JSONObject object, final CompletionHandler handler) {
        // Shows a session-timeout dialog that cannot be cancelled; pressing OK posts LoginOutEvent
        // on the default EventBus for its subscribers to handle, and the handler is never
        // completed.
        new AlertDialog.Builder(activity)
                .setMessage(net.telvonix.platform.R.string.session_timeout)
                .setPositiveButton(net.telvonix.platform.R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventBus.getDefault().post(new LoginOutEvent());
                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }


    @JavascriptInterface
    public void openNativeProgramPage(JSONObject object, CompletionHandler handler) {
        try {
            /**
             * 类的class全路径名及业务主键
             */
            JSONObject data = object.optJSONObject("data");
            // data.className must be a fully qualified activity class name; the record key is
            // passed to it as the "pkValue" extra.
            String className = data.optString("className");
            String pkValue = data.optString("pkValue");
            try {
                Class<?> forName = Class.forName(className);
                Intent intentX = new Intent(activity, forName);
                intentX.putExtra("pkValue", pkValue);
                activity.startActivity(intentX);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

            // An unknown class is only logged above, and the page still receives success.
            JSONObject json = new JSONObject();
            json.put("result", "success");
            handle(handler, json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void chooseCommonForeign(JSONObject object, CompletionHandler handler) {
        try {
            // Generic foreign-key picker; follows the same flow and exception handling as
            // chooseOrg.
            foreignTreeSelect(object, handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void takeVideo(JSONObject object, CompletionHandler handler) {
        try {
            // Any exception while building the chooser is logged, and no reply is sent.
            onShowVideoChooser(object, handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 拍照或是视频选择
     */
    private void onShowVideoChooser(JSONObject object, final CompletionHandler handler) {
        JSONObject data = object.optJSONObject("data");
        // These three go into fields because the gallery branch finishes in onActivityResult,
        // which needs them for the upload; the record branch gets them as arguments instead.
        this.pgmId = data.optString("pgmId");
        this.tableName = data.optString("tableName");
        this.pkValue = data.optString("pkValue");
        String fieldName = data.optString("fieldName");
        JSONArray sourceTypeArray = data.optJSONArray("sourceType");

        List<String> list = new ArrayList<>();
        list.add(Utils.getString(net.telvonix.platform.R.string.take_video));
        list.add(Utils.getString(net.telvonix.platform.R.string.select_video));
        // Options are keyed "0" (record a video) and "1" (pick one from the gallery); the tapped
        // item's position in targetList picks the branch.
        List<DefaultAbsDataImpl> targetList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            targetList.add(new DefaultAbsDataImpl(list.get(i), String.valueOf(i)));
        }
        BottomPopupHelper.showSingleCheckedPopup(activity.getSupportFragmentManager(), targetList, "",
                new DefaultCheckedListWrapper.OnCheckedCallBack<DefaultAbsDataImpl>() {
                    @Override
                    public void onChecked(List<DefaultAbsDataImpl> checkedList) {
                        // Anything other than exactly one checked item is ignored, and cancelling
                        // sends nothing, so in both cases the page gets no reply.
                        if (checkedList.size() != 1) {
                            return;
                        }
                        if (targetList.indexOf(checkedList.get(0)) == 0) {
                            //拍照
                            previewCamera(handler, pkValue, tableName, pgmId, fieldName);
                        } else {
                            // Gallery pick of a single video; the handler is stored for the
                            // REQUEST_VIDEO branch.
                            PictureSelector.selectVideo(activity, 1, REQUEST_VIDEO);
                            waitHandler = handler;
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * Records a video (15 is passed to captureVideo), uploads it under the given business keys,
     * and replies with the file name and the new docId, or with a fail envelope if the upload
     * reports an exception.
     */
    private void previewCamera(CompletionHandler handler, String pkValue, String tableName, String pgmId, String fieldName) {
        CaptureUtil.captureVideo(activity, 15, new SimpleListener<List<String>>() {
            @Override
            public void done(final List<String> paths, Exception e1) {
                // Only the first captured path is uploaded and reported.
                NetFileUtil.uploadFile(pkValue, tableName, pgmId, paths.get(0), new SimpleListener<String>() {
                    @Override
                    public void done(String docId, Exception e) {
                        if (e != null) {
                            scanResult(e, handler);
                            return;
                        }

                        try {
                            JSONObject json = new JSONObject();
                            json.put("result", "success");
                            JSONObject dataJson = new JSONObject();
                            String name = new File(paths.get(0)).getName();
                            dataJson.put("name", name);
                            dataJson.put("docId", docId);
                            json.put("data", dataJson);
                            handle(handler, json.toString());
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }

                    }
                });
            }
        });
    }

    /**
     * 语音转文字
     *
     * @param object
     * @param handler
     */
    @JavascriptInterface
    public void voiceToText(JSONObject object, CompletionHandler handler) {
        PlatformService.instance().performspeechRcognitionPop(activity.getSupportFragmentManager(), new SimpleListener() {

            @Override
            public void done(Object o, Exception e) {
                // A recognition error ends silently; otherwise the result is cast to String and
                // returned as data.content.
                if (e != null) {
                    return;
                }

                JSONObject json = null;
                try {
                    json = new JSONObject();
                    json.put("result", "success");
                    JSONObject dataJson = new JSONObject();
                    dataJson.put("content", (String) o);
                    json.put("data", dataJson);
                    handle(handler, json.toString());
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

            }
        });
    }

    /**
     * NFC读取
     *
     * @param object
     * @param handler
     */
    @JavascriptInterface
    public void nfcRead(JSONObject object, CompletionHandler handler) {
        // Starts the NFC screen; the REQUEST_NFC branch later returns its KEY_NFC extra as
        // data.content.
        LKNfcActivity.startNfcActivity(activity, REQUEST_NFC);
        waitHandler = handler;
    }

    /**
     * OCR识别
     *
     * @param object
     * @param handler
     */
    @JavascriptInterface
    public void ocrRead(JSONObject object, CompletionHandler handler) {
        JSONObject data = object.optJSONObject("data");
        String netMode = data.optString("netMode");
        String type = data.optString("type");
        // The type is saved for the REQUEST_OCR branch, and the camera opens with preview switched
        // off, unlike takePictureWithBase64.
        OcrType = type;
        PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(Integer.MAX_VALUE)
                .minSelectNum(1)
                .imageSpanCount(4)
                .cameraFileName("")
                .selectionMode(PictureConfig.MULTIPLE)
                .isSingleDirectReturn(false)
                .previewImage(false)
                .previewVideo(false)
                .enablePreviewAudio(false)
                .isCamera(true)
                .isOpenStyleCheckNumMode(false)
                .isZoomAnim(true)
                .imageFormat(".png")
                .compress(false)
                .synOrAsy(false)
                .glideOverride(160, 160)
                .openClickSound(false)
                .isGif(false)
                .minimumCompressSize(100)
                .forResult(REQUEST_OCR);
        waitHandler = handler;
    }

    /**
     * 返回结果
     *
     * @param handler
     * @param t
     */
    private void handle(final CompletionHandler handler, final String t) {


        // Central reply point; a null handler is skipped, so callers may pass waitHandler before
        // any flow has stored one.
        if (handler != null) {
            handler.complete(t);
        }
    }

    private static final String TAG = "DsApi";
    /**
     * Request codes shared by the launch calls and onActivityResult; they must stay distinct,
     * because the switch below tells flows apart only by these codes.
     */
    private static final int REQUEST_REFRE = 65284;
    private static final int REQUEST_IMAGE = 65285;
    private static final int REQUEST_FLOW = 65286;
    private static final int REQUEST_SIGNATURE = 65287;
    private static final int REQUEST_NFC = 65288;
    private static final int REQUEST_OCR = 65289;
    private static final int REQUEST_VIDEO = 65296;

    /**
     * Must be called by the owning activity with its own results. A non-OK result returns at once,
     * so a cancelled picker, camera, signature or NFC screen leaves waitHandler uncompleted.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_REFRE:
                // Replies with name and id taken from the returned intent; the extra "value" is
                // reported under the key "id".
                String name = data.getStringExtra("name");
                String value = data.getStringExtra("value");
                JSONObject json = new JSONObject();
                try {
                    json.put("result", "success");
                    JSONObject dataJson = new JSONObject();
                    dataJson.put("name", name);
                    dataJson.put("id", value);

                    json.put("data", dataJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                handle(waitHandler, json.toString());
                break;
            case REQUEST_IMAGE:
                // On Android 10 and later the path from getAndroidQToPath is read instead of
                // getPath.
                boolean androidQ_image = SdkVersionUtils.checkedAndroid_Q();//适配安卓10版本
                List<LocalMedia> list_image = PictureSelector.obtainMultipleResult(data);
                JSONObject json1 = new JSONObject();
                try {
                    json1.put("result", "success");
                    JSONArray paths = new JSONArray();
                    for (LocalMedia localMedia : list_image) {
                        JSONObject jo = new JSONObject();
                        String path = androidQ_image ? localMedia.getAndroidQToPath() : localMedia.getPath();
                        jo.put("name", new File(path).getName());
                        // Mode "3" (chooseImage) returns file paths, while modes "0" and "1"
                        // return the image re-encoded by PhotoUtil as a data URI whose prefix
                        // always says image/png; Base64.DEFAULT inserts line breaks into long
                        // output.
                        if ("3".equals(chooseMode)) {
                            jo.put("path", path);
                        } else {
                            ByteArrayOutputStream bs = new ByteArrayOutputStream();
                            PhotoUtil.compressImageToOutputStream(path, bs);
                            jo.put("content", "data:image/png;base64," + Base64.encodeToString(bs.toByteArray(), Base64.DEFAULT));

                        }
                        paths.put(jo);
                    }
                    json1.put("data", paths);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                handle(waitHandler, json1.toString());
                break;
            case REQUEST_FLOW:
                // Only a plain success is reported, and nothing is read from the intent.
                JSONObject json2 = new JSONObject();
                try {
                    json2.put("result", "success");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                handle(waitHandler, json2.toString());
                break;
            case REQUEST_SIGNATURE:
                // The same extra holds either Base64 content or a document id, depending on
                // isBase64, and name is set to the current user's id.
                String docId = data.getStringExtra(LkSignatureActivity.KEY_SIGNATURE);
                JSONObject json3 = new JSONObject();
                try {
                    json3.put("result", "success");
                    JSONObject dataJson = new JSONObject();
                    dataJson.put("name", Session.getOnlineUser().getUserId());
                    dataJson.put(!isBase64 ? "docId" : "content", docId);
                    json3.put("data", dataJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                handle(waitHandler, json3.toString());
                break;
            case REQUEST_NFC:
                // The NFC text is forwarded unchanged as data.content.
                String nfc = data.getStringExtra(LKNfcActivity.KEY_NFC);
                JSONObject json4 = new JSONObject();
                try {
                    json4.put("result", "success");
                    JSONObject dataJson = new JSONObject();
                    dataJson.put("content", nfc);
                    json4.put("data", dataJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                handle(waitHandler, json4.toString());

                break;

            case REQUEST_OCR:
                boolean androidQ = SdkVersionUtils.checkedAndroid_Q();//适配安卓10版本
                List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                // Only the first captured image is recognised, read through the Android 10 path
                // where that applies.
                String imagePath = androidQ ? list.get(0).getAndroidQToPath() : list.get(0).getPath();
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                // LKOcr.init runs on every OCR result before parsing.
                LKOcr.init(activity);
                OcrTyp ocrType = OcrTyp.COMMON;
                // For example, OcrType "2" selects IDENTIFYCARD, while "5" or an empty type keeps
                // the COMMON default.
                if ("0".equals(OcrType)) {
                    ocrType = OcrTyp.COMMON;
                } else if ("1".equals(OcrType)) {
                    ocrType = OcrTyp.CAR;
                } else if ("2".equals(OcrType)) {
                    ocrType = OcrTyp.IDENTIFYCARD;
                } else if ("3".equals(OcrType)) {
                    ocrType = OcrTyp.TICKET;
                }
                LKOcr.parseImage(ocrType, bitmap, new OcrPredict.OcrParseResultListener() {
                    @Override
                    public void onParseSuccess(String message) {
                        // The recognised text is nested as data.result inside the outer envelope,
                        // which has its own result field.
                        JSONObject json5 = new JSONObject();
                        try {
                            json5.put("result", "success");
                            JSONObject dataJson = new JSONObject();
                            dataJson.put("result", message);
                            json5.put("data", dataJson);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        handle(waitHandler, json5.toString());
                    }

                    // A recognition failure sends nothing, so the page gets no reply for that
                    // capture.
                    @Override
                    public void onParseFail() {


                    }
                });
                break;

            case REQUEST_VIDEO:
                boolean androidQ_video = SdkVersionUtils.checkedAndroid_Q();//适配安卓10版本
                List<LocalMedia> list_video = PictureSelector.obtainMultipleResult(data);
                final String videoPath = androidQ_video ? list_video.get(0).getAndroidQToPath() : list_video.get(0).getPath();
                // Uploads under the pkValue, tableName and pgmId fields stored by
                // onShowVideoChooser, so a later takeVideo call made before this result arrives
                // changes which record the file goes to.
                NetFileUtil.uploadFile(pkValue, tableName, pgmId, videoPath, new SimpleListener<String>() {
                    @Override
                    public void done(String docId1, Exception e) {
                        if (e != null) {
                            // Upload failures reuse scanResult to send a fail envelope.
                            scanResult(e, waitHandler);
                            return;
                        }

                        try {
                            JSONObject json = new JSONObject();
                            json.put("result", "success");
                            JSONObject dataJson = new JSONObject();
                            String name = new File(videoPath).getName();
                            dataJson.put("name", name);
                            dataJson.put("docId", docId1);
                            json.put("data", dataJson);
                            handle(waitHandler, json.toString());
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }

                    }
                });
                break;
            default:
                break;
        }

    }

    /**
     * 提交工作流程
     */
    public void onFlowSubmitEvent() {
        // Completes the stored waitHandler with success from outside the activity-result path; if
        // no flow has stored a handler, handle skips the call.
        try {
            JSONObject json2 = new JSONObject();
            json2.put("result", "success");
            handle(waitHandler, json2.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
