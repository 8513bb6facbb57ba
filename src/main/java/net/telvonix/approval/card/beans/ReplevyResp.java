/*
 * Holds a list of back-list entries, each with an object number, a short name and a delete status,
 * and turns them into NextNode items through cover().
 */
package net.telvonix.approval.card.beans;

import java.util.ArrayList;
import java.util.List;

public class ReplevyResp {

    private List<BackListBean> backList;

    public List<BackListBean> getBackList() {
        return backList;
    }

    public void setBackList(List<BackListBean> backList) {
        this.backList = backList;
    }

    /**
     * Builds a new list with one NextNode per entry, in the same order, so n entries give n nodes
     * and an empty list gives an empty list. backList must be set first, because the loop reads it
     * directly.
     */
    public List<NextNode> cover(){
        List<NextNode> nodes = new ArrayList<>();
        for (BackListBean backListBean : backList) {
            NextNode nextNode = new NextNode();
            // Only three fields are copied; any other NextNode field keeps its default value.
            nextNode.objectNo = backListBean.objNo;
            nextNode.objectSht = backListBean.objSht;
            nextNode.delStatus = backListBean.delStatus;
            nodes.add(nextNode);
        }
        return nodes;
    }

    public static class BackListBean {

        private String objNo;
        private String delStatus;
        private String objSht;

        public String getObjNo() {
            return objNo;
        }

        public void setObjNo(String objNo) {
            this.objNo = objNo;
        }

        public String getDelStatus() {
            return delStatus;
        }

        public void setDelStatus(String delStatus) {
            this.delStatus = delStatus;
        }

        public String getObjSht() {
            return objSht;
        }

        public void setObjSht(String objSht) {
            this.objSht = objSht;
        }
    }
}
