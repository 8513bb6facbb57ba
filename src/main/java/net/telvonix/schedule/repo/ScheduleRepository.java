/*
 * Day-list contract for callers; it can also be cleared through DataClear and reports a scope
 * through DataScope.
 */
package net.telvonix.schedule.repo;

import net.telvonix.platform.repo.interval.DataClear;
import net.telvonix.platform.repo.interval.DataScope;
import net.telvonix.schedule.bean.DayListResp;

import rx.Observable;

public interface ScheduleRepository extends DataClear, DataScope {

    Observable<DayListResp> dayList(String org_no, String user_id, String date);

}
