/*
 * Contract for user settings: the secret agreement, returned as an Object array, the user's own
 * and recent module id lists, and the social last update time.
 */
package net.telvonix.platform.repo.sources;

import java.util.List;

import net.telvonix.platform.repo.interval.DataClear;

import rx.Observable;

public interface UserConfigDataSource extends DataClear{

    void setSecretAgree(String userId, boolean secretAgree, long secretTs);
    Object[] getSecretAgree(String userId);

    Observable<List<String>> getMyModuleIds();
    Observable<Boolean> setMyModuleIds(List<String> moduleIds);

    Observable<List<String>> getRecentModuleIds();
    Observable<Boolean> setRecentModuleIds(List<String> moduleIds);

    Observable<Boolean> setSocialLastUpdateTime();
    Observable<String> getSocialLastUpdateTime();
}
