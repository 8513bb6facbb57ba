/*
 * Describes one to-do task as a serializable set of string fields. Each field is public and also
 * has a getter and setter that read and write it without conversion. All values, including times,
 * flags and ids, are kept as Strings, so callers parse them themselves. The only derived value is
 * isReused(), which reads reuseFlg as a boolean.
 */
package net.telvonix.approval.card.beans;

import java.io.Serializable;

public class TaskDetail implements Serializable{
    
    /**
     * The public field and its setter write the same storage, so a value assigned either way is
     * seen by the getter and by direct field reads alike.
     */
    public String objectNo;         //对象编号
    public String todoTyp;
    public String userId;
    public String status;
    public String todoNo;
    /**
     * Times such as startDtm, operDtm and arrivedDtm are held as plain strings; nothing here
     * checks their format or compares them as times.
     */
    public String startDtm;
    public String pgmId;
    public String pkValue;
    public String taskSht;
    public String operDtm;
    public String startUsrId;
    public String startUsrNam;
    public String arrivedDtm;
    public String tblNam;
    public String todoSta;
    public String actobjNo;        //流程编号
    public String isView;          //是否可查看
    public String progNam;
    public String objectSht;       //对象定义名称
    public String instNo;          //流程实例编号
    public String isCritical;

    /**
     * Stays null until set; isReused() treats null like any value other than "1".
     */
    public String reuseFlg ;        //是否被暂存过   ->1为暂存过

    public String canBasckPast;        //可否回退过去
    /**
     * Its accessors keep the underscore in the name, as getBasckPast_type and setBasckPast_type.
     */
    public String basckPast_type;
    public String mdltypNo;         //模型编号
    public String orgNo;            //部门编号

    /**
     * The icon fields have no default and stay null until a caller or deserializer fills them.
     */
    public String iconBgColor;         //待办项Icon背景颜色
    public String icon;         //待办项Icon

    public String getIsCardDeal() {
        return isCardDeal;
    }

    public void setIsCardDeal(String isCardDeal) {
        this.isCardDeal = isCardDeal;
    }

    /**
     * Declared after its accessors; Java resolves the field regardless of order, so moving it
     * changes nothing.
     */
    public String isCardDeal;

    /**
     * Returns true only when reuseFlg is exactly "1". Null, "0", " 1" or any other text gives
     * false. Calling equals on the literal means an unset flag returns false instead of throwing.
     */
    public boolean isReused() {
        return "1".equals(reuseFlg);
    }

    public String getActobjNo() {
        return actobjNo;
    }

    public void setActobjNo(String actobjNo) {
        this.actobjNo = actobjNo;
    }

    public String getArrivedDtm() {
        return arrivedDtm;
    }

    public void setArrivedDtm(String arrivedDtm) {
        this.arrivedDtm = arrivedDtm;
    }

    public String getInstNo() {
        return instNo;
    }

    public void setInstNo(String instNo) {
        this.instNo = instNo;
    }

    public String getIsCritical() {
        return isCritical;
    }

    public void setIsCritical(String isCritical) {
        this.isCritical = isCritical;
    }

    public String getIsView() {
        return isView;
    }

    public void setIsView(String isView) {
        this.isView = isView;
    }

    public String getObjectNo() {
        return objectNo;
    }

    public void setObjectNo(String objectNo) {
        this.objectNo = objectNo;
    }

    public String getObjectSht() {
        return objectSht;
    }

    public void setObjectSht(String objectSht) {
        this.objectSht = objectSht;
    }

    public String getPgmId() {
        return pgmId;
    }

    public void setPgmId(String pgmId) {
        this.pgmId = pgmId;
    }

    public String getPkValue() {
        return pkValue;
    }

    public void setPkValue(String pkValue) {
        this.pkValue = pkValue;
    }

    public String getProgNam() {
        return progNam;
    }

    public void setProgNam(String progNam) {
        this.progNam = progNam;
    }

    public String getStartDtm() {
        return startDtm;
    }

    public void setStartDtm(String startDtm) {
        this.startDtm = startDtm;
    }

    public String getStartUsrId() {
        return startUsrId;
    }

    public void setStartUsrId(String startUsrId) {
        this.startUsrId = startUsrId;
    }

    public String getStartUsrNam() {
        return startUsrNam;
    }

    public void setStartUsrNam(String startUsrNam) {
        this.startUsrNam = startUsrNam;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTaskSht() {
        return taskSht;
    }

    public void setTaskSht(String taskSht) {
        this.taskSht = taskSht;
    }

    public String getTblNam() {
        return tblNam;
    }

    public void setTblNam(String tblNam) {
        this.tblNam = tblNam;
    }

    public String getTodoNo() {
        return todoNo;
    }

    public void setTodoNo(String todoNo) {
        this.todoNo = todoNo;
    }

    public String getTodoSta() {
        return todoSta;
    }

    public void setTodoSta(String todoSta) {
        this.todoSta = todoSta;
    }

    public String getTodoTyp() {
        return todoTyp;
    }

    public void setTodoTyp(String todoTyp) {
        this.todoTyp = todoTyp;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOperDtm() {
        return operDtm;
    }

    public void setOperDtm(String operDtm) {
        this.operDtm = operDtm;
    }

    /**
     * Gives the raw flag text; use isReused() when only the yes/no reading is needed.
     */
    public String getReuseFlg() {
        return reuseFlg;
    }

    public void setReuseFlg(String reuseFlg) {
        this.reuseFlg = reuseFlg;
    }

    public String getCanBasckPast() {
        return canBasckPast;
    }

    public void setCanBasckPast(String canBasckPast) {
        this.canBasckPast = canBasckPast;
    }

    public String getBasckPast_type() {
        return basckPast_type;
    }

    public void setBasckPast_type(String basckPast_type) {
        this.basckPast_type = basckPast_type;
    }

    public String getMdltypNo() {
        return mdltypNo;
    }

    public void setMdltypNo(String mdltypNo) {
        this.mdltypNo = mdltypNo;
    }

    public String getOrgNo() {
        return orgNo;
    }

    public void setOrgNo(String orgNo) {
        this.orgNo = orgNo;
    }

    public String getIconBgColor() {
        return iconBgColor;
    }

    public void setIconBgColor(String iconBgColor) {
        this.iconBgColor = iconBgColor;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
