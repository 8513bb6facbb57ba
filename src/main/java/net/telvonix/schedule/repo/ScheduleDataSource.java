/*
 * Contract for a source of day-list responses that can also be cleared through DataClear.
 */
package net.telvonix.schedule.repo;

import net.telvonix.platform.repo.interval.DataClear;
import net.telvonix.schedule.bean.DayListResp;

import rx.Observable;

public interface ScheduleDataSource extends DataClear {

    Observable<DayListResp> dayList(String org_no, String user_id, String date);

}
