/*
 * Holds one news row as parsed by fastjson, with @JSONField mapping camel-case keys such as
 * pUsrDtm and newsNam onto lower-case fields. The getters for newsno, newsnam, pusrdtm, pubusrname
 * and docid return "" in place of null. detailUrl, pgmId, tableName and pcPgmId are returned as
 * stored.
 */
package net.telvonix.news.news.list;

import com.alibaba.fastjson.annotation.JSONField;

import net.telvonix.platform.netfile.NetFileUtil;

public class NewsListBean {
    private String detailUrl;
    @JSONField(name = "pUsrDtm")
    private String pusrdtm;
    @JSONField(name = "newsNo")
    private String newsno;
    @JSONField(name = "newsNam")
    private String newsnam;
    @JSONField(name = "pubUsrName")
    private String pubusrname;
    @JSONField(name = "docId")
    private String docid;
    private boolean istop;
    private String pcPgmId;
    private String pgmId;
    private String tableName;


    public String getPgmId() {
        return pgmId;
    }

    public void setPgmId(String pgmId) {
        this.pgmId = pgmId;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    /**
     * Returning "" when unset means the route opened on item click never receives a null news
     * number.
     */
    public String getNewsno() {
        return newsno == null ? "" : newsno;
    }

    public void setNewsno(String newsno) {
        this.newsno = newsno;
    }

    public String getNewsnam() {
        return newsnam == null ? "" : newsnam;
    }

    public void setNewsnam(String newsnam) {
        this.newsnam = newsnam;
    }

    public String getPusrdtm() {
        return pusrdtm == null ? "" : pusrdtm;
    }

    public void setPusrdtm(String pusrdtm) {
        this.pusrdtm = pusrdtm;
    }

    public String getPubusrname() {
        return pubusrname == null ? "" : pubusrname;
    }

    public void setPubusrname(String pubusrname) {
        this.pubusrname = pubusrname;
    }

    public String getDocid() {
        return docid == null ? "" : docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    /**
     * Builds the URL from the argument, not from the docid field; the adapter passes getDocid().
     */
    public String getImgUrl(String docid) {
        return NetFileUtil.getUrlForBreakpointDownload(docid);
    }

    /**
     * istop and isIstop both return the same flag.
     */
    public boolean istop() {
        return istop;
    }

    public void setIstop(boolean istop) {
        this.istop = istop;
    }

    public boolean isIstop() {
        return istop;
    }

    public String getPcPgmId() {
        return pcPgmId;
    }

    public void setPcPgmId(String pcPgmId) {
        this.pcPgmId = pcPgmId;
    }
}
