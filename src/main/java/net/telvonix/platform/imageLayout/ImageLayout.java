/*
 * Lets a form pick, show, delete and upload photos or videos through a grid with an add button. A
 * tap on the button passes a repeat-click filter, then opens the PictureSelector library with the
 * quota left under limit. The host must forward onActivityResult to onActivityResult_2, which adds
 * the returned local paths to items and can batch-upload them. The items list is shared with the
 * adapter by reference, so each change is followed by notifyDataSetChanged. init must supply the
 * Activity before the first tap, and setEditable(true) shows the button and turns on deletion.
 */
package net.telvonix.platform.imageLayout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.SdkVersionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import net.telvonix.http.ApiProxy;
import net.telvonix.http.subscriber.SimpleSubscriber;
import net.telvonix.platform.R;
import net.telvonix.platform.api.AttachApi;
import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;
import net.telvonix.platform.common.FileEntity;
import net.telvonix.platform.imageLayout2.ImageLayoutItem;
import net.telvonix.platform.imageLayout2.bean.IBean;
import net.telvonix.platform.imageLayout2.bean.NetFileBean;
import net.telvonix.platform.netfile.NetFileUtil;
import net.telvonix.platform.utils.BuildConfigUtils;
import net.telvonix.provider.log.LKLog;
import net.telvonix.provider.tools.SimpleListener;
import net.telvonix.provider.tools.storage.PathUtils;
import net.telvonix.provider.tools.time.DateUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 图片上传布局
 */
public class ImageLayout extends LinearLayout implements View.OnClickListener {
    /**
     * MODE_PHOTO | MODE_VIDEO is 1 | 2 = 3, which is the same value as MODE_BOTH.
     */
    @IntDef(value = {MODE_PHOTO, MODE_VIDEO, MODE_PHOTO | MODE_VIDEO})
    public @interface SupportMode {

    }

    /**
     * Numerically 12 equals 8 | 4, but takePictureVideo compares actions with ==. The three values
     * are therefore separate choices, not flags to combine.
     */
    @IntDef(value = {ACTION_CAMERA, ACTOIN_IMAGE, ACTION_GALLERY})
    public @interface SupportAction {

    }

    private static final String TAG = "ImageLayout";

    public static final int MODE_PHOTO = 1;//拍照
    public static final int MODE_VIDEO = 2;//拍视频
    public static final int MODE_BOTH = MODE_PHOTO | MODE_VIDEO;//拍照+拍视频

    public static final int ACTION_CAMERA = 8;//调用相机拍照
    public static final int ACTOIN_IMAGE = 4;//调用相册单列模式
    public static final int ACTION_GALLERY = 12;//调用相册多选模式

    /**
     * 0xFFFF is 65535. onClickBody always uses this code, and onActivityResult_2 handles only
     * results that carry it.
     */
    public static final int REQUEST_IMAGE = 0xFFFF;//requestCode

    /**
     * Upper bound on items. onClickBody passes limit minus the current item count as the picker's
     * maximum: with 8 and 3 items shown, at most 5 more can be picked.
     */
    private int limit = 8;
    /**
     * The same list object is given to the adapter. Every add, remove or clear must be followed by
     * notifyDataSetChanged so the grid matches it.
     */
    private List<ImageLayoutItem> items = new ArrayList<>();
    private GridView grid_photo;
    /**
     * Set only by init. While it is null, a tap reaches takePictureVideo, which throws;
     * onClickAdvice catches that and prints it.
     */
    private Activity activity;//顶级父页面
    private Context context;
    private LinearLayout rootView;
    private ImageView take_photo;
    private ImageLayoutAdapter adapter;
    private ImageLayoutAdapter.ItemDeleteListener itemDeleteListener;//删除单个图片状态回调

    private boolean uploadImmediately;//是否立刻上传
    /**
     * Replaced as a whole by the batch-upload callback, and only when that upload returns a
     * non-empty id list. It stays null before the first success.
     */
    public List<String> immediateUploadDocIds;//如果是立刻上传,那么会将结果保存在这里
    private String pgmId;
    private String tblNam;

    private int mode = MODE_PHOTO;//拍照模式
    private int action = ACTION_GALLERY;//打开模式

    /**
     * Each constructor stores context before initView, because initView inflates the layout and
     * builds the adapter with it.
     */
    public ImageLayout(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ImageLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ImageLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * 初始化布局
     */
    private void initView(){
        // In the layout editor preview nothing is inflated, so rootView, take_photo and adapter
        // stay null.
        if (isInEditMode()){
            return;
        }
        // Inflated with no parent and then added by hand below, so this view wraps the inflated
        // root.
        rootView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_image_layout, null);
        take_photo = rootView.findViewById(R.id.image_take_photo);
        take_photo.setOnClickListener(this);
        grid_photo = rootView.findViewById(R.id.grid_photo);
        adapter = new ImageLayoutAdapter(context, items);
        grid_photo.setAdapter(adapter);

        ImageLayout.this.addView(rootView);
        // Built here but only handed to the adapter by setEditable. Deletion does nothing until
        // that call.
        itemDeleteListener = new ImageLayoutAdapter.ItemDeleteListener() {
            @Override
            public <T extends IBean> void OnItemDeleteListener(List<T> list, IBean entity, int position) {
                // Removes the entry by equality rather than by position, then refreshes the grid.
                // The position argument is unused.
                list.remove(entity);
                adapter.notifyDataSetChanged();
                if (entity instanceof ImageLayoutItem) {
                    ImageLayoutItem imageLayoutItem = (ImageLayoutItem) entity;
                    if (imageLayoutItem.getDelegate() instanceof NetFileBean) {
                        // Only entries backed by a NetFileBean trigger a server delete, while
                        // local-only entries are just dropped from the list. The file number is
                        // wrapped in a one-element list whose toString gives a bracketed id, for
                        // example fileno 42 becomes "[42]". The reply is ignored.
                        NetFileBean bean = (NetFileBean) imageLayoutItem.getDelegate();
                        //通知服务器删除
                        ApiProxy.newProxyInstance(AttachApi.class)
                                .delete(Arrays.asList(bean.getNetFileEntiry().fileno).toString())
                                .convert(String.class)
                                .subscribe(new SimpleSubscriber<String>() {});
                    }
                }
            }
        };
    }

    public void setMode(@SupportMode int mode) {
        this.mode = mode;
    }

    public void setAction(@SupportAction int action) {
        this.action = action;
    }

    /**
     * 调用方法入口
     * @param activity 调用的父页面, Activity 或 Fragment
     * @param mode 拍摄类型 分别用{@link #MODE_PHOTO} {@link #MODE_VIDEO} {@link #MODE_BOTH}表示
     * @param action 图片或者视频打开方式, 相机/相册多选/相册单选 分别用{@link #ACTION_CAMERA} {@link #ACTION_GALLERY} {@link #ACTOIN_IMAGE} 表示
     * @param maxSize 照片数目
     * @param requestCode onActivityResult中的requestCode,用于区分不同图片回调
     */
    public static void takePictureVideo(Object activity, @SupportMode int mode, @SupportAction int action, int maxSize, int requestCode) {
        // Maps mode to the library's media type. Any value other than 1, 2 or 3 falls through to
        // 0.
        int selectedType;
        if (mode == MODE_BOTH) {
            selectedType = PictureMimeType.ofAll();
        } else if (mode == MODE_PHOTO) {
            selectedType = PictureMimeType.ofImage();
        } else if (mode == MODE_VIDEO) {
            selectedType = PictureMimeType.ofVideo();
        } else {
            selectedType = 0;
        }

        PictureSelectionModel pictureSelectionModel = null;
        PictureSelector pictureSelector = null;
        // The host must be an Activity or a Fragment. Anything else, including null, fails both
        // instanceof checks and throws.
        if (activity instanceof Activity) {
            Activity a = (Activity) activity;
            pictureSelector = PictureSelector.create(a);
        } else if (activity instanceof Fragment) {
            Fragment b = (Fragment) activity;
            pictureSelector = PictureSelector.create(b);
        }else {
            throw new RuntimeException("activity must is Activity or Fragment");
        }

        // action must be one of the three constants. Otherwise pictureSelectionModel is still null
        // when the chain below runs.
        if (action == ACTION_GALLERY) {
            pictureSelectionModel = pictureSelector.openGallery(selectedType);
        } else if (action == ACTOIN_IMAGE) {
            pictureSelectionModel = pictureSelector.openImages(selectedType);
        } else if (action == ACTION_CAMERA) {
            pictureSelectionModel = pictureSelector.openCamera(selectedType);
        }

        // Sets the selection count to at most maxSize. Compressed files go to the disk cache
        // directory, and files under 100 KB are left as they are. The watermark switch is read
        // from build config, and the mark text is the current date in red. forResult delivers the
        // picks to the host's onActivityResult under requestCode.
        pictureSelectionModel.theme(R.style.picture_default_style) // 主题样式设置
                .maxSelectNum(maxSize)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .cameraFileName("")// 使用相机时保存至本地的文件名称
                .selectionMode(PictureConfig.MULTIPLE)// 多选
                .isSingleDirectReturn(false)// 单选模式下是否直接返回
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .isOpenStyleCheckNumMode(false)// 是否开启数字勾选模式
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .imageFormat(PictureMimeType.PNG)// 拍照保存图片格式后缀
                .compress(true)// 是否压缩
                .synOrAsy(false)//同步true或异步false 压缩
                .compressSavePath(PathUtils.getDiskCacheDir().toString()) //压缩后保存路径
                .minimumCompressSize(100) //小于100kb的图片不压缩
                .showMark((Boolean) BuildConfigUtils.getBuildConfig(16, 1))
                // 是否添加时间水印
                .markText(DateUtil.getFullDate(new Date()),
                        Color.RED) //水印文字
                .glideOverride(160, 160)// glide 加载宽高
                .openClickSound(false)// 是否开启点击声音
                .isGif(false)// 是否显示gif图片
                .forResult(requestCode);//结果回调onActivityResult code
    }

    /**
     * Must be called before the first tap, because onClickBody passes this field to
     * takePictureVideo.
     */
    public void init(Activity activity) {
        this.activity = activity;
    }

    public void setImageLimit(int limit) {
        this.limit = limit;
    }

    /**
     * 添加本地图片地址
     */
    @Deprecated
    public void setPaths(List<String> paths){
        // Appends to the existing items without clearing them, unlike setDocs.
        for (String path : paths) {
            items.add(new ImageLayoutItem(path));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 获取本地数据
     */
    public List<String> getImagePaths() {
        return ImageLayoutItem.getLocalFilePaths(items);
    }

    /**
     * 添加一条本地图片地址
     */
    @Deprecated
    public void addPicturePath(String path) {
        // A null path is ignored, so the grid is not refreshed for it.
        if (path != null){
            items.add(new ImageLayoutItem(path));
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置添加的附件
     */
    public void setDocs(List<FileEntity> entitys){
        // Drops every current item, including local picks not yet uploaded, before loading the
        // given attachments.
        items.clear();
        for (FileEntity entity : entitys) {
            items.add(new ImageLayoutItem(entity));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 设置是否可编辑
     */
    public void setEditable(boolean isEdit){
        // One switch controls both the add button's visibility and whether the adapter gets the
        // delete listener.
        if (isEdit){
            take_photo.setVisibility(VISIBLE);
        }else {
            take_photo.setVisibility(GONE);
        }
        adapter.setEditable(isEdit, itemDeleteListener);
    }

    /**
     * 清空本地图片数据
     */
    public void clearLocalFilePaths(){
        items.clear();
        adapter.notifyDataSetChanged();

        // Empties the saved upload ids only in immediate mode. The list object itself is kept.
        if (uploadImmediately && immediateUploadDocIds != null) {
            immediateUploadDocIds.clear();
        }
    }

    /**
     * 设置左侧显示的文字
     */
    public void setShowLabel(String showLabel){
        // Looks up the label on each call, and works only after initView has inflated rootView.
        TextView tv = rootView.findViewById(R.id.image_showlabel);
        tv.setText(showLabel);
    }

    /**
     * 设置是否立刻异步上传到服务器
     */
    public void setUploadImmediately(String pgmId, String tblNam) {
        // Once set there is no way to turn it off. It applies only to results that arrive after
        // this call.
        this.uploadImmediately = true;
        this.pgmId = pgmId;
        this.tblNam = tblNam;
    }


    /**
     * 立刻上传本地文件到服务器后返回的文件id
     */
    public List<String> getImmediateUploadDocIds() {
        return immediateUploadDocIds;
    }

    /**
     * 图片选择结果回调
     */
    public boolean onActivityResult_2(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult: data = " + data);
        boolean b = false;
        // Returns true only for RESULT_OK with data and REQUEST_IMAGE, so the host can tell
        // whether this view consumed the result.
        if (resultCode == Activity.RESULT_OK && data != null){
            if (requestCode == ImageLayout.REQUEST_IMAGE){//照片回调
                b = true;
                List<LocalMedia> localMediaList = PictureSelector.obtainMultipleResult(data);
                //适配android Q
                boolean checkedAndroid_Q = SdkVersionUtils.checkedAndroid_Q();

                for (LocalMedia media : localMediaList) {
                    String result;
                    // Prefers the compressed file. Otherwise it uses the Android Q copy path on Q
                    // and later, or the original path before Q.
                    if (media.isCompressed()) {
                        result = media.getCompressPath();
                    } else {
                        // 原图地址
                        if (checkedAndroid_Q) {
                            result = media.getAndroidQToPath();
                        } else {
                            result = media.getPath();
                        }
                    }
                    items.add(new ImageLayoutItem(result));
                }
                adapter.notifyDataSetChanged();

                if (uploadImmediately) {//异步上传
                    // Passes every local path in items, not only the new ones, with "-1" as the
                    // key value. On an error or an empty result, the previous id list stays as it
                    // was.
                    NetFileUtil.batchUploadFiles("-1", tblNam, pgmId, getImagePaths(), new SimpleListener<List<String>>() {
                        @Override
                        public void done(List<String> docIds, Exception e) {
                            if (e == null && docIds.size() > 0) {
                                immediateUploadDocIds = docIds;
                            }
                        }
                    });
                }
            }
        }
        return b;
    }

    /**
     * 循环上传文件
     */
    private synchronized void loopUpload() {
        // Locks both this and items while choosing the first item in state 0. An empty selection
        // ends the loop.
        final ImageLayoutItem finalUploadingItem;
        synchronized (items) {
            List<ImageLayoutItem> uploadingItems = ImageLayoutItem.getStateItem(items, 0);
            if (uploadingItems.size() <= 0) {//已经没有需要上传的文件
                return;
            }
            finalUploadingItem = uploadingItems.get(0);
        }

        // Uploads that item. On success it becomes state 1 with the returned id. The callback then
        // calls loopUpload again either way, so a failed item keeps state 0 and is chosen first on
        // the next pass.
        NetFileUtil.uploadChunk(null, null, finalUploadingItem.getGlideUrl(), new SimpleListener<String>() {
            @Override
            public void done(String docId, Exception e) {
                if (e == null) {
                    finalUploadingItem.setItemStateAndUUid(1, docId);
                }
                loopUpload();
            }
        });
    }

    /**
     * 是否所有文件均已上传
     */
    public boolean isAllFileUploaded() {
        // True when no item is in state 0, which includes an empty list.
        return ImageLayoutItem.getStateItem(items, 0).size() == 0;
    }

    /**
     * 获取所有上传成功文件的id列表
     */
    public List<String> getUUids() {
        return ImageLayoutItem.getUUIds(items);
    }

    @Deprecated
    public void upLoadImage(String pkValue,String tabNam,UploadResultListener listener){
        // Uses an empty pgmId and uploads the current local paths.
        upLoadImage(pkValue, tabNam, "", getImagePaths(), toSimpleListener(listener));
    }

    /**
     * A null listener stays null. Otherwise success means no exception, and the ids are joined by
     * toString: a, b becomes "[a, b]".
     */
    private static SimpleListener<List<String>> toSimpleListener(final UploadResultListener listener) {
        if (listener == null) {
            return null;
        }
        return new SimpleListener<List<String>>() {
            @Override
            public void done(List<String> docIds, Exception e) {
                listener.onResult(e == null, docIds == null ? null : docIds.toString());
            }
        };
    }

    @Deprecated
    public void upLoadImage(String pkValue,String tabNam,String pgmId,UploadResultListener listener){
        upLoadImage(pkValue, tabNam, pgmId, getImagePaths(), toSimpleListener(listener));
    }

    /**
     * 上传图片
     */
    @Deprecated
    public static void upLoadImage(String pkValue, String tblNam, String pgmId, List<String> imageList, final SimpleListener<List<String>> listener) {
        // Keeps only paths whose file exists: with three paths and one missing, two are uploaded.
        // If none exist, the listener gets an empty list and an exception, and nothing is sent.
        List<File> fileList = new ArrayList<>();
        List<String> existPaths = new ArrayList<>();
        for (int i = 0; i < imageList.size(); i++) {
            File file = new File(imageList.get(i));
            if (file.exists()){//本地存在文件才进行上传
                fileList.add(file);
                existPaths.add(imageList.get(i));
            }
        }
        if (fileList.size() == 0) {
            if (listener != null) {
                listener.done(new ArrayList<String>(), new Exception("no local file"));
            }
            return;
        }
        NetFileUtil.uploadFiles_loop(pkValue, tblNam, pgmId, existPaths, listener);
    }


    /**
     * Built once in the static block below and reused by every onClick.
     */
    private static JoinPoint.StaticPart clickJoinPoint;

    static {
        preClinit();
    }

    public interface UploadResultListener {
        void onResult(boolean isSucess, String docIds);
    }

    /**
     * Describes onClick(View) on this class as the method being executed, for use by the two click
     * aspects.
     */
    private static void preClinit() {
        Factory factory = new Factory("ImageLayout.java", ImageLayout.class);
        clickJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "net.telvonix.platform.imageLayout.ImageLayout", "android.view.View", "v", "", "void"), 160);
    }

    /**
     * Opens the picker for the host with the current mode and action, limiting the pick to the
     * quota that is left.
     */
    private static final void onClickBody(ImageLayout imageLayout, View view, JoinPoint joinPoint) {
        takePictureVideo(imageLayout.activity, imageLayout.mode, imageLayout.action, imageLayout.limit - imageLayout.items.size(), ImageLayout.REQUEST_IMAGE);
    }

    // 过滤800毫秒内的重复点击
    private static final void onClickAdvice(ImageLayout imageLayout, View view, JoinPoint joinPoint, ClickFilterHook clickFilterHook, ProceedingJoinPoint proceedingJoinPoint) {
        // The last click time is a static value in ClickFilterHook, so the filter spans every view
        // that uses it.
        if (System.currentTimeMillis() - ClickFilterHook.getLastClickTime() < ClickFilterHook.FILTER_INTERVAL) {
            LKLog.f("ClickFilterHook", "重复点击,已过滤");
            return;
        }
        // The time is stored before the body runs, so a tap whose body throws still counts. Any
        // Throwable, such as the exception from a missing init, is printed and not rethrown.
        ClickFilterHook.setLastClickTime(System.currentTimeMillis());
        try {
            onClickBody(imageLayout, view, proceedingJoinPoint);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // PointAspect's before step runs first, even for taps that the filter then drops.
        JoinPoint makeJP = Factory.makeJP(clickJoinPoint, this, this, v);
        PointAspect.aspectOf().before(makeJP);
        onClickAdvice(this, v, makeJP, ClickFilterHook.aspectOf(), (ProceedingJoinPoint) makeJP);
    }

}
