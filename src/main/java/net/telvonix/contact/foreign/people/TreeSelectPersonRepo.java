/*
 * Loads the people offered by the picker and records chosen people as frequently used, through
 * TreeNodeApi requests that carry the context stored by inject. readPersons chains two requests:
 * the frequency request first, which publishes the recent user ids, then the foreign-users
 * request. The answer to the second request decides whether users are loaded by organisation or by
 * user id through DataManager. Results and state go into the caller's MutableLiveData, and loading
 * is counted up at the start and down on success or error.
 */
package net.telvonix.contact.foreign.people;

import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.telvonix.contact.foreign.TreeNodeApi;
import net.telvonix.contact.foreign.bean.ForeignResp;
import net.telvonix.contact.foreign.bean.GetForeignUsersResp;
import net.telvonix.http.ApiProxy;
import net.telvonix.http.subscriber.SimpleSubscriber;
import net.telvonix.platform.R;
import net.telvonix.platform.api.DataManager;
import net.telvonix.platform.bean.Company;
import net.telvonix.platform.bean.TreeNodeResp;
import net.telvonix.provider.bean.SortUser;
import net.telvonix.provider.tools.Session;
import net.telvonix.provider.tools.ui.ToastUtil;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class TreeSelectPersonRepo {

    public TreeSelectPersonRepo() {
    }

    String pgmId;
    String businessTableName;
    String businessFieldName;
    String orgNo;

    /**
     * Stores the program id, business table, field and organisation number sent with both
     * requests. It must be called before readPersons or saveFrequenceUsers.
     */
    public void inject(String pgmId, String businessTableName, String businessFieldName, String orgNo) {
        this.pgmId = pgmId;
        this.businessTableName = businessTableName;
        this.businessFieldName = businessFieldName;
        this.orgNo = orgNo;
    }

    public void onCleared() {

    }

    /**
     * Sends the selected ids as a JSON array. The reply is converted to String and handed to a
     * bare SimpleSubscriber, so the caller gets no result back.
     */
    public void saveFrequenceUsers(Collection<SortUser> adapterUsers, Collection<String> selectedUsrIds) {
        ApiProxy.newProxyInstance(TreeNodeApi.class)
                .saveFrequencyData("framework/service/B7CML00140/1.0/saveFrequencyData",
                        true, JSON.toJSONString(selectedUsrIds), businessTableName, businessFieldName, orgNo, "B7CML00140", pgmId, "")
                .convert(String.class).subscribe(new SimpleSubscriber<String>());
    }

    public void readPersons(MutableLiveData<Integer> loading,
                            MutableLiveData<List<SortUser>> sortUsers,
                            MutableLiveData<List<String>> recentIds,
                            MutableLiveData<Boolean> isOrgMode,
                            MutableLiveData<List<Company>> filterOrgList,
                            MutableLiveData<Company> selectCompany) {
        // loading must already hold a non-null value, or unboxing it throws here. Each call adds
        // one, and onNext or onError subtracts one.
        loading.setValue(loading.getValue() + 1);
        SimpleSubscriber o = new SimpleSubscriber<List<SortUser>>() {
            @Override
            public void onNext(List<SortUser> users) {
                sortUsers.setValue(users);
                loading.setValue(loading.getValue() - 1);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtil.toast(R.string.request_failed);
                loading.setValue(loading.getValue() - 1);
            }
        };

        // This request is only built here. It is not sent until the flatMap below subscribes to
        // it, after the frequency data has arrived.
        Observable<GetForeignUsersResp> foreignResPersons = ApiProxy.newProxyInstance(TreeNodeApi.class)
                .foreign("framework/ajax/B7CML00140/1.0/getForeignUsers",
                        true, "", businessTableName, businessFieldName, orgNo, "", String.valueOf(Long.MAX_VALUE))
                .convert(GetForeignUsersResp.class)
                .asObservable();

        ApiProxy.newProxyInstance(TreeNodeApi.class)
                .getFrequencyData("framework/service/B7CML00140/1.0/getFrequencyData",
                        true, "", businessTableName, businessFieldName, orgNo, "B7CML00140", pgmId, "")
                .convert(ForeignResp.class)
                .asObservable()
                .map(resp -> {
                    // Collects the number of each frequency item into recentIds. For example,
                    // items numbered "u1" and "u2" give ["u1", "u2"].
                    List<String> recentsIds = new ArrayList<>();
                    for (TreeNodeResp.TreeNodesBean dataBean : resp.getForeignItems()) {
                        recentsIds.add(dataBean.no);
                    }
                    recentIds.setValue(recentsIds);
                    return true;
                })
                .flatMap(aBoolean -> foreignResPersons)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap((Func1<GetForeignUsersResp, Observable<List<SortUser>>>) resp -> {
                    Log.d("abc", "isOrgMode");
                    // Runs after observeOn(mainThread), so the setValue calls below happen on the
                    // main thread. Only the exact string "true" in isAll selects organisation
                    // mode.
                    boolean isOrgMode2 = TextUtils.equals("true", resp.getIsAll());
                    isOrgMode.setValue(isOrgMode2);
                    if (isOrgMode2) {
                        // When organisation mode has no organisations, the result is an empty user
                        // list and DataManager is not called.
                        if (resp.getOrgs().size() == 0) {
                            return Observable.just(new ArrayList<>());
                        }
                        List<Company> orgs = new ArrayList<>();
                        List<String> orgNos = new ArrayList<>();
                        for (int i = 0; i < resp.getOrgs().size(); i++) {
                            GetForeignUsersResp.OrgBean org = resp.getOrgs().get(i);
                            Company company = new Company();
                            company.setId(org.getNo());
                            company.setCompanyName(org.getDesc());
                            orgs.add(company);
                            orgNos.add(org.getNo());
                            // If several organisations are marked checked, the last one stays as
                            // selectCompany. If none is marked, selectCompany keeps its earlier
                            // value.
                            if (TextUtils.equals("true", org.getChecked())) {
                                selectCompany.setValue(company);
                            }
                        }
                        filterOrgList.postValue(orgs);
                        return DataManager.getUsersByOrgs(Session.getContext(), orgNos);
                    } else {
                        // Outside organisation mode, the users listed in the response are loaded
                        // by their ids.
                        return DataManager.getUsersByUserIds(Session.getContext(), resp.getUsers());
                    }
                })
                .subscribe(o);
    }
}
