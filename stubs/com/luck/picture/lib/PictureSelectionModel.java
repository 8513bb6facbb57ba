// Stand-in for PictureSelector 2.x (io.github.lucksiege:pictureselector, this app's fork with showMark/markText/
// glideOverride): the options of one pick.
package com.luck.picture.lib;

import android.content.Intent;

import java.io.Serializable;

/**
 * Collects the options and starts the picker. Options that only style the library's own screens
 * (theme, span count, zoom, sound, preview switches, glide size, sync/async compression) and
 * the camera's file naming (the app's capture screen names its files) are
 * accepted and have no effect on this picker.
 */
public final class PictureSelectionModel {
    static final int GALLERY = 0;
    static final int CAMERA = 1;
    static final String EXTRA_CONFIG = "picture_selection_config";

    /** What PictureSelectorActivity needs to know. */
    static final class Config implements Serializable {
        int chooseMode;
        int action;
        int maxSelectNum = 9;
        int minSelectNum;
        int selectionMode = 2;
        boolean singleDirectReturn;
        boolean camera = true;
        boolean gif = true;
        boolean compress;
        String compressSavePath;
        int minimumCompressSize = 100;
        boolean showMark;
        String markText;
        int markColor;
    }

    private final PictureSelector selector;
    final Config config = new Config();

    PictureSelectionModel(PictureSelector selector, int chooseMode, int action) {
        this.selector = selector;
        config.chooseMode = chooseMode;
        config.action = action;
    }

    public PictureSelectionModel theme(int themeStyleId) {
        return this;
    }

    public PictureSelectionModel maxSelectNum(int max) {
        config.maxSelectNum = max;
        return this;
    }

    public PictureSelectionModel minSelectNum(int min) {
        config.minSelectNum = min;
        return this;
    }

    public PictureSelectionModel imageSpanCount(int count) {
        return this;
    }

    public PictureSelectionModel cameraFileName(String name) {
        return this;
    }

    /** PictureConfig.SINGLE or MULTIPLE. */
    public PictureSelectionModel selectionMode(int mode) {
        config.selectionMode = mode;
        return this;
    }

    /** In SINGLE mode a tap returns at once. */
    public PictureSelectionModel isSingleDirectReturn(boolean direct) {
        config.singleDirectReturn = direct;
        return this;
    }

    public PictureSelectionModel previewImage(boolean enable) {
        return this;
    }

    public PictureSelectionModel previewVideo(boolean enable) {
        return this;
    }

    public PictureSelectionModel enablePreviewAudio(boolean enable) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean camera) {
        config.camera = camera;
        return this;
    }

    public PictureSelectionModel isOpenStyleCheckNumMode(boolean enable) {
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean enable) {
        return this;
    }

    public PictureSelectionModel imageFormat(String suffix) {
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        config.compress = compress;
        return this;
    }

    public PictureSelectionModel synOrAsy(boolean sync) {
        return this;
    }

    public PictureSelectionModel compressSavePath(String path) {
        config.compressSavePath = path;
        return this;
    }

    /** Images up to this many KB are not compressed (unless a mark is drawn on them). */
    public PictureSelectionModel minimumCompressSize(int kb) {
        config.minimumCompressSize = kb;
        return this;
    }

    public PictureSelectionModel openClickSound(boolean enable) {
        return this;
    }

    public PictureSelectionModel isGif(boolean gif) {
        config.gif = gif;
        return this;
    }

    public PictureSelectionModel glideOverride(int width, int height) {
        return this;
    }

    /** With compress(true), prints markText on every compressed image. */
    public PictureSelectionModel showMark(boolean show) {
        config.showMark = show;
        return this;
    }

    public PictureSelectionModel markText(String text, int color) {
        config.markText = text;
        config.markColor = color;
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent = new Intent(selector.getActivity(), PictureSelectorActivity.class).putExtra(EXTRA_CONFIG, config);
        selector.startForResult(intent, requestCode);
    }
}
