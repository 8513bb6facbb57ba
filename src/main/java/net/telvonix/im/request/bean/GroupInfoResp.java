/*
 * Holds the group details reply as a bean whose setters a JSON parser can fill. members starts as
 * an empty list, so a reply without that field still gives a non-null list, although
 * setMembers(null) replaces it.
 */
package net.telvonix.im.request.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of getGroupInfo: {groupNam, masterUsr, master, operatorPerm, members:[{name, usrId}]}.
 */
public class GroupInfoResp {
    private String groupNam;
    private String masterUsr;
    private boolean master;
    private boolean operatorPerm;
    private List<MembersBean> members = new ArrayList<>();

    public String getGroupNam() {
        return groupNam;
    }

    public void setGroupNam(String groupNam) {
        this.groupNam = groupNam;
    }

    public String getMasterUsr() {
        return masterUsr;
    }

    public void setMasterUsr(String masterUsr) {
        this.masterUsr = masterUsr;
    }

    public boolean isMaster() {
        return master;
    }

    public void setMaster(boolean master) {
        this.master = master;
    }

    public boolean isOperatorPerm() {
        return operatorPerm;
    }

    public void setOperatorPerm(boolean operatorPerm) {
        this.operatorPerm = operatorPerm;
    }

    public List<MembersBean> getMembers() {
        return members;
    }

    public void setMembers(List<MembersBean> members) {
        this.members = members;
    }

    /**
     * A member is identified by usrId alone, so a picked user already in the group is found with
     * contains() whatever name it carries.
     */
    public static class MembersBean {
        private String name;
        private String usrId;

        public MembersBean() {
        }

        public MembersBean(String name, String usrId) {
            this.name = name;
            this.usrId = usrId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUsrId() {
            return usrId;
        }

        public void setUsrId(String usrId) {
            this.usrId = usrId;
        }

        @Override
        public boolean equals(Object o) {
            // Only usrId is compared, so ("A","7") equals ("B","7"). A member whose usrId is null
            // equals no member at all, not even itself.
            return o instanceof MembersBean && usrId != null && usrId.equals(((MembersBean) o).usrId);
        }

        @Override
        public int hashCode() {
            // Hashes the same single field that equals compares, so equal members fall in the same
            // bucket of a HashSet. A null usrId hashes to 0.
            return usrId == null ? 0 : usrId.hashCode();
        }
    }
}
