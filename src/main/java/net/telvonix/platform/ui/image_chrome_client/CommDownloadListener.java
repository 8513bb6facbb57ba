/*
 * Handles downloads started from a web view by taking the file name out of the Content-Disposition
 * header and passing it with the URL to PlatformService.performFileCheck.
 */
package net.telvonix.platform.ui.image_chrome_client;

import androidx.fragment.app.FragmentActivity;

import com.tencent.smtt.sdk.DownloadListener;

import net.telvonix.platform.utils.PlatformService;

/**
 * Description : 通用Web DownloadListener
 */
public class CommDownloadListener implements DownloadListener {

    private FragmentActivity fragmentActivity;

    public CommDownloadListener(FragmentActivity fragmentActivity) {
        this.fragmentActivity = fragmentActivity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        String fileName = "";
        if (contentDisposition != null) {
            // For attachment; filename="a.pdf" the marker is at 12, so the name runs from 22 to
            // the quote at 27 and gives a.pdf. With no closing quote the rest of the header is
            // taken.
            int i = contentDisposition.indexOf("filename=\"");
            if (i > 0) {
                int end = contentDisposition.indexOf('"', i + 10);
                fileName = contentDisposition.substring(i + 10, end >= 0 ? end : contentDisposition.length());
            }
        }

        PlatformService.instance().performFileCheck(fragmentActivity, fileName, url);
    }
}
