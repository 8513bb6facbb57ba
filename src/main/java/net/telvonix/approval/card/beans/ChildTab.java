/*
 * A child table with name, short name and total count; its rows, each a list of name-value cells,
 * start as an empty list.
 */
package net.telvonix.approval.card.beans;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.platform.bean.MultiTypNameValueBean;

public class ChildTab {
    public String tblNam;
    public int total;
    public String tblsht;
    public List<List<MultiTypNameValueBean>> rows = new ArrayList<>();
}
