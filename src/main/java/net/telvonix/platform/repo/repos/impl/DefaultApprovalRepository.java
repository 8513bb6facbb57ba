/*
 * Supplies the count of pending approval tasks by passing the call straight to one approval data
 * source. The no-argument constructor sets that source to the remote one, and the other
 * constructor lets a caller inject a different source.
 */
package net.telvonix.platform.repo.repos.impl;

import net.telvonix.approval.card.beans.TotalResp;
import net.telvonix.approval.repo.repos.ApprovalRepository;
import net.telvonix.approval.repo.sources.ApprovalDataSource;
import net.telvonix.approval.repo.sources.impl.ApprovalRemoteDataSource;

import rx.Observable;

/**
 * 待办任务仓库
 * 使用统一的接口从不同渠道获取数据
 */

public class DefaultApprovalRepository implements ApprovalRepository {
    private ApprovalDataSource remoteApprovalDataSource;

    public DefaultApprovalRepository() {
        this(new ApprovalRemoteDataSource());
    }

    public DefaultApprovalRepository(ApprovalDataSource remoteApprovalDataSource) {
        this.remoteApprovalDataSource = remoteApprovalDataSource;
    }

    @Override
    public Observable<TotalResp> waitCount() {
        return remoteApprovalDataSource.waitCount();
    }

    /**
     * This is left empty because the repository keeps no state of its own; the data source is not
     * cleared here.
     */
    @Override
    public void clear() {
    }

    @Override
    public String getScope() {
        // The scope string reported for this repository is "login".
        return "login";
    }
}
