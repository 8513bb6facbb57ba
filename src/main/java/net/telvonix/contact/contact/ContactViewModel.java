/*
 * Derives the contact list shown on screen from three inputs: the current company, the chosen
 * departments and the search text. A company change fetches and, under zh_CN, sorts the users on
 * an io thread; a department change asks the server for the matching sub numbers, and both changes
 * lead to re-setting the search value. Every re-set search value filters the latest values of all
 * three inputs on one background thread and posts the result into adapterListLiveData. The recent
 * contacts list is derived from that filtered output.
 */
package net.telvonix.contact.contact;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.telvonix.platform.api.DataManager;
import net.telvonix.platform.bean.Company;
import net.telvonix.platform.bean.TreeNodeResp;
import net.telvonix.platform.repo.RepoManager;
import net.telvonix.platform.utils.PinyinComparator;
import net.telvonix.provider.bean.SortUser;
import net.telvonix.provider.tools.FirstLetterUtil;
import net.telvonix.provider.tools.Session;
import net.telvonix.provider.tools.SimpleListener;
import net.telvonix.provider.tools.device.LocaleUtils;

import rx.Observable;
import rx.schedulers.Schedulers;

public class ContactViewModel extends ViewModel {


    /**
     * Shared by all instances, used to sort users by pinyin under zh_CN.
     */
    private static PinyinComparator pinyinComparator = new PinyinComparator();

    /**
     * A single thread runs filter requests one after another, and onCleared shuts it down.
     */
    private final ExecutorService filterExecutor = Executors.newSingleThreadExecutor();

    //原始用户列表
    public MutableLiveData<Company> currCompanyLiveData;
    public LiveData<List<SortUser>> orignalUsersLiveData;

    //选中的部门
    public MutableLiveData<List<TreeNodeResp.TreeNodesBean>> deptListLiveData;
    public LiveData<List<String>> deptNoListLiveData;
    public LiveData<String> deptNames;

    //在部门下的所有子 cstNo
    public LiveData<List<String>> subCstNosLiveData;

    public MutableLiveData<String> searchLiveData;

    //最终在列表中展示的数据
    public MediatorLiveData<List<SortUser>> adapterListLiveData;
    public LiveData<List<SortUser>> recentAdapterUsersLiveData;


    public ContactViewModel(RepoManager repoManager) {

        deptListLiveData = new MutableLiveData<>();
        deptListLiveData.setValue(new ArrayList<>());

        currCompanyLiveData = new MutableLiveData<>();
        // Each company value starts a new fetch; switchMap drops the previous company's LiveData,
        // so a late result for an older company is not shown.
        orignalUsersLiveData = Transformations.switchMap(currCompanyLiveData, company -> {
           MutableLiveData<List<SortUser>> data = new MutableLiveData<>();
           DataManager.getUserList(Session.getContext(), company.getId())
                   .asObservable()
                   .subscribeOn(Schedulers.io())
                   .observeOn(Schedulers.io())
                   .onErrorReturn(throwable -> new ArrayList<>())
                   .subscribe(adapterList -> {
                       String currLangId = LocaleUtils.getCurrLangId(Session.getContext());
                       // Sort letters and the pinyin order are only applied when the app language
                       // is zh_CN; other languages keep the server order.
                       if ("zh_CN".equals(currLangId)) {
                           sortContacts(adapterList);
                       }
                       // postValue because the subscriber runs on an io thread.
                       data.postValue(adapterList);
                   });
           return data;
        });

        deptNoListLiveData = Transformations.map(deptListLiveData, deptList -> {
            List<String> noList = new ArrayList<>();
            for (TreeNodeResp.TreeNodesBean bean : deptList) {
                noList.add(bean.no);
            }
            return noList;
        });
        //部门名称
        deptNames = Transformations.map(deptListLiveData, list -> {
            // Two departments Sales and HR build "| Sales、HR、", and cutting the last char gives "|
            // Sales、HR"; an empty list gives "".
            String res = "";
            if (list.size() > 0) {
                res = "| ";
                for (TreeNodeResp.TreeNodesBean bean : list) {
                    res += bean.desc + "、";
                }
                res = res.substring(0, res.length() - 1);
            }
            return res;
        });
        subCstNosLiveData = Transformations.switchMap(deptNoListLiveData, deptNoList -> {
            final MutableLiveData<List<String>> liveData = new MutableLiveData<>();
            // An empty department list gives an empty sub number list, which filterData treats as
            // no department filter.
            if (deptNoList.size() == 0) {
                liveData.setValue(new ArrayList<>());
            } else {
                // Needs a current company, so setCurrNo must have been called before any
                // department is chosen.
                String companyNo = currCompanyLiveData.getValue().getId();
                DataManager.getSubCstNos(companyNo, JSON.toJSONString(deptNoList), new SimpleListener<List<String>>() {
                    @Override
                    public void done(List<String> subCstNos, Exception e) {
                        // Without the sub departments, the chosen departments alone still filter.
                        liveData.setValue(e == null ? subCstNos : deptNoList);
                    }
                });
            }
            return liveData;
        });
        searchLiveData = new MutableLiveData<>();
        //搜索+搜索部门
        adapterListLiveData = new MediatorLiveData<>();
        // A new user list re-sets the department list, which runs deptNo → subCstNos → search, so
        // filtering happens last with fresh values.
        adapterListLiveData.addSource(orignalUsersLiveData, orignalUsers -> {
            deptListLiveData.setValue(deptListLiveData.getValue());
        });
        // New sub numbers re-set the search value, since that source is the only one that filters.
        adapterListLiveData.addSource(subCstNosLiveData, subCstNos -> {
            searchLiveData.setValue(searchLiveData.getValue());
        });
        adapterListLiveData.addSource(searchLiveData, searchStr -> {
            // Filtering runs on one background thread, in request order, and posts its result,
            // so the main thread is not blocked by large lists.
            Observable.create(subscriber -> {
                // Reads the current value of each input instead of the callback argument, so one
                // run always filters the newest combination.
                List<SortUser> filterList = filterData(orignalUsersLiveData.getValue(), subCstNosLiveData.getValue(), searchLiveData.getValue());
                adapterListLiveData.postValue(filterList);
            }).subscribeOn(Schedulers.from(filterExecutor))
                    .subscribe();
        });
        // Built from the filtered list, so the search and the department filter also narrow the
        // recent row.
        recentAdapterUsersLiveData = Transformations.map(adapterListLiveData, orignalData -> getRecentList(orignalData));
    }


    @Override
    protected void onCleared() {
        super.onCleared();
        filterExecutor.shutdown();
    }

    public void setCurrNo(Company info) {
        currCompanyLiveData.setValue(info);
    }

    public void setDeptList(List<TreeNodeResp.TreeNodesBean> deptList) {
        deptListLiveData.setValue(deptList);
    }

    public void setSearchStr(String searchStr) {
        searchLiveData.setValue(searchStr);
    }

    /**
     * Fills in missing pinyin, sets each user's index letter, then sorts the list in place.
     */
    private void sortContacts(List<SortUser> date) {
        for (int i = 0; i < date.size(); i++) {
            SortUser sortUser = date.get(i);
            String userName = sortUser.getUserName();
            // Users with a null name keep their existing pinyin and sort letter.
            if (userName != null) {
                //没有拼音时再现取
                if (TextUtils.isEmpty(sortUser.getPinYin())) {
                    String pinyin = FirstLetterUtil.getFullSpell(userName);
                    sortUser.setPinYin(pinyin);
                }
                if (!TextUtils.isEmpty(sortUser.getPinYin())) {
                    String sortLetter = sortUser.getPinYin().substring(0, 1).toUpperCase();
                    // "zhangsan" gives Z; pinyin starting with a digit or a symbol gives "#".
                    sortUser.setSortLetters(sortLetter.matches("[A-Z]") ? sortLetter.toUpperCase() : "#");
                } else {
                    sortUser.setSortLetters("#");
                }
            }
        }
        //根据a-z进行排序源数据
        Collections.sort(date, pinyinComparator);

    }

    /**
     * Keeps contacts with a call count above zero, highest count first.
     */
    private List<SortUser> getRecentList(List<SortUser> resData) {
        List<SortUser> recentData = new ArrayList<>();
        for (SortUser contact : resData) {
            if (contact.getCallnum() > 0) {
                recentData.add(contact);
            }
        }
        Collections.sort(recentData, (o1, o2) -> o2.getCallnum() - o1.getCallnum());
        return recentData;
    }

    private List<SortUser> filterData(List<SortUser> originalList, List<String> filterDeptCstNos, String searchStr) {
        List<SortUser> filterDateList;

        if (originalList == null) originalList = new ArrayList<>();
        if (filterDeptCstNos == null) filterDeptCstNos = new ArrayList<>();
        if (searchStr == null) searchStr = "";

        // With no search and no department filter, the original list itself is returned, not a
        // copy.
        if (TextUtils.isEmpty(searchStr) && filterDeptCstNos.size() == 0) {
            return originalList;
        } else {
            filterDateList = new ArrayList<>();
            //纯数字  匹配手机号
            boolean phoneNumSearch = searchStr.matches("[0-9]+");
            for (SortUser sortUser : originalList) {
                String phoneNum = sortUser.getPhone();
                String userName = sortUser.getUserName();
                String pinyinName = sortUser.getPinYin() == null ? "" : sortUser.getPinYin();
                // A user must be in the department set, if there is one, and match the search by
                // name substring, pinyin prefix or substring, or phone; for "zhang", pinyin
                // "zhangsan" matches.
                if ((filterDeptCstNos.size() == 0 || filterDeptCstNos.contains(sortUser.getCstNo()))
                        && ((userName != null && (userName.contains(searchStr)
                        || pinyinName.toLowerCase(Locale.CHINESE).startsWith(
                        searchStr.toLowerCase(Locale.CHINESE)))
                        || pinyinName.toLowerCase(Locale.CHINESE).contains(
                        searchStr.toLowerCase(Locale.CHINESE))
                        || (phoneNumSearch && phoneNum.contains(searchStr))))) {
                    filterDateList.add(sortUser);
                }
            }
        }
        return filterDateList;
    }


}
