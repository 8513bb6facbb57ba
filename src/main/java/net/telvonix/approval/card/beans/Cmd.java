/*
 * Serializable description of an operation button, with predicates that classify it by string
 * codes. The copy constructor copies the fields one by one. Every predicate compares against fixed
 * literals or checks for empty text, so when the field it checks is null it returns false.
 */
package net.telvonix.approval.card.beans;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Arrays;

public class Cmd implements Serializable {

    public String btnType;
    public String clickMethond;
    public String id;
    public String extMethod;
    public String extPath;

    public String jshSta;
    public String mustComment; //是否触发发表意见窗口
    public String objectNo;
    public String operId; //按钮id
    public String operIdx; //按钮排序
    public String operName;
    public String operSht;
    public String operTyp;
    public String speedExec; //是否直接执行
    public String type;
    public String shortCutSta;
    /**
     * Defaults to an empty string rather than null, and the copy constructor carries it over.
     */
    public String mdlTypNo = "";

    public Cmd() {
    }

    /**
     * Copies all 17 fields by reference; Strings are immutable, so the copy and its source can
     * then be changed on their own.
     */
    public Cmd(Cmd cmd) {
        this.btnType = cmd.btnType;
        this.clickMethond = cmd.clickMethond;
        this.id = cmd.id;
        this.extMethod = cmd.extMethod;
        this.extPath = cmd.extPath;
        this.jshSta = cmd.jshSta;
        this.mustComment = cmd.mustComment;
        this.objectNo = cmd.objectNo;
        this.operId = cmd.operId;
        this.operIdx = cmd.operIdx;
        this.operName = cmd.operName;
        this.operSht = cmd.operSht;
        this.operTyp = cmd.operTyp;
        this.shortCutSta = cmd.shortCutSta;
        this.speedExec = cmd.speedExec;
        this.type = cmd.type;
        this.mdlTypNo = cmd.mdlTypNo;
    }

    public boolean isQuickApproval() {
        //直接执行
        return "1".equals(speedExec);
    }

    public boolean isStartFlow() {
        //直接启动
        return "10".equals(operTyp);
    }

    /**
     * A membership test over a fixed list of six codes; order does not matter, and a null code is
     * not in the list.
     */
    public boolean needCollCheck() {
        return Arrays.asList("00", "05", "16", "04", "13", "11").contains(operTyp);
    }

    public boolean isStartTakeBack() {
        return "21".equals(operTyp);
    }

    public boolean isCustomOperate() {
        return "00".equals(operTyp);
    }

    /**
     * True when either extPath or extMethod is non-empty; both null or empty give false.
     */
    public boolean isExitExtPathMethod() {
        return !TextUtils.isEmpty(extPath) || !TextUtils.isEmpty(extMethod);
    }

}
