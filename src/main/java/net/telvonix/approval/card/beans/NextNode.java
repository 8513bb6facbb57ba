/*
 * A flow node with its users and option strings; userlist starts empty, delStatus as an empty
 * string and check as false, while the other fields stay null until set.
 */
package net.telvonix.approval.card.beans;

import java.util.ArrayList;
import java.util.List;

public class NextNode {

    public String objectNo;
    public String objectSht;
    public List<UserListBean> userlist = new ArrayList<>();
    public String canConfig;
    public String canSetGx;
    public String objConfig;
    public String delStatus = "";
    public String checkAll;

    public List<String> operatationArray;

    public boolean check = false;

}
