/*
 * Each read builds a SocialApi proxy, calls the matching endpoint, converts the body to the reply
 * type and returns an Observable whose results are delivered on RxJava's io scheduler.
 */
package net.telvonix.social.repo.repos.impl;

import net.telvonix.http.ApiProxy;
import net.telvonix.social.SocialApi;
import net.telvonix.social.bean.SocialListResp;
import net.telvonix.social.repo.repos.SocialRepository;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Forwards each read to SocialApi; results arrive on an io thread.
 */
public class DefaultSocialRepository implements SocialRepository {

    @Override
    public String getScope() {
        return SCOPE_LOGIN_ORG;
    }

    @Override
    public Observable<SocialListResp> getSocialList(String orgNo, String userId, String page, String limit, String puinNo) {
        // observeOn moves only the delivery of results onto the io scheduler; the thread the
        // request itself runs on is decided by the proxy.
        return ApiProxy.newProxyInstance(SocialApi.class).getSocialList(orgNo, userId, page, limit, puinNo)
                .convert(SocialListResp.class).asObservable().observeOn(Schedulers.io());
    }

    @Override
    public Observable<SocialListResp> personList(String orgNo, String userId, String page, String limit,
                                                 String fbUserId, String type, String puinNo) {
        // Passes type and puinNo through unchanged; SocialUseCase chooses the type and uses it to
        // tell a user's feed from the picture strip.
        return ApiProxy.newProxyInstance(SocialApi.class).personList(orgNo, userId, page, limit, fbUserId, type, puinNo)
                .convert(SocialListResp.class).asObservable().observeOn(Schedulers.io());
    }

    @Override
    public Observable<Integer> unread(String orgNo, String userId, String time) {
        // The body is converted to one Integer; SocialUseCase maps a null count to 0.
        return ApiProxy.newProxyInstance(SocialApi.class).unread(orgNo, userId, time)
                .convert(Integer.class).asObservable().observeOn(Schedulers.io());
    }
}
