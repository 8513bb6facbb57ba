/*
 * Data source contract that supplies the waiting count as an rx Observable and inherits DataClear.
 */
package net.telvonix.approval.repo.sources;

import net.telvonix.approval.card.beans.TotalResp;
import net.telvonix.platform.repo.interval.DataClear;

import rx.Observable;

public interface ApprovalDataSource extends DataClear {

    Observable<TotalResp> waitCount();
}
