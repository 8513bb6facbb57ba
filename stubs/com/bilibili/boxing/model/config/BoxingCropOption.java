// Stand-in for Boxing 1.0.4 (com.bilibili:boxing, not served): where a crop is written.
package com.bilibili.boxing.model.config;

import android.net.Uri;

import java.io.Serializable;

public class BoxingCropOption implements Serializable {
    private final String mDestination;

    public BoxingCropOption(Uri destination) {
        mDestination = destination == null ? null : destination.toString();
    }

    public Uri getDestination() {
        return mDestination == null ? null : Uri.parse(mDestination);
    }
}
