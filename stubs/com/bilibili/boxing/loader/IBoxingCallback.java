// Stand-in for Boxing 1.0.4 (com.bilibili:boxing, not served): result of loading a full-size image.
package com.bilibili.boxing.loader;

public interface IBoxingCallback {
    void onSuccess();

    void onFail(Throwable t);
}
