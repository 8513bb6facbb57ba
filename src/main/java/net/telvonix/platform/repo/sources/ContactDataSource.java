/*
 * Contract for reading and writing contact users as RxJava streams: a single user, users of one
 * org, users by id or org lists, a bulk save, a weight increase, and the stored sync time.
 */
package net.telvonix.platform.repo.sources;

import java.util.List;

import net.telvonix.platform.repo.interval.DataClear;
import net.telvonix.provider.bean.SortUser;

import rx.Observable;

public interface ContactDataSource extends DataClear{

    Observable<SortUser> getUser(String userId);

    Observable<List<SortUser>> getUsers(String orgNo);

    Observable<List<SortUser>> getUsersByUserIds(List<String> userIds);

    Observable<List<SortUser>> getUsersByOrgs(List<String> orgIds);

    Observable<Boolean> setUsers(List<SortUser> userList);

    Observable<Boolean> increaseWeight(SortUser item);

    Observable<String> getSyncTime();

    Observable<Boolean> updateSyncTime(String sync_time);
}
