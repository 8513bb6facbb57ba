/*
 * History response with model info; toNodeList turns its records into ApprovalNode items.
 */
package net.telvonix.approval.card.beans;

import java.util.ArrayList;
import java.util.List;

public class HistoryResp {
    public ModelInfo modelInfo;
    public List<History> history;

    /**
     * Keeps the record order. history must be non-null, an empty list gives an empty result, and
     * wfAchNo, current and isNotify stay at their defaults.
     */
    public List<ApprovalNode> toNodeList() {
        List<ApprovalNode> list = new ArrayList<>();
        for (History node : history) {
            ApprovalNode approvalNode = new ApprovalNode();
            approvalNode.approvenode = node.objectSht;
            approvalNode.handler = node.userName;
            approvalNode.handlerid = node.userId;
            approvalNode.handletime = node.operTime;
            approvalNode.handleway = node.oprName;
            approvalNode.handlemessage = node.menoTxt;
            approvalNode.operTyp = node.operTyp;
            list.add(approvalNode);
        }
        return list;
    }
}
