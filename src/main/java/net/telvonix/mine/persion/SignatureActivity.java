/*
 * Lets the user draw a signature with the previously stored signature shown behind the pad, and on
 * confirm saves the drawing as a JPEG, uploads it and returns the new document id to the caller.
 * onCreate reads signDocId and empNo from the intent, builds the views, then starts a background
 * download of the existing image. Reset and confirm clicks go through ClickFilterHook, using join
 * point descriptions prepared once in the static initializer. The upload is an RxJava chain on the
 * io scheduler with results delivered on the main thread, where the activity either finishes with
 * RESULT_OK or shows a save-failed toast.
 */
package net.telvonix.mine.persion;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

import net.telvonix.mine.R;
import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.netfile.NetFileUtil;
import net.telvonix.provider.base.BaseActivity;
import net.telvonix.provider.tools.storage.PathUtils;
import net.telvonix.widget.HeaderLayout;
import net.telvonix.widget.signature.views.SignaturePad;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONArray;
import org.json.JSONException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * function: 签名界面
 */
public class SignatureActivity extends BaseActivity {

    /**
     * Static descriptions of the confirm and reset click lambdas, filled by preClinit when the
     * class loads and reused for every click.
     */
    private static JoinPoint.StaticPart signatureConfirmClickJoinPoint = null;
    private static JoinPoint.StaticPart signatureResetClickJoinPoint = null;

    private HeaderLayout headerLayout;
    private SignaturePad signaturePad;
    private TextView tv_reset, tv_confirm;

    /**
     * signDocId holds a JSON array of document ids for the current signature and may be empty or
     * absent; empNo is only used as the first argument of the upload call.
     */
    private String signDocId, empNo;

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("SignatureActivity.java", SignatureActivity.class);
        signatureConfirmClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1002", "lambda$initView$1", "net.telvonix.mine.persion.SignatureActivity", "android.view.View", "v", "", "void"), 90);
        signatureResetClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1002", "lambda$initView$0", "net.telvonix.mine.persion.SignatureActivity", "android.view.View", "v", "", "void"), 86);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature);
        // Intent data must be read before setSignImageBg, which uses signDocId, and initView must
        // run before it so signaturePad exists when the download result arrives.
        getIntentData();
        initView();
        setSignImageBg();
    }

    private void getIntentData() {
        signDocId = getIntent().getStringExtra("signDocId");
        empNo = getIntent().getStringExtra("empNo");
    }

    private void initView() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.setTitle(R.string.electronic_signature);
        View rightView = LayoutInflater.from(this).inflate(R.layout.layout_signature_right_head, headerLayout, false);
        headerLayout.bindRightContentView(rightView);
        signaturePad = (SignaturePad) findViewById(R.id.signaturepad);
        signaturePad.setMinWidth(5);
        signaturePad.setMaxWidth(10);

        tv_reset = (TextView) findViewById(R.id.tv_reset);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        //点击经过防重复点击切面后再执行
        tv_reset.setOnClickListener(v -> {
            // Rather than touching the pad here, the listener wraps the activity, the view and a
            // fresh join point in a closure and hands it to ClickFilterHook instead of calling
            // resetClickBody directly.
            JoinPoint joinPoint = Factory.makeJP(signatureResetClickJoinPoint, this, this, v);
            ClickFilterHook aspectOf = ClickFilterHook.aspectOf();
            ProceedingJoinPoint linkClosureAndJoinPoint = new SignatureResetClickClosure(
                    new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648);
            aspectOf.clickFilterHook(linkClosureAndJoinPoint);
        });
        tv_confirm.setOnClickListener(v -> {
            // Same routing as reset, but with the confirm join point and closure.
            JoinPoint joinPoint = Factory.makeJP(signatureConfirmClickJoinPoint, this, this, v);
            ClickFilterHook aspectOf = ClickFilterHook.aspectOf();
            ProceedingJoinPoint linkClosureAndJoinPoint = new SignatureConfirmClickClosure(
                    new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648);
            aspectOf.clickFilterHook(linkClosureAndJoinPoint);
        });
    }

    //重置签名
    static final void resetClickBody(SignatureActivity activity, View v, JoinPoint joinPoint) {
        // Clearing the strokes alone would leave the downloaded old signature as the background,
        // so the background is also set back to plain white.
        activity.signaturePad.clear();
        activity.signaturePad.setBackgroundResource(R.color.white);
    }

    //确认签名
    static final void confirmClickBody(SignatureActivity activity, View v, JoinPoint joinPoint) {
        // The drawn strokes are taken as a Bitmap and fed into the save-and-upload chain.
        activity.uploadSignature(activity.signaturePad.getSignatureBitmap());
    }

    //设置签名图片的背景
    private void setSignImageBg() {
        // Two map steps turn signDocId into a download URL and then into a Drawable on the io
        // scheduler; an empty value or a failure at either step becomes null, and the subscriber
        // then falls back to a white background.
        Observable.just(signDocId)
                .map(s -> {
                    if (TextUtils.isEmpty(s))
                        return null;
                    String signImgUrl = null;
                    try {
                        // Only the first id of the JSON array is used; for signDocId ["a","b"] the
                        // URL is built for "a". A JSON parse error leaves the URL null.
                        signImgUrl = NetFileUtil.getUrlForBreakpointDownload((String) new JSONArray(signDocId).get(0));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return signImgUrl;
                })
                .map(s -> {
                    if (TextUtils.isEmpty(s))
                        return null;
                    Drawable drawable = null;
                    try {
                        URL url = new URL(s);
                        // The image is read straight from the URL's content stream; an IOException
                        // leaves the drawable null.
                        InputStream is = (InputStream) url.getContent();
                        drawable = Drawable.createFromStream(is, "signDrawable");
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return drawable;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(drawable -> {
                    if (drawable == null)
                        signaturePad.setBackgroundResource(R.color.white);
                    else
                        signaturePad.setBackground(drawable);
                });

    }

    //上传签名
    private void uploadSignature(Bitmap signatureBitmap) {
        // The chain saves the bitmap as a JPEG, uploads that one file, then removes the old
        // document if there is one, emitting the new doc ids or null.
        Observable.just(signatureBitmap)
                .map(bitmap -> saveAsJPG(bitmap))
                .flatMap(s -> NetFileUtil.batchUploadFiles(empNo, "CMEMPMST", "B7STM00109", "SIGN_IMG_ATTACH", Arrays.asList(s)))
                .flatMap(uploadResp -> {
                    // The old document is deleted only after the new upload succeeded, so a failed
                    // upload never loses the existing signature. With no old document the new ids
                    // are emitted directly; when the delete does not answer "true", null is
                    // emitted so the user sees a failure.
                    if ("success".equals(uploadResp.getResult())) {
                        if (TextUtils.isEmpty(signDocId)) {
                            return Observable.create(subscriber -> subscriber.onNext(uploadResp.getDocIds()));
                        } else {
                            return NetFileUtil.deleteFile(signDocId).map(s -> {
                                if ("true".equals(s))
                                    return uploadResp.getDocIds();
                                else
                                    return null;
                            });
                        }
                    } else {
                        return Observable.create(subscriber -> subscriber.onNext(null));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(docIDs -> {
                    // Only the first new document id goes back to the caller; null or empty ids,
                    // and any error thrown in the chain such as a failed JPEG write, show
                    // save_failed instead.
                    if (docIDs != null && docIDs.size() > 0) {
                        Intent data = new Intent();
                        data.putExtra("docId", docIDs.get(0));
                        setResult(RESULT_OK, data);
                        finish();
                    } else {
                        toast(getString(R.string.save_failed));
                    }

                }, throwable -> toast(getString(R.string.save_failed)));

    }

    //保存到本地
    private String saveAsJPG(Bitmap bitmap) {
        // The name comes from the current time, so each save gets a new path. JPEG at quality 100;
        // the path is returned only if the write succeeded; otherwise the stream gets an error.
        String signaturePath = PathUtils.getSignaturePathByCurrentTime();
        File savePath = new File(signaturePath);
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(savePath);
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)) {
                fileOutputStream.flush();
                fileOutputStream.close();
            } else {
                throw new IOException("JPEG compress failed");
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Checked exceptions are rethrown unchecked so RxJava passes them to the subscriber's
            // error handler, which shows the save-failed toast.
            throw new RuntimeException(e);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return signaturePath;
    }

}
