/*
 * Deprecated bean for a special text message that carries a link, a page title, a description name
 * and value, an icon class and a page name. Each getter returns "" in place of null, so callers
 * can display or join the values without null checks. The setters store values unchanged, so the
 * null mapping happens only on read.
 */
package net.telvonix.im.message;

/**
 * 特殊文本消息
 *
 */
@Deprecated
public class ShareMessage {

    /*

    {"pageTitle":"我的预算（科目）",
     "descName":"日期",
     "descValue":"2016-04-05",
     "iconClass":"66"}

     */


    private String linkUrl;
    private String pageTitle;
    private String descName;
    private String descValue;
    private String iconClass;
    private String a;
    private String pageName;


    public String getLinkUrl() {
        // A link set to null comes back as "" here.
        return linkUrl == null ? "" : linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getPageTitle() {
        return pageTitle == null ? "" : pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public String getDescName() {
        return descName == null ? "" : descName;
    }

    public void setDescName(String descName) {
        this.descName = descName;
    }

    public String getDescValue() {
        return descValue == null ? "" : descValue;
    }

    public void setDescValue(String descValue) {
        this.descValue = descValue;
    }

    public String getIconClass() {
        return iconClass == null ? "" : iconClass;
    }

    public void setIconClass(String iconClass) {
        this.iconClass = iconClass;
    }

    public String getA() {
        return a == null ? "" : a;
    }

    public void setA(String a) {
        this.a = a;
    }

    public String getPageName() {
        return pageName == null ? "" : pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }
}
