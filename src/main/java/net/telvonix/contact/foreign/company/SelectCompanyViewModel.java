/*
 * Holds the state of a company picker: the full loaded list, the filtered list the adapter shows,
 * the set of selected ids and the search text. init must run first, because it seeds the selected
 * ids from checkedList, sets loading to 0 and hands the inputs to the repo. initData then asks the
 * repo for companies; each delivery gets pinyin added, preselected rows marked, and the shown list
 * rebuilt. Typing re-filters through the mediator. Selection changes edit the shared id set in
 * place and then re-post it and the shown list so observers redraw.
 */
package net.telvonix.contact.foreign.company;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.telvonix.contact.R;
import net.telvonix.platform.bean.Company;
import net.telvonix.provider.tools.FirstLetterUtil;
import net.telvonix.provider.tools.Utils;
import net.telvonix.provider.tools.ui.ToastUtil;

public class SelectCompanyViewModel extends ViewModel {

    public MutableLiveData<List<Company>> orignalUsers = new MutableLiveData<>();
    public MediatorLiveData<List<Company>> adapterUsers = new MediatorLiveData<>();
    public MutableLiveData<Set<String>> selectedUsrIds = new MutableLiveData<>();
    /**
     * True only when every shown company is checked. An empty shown list gives true, so
     * selectAllEvent would then try to uncheck.
     */
    public LiveData<Boolean> mAllCheck = Transformations.map(adapterUsers, input -> {
        for (Company sortUser : input) {
            if (!sortUser.isChecked())
                return false;
        }
        return true;
    });
    public MutableLiveData<String> searchStr = new MutableLiveData<>();
    public MutableLiveData<Boolean> itemClickFinishEvent = new MutableLiveData<>();
    public MutableLiveData<Integer> loading = new MutableLiveData<>();

    int maxNum;
    boolean multiple;
    boolean readonly;


    public SelectCompanyRepo repo;
    private ArrayList<String> checkedList;

    public void init(boolean multiple, int maxnum, boolean readonly, ArrayList<String> checkedList,
                     ArrayList<Company> initList, boolean canClickSelect, String orgno, boolean includeChildren, SelectCompanyRepo repo) {
        this.multiple = multiple;
        maxNum = maxnum;
        this.readonly = readonly;
        this.checkedList = checkedList;
        this.repo = repo;
        // The HashSet gives fast lookups and merges duplicate ids. checkedList itself is kept for
        // fixCheckData.
        selectedUsrIds.setValue(new HashSet<String>(checkedList));
        loading.setValue(0);
        // Seeded with an empty list because filterData iterates this value and can run before the
        // repo delivers.
        orignalUsers.setValue(new ArrayList<Company>());
        searchStr.setValue("");

        repo.inject(initList, canClickSelect, orgno, includeChildren);
    }

    public SelectCompanyViewModel() {
        // The mediator forwards search changes only while adapterUsers has an active observer.
        adapterUsers.addSource(searchStr, s -> filterData());
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        repo.onCleared();
    }

    public void initData() {
        MutableLiveData<List<Company>> data = new MutableLiveData<>();
        // The order matters: sortContacts fills the pinyin that filterData matches against, and
        // fixCheckData trims the selection before the list is published.
        data.observeForever(list -> {
            sortContacts(list);
            fixCheckData(list);
            orignalUsers.setValue(list);
            filterData();
        });
        repo.readPersons(loading, data);
    }

    public void selectAllEvent() {
        // Toggles the shown rows. If all are checked they are unchecked, otherwise all are
        // checked. The live data must hold a value, or the unboxing throws.
        selectAdapterAll(!mAllCheck.getValue());
    }

    public void setSearchStr(String str) {
        searchStr.setValue(str);
    }


    public ArrayList<Company> getSelectUserList() {
        ArrayList<Company> result = new ArrayList<>();
        for (Company sortUser : orignalUsers.getValue()) {
            if (selectedUsrIds.getValue().contains(sortUser.getId()))
                result.add(sortUser);
        }
        return result;
    }

    public void saveFrequenceUsers() {
        repo.saveFrequenceUsers(getSelectUserList(), selectedUsrIds.getValue());
    }

    private void selectAdapterAll(boolean isSelected) {
        // The limit applies only when checking. If the whole selection would then exceed maxNum,
        // nothing changes and a toast is shown. For example, 12 shown with maxNum 10 is refused.
        if (isSelected && maxNum != -1) {
            // Counts the current selection plus the shown rows not yet selected. Example: 3
            // selected, and 8 shown of which 2 are selected, gives 3 + 6 = 9, which maxNum 10
            // allows.
            int total = selectedUsrIds.getValue().size();
            for (Company shown : adapterUsers.getValue()) {
                if (!selectedUsrIds.getValue().contains(shown.getId()))
                    total++;
            }
            if (total <= maxNum) {
                for (Company sortUser : adapterUsers.getValue()) {
                    sortUser.setChecked(isSelected);
                    if (isSelected) {
                        selectedUsrIds.getValue().add(sortUser.getId());
                    } else {
                        selectedUsrIds.getValue().remove(sortUser.getId());
                    }
                }
            } else {
                ToastUtil.toast(R.string.dont_support_select_all);
                return;
            }
        } else {
            for (Company sortUser : adapterUsers.getValue()) {
                sortUser.setChecked(isSelected);
                if (isSelected) {
                    selectedUsrIds.getValue().add(sortUser.getId());
                } else {
                    selectedUsrIds.getValue().remove(sortUser.getId());
                }
            }
        }
        // The same instances are set again so observers are notified of the in-place changes.
        adapterUsers.setValue(adapterUsers.getValue());
        selectedUsrIds.setValue(selectedUsrIds.getValue());
    }

    public void onItemClick(Company sortUser) {
        if (readonly)
            return;
        if (!multiple) {
            // Single mode replaces the whole id set with this one id and raises
            // itemClickFinishEvent so the screen can close.
            selectedUsrIds.getValue().clear();
            sortUser.setChecked(true);
            selectedUsrIds.getValue().add(sortUser.getId());
            itemClickFinishEvent.setValue(true);
        } else {
            // The limit only blocks adding. Unchecking is always allowed, and -1 means no limit.
            if (maxNum != -1 && !sortUser.isChecked() && selectedUsrIds.getValue().size() >= maxNum) {
                ToastUtil.toast(String.format(Utils.getString(R.string.most_select_num), maxNum));
                return;
            }
            sortUser.setChecked(!sortUser.isChecked());
            if (sortUser.isChecked())
                selectedUsrIds.getValue().add(sortUser.getId());
            else
                selectedUsrIds.getValue().remove(sortUser.getId());
        }
        selectedUsrIds.setValue(selectedUsrIds.getValue());
        adapterUsers.setValue(adapterUsers.getValue());
    }

    /**
     * 为每个公司设置名称的全拼，供搜索匹配使用
     *
     * @param datas 需要设置全拼的公司，全拼保存在leafage字段
     */
    private void sortContacts(List<Company> datas) {
        for (int index = 0; index < datas.size(); index++) {
            Company sortUser = datas.get(index);
            String name = sortUser.getCompanyName();
            if (name != null) {
                String pinyin = FirstLetterUtil.getFullSpell(name);
                sortUser.setLeafage(pinyin);
            }
        }
    }

    private void filterData() {
        List<Company> data = new ArrayList<>();
        // A null search counts as empty and shows every loaded company.
        String search = searchStr.getValue() == null ? "" : searchStr.getValue();
        if (TextUtils.isEmpty(search)) {
            data.addAll(orignalUsers.getValue());
        } else {
            for (Company sortUser : orignalUsers.getValue()) {
                String name = sortUser.getCompanyName();
                String pinyin = sortUser.getLeafage();
                if (name != null) {
                    // A company matches on a case-sensitive substring of its name or a substring
                    // of its pinyin, lowercased on both sides. Example: "BJ" becomes "bj" and
                    // matches any pinyin containing "bj". Companies without a name never match a
                    // non-empty search.
                    if (name.contains(search)
                            || pinyin.toLowerCase(Locale.CHINESE).startsWith(search.toLowerCase(Locale.CHINESE))
                            || pinyin.toLowerCase(Locale.CHINESE).contains(search.toLowerCase(Locale.CHINESE)))
                        data.add(sortUser);
                }
            }
        }
        adapterUsers.setValue(data);
    }

    /**
     * Marks loaded companies whose ids were preselected. Ids with no loaded company are dropped
     * from both the id set and checkedList. Example: checked [a, b, c] with only a and c loaded
     * leaves {a, c}.
     */
    private void fixCheckData(List<Company> list) {
        List<String> newList = new ArrayList<>();
        for (Company sortUser : list) {
            if (checkedList.contains(sortUser.getId())) {
                sortUser.setChecked(true);
                newList.add(sortUser.getId());
            }
        }
        if (checkedList.size() != newList.size()) {
            selectedUsrIds.getValue().clear();
            checkedList.clear();
            selectedUsrIds.getValue().addAll(newList);
            checkedList.addAll(newList);
        }
    }
}
