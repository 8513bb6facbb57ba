/*
 * Carries two string results, strRtnVal and mainTableSta, as public fields with no behaviour.
 */
package net.telvonix.approval.card.beans;

public class SubmitResp {

    public String strRtnVal;
    public String mainTableSta;
}
