/*
 * A schedule repository that forwards each day-list request unchanged to one ScheduleDataSource, a
 * ScheduleRemoteDataSource by default. It holds no cache, so clear does nothing, and its scope is
 * the fixed string "login".
 */
package net.telvonix.schedule.repo;

import net.telvonix.schedule.bean.DayListResp;

import rx.Observable;

public class DefaultScheduleRepository implements ScheduleRepository {

    private ScheduleDataSource remoteScheduleDataSource;

    public DefaultScheduleRepository(ScheduleDataSource remote) {
        remoteScheduleDataSource = remote;
    }

    public DefaultScheduleRepository() {
        this(new ScheduleRemoteDataSource());
    }

    @Override
    public Observable<DayListResp> dayList(String org_no, String user_id, String date) {
        return remoteScheduleDataSource.dayList(org_no, user_id, date);
    }

    @Override
    public void clear() {

    }

    @Override
    public String getScope() {
        return "login";
    }

}
