/*
 * Connects the approval module to the platform. It registers the repository implementation and
 * installs PlatformService callbacks that run a workflow operation, open history, the task list,
 * attachments or task detail. Each screen callback builds an Intent from the arguments it receives
 * and starts the activity on the given context. The callbacks only exist after register() has run.
 */
package net.telvonix.approval;

import android.content.Intent;

import net.telvonix.approval.attach.ApprovalDetailFJActivity;
import net.telvonix.approval.card.beans.TaskDetail;
import net.telvonix.approval.detail.ApprovalDetailActivity;
import net.telvonix.approval.history.ApprovalHistoryActivity;
import net.telvonix.approval.list.ApprovalListActivity;
import net.telvonix.approval.repo.repos.ApprovalRepository;
import net.telvonix.approval.stackview.CardFragmentDataService;
import net.telvonix.platform.BaseApplication;
import net.telvonix.platform.repo.repos.impl.DefaultApprovalRepository;
import net.telvonix.platform.utils.PlatformService;

public class ServiceRegister {

    public static void register() {
        // Requests for ApprovalRepository from the repository manager are bound to the default
        // implementation.
        BaseApplication.getRepoManager().register(ApprovalRepository.class,
                new DefaultApprovalRepository());

        PlatformService.instance().registerApproveWorkFlowOperation(
                (params, complete, context) -> CardFragmentDataService.approveWorkFlowOperation(params, complete, context)
        );

        PlatformService.instance().registerPreviewWorkflowHistory(
                (context, pkValue, pgmId, tblNam) -> ApprovalHistoryActivity.jumpApprovalHistoryActivity(context, pkValue, pgmId, tblNam)
        );

        PlatformService.instance().registerGoApprovalList(
                context -> {
                    context.startActivity(new Intent(context, ApprovalListActivity.class));
                }
        );

        PlatformService.instance().registerGoApprovalAttachs(
                (context, tblNam, pkValue, pgmId) -> {
                    Intent intent = new Intent(context, ApprovalDetailFJActivity.class);
                    // The extra keys "tblNam", "pkValue" and "pgmId" must match what the
                    // attachment screen reads.
                    intent.putExtra("tblNam", tblNam);
                    intent.putExtra("pkValue", pkValue);
                    intent.putExtra("pgmId", pgmId);
                    context.startActivity(intent);
                }
        );

        PlatformService.instance().registerGoApprovalDetail(
                (context, pkValue, pgmId, tblNam) -> {
                    TaskDetail taskDetail = new TaskDetail();
                    taskDetail.pkValue = pkValue;
                    taskDetail.pgmId = pgmId;
                    taskDetail.tblNam = tblNam;
                    Intent intent = new Intent(context, ApprovalDetailActivity.class);
                    // The TaskDetail must be Serializable or Parcelable for putExtra to accept it;
                    // it is passed under the key "taskDetail".
                    intent.putExtra("taskDetail", taskDetail);
                    context.startActivity(intent);
                }
        );
    }
}
