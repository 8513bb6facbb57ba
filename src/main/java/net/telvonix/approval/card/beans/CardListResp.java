/*
 * Card list response: a total kept as a string, plus the task cards.
 */
package net.telvonix.approval.card.beans;

import java.util.List;

public class CardListResp {

    public String total;

    public List<CardDataBean> tasks;

}
