/*
 * Holds the logged-in user's id, name, organisation, department and position (each with its
 * number), the password and a count of organisations.
 */
package net.telvonix.provider.bean;

import java.io.Serializable;

/**
 * The logged-in user as the session keeps it (stored Java-serialised).
 */
public class LoginUser implements Serializable {
    /**
     * No serialVersionUID is declared, so Java computes one from the class. Adding or removing
     * fields changes it and makes stored copies unreadable.
     */
    private String userId;
    private String userName;
    private String orgNo;
    private String orgName;
    /**
     * deptNo, positionNo and password have getters but no setters. They get values only by means
     * outside this class's methods, such as deserialisation.
     */
    private String deptNo;
    private String deptName;
    private String position;
    private String positionNo;
    private String password;
    /**
     * orgCount is 0 until it is set.
     */
    private int orgCount;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getOrgNo() {
        return orgNo;
    }

    public void setOrgNo(String orgNo) {
        this.orgNo = orgNo;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getDeptNo() {
        return deptNo;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getPositionNo() {
        return positionNo;
    }

    public String getPassword() {
        return password;
    }

    public int getOrgCount() {
        return orgCount;
    }

    public void setOrgCount(int orgCount) {
        this.orgCount = orgCount;
    }
}
