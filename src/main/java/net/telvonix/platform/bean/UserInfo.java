/*
 * A SortUser that adds a signature document id and keeps its own employee number, which the
 * overridden getter and setter read and write in place of the parent's.
 */
package net.telvonix.platform.bean;

import net.telvonix.provider.bean.SortUser;

public class UserInfo extends SortUser{
    private String signDocId;//签名时用
    private String empNo;

    public String getSignDocId() {
        return signDocId;
    }

    public void setSignDocId(String signDocId) {
        this.signDocId = signDocId;
    }

    @Override
    public String getEmpNo() {
        return empNo;
    }

    @Override
    public void setEmpNo(String empNo) {
        this.empNo = empNo;
    }
}
