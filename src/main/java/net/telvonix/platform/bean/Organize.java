/*
 * Holder for an organisation snapshot that pairs a list of Company entries with a list of SortUser
 * entries. It has no logic of its own and is marked deprecated.
 */
package net.telvonix.platform.bean;

import java.util.List;

import net.telvonix.provider.bean.SortUser;

/**
 * Organisation snapshot: departments and their users.
 */
@Deprecated
public class Organize {
    /**
     * Both lists stay null until set, so callers check before iterating.
     */
    private List<Company> companyList;
    private List<SortUser> sortUserList;

    public List<Company> getCompanyList() {
        return companyList;
    }

    public void setCompanyList(List<Company> companyList) {
        this.companyList = companyList;
    }

    public List<SortUser> getSortUserList() {
        return sortUserList;
    }

    public void setSortUserList(List<SortUser> sortUserList) {
        this.sortUserList = sortUserList;
    }
}
