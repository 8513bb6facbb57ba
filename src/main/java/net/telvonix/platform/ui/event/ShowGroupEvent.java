/*
 * Immutable event that pairs a show or hide flag with the DWebView it concerns. GroupFragment
 * posts it with its own webview whenever its visibility changes.
 */
package net.telvonix.platform.ui.event;

import net.telvonix.platform.view.dsbridge.DWebView;

public class ShowGroupEvent {
    private boolean isShow;

    public boolean isShow() {
        return isShow;
    }

    public DWebView getWebview() {
        return webview;
    }

    private DWebView webview;

    public ShowGroupEvent(boolean isShow, DWebView webview) {
        this.isShow = isShow;
        this.webview = webview;
    }
}
