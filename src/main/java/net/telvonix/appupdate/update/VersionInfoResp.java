package net.telvonix.appupdate.update;

import java.util.List;

/**
 * Reply of the app store's version list: result "success" and the versions, newest first.
 */
public class VersionInfoResp {
    private String result;
    private List<VersionInfoBean> rows;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<VersionInfoBean> getRows() {
        return rows;
    }

    public void setRows(List<VersionInfoBean> rows) {
        this.rows = rows;
    }
}
