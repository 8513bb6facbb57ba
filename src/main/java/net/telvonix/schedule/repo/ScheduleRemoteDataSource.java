/*
 * Fetches one day's schedule list through an ApiProxy-built ScheduleApi and emits it as a
 * DayListResp on the io scheduler.
 */
package net.telvonix.schedule.repo;

import net.telvonix.http.ApiProxy;
import net.telvonix.provider.tools.Session;
import net.telvonix.schedule.ScheduleApi;
import net.telvonix.schedule.bean.DayListResp;

import rx.Observable;
import rx.schedulers.Schedulers;

public class ScheduleRemoteDataSource implements ScheduleDataSource {

    @Override
    public Observable<DayListResp> dayList(String org_no, String user_id, String date) {

        // The request sends Session's org and user, not the org_no and user_id arguments. A
        // failure maps to null and is then filtered out, so subscribers see an empty completion
        // instead of onError.
        return ApiProxy
                .newProxyInstance(ScheduleApi.class)
                .dayList(Session.getOrgNo(), Session.getUserId(), date)
                .convert(DayListResp.class)
                .asObservable()
                .observeOn(Schedulers.io())
                .onErrorReturn(e -> null)
                .filter(resp -> resp != null);

    }

    @Override
    public void clear() {

    }

}
