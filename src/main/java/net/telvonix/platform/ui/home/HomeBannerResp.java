/*
 * Serializable holder for the home screen configuration: text fields, show flags stored as
 * strings, a nested company record and a list of banners. Nearly every member is a plain getter or
 * setter. setLogsetFlg also writes its value into Session, and isShowOpt turns a flag string into
 * a boolean. GroupFragment reads getCockpitUrl from it to load the cockpit page.
 */
package net.telvonix.platform.ui.home;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.telvonix.provider.tools.Session;

@SuppressWarnings({"unused", "DefaultFileTemplate"})
public class HomeBannerResp implements Serializable {

    private String companyTitle;

    // showGsjs and the other show fields are Strings, so a missing value is null rather than
    // false.
    private String showGsjs;

    // logsetFlg is the only field whose setter has a side effect; see setLogsetFlg.
    private String logsetFlg;
    private String logoId;
    private String appNam;
    private String showMoment;
    private String systemNam;
    private String showSchedule;
    private String showCockpit;
    private String showNews;
    private String timeStamp;
    private CompanyBean company;
    private String showTelvonix;
    private String showBpm;
    private String cockpitName;
    // GroupFragment passes cockpitUrl to WebModel.loadUrl; a null here reaches that call
    // unchanged.
    private String cockpitUrl;
    // The list starts empty, so getBanners on a fresh object returns a list. setBanners can still
    // replace it with null or any other list it is given.
    private List<BannersBean> banners = new ArrayList<>();
    // This compNam is separate from CompanyBean's compNam; setting one does not change the other.
    private String compNam;
    private String showBanner;
    private String showSvoice;

    public String getShowGsjs() {
        return showGsjs;
    }

    public void setShowGsjs(String showGsjs) {
        this.showGsjs = showGsjs;
    }

    public String getCompanyTitle() {
        return companyTitle;
    }

    public void setCompanyTitle(String companyTitle) {
        this.companyTitle = companyTitle;
    }

    public String getSystemNam() {
        return systemNam;
    }

    public void setSystemNam(String systemNam) {
        this.systemNam = systemNam;
    }

    public String getShowSchedule() {
        return showSchedule;
    }

    public void setShowSchedule(String showSchedule) {
        this.showSchedule = showSchedule;
    }

    public String getCompNam() {
        return compNam;
    }

    public void setCompNam(String compNam) {
        this.compNam = compNam;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getShowCockpit() {
        return showCockpit;
    }

    public void setShowCockpit(String showCockpit) {
        this.showCockpit = showCockpit;
    }

    public String getCockpitName() {
        return cockpitName;
    }

    public void setCockpitName(String cockpitName) {
        this.cockpitName = cockpitName;
    }

    public String getCockpitUrl() {
        return cockpitUrl;
    }

    public void setCockpitUrl(String cockpitUrl) {
        this.cockpitUrl = cockpitUrl;
    }

    public String getShowBanner() {
        return showBanner;
    }

    public void setShowBanner(String showBanner) {
        this.showBanner = showBanner;
    }

    public String getShowTelvonix() {
        return showTelvonix;
    }

    public void setShowTelvonix(String showTelvonix) {
        this.showTelvonix = showTelvonix;
    }

    public String getShowBpm() {
        return showBpm;
    }

    public void setShowBpm(String showBpm) {
        this.showBpm = showBpm;
    }

    public String getShowMoment() {
        return showMoment;
    }

    public void setShowMoment(String showMoment) {
        this.showMoment = showMoment;
    }

    public CompanyBean getCompany() {
        return company;
    }

    public void setCompany(CompanyBean company) {
        this.company = company;
    }

    public String getShowNews() {
        return showNews;
    }

    public void setShowNews(String showNews) {
        this.showNews = showNews;
    }

    public String getAppNam() {
        return appNam;
    }

    public void setAppNam(String appNam) {
        this.appNam = appNam;
    }

    public String getLogoId() {
        return logoId;
    }

    public void setLogoId(String logoId) {
        this.logoId = logoId;
    }

    public String getLogsetFlg() {
        return logsetFlg;
    }


    // Besides storing the flag, every call also saves it through Session.saveRememberFlag, passing
    // null on too. Whoever fills this object therefore also updates the remembered flag.
    public void setLogsetFlg(String logsetFlg) {
        this.logsetFlg = logsetFlg;
        Session.saveRememberFlag(logsetFlg);
    }


    public String getShowSvoice() {
        return showSvoice;
    }

    public void setShowSvoice(String showSvoice) {
        this.showSvoice = showSvoice;
    }

    // Returns the list itself, not a copy, so changes the caller makes show up in this object.
    public List<BannersBean> getBanners() {
        return banners;
    }

    public void setBanners(List<BannersBean> banners) {
        this.banners = banners;
    }

    // Reads no field. It compares the argument with "true" exactly and case-sensitively: a
    // getShowCockpit() value of "true" gives true, while "TRUE", "1" or null give false.
    public boolean isShowOpt(String frg_opt) {
        return TextUtils.equals(frg_opt, "true");
    }

    // Company details held in the company field. Every field is a plain String with a getter and
    // setter, and the class is Serializable so it travels with its parent.
    public static class CompanyBean implements Serializable {

        private String site;
        private String compDsc;
        private String address;
        private String compNam;
        private String bgImgUrl;
        private String tel;
        private String logoUrl;

        public String getSite() {
            return site;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public String getCompDsc() {
            return compDsc;
        }

        public void setCompDsc(String compDsc) {
            this.compDsc = compDsc;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getBgImgUrl() {
            return bgImgUrl;
        }

        public void setBgImgUrl(String bgImgUrl) {
            this.bgImgUrl = bgImgUrl;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }


        public String getCompNam() {
            return compNam;
        }

        public void setCompNam(String compNam) {
            this.compNam = compNam;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }
    }

    // One banner entry, with the server fields timeStamp, seqNo, photoId and url plus a public
    // localRes resource id.
    public static class BannersBean implements Serializable {

        /**
         * Public and not final; it stays 0 unless set by the three-argument constructor or
         * directly.
         */
        public int localRes;

        private String timeStamp;
        private String seqNo;
        private String photoId;
        private String url;

        /**
         * Leaves every field at its default, so all strings are null and localRes is 0.
         */
        public BannersBean() {
        }

        // only the local resource is kept; name and url are ignored
        public BannersBean(String bannerNam, int localRes, String urlSht) {
            this.localRes = localRes;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public void setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
        }

        public String getSeqNo() {
            return seqNo;
        }

        public void setSeqNo(String seqNo) {
            this.seqNo = seqNo;
        }

        public String getPhotoId() {
            return photoId;
        }

        public void setPhotoId(String photoId) {
            this.photoId = photoId;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
