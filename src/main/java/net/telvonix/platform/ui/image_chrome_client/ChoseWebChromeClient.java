/*
 * Answers file-input requests from web pages by showing a bottom popup with three choices and
 * sending the chosen one to a picker. The first two choices set up PictureSelector through
 * takePictureVideo, for images or for videos, and then start PictureSelectorActivity through
 * ActivityTools; each returned media path is turned into a Uri. The third choice opens the system
 * content chooser. Picks and cancellations are answered through the page's callback with a Uri
 * array, which is empty when nothing is picked.
 */
package net.telvonix.platform.ui.image_chrome_client;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.telvonix.activity_tools.ActivityTools;
import net.telvonix.activity_tools.SimpleOnActivityResultListener;
import net.telvonix.platform.R;
import net.telvonix.platform.utils.BuildConfigUtils;
import net.telvonix.provider.tools.IntentUtils;
import net.telvonix.provider.tools.Utils;
import net.telvonix.provider.tools.storage.PathUtils;
import net.telvonix.provider.tools.time.DateUtil;
import net.telvonix.widget.popupwindow.newly.BottomPopupHelper;
import net.telvonix.widget.popupwindow.newly.impl.DefaultAbsDataImpl;
import net.telvonix.widget.popupwindow.newly.impl.DefaultCheckedListWrapper;

public class ChoseWebChromeClient extends WebChromeClient {

    /**
     * Host activity. It supplies the fragment manager for the popup, launches the pickers and is
     * the context used to resolve file URIs.
     */
    private FragmentActivity activity;

    public ChoseWebChromeClient(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Returning true tells the web view that the app handles this request, so filePathCallback is
     * answered later from the popup or picker listeners.
     */
    @Override
    public boolean onShowFileChooser(WebView webview, final ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // The order of these labels fixes the index each one is matched at in onChecked: 0 for
        // pictures, 1 for video, 2 for files.
        List<String> arrays = new ArrayList<>();
        arrays.add(Utils.getString(R.string.select_picture));
        arrays.add(Utils.getString(R.string.take_video));
        arrays.add(Utils.getString(R.string.select_file));
        final List<DefaultAbsDataImpl> targetList = new ArrayList<>();
        for (int i = 0; i < arrays.size(); i++) {
            // Each entry carries its position as a string id; for example, the file entry gets
            // "2".
            targetList.add(new DefaultAbsDataImpl(arrays.get(i), String.valueOf(i)));
        }
        BottomPopupHelper.showSingleCheckedPopup(activity.getSupportFragmentManager(), targetList, "", new DefaultCheckedListWrapper.OnCheckedCallBack<DefaultAbsDataImpl>() {

            @Override
            public void onChecked(List<DefaultAbsDataImpl> result) {
                if (result.size() == 1) {
                    // The chosen item is matched back to its position in targetList, and any
                    // position other than 0 or 1 falls through to the file chooser.
                    if (targetList.indexOf(result.get(0)) == 0) {
                        dispatchPickPictureIntent(filePathCallback);
                    } else if (targetList.indexOf(result.get(0)) == 1) {
                        dispatchPickVideoIntent(filePathCallback);
                    } else {
                        dispatchPickFileIntent(filePathCallback);
                    }
                } else {
                    // Anything other than exactly one checked item is answered with an empty
                    // array, so the page still gets a reply.
                    filePathCallback.onReceiveValue(new Uri[]{});
                }
            }

            @Override
            public void onCancel() {
                // Dismissing the popup also answers with an empty array.
                filePathCallback.onReceiveValue(new Uri[]{});
            }
        });
        return true;
    }

    /**
     * Opens the media picker in image mode from the gallery with no upper limit on count, then
     * turns the returned items into URIs for the page.
     */
    public void dispatchPickPictureIntent(final ValueCallback<Uri[]> filePathCallback) {
        try {
            // Only builds the selector settings (images, gallery, Integer.MAX_VALUE items); the
            // picker screen itself is started by ActivityTools on the next line.
            takePictureVideo(activity, 1, 12, Integer.MAX_VALUE, 0);
            new ActivityTools(activity).startActivityForResult(new SimpleOnActivityResultListener() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    // True on Android Q or later, where the item's Android Q path is read instead
                    // of its plain path.
                    boolean compressImg = SdkVersionUtils.checkedAndroid_Q();
                    // obtainMultipleResult reads the picked items out of the result intent, and
                    // the array below has one slot per item, filled in order.
                    List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
                    Uri[] result = new Uri[images.size()];
                    int index = 0;
                    for (LocalMedia media : images) {
                        String path;
                        // A compressed copy, when one was made, is used in place of both original
                        // paths.
                        if (media.isCompressed()) {
                            path = media.getCompressPath();
                        } else {
                            path = compressImg ? media.getAndroidQToPath() : media.getPath();
                        }
                        // Each path is wrapped in a File and turned into a Uri by
                        // IntentUtils.resolveFileUri.
                        result[index++] = IntentUtils.resolveFileUri(activity, new File(path));
                    }
                    filePathCallback.onReceiveValue(result);
                }
            }, PictureSelectorActivity.class);
        } catch (Exception e) {
            // Errors from setting up or launching the picker are only printed.
            e.printStackTrace();
        }


    }

    /**
     * Follows the same flow as dispatchPickPictureIntent, but type 2 opens the selector in video
     * mode; items are resolved to URIs the same way, preferring a compressed path when one exists.
     */
    public void dispatchPickVideoIntent(final ValueCallback<Uri[]> filePathCallback) {

        try {
            takePictureVideo(activity, 2, 12, Integer.MAX_VALUE, 0);
            new ActivityTools(activity).startActivityForResult(new SimpleOnActivityResultListener() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    boolean compressImg = SdkVersionUtils.checkedAndroid_Q();
                    List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
                    Uri[] result = new Uri[images.size()];
                    int index = 0;
                    for (LocalMedia media : images) {
                        String path;
                        if (media.isCompressed()) {
                            path = media.getCompressPath();
                        } else {
                            path = compressImg ? media.getAndroidQToPath() : media.getPath();
                        }
                        result[index++] = IntentUtils.resolveFileUri(activity, new File(path));
                    }
                    filePathCallback.onReceiveValue(result);
                }
            }, PictureSelectorActivity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Opens the system content chooser for any openable file and returns at most one URI.
     */
    private void dispatchPickFileIntent(final ValueCallback<Uri[]> filePathCallback) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        try {
            new ActivityTools(activity).startActivityForResult(Intent.createChooser(intent, activity.getString(R.string.choose_file)), new SimpleOnActivityResultListener() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    // Only a RESULT_OK reply reads data.getData(); every other result code returns
                    // an empty array.
                    if (resultCode == Activity.RESULT_OK) {
                        Uri result = data.getData();
                        filePathCallback.onReceiveValue(new Uri[]{result});
                    } else {
                        filePathCallback.onReceiveValue(new Uri[0]);
                    }
                }
            });
        } catch (ActivityNotFoundException e) {
            // When no app can handle the chooser, the user is told to install a file manager and
            // the page gets an empty array.
            Toast.makeText(activity, R.string.at_lease_install_file_manager_software, Toast.LENGTH_SHORT).show();
            filePathCallback.onReceiveValue(new Uri[0]);
        }
    }

    /**
     * 打开图片/视频选择器
     *
     * @param activity    Activity or Fragment
     * @param externType  媒体类型，1：图片，2：视频，3：全部
     * @param requestCode 打开方式，12：相册，4：图片，8：相机
     * @param maxSelect   最大张数
     * @param style       未使用
     */
    public static void takePictureVideo(Object activity, int externType, int requestCode, int maxSelect, int style) {
        // An externType other than 1, 2 or 3 leaves mimeTyp at 0.
        int mimeTyp = 0;

        if (externType == 3) {
            mimeTyp = PictureMimeType.ofAll();
        } else if (externType == 1) {
            //图片
            mimeTyp = PictureMimeType.ofImage();
        } else if (externType == 2) {
            //视频
            mimeTyp = PictureMimeType.ofVideo();
        }
        PictureSelector pictureSelector;
        // Only an Activity or a Fragment is accepted; any other object throws a RuntimeException
        // before any selector is created.
        if (activity instanceof Activity) {
            pictureSelector = PictureSelector.create((Activity) activity);
        } else if (activity instanceof Fragment) {
            pictureSelector = PictureSelector.create((Fragment) activity);
        } else {
            throw new RuntimeException("activity must is Activity or Fragment");
        }
        PictureSelectionModel selectionModel = null;
        // requestCode chooses between openGallery, openImages and openCamera; both callers in this
        // class pass 12.
        if (requestCode == 12) {
            selectionModel = pictureSelector.openGallery(mimeTyp);
        } else if (requestCode == 4) {
            selectionModel = pictureSelector.openImages(mimeTyp);
        } else if (requestCode == 8) {
            selectionModel = pictureSelector.openCamera(mimeTyp);
        }
        // The chain sets multi-select with a minimum of one item, asynchronous compression into
        // the disk cache directory, PNG camera output and 160x160 thumbnails. The watermark switch
        // comes from BuildConfigUtils, and the watermark text is the current date in red.
        selectionModel.theme(R.style.picture_default_style)// 主题样式设置 具体参考 values/styles
                .maxSelectNum(maxSelect)
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .cameraFileName("")// 重命名拍照文件名、最终文件名为时间戳+后缀
                .selectionMode(2)// 多选
                .isSingleDirectReturn(false)
                .previewImage(true)// 是否可预览图片 true or false
                .previewVideo(true)// 是否可预览视频 true or false
                .enablePreviewAudio(false) // 是否可播放音频 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .isOpenStyleCheckNumMode(false)
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .imageFormat(".png")// 拍照保存图片格式后缀,默认jpeg
                .compress(true)// 是否压缩 true or false
                .synOrAsy(false)//同步true或异步false 压缩 默认同步
                .compressSavePath(PathUtils.getDiskCacheDir().toString())//压缩图片保存地址
                .minimumCompressSize(100) // 小于多少kb的图片不压缩
                .showMark((Boolean) BuildConfigUtils.getBuildConfig(16, 1))
                .markText(DateUtil.getFullDate(new Date()), Color.RED)
                .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .openClickSound(false)// 是否开启点击声音 true or false
                .isGif(false);// 是否显示gif图片 true or false
    }
}
