/*
 * Stores user settings: agreement to the secret per login token, the user's own module ids, the
 * recently used module ids and a social update time. The two module id lists are mirrored in
 * RxData holders. The first get of each list starts a background read from the local source into
 * its holder. Each set writes to the source and updates the holder only on success. Subscribers
 * receive values through the holder. clear empties the holders but not the data source, and the
 * remaining settings go straight to the data source.
 */
package net.telvonix.platform.repo.repos.impl;

import java.util.List;

import net.telvonix.platform.repo.RxData;
import net.telvonix.platform.repo.repos.UserConfigRepository;
import net.telvonix.platform.repo.sources.UserConfigDataSource;
import net.telvonix.platform.repo.sources.impl.UserConfigLocalDataSource;

import rx.Observable;
import rx.Observer;
import rx.schedulers.Schedulers;

/**
 * 用户设置仓库
 */

public class DefaultUserConfigRepository implements UserConfigRepository {
    private UserConfigDataSource localUserConfigDataSource;

    /**
     * The getters observe these holders, not the data source; the holders are fed by background
     * reads and by successful writes.
     */
    private RxData<List<String>> myModuleIdsLiveData;
    private RxData<List<String>> recentModuleIdsLiveData;

    public DefaultUserConfigRepository(UserConfigDataSource localUserConfigDataSource) {
        this.localUserConfigDataSource = localUserConfigDataSource;

        myModuleIdsLiveData = new RxData<>();
        recentModuleIdsLiveData = new RxData<>();
    }

    public DefaultUserConfigRepository() {
        this(new UserConfigLocalDataSource());
    }

    @Override
    public void setSecretAgree(String loginToken, boolean agree, long currentTimeMillis) {
        // Passes the token, the agreement flag and the time to the data source, which does the
        // storing.
        localUserConfigDataSource.setSecretAgree(loginToken, agree, currentTimeMillis);
    }

    @Override
    public Object[] getSecretAgree(String loginToken) {
        // Returns the data source's array unchanged; its layout is decided by the data source.
        return localUserConfigDataSource.getSecretAgree(loginToken);
    }

    @Override
    public Observable<List<String>> getMyModuleIds() {
        // The loaded flag is set before the read starts, so further calls made while the read is
        // running do not start more reads.
        if (myModuleIdsLiveData.isEmpty() && (!myModuleIdsLiveData.isLoaded())) {
            myModuleIdsLiveData.setLoaded(true);
            getMyModuleIdsByLoop();
        }

        // Each subscription registers a new observer, which unsubscribing removes.
        // Exceptions thrown by the subscriber are printed and dropped.
        return Observable.create(subscriber -> myModuleIdsLiveData.observeUntilUnsubscribed(subscriber, rst -> {
            try {
                subscriber.onNext(rst);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }));
    }

    // 读取失败时重新读取
    private void getMyModuleIdsByLoop() {
        // The read runs on the io scheduler. On any error the loaded flag is cleared so the next
        // call reads again.
        localUserConfigDataSource.getMyModuleIds().subscribeOn(Schedulers.io()).subscribe(new Observer<List<String>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                myModuleIdsLiveData.setLoaded(false);
            }

            @Override
            public void onNext(List<String> strings) {
                myModuleIdsLiveData.setValue(strings);
            }
        });
    }

    @Override
    public Observable<Boolean> setMyModuleIds(final List<String> tmpList) {
        // The holder changes only when the write emits true, and it then holds tmpList itself.
        return localUserConfigDataSource.setMyModuleIds(tmpList).map(rst -> {
            if (Boolean.TRUE.equals(rst)) {
                myModuleIdsLiveData.setValue(tmpList);
            }
            return rst;
        });
    }

    @Override
    public Observable<List<String>> getRecentModuleIds() {
        // This path never sets the loaded flag, so each call made while the holder is still empty
        // starts another io read.
        if (recentModuleIdsLiveData.isEmpty() && (!recentModuleIdsLiveData.isLoaded())) {
            localUserConfigDataSource.getRecentModuleIds().subscribeOn(Schedulers.io()).subscribe(rst -> {
                recentModuleIdsLiveData.setValue(rst);
            });
        }

        return Observable.create(subscriber -> recentModuleIdsLiveData.observeUntilUnsubscribed(subscriber, rst -> {
            // Values are no longer delivered after unsubscribe, which also removes the
            // registration.
            if (!subscriber.isUnsubscribed()) {
                subscriber.onNext(rst);
            }
        }));
    }

    @Override
    public Observable<Boolean> setRecentModuleIds(final List<String> tmpList) {
        // Same rule as setMyModuleIds: the holder takes tmpList only when the write emits true.
        return localUserConfigDataSource.setRecentModuleIds(tmpList).map(rst -> {
            if (Boolean.TRUE.equals(rst)) {
                recentModuleIdsLiveData.setValue(tmpList);
            }
            // Passes on what the write emitted.
            return rst;
        });
    }

    @Override
    public Observable<Boolean> setSocialLastUpdateTime() {
        // Both social update time methods delegate directly, with no holder involved.
        return localUserConfigDataSource.setSocialLastUpdateTime();
    }

    @Override
    public Observable<String> getSocialLastUpdateTime() {
        return localUserConfigDataSource.getSocialLastUpdateTime();
    }

    @Override
    public void clear() {
        // Only the in-memory holders are emptied; stored lists stay in the data source, so a later
        // get can read them again if the holder's loaded flag allows it.
        myModuleIdsLiveData.setEmpty();
        recentModuleIdsLiveData.setEmpty();
    }


    @Override
    public String getScope() {
        // The scope string reported for this repository is "install".
        return "install";
    }


}
