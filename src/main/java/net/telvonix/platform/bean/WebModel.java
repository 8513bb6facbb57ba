/*
 * Describes one menu entry or program that the app lists, opens and decorates with an icon and a
 * badge count. Through the IModel methods its id is the menuId and its name is the menuName, and
 * the badge count is the same count field that setCount writes. displayImageView draws the icon
 * into a given container, startActivityWithUrl hands the whole entry to the router, and the static
 * loadUrl methods fill a url's placeholder tokens from the current base info.
 */
package net.telvonix.platform.bean;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.Serializable;
import java.util.List;

import net.telvonix.platform.R;
import net.telvonix.platform.router.RouterManager;
import net.telvonix.platform.utils.PlatformService;
import net.telvonix.provider.lkiconfont.LkIconFontModule;
import net.telvonix.provider.tools.device.PixelUtils;
import net.telvonix.provider.tools.network.WebserviceUtil;
import net.telvonix.provider.tools.safe.BaseInfo;
import net.telvonix.provider.tools.safe.CryptoUtil;
import net.telvonix.provider.tools.safe.SafeUtils;

public class WebModel implements IModel, Serializable {
    private String id;
    private String menuId;
    private String nodeId;
    private String pgmId;
    private String menuName;
    private String url;
    private String icon;
    private String type;
    private String name;
    private String lastModify;
    private String backColor;
    /**
     * Badge count, shared by getCount/setCount and getBadgeCount/setBadgeCount, so either pair
     * changes the same value.
     */
    private int count;

    /**
     * Child entries; may be null, as no default list is set.
     */
    private List<WebModel> children;
    private boolean myProgram;

    private String html;
    private String templatePgmId;
    private String pcPgmId;//pc端程序id
    private String horizontalScreen;//是否旋转横屏
    private String pageType;//页面打开方式
    private String path;//H5地址
    private String reportType;//报表类型
    private String nativeBarFlag;//app是否隐藏导航栏
    private String mobileIcon;//应用的图标
    private String technology;//技术支持
    private String module;//模块

    public String getToPgmId() {
        return toPgmId;
    }

    public void setToPgmId(String toPgmId) {
        this.toPgmId = toPgmId;
    }

    private String toPgmId;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getTechnology() {
        return technology;
    }

    public void setTechnology(String technology) {
        this.technology = technology;
    }

    public String getMobileIcon() {
        return mobileIcon;
    }

    public void setMobileIcon(String mobileIcon) {
        this.mobileIcon = mobileIcon;
    }

    public String getNativeBarFlag() {
        return nativeBarFlag;
    }

    public void setNativeBarFlag(String nativeBarFlag) {
        this.nativeBarFlag = nativeBarFlag;
    }

    public String getReportType() {
        return reportType;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public String getHorizontalScreen() {
        return horizontalScreen;
    }

    public void setHorizontalScreen(String horizontalScreen) {
        this.horizontalScreen = horizontalScreen;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTemplatePgmId() {
        return templatePgmId;
    }

    public void setTemplatePgmId(String templatePgmId) {
        this.templatePgmId = templatePgmId;
    }

    public String getPcPgmId() {
        return pcPgmId;
    }

    public void setPcPgmId(String pcPgmId) {
        this.pcPgmId = pcPgmId;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    @Override
    public String getPgmId() {
        return pgmId;
    }

    @Override
    public void setBadgeCount(int count) {
        this.count = count;
    }

    @Override
    public int getBadgeCount() {
        return count;
    }

    public void setPgmId(String pgmId) {
        this.pgmId = pgmId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLastModify() {
        return lastModify;
    }

    public void setLastModify(String lastModify) {
        this.lastModify = lastModify;
    }

    public String getBackColor() {
        return backColor;
    }

    public void setBackColor(String backColor) {
        this.backColor = backColor;
    }

    public boolean isMyProgram() {
        return myProgram;
    }

    public void setMyProgram(boolean myProgram) {
        this.myProgram = myProgram;
    }


    @Override
    public String getId() {
        // The IModel id is the menu id, not the id field, so setId alone does not change what
        // getId returns.
        return getMenuId();
    }

    @Override
    public String getName() {
        return getMenuName();
    }


    @Override
    public String getMenuId() {
        return menuId;
    }

    @Override
    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    @Override
    public List<WebModel> getChildren() {
        return children;
    }

    @Override
    public void setChildren(List<WebModel> children) {
        this.children = children;
    }


    @Override
    public void displayImageView(ViewGroup container) {

        Context context = container.getContext();

        GradientDrawable gd = new GradientDrawable();//创建drawable
        // backColor must be a color string that Color.parseColor accepts, such as "#FF8800"; a
        // null or malformed value throws here, outside the try block, and no icon view is added.
        gd.setColor(Color.parseColor(backColor));
        gd.setCornerRadius(PixelUtils.dp2px(5.0F));
        container.setBackground(gd);

        // The icon view is inflated without attaching and then added explicitly, so it sits in the
        // container even when icon is empty and the method returns early.
        TextView iconTextView = (TextView) LayoutInflater.from(context).inflate(R.layout.text_web_model_icon, container, false);
        container.addView(iconTextView);

        try {
            // A null or empty icon leaves the background and a blank text view in place and stops
            // here.
            if (TextUtils.isEmpty(icon)) {
                return;
            }

            String colr = null;

            byte[] bytes;

            // The icon is a hex string, optionally followed by "@" and a color mode:
            // "abcd@lui-colr" gives hex "abcd" and mode "lui-colr", while without "@" the whole
            // string is hex and the mode stays null. A trailing "@" leaves no second part, and the
            // resulting exception is caught below.
            if (icon.contains("@")) {
                bytes = CryptoUtil.fromHex(icon.split("@")[0]);
                colr = icon.split("@")[1];
            } else {
                bytes = CryptoUtil.fromHex(icon);
            }

            // The decoded bytes become the single char that is placed in the text view.
            char iconChar = CryptoUtil.byte2char(bytes);

            // The multi-color setter is used only when the mode is exactly "lui-colr" and the
            // device runs Android 10 (API 29) or later; every other case goes to setIconText2.
            if (TextUtils.equals("lui-colr", colr) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                //多色
                LkIconFontModule.setIconText3(context, iconTextView, iconChar);
            } else {
                LkIconFontModule.setIconText2(context, iconTextView, iconChar);
            }
        } catch (Exception e) {
            // Any decoding or font error is only printed, leaving the text view as inflated.
            e.printStackTrace();
        }
    }

    @Override
    public void startActivityWithUrl(Context context) {
        RouterManager.getInstance().open(context, this);
    }


    final static String MOBILE_TAG = "mobile";
    /**
     * These tokens are matched as literal text by String.replace, including the ${ and }
     * characters, and every occurrence is replaced.
     */
    final static String AUTHORIZATION_TOKEN = "${AUTHORIZATION_TOKEN}";//鉴权码
    final static String APP_VISIT_URL = "${APP_VISIT_URL}";//url
    final static String AUTHORIZATION_SEED = "${AUTHORIZATION_SEED}";
    final static String APP_PLATFORM = "${APP_PLATFORM}";//平台

    /**
     * Returns "" for a null or empty url. A url not starting with "http" is treated as relative
     * and prefixed with the Liems base url minus its last character before the tokens are filled.
     */
    public static String loadUrl(String type, String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (!url.startsWith("http")) {
            String liemsUrl = WebserviceUtil.getLiemsUrl();
            // Dropping the base's last character means a base ending in "app/" and a url "/page"
            // join as "app/page" with a single slash; an empty base url would make this substring
            // throw.
            liemsUrl = liemsUrl.substring(0, liemsUrl.length() - 1);
            url = liemsUrl + url;
        }
        // Tokens are replaced in the order token, seed, platform, and the JWT and seed values are
        // computed on every call even when the url holds no tokens.
        BaseInfo bi = PlatformService.instance().getBaseInfo();
        url = url.replace(AUTHORIZATION_TOKEN, SafeUtils.getJwt(bi));
        url = url.replace(AUTHORIZATION_SEED, SafeUtils.aesSimpleEncrypt(bi));
        url = url.replace(APP_PLATFORM, MOBILE_TAG);
        return url;
    }

    /**
     * Same token filling as the two-argument form but without base url prefixing, so a relative
     * url stays relative.
     */
    public static String loadUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        BaseInfo bi = PlatformService.instance().getBaseInfo();
        url = url.replace(AUTHORIZATION_TOKEN, SafeUtils.getJwt(bi));
        url = url.replace(AUTHORIZATION_SEED, SafeUtils.aesSimpleEncrypt(bi));
        url = url.replace(APP_PLATFORM, MOBILE_TAG);
        return url;
    }

}
