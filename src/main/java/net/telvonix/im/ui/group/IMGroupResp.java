/*
 * Bean that a JSON reply is mapped onto: a code string, then data holding a list of groups with
 * id, name and avatar. Its getters and setters only store and return the fields.
 */
package net.telvonix.im.ui.group;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of LayIMService action getMyBase: {code:"0", data:{group:[{id, groupname, avatar}]}}.
 */
public class IMGroupResp {
    private String code;
    /**
     * Stays null when the reply has no data object, so callers must check it before getGroup.
     */
    private DataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Starts as an empty list, so a DataBean whose group is never set returns an empty list
         * rather than null; setGroup can still replace it with null.
         */
        private List<GroupBean> group = new ArrayList<>();

        public List<GroupBean> getGroup() {
            return group;
        }

        public void setGroup(List<GroupBean> group) {
            this.group = group;
        }

        public static class GroupBean {
            private String id;
            private String groupname;
            private String avatar;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getGroupname() {
                return groupname;
            }

            public void setGroupname(String groupname) {
                this.groupname = groupname;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }
        }
    }
}
