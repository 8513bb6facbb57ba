/*
 * Describes one selectable user with a check flag and identity fields. Two beans count as equal
 * when their userId values match.
 */
package net.telvonix.approval.card.beans;

public class UserListBean {
    public boolean check;
    public String mopNo;
    public String userName;
    public String userId;
    public String posName;

    @Override
    public boolean equals(Object obj) {
        // Only userId is compared, so check, name and position are ignored; this bean's userId
        // must be non-null.
        if (obj != null && obj instanceof UserListBean)
            return userId.equals(((UserListBean) obj).userId);
        return false;
    }
}
