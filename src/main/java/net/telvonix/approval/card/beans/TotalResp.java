/*
 * Carries a single count, kept as a String in the public field total.
 */
package net.telvonix.approval.card.beans;

public class TotalResp {

    public String total;
}
