/*
 * One card's data: task, history, commands, users and business detail; card1 starts true, while
 * the other flags and cmdIndex start at false and zero.
 */
package net.telvonix.approval.card.beans;

import java.util.List;

public class CardDataBean {

    public boolean card1 = true;

    public int cmdIndex;

    public boolean store;

    public TaskDetail taskDetail;

    public List<History> history;

    public List<CardCmd> commands;

    public List<UserListBean> avisoUser;

    public BusiDetail busiDetail;

}
