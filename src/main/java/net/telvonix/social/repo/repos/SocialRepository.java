package net.telvonix.social.repo.repos;

import net.telvonix.platform.repo.interval.DataScope;
import net.telvonix.social.bean.SocialListResp;

import rx.Observable;

/**
 * Reads of the social feed. Paging values travel as strings; failures reach the subscriber as
 * errors.
 */
public interface SocialRepository extends DataScope {

    /**
     * One page of everybody's posts; a non-empty puinNo asks for that post only.
     */
    Observable<SocialListResp> getSocialList(String orgNo, String userId, String page, String limit, String puinNo);

    /**
     * One page of the posts of fbUserId.
     */
    Observable<SocialListResp> personList(String orgNo, String userId, String page, String limit,
                                          String fbUserId, String type, String puinNo);

    /**
     * Number of posts since time.
     */
    Observable<Integer> unread(String orgNo, String userId, String time);
}
