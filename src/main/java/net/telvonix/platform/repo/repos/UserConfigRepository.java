/*
 * Repository contract for per-user settings as rx Observables: the social last-update time, which
 * is set without an argument, and the user's own and recent module id lists. It also stores a
 * secret-agreement flag with a modify time for each secret type, which is read back as an Object
 * array.
 */
package net.telvonix.platform.repo.repos;

import java.util.List;

import net.telvonix.platform.repo.interval.DataClear;
import net.telvonix.platform.repo.interval.DataScope;

import rx.Observable;

/**
 * UserConfigRepository
 */
public interface UserConfigRepository extends DataScope, DataClear {
    Observable<String> getSocialLastUpdateTime();

    Observable<Boolean> setSocialLastUpdateTime();

    Observable<List<String>> getMyModuleIds();

    Observable<Boolean> setMyModuleIds(List<String> ids);

    Observable<List<String>> getRecentModuleIds();

    Observable<Boolean> setRecentModuleIds(List<String> ids);

    void setSecretAgree(String secretType, boolean agree, long lastModifyTime);

    Object[] getSecretAgree(String secretType);
}
