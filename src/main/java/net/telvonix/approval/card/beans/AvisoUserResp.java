/*
 * Response wrapper holding a list of UserListBean entries under avisoUsers.
 */
package net.telvonix.approval.card.beans;

import java.util.List;

public class AvisoUserResp {
    public List<UserListBean> avisoUsers;
}
