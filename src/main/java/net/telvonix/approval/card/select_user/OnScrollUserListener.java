/*
 * Callbacks for checking a user, checking an entity and tapping add, each given an int position.
 */
package net.telvonix.approval.card.select_user;

import net.telvonix.approval.card.beans.UserListBean;

public interface OnScrollUserListener {

    void onUserCheck(int pos, UserListBean userListBean);

    void onEntityCheck(int pos);

    void addUser(int pos);
}
