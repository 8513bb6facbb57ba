/*
 * Supplies people for the picker. It loads the user list of the session's organization, drops
 * excluded ids, takes up to five recent contacts from the front, and publishes both through the
 * caller's live data. dialogLiveData works as a request counter: it rises when a load starts and
 * falls on success or error, so a loading view can show while it is above zero. When dataMap
 * already holds a list for the org number, that list is replayed instead of fetched. onCleared
 * empties the map.
 */
package net.telvonix.contact.foreign.people;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.telvonix.http.subscriber.SimpleSubscriber;
import net.telvonix.platform.R;
import net.telvonix.platform.api.DataManager;
import net.telvonix.platform.bean.Company;
import net.telvonix.platform.dao.CacheContactDao;
import net.telvonix.provider.bean.SortUser;
import net.telvonix.provider.tools.Session;
import net.telvonix.provider.tools.ui.ToastUtil;

import rx.Observable;
import rx.Subscriber;

public class SelectPersonRepo extends TreeSelectPersonRepo {

    Map<String, List<SortUser>> dataMap = new HashMap<>();
    ArrayList<String> filterUsrIds;

    @Override
    public void onCleared() {
        super.onCleared();
        dataMap.clear();
    }

    public void setFilterUsrIds(ArrayList<String> filterUsrIds) {
        this.filterUsrIds = filterUsrIds;
    }

    @Override
    public void saveFrequenceUsers(Collection<SortUser> selectedUsers, Collection<String> selectedUsrIds) {
        CacheContactDao manager = CacheContactDao.getInstance();
        for (SortUser user : selectedUsers) {
            // Raises each picked user's selection count and its stored weight in CacheContactDao.
            user.setSelectednum(user.getSelectednum() + 1);
            manager.increaseWeight(user);
        }
    }

    @Override
    public void readPersons(MutableLiveData<Integer> dialogLiveData
            , MutableLiveData<List<SortUser>> sortUsersLiveData
            , MutableLiveData<List<String>> recentIdsLiveData
            , MutableLiveData<Boolean> isOrgModeLiveData
            , MutableLiveData<List<Company>> filterOrgListLiveData
            , MutableLiveData<Company> selectCompanyLiveData) {
        MutableLiveData<List<SortUser>> data = new MutableLiveData<>();
        data.observeForever(list -> {
            List<SortUser> filters = new ArrayList<>();
            // removeAll compares with SortUser.equals, and these placeholders carry only a user
            // id.
            if (filterUsrIds != null) for (String filter : filterUsrIds) {
                SortUser user = new SortUser();
                user.setUserId(filter);
                filters.add(user);
            }
            list.removeAll(filters);
            List<String> recentIdList = new ArrayList<>();
            // The list is read from the front and stops at the first user never selected, capped
            // at five. Example: counts [4, 2, 0, 7] give the first two as recent.
            for (int index = 0; index < list.size() && index < 5; index++) {
                SortUser sortUser = list.get(index);
                if (sortUser.getSelectednum() == 0) // 未被选择过的人不计入最近联系人
                    break;
                recentIdList.add(sortUser.getUserId());
            }
            recentIdsLiveData.setValue(recentIdList);
            sortUsersLiveData.setValue(list);
        });
        // The list opens in org mode on the session's own company.
        isOrgModeLiveData.setValue(true);
        Company currentCompany = new Company();
        currentCompany.setId(Session.getOrgNo());
        currentCompany.setCompanyName(Session.getOrgName());
        selectCompanyLiveData.setValue(currentCompany);
        readPersons(dialogLiveData, currentCompany.getId(), data);
    }

    private void readPersons(MutableLiveData<Integer> dialogLiveData, String orgno, MutableLiveData<List<SortUser>> data) {
        // The counter must already hold a value, or the unboxing throws.
        dialogLiveData.setValue(dialogLiveData.getValue() + 1);
        SimpleSubscriber<List<SortUser>> subscriber = new SimpleSubscriber<List<SortUser>>() {
            @Override
            public void onNext(List<SortUser> sortUsers) {
                data.setValue(sortUsers);
                dialogLiveData.setValue(dialogLiveData.getValue() - 1);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtil.toast(R.string.request_failed);
                dialogLiveData.setValue(dialogLiveData.getValue() - 1);
            }
        };
        // No cached list means a network fetch; otherwise the cached list is emitted to the same
        // subscriber.
        if (dataMap.get(orgno) == null) {
            DataManager.getUserList(Session.getContext(), orgno)
                    .subscribe(subscriber);
        } else {
            // Only onNext is emitted; onCompleted is never called.
            Observable.create((Subscriber<? super List<SortUser>> subscriberInner) -> {
                subscriberInner.onNext(dataMap.get(orgno));
            }).subscribe(subscriber);
        }
    }
}
