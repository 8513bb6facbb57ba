/*
 * Shows and captures a handwritten signature on a SignaturePad, in one of two modes chosen by
 * whether the starting intent carries the base64 extra. In base64 mode the given image is decoded
 * into the pad, and confirming returns the pad bitmap as a JPEG base64 string under the
 * "signature" extra. In document mode the stored image is found from the first id in a JSON array,
 * downloaded on an IO thread and shown. Confirming then saves the bitmap as a JPEG file, uploads
 * it, deletes any previous document and returns the first new document id. When editable is
 * "false" the pad is disabled and no reset or confirm buttons are added.
 */
package net.telvonix.platform.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import net.telvonix.platform.R;
import net.telvonix.platform.netfile.NetFileUtil;
import net.telvonix.provider.base.BaseActivity;
import net.telvonix.provider.tools.storage.PathUtils;
import net.telvonix.widget.HeaderLayout;
import net.telvonix.widget.signature.views.SignaturePad;

import org.json.JSONArray;
import org.json.JSONException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 电子签名
 * 1.新建时需要传base64字符串过来
 * 2.之后的查看编辑需要传docId
 */

public class LkSignatureActivity extends BaseActivity {
    /**
     * Extra keys shared by the start helpers, getIntentData and the result intent; KEY_SIGNATURE
     * names the result extra, which holds either a base64 string or a document id depending on the
     * mode.
     */
    public static String KEY_SIGNATURE = "signature";
    public static String KEY_BASE64 = "base64Str";
    public static String KEY_DOCID = "signDocId";
    public static String KEY_PKVALUE = "pkValue";
    public static String KEY_TABNAM = "tabNam";
    public static String KEY_PGMID = "pgmId";
    public static String KEY_FIELDNAME = "fieldName";
    public static String KEY_EDIT = "editable";

    /**
     * These defaults are replaced in getIntentData, where getStringExtra yields null for absent
     * extras, so the other mode's fields end up null.
     */
    private String base64Str = "";
    private String signDocId = "";
    private String pkValue = "";
    private String tabNam = "";
    private String pgmId = "";
    private String fieldName = "";
    /**
     * Only the exact string "false" disables editing; null or any other value leaves the pad
     * editable.
     */
    private String editable;//是否可编辑
    private HeaderLayout headerLayout;//签名编辑
    private SignaturePad signaturePad;
    private TextView tv_reset;//重置签名
    private TextView tv_confirm;//确认签名


    /**
     * The key KEY_BASE64 is always put, even with a null base64, and its presence alone selects
     * base64 mode in initView and confirmSignature.
     */
    public static void startWithBase64(Activity activity, int requestCode, String base64, String editable) {
        Intent intent = new Intent(activity, LkSignatureActivity.class);
        intent.putExtra(KEY_BASE64, base64);
        intent.putExtra(KEY_EDIT, editable);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * signDocId is parsed later as a JSON array string of document ids; pkValue, tabNam, pgmId and
     * fieldName are passed unchanged to the upload.
     */
    public static void startWithDocId(Activity activity, int requestCode, String signDocId, String pkValue, String tabNam, String pgmId, String fieldName, String editable) {
        Intent intent = new Intent(activity, LkSignatureActivity.class);
        intent.putExtra(KEY_DOCID, signDocId);
        intent.putExtra(KEY_PKVALUE, pkValue);
        intent.putExtra(KEY_TABNAM, tabNam);
        intent.putExtra(KEY_PGMID, pgmId);
        intent.putExtra(KEY_FIELDNAME, fieldName);
        intent.putExtra(KEY_EDIT, editable);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lk_signature);
        getIntentData();
        initView();
    }

    private void getIntentData() {
        base64Str = getIntent().getStringExtra(KEY_BASE64);
        signDocId = getIntent().getStringExtra(KEY_DOCID);
        pkValue = getIntent().getStringExtra(KEY_PKVALUE);
        tabNam = getIntent().getStringExtra(KEY_TABNAM);
        pgmId = getIntent().getStringExtra(KEY_PGMID);
        fieldName = getIntent().getStringExtra(KEY_FIELDNAME);
        editable = getIntent().getStringExtra(KEY_EDIT);
    }

    private void initView() {
        headerLayout = findViewById(R.id.headerLayout);
        headerLayout.setTitle(R.string.electronic_signature);
        signaturePad = findViewById(R.id.signaturepad);
        // Stroke width ranges from 5 to 10.
        signaturePad.setMinWidth(5f);
        signaturePad.setMaxWidth(10f);
        if (getIntent().hasExtra(KEY_BASE64)) {
            initBase64View();
        } else {
            initDocIdView();
        }

        if (TextUtils.equals("false", editable)) {
            signaturePad.setEnabled(false);
            signaturePad.setOnSignedListener(null);
        } else {
            // Inflated with the header as parent for layout params but not attached; after
            // bindRightContentView places it, the reset and confirm views are looked up in the
            // activity's view tree.
            View rightView = LayoutInflater.from(this).inflate(R.layout.layout_lk_signature_right_head, headerLayout, false);
            headerLayout.bindRightContentView(rightView);
            signaturePad.setEnabled(true);
            tv_reset = findViewById(R.id.tv_reset);
            tv_confirm = findViewById(R.id.tv_confirm);
            // click lambdas are woven by the click filter aspect
            tv_reset.setOnClickListener(v -> resetSignature(v));
            tv_confirm.setOnClickListener(v -> confirmSignature(v));
        }
    }

    //重置签名
    private void resetSignature(View view) {
        signaturePad.clear();
        // Restores the white background, the same one shown when no stored image could be loaded.
        signaturePad.setBackgroundResource(R.color.white);
    }

    private void confirmSignature(View view) {
        // Same mode test as initView, so the result comes back in the form the caller started
        // with.
        if (getIntent().hasExtra(KEY_BASE64)) {
            Base64Sure();
        } else {
            uploadSignature(signaturePad.getSignatureBitmap());
        }
    }

    @Override
    public void supportFinishAfterTransition() {
        super.supportFinishAfterTransition();
    }


    private void initBase64View() {
        // An empty or null string leaves the pad blank; a malformed base64 string throws
        // IllegalArgumentException, which is caught and logged.
        if (!TextUtils.isEmpty(base64Str)) {
            try {
                byte[] decode = Base64.decode(base64Str, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                signaturePad.setSignatureBitmap(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initDocIdView() {
        if (!TextUtils.isEmpty(signDocId)) {
            //the main thread is prohibited from network operation
            Observable.just(signDocId).map(s -> {
                if (TextUtils.isEmpty(s)) return null;
                String imgUrl = null;
                try {
                    JSONArray array = new JSONArray(signDocId);
                    Object o = array.get(0);
                    imgUrl = NetFileUtil.getUrlForBreakpointDownload((String) o);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return imgUrl;
            }).map(s -> {
                if (TextUtils.isEmpty(s)) {
                    return null;
                }
                // The whole response is read into memory through 1 KB buffers and then decoded; an
                // IO failure yields null instead of an error.
                try (InputStream is = new URL(s).openStream()) {
                    BufferedInputStream in = new BufferedInputStream(is, 1024);
                    ByteArrayOutputStream bout = new ByteArrayOutputStream();
                    BufferedOutputStream out = new BufferedOutputStream(bout, 1024);
                    copy(in, out);
                    // Flushing pushes out bytes still held in the 1024-byte buffer; without it
                    // toByteArray could miss the tail of the image.
                    out.flush();
                    byte[] memoryData = bout.toByteArray();
                    Bitmap bm = BitmapFactory.decodeByteArray(memoryData, 0, memoryData.length);
                    return bm;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Bitmap>() {
                @Override
                public void call(Bitmap bitmap) {
                    // Null covers a missing URL, a failed download or undecodable bytes, and
                    // leaves a plain white pad.
                    if (bitmap == null) {
                        signaturePad.setBackgroundResource(R.color.white);
                    } else {
                        signaturePad.setSignatureBitmap(bitmap);
                    }
                }
            });
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1; read errors are logged and rethrown, write
     * errors propagate directly.
     */
    private void copy(InputStream in, OutputStream out) throws IOException {
        byte[] b = new byte[1024];
        int read = 0;
        while (true) {
            try {
                read = in.read(b);
                if (read == -1) {
                    return;
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
            out.write(b, 0, read);
        }
    }

    private void Base64Sure() {
        Bitmap bitmap = signaturePad.getSignatureBitmap();
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // JPEG quality 10 keeps the returned base64 string small at the cost of image detail.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 10, byteArrayOutputStream);
        String s = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
        Intent intent = new Intent();
        intent.putExtra(KEY_SIGNATURE, s);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 上传签名
     */
    private void uploadSignature(Bitmap bitmap) {
        // Runs on the IO scheduler: the bitmap is written to a JPEG file and that single path is
        // uploaded with the caller's record fields.
        Observable.just(bitmap).map(this::saveAsJPG).flatMap(filePath -> {
            return NetFileUtil.batchUploadFiles(pkValue, tabNam, pgmId, fieldName, Arrays.asList(filePath));
        }).flatMap(uploadResp -> {
            // After a successful upload with no earlier document the new ids pass straight on;
            // otherwise the old document is deleted first and the ids pass only if the delete
            // returns "true", else null.
            if ("success".equals(uploadResp.getResult())) {
                if (TextUtils.isEmpty(signDocId)) {
                    return Observable.create(subscriber -> subscriber.onNext(uploadResp.getDocIds()));
                } else {
                    return NetFileUtil.deleteFile(signDocId).map(s -> {
                        if ("true".equals(s)) {
                            List<String> docIds = uploadResp.getDocIds();
                            return docIds;
                        } else {
                            return null;
                        }
                    });
                }
            } else {
                return Observable.create(subscriber -> subscriber.onNext(null));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(docids -> {
            // A null or empty id list shows the failure toast; errors from any step, such as the
            // RuntimeException from saveAsJPG, reach the error handler and show the same toast.
            if (docids != null && docids.size() > 0) {
                Intent intent = new Intent();
                intent.putExtra(KEY_SIGNATURE, docids.get(0));
                setResult(RESULT_OK, intent);
                finish();
            } else {
                toast(getString(R.string.save_failed));
            }
        }, throwable -> toast(getString(R.string.save_failed)));
    }

    private String saveAsJPG(Bitmap bmp) {
        String screenshotPath = PathUtils.getSignaturePathByCurrentTime();
        File file = new File(screenshotPath);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            // Full quality 100 for the uploaded file; a compress failure becomes an IOException,
            // then a RuntimeException, so it surfaces as an error in the upload stream.
            if (bmp.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)) {
                fileOutputStream.flush();
                fileOutputStream.close();
            } else {
                fileOutputStream.close();
                throw new IOException("compress failed");
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        return screenshotPath;
    }
}
