// Stand-in for Huawei HMS 2.x SDK (com.huawei.hms.update.dialog.listener.DownloadProgressListener).
package com.huawei.hms.update.dialog.listener;

public interface DownloadProgressListener {
    void updateProgress(int progress, int max);
}
