/*
 * Builds server URLs for attachment downloads and avatars, loads avatars into image views, and
 * uploads attachments through the AttachApi proxy. A single upload runs in a fixed order.
 * uploadFile measures the file and takes its MD5, then asks fileCheck whether the server can reuse
 * an existing file. If it can, attachSave links that file directly; otherwise chunkUpload sends
 * the whole file under a client-made id, and attachSave then links that id. uploadFiles_loop
 * chains uploadFile calls one after another, while batchUploadFiles sends all files in one request
 * with a JSON manifest. Results come back through SimpleListener as either a value with a null
 * exception or a null value with an exception.
 */
package net.telvonix.platform.netfile;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.TargetTracker;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.Target;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.telvonix.http.AHttpClient;
import net.telvonix.http.ApiProxy;
import net.telvonix.http.RequestParams;
import net.telvonix.http.SimpleSubscription;
import net.telvonix.http.subscriber.SimpleSubscriber;
import net.telvonix.platform.api.AttachApi;
import net.telvonix.platform.api.ContactApi;
import net.telvonix.platform.bean.AttachCheckResp;
import net.telvonix.platform.bean.UploadResp;
import net.telvonix.platform.dao.CacheContactDao;
import net.telvonix.platform.netfile.entity.UrlGenerater;
import net.telvonix.platform.utils.PlatformService;
import net.telvonix.provider.lkiconfont.LkIconTextView;
import net.telvonix.provider.tools.Session;
import net.telvonix.provider.tools.SimpleListener;
import net.telvonix.provider.tools.image.PhotoUtil;
import net.telvonix.provider.tools.network.WebserviceUtil;
import net.telvonix.provider.tools.safe.BaseInfo;
import net.telvonix.provider.tools.safe.CryptoUtil;
import net.telvonix.provider.tools.safe.SafeUtils;
import net.telvonix.provider.tools.storage.FileExtUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NetFileUtil {
    /**
     * Appends to the base service URL the path string that the AttachApi proxy builds for
     * attachDownload. The current BaseInfo, encrypted by SafeUtils.aesSimpleEncrypt, goes in as
     * the param, and it is read again on each call.
     */
    public static String getUrlForBreakpointDownload(String fileno) {
        BaseInfo info = PlatformService.instance().getBaseInfo();
        String param = SafeUtils.aesSimpleEncrypt(info);
        String url = WebserviceUtil.getLiemsUrl() + ApiProxy.newProxyInstance(AttachApi.class).attachDownload(fileno, param);
        return url;
    }

    /**
     * Shared by loadAvatar and loadPersonAvatar, each of which replaces it with a drawable made
     * from its view's context before passing it on; the value left here is from the latest call.
     */
    static Drawable defaultAvatarDrawable;

    /**
     * Same pattern as the one-argument download URL, but builds the path with
     * ContactApi.headSculptureGet for the given userid.
     */
    public static String getHeadUrl(String userid) {
        BaseInfo info = PlatformService.instance().getBaseInfo();
        String param = SafeUtils.aesSimpleEncrypt(info);
        String url = WebserviceUtil.getLiemsUrl() + ApiProxy.newProxyInstance(ContactApi.class).headSculptureGet(userid, param);
        return url;
    }

    /**
     * Compresses the image at savePath into memory and Base64-encodes it with a PNG data-URI
     * prefix, then sends that same string as both arguments of headSculptureUpdate. Android's
     * Base64.DEFAULT wraps lines, so the encoded text contains newlines.
     */
    public static SimpleSubscription uploadAvatar(String userid, String savePath) {
        ByteArrayOutputStream byteArraytOut = new ByteArrayOutputStream();
        PhotoUtil.compressImageToOutputStream(savePath, byteArraytOut);
        byte[] bytes = byteArraytOut.toByteArray();
        String base64 = "data:image/png;base64," + Base64.encodeToString(bytes, Base64.DEFAULT);
        RequestParams rp = new RequestParams();
        rp.addBodyParameter("headSculpture", base64);
        rp.addBodyParameter("originalHeadSculpture", base64);
       return ApiProxy.newProxyInstance(ContactApi.class).headSculptureUpdate(base64, base64);
    }

    /**
     * 文件上传
     */
    @Deprecated
    public static SimpleSubscription uploadAttach_normal(String table, String pkvalue, List<File> upfiles) {
        // The request carries the session user and org plus the table and key fields. Each file
        // goes under the same "upfile" key, so the server receives them as repeated parts in list
        // order.
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("userid", Session.getUserId());
        requestParams.addBodyParameter("orgno", Session.getOrgNo());
        requestParams.addBodyParameter("tabNam", table);
        requestParams.addBodyParameter("keyNo", pkvalue);
        for (File file : upfiles) {
            // A photo that FileExtUtil says can be compressed is swapped for the copy
            // PhotoUtil.reviseAndCopyBitmap returns, so the uploaded file may differ from the
            // caller's path.
            if (FileExtUtil.isCanCompressPhotoFile(file.getAbsolutePath())) {
                file = PhotoUtil.reviseAndCopyBitmap(file.getAbsolutePath());
            }
            requestParams.addBodyParameter("upfile", file);
        }
        // The URL is the base service URL followed directly by
        // "Liems/mobileUploadFileServlet?type=2", so the base URL has to end with a slash for the
        // path to join correctly.
        String uploadUrl = getUploadUrl("2");
        return AHttpClient.get().uploadFiles(uploadUrl, requestParams);
    }

    @Deprecated
    private static String getUploadUrl(String type) {
        String url = WebserviceUtil.getLiemsUrl();
        url = url.concat("Liems/mobileUploadFileServlet?type=").concat(type);
        return url;

    }


    @Deprecated
    public static String getUrlForBreakpointDownload(String fileno, String action) {
        // Unlike the one-argument overload, this builds the URL through UrlGenerater from the
        // given action, with session org and user plus fixed params, and passes fileno as
        // "fileno".
        UrlGenerater urlGenerater = new UrlGenerater(action);
        urlGenerater.addParam("orgno", Session.getOrgNo());
        urlGenerater.addParam("userid", Session.getUserId());
        urlGenerater.addParam("assettype", "1");
        urlGenerater.addParam("fileno", fileno);
        urlGenerater.addParam("type", "1");
        return urlGenerater.getUrl();
    }

    @Deprecated
    public static String getUrlForNormalDownload(String fileno) {
        return getUrlForNormalDownload(fileno, null);
    }

    @Deprecated
    public static String getUrlForNormalDownload(String fileno, String action) {
        // A null action falls back to "mobileDownloadFileService"; the one-argument overload
        // always passes null. Here fileno goes in as "docId" with type "2", not under "fileno" as
        // in the breakpoint variant.
        if (action == null)
            action = "mobileDownloadFileService";
        UrlGenerater urlGenerater = new UrlGenerater(action);
        urlGenerater.addParam("orgno", Session.getOrgNo());
        urlGenerater.addParam("userid", Session.getUserId());
        urlGenerater.addParam("type", "2");
        urlGenerater.addParam("docId", fileno);
        return urlGenerater.getUrl();
    }

    public static void loadAvatar(ImageView aivThumb, String userId) {
        String url = NetFileUtil.getHeadUrl(userId);
        // A new default drawable is created on every call and handed to HeadIconUtils together
        // with the userId and the computed head URL.
        defaultAvatarDrawable = LkIconTextView.createAvatarDefaultDrawable(aivThumb.getContext());
        HeadIconUtils.displayAvatar(aivThumb, url, userId, defaultAvatarDrawable);
    }

    public static void loadPersonAvatar(ImageView aivThumb, String userId) {
        String url = NetFileUtil.getHeadUrl(userId);
        defaultAvatarDrawable = LkIconTextView.createAvatarDefaultDrawable(aivThumb.getContext());
        // Differs from loadAvatar only in delegating to displayPersonAvatar.
        HeadIconUtils.displayPersonAvatar(aivThumb, url, userId, defaultAvatarDrawable);
    }


    /**
     * Nothing runs until the Observable is subscribed. Then, on the io scheduler, it stamps the
     * cached contact's photo time with the current millis and emits a single null on the main
     * thread. The emitted value carries no data; subscribers use it only as a signal that the
     * stamp was written.
     */
    public static Observable clearHeadIcon(final String userid) {
        //添加缓存清除
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                CacheContactDao.getInstance()
                        .updatePhotoTime(userid, String.valueOf(System.currentTimeMillis()));
                subscriber.onNext(null);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Reads Glide's private "managers" list and each RequestManager's private "targetTracker"
     * field by reflection to reach every tracked Target. Each non-null Request is handed to the
     * listener with a null exception, and the listener decides what to do with it.
     */
    public static void clearViewCache(SimpleListener<Request> listener) {
        Glide glide = Glide.get(Session.getContext());
        try {
            Field managersField = Glide.class.getDeclaredField("managers");
            managersField.setAccessible(true);
            List<RequestManager> manageList = (List<RequestManager>) managersField.get(glide);
            for (RequestManager requestManager : manageList) {
                Field targetTrackTarget = RequestManager.class.getDeclaredField("targetTracker");
                targetTrackTarget.setAccessible(true);
                TargetTracker targetTracker = (TargetTracker) targetTrackTarget.get(requestManager);
                for (Target t : targetTracker.getAll()) {
                    Request request = t.getRequest();
                    if (request != null) {
                        listener.done(request, null);//逐一清除Request缓存
                    }
                }
            }
        } catch (Exception e) {
            // Any reflection or cast failure lands here and is only printed. The listener may
            // already have received some requests, or none, and the caller gets no signal either
            // way.
            e.printStackTrace();
        }
    }

    /**
     * 单个文件上传
     *
     * @param pkvalue
     * @param tblNam
     * @param pgmId
     * @param filePath
     * @param listener docId
     */
    public static void uploadFile(final String pkvalue, final String tblNam, final String pgmId, String filePath, final SimpleListener<String> listener) {
        // File.length() returns 0 for a missing file. The MD5 is computed by reading the whole
        // file on the calling thread before any network request starts.
        final File file = new File(filePath);
        final String fileName = file.getName();
        final String fileExt = FileExtUtil.getExt(fileName);
        final long fileSize = file.length();
        final String fileMd5 = CryptoUtil.md5(file);
        fileCheck(tblNam, pgmId, fileExt, fileSize, fileMd5, new SimpleListener<AttachCheckResp>() {
            @Override
            public void done(AttachCheckResp attachCheckResp, Exception e) {
                // e is checked first because fileCheck passes a null response whenever it passes
                // an exception. If the server reports isSecondUpload with a non-empty file code,
                // the transfer is skipped and that code is linked. Any other outcome, a failed
                // check included, falls back to a full upload rather than aborting.
                if (e == null && attachCheckResp.isSecondUpload() && !TextUtils.isEmpty(attachCheckResp.getFileCode())) {
                    attachSave(tblNam, pgmId, pkvalue, attachCheckResp.getFileCode(), fileName, listener);
                } else {
                    chunkUpload(tblNam, pgmId, file, fileName, fileExt, fileSize, fileMd5, new SimpleListener<String>() {
                        @Override
                        public void done(String id, Exception e) {
                            // chunkUpload only ever reports either a 32-character id with no
                            // exception or null with an exception. So the else branch forwards a
                            // real error.
                            if (e == null && !TextUtils.isEmpty(id)) {
                                attachSave(tblNam, pgmId, pkvalue, id, fileName, listener);
                            } else {
                                listener.done(null, e);
                            }
                        }
                    });
                }
            }
        });
    }

    public static void fileCheck(final String tblNam, final String pgmId, String fileExt, long fileSize, String fileMd5, final SimpleListener<AttachCheckResp> listener) {
        // A non-null response goes to the listener; a null response or any error becomes a generic
        // "upload fail" exception, and the original Throwable is dropped.
        ApiProxy.newProxyInstance(AttachApi.class).fileCheck(tblNam, pgmId, fileExt, fileSize, fileMd5)
                .convert(AttachCheckResp.class).subscribe(new SimpleSubscriber<AttachCheckResp>() {
            @Override
            public void onNext(AttachCheckResp o) {
                if (o != null) {
                    listener.done(o, null);
                } else {
                    listener.done(null, new Exception("upload fail"));
                }
            }

            @Override
            public void onError(Throwable e) {
                listener.done(null, new Exception("upload fail"));
            }
        });
    }

    public static void chunkUpload(final String tblNam, final String pgmId, File file, String fileName, String fileExt, long fileSize, String fileMd5, final SimpleListener<String> listener) {
        // The id is made on the client: a random UUID with its dashes stripped turns 36 characters
        // into 32 hex digits. On success this same id is returned to the caller, so it is what
        // attachSave later links.
        String id = UUID.randomUUID().toString();
        id = id.replace("-", "");
        final String docId = id;
        // The whole file goes in one request, with the literal values 1 and 0 and fileSize filling
        // the chunk arguments. Success is only an exact "true" body; anything else, or an error,
        // is reported as "upload fail".
        ApiProxy.newProxyInstance(AttachApi.class).chunkUpload(tblNam, pgmId, docId, 1L, fileSize, 0L, fileName, fileExt, fileSize, fileMd5, file).convert(String.class)
                .subscribe(new SimpleSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        if (TextUtils.equals("true", s)) {
                            listener.done(docId, null);
                        } else {
                            listener.done(null, new Exception("upload fail"));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.done(null, new Exception("upload fail"));
                    }
                });
    }

    public static void attachSave(final String tblNam, final String pgmId, String pkvalue, String id, String fileName, final SimpleListener<String> listener) {
        // Links the file id to the pkvalue record with the fixed "ATTACH" value and an empty last
        // argument. The docId passed back on success comes from the server's response, not from
        // the id sent.
        ApiProxy.newProxyInstance(AttachApi.class).attachSave(tblNam, pgmId, id, pkvalue, "ATTACH", fileName, "")
                .convert(UploadResp.class).subscribe(new SimpleSubscriber<UploadResp>() {
            @Override
            public void onNext(UploadResp o) {
                if ("success".equals(o.getResult())) {
                    listener.done(o.getDocId(), null);
                } else {
                    listener.done(null, new Exception("upload fail"));
                }
            }

            @Override
            public void onError(Throwable e) {
                listener.done(null, new Exception("upload fail"));
            }
        });
    }

    /**
     * Runs the same check-then-upload flow as uploadFile but stops before attachSave. The listener
     * gets either the server's reused file code or the freshly generated chunk id, and no
     * attachment record is created.
     */
    public static void uploadChunk(final String tblNam, final String pgmId, String filePath, final SimpleListener<String> listener) {
        final File file = new File(filePath);
        final String fileName = file.getName();
        final String fileExt = FileExtUtil.getExt(fileName);
        final long fileSize = file.length();
        final String fileMd5 = CryptoUtil.md5(file);

        fileCheck(tblNam, pgmId, fileExt, fileSize, fileMd5, new SimpleListener<AttachCheckResp>() {
            @Override
            public void done(final AttachCheckResp attachCheckResp, Exception e) {
                if (e == null && attachCheckResp.isSecondUpload() && !TextUtils.isEmpty(attachCheckResp.getFileCode())) {
                    listener.done(attachCheckResp.getFileCode(), null);
                } else {
                    chunkUpload(tblNam, pgmId, file, fileName, fileExt, fileSize, fileMd5, new SimpleListener<String>() {
                        @Override
                        public void done(String id, Exception e) {
                            if (e == null && !TextUtils.isEmpty(id)) {
                                listener.done(id, null);
                            } else {
                                listener.done(null, e);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 批量上传文件
     *
     * @param pkvalue
     * @param tblNam
     * @param pgmId
     * @param upfile
     * @param listener docIds
     */
    public static Subscription batchUploadFiles(final String pkvalue, final String tblNam, final String pgmId, final List<String> upfile, final SimpleListener<List<String>> listener) {

        // Keys are "file" plus the list index, so the manifest entry at position i matches the
        // part "file"+i; for example, the third path becomes "file2".
        Map<String, File> map = new HashMap<>();

        JSONArray arr = new JSONArray();
        for (int i = 0; i < upfile.size(); i++) {
            File file = new File(upfile.get(i));
            if (FileExtUtil.isCanCompressPhotoFile(upfile.get(i))) {
                file = PhotoUtil.reviseAndCopyBitmap(upfile.get(i));
            }
            JSONObject obj = new JSONObject();
            String id = UUID.randomUUID().toString();
            id = id.replace("-", "");
            try {
                obj.put("id", id);
                obj.put("fileName", file.getName());
                // The extension is the text after the last '.', lowercased, so "IMG_1.JPG" gives
                // "jpg". With no dot, lastIndexOf returns -1 and substring(0) yields the whole
                // absolute path lowercased.
                obj.put("fileExtName", file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf(".") + 1).toLowerCase());
                obj.put("fileSize", file.length());
            } catch (Exception e) {
                e.printStackTrace();
            }
            arr.put(obj);
            map.put("file" + i, file);
        }
        // All files go up in one request, and the docIds list comes from the server's response
        // only when the result is "success". The returned Subscription lets the caller cancel it.
        return ApiProxy.newProxyInstance(AttachApi.class).batchUpload(tblNam, pgmId, pkvalue, "ATTACH", arr.toString(), map).convert(UploadResp.class).subscribe(new SimpleSubscriber<UploadResp>() {
            @Override
            public void onNext(UploadResp o) {
                if ("success".equals(o.getResult())) {
                    listener.done(o.getDocIds(), null);
                } else {
                    listener.done(null, new Exception("upload fail"));
                }
            }

            @Override
            public void onError(Throwable e) {
                listener.done(null, new Exception("upload fail"));
            }
        });
    }

    /**
     * 通过循环逐一上传文件
     *
     * @param upfiles
     * @param listener docIds
     */
    public static void uploadFiles_loop(String pkvalue, String tblNam, String pgmId, List<String> upfiles, SimpleListener<List<String>> listener) {
        // Copying into a LinkedList lets upload remove finished paths from the front without
        // changing the caller's list.
        List<String> paths = new LinkedList<>(upfiles);
        List<String> docIds = new ArrayList<>();
        upload(pkvalue, tblNam, pgmId, paths, docIds, listener);
    }

    private static void upload(final String pkValue, final String tblNam, final String pgmId, final List<String> uploadPaths, final List<String> docIds, final SimpleListener<List<String>> listener) {
        // An empty input reaches this branch at once, and the listener gets an empty list.
        if (uploadPaths.size() == 0) {
            if (listener != null) {
                listener.done(docIds, null);
            }
            return;
        }
        // Each upload starts from the previous one's callback, so files go up strictly one at a
        // time in input order. For three paths where the second fails, the listener gets null with
        // "upload fail". The first file has already been saved on the server and its docId is
        // discarded.
        NetFileUtil.uploadFile(pkValue, tblNam, pgmId, uploadPaths.get(0), new SimpleListener<String>() {
            @Override
            public void done(String docId, Exception e) {
                if (e == null) {
                    uploadPaths.remove(0);
                    docIds.add(docId);
                    upload(pkValue, tblNam, pgmId, uploadPaths, docIds, listener);
                } else {
                    if (listener != null) {
                        listener.done(null, new Exception("upload fail"));
                    }
                }
            }
        });
    }

    public static void getImgThumb(final String docId, final SimpleListener<String> listener) {
        // Only the first entry of the response's docIds list is passed on; an empty list is
        // reported as an exception instead.
        ApiProxy.newProxyInstance(AttachApi.class).getImg(docId).convert(UploadResp.class).subscribe(new SimpleSubscriber<UploadResp>() {
            @Override
            public void onNext(UploadResp resp) {
                if (resp.getDocIds().size() > 0) {
                    listener.done(resp.getDocIds().get(0), null);
                } else {
                    listener.done(null, new Exception("docIds size == 0"));
                }
            }

            @Override
            public void onError(Throwable e) {
                listener.done(null, new Exception("onError"));
            }
        });
    }

    /**
     * 批量上传文件
     *
     * @param pkvalue
     * @param tblNam
     * @param pgmId
     * @param upfile
     */
    public static Observable<UploadResp> batchUploadFiles(final String pkvalue, final String tblNam, final String pgmId, String fieldName, final List<String> upfile) {

        // Builds the same manifest and "file"+index parts as the listener-based overload, but the
        // caller supplies fieldName where that one fixes "ATTACH". Null responses are filtered
        // out, and the caller must check the "success" result itself.
        Map<String, File> map = new HashMap<>();

        JSONArray arr = new JSONArray();
        for (int i = 0; i < upfile.size(); i++) {
            File file = new File(upfile.get(i));
            if (FileExtUtil.isCanCompressPhotoFile(upfile.get(i))) {
                file = PhotoUtil.reviseAndCopyBitmap(upfile.get(i));
            }
            JSONObject obj = new JSONObject();
            String id = UUID.randomUUID().toString();
            id = id.replace("-", "");
            try {
                obj.put("id", id);
                obj.put("fileName", file.getName());
                obj.put("fileExtName", file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf(".") + 1).toLowerCase());
                obj.put("fileSize", file.length());
            } catch (Exception e) {
                e.printStackTrace();
            }
            arr.put(obj);
            map.put("file" + i, file);
        }
        return ApiProxy.newProxyInstance(AttachApi.class).batchUpload(tblNam, pgmId, pkvalue, fieldName, arr.toString(), map).convert(UploadResp.class)
                .asObservable()
                .filter(resp -> resp != null);
    }


    /**
     * 删除文件
     *
     * @param docId
     */
    public static Observable<String> deleteFile(String docId) {

        // A null response body produces no item for the subscriber instead of an error.
        return ApiProxy.newProxyInstance(AttachApi.class).delete(docId).convert(String.class)
                .asObservable().filter(s -> s != null);
    }

}
