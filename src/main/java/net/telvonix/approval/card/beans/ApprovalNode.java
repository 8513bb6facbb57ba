/*
 * One approval-trail step, with a shortened handle time and a check for return-type operations.
 */
package net.telvonix.approval.card.beans;

import java.util.Arrays;

public class ApprovalNode {

    public String wfAchNo;
    public String approvenode;
    public String handler;
    public String handlerid;
    public String handletime;
    public String handleway;
    public String handlemessage;
    public String operTyp;
    public boolean current = false;
    public boolean isNotify = false;

    /**
     * A time longer than 16 characters is cut to its first 16; null or shorter values come back
     * unchanged.
     */
    public String getHandletime() {
        if (handletime != null && handletime.length() > 16) {
            return handletime.substring(0, 16);
        }
        return handletime;
    }

    /**
     * True only for operTyp "04" or "11"; a null operTyp gives false.
     */
    public boolean isBack(){
        return Arrays.asList("04","11").contains(operTyp);
    }
}
