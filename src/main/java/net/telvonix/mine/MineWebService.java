/*
 * Declares three annotated remote calls: changing a user's password, fetching a name-card URL, and
 * updating a user's phone and email. Each maps to an APath with named AParam values and returns a
 * SimpleSubscription.
 */
package net.telvonix.mine;

import net.telvonix.http.SimpleSubscription;
import net.telvonix.http.annotations.AParam;
import net.telvonix.http.annotations.APath;

public interface MineWebService {
    @APath("changeUserPwd")
    SimpleSubscription changeUserPwd(@AParam("userid") String userid, @AParam("oldpwd") String oldpwd, @AParam("newpwd") String newpwd);

    @APath("getNameCardUrl")
    SimpleSubscription getNameCardUrl(@AParam("userid") String userid, @AParam("orgno") String orgno);

    @APath("updateUserInfo")
    SimpleSubscription updateUserInfo(@AParam("userid") String loginUserId, @AParam("orgno") String orgNo, @AParam("phone") String userPhone, @AParam("email") String userEmail);

}
