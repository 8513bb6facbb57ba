// Stand-in for PictureSelector 2.x (io.github.lucksiege:pictureselector, this app's fork): a picked file.
package com.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {
    private final String path;
    private final String androidQToPath;
    private final String mimeType;
    private final long size;
    private String compressPath;

    /** androidQToPath: a copy the app can read by path (the path itself when it is readable). */
    public LocalMedia(String path, String androidQToPath, String mimeType, long size) {
        this.path = path;
        this.androidQToPath = androidQToPath;
        this.mimeType = mimeType;
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public String getAndroidQToPath() {
        return androidQToPath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public long getSize() {
        return size;
    }

    public boolean isCompressed() {
        return compressPath != null;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }
}
