// Stand-in for Boxing 1.0.4 (com.bilibili:boxing, not served): the process-wide crop engine.
package com.bilibili.boxing;

import com.bilibili.boxing.loader.IBoxingCrop;

public class BoxingCrop {
    private static final BoxingCrop INSTANCE = new BoxingCrop();
    private IBoxingCrop mCrop;

    public static BoxingCrop getInstance() {
        return INSTANCE;
    }

    public void init(IBoxingCrop crop) {
        mCrop = crop;
    }

    public IBoxingCrop getCrop() {
        return mCrop;
    }
}
