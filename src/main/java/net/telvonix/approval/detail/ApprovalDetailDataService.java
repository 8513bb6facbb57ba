/*
 * Holds the state of one approval detail screen and makes the network calls that fill it. The task
 * comes from the Intent first and is then replaced by the server's copy when getApprovalDetail
 * succeeds. Later calls read the task and business detail stored here, so initIntent, and for
 * child tabs getApprovalDetail, must run first. Every request reports failure with an IO error
 * toast. Each one except getFiles also calls a non-null listener with a wrapped exception.
 */
package net.telvonix.approval.detail;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

import net.telvonix.approval.ApprovalApi;
import net.telvonix.approval.card.beans.AreaResp;
import net.telvonix.approval.card.beans.BusiDetail;
import net.telvonix.approval.card.beans.ChildTab;
import net.telvonix.approval.card.beans.Cmd;
import net.telvonix.approval.card.beans.CmdResp;
import net.telvonix.approval.card.beans.TaskDetail;
import net.telvonix.approval.submit.ApprovalSubmitActivity;
import net.telvonix.http.ApiProxy;
import net.telvonix.http.subscriber.SimpleSubscriber;
import net.telvonix.platform.api.AttachApi;
import net.telvonix.platform.common.FileEntity;
import net.telvonix.platform.common.FileEntityResp;
import net.telvonix.provider.tools.Session;
import net.telvonix.provider.tools.SimpleListener;
import net.telvonix.provider.tools.ui.ToastUtil;

public class ApprovalDetailDataService {

    public TaskDetail taskDetail;

    public BusiDetail busiDetail;

    public List<AreaResp> areaResp;

    /**
     * Replaced on each commands response. The activity appends a share command to its list after
     * the fetch.
     */
    public CmdResp cmdResp;

    public List<FileEntity> files;

    /**
     * Must run before any fetch, because every request dereferences taskDetail.
     */
    public void initIntent(Intent intent) {
        taskDetail = (TaskDetail) intent.getSerializableExtra("taskDetail");
    }

    public void getApprovalDetail(SimpleListener listener) {
        ApiProxy.newProxyInstance(ApprovalApi.class)
                .detailMore(taskDetail.pgmId, taskDetail.pkValue, taskDetail.todoNo)
                .convert(BusiDetail.class)
                .subscribe(new SimpleSubscriber<BusiDetail>() {
                    @Override
                    public void onNext(BusiDetail busiDetail) {
                        // The response's task replaces the one from the Intent, so later requests
                        // and the submit screen use the server's values.
                        taskDetail = busiDetail.taskDetail;
                        ApprovalDetailDataService.this.busiDetail = busiDetail;
                        if (listener != null) {
                            listener.done(busiDetail, null);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        ToastUtil.showIOErrorToast(t);
                        if (listener != null) {
                            listener.done(null, new Exception(t));
                        }
                    }
                });
    }

    /**
     * Needs busiDetail already loaded and a valid tab position. It requests the child table named
     * by that tab, page 1 with up to 1000 rows.
     */
    public void getChildBDetail(int position, SimpleListener listener) {
        ChildTab container = busiDetail.childtab.get(position);
        ApiProxy.newProxyInstance(ApprovalApi.class)
                .childDetail(taskDetail.pkValue, taskDetail.pgmId, container.tblNam, 1, 1000)
                .convert(ChildTab.class)
                .subscribe(new SimpleSubscriber<ChildTab>() {
                    @Override
                    public void onNext(ChildTab childTab) {
                        // Writes the fetched table back at the same index. The activity's tab
                        // listener then finds rows there and skips the network on the next
                        // selection.
                        busiDetail.childtab.set(position, childTab);
                        if (listener != null) {
                            listener.done(childTab, null);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);

                        ToastUtil.showIOErrorToast(t);

                        if (listener != null) {
                            listener.done(null, new Exception(t));
                        }
                    }
                });
    }

    /**
     * Lists the task's attachments of kind "ATTACH". The listener is called with no arguments set
     * only when at least one file comes back. An empty list or an error leaves files unchanged and
     * never calls the listener.
     */
    public void getFiles(SimpleListener listener) {
        ApiProxy.newProxyInstance(AttachApi.class)
                .attachList(taskDetail.pkValue, taskDetail.tblNam,
                        taskDetail.pgmId,
                        "ATTACH",
                        true, true)
                .convert(FileEntityResp.class)
                .subscribe(new SimpleSubscriber<FileEntityResp>() {
                    @Override
                    public void onNext(FileEntityResp fileEntityAResp) {
                        super.onNext(fileEntityAResp);

                        if (fileEntityAResp.attachList != null && fileEntityAResp.attachList.size() > 0) {
                            files = fileEntityAResp.attachList;
                            listener.done(null, null);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);

                        ToastUtil.showIOErrorToast(t);
                    }
                });
    }

    public void getCommands(SimpleListener listener) {
        ApiProxy.newProxyInstance(ApprovalApi.class)
                .commands(taskDetail.pkValue, taskDetail.pgmId, taskDetail.todoNo, taskDetail.tblNam)
                .convert(CmdResp.class)
                .subscribe(new SimpleSubscriber<CmdResp>() {
                    @Override
                    public void onNext(CmdResp cmdResp) {
                        ApprovalDetailDataService.this.cmdResp = cmdResp;
                        if (listener != null) {
                            listener.done(cmdResp, null);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);

                        ToastUtil.showIOErrorToast(t);

                        if (listener != null) {
                            listener.done(null, new Exception(t));
                        }
                    }
                });
    }

    /**
     * Fetches region info for this task and the current session user, stores the list in areaResp,
     * and passes it to the listener.
     */
    public void getAreas(SimpleListener listener) {
        ApiProxy.newProxyInstance(ApprovalApi.class)
                .getRegInfo(taskDetail.pgmId, taskDetail.pkValue, Session.getUserId())
                .convertList(AreaResp.class)
                .subscribe(new SimpleSubscriber<List<AreaResp>>() {
                    @Override
                    public void onNext(List<AreaResp> list) {
                        areaResp = list;
                        if (listener != null) {
                            listener.done(list, null);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);

                        ToastUtil.showIOErrorToast(t);

                        if (listener != null) {
                            listener.done(null, new Exception(t));
                        }
                    }
                });
    }

    /**
     * Opens the submit screen with the current task and the chosen command. Request code 1 is the
     * one ApprovalDetailActivity.onActivityResult checks.
     */
    public void jumpToApprovalActivity(Activity activity, Cmd data) {
        Intent intent = new Intent(activity, ApprovalSubmitActivity.class);
        intent.putExtra("taskDetail", taskDetail);
        intent.putExtra("cmd", data);
        activity.startActivityForResult(intent, 1);
    }

}
