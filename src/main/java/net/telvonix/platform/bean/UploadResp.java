/*
 * Holds an upload result with one document id or a list of them; each getter turns null into an
 * empty string or a new empty list.
 */
package net.telvonix.platform.bean;

import java.util.ArrayList;
import java.util.List;

public class UploadResp {
    private String result;
    private String docId;
    private List<String> docIds;

    public String getResult() {
        return result == null ? "" : result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getDocId() {
        return docId == null ? "" : docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public List<String> getDocIds() {
        // The empty list is new on each call and is not kept.
        return docIds == null ? new ArrayList<>() : docIds;
    }

    public void setDocIds(List<String> docIds) {
        this.docIds = docIds;
    }
}
