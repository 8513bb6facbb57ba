/*
 * Business detail payload: the root name-value rows and child tables start as empty lists, while
 * the state and task detail stay null until set.
 */
package net.telvonix.approval.card.beans;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.platform.bean.MultiTypNameValueBean;

public class BusiDetail {
    public List<MultiTypNameValueBean> root = new ArrayList<>();
    public List<ChildTab> childtab = new ArrayList<>();
    public String businessState;
    public TaskDetail taskDetail;
}
