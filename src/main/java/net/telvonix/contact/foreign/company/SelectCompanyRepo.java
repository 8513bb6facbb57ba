/*
 * Supplies the company list for the picker. inject stores either a preloaded list or the query
 * parameters. readPersons then publishes the preloaded list if it is non-empty, or fetches
 * companies remotely with those parameters. While the fetch runs it raises the shared loading
 * counter, and it lowers the counter again on success or failure.
 */
package net.telvonix.contact.foreign.company;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.telvonix.http.subscriber.SimpleSubscriber;
import net.telvonix.platform.R;
import net.telvonix.platform.api.PlatformFetcher;
import net.telvonix.platform.bean.Company;
import net.telvonix.provider.tools.ui.ToastUtil;

public class SelectCompanyRepo {
    private ArrayList<Company> datas;
    private boolean all;
    private String userId;
    private boolean isLimitOwnOrg;

    /**
     * Must be called before readPersons, whose branch and fetch arguments depend on these fields.
     */
    public void inject(ArrayList<Company> data, boolean all, String userId, boolean isOwnOrg) {
        this.datas = data;
        this.all = all;
        this.userId = userId;
        this.isLimitOwnOrg = isOwnOrg;
    }

    /**
     * Empties the injected list in place, so any other holder of the same list instance sees it
     * emptied too.
     */
    public void onCleared() {
        if (datas != null) {
            datas.clear();
        }
    }

    public void readPersons(MutableLiveData<Integer> loading, MutableLiveData<List<Company>> sortUsersLiveData) {
        // An empty injected list is treated like a missing one and triggers the remote fetch.
        if (datas != null && datas.size() > 0) {
            sortUsersLiveData.setValue(datas);
        } else {
            // loading must already hold a value, because a null Integer fails on unboxing. The
            // counter goes from 0 to 1 here and back to 0 in onNext or onError.
            loading.setValue(loading.getValue() + 1);
            PlatformFetcher.getCompanyInfo(all, userId, isLimitOwnOrg)
                    .subscribe(new SimpleSubscriber<List<Company>>() {
                        @Override
                        public void onNext(List<Company> users) {
                            sortUsersLiveData.setValue(users);
                            loading.setValue(loading.getValue() - 1);
                        }

                        @Override
                        public void onError(Throwable e) {
                            loading.setValue(loading.getValue() - 1);
                            ToastUtil.toast(R.string.request_failed);
                        }
                    });
        }
    }

    private void readCompany() {

    }

    public void saveFrequenceUsers(Collection<Company> companies, Collection<String> selectedUsrIds) {

    }
}
