/*
 * Response holder with a result and share content. Both getters return an empty string in place of
 * null, so callers need no null checks.
 */
package net.telvonix.mine.card;

public class NameCardUrlResp {
    private String result;
    private String shareContent;

    public String getResult() {
        return result == null ? "" : result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getShareContent() {
        return shareContent == null ? "" : shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }
}
