// Stand-in for PictureSelector 2.x (io.github.lucksiege:pictureselector, this app's fork with the static
// selectPicture/selectVideo/preViewImages/preViewVideo helpers): the published AAR's PictureSelector is final
// and lacks those helpers, so this small picker replaces the library.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry point: open*() return a model whose forResult(requestCode) starts PictureSelectorActivity;
 * the caller's onActivityResult reads the choice with obtainMultipleResult.
 */
public final class PictureSelector {
    private final Activity activity;
    private final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment.requireActivity(), fragment);
    }

    /** Gallery of the given kind (PictureMimeType.ofX()) with a camera tile. */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType, PictureSelectionModel.GALLERY);
    }

    /** Gallery of the given kind without the camera tile. */
    public PictureSelectionModel openImages(int mimeType) {
        return new PictureSelectionModel(this, mimeType, PictureSelectionModel.GALLERY).isCamera(false);
    }

    /** Straight to the camera; the capture is the result. */
    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(this, mimeType, PictureSelectionModel.CAMERA);
    }

    /** The picked files, or an empty list when data holds none. */
    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        Object list = data == null ? null : data.getSerializableExtra(PictureConfig.EXTRA_RESULT_SELECTION);
        return list instanceof List ? (List<LocalMedia>) list : new ArrayList<>();
    }

    public static void selectPicture(Activity activity, int max, int requestCode) {
        select(activity, PictureMimeType.ofImage(), max, requestCode);
    }

    public static void selectVideo(Activity activity, int max, int requestCode) {
        select(activity, PictureMimeType.ofVideo(), max, requestCode);
    }

    private static void select(Activity activity, int mimeType, int max, int requestCode) {
        create(activity).openGallery(mimeType).maxSelectNum(max)
                .selectionMode(max > 1 ? PictureConfig.MULTIPLE : PictureConfig.SINGLE)
                .isSingleDirectReturn(true).forResult(requestCode);
    }

    /** Full-screen pager over the images (paths or URLs), starting at position. */
    public static void preViewImages(Context context, List<String> urls, int position) {
        Intent intent = new Intent(context, PicturePreviewActivity.class)
                .putStringArrayListExtra(PicturePreviewActivity.EXTRA_URLS, new ArrayList<>(urls))
                .putExtra(PicturePreviewActivity.EXTRA_POSITION, position);
        start(context, intent);
    }

    /** Plays a video (path or URL) in the app's video player. */
    public static void preViewVideo(Context context, String url) {
        start(context, new Intent().setClassName(context, "com.lornevio.camera.video.VideoPlayActivity").putExtra("path", url));
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    Activity getActivity() {
        return activity;
    }

    void startForResult(Intent intent, int requestCode) {
        if (fragment != null) fragment.startActivityForResult(intent, requestCode);
        else activity.startActivityForResult(intent, requestCode);
    }
}
