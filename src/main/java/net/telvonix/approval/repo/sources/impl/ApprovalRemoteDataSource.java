/*
 * Fetches the remote count of approvals waiting, converts it to TotalResp and delivers it on the
 * io scheduler; a failed request emits nothing and just completes.
 */
package net.telvonix.approval.repo.sources.impl;

import net.telvonix.approval.ApprovalApi;
import net.telvonix.approval.card.beans.TotalResp;
import net.telvonix.approval.repo.sources.ApprovalDataSource;
import net.telvonix.http.ApiProxy;

import rx.Observable;
import rx.schedulers.Schedulers;

public class ApprovalRemoteDataSource implements ApprovalDataSource {

    @Override
    public Observable<TotalResp> waitCount() {
        // A failed call becomes a null item, which the filter then drops, so subscribers never see
        // an error from this source.
        return ApiProxy.newProxyInstance(ApprovalApi.class).waitCount()
                .convert(TotalResp.class)
                .asObservable()
                .observeOn(Schedulers.io())
                .onErrorReturn(e -> null)
                .filter(resp -> resp != null);
    }

    @Override
    public void clear() {

    }
}
