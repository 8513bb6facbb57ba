/*
 * Serializable holder for the app index response, with update fields, a log-level code and a list
 * of server entries. Setting the log type has a global side effect: the code is converted to an
 * LKLogOpt and stored in LKLog.sOpt, so logging output changes at that moment. conver turns the
 * nested entries into WebServer objects for callers.
 */
package net.telvonix.platform.ui.entry.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.telvonix.provider.log.LKLog;
import net.telvonix.provider.log.LKLogOpt;
import net.telvonix.provider.tools.webservice.WebServer;

public class AppIndexInfo implements Serializable {

    private long UPDATEDATE;
    private String isExistUpdate;
    private String IS_UPDATE;
    private List<WLLISTBean> WL_LIST;

    public String getLogType() {
        return logType;
    }

    /**
     * The code is stored first and then converted. A null code therefore throws from the switch
     * after the field is set, leaving LKLog.sOpt unchanged.
     */
    public void setLogType(String logType) {
        this.logType = logType;
        LKLog.sOpt = convert2NLogOpt();
    }

    @Deprecated
    private String logType;

    /**
     * @see LKLog#sOpt
     */
    @Deprecated
    private LKLogOpt convert2NLogOpt() {
        LKLogOpt lkLogOpt;
        // Code to level: "1" console, "2" full, "3" part, and "0" or anything else none, so "5"
        // gives NONE. Switching on a null string throws NullPointerException.
        switch (logType) {
            case "1":
                lkLogOpt = LKLogOpt.CONSOLE;
                break;
            case "2":
                lkLogOpt = LKLogOpt.FULL;
                break;
            case "3":
                lkLogOpt = LKLogOpt.PART;
                break;
            case "0":
            default://默认是不开
                lkLogOpt = LKLogOpt.NONE;
                break;
        }
        return lkLogOpt;
    }

    public long getUPDATEDATE() {
        return UPDATEDATE;
    }

    public void setUPDATEDATE(long UPDATEDATE) {
        this.UPDATEDATE = UPDATEDATE;
    }

    public String getIsExistUpdate() {
        return isExistUpdate;
    }

    public void setIsExistUpdate(String isExistUpdate) {
        this.isExistUpdate = isExistUpdate;
    }

    public String getIS_UPDATE() {
        return IS_UPDATE;
    }

    public void setIS_UPDATE(String IS_UPDATE) {
        this.IS_UPDATE = IS_UPDATE;
    }

    public List<WLLISTBean> getWL_LIST() {
        return WL_LIST;
    }

    public void setWL_LIST(List<WLLISTBean> WL_LIST) {
        this.WL_LIST = WL_LIST;
    }

    /**
     * Builds one WebServer per entry in list order, passing the nine string fields in the
     * constructor's order. A null WL_LIST yields an empty list, not null.
     */
    public List<WebServer> conver() {
        List<WebServer> webServers = new ArrayList<>();

        if(WL_LIST != null) {
            for (WLLISTBean listBean : WL_LIST) {
                WebServer webServer = new WebServer(listBean.getNET_TYP(), listBean.getSVIP_SHT(),
                        listBean.getSVPORT_SHT(), listBean.getVPN_TYP(), listBean.getVPNIP_SHT(),
                        listBean.getVPNPORT_SHT(), listBean.getACT_SHT(), listBean.getPWD_SHT(),
                        listBean.getREQ_TYP());

                webServers.add(webServer);
            }
        }

        return webServers;
    }

    /**
     * One WL_LIST entry; its nine string fields are not parsed or checked and are copied as they
     * are into WebServer by conver.
     */
    public static class WLLISTBean {

        private String NET_TYP;
        private String SVIP_SHT;
        private String SVPORT_SHT;
        private String VPN_TYP;
        private String VPNIP_SHT;
        private String VPNPORT_SHT;
        private String ACT_SHT;
        private String PWD_SHT;
        private String REQ_TYP;

        public String getVPNPORT_SHT() {
            return VPNPORT_SHT;
        }

        public void setVPNPORT_SHT(String VPNPORT_SHT) {
            this.VPNPORT_SHT = VPNPORT_SHT;
        }

        public String getSVPORT_SHT() {
            return SVPORT_SHT;
        }

        public void setSVPORT_SHT(String SVPORT_SHT) {
            this.SVPORT_SHT = SVPORT_SHT;
        }

        public String getNET_TYP() {
            return NET_TYP;
        }

        public void setNET_TYP(String NET_TYP) {
            this.NET_TYP = NET_TYP;
        }

        public String getVPNIP_SHT() {
            return VPNIP_SHT;
        }

        public void setVPNIP_SHT(String VPNIP_SHT) {
            this.VPNIP_SHT = VPNIP_SHT;
        }

        public String getACT_SHT() {
            return ACT_SHT;
        }

        public void setACT_SHT(String ACT_SHT) {
            this.ACT_SHT = ACT_SHT;
        }

        public String getPWD_SHT() {
            return PWD_SHT;
        }

        public void setPWD_SHT(String PWD_SHT) {
            this.PWD_SHT = PWD_SHT;
        }

        public String getVPN_TYP() {
            return VPN_TYP;
        }

        public void setVPN_TYP(String VPN_TYP) {
            this.VPN_TYP = VPN_TYP;
        }

        public String getSVIP_SHT() {
            return SVIP_SHT;
        }

        public void setSVIP_SHT(String SVIP_SHT) {
            this.SVIP_SHT = SVIP_SHT;
        }

        public String getREQ_TYP() {
            return REQ_TYP;
        }

        public void setREQ_TYP(String REQ_TYP) {
            this.REQ_TYP = REQ_TYP;
        }
    }
}
