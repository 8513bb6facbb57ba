// Stand-in for Boxing 1.0.4 (com.bilibili:boxing, not served): what the picker picks and whether it crops.
package com.bilibili.boxing.model.config;

import java.io.Serializable;

/**
 * Holds the pick mode, a placeholder resource and an optional crop option, set through chainable
 * setters.
 */
public class BoxingConfig implements Serializable {
    public enum Mode { SINGLE_IMG, MULTI_IMG, VIDEO }

    private final Mode mMode;
    private int mMediaPlaceHolderRes;
    private BoxingCropOption mCropOption;

    public BoxingConfig(Mode mode) {
        mMode = mode;
    }

    public BoxingConfig withMediaPlaceHolderRes(int res) {
        mMediaPlaceHolderRes = res;
        return this;
    }

    public BoxingConfig withCropOption(BoxingCropOption option) {
        mCropOption = option;
        return this;
    }

    public BoxingCropOption getCropOption() {
        return mCropOption;
    }
}
