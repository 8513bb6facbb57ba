/*
 * One history record as received, all strings; HistoryResp.toNodeList copies seven of these fields
 * into an ApprovalNode.
 */
package net.telvonix.approval.card.beans;

public class History {

    public String canref;
    public String menoTxt;
    public String objectNo;
    public String objectSht;
    public String operTime; //处理时间
    public String operTyp;
    public String oprName; //处理方式
    public String preObjNo;
    public String taskSht; //任务描述
    public String userId;
    public String userName;
    public String usrTyp;
    public String wfachNo; //实例号
    public String period;
    public String totalTime;
}
