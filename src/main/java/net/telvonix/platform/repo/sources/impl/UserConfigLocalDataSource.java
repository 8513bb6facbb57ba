/*
 * Stores user settings: the secret agreement in Session, and the module id lists and social update
 * time in shared preferences. Module lists are JSON string arrays in the "Modules" file, under
 * keys suffixed with the current session user id, so each user has separate lists. Every
 * Observable does its work when subscribed and emits one value.
 */
package net.telvonix.platform.repo.sources.impl;

import com.alibaba.fastjson.JSON;

import java.util.Date;
import java.util.List;

import net.telvonix.http.lkjson.LKJSON;
import net.telvonix.platform.repo.sources.UserConfigDataSource;
import net.telvonix.provider.tools.Session;
import net.telvonix.provider.tools.storage.SharedPreferenceUtil;
import net.telvonix.provider.tools.time.DateUtil;

import rx.Observable;
import rx.Subscriber;

public class UserConfigLocalDataSource implements UserConfigDataSource {

    @Override
    public void setSecretAgree(String userId, boolean secretAgree, long secretTs) {
        // The userId argument is not used; the flag and timestamp go to Session for whoever is
        // logged in.
        Session.setSecret(secretAgree);
        Session.setSecretTs(secretTs);
    }

    @Override
    public Object[] getSecretAgree(String userId) {
        long ts = Session.getSecretTs();
        // Agreement is derived from the timestamp alone: a stored ts of -1 yields {false, -1}, and
        // any other value, such as 42, yields {true, 42}.
        return new Object[]{ts != -1, ts};
    }

    @Override
    public Observable<List<String>> getMyModuleIds() {
        return Observable.create(subscriber -> {
            SharedPreferenceUtil sharedPreferenceUtil = new SharedPreferenceUtil(Session.getContext(),"Modules");
            String GetMyModules = sharedPreferenceUtil.getString("MyModules_"+
                    Session.getUserId(),null);
            // Stays null when nothing is saved, so subscribers receive null rather than an empty
            // list.
            List<String> myModules = null;
            if (GetMyModules != null) {
                myModules = LKJSON.parseArray(GetMyModules,String.class);
            }
            subscriber.onNext(myModules);
        });
    }

    @Override
    public Observable<Boolean> setMyModuleIds(List<String> moduleIds) {
        return Observable.create((Observable.OnSubscribe<Boolean>) subscriber -> {
            SharedPreferenceUtil sharedPreferenceUtil = new SharedPreferenceUtil(Session.getContext(),"Modules");
            // Overwrites the whole saved list for this user; there is no merge with earlier ids.
            sharedPreferenceUtil.setString("MyModules_"+Session.getUserId(), JSON.toJSONString(moduleIds));
            subscriber.onNext(true);
        });
    }

    @Override
    public Observable<List<String>> getRecentModuleIds() {
        return Observable.create(subscriber -> {
            SharedPreferenceUtil sharedPreferenceUtil = new SharedPreferenceUtil(Session.getContext(),"Modules");
            // Defaults to "[]", so with nothing saved this emits an empty list, unlike
            // getMyModuleIds.
            String recentModules = sharedPreferenceUtil.getString("RecentModules_"+ Session.getUserId(), "[]");
            List<String> tmp = LKJSON.parseArray(recentModules,String.class);
            subscriber.onNext(tmp);
        });
    }

    @Override
    public Observable<Boolean> setRecentModuleIds(List<String> moduleIds) {
        return Observable.create(subscriber -> {
            SharedPreferenceUtil sharedPreferenceUtil = new SharedPreferenceUtil(Session.getContext(),"Modules");
            sharedPreferenceUtil.setString("RecentModules_"+ Session.getUserId(), JSON.toJSONString(moduleIds));
            subscriber.onNext(true);
        });
    }


    @Override
    public Observable<Boolean> setSocialLastUpdateTime() {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                SharedPreferenceUtil sharedPreferenceUtil =new SharedPreferenceUtil(Session.getContext(),"SocialLastUpdateTime");
                // Saves the current time as formatted by DateUtil.getFullDate, replacing any
                // earlier value.
                sharedPreferenceUtil.setString("SocialLastUpdateTime",DateUtil.getFullDate(new Date()));
                subscriber.onNext(true);
            }
        });
    }


    @Override
    public Observable<String> getSocialLastUpdateTime() {
        return Observable.create(subscriber -> {
            SharedPreferenceUtil sharedPreferenceUtil =new SharedPreferenceUtil(Session.getContext(),"SocialLastUpdateTime");
            // With nothing saved, the current time is returned, so a first read looks as if an
            // update just happened.
            String time = sharedPreferenceUtil.getString("SocialLastUpdateTime",DateUtil.getFullDate(new Date()));
            subscriber.onNext(time);
        });
    }

    @Override
    public void clear() {

    }
}
