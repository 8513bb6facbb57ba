/*
 * Repository contract that exposes the waiting count as an rx Observable and inherits DataClear
 * and DataScope.
 */
package net.telvonix.approval.repo.repos;

import net.telvonix.approval.card.beans.TotalResp;
import net.telvonix.platform.repo.interval.DataClear;
import net.telvonix.platform.repo.interval.DataScope;

import rx.Observable;

public interface ApprovalRepository extends DataClear, DataScope {

    Observable<TotalResp> waitCount();


}
