package net.telvonix.contact.foreign.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of getForeignUsers. isAll "true" means the choice is by organisation (orgs, one of them
 * possibly checked); otherwise users lists the ids of the people that may be picked.
 */
public class GetForeignUsersResp {

    private String isAll;
    private List<OrgBean> orgs = new ArrayList<>();
    private List<String> users = new ArrayList<>();

    public String getIsAll() {
        return isAll;
    }

    public void setIsAll(String isAll) {
        this.isAll = isAll;
    }

    public List<OrgBean> getOrgs() {
        return orgs;
    }

    public void setOrgs(List<OrgBean> orgs) {
        this.orgs = orgs;
    }

    public List<String> getUsers() {
        return users;
    }

    public void setUsers(List<String> users) {
        this.users = users;
    }

    public static class OrgBean {
        private String no;
        private String desc;
        private String checked;

        public String getNo() {
            return no;
        }

        public void setNo(String no) {
            this.no = no;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getChecked() {
            return checked;
        }

        public void setChecked(String checked) {
            this.checked = checked;
        }
    }
}
