/*
 * Declares the client for one comment-board service. Each method binds one relative path under the
 * shared prefix framework/ajax/dk_mb_bizs_comment/1.0/, and each @AParam annotation names the key
 * its argument is sent under. Every argument is a String, so numbers such as page, limit or
 * coordinates must be formatted by the caller. Every call returns a SimpleSubscription.
 */
package net.telvonix.social;

import net.telvonix.http.SimpleSubscription;
import net.telvonix.http.annotations.AParam;
import net.telvonix.http.annotations.APath;

public interface SocialApi {

    /**
     * Fetches one page of the list; page and limit are sent as text, and puin_no is sent alongside
     * them.
     */
    @APath("framework/ajax/dk_mb_bizs_comment/1.0/list")
    SimpleSubscription getSocialList(@AParam("org_no") String orgno,
                                     @AParam("user_id") String userId,
                                     @AParam("page") String page,
                                     @AParam("limit") String limit,
                                     @AParam("puin_no") String puin_no);

    /**
     * Same paging keys as the list call, with fbuser_id and type added to narrow the result.
     */
    @APath("framework/ajax/dk_mb_bizs_comment/1.0/person")
    SimpleSubscription personList(@AParam("org_no") String orgno,
                                     @AParam("user_id") String userId,
                                     @AParam("page") String page,
                                     @AParam("limit") String limit,
                                  @AParam("fbuser_id") String fbuser_id,
                                  @AParam("type") String type,
                                     @AParam("puin_no") String puin_no);

    /**
     * Like and unlike share this one path; the caller's type string is forwarded unchanged, and
     * nothing here checks its value.
     */
    @APath("framework/ajax/dk_mb_bizs_comment/1.0/like")
    SimpleSubscription likeOrUnlikeSocial(@AParam("org_no") String orgno,
                                          @AParam("user_id") String userId,
                                          @AParam("puin_no") String puin_no,
                                          @AParam("type") String type);

    /**
     * pl_desc carries the comment text; send_type and hfpl_no are passed through as given.
     */
    @APath("framework/ajax/dk_mb_bizs_comment/1.0/comment")
    SimpleSubscription addSocialComment(@AParam("org_no") String orgno,
                                        @AParam("user_id") String userId,
                                        @AParam("puin_no") String puin_no,
                                        @AParam("pl_desc") String pl_desc,
                                        @AParam("send_type") String send_type,
                                        @AParam("hfpl_no") String hfpl_no);
    /**
     * The address and the longitude and latitude go as separate strings, and docIds travels as one
     * string rather than a list.
     */
    @APath("framework/ajax/dk_mb_bizs_comment/1.0/add")
    SimpleSubscription addSocial(@AParam("org_no") String orgno,
                                 @AParam("user_id") String userId,
                                 @AParam("puin_desc") String puin_desc,
                                 @AParam("addr_sht") String addr_sht,
                                 @AParam("long_sht") String long_sht,
                                 @AParam("lat_sht") String lat_sht,
                                 @AParam("abouts") String abouts,
                                 @AParam("docIds") String docIds,
                                 @AParam("attach_type") String attach_type
    );

    @APath("framework/ajax/dk_mb_bizs_comment/1.0/delete")
    SimpleSubscription deleteSocial(@AParam("org_no") String orgno,
                                 @AParam("user_id") String userId,
                                 @AParam("puin_no") String puin_no
    );
    /**
     * Removes one comment, keyed by pl_no, where deleteSocial is keyed by the post's puin_no.
     */
    @APath("framework/ajax/dk_mb_bizs_comment/1.0/deleteMsg")
    SimpleSubscription deleteComm(@AParam("org_no") String orgno,
                                 @AParam("user_id") String userId,
                                 @AParam("pl_no") String pl_no
    );
    /**
     * The Java parameter is named until, but its value is sent under the key time.
     */
    @APath("framework/ajax/dk_mb_bizs_comment/1.0/unread")
    SimpleSubscription unread(@AParam("org_no") String orgno,
                                 @AParam("user_id") String userId, @AParam("time") String until
    );

    /**
     * The keys here are orgno and userid, with no underscore, unlike the org_no and user_id keys
     * of the other endpoints.
     */
    @APath("framework/ajax/dk_mb_bizs_comment/1.0/saveAttachments")
    SimpleSubscription saveAttachments(@AParam("orgno") String orgno,
                                  @AParam("userid") String userId,@AParam("pkValue") String pkValue,@AParam("tblNam") String tblNam,
                                  @AParam("docIds") String docIds);
}
