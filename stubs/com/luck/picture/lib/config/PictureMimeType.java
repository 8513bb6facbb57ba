// Stand-in for PictureSelector 2.x (io.github.lucksiege:pictureselector, this app's fork): media kinds.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static final String PNG = ".png";

    public static int ofAll() {
        return 0;
    }

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }

    public static int ofAudio() {
        return 3;
    }

    private PictureMimeType() {
    }
}
