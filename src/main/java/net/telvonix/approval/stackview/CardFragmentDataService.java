/*
 * Holds the state of one approval operation and drives it from loading to submission. One of the
 * two getIntentData overloads fills an instance. It either reads a CardDataBean or fetches next
 * nodes and notify users. getOperaterStat then turns cmd.operTyp into capability flags and either
 * fetches a back or replevy node list or builds a default node. parseNextMultiNode preselects
 * nodes and users and calls the stored listener. setApproval validates through isValiable and
 * posts to a URL chosen by operation type, while the static methods run the checks, workflow
 * choice and person selection that come before it.
 */
package net.telvonix.approval.stackview;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.telvonix.activity_tools.ActivityTools;
import net.telvonix.activity_tools.SimpleOnActivityResultListener;
import net.telvonix.approval.ApprovalApi;
import net.telvonix.approval.R;
import net.telvonix.approval.card.beans.AvisoUserResp;
import net.telvonix.approval.card.beans.BackNodeResp;
import net.telvonix.approval.card.beans.CardCmd;
import net.telvonix.approval.card.beans.CardDataBean;
import net.telvonix.approval.card.beans.CheckBeforeStartExecResp;
import net.telvonix.approval.card.beans.CheckSubmitStartExecResp;
import net.telvonix.approval.card.beans.Cmd;
import net.telvonix.approval.card.beans.MultiFlowResp;
import net.telvonix.approval.card.beans.NextNode;
import net.telvonix.approval.card.beans.ReplevyResp;
import net.telvonix.approval.card.beans.ReuseInfo;
import net.telvonix.approval.card.beans.SubmitResp;
import net.telvonix.approval.card.beans.TaskDetail;
import net.telvonix.approval.card.beans.UserAuthResp;
import net.telvonix.approval.card.beans.UserListBean;
import net.telvonix.approval.submit.ApprovalSubmitActivity;
import net.telvonix.http.ApiProxy;
import net.telvonix.http.lkjson.LKJSON;
import net.telvonix.http.subscriber.SimpleSubscriber;
import net.telvonix.platform.utils.PlatformUtils;
import net.telvonix.platform.view.dsbridge.CompletionHandler;
import net.telvonix.provider.bean.SortUser;
import net.telvonix.provider.tools.Session;
import net.telvonix.provider.tools.SimpleListener;
import net.telvonix.provider.tools.StringUtils;
import net.telvonix.provider.tools.Utils;
import net.telvonix.provider.tools.ui.ToastUtil;
import net.telvonix.provider.tools.wrap.AlertConfirmClick;
import net.telvonix.widget.popupwindow.newly.BottomPopupHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An instance is used for one operation: getIntentData must run first, because every other
 * instance method reads cmd, taskDetail, nextNodes and avisoUsers, and listener callbacks arrive
 * from the request subscribers.
 */
public class CardFragmentDataService {

    /**
     * These flags are rewritten by getOperaterStat after initParams resets them; commable ends up
     * true for every operation type, so it never blocks the mustComment rule in isMustNeedComm.
     */
    public boolean commable = false;
    /**
     * Still read by isMustNeedComm, where it is combined with cmd.mustComment; it is set to true
     * for operation types "04", "16", "45" and "21".
     */
    @Deprecated
    public boolean comm_required = false;
    public boolean rapidable = false;
    /**
     * When true, and isover is false, isValiable and getNoSelectPos require every checked next
     * node to have a checked user.
     */
    public boolean nexthandlerable = false;
    /**
     * When false, getAvisoUser empties avisoUsers before building the request, so no notify user
     * is sent.
     */
    public boolean notifyable = false;
    /**
     * Chooses the back-list URL in getBackNode and requires exactly one checked user in the first
     * node during validation; together with replevyable it also adds goback and delStatus to the
     * submit parameters.
     */
    public boolean backnodeable = false;
    /**
     * Set only for operation type "13"; it selects the replevy list URL in getBackNode and the
     * replevy submit URL in setApproval.
     */
    public boolean replevyable = false;
    public boolean firstReplevyable = false;
    public boolean addsignable = false;
    public boolean suspablle = false;
    /**
     * Index into nextNodes of the chosen back or replevy node; -1 means none, and setApproval then
     * sends empty strings for goback and delStatus. getBackNode sets it to 0 when the returned
     * list has entries.
     */
    public int backnodeselect = -1;
    public String suspDate = "";

    /**
     * The operation being performed; operTyp drives every decision in the instance, and comm
     * carries the comment text that setApproval submits and that avisoinfo may overwrite.
     */
    public CardCmd cmd;
    /**
     * Notify candidates; null until loaded in the TaskDetail path, and loadOperaterStat waits
     * until this and nextNodes are both non-null.
     */
    public List<UserListBean> avisoUsers;
    /**
     * Next nodes to commit to; getOperaterStat may clear it, and addDefaultNode or getBackNode may
     * replace it with a different list.
     */
    public List<NextNode> nextNodes;
    public TaskDetail taskDetail;
    /**
     * Marks that the flow has nowhere further to go: set for types "95" and "12" or when nextNodes
     * ends up empty; while true, the next-handler checks in isValiable and getNoSelectPos are
     * skipped.
     */
    public boolean isover = false;

    /**
     * Notified once the state is ready or the back list fails to load; for operation type "14",
     * checkAvisoInfo replaces it with a wrapper.
     */
    private SimpleListener listener;


    /**
     * Restores the flag defaults before getOperaterStat applies one operation type, so flags set
     * by an earlier call do not carry over; nextNodes, avisoUsers and cmd are left as they are.
     */
    private void initParams() {
        commable = true;
        comm_required = false;
        rapidable = false;
        nexthandlerable = false;
        notifyable = false;
        backnodeable = false;
        replevyable = false;
        firstReplevyable = false;
        addsignable = false;
        suspablle = false;
        backnodeselect = -1;
        suspDate = "";
        isover = false;
    }

    /**
     * Synchronous path: the command at bean.cmdIndex supplies both cmd and nextNodes, so nextNodes
     * is the same list object as cmd.nextNodes, and cmdIndex must be a valid index into
     * bean.commands.
     */
    public void getIntentData(CardDataBean bean, SimpleListener listener) {
        this.listener = listener;
        nextNodes = bean.commands.get(bean.cmdIndex).nextNodes;
        avisoUsers = bean.avisoUser;
        taskDetail = bean.taskDetail;
        cmd = bean.commands.get(bean.cmdIndex);
        // Must follow the listener assignment, because for type "14" it replaces the field with a
        // wrapper around that listener.
        checkAvisoInfo(listener);
        // Type "04" starts with no notify users; a new list is assigned, so bean.avisoUser itself
        // keeps its entries.
        if (TextUtils.equals("04", cmd.operTyp)) {
            avisoUsers = new ArrayList<>();
        }
        getOperaterStat();
    }

    /**
     * Asynchronous path: getNextNodes and avisoUser each start a request, and every success or
     * error callback of those requests calls loadOperaterStat. getOperaterStat therefore runs once
     * both lists have arrived, in whichever order the responses come.
     */
    public void getIntentData(TaskDetail taskDetail, Cmd data, SimpleListener listener) {
        this.listener = listener;
        this.taskDetail = taskDetail;
        this.cmd = new CardCmd(data);
        checkAvisoInfo(listener);
        getNextNodes();
        avisoUser();
    }

    /**
     * Maps cmd.operTyp onto the flags, then trims the node list and preselects notify users. It
     * finishes either through the async getBackNode or through addDefaultNode. For example, "08"
     * leaves only commable true and nodeBckNode false, so nextNodes is cleared, no default node is
     * added, and parseNextMultiNode sets isover.
     */
    public void getOperaterStat() {
        initParams();
        // Only "10" and "00" to "03" set this to true, so they are the only types that keep the
        // server-supplied next nodes.
        boolean nodeBckNode = false;
        // cmd.operTyp must be non-null here, because equals is called on it directly.
        String operStat = cmd.operTyp;
        if (operStat.equals("10")) {// 启动
            commable = true;
            nexthandlerable = true;
            notifyable = true;
            backnodeable = false;
            rapidable = true;
            nodeBckNode = true;
        } else if (operStat.equals("04")) {// 回退
            commable = true;
            comm_required = true;
            nexthandlerable = false;
            notifyable = true;
            backnodeable = true;
        } else if (operStat.equals("05")) {// 挂起
            commable = true;
            suspablle = true;
            notifyable = true;
        } else if (operStat.equals("09")) {// 退回
            commable = true;
        } else if (operStat.equals("00") || operStat.equals("01")
                || operStat.equals("02") || operStat.equals("03")) {// 下一流程节点
            commable = true;
            nexthandlerable = true;
            notifyable = true;
            rapidable = true;
            nodeBckNode = true;
        } else if (operStat.equals("16")) {// 加签
            commable = true;
            comm_required = true;
            rapidable = true;
            nexthandlerable = true;
            notifyable = true;
            backnodeable = false;
            addsignable = true;
        } else if (operStat.equals("11")) {// 同步
            commable = true;
            comm_required = false;
            nexthandlerable = false;
            notifyable = false;
            backnodeable = false;
            rapidable = true;
            nodeBckNode = false;
        } else if (operStat.equals("15")) {// 确定阅读
            commable = true;
            nexthandlerable = false;
            notifyable = false;
            backnodeable = false;
            nodeBckNode = false;
        } else if ("07".equals(operStat)) {
            commable = true;
            comm_required = false;
            nexthandlerable = true;
            notifyable = true;
            backnodeable = false;
            rapidable = true;
        } else if ("08".equals(operStat)) {// 强制终止
            commable = true;
            rapidable = false;
            nexthandlerable = false;
            notifyable = false;
            backnodeable = false;
            nodeBckNode = false;
        } else if ("14".equals(operStat)) {
            commable = true;
            nexthandlerable = true;
            notifyable = false;
            backnodeable = false;
            rapidable = true;
        } else if ("45".equals(operStat)) {
            commable = true;
            comm_required = true;
            nexthandlerable = false;
            notifyable = false;
            backnodeable = false;
            addsignable = false;
            nodeBckNode = false;
        } else if ("13".equals(operStat)) {
            commable = true;
            comm_required = false;
            nexthandlerable = false;
            notifyable = false;
            replevyable = true;
        } else if ("21".equals(operStat)) {
            commable = true;
            comm_required = true;
            firstReplevyable = true;
        } else if ("95".equals(operStat)) {// 强制结束
            commable = true;
            isover = true;
            notifyable = false;
        } else if ("12".equals(operStat)) {// 终止
            commable = true;
            isover = true;
            notifyable = false;
        } else {// 默认
            commable = true;
            nexthandlerable = true;
            notifyable = true;
            backnodeable = false;
        }
        // In the CardDataBean path this also empties cmd.nextNodes, because the two fields refer
        // to one list.
        if (!nodeBckNode && nextNodes != null)
            nextNodes.clear();
        // avisoUsers must be non-null here. For type "14" the notify users stay unchecked, while
        // every other type preselects all of them.
        if (!"14".equals(operStat)) {
            for (UserListBean user : avisoUsers) {
                user.check = true;
            }
        }

        // The back or replevy list replaces nextNodes asynchronously. Otherwise the default-node
        // path runs synchronously and reaches the listener before this method returns.
        if (backnodeable || replevyable) {
            getBackNode();
        } else {
            addDefaultNode();
        }
    }

    /**
     * For addsign, "07" and "14", replaces nextNodes with one node labelled with the handler
     * string. The node carries the current node's objectNo and allows users to be chosen. For "14"
     * in the TaskDetail path its users come from temp_avisoUsers. Every path then ensures the list
     * is non-null and calls parseNextMultiNode.
     */
    public void addDefaultNode() {
        String optType = cmd.operTyp;
        if (addsignable || "07".equals(optType) || "14".equals(optType)) {
            nextNodes = new ArrayList<>();
            NextNode node = new NextNode();
            node.objectSht = Utils.getString(R.string.handler);
            node.objectNo = taskDetail.objectNo;
            // These options are string-valued and are compared later with "true".equals, so any
            // other text counts as false.
            node.canConfig = "true";
            node.objConfig = "false";
            node.checkAll = "true";
            node.canSetGx = "true";
            node.userlist = new ArrayList<>();
            // temp_avisoUsers is only filled by the TaskDetail path, so in the CardDataBean path
            // the node starts with no users.
            if ("14".equals(optType) && temp_avisoUsers != null) {
                node.userlist.addAll(temp_avisoUsers);
            }
            nextNodes.add(node);
        }
        if (nextNodes == null) {
            nextNodes = new ArrayList<>();
        }
        parseNextMultiNode();
    }

    /**
     * Preselects every node and forces objConfig to "false", then checks all of a node's users
     * only when checkAll is "true"; node.userlist must be non-null for such nodes. An empty list
     * marks isover, and isover is never set back to false here, since initParams already reset it.
     */
    public void parseNextMultiNode() {
        if (nextNodes.size() == 0) {
            isover = true;
        }
        for (NextNode node : nextNodes) {
            if (!"true".equals(node.objConfig)) {//不能配置处理人  全部选中
                node.check = true;
            }
            node.check = true;
            node.objConfig = "false";
            if ("true".equals(node.checkAll)) {
                for (UserListBean user : node.userlist) {
                    user.check = true;
                }
            }
        }
        // The readiness signal; for type "14" this is the wrapper from checkAvisoInfo, which
        // fetches the comment before reaching the caller's listener.
        if (listener != null) listener.done(null, null);
    }

    /**
     * Uses the same backList call for both kinds of list and changes only the URL. The response is
     * parsed according to which flag is set when it arrives.
     */
    private void getBackNode() {
        String url = "";
        if (backnodeable) {//回退
            url = "framework/bpm/instance/1.0/backlist";
        } else if (replevyable) {
            url = "framework/bpm/instance/replevy/1.0/list";//获取追收列表
        }
        ApiProxy.newProxyInstance(ApprovalApi.class)
                .backList(url, taskDetail.pkValue, taskDetail.tblNam, taskDetail.todoNo)
                .convert(String.class)
                .subscribe(new SimpleSubscriber<String>() {
                    @Override
                    public void onNext(String str) {
                        // The response is dropped when no listener is stored, so the state is then
                        // left unfilled.
                        if (listener != null) {
                            if (backnodeable)
                                nextNodes = LKJSON.parseObject(str, BackNodeResp.class).backList;
                            else
                                nextNodes = LKJSON.parseObject(str, ReplevyResp.class).cover();
                            // The first entry is preselected through backnodeselect. Only a back
                            // node with no users gets user selection enabled, so a node that
                            // already has users keeps its server-given set.
                            if (nextNodes.size() > 0) {
                                backnodeselect = 0;
                                nextNodes.get(0).objConfig = "false";
                                if (backnodeable && nextNodes.get(0).userlist.size() == 0) {
                                    // 仅当人员为空时有选人功能
                                    nextNodes.get(0).canSetGx = "true";
                                    nextNodes.get(0).canConfig = "true";
                                }
                            }
                            // parseNextMultiNode then checks every returned node; getCommitNodes
                            // sends each of them, while goback and delStatus use only the entry at
                            // backnodeselect.
                            parseNextMultiNode();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Only IOException gets the request-failed toast, but the listener
                        // receives every error wrapped in a new Exception.
                        if (e instanceof IOException) {
                            ToastUtil.toast(R.string.request_failed);
                        }
                        if (listener != null) {
                            listener.done(null, new Exception(e));
                        }
                    }
                });
    }

    /**
     * For type "14" the readiness call is redirected to avisoinfo, and notifyViewListener is
     * called only after the comment has been fetched. The wrapper ignores the arguments it
     * receives, including any exception. Other types leave the listener unchanged.
     */
    public void checkAvisoInfo(SimpleListener notifyViewListener) {
        if ("14".equals(cmd.operTyp)) {
            listener = new SimpleListener() {
                @Override
                public void done(Object o, Exception e) {
                    avisoinfo(notifyViewListener);
                }
            };
        }
    }

    /**
     * Users fetched for type "14" by getNextNodes, or an empty list when that request fails; they
     * seed the default node's user list.
     */
    private List<UserListBean> temp_avisoUsers;

    /**
     * Fetches comment text for the task and stores it in cmd.comm, so the form shows it and
     * setApproval submits it. On failure a toast is shown and the listener is still called,
     * keeping the existing comment; the listener argument must be non-null.
     */
    public void avisoinfo(SimpleListener listener) {
        ApiProxy.newProxyInstance(ApprovalApi.class).
                avisoinfo(taskDetail.pkValue, taskDetail.pgmId, taskDetail.todoNo,
                        taskDetail.tblNam, taskDetail.instNo, taskDetail.objectNo)
                .convert(String.class)
                .subscribe(new SimpleSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        cmd.comm = s;
                        listener.done(null, null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtil.showIOErrorToast(e);
                        listener.done(null, null);
                    }
                });
    }

    /**
     * The variant that shows a toast for each failed rule, as setApproval needs.
     */
    private boolean isValiable() {
        return isValiable(true);
    }

    /**
     * Checks the rules in this order: the required comment, then the back or replevy selection,
     * then next-node handlers. The first failure returns false, with a toast only when tip is
     * true. Quick approval passes false so that it can fall back silently.
     */
    private boolean isValiable(boolean tip) {
        //"1" 本步骤操作意见必填
        if (isMustNeedComm() && TextUtils.isEmpty(cmd.comm)) {
            if (tip)
                ToastUtil.toast("处理意见不能为空");
            return false;
        }

        // Replevy-only operations pass once the comment rule holds. A back operation with an empty
        // node list also passes, because nothing is counted.
        if (backnodeable || replevyable) {//回退 退回 回收
            if (backnodeable) {
                if (nextNodes.size() > 0) {
                    // Exactly one user of the first back node must be checked: 0 checked asks the
                    // user to choose one, 2 or more reports that only one is allowed.
                    int count = 0;
                    for (UserListBean userlist : nextNodes.get(0).userlist) {
                        if (userlist.check)
                            count++;
                    }
                    if (count == 0) {
                        if (tip)
                            ToastUtil.toast("请选择（或添加）后续处理人");
                        return false;
                    } else if (count > 1) {
                        if (tip)
                            ToastUtil.toast("只能选择（或添加）一个后续处理人");
                        return false;
                    }
                }
            }
        } else {
            // At least one node must be checked, and each checked node needs a checked user.
            if (nexthandlerable && !isover) {
                //选中的节点 必须有处理人
                if (!existSelected()) {
                    if (tip)
                        ToastUtil.toast(R.string.alease_select_one_node_and_one_persion);
                    return false;
                } else {
                    for (NextNode node : nextNodes) {
                        if (node.check && !isExitCheck(node.userlist)) {
                            String tipStr = node.objectSht;
                            // The default node from addDefaultNode uses the handler string as its
                            // label, so the message is shown without a node name for it.
                            if (Utils.getString(R.string.handler).equals(tipStr)) {
                                tipStr = "";
                            }
                            if (tip)
                                ToastUtil.toast(Session.getContext().getString(R.string.hint_add_next_handler, StringUtils.getSafeString(tipStr)));
                            return false;
                        }
                    }
                }
            }
        }

        return true;
    }

    /**
     * Returns the indexes of checked nodes that have no checked user, using the same rule as
     * isValiable. For nodes [checked with u1 checked, checked with none checked] the result is
     * [1]. The list is empty when nexthandlerable is false or isover is true.
     */
    public List<Integer> getNoSelectPos() {
        List<Integer> list = new ArrayList<>();
        if (nexthandlerable && !isover)
            for (int i = 0, size = nextNodes.size(); i < size; i++) {
                NextNode node = nextNodes.get(i);
                if (node.check && !isExitCheck(node.userlist)) {
                    list.add(i);
                }
            }
        return list;
    }

    /**
     * The local copy shadows the field, so the field is never changed. A comment is required when
     * the field is true or when mustComment is "1" and commable is true, and commable is true
     * after getOperaterStat.
     */
    public boolean isMustNeedComm() {
        boolean comm_required = this.comm_required;
        if ("1".equals(cmd.mustComment) && commable) {
            comm_required = true;
        }
        return comm_required;
    }

    /**
     * True as soon as one user is checked; an empty list gives false.
     */
    private boolean isExitCheck(List<UserListBean> users) {
        boolean flag = false;
        for (UserListBean user : users) {
            if (user.check) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * If validation fails, the method shows a toast and returns without calling the listener.
     * Otherwise it posts the comment, the ids of checked notify users, the checked nodes with
     * their checked users, and the back target when there is one. The listener gets success when
     * strRtnVal is "true" and otherwise an exception whose message is that value. A network error
     * only shows a toast.
     */
    public void setApproval(final SimpleListener listener) {
        if (!isValiable()) {
            return;
        }

        Map<String, Object> _params = new HashMap<>();
        _params.put("operId", cmd.operId);
        _params.put("operTyp", cmd.operTyp);
        _params.put("operIdx", cmd.operIdx);
        _params.put("comment", cmd.comm);
        _params.put("mdlTypNo", taskDetail.mdltypNo);
        _params.put("pgmId", taskDetail.pgmId);
        _params.put("pkValue", taskDetail.pkValue);
        _params.put("tblNam", taskDetail.tblNam);
        // cmd.isHurry is sent as "1" or "0".
        _params.put("rapId", cmd.isHurry ? "1" : "0");
        _params.put("todoNo", taskDetail.todoNo);
        _params.put("objNo", taskDetail.objectNo);
        // getAvisoUser clears avisoUsers itself when notifyable is false, so this call changes the
        // instance.
        _params.put("avisoUser", getAvisoUser());
        _params.put("commitNodes", getCommitNodes());
        if (backnodeable || replevyable) {
            // backnodeselect must be -1 or a valid index into nextNodes.
            _params.put("goback", backnodeselect == -1 ? "" : nextNodes.get(backnodeselect).objectNo);//避免退回为null
            _params.put("delStatus", backnodeselect == -1 ? "" : nextNodes.get(backnodeselect).delStatus);//避免退回为null
        }

        String url = "";
        // The checks run in order, so replevyable or firstReplevyable ("13" or "21") win over the
        // later type tests. Any type not named here goes to the generic submit URL.
        if ("10".equals(cmd.operTyp)) {
            // basckPast_type must be non-null. A value of "1" makes a start operation restart
            // instead; it is the same value that makes getNextNodes ask for source nodes.
            if (taskDetail.basckPast_type.isEmpty() || !"1".equals(taskDetail.basckPast_type))
                url = "framework/bpm/instance/1.0/start";// 启动工作流
            else
                url = "framework/bpm/instance/process/1.0/restart";
        } else if ("45".equals(cmd.operTyp)) {
            url = "framework/bpm/instance/1.0/restart";//重启
        } else if (replevyable || firstReplevyable) {
            url = "framework/bpm/instance/1.0/replevy";// "13","21",//启动者追收 首节点追收
        } else if ("95".equals(cmd.operTyp) || "12".equals(cmd.operTyp)) {// 终止
            url = "framework/bpm/instance/1.0/stop";
        } else if ("14".equals(cmd.operTyp)) {
            url = "framework/bpm/aviso/1.0/notify";//通知阅读
        } else if ("15".equals(cmd.operTyp)) {
            url = "framework/bpm/aviso/1.0/read";//阅读
        } else {
            url = "framework/bpm/instance/1.0/submit";
        }

        ApiProxy.newProxyInstance(ApprovalApi.class)
                .submit(url, _params)
                .convert(SubmitResp.class)
                .subscribe(new SimpleSubscriber<SubmitResp>() {
                    @Override
                    public void onNext(SubmitResp s) {
                        if (listener != null) {
                            if ("true".equals(s.strRtnVal)) {
                                listener.done(null, null);
                            } else {
                                listener.done(null, new Exception(s.strRtnVal));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtil.showIOErrorToast(e);
                    }
                });

    }

    /**
     * True when any node is checked; an empty list gives false.
     */
    private boolean existSelected() {
        boolean flag = false;
        for (NextNode node : nextNodes) {
            if (node.check) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * Builds [{"objectNo": n, "userList": [{"userId": u}]}] from checked nodes and their checked
     * users. A checked node A with u1 checked and u2 unchecked gives
     * [{"objectNo":"A","userList":[{"userId":"u1"}]}]. A JSONException is printed, and the array
     * built so far is returned.
     */
    private JSONArray getCommitNodes() {
        JSONArray array = new JSONArray();
        try {
            for (NextNode node : nextNodes) {
                if (!node.check)
                    continue;
                JSONObject json = new JSONObject();
                json.put("objectNo", node.objectNo);
                JSONArray arr = new JSONArray();
                for (int j = 0; j < node.userlist.size(); j++) {
                    if (node.userlist.get(j).check) {
                        JSONObject obj = new JSONObject();
                        obj.put("userId", node.userlist.get(j).userId);
                        arr.put(obj);
                    }
                }
                json.put("userList", arr);
                array.put(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return array;
    }

    /**
     * Returns a JSON array of plain userId values for the checked notify users, so it is empty
     * whenever notifyable is false.
     */
    private JSONArray getAvisoUser() {
        if (!notifyable) {
            avisoUsers.clear();
        }
        JSONArray array = new JSONArray();
        for (UserListBean user : avisoUsers) {
            if (user.check)
                array.put(user.userId);
        }
        return array;
    }

    /**
     * Exactly one node request runs: for "14" the notify-user list, for a start operation ("10")
     * whose basckPast_type is "1" the source nodes, and for everything else the regular next
     * nodes. Every error sets an empty list before calling loadOperaterStat, so a failed request
     * does not block the state from loading.
     */
    private void getNextNodes() {
        // For "14", this request takes the place of the next-node request below. Its callbacks
        // assign nextNodes and call loadOperaterStat().
        if ("14".equals(cmd.operTyp)) {
            String todo = taskDetail.todoNo;
            if (cmd.operTyp.equals("10"))
                todo = "-1";
            ApiProxy.newProxyInstance(ApprovalApi.class)
                    .avisoUser(taskDetail.pkValue, taskDetail.tblNam, todo,
                            taskDetail.pgmId, taskDetail.mdltypNo)
                    .convert(AvisoUserResp.class)
                    .subscribe(new SimpleSubscriber<AvisoUserResp>() {
                        @Override
                        public void onNext(AvisoUserResp avisoUserResp) {
                            temp_avisoUsers = avisoUserResp.avisoUsers;
                            nextNodes = new ArrayList<>();
                            loadOperaterStat();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            ToastUtil.showIOErrorToast(e);

                            temp_avisoUsers = new ArrayList<>();
                            nextNodes = new ArrayList<>();
                            loadOperaterStat();
                        }
                    });
        }


        // taskDetail.basckPast_type must be non-null here, as isEmpty is called on it.
        if ("10".equals(cmd.operTyp) && !(taskDetail.basckPast_type.isEmpty())
                && "1".equals(taskDetail.basckPast_type)) { // 重启工作流
            ApiProxy.newProxyInstance(ApprovalApi.class)
                    .sourceNodes(cmd.operTyp, cmd.operIdx, taskDetail.pkValue,
                            taskDetail.pgmId, taskDetail.tblNam,
                            taskDetail.todoNo, taskDetail.mdltypNo, taskDetail.objectNo, taskDetail.instNo)
                    .convert(CardCmd.class)
                    .subscribe(new SimpleSubscriber<CardCmd>() {
                        @Override
                        public void onNext(CardCmd cmds) {
                            nextNodes = cmds.nextNodes;
                            loadOperaterStat();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            ToastUtil.showIOErrorToast(e);
                            nextNodes = new ArrayList<>();
                            loadOperaterStat();
                        }
                    });

        } else if (!"14".equals(cmd.operTyp)) {//常规接口
            ApiProxy.newProxyInstance(ApprovalApi.class)
                    .nextNodes(cmd.operTyp, cmd.operIdx, taskDetail.pkValue,
                            taskDetail.pgmId, taskDetail.tblNam,
                            taskDetail.todoNo, taskDetail.mdltypNo)
                    .convert(CardCmd.class)
                    .subscribe(new SimpleSubscriber<CardCmd>() {
                        @Override
                        public void onNext(CardCmd cmds) {
                            nextNodes = cmds.nextNodes;
                            loadOperaterStat();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            ToastUtil.showIOErrorToast(e);
                            nextNodes = new ArrayList<>();
                            loadOperaterStat();
                        }
                    });
        }
    }

    private void avisoUser() {
        String todo = taskDetail.todoNo;
        if (cmd.operTyp.equals("10"))
            todo = "-1";
        if (TextUtils.equals("04", cmd.operTyp)) {
            avisoUsers = new ArrayList<>();
            // Runs synchronously; loadOperaterStat returns early unless nextNodes has already been
            // set.
            loadOperaterStat();
        } else if (cmd.operTyp.equals("10"))//启动的全部人列表
        {
            ApiProxy.newProxyInstance(ApprovalApi.class).
                    avisoUser(taskDetail.pkValue, taskDetail.tblNam, todo, taskDetail.pgmId, taskDetail.mdltypNo)
                    .convert(AvisoUserResp.class)
                    .subscribe(new SimpleSubscriber<AvisoUserResp>() {
                        @Override
                        public void onNext(AvisoUserResp avisoUserResps) {
                            avisoUsers = avisoUserResps.avisoUsers;
                            loadOperaterStat();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            super.onError(e);
                            ToastUtil.showIOErrorToast(e);
                            avisoUsers = new ArrayList<>();
                            loadOperaterStat();

                        }
                    });

        } else {

            ApiProxy.newProxyInstance(ApprovalApi.class)
                    .autoavisouser(taskDetail.pkValue, taskDetail.tblNam, todo,
                            taskDetail.pgmId, taskDetail.mdltypNo, taskDetail.instNo, cmd.objectNo, cmd.operIdx)
                    .convert(AvisoUserResp.class)
                    .subscribe(new SimpleSubscriber<AvisoUserResp>() {
                        @Override
                        public void onNext(AvisoUserResp avisoUserResps) {
                            avisoUsers = avisoUserResps.avisoUsers;
                            loadOperaterStat();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            ToastUtil.showIOErrorToast(e);
                            avisoUsers = new ArrayList<>();
                            loadOperaterStat();

                        }
                    });

        }
    }

    /**
     * Both loaders call this gate. For example, if the notify users arrive first, nextNodes is
     * still null and it returns; when the nodes arrive, both fields are set and getOperaterStat
     * runs.
     */
    private void loadOperaterStat() {
        if (nextNodes == null || avisoUsers == null)
            return;
        getOperaterStat();
    }


    /**
     * Bridge entry: turns msg.data into a TaskDetail and a Cmd and runs approvalFlowHandle. The
     * full path opens ApprovalSubmitActivity; the quick path toasts the outcome. When either
     * reports success, handler is completed with {"result":"success"}. If parsing fails, including
     * when data is absent, the handler is never completed.
     */
    public static void approveWorkFlowOperation(JSONObject msg, CompletionHandler handler, FragmentActivity activity) {
        Runnable submitCallback = () -> {
            JSONObject o = new JSONObject();
            try {
                o.put("result", "success");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            handler.complete(o.toString());
        };
        try {
            JSONObject data = msg.optJSONObject("data");
            TaskDetail taskDetail;
            Cmd cmd;
            try {
                taskDetail = LKJSON.parseObject(data.toString(), TaskDetail.class);
                cmd = LKJSON.parseObject(data.toString(), Cmd.class);
                // The JSON carries these values under other keys, so they are copied across by
                // hand; reuseFlg "true" becomes "1" and any other value becomes "0".
                taskDetail.reuseFlg = TextUtils.equals(data.optString("reuseFlg"), "true") ? "1" : "0";
                taskDetail.todoNo = data.optString("toDoListNo");
                taskDetail.objectSht = data.optString("currentNodeName");
                taskDetail.orgNo = data.optString("orgNo");
                taskDetail.progNam = data.optString("title");
                cmd.operName = cmd.operSht;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            CardFragmentDataService.approvalFlowHandle(activity, taskDetail, cmd,
                    new SimpleListener<Void>() {
                        @Override
                        public void done(Void data, Exception e) {
                            // Ignores the listener's arguments; handler is completed from
                            // onActivityResult when ActivityTools reports a result from the submit
                            // screen.
                            Intent intent = new Intent(activity, ApprovalSubmitActivity.class);
                            intent.putExtra("taskDetail", taskDetail);
                            intent.putExtra("cmd", cmd);
                            new ActivityTools(activity).startActivityForResult(intent, new SimpleOnActivityResultListener() {
                                @Override
                                public void onActivityResult(Intent data) {
                                    submitCallback.run();
                                }
                            });
                        }
                    }, new SimpleListener() {
                        @Override
                        public void done(Object o, Exception e) {
                            if (e == null) {
                                // Start operations ("10") show the submit message and every other
                                // type the approval message; a failure shows the exception message
                                // and leaves handler incomplete.
                                ToastUtil.toast(TextUtils.equals("10", cmd.operTyp) ? R.string.submit_success : R.string.approval_success);
                                submitCallback.run();
                            } else {
                                ToastUtil.toast(e.getMessage());
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 审批操作处理
     */

    public static void approvalFlowHandle(Activity activity, TaskDetail taskDetail, Cmd data, SimpleListener<Void> approvalCallback, SimpleListener<Void> quickApprovalCallback) {
        // Quick approval runs the extension check before any flow handling. The normal path runs
        // its own pre-checks first and calls the extension check just before approvalCallback. The
        // check methods call their listener only on success, so a failed check stops the chain
        // after its toast.
        if (data.isQuickApproval()) {
            CardFragmentDataService.checkExtendMethodWithOperation(taskDetail, data, new SimpleListener<Void>() {
                @Override
                public void done(Void aVoid, Exception e) {
                    _approvalFlowHandle(activity, taskDetail, data, approvalCallback, quickApprovalCallback);
                }
            });
        } else {
            CardFragmentDataService._approvalFlowHandle(activity, taskDetail, data, new SimpleListener<Void>() {
                @Override
                public void done(Void aVoid, Exception e) {
                    CardFragmentDataService.checkExtendMethodWithOperation(taskDetail, data, approvalCallback);
                }
            }, quickApprovalCallback);
        }
    }

    /**
     * Quick approval loads a temporary instance through the TaskDetail path and then checks every
     * node and user. It submits only when isValiable(false) passes. Otherwise it retries through
     * this method with data.speedExec set to "0". The normal path runs the workflow start,
     * collCheck or direct steps, and each ends in approvalCallback.
     */
    public static void _approvalFlowHandle(Activity activity, TaskDetail taskDetail, Cmd data, SimpleListener<Void> approvalCallback, SimpleListener<Void> quickApprovalCallback) {
        if (data.isQuickApproval()) {
            CardFragmentDataService dataService = new CardFragmentDataService();
            dataService.getIntentData(taskDetail, data, new SimpleListener() {
                @Override
                public void done(Object aVoid, Exception e) {
                    // Every user is checked here regardless of checkAll, which goes beyond what
                    // parseNextMultiNode selected.
                    for (NextNode node : dataService.nextNodes) {
                        node.check = true;
                        node.objConfig = "false";
                        for (UserListBean user : node.userlist) {
                            user.check = true;
                        }
                    }
                    if (dataService.isValiable(false)) {
                        dataService.setApproval(quickApprovalCallback);
                    } else {
                        data.speedExec = "0";
                        _approvalFlowHandle(activity, taskDetail, data, approvalCallback, quickApprovalCallback);
                    }
                }
            });
        } else {
            String pkValue = taskDetail.pkValue;  //审批的ywljbh
            String pgmId = taskDetail.pgmId;//ywypid
            String todoListNo = taskDetail.todoNo;//todo
            String tblNam = taskDetail.tblNam;//表名
            boolean reuse = taskDetail.isReused(); //可重用标

            if (data.isStartFlow()) { // 查询多工作流和单工作流 显示
                // Chooses the workflow and verifies it, then writes the chosen number to both
                // data.mdlTypNo and taskDetail.mdltypNo before approvalCallback. A null mdlNo, as
                // from the error cases of multiFlow, ends the flow silently; the view argument is
                // ignored, so callers pass null.
                View.OnClickListener muitiflowAction = view -> multiFlow((FragmentActivity) activity, pkValue, pgmId, tblNam, new SimpleListener<String>() {
                    @Override
                    public void done(String mdlNo, Exception e) {
                        if (e == null) {
                            if (mdlNo != null) {
                                checkMdlTypNo(mdlNo, new SimpleListener<String>() {
                                    @Override
                                    public void done(String result, Exception e) {
                                        if (e == null) {
                                            data.mdlTypNo = mdlNo; // 启动工作流赋值mdlNo
                                            taskDetail.mdltypNo = mdlNo;
                                            approvalCallback.done(null, null);
                                        } else {
                                            ToastUtil.showIOErrorToast(e);
                                        }
                                    }
                                });
                            }
                        } else {
                            ToastUtil.showIOErrorToast(e);
                        }
                    }
                });
                // Reuse first asks whether a previous flow exists. Cancelling it or using a new
                // flow leads to the workflow choice. Using the old flow may first ask how to
                // restart.
                if (reuse) { // 流程重用
                    CardFragmentDataService.reuseInfo((FragmentActivity) activity, pkValue, pgmId, tblNam, new SimpleListener<BackFlowEnum>() {
                        @Override
                        public void done(BackFlowEnum change, Exception e) {
                            if (e != null) {
                                ToastUtil.showIOErrorToast(e);
                                return;
                            }
                            if (change == BackFlowEnum.CACEL_FLOW) { //cancelFlow
                                // The Boolean result is not inspected; any response without an
                                // exception goes on to the workflow choice.
                                CardFragmentDataService.cancleFlow(pkValue, pgmId, tblNam, new SimpleListener<Boolean>() {
                                    @Override
                                    public void done(Boolean aVoid, Exception e) {
                                        if (e != null) {
                                            ToastUtil.showIOErrorToast(e);
                                            return;
                                        }
                                        muitiflowAction.onClick(null);
                                    }
                                });
                            } else if (change == BackFlowEnum.USE_OLD_FLOW) { //selectProcess
                                if (!TextUtils.isEmpty(taskDetail.canBasckPast) && "1".equals(taskDetail.canBasckPast)) {// 流程重用 用旧流程 判断是否是由退回的单据重启该工作流
                                    List<String> items = new ArrayList<>();
                                    items.add(activity.getString(R.string.restart_workflow));
                                    items.add(activity.getString(R.string.restart_workflow_to_backnode));
                                    BottomPopupHelper.showSimpleSingleCheckedBottomPopup(((FragmentActivity) activity).getSupportFragmentManager(),
                                            items, activity.getString(R.string.submit), new SimpleListener<String>() {
                                                @Override
                                                public void done(String content, Exception e) {
                                                    int index = items.indexOf(content);
                                                    // Choosing the first item gives "0" and any other
                                                    // position gives "1". Picking the second item
                                                    // therefore makes getNextNodes request source nodes
                                                    // and setApproval use the process restart URL.
                                                    taskDetail.basckPast_type = index == 0 ? "0" : "1";
                                                    muitiflowAction.onClick(null);
                                                }
                                            });
                                } else {
                                    muitiflowAction.onClick(null);
                                }
                            } else {
                                muitiflowAction.onClick(null);
                            }
                        }
                    });
                } else {
                    muitiflowAction.onClick(null);
                }

            } else if (data.needCollCheck()) { // 判断协办
                // A true flag asks for confirmation before approvalCallback runs; false goes
                // straight on; an error shows a toast and stops.
                CardFragmentDataService.collCheck(pkValue, pgmId, todoListNo, tblNam, new SimpleListener<Boolean>() {
                    @Override
                    public void done(Boolean hasCollFlag, Exception e) {
                        if (e == null) {
                            if (hasCollFlag) {//协办工作流未走完
                                new AlertConfirmClick(activity, new AlertConfirmClick.OnChooseClickListener() {
                                    @Override
                                    public void OnChooseChoose() {
                                        approvalCallback.done(null, null);
                                    }
                                }, activity.getString(R.string.cowork_workflow_not_over_contine)).onClick();
                            } else {
                                approvalCallback.done(null, null);
                            }
                        } else {
                            ToastUtil.showIOErrorToast(e);
                        }
                    }
                });
            } else {
                approvalCallback.done(null, null);
            }
        }
    }

    /**
     * 协办工作流是否走完
     */
    public static void collCheck(String pkValue, String pgmId, String todoListNo, String tableName, final SimpleListener<Boolean> listener) {
        // Any response whose text contains "true" counts as true, and a null response counts as
        // false. Errors pass a null value with a wrapped exception.
        ApiProxy.newProxyInstance(ApprovalApi.class).collCheck(pkValue, pgmId, todoListNo, tableName)
                .convert(String.class)
                .subscribe(new SimpleSubscriber<String>() {
                    @Override
                    public void onNext(String jsonStr) {
                        listener.done(jsonStr != null && jsonStr.contains("true"), null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        listener.done(null, new Exception(e));
                    }
                });
    }
    /**
     * 查询多工作流和单工作流 显示
     */

    public static void multiFlow(final FragmentActivity activity, final String pkValue, final String pgmId, final String tblNam, final SimpleListener<String> listener) {
        // Turns startType into a workflow number. ONECOUNT passes the first model's mdlTypNo,
        // while MORECOUNT passes the id of the item the user picks. ERR, NOAPPID and NORIGHT show
        // a toast and pass null. Other values, or an empty model list, leave the listener
        // uncalled. startType must be non-null, as switching on a null string throws.
        ApiProxy.newProxyInstance(ApprovalApi.class).multiFlow(pkValue, pgmId, tblNam)
                .convert(MultiFlowResp.class).subscribe(new SimpleSubscriber<MultiFlowResp>() {
            @Override
            public void onNext(MultiFlowResp multiFlowResp) {
                String startType = multiFlowResp.getStartType();
                switch (startType) {
                    case "ONECOUNT": // 显示一条审批工作流
                        if (multiFlowResp.getModelList().size() > 0) {
                            String mdlTypNo = multiFlowResp.getModelList().get(0).getMdlTypNo();
                            listener.done(mdlTypNo, null);
                        }
                        break;
                    case "MORECOUNT": //  所有审批工作流列表
                        if (multiFlowResp.getModelList().size() > 0) {
                            BottomPopupHelper.showSingleCheckedBottomPopup(activity.getSupportFragmentManager(), multiFlowResp.getModelList(),
                                    activity.getString(R.string.please_select_approval_workflow), new SimpleListener<MultiFlowResp.ModelListBean>() {
                                        @Override
                                        public void done(MultiFlowResp.ModelListBean data, Exception e) {
                                            listener.done(data.getId(), null);
                                        }
                                    });
                        }
                        break;
                    case "ERR":
                        ToastUtil.toast(R.string.occu_error);
                        listener.done(null, null);
                        break;
                    case "NOAPPID":
                        ToastUtil.toast(R.string.have_no_workflow);
                        listener.done(null, null);
                        break;
                    case "NORIGHT":
                        ToastUtil.toast(R.string.have_no_exec_permission);
                        listener.done(null, null);
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (listener != null) {
                    listener.done(null, new Exception(e));
                }
            }
        });
    }

    /**
     * 判断工作流模板编号是否存在，是否有操作权限
     */
    public static void checkMdlTypNo(String mdlTypNo, final SimpleListener<String> listener) {
        // Sends {"mdlTypNo": ...} and checks the response text for "true", "draw" and "perm" in
        // that order. Only "true" calls the listener; the other outcomes only show a toast, so the
        // caller's flow stops there.
        JSONObject json = new JSONObject();
        try {
            json.put("mdlTypNo", mdlTypNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiProxy.newProxyInstance(ApprovalApi.class).checkMdlTypNo(json.toString())
                .convert(String.class).subscribe(new SimpleSubscriber<String>() {
            @Override
            public void onNext(String jsonStr) {
                if (jsonStr.contains("true")) {
                    listener.done(null, null);
                } else if (jsonStr.contains("draw")) {
                    ToastUtil.toast(R.string.workflow_draw_error_cant_sumit);
                } else if (jsonStr.contains("perm")) {
                    ToastUtil.toast(R.string.cant_have_exec_permission);
                } else {
                    ToastUtil.toast(R.string.workflow_check_fail_cant_sumit);
                }
            }


            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (listener != null) {
                    listener.done(null, new Exception(e));
                }
            }
        });
    }

    /**
     * 查询工作流可重用信息
     */
    public static void reuseInfo(final FragmentActivity activity, String pkValue, String pgmId, String tblNam, final SimpleListener<BackFlowEnum> listener) {
        // A result of "false" means a new flow is used without asking; any other result asks the
        // user through showDialog.
        ApiProxy.newProxyInstance(ApprovalApi.class).reuseInfo(pkValue, pgmId, tblNam).convert(ReuseInfo.class)
                .subscribe(new SimpleSubscriber<ReuseInfo>() {
                    @Override
                    public void onNext(ReuseInfo info) {
                        if ("false".equals(info.getResult())) {
                            listener.done(BackFlowEnum.USE_NEW_FLOW, null);
                        } else {
                            showDialog(activity, listener);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        listener.done(null, new Exception(e));
                    }
                });
    }

    /**
     * 是否重置流程
     */
    private static void showDialog(final FragmentActivity activity, final SimpleListener<BackFlowEnum> listener) {
        // Each label is built as "<button text>：<explanation>" and only the button text is bold.
        // The confirm button reports CACEL_FLOW and the cancel button reports USE_OLD_FLOW. No
        // cancel listener is set, so closing the dialog any other way reports nothing.
        View inflate = LayoutInflater.from(activity).inflate(R.layout.layout_process_change_dialog, null, false);
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(inflate).create();
        TextView tvSureContent = inflate.findViewById(R.id.tv_sure_content);
        String sure = activity.getResources().getString(R.string.sure) + "：" + activity.getResources().getString(R.string.reselect_process);//确定：重新选择流程
        SpannableString span = new SpannableString(sure);
        // The bold span runs from 0 to the length of the sure text, which covers exactly the
        // prefix before the colon.
        span.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),
                0, activity.getResources().getString(R.string.sure).length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvSureContent.setText(span);

        TextView tvCancelContent = inflate.findViewById(R.id.tv_cancel_content);
        String strCancel = activity.getResources().getString(R.string.cancel) + "：" + activity.getResources().getString(R.string.process_remain_unchaged);//取消：保持流程不变
        SpannableString spancs = new SpannableString(strCancel);
        spancs.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),
                0, activity.getResources().getString(R.string.cancel).length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvCancelContent.setText(spancs);

        inflate.findViewById(R.id.tv_sure).setOnClickListener(v -> {
            dialog.dismiss();
            listener.done(BackFlowEnum.CACEL_FLOW, null);
        });
        inflate.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            dialog.dismiss();
            listener.done(BackFlowEnum.USE_OLD_FLOW, null);
        });
        dialog.show();
    }

    /**
     * The three outcomes of the reuse question that _approvalFlowHandle acts on.
     */
    enum BackFlowEnum {
        CACEL_FLOW, USE_NEW_FLOW, USE_OLD_FLOW;
    }

    /**
     * 流程重用  取消流程
     */
    public static void cancleFlow(String pkValue, String pgmId, String tblNam, final SimpleListener<Boolean> listener) {
        // Same response rule as collCheck: true when the text contains "true", with errors wrapped
        // for the listener.
        ApiProxy.newProxyInstance(ApprovalApi.class).cancleFlow(pkValue, pgmId, tblNam).convert(String.class)
                .subscribe(new SimpleSubscriber<String>() {
                    @Override
                    public void onNext(String jsonStr) {
                        listener.done(jsonStr != null && jsonStr.contains("true"), null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        listener.done(null, new Exception(e));
                    }
                });
    }

    /**
     * 按操作类型执行提交前的扩展校验
     */
    public static void checkExtendMethodWithOperation(TaskDetail taskDetail, Cmd data, SimpleListener<Void> listener) {
        // The Cmd predicates are tried in this order and only the first match runs. Start-takeback
        // operations and unmatched ones succeed at once; the others wait for a server check that
        // calls the listener only on success.
        if (data.isStartFlow()) {
            checkBeforeStartExec(taskDetail.tblNam, taskDetail.pkValue, taskDetail.pgmId, taskDetail.mdltypNo, listener);
        } else if (data.isStartTakeBack()) {
            listener.done(null, null);
        } else if (data.isCustomOperate()) {  // 自定义操作
            checkBeforeCustomOperateSubmitExec(data, taskDetail, listener);
        } else if (data.isExitExtPathMethod()) {
            checkBeforeSubmitExec(taskDetail.pkValue, taskDetail.pgmId, taskDetail.tblNam, data.operTyp, data.operIdx, taskDetail.objectNo,
                    data.extPath, data.extMethod, listener);
        } else {
            listener.done(null, null);
        }
    }

    /**
     * 启动前js执行方法
     *
     * @param pkValue   业务流转编号
     * @param pgmId     应用名称
     */
    public static void checkBeforeStartExec(String tblNam, String pkValue, String pgmId, String mdTypeNo, SimpleListener<Void> listener) {
        ApiProxy.newProxyInstance(ApprovalApi.class).beforestart(pkValue, pgmId, tblNam, mdTypeNo)
                .convert(CheckBeforeStartExecResp.class)
                .subscribe(new SimpleSubscriber<CheckBeforeStartExecResp>() {
                    @Override
                    public void onNext(CheckBeforeStartExecResp ret) {
                        // Success calls the listener. Any other response or error only shows its
                        // message, so approval does not continue.
                        if (ret != null && ret.isSuccess()) {
                            listener.done(null, null);
                        } else {
                            ToastUtil.toast(ret.getStrRtnVal());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtil.toast(e.getMessage());
                    }
                });
    }

    /**
     * 审批提交 ：自定义操作
     */
    public static void checkBeforeCustomOperateSubmitExec(Cmd data, TaskDetail taskDetail, SimpleListener<Void> listener) {
        // The same identifying fields as a submit, with rapId fixed to "0"; the server's success
        // value must be exactly "true" for the listener to run.
        Map<String, Object> params = new HashMap<>();
        params.put("mdlTypNo", taskDetail.mdltypNo);
        params.put("rapId", "0");
        params.put("operId", data.operId);
        params.put("operTyp", data.operTyp);
        params.put("pgmId", taskDetail.pgmId);
        params.put("pkValue", taskDetail.pkValue);
        params.put("objNo", taskDetail.objectNo);
        params.put("tblNam", taskDetail.tblNam);
        params.put("instNo", taskDetail.instNo);
        params.put("operIdx", data.operIdx);
        params.put("todoNo", taskDetail.todoNo);
        ApiProxy.newProxyInstance(ApprovalApi.class)
                .beforeSubmitExtjava("framework/bpm/instance/beforesubmitextjava/1.0/exec", params)
                .convert(CheckSubmitStartExecResp.class)
                .subscribe(new SimpleSubscriber<CheckSubmitStartExecResp>() {
                    @Override
                    public void onNext(CheckSubmitStartExecResp ret) {
                        if (ret != null && TextUtils.equals(ret.getSuccess(), "true")) {
                            listener.done(null, null);
                        } else {
                            ToastUtil.toast(ret.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtil.toast(e.getMessage());
                    }
                });
    }


    /**
     * 审批提交：执行rs的js
     *
     * @param pgmId    应用名称
     * @param tblNam   表名
     * @param operIdx  节点编号
     * @param jsqName  js名称
     * @param jshName  js函数名
     */
    public static void checkBeforeSubmitExec(String pkValue, String pgmId, String tblNam, String operTyp, String operIdx, String objNo, String jsqName, String jshName,
                                             SimpleListener<Void> listener) {
        // Besides the task fields, sends the current session user id, fixed "" and "0" values and
        // the extension path and method names from the Cmd.
        ApiProxy.newProxyInstance(ApprovalApi.class)
                .beforeSubmit(pkValue, pgmId, tblNam, operTyp, operIdx, "", Session.getUserId(), "0", objNo, jsqName, jshName)
                .convert(CheckSubmitStartExecResp.class)
                .subscribe(new SimpleSubscriber<CheckSubmitStartExecResp>() {
                    @Override
                    public void onNext(CheckSubmitStartExecResp ret) {
                        if (ret != null && TextUtils.equals(ret.getSuccess(), "true")) {
                            listener.done(null, null);
                        } else {
                            ToastUtil.toast(ret.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtil.toast(e.getMessage());
                    }
                });
    }

    /**
     * The template number comes from cmd, or from taskDetail when cmd has none. A multi-org
     * template widens the picker to "-1", otherwise it is limited to taskDetail.orgNo. Users
     * without read permission are removed and named in a toast. For example, picking A, B and C
     * with B in noPvgList toasts "B" and returns [A, C].
     */
    public static void personSelect(TaskDetail taskDetail, Cmd cmd, Activity activity, boolean isSingleSelect, String title, List<String> checkedList, final SimpleListener<ArrayList<SortUser>> listener) {
        String mdlTypNo = cmd.mdlTypNo;
        if (TextUtils.isEmpty(mdlTypNo)) mdlTypNo = taskDetail.mdltypNo;
        multiOrg(mdlTypNo, new SimpleListener<Boolean>() {
            @Override
            public void done(Boolean multiOrg, Exception e) {
                PlatformUtils.userSelect(activity, isSingleSelect, multiOrg ? "-1" : taskDetail.orgNo, taskDetail.pgmId, taskDetail.tblNam, checkedList, new SimpleListener<ArrayList<SortUser>>() {

                    @Override
                    public void done(ArrayList<SortUser> sortUsers, Exception e) {
                        // An empty or cancelled selection ends here without calling the listener.
                        if (sortUsers == null || sortUsers.size() == 0) return;
                        userAuth(taskDetail.pgmId, JSON.toJSONString(sortUsers), new SimpleListener<List<String>>() {

                            @Override
                            public void done(List<String> noPvgList, Exception e) {
                                // If the permission query fails, the listener is not called.
                                if (e != null) return;
                                ArrayList<SortUser> finalsortUsers = new ArrayList<>();
                                String tip = "";
                                for (SortUser user : sortUsers) {
                                    if (noPvgList.contains(user.getUserId())) {//没有权限
                                        tip += user.getUserName() + ",";
                                    } else {
                                        finalsortUsers.add(user);
                                    }
                                }
                                // Drops the trailing comma left by the loop above.
                                if (tip.length() > 0) {
                                    ToastUtil.toast(tip.substring(0, tip.length() - 1) + Utils.getString(R.string.dont_have_read_permission));
                                }
                                listener.done(finalsortUsers, null);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * 获取用户阅读权限   (逻辑  询问权限  --过滤)
     */

    public static void userAuth(String pgmId, String userIds, final SimpleListener<List<String>> listener) {
        // Sends the selected users as JSON and passes back the ids the server lists as lacking
        // permission; errors give null with a wrapped exception.
        ApiProxy.newProxyInstance(ApprovalApi.class)
                .userAuth(pgmId, userIds)
                .convert(UserAuthResp.class)
                .subscribe(new SimpleSubscriber<UserAuthResp>() {
                    @Override
                    public void onNext(UserAuthResp userAuthResp) {
                        listener.done(userAuthResp.getNoPvgList(), null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        listener.done(null, new Exception(e));
                    }
                });
    }


    /**
     * 查询指定模板是否多公司(是否有多公司标识 )
     */
    public static void multiOrg(String mdlTypNo, final SimpleListener<Boolean> listener) {
        // A muchCompanyFlg of "1" means multi-org. An unparsable response gives false without an
        // exception, and a network error gives false with one. personSelect ignores that exception
        // and falls back to the single-org scope.
        JSONObject obj = new JSONObject();
        try {
            obj.put("mdlTypNo", mdlTypNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiProxy.newProxyInstance(ApprovalApi.class).multiOrg(obj.toString()).convert(String.class)
                .subscribe(new SimpleSubscriber<String>() {
                    @Override
                    public void onNext(String jsonStr) {
                        try {
                            String muchCompanyFlg = new JSONObject(jsonStr).optString("muchCompanyFlg");//1:多公司   其它：单公司
                            listener.done(TextUtils.equals("1", muchCompanyFlg), null);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.done(false, null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        listener.done(false, new Exception(e));
                    }
                });
    }

}
