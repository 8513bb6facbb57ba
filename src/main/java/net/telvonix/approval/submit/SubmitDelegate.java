/*
 * Drives the approval submission card, where the user picks people for each next node, writes a
 * comment and submits. initView must run first because initData writes into the views it binds;
 * after that, either initIntent, which waits for the data service to load, or setDataService fills
 * the card through initData. The shared dataService holds the state: its cmd carries the comment
 * and urgency edited here, and its nextNodes carry each node's user selection. The pager position
 * in mPosition drives refresh_button, which switches the buttons between paging and submit. Each
 * click is routed through ClickFilterHook with an AspectJ join point.
 */
package net.telvonix.approval.submit;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.telvonix.activity_tools.ActivityTools;
import net.telvonix.activity_tools.SimpleOnActivityResultListener;
import net.telvonix.approval.ApprovalApi;
import net.telvonix.approval.R;
import net.telvonix.approval.card.beans.Cmd;
import net.telvonix.approval.card.beans.NextNode;
import net.telvonix.approval.card.beans.TaskDetail;
import net.telvonix.approval.card.beans.UserListBean;
import net.telvonix.approval.card.select_user.CardSelectView;
import net.telvonix.approval.card.select_user.OnScrollUserListener;
import net.telvonix.approval.often.OftenBean;
import net.telvonix.approval.often.OftenManagerActivity;
import net.telvonix.approval.often.OftenUtil;
import net.telvonix.approval.stackview.CardFragmentDataService;
import net.telvonix.http.ApiProxy;
import net.telvonix.http.subscriber.SimpleSubscriber;
import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.bean.NameValueBean;
import net.telvonix.provider.bean.SortUser;
import net.telvonix.provider.edit.InputAspect;
import net.telvonix.provider.tools.Session;
import net.telvonix.provider.tools.SimpleListener;
import net.telvonix.provider.tools.Utils;
import net.telvonix.provider.tools.ui.ToastUtil;
import net.telvonix.provider.tools.wrap.SimpleTextWatcher;
import net.telvonix.widget.SwitchButton;
import net.telvonix.widget.popupwindow.newly.AbsWrapper;
import net.telvonix.widget.popupwindow.newly.BottomPopupFragment;
import net.telvonix.widget.popupwindow.newly.impl.DefaultCheckedListWrapper;
import net.telvonix.widget.popupwindow.newly.impl.EditCheckedListWrapper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class SubmitDelegate {
    /**
     * Join-point descriptors for the four click lambdas, created once in the static initializer
     * and reused for every click.
     */
    private static JoinPoint.StaticPart nextPageTjp = null;
    private static JoinPoint.StaticPart submitTjp = null;
    private static JoinPoint.StaticPart prevPageTjp = null;
    private static JoinPoint.StaticPart oftenClickTjp = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("SubmitDelegate.java", SubmitDelegate.class);
        nextPageTjp = factory.makeSJP("method-execution",
                factory.makeMethodSig("1002", "lambda$refresh_button$4", "net.telvonix.approval.submit.SubmitDelegate",
                "android.view.View", "v", "", "void"), 192);
        submitTjp = factory.makeSJP("method-execution",
                factory.makeMethodSig("1002", "lambda$refresh_button$3", "net.telvonix.approval.submit.SubmitDelegate",
                "android.view.View", "v", "", "void"), 189);
        prevPageTjp = factory.makeSJP("method-execution",
                factory.makeMethodSig("1002", "lambda$refresh_button$2", "net.telvonix.approval.submit.SubmitDelegate",
                "android.view.View", "v", "", "void"), 180);
        oftenClickTjp = factory.makeSJP("method-execution",
                factory.makeMethodSig("1002", "lambda$initView$0", "net.telvonix.approval.submit.SubmitDelegate",
                "android.view.View", "v", "", "void"), 147);
    }

    FragmentActivity activity;
    /**
     * Replaced wholesale by setDataService, so views always read whichever instance was set last.
     */
    CardFragmentDataService dataService = new CardFragmentDataService();
    private String pkValue;
    private SimpleListener submitCallBack;
    TextView text_susp;
    private SubmitSubTitleAdapter adapter;
    private TextView title_tv, fst_usr_tv, fst_dtm_tv, operate_tv, next_button, pre_button;
    private SwitchButton hurrySwitch;
    private TextView edit_comm, tv_often;
    private CardSelectView cardSelectView, notifyView;
    private RecyclerView mSubTitleList;
    private View comm_ll, susp_ll, ll_notify, ll_switch_hurry, sub_title_rl, card2;
    /**
     * Starts empty and is replaced only when the server returns a non-empty list, so an empty
     * reply keeps the previous phrases.
     */
    private List<OftenBean> mOftenList = new ArrayList<>();

    /**
     * Views are filled only when the data service reports back without an error, so initView must
     * already have run by then.
     */
    public void initIntent(TaskDetail taskDetail, Cmd cmd) {
        // Kept for the common-phrase manager screen, which receives it as the "mdlTypNo" extra.
        this.pkValue = taskDetail.pkValue;
        dataService.getIntentData(taskDetail, cmd, new SimpleListener() {
            @Override
            public void done(Object object, Exception e) {
                if (e != null) {
                    ToastUtil.toast(e.getMessage());
                    return;
                }
                initData();
                getOftens(OftenUtil.requestParams());
            }
        });
    }

    /**
     * Fills the views at once with the given service's data, so initView must already have run.
     */
    public void setDataService(CardFragmentDataService dataService) {
        this.dataService = dataService;
        initData();
        getOftens(OftenUtil.requestParams());
    }

    public void initView(View v, FragmentActivity a, SimpleListener callback) {
        this.activity = a;
        this.submitCallBack = callback;
        card2 = v.findViewById(R.id.card2);
        title_tv = card2.findViewById(R.id.title_tv);
        fst_usr_tv = card2.findViewById(R.id.fst_usr_tv);
        fst_dtm_tv = card2.findViewById(R.id.fst_dtm_tv);
        operate_tv = card2.findViewById(R.id.operate_tv);
        text_susp = card2.findViewById(R.id.text_susp);
        tv_often = card2.findViewById(R.id.tv_often);
        // Cast to EditText, but the field stays a TextView, since only setText and text watchers
        // are used on it.
        edit_comm = (EditText) card2.findViewById(R.id.edit_comm);
        hurrySwitch = card2.findViewById(R.id.switch_hurry);
        cardSelectView = card2.findViewById(R.id.cardSelectView);
        notifyView = card2.findViewById(R.id.notifyView);
        sub_title_rl = card2.findViewById(R.id.sub_title_rl);
        susp_ll = card2.findViewById(R.id.susp_ll);
        comm_ll = card2.findViewById(R.id.comm_ll);
        ll_notify = card2.findViewById(R.id.ll_notify);
        ll_switch_hurry = card2.findViewById(R.id.ll_switch_hurry);

        tv_often.setOnClickListener(view -> {
            // Builds a join point carrying this delegate and the clicked view, and hands it, in a
            // closure, to the ClickFilterHook aspect.
            JoinPoint point = Factory.makeJP(oftenClickTjp, this, this, view);
            ClickFilterHook hook = ClickFilterHook.aspectOf();
            Object[] os = {this, view, point};
            hook.clickFilterHook(new OftenClickClosure(os).linkClosureAndJoinPoint(69648));
        });

        pre_button = card2.findViewById(R.id.pre_button);
        next_button = card2.findViewById(R.id.next_button);

        // Paging keeps three things in step: the stored position, the highlighted sub-title and
        // the button states.
        cardSelectView.addPostionListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mPosition = position;
                adapter.setCheckPostion(position);
                refresh_button();
            }
        });
        mSubTitleList = card2.findViewById(R.id.mSubTitleList);
        mSubTitleList.setLayoutManager(new LinearLayoutManager(a, LinearLayoutManager.HORIZONTAL, false));
        adapter = new SubmitSubTitleAdapter(a);
        mSubTitleList.setAdapter(adapter);
        // Tapping a sub-title jumps the pager, which then fires onPageSelected above.
        adapter.setOnItemClickListener(position -> cardSelectView.setPosition(position));
    }

    /**
     * Opens the common-phrase popup for the comment field.
     */
    static final void oftenClickBody(SubmitDelegate delegate, View view, JoinPoint point) {
        delegate.popBottomPopupFragment();
    }


    /**
     * Changed only by onPageSelected and never reset when data reloads.
     */
    private int mPosition = 0;

    // 刷新按钮
    public void refresh_button() {
        // Example with three next nodes: at position 0, previous is shown at half alpha with no
        // listener and next says next page; at position 2, next becomes submit. With zero or one
        // node, previous is hidden and position 0 counts as the last page, so submit shows at
        // once.
        boolean isFirstPage = mPosition == 0;
        boolean singleNode = dataService.nextNodes.size() < 2;

        pre_button.setVisibility(singleNode ? View.GONE : View.VISIBLE);
        pre_button.setText(R.string.pre_page);
        // A null listener on the first page makes the dimmed previous button do nothing.
        pre_button.setOnClickListener(isFirstPage ? null : view -> {
            JoinPoint point = Factory.makeJP(prevPageTjp, this, this, view);
            ClickFilterHook hook = ClickFilterHook.aspectOf();
            Object[] os = {this, view, point};
            hook.clickFilterHook(new PrevPageClickClosure(os).linkClosureAndJoinPoint(69648));
        });
        pre_button.setAlpha(isFirstPage ? 0.5f : 1f);

        boolean isLastPage = dataService.nextNodes.size() == 0 || mPosition == dataService.nextNodes.size() - 1;
        next_button.setVisibility(View.VISIBLE);

        next_button.setText(isLastPage ? R.string.submit_blank : R.string.next_page);
        next_button.setOnClickListener(isLastPage ? (view -> {
            JoinPoint point = Factory.makeJP(submitTjp, this, this, view);
            ClickFilterHook hook = ClickFilterHook.aspectOf();
            Object[] os = {this, view, point};
            hook.clickFilterHook(new SubmitClickClosure(os).linkClosureAndJoinPoint(69648));
        }) : view -> {
            JoinPoint point = Factory.makeJP(nextPageTjp, this, this, view);
            ClickFilterHook hook = ClickFilterHook.aspectOf();
            Object[] os = {this, view, point};
            hook.clickFilterHook(new NextPageClickClosure(os).linkClosureAndJoinPoint(69648));
        });

    }

    static final void prevPageBody(SubmitDelegate delegate, View view, JoinPoint point) {
        delegate.cardSelectView.changePage(-1);
    }

    /**
     * First marks the nodes that have no chosen user, jumping the pager to the first one, then
     * passes the submit callback to setApproval.
     */
    static final void submitBody(SubmitDelegate delegate, View view, JoinPoint point) {
        delegate.nextNodeUserCheck(true);
        delegate.dataService.setApproval(delegate.submitCallBack);
    }

    static final void nextPageBody(SubmitDelegate delegate, View view, JoinPoint point) {
        delegate.cardSelectView.changePage(1);
    }

    /**
     * operTyp "10" gets the submit-success text; any other type gets the approval-success text.
     */
    public void toastInfo() {
        ToastUtil.toast(TextUtils.equals("10", dataService.cmd.operTyp) ? R.string.submit_success
                : R.string.approval_success);
    }

    /**
     * getNoSelectPos gives the positions of nodes still missing users; they are flagged in the
     * sub-title adapter. Only on submit, when some exist, does the pager move to the first one;
     * otherwise the adapter just redraws.
     */
    private void nextNodeUserCheck(boolean isSubmit) {
        List<Integer> result = dataService.getNoSelectPos();
        adapter.setErrPosition(result);
        if (result.size() > 0 && isSubmit) {
            adapter.setSubmitChecked(true);
            cardSelectView.setPosition(result.get(0));
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Missing header values fall back to the command's short name and the signed-in user's
        // name; a missing start time hides its line instead.
        if (TextUtils.isEmpty(dataService.taskDetail.taskSht)) {
            dataService.taskDetail.taskSht = dataService.cmd.operSht;
        }
        if (TextUtils.isEmpty(dataService.taskDetail.startUsrNam)) {
            dataService.taskDetail.startUsrNam = Session.getUserName();
        }
        if (TextUtils.isEmpty(dataService.taskDetail.startDtm)) {
            fst_dtm_tv.setVisibility(View.GONE);
        }
        title_tv.setText(dataService.taskDetail.taskSht);
        fst_usr_tv.setText(String.format(activity.getString(R.string.start_user_s), dataService.taskDetail.startUsrNam));
        fst_dtm_tv.setText(String.format(activity.getString(R.string.start_time_s), dataService.taskDetail.startDtm));
        operate_tv.setText(dataService.cmd.operName + "（" + dataService.taskDetail.objectSht + "）");
        text_susp.setOnClickListener(new SuspendDateClickListener(this));
        // For operTyp "15" the comment field and cmd.comm are preset to the operation name;
        // otherwise any existing comment is shown.
        if ("15".equals(dataService.cmd.operTyp)) {
            edit_comm.setText(dataService.cmd.operName);
            dataService.cmd.comm = dataService.cmd.operName;
        } else {
            edit_comm.setText(dataService.cmd.comm);
        }
        edit_comm.addTextChangedListener(new SimpleTextWatcher() {
            // 输入切面使用的连接点
            private final JoinPoint.StaticPart textChangedTjp = createTextChangedTjp(getClass());

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                JoinPoint point = Factory.makeJP(textChangedTjp, this, this,
                        new Object[]{s, Conversions.intObject(start), Conversions.intObject(before),
                        Conversions.intObject(count)});
                // The input aspect runs before each edit is copied into cmd.comm, so cmd always
                // holds the field's latest text.
                InputAspect.aspectOf().before(point);
                dataService.cmd.comm = s.toString();
            }
        });
        hurrySwitch.setChecked(dataService.cmd.isHurry);
        hurrySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                dataService.cmd.isHurry = isChecked;
            }
        });
        cardSelectView.setVisibility(dataService.replevyable ? View.GONE : View.VISIBLE);
        cardSelectView.setDatas(dataService.nextNodes, new OnScrollUserListener() {
            @Override
            public void addUser(final int nextPos) {
                // The picker is single-select when backnodeable or replevyable is set, and on
                // return it refreshes this node and re-checks which nodes still lack users.
                selectMultiPeople(dataService.taskDetail, dataService.cmd, activity, dataService.nextNodes.get(nextPos).userlist, dataService.backnodeable || dataService.replevyable, dataService.addsignable, new SimpleListener<Void>() {
                    @Override
                    public void done(Void aVoid, Exception e) {
                        cardSelectView.refreshData(nextPos, true);
                        nextNodeUserCheck(false);
                    }
                });
            }

            @Override
            public void onEntityCheck(int nextPos) {
                // Normal mode toggles each node's check on its own. Back or retrieve mode allows
                // one node: the one in backnodeselect, where -1 means none, is unchecked before
                // the tapped node becomes the selection.
                if (!dataService.backnodeable && !dataService.replevyable) {//非回退模式下可以多选
                    dataService.nextNodes.get(nextPos).check = !dataService.nextNodes.get(nextPos).check;
                } else {
                    if (dataService.backnodeselect != -1) {
                        dataService.nextNodes.get(dataService.backnodeselect).check = false;
                    }
                    dataService.backnodeselect = nextPos;
                    dataService.nextNodes.get(dataService.backnodeselect).check = true;
                }
                cardSelectView.refreshData(nextPos, false);
            }

            @Override
            public void onUserCheck(int nextPos, UserListBean userListBean) {
                nextNodeUserCheck(false);
            }
        });


        // The notify section reuses the node widget with one synthetic node wrapping avisoUsers,
        // so picks made there edit that list in place.
        NextNode data = new NextNode();
        data.userlist = dataService.avisoUsers;
        data.canConfig = "true";
        data.objConfig = "false";
        data.canSetGx = "true";
        data.objectSht = activity.getString(R.string.notify_people);
        notifyView.setDatas(Arrays.asList(data), new OnScrollUserListener() {
            @Override
            public void addUser(int nextPos) {
                selectMultiPeople(dataService.taskDetail, dataService.cmd, activity, dataService.avisoUsers, false, false, new SimpleListener<Void>() {
                    @Override
                    public void done(Void aVoid, Exception e) {
                        notifyView.refreshData(0, false);
                    }
                });
            }

            @Override
            public void onEntityCheck(int nextPos) {

            }

            @Override
            public void onUserCheck(int nextPos, UserListBean userListBean) {

            }
        });

        // Zero or one node shows the plain sub-title row; two or more show the scrollable title
        // list.
        boolean b = dataService.nextNodes.size() < 2;
        sub_title_rl.setVisibility(b ? View.VISIBLE : View.GONE);
        mSubTitleList.setVisibility(!b ? View.VISIBLE : View.GONE);
        susp_ll.setVisibility(View.GONE);
        comm_ll.setVisibility(dataService.commable ? View.VISIBLE : View.GONE);
        ll_switch_hurry.setVisibility(dataService.rapidable ? View.VISIBLE : View.GONE);
        ll_notify.setVisibility(dataService.notifyable ? View.VISIBLE : View.GONE);
        // With no next nodes the selector is hidden even if the replevyable check above left it
        // visible.
        if (dataService.nextNodes.size() == 0) {//当没有下一节点的时候
            cardSelectView.setVisibility(View.GONE);
        }

        // Titles are added in nextNodes order, so adapter positions match pager positions.
        List<String> titles = new ArrayList<>();
        for (NextNode nextNode : dataService.nextNodes) {
            titles.add(nextNode.objectSht);
        }
        adapter.setTitles(titles);
        refresh_button();
    }

    /**
     * Builds the descriptor for the comment watcher's onTextChanged, tied to the watcher class
     * passed in.
     */
    private static JoinPoint.StaticPart createTextChangedTjp(Class<?> watcherClass) {
        Factory factory = new Factory("SubmitDelegate.java", watcherClass);
        return factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onTextChanged", "net.telvonix.approval.submit.SubmitDelegate$4",
                "java.lang.CharSequence:int:int:int", "s:start:before:count", "", "void"), 254);
    }

    private void popBottomPopupFragment() {
        final BottomPopupFragment singlePopup = BottomPopupFragment.newInstance();
        List<NameValueBean> list = OftenUtil.getNameValueBeanList(mOftenList);
        // Choosing the manager action opens the phrase manager and reloads the phrases when it
        // returns, whatever the result code.
        singlePopup.show(activity.getSupportFragmentManager(), "single",
                new EditCheckedListWrapper(list, true, Utils.getString(R.string.select_recent_content))
                        .setClick(new EditCheckedListWrapper.OnRightClickListener() {
                            @Override
                            public void onOperationClicked() {
                                Intent intent = new Intent(activity, OftenManagerActivity.class);
                                intent.putExtra("mdlTypNo", pkValue);
                                ActivityTools tools = new ActivityTools(activity);
                                tools.startActivityForResult(intent, new SimpleOnActivityResultListener() {
                                    @Override
                                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                                        getOftens(OftenUtil.requestParams());
                                    }
                                });
                                singlePopup.dismiss();
                            }
                        })
                        .setOnCheckedCallBack(new DefaultCheckedListWrapper.OnCheckedCallBack<NameValueBean>() {
                            @Override
                            public void onChecked(List<NameValueBean> t) {
                                // Joins the chosen titles with "、" and removes the trailing
                                // separator: "A" and "B" give "A、B、", then "A、B"; no choice clears
                                // the field.
                                StringBuilder builder = new StringBuilder();
                                for (AbsWrapper.AbsData d : t) {
                                    builder.append(d.getTitle())
                                            .append("、");
                                }
                                edit_comm.setText(builder.length() > 0
                                        ? builder.toString().substring(0, builder.length() - 1) : "");
                                singlePopup.dismiss();
                            }


                            @Override
                            public void onCancel() {
                                singlePopup.dismiss();
                            }
                        }));
    }


    /**
     * Loads the common phrases asynchronously; a failure shows a toast and leaves mOftenList
     * unchanged.
     */
    private void getOftens(String requestParams) {
        ApiProxy.newProxyInstance(ApprovalApi.class)
                .often(requestParams)
                .convertList(OftenBean.class)
                .subscribe(new SimpleSubscriber<List<OftenBean>>() {
                    @Override
                    public void onNext(List<OftenBean> t) {
                        if (t != null && t.size() > 0) {
                            mOftenList = t;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtil.toast(R.string.request_failed);
                    }

                });
    }

    /**
     * 多选人员
     */
    private static void selectMultiPeople(TaskDetail taskDetail, Cmd cmd,
                                          final Activity activity, final List<UserListBean> userlist,
                                          boolean single, boolean addsignable, final SimpleListener<Void> refreshCallback) {
        // The user IDs already checked are passed as the picker's preselection.
        List<String> checkList = new ArrayList<String>();
        for (UserListBean bean : userlist) {
            if (bean.check) {
                checkList.add(bean.userId);
            }
        }
        // 选人控件的使用。
        CardFragmentDataService.personSelect(taskDetail, cmd, activity, single, activity.getString(R.string.please_select_people), checkList,
                new SimpleListener<ArrayList<SortUser>>() {
                    @Override
                    public void done(ArrayList<SortUser> sortUsers, Exception e) {
                        // An empty or null pick returns early, leaving the list unchanged and the
                        // refresh callback not called.
                        if (sortUsers == null || sortUsers.size() == 0) {
                            return;
                        }
                        List<UserListBean> lBeans = new ArrayList<>();
                        for (int i = 0; i < sortUsers.size(); i++) {
                            UserListBean userListBean = new UserListBean();
                            userListBean.userId = sortUsers.get(i).getUserId();
                            userListBean.userName = sortUsers.get(i).getUserName();
                            userListBean.posName = sortUsers.get(i).getPosName();
                            userListBean.check = true;
                            lBeans.add(userListBean);
                        }
                        // In add-sign or single mode the old users are dropped, so only the new
                        // pick remains.
                        if (addsignable) {
                            userlist.clear();
                        }
                        if (single) {
                            userlist.clear();
                        }
                        handleMultiUser(userlist, lBeans);
                        refreshCallback.done(null, null);
                    }
                });
    }


    /**
     * Unchecks every existing user, then checks those picked again or appends new ones. Matching
     * uses indexOf, so it depends on UserListBean's equals, and users not picked stay in the list
     * unchecked.
     */
    private static void handleMultiUser(List<UserListBean> userlist, List<UserListBean> lBeans) {
        for (UserListBean userListBean : userlist) {
            userListBean.check = false;
        }
        for (UserListBean userListBean : lBeans) {
            int index = userlist.indexOf(userListBean);
            if (index > -1) {
                userlist.get(index).check = true;
            } else {
                userlist.add(userListBean);
            }
        }
    }

    private static void handleSingleUser(List<UserListBean> userlist, List<UserListBean> lBeans) {
        for (UserListBean userListBean : lBeans) {
            int index = userlist.indexOf(userListBean);
            if (index > -1) {
                userlist.get(index).check = true;
            } else {
                userlist.add(userListBean);
            }
        }
    }

}
