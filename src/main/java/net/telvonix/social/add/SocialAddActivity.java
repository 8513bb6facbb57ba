/*
 * Lets the user compose and publish a social post made of text plus either up to nine images or
 * one video, with an optional location and a list of mentioned users. The launch extras pick video
 * or image mode and seed the media. Text edits, image deletions, returned activity results and
 * video capture all call checkInfo, which shows the publish menu only when there is something to
 * send. Publishing uploads the media first to get file ids, then submits the post record with
 * those ids. Each click handler is built as an AspectJ join point and handed to ClickFilterHook,
 * which decides whether the matching static body method runs.
 */
package net.telvonix.social.add;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.gyf.barlibrary.ImmersionBar;
import com.gyf.barlibrary.OnKeyboardListener;
import com.luck.picture.lib.PictureSelector;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.telvonix.http.ApiProxy;
import net.telvonix.http.subscriber.SimpleSubscriber;
import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;
import net.telvonix.platform.netfile.NetFileUtil;
import net.telvonix.platform.scroll_image.ScrollImageSelectView;
import net.telvonix.platform.utils.BuildConfigUtils;
import net.telvonix.platform.utils.LocationUtil;
import net.telvonix.platform.utils.PlatformUtils;
import net.telvonix.platform.view.VideoImageView;
import net.telvonix.provider.base.BaseActivity;
import net.telvonix.provider.bean.SortUser;
import net.telvonix.provider.map.LKCommCoordinate;
import net.telvonix.provider.tools.CaptureUtil;
import net.telvonix.provider.tools.Session;
import net.telvonix.provider.tools.SimpleListener;
import net.telvonix.provider.tools.device.PixelUtils;
import net.telvonix.provider.tools.image.ImageUtils;
import net.telvonix.provider.tools.ui.ToastUtil;
import net.telvonix.provider.tools.wrap.SimpleTextWatcher;
import net.telvonix.social.R;
import net.telvonix.social.SocialApi;
import net.telvonix.widget.HeaderLayout;
import net.telvonix.widget.emoji.EmotionLayout;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * description:发布动态页（图片或视频）
 */
public class SocialAddActivity extends BaseActivity implements View.OnClickListener {


    /**
     * 传递参数 是否是视频
     */
    private boolean isVideo;
    /**
     * Image grid that holds the selected image paths; addSocial and checkInfo read its current
     * list rather than the launch paths.
     */
    private ScrollImageSelectView selectView;
    /**
     * Media paths from the launch intent; may be null, which initView treats like an empty list.
     */
    private ArrayList<String> paths;
    /**
     * Null until a video is chosen or captured; once set, checkInfo treats the post as sendable
     * and addSocial and addRecords take the video branch instead of the image branch.
     */
    private String videoPath;
    private VideoImageView mVideoImage;
    private HeaderLayout headerLayout;

    /**
     * Passed with PGM_ID to every NetFileUtil upload call and to saveAttachments.
     */
    private static final String TBL_NAM = "MBMOMENTMST";//表名
    private static final String PGM_ID = "B7MBM00201";//功能
    private TextView aboutText;//关于
    /**
     * Mentioned user names joined by semicolons, built in handleUsers; stays null if no users are
     * picked and is then sent as null.
     */
    private String abouts;
    private View bottom_input;
    Button input_bar_btn_emoji;
    EmotionLayout mEmotionLayout;
    EditText editText;
    private TextView locateText;
    private View locateView;
    /**
     * Latitude, longitude and position stay null until a location is picked in onClickBody, and
     * are sent to addSocial unchanged.
     */
    String latitude;
    String longitude;
    String position;
    private View aboutView;

    private static final int REQUEST_VIDEO = 2;

    // AspectJ 织入的连接点信息
    private static JoinPoint.StaticPart socialAddClickJoinPoint;
    private static JoinPoint.StaticPart sendClickJoinPoint;
    private static JoinPoint.StaticPart videoPreviewClickJoinPoint;
    private static JoinPoint.StaticPart cameraPreviewClickJoinPoint;

    static {
        preClinit();
    }

    private static void preClinit() {
        // Builds the static join point parts once, when the class loads, so every click handler
        // can create its join point without building signatures again.
        Factory factory = new Factory("SocialAddActivity.java", SocialAddActivity.class);
        socialAddClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "net.telvonix.social.add.SocialAddActivity", "android.view.View", "v", "", "void"), 457);
        sendClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1002", "lambda$checkInfo$4", "net.telvonix.social.add.SocialAddActivity", "android.view.View", "v", "", "void"), 417);
        videoPreviewClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1002", "lambda$initView$1", "net.telvonix.social.add.SocialAddActivity", "android.view.View", "v", "", "void"), 221);
        cameraPreviewClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1002", "lambda$initView$0", "net.telvonix.social.add.SocialAddActivity", "android.view.View", "v", "", "void"), 174);
    }


    /**
     * The extra keys "isVideo" and "paths" must match the ones read in initIntent.
     */
    public static void jumpToSocialAddActivity(final Context context, boolean isVideo, ArrayList<String> paths) {
        Intent intent = new Intent(context, SocialAddActivity.class);
        intent.putExtra("isVideo", isVideo);
        intent.putExtra("paths", paths);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_add);
        initIntent();
        initView();
        initData();
    }

    @Override
    protected void setStatuBar() {
        immersionBar = ImmersionBar.with(this);
        //解决状态栏沉浸问题
        immersionBar.statusBarDarkFont(true);
        immersionBar.keyboardEnable(true);
        immersionBar.setOnKeyboardListener(new OnKeyboardListener() {
            @Override
            public void onKeyboardChange(boolean isPopup, int keyboardHeight) {
                // Lifts the input bar above the keyboard: for a keyboard height of 800 px the
                // bottom margin becomes 800 plus dp2px(2), and when the keyboard closes it drops
                // back to just dp2px(2).
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) bottom_input.getLayoutParams();
                layoutParams.bottomMargin = (isPopup ? keyboardHeight : 0) + PixelUtils.dp2px(2.0F);
                bottom_input.setLayoutParams(layoutParams);
                //输入法显示底部不盖住
                if (isPopup) {
                    bottom_input.setVisibility(View.VISIBLE);
                    mEmotionLayout.setVisibility(View.GONE);
                    input_bar_btn_emoji.setBackgroundResource(R.drawable.chat_btn_emo);
                } else {
                    // The bar is hidden after the keyboard closes only when the emoji panel is
                    // also gone, so it stays visible while the user switches from the keyboard to
                    // emoji input.
                    if (mEmotionLayout.getVisibility() == View.GONE) {
                        bottom_input.setVisibility(View.GONE);

                    }
                }
            }
        });
        immersionBar.init();
    }


    private void initIntent() {
        isVideo = getIntent().getBooleanExtra("isVideo", false);
        // getStringArrayListExtra returns null when the extra is absent, so later code checks for
        // null before using it.
        paths = getIntent().getStringArrayListExtra("paths");
    }

    private void initView() {
        headerLayout = findViewById(R.id.headerLayout);
        headerLayout.setTitle("");
        editText = findViewById(R.id.content);
        editText.setHint(R.string.please_input_share_content);
        selectView = findViewById(R.id.selectView);
        // Caps the grid at 9 images laid out in 3 columns.
        selectView.init(this, 9, new GridLayoutManager(this, 3), 3);
        mVideoImage = findViewById(R.id.mVideoImage);
        // Each text change re-evaluates whether the publish menu should be offered.
        editText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable e) {
                checkInfo();
            }
        });
        selectView.setDeleteListener(new SimpleListener<Integer>() {
            @Override
            public void done(Integer integer, Exception e) {
                checkInfo();
            }
        });
        // 点击事件经 ClickFilterHook 切面过滤
        mVideoImage.setOnClickListener(v -> {
            // This first listener on the video view starts a capture; in video mode with launch
            // paths it is replaced below by a preview listener.
            JoinPoint point = Factory.makeJP(cameraPreviewClickJoinPoint, this, this, v);
            ClickFilterHook.aspectOf().clickFilterHook(new CameraPreviewClickClosure(new Object[]{this, v, point}).linkClosureAndJoinPoint(69648));
        });
        locateView = findViewById(R.id.location_ll);
        // When this build config value is empty the location row is hidden, though its click
        // listener is still attached.
        String isPosi = (String) BuildConfigUtils.getBuildConfig(14, 0);
        // 未配置位置功能时隐藏定位入口
        if (TextUtils.isEmpty(isPosi)) {
            locateView.setVisibility(View.GONE);
        }
        locateView.setOnClickListener(this);
        locateText = findViewById(R.id.location_text);

        aboutView = findViewById(R.id.about_user_ll);
        aboutView.setOnClickListener(this);
        aboutText = findViewById(R.id.about_user_text);

        bottom_input = findViewById(R.id.bottom_input);
        input_bar_btn_emoji = findViewById(R.id.input_bar_btn_emoji);
        input_bar_btn_emoji.setOnClickListener(new EmojiClickListener(this));
        mEmotionLayout = findViewById(R.id.mEmotionLayout);
        mEmotionLayout.setOnEditTextListener(editText);

        if (isVideo) {
            selectView.setVisibility(View.GONE);
            // In video mode with no launch media the capture starts at once; otherwise the first
            // path is used both as the video to upload and as the image shown in the view.
            if (paths == null || paths.size() == 0) {
                previewCamera();
            } else {
                videoPath = paths.get(0);
                String path = paths.get(0);
                ImageUtils.displayImage(mVideoImage, path);
                mVideoImage.setVideoIcon(true);
                mVideoImage.setOnClickListener(v -> {
                    JoinPoint point = Factory.makeJP(videoPreviewClickJoinPoint, this, this, v);
                    ClickFilterHook.aspectOf().clickFilterHook(new VideoPreviewClickClosure(new Object[]{this, v, point}).linkClosureAndJoinPoint(69648));
                });
                checkInfo();
            }
        } else {
            mVideoImage.setVisibility(View.GONE);
            if (paths == null || paths.size() == 0) {
                // With no launch images, the grid's click handling for position 0 runs at once.
                selectView.onImageClick(0);
            } else {
                // The map is an identity step; the chain only moves delivery onto the main thread
                // before the grid gets the paths.
                Observable.just(paths)
                        .map(list -> list)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(list -> {
                            selectView.setPaths(list);
                        });
            }
        }
    }

    static final void cameraPreviewClickBody(SocialAddActivity activity, View view, JoinPoint point) {
        activity.previewCamera();
    }

    static final void videoPreviewClickBody(SocialAddActivity activity, View view, JoinPoint point) {
        PictureSelector.preViewVideo(activity.activity, activity.videoPath);
    }

    private void previewCamera() {
        // The capture callback expects a list whose index 0 is the video path and index 1 the
        // image shown in the view.
        CaptureUtil.captureVideo(activity, 10, new SimpleListener<List<String>>() {

            @Override
            public void done(List<String> strings, Exception e) {
                videoPath = strings.get(0);
                String path = strings.get(1);
                ImageUtils.displayImage(mVideoImage, path);
                mVideoImage.setVideoIcon(true);
                // This preview listener calls PictureSelector directly and does not go through
                // ClickFilterHook, unlike the one set in initView.
                mVideoImage.setOnClickListener(v -> PictureSelector.preViewVideo(activity, videoPath));
                checkInfo();
            }
        });
    }

    private void initData() {
        checkInfo();
    }

    private void addSocial(SimpleListener<Boolean> listener) {
        // The dialog is closed on every failure path below; on success it is left open because the
        // caller finishes the activity.
        showProgressDialog(R.string.loading_data);
        // Final step shared by every media branch: once the file ids are known it creates the post
        // record and reports true, or reports false with the error from any stage.
        SimpleListener<List<String>> onDocIdsReadyListener = new SimpleListener<List<String>>() {
            @Override
            public void done(List<String> strings, Exception e) {
                // 上传文件的docid已经全部获取到
                if (e == null) {
                    addRecords(strings, new SimpleListener<String>() {
                        @Override
                        public void done(String pkvalue, Exception e) {
                            if (e == null) {
                                // 上传成功
                                listener.done(true, null);
                            } else {
                                closeProgressDialog();
                                // 上传失败
                                listener.done(false, e);
                            }
                        }
                    });
                } else {
                    closeProgressDialog();
                    // 上传失败
                    listener.done(false, e);
                }
            }
        };

        // The branch depends on videoPath alone: with no video the grid images are batch-uploaded,
        // or if there are none the record step runs at once with a null id list.
        if (TextUtils.isEmpty(videoPath)) {
            List<String> paths = selectView.getPaths();
            if (paths.size() > 0) {
                NetFileUtil.batchUploadFiles("-1", TBL_NAM, PGM_ID, paths, onDocIdsReadyListener);

            } else {
                onDocIdsReadyListener.done(null, null);
            }
        } else {
            NetFileUtil.uploadFile("-1", TBL_NAM, PGM_ID, videoPath, new SimpleListener<String>() {
                @Override
                public void done(String s, Exception e) {
                    // 若视频上传成功
                    if (e == null) {
                        // After the video upload its returned id is used to fetch a thumbnail id,
                        // so the record gets a two-element list of video id then thumbnail id.
                        NetFileUtil.getImgThumb(s, new SimpleListener<String>() {
                            @Override
                            public void done(String thum, Exception e) {
                                if (e == null) {
                                    onDocIdsReadyListener.done(Arrays.asList(s, thum), null);
                                } else {
                                    closeProgressDialog();
                                    // 上传失败
                                    listener.done(false, e);
                                }
                            }
                        });
                    } else {
                        closeProgressDialog();
                        // 上传失败
                        listener.done(false, e);
                    }
                }
            });
        }
    }

    /**
     * 添加动态记录的接口
     */
    private void addRecords(final List<String> files, SimpleListener<String> listener) {
        // The file type sent with the record is "video" when a video is set, "image" when the grid
        // has paths, and empty for a text-only post.
        String filetype = "";
        if (!TextUtils.isEmpty(videoPath)) {
            filetype = "video";
        } else if (selectView.getPaths().size() > 0) {
            filetype = "image";
        }
        ApiProxy.newProxyInstance(SocialApi.class)
                .addSocial(Session.getOrgNo(), Session.getUserId(), editText.getText().toString(), position, longitude, latitude, abouts, JSON.toJSONString(files), filetype)
                .convert(AddSocialResp.class)
                .subscribe(new SimpleSubscriber<AddSocialResp>() {
                    @Override
                    public void onError(Throwable t) {
                        // The error path reports failure, a network error with the request-failed
                        // text; the caller closes the dialog and shows the toast.
                        super.onError(t);
                        // An IOException gives the localized request-failed text, and any other
                        // error gives the literal "fail", which sendClickBody then shows as the
                        // toast.
                        listener.done(null, new Exception(t instanceof IOException ? getString(R.string.request_failed) : "fail"));
                    }

                    @Override
                    public void onNext(AddSocialResp resp) {
                        super.onNext(resp);
                        // Only a result of exactly "success" counts; the topic number is then
                        // handed on as the new record's key, and any other result passes the
                        // server message on as the error.
                        if ("success".equals(resp.getResult())) {
                            listener.done(resp.getTopicno(), null);
                        } else {
                            listener.done(null, new Exception(resp.getMessage()));
                        }
                    }

                });
    }

    /**
     * Sends the attachment ids for a record key; the listener gets true only when the raw response
     * text contains "success".
     */
    private void saveAttachments(String pkvalue, List<String> docIds, SimpleListener<Boolean> l) {
        ApiProxy.newProxyInstance(SocialApi.class)
                .saveAttachments(Session.getOrgNo(), Session.getUserId(), pkvalue, TBL_NAM, JSON.toJSONString(docIds))
                .convert(String.class)
                .subscribe(new SimpleSubscriber<String>() {
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // On failure it closes the dialog and shows the IO error toast here, then
                        // reports a null result with an error.
                        closeProgressDialog();
                        ToastUtil.showIOErrorToast(t);
                        l.done(null, new Exception("fail"));
                    }

                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        l.done(s.contains("success"), null);
                    }

                });
    }


    private void checkInfo() {
        boolean isEmpty = TextUtils.isEmpty(editText.getText().toString());
        boolean isPath = selectView.getPaths().size() > 0;
        // This local isVideo hides the field of the same name and is true whenever videoPath is
        // non-null, even if it is empty.
        boolean isVideo = videoPath == null ? false : true;
        // Example: no text, no images and no video clears the menu text and its listener; typing
        // one character sets the publish label and attaches the send handler.
        if (isEmpty && !isPath && !isVideo) {
            headerLayout.setMenuDesc("");
            headerLayout.setOnMenuClickListener(null);
        } else {
            headerLayout.setMenuDesc(R.string.publish);
            headerLayout.setOnMenuClickListener(v -> {
                JoinPoint point = Factory.makeJP(sendClickJoinPoint, this, this, v);
                ClickFilterHook.aspectOf().clickFilterHook(new SendClickClosure(new Object[]{this, v, point}).linkClosureAndJoinPoint(69648));
            });
        }
    }

    /**
     * Runs the whole upload and record flow; on success it toasts, sets RESULT_OK and finishes,
     * and otherwise toasts the error's message.
     */
    static final void sendClickBody(SocialAddActivity activity, View view, JoinPoint point) {
        activity.addSocial(new SimpleListener<Boolean>() {
            @Override
            public void done(Boolean aBoolean, Exception e) {
                if (e == null && aBoolean) {
                    activity.toast(R.string.send_success);
                    activity.setResult(RESULT_OK);
                    activity.finish();
                } else {
                    activity.toast(e.getMessage());
                }
            }
        });
    }

    // 处理选中的人员
    final void handleUsers(ArrayList<SortUser> selectedUserList) {
        // Example: users with ids 1 and 2 named A and B give userIds "1,2" and abouts "A;B"; only
        // the ids are shown, while abouts is sent with the post.
        String userIds = "";
        // 此字段每个姓名后面有分号，解析的时候去掉最后一个分号
        abouts = "";
        for (int i = 0; i < selectedUserList.size(); i++) {
            userIds += selectedUserList.get(i).getUserId() + ",";
            abouts += selectedUserList.get(i).getUserName() + ";";
        }
        // The guard keeps substring from running on empty strings; an empty list leaves both
        // values empty.
        if (selectedUserList.size() > 0) {
            userIds = userIds.substring(0, userIds.length() - 1);
            // 姓名有分号，解析的时候去掉最后一个分号
            abouts = abouts.substring(0, abouts.length() - 1);
        }
        aboutText.setText(userIds);
    }

    static final void onClickBody(SocialAddActivity activity, View v, JoinPoint point) {
        int id = v.getId();
        if (id == R.id.location_ll) {
            LocationUtil.locationSelect(activity, new SimpleListener<LKCommCoordinate>() {
                @Override
                public void done(LKCommCoordinate lkCommCoordinate, Exception e) {
                    activity.position = lkCommCoordinate.getAddress();
                    // Coordinates are stored as text by concatenating with an empty string, which
                    // is the form addSocial expects.
                    activity.longitude = "" + lkCommCoordinate.getLongitude();
                    activity.latitude = "" + lkCommCoordinate.getLatitude();
                    activity.locateText.setText(activity.position);
                }
            });
        } else if (id == R.id.about_user_ll) {
            PlatformUtils.personSelect(activity.activity, false, activity.getString(R.string.please_select_people), new SimpleListener<ArrayList<SortUser>>() {
                @Override
                public void done(ArrayList<SortUser> users, Exception e) {
                    // A null or empty person selection is ignored, so any earlier mentions and
                    // their displayed ids stay.
                    if (users != null && users.size() != 0) {
                        activity.handleUsers(users);
                    }
                }
            });
        }
    }

    /**
     * PointAspect.before always runs first; ClickFilterHook then decides whether
     * onClickBody runs.
     */
    @Override
    public void onClick(View v) {
        // A new join point is made on every click, with this activity as both the executing object
        // and the target.
        JoinPoint point = Factory.makeJP(socialAddClickJoinPoint, this, this, v);
        PointAspect.aspectOf().before(point);
        ClickFilterHook.aspectOf().clickFilterHook(new SocialAddClickClosure(new Object[]{this, v, point}).linkClosureAndJoinPoint(69648));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the image grid first so its paths are current when checkInfo
        // reads them.
        selectView.onActivityResult(requestCode, resultCode, data);
        checkInfo();
    }
}
