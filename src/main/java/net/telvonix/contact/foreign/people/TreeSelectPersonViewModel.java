/*
 * A ViewModel for a person picker that supports single or multiple selection, an optional cap on
 * the count and a read-only mode. init must run first: it stores the options and the repo and
 * seeds the LiveData. initData then asks the repo to load users. Each loaded list is sorted,
 * checked against the preselected ids and stored in orignalUsers, and filterData narrows it by
 * search text and selected company into adapterUsers. Selection is held twice, as the checked flag
 * on each SortUser and as the id set selectedUsrIds; handlers change both in place and then re-set
 * the LiveData so observers are notified.
 */
package net.telvonix.contact.foreign.people;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.telvonix.contact.R;
import net.telvonix.platform.bean.Company;
import net.telvonix.platform.bean.TreeSortUser;
import net.telvonix.platform.dao.CacheContactDao;
import net.telvonix.platform.utils.PinyinComparator;
import net.telvonix.provider.bean.SortUser;
import net.telvonix.provider.tools.FirstLetterUtil;
import net.telvonix.provider.tools.Session;
import net.telvonix.provider.tools.Utils;
import net.telvonix.provider.tools.device.LocaleUtils;
import net.telvonix.provider.tools.ui.ToastUtil;

public class TreeSelectPersonViewModel extends ViewModel {
    /**
     * Assigned only in init, and onCleared calls repo.onCleared, so init must have run before the
     * ViewModel is cleared.
     */
    public TreeSelectPersonRepo repo;
    public MutableLiveData<List<String>> recentIds = new MutableLiveData<>();
    public MutableLiveData<List<SortUser>> orignalUsers = new MutableLiveData<>();
    /**
     * The visible list, rebuilt by filterData whenever searchStr or selectCompany changes and
     * after each load.
     */
    public MediatorLiveData<List<SortUser>> adapterUsers = new MediatorLiveData<>();
    public MutableLiveData<Set<String>> selectedUsrIds = new MutableLiveData<>();
    /**
     * True when every visible user is checked; an empty visible list also yields true.
     */
    public LiveData<Boolean> mAllCheck = Transformations.map(adapterUsers,
            list -> {
                for (SortUser user : list) {
                    if (!user.isChecked()) {
                        return false;
                    }
                }
                return true;
            });
    public MutableLiveData<String> searchStr = new MutableLiveData<>();
    public MutableLiveData<Boolean> itemClickFinishEvent = new MutableLiveData<>();
    public MutableLiveData<Integer> loading = new MutableLiveData<>();
    boolean multiple;
    /**
     * Caps the size of selectedUsrIds in multiple mode, enforced in onItemClick and
     * selectAdapterAll.
     */
    int maxNum;
    boolean readonly;
    /**
     * Preselected ids from the caller, held by reference, so the trimming in fixCheckData changes
     * the caller's list too.
     */
    private ArrayList<String> checkedList;
    String pgmId;
    String businessTableName;
    String businessFieldName;
    String orgNo;

    /**
     * User lists keyed by company id, filled after loads and by setOrignalUsers, which merges
     * every entry.
     */
    Map<String, List<SortUser>> dataMap = new HashMap<>();


    public MutableLiveData<Boolean> isOrgMode = new MutableLiveData<>();
    public MutableLiveData<Company> selectCompany = new MutableLiveData<>();
    public MutableLiveData<List<Company>> filterOrgList = new MutableLiveData<>();

    private static PinyinComparator pinyinComparator = new PinyinComparator();

    public TreeSelectPersonViewModel() {
        adapterUsers.addSource(searchStr, str -> filterData());
        adapterUsers.addSource(selectCompany, str -> filterData());
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        repo.onCleared();
    }

    public void init(boolean multiple, int maxNum, boolean readonly, ArrayList<String> checkedList, String pgmId, String businessTableName, String businessFieldName, String orgNo, TreeSelectPersonRepo repo) {
        this.multiple = multiple;
        this.maxNum = maxNum;
        this.readonly = readonly;
        this.checkedList = checkedList;
        this.pgmId = pgmId;
        this.businessTableName = businessTableName;
        this.businessFieldName = businessFieldName;
        this.orgNo = orgNo;
        this.repo = repo;
        // A separate HashSet, so toggling selections does not touch checkedList.
        this.selectedUsrIds.setValue(new HashSet<>(checkedList));
        loading.setValue(0);
        // Set before searchStr so that, if filterData runs, it iterates an empty list rather than
        // null.
        orignalUsers.setValue(new ArrayList<>());
        searchStr.setValue("");
        filterOrgList.setValue(new ArrayList<>());
        repo.inject(pgmId, businessTableName, businessFieldName, orgNo);
    }

    /**
     * The observer is registered forever on a local LiveData. Each delivered list is sorted, has
     * its checks fixed and is cached under the current company id when a company is selected.
     */
    public void initData() {
        MutableLiveData<List<SortUser>> rawUsers = new MutableLiveData<>();
        rawUsers.observeForever(list -> {
            sortContacts(list);
            fixCheckData(list);
            orignalUsers.setValue(list);
            if (selectCompany.getValue() != null) {
                // Caches the processed list under the selected company's id for later merging in
                // setOrignalUsers.
                dataMap.put(selectCompany.getValue().getId(), orignalUsers.getValue());
            }
            filterData();
        });
        // sortContacts reads recentIds.getValue() for every user, so the repo must fill recentIds
        // before it delivers to rawUsers.
        repo.readPersons(loading, rawUsers, recentIds, isOrgMode, filterOrgList, selectCompany);
    }

    public void selectAllEvent() {
        // Toggles: if every visible user is checked, all are unchecked; otherwise all visible
        // users are checked.
        selectAdapterAll(!mAllCheck.getValue());
    }

    public void setSearchStr(String str) {
        searchStr.setValue(str);
    }

    public void setSelectCompany(Company value) {
        selectCompany.setValue(value);
    }

    /**
     * Replaces orignalUsers with the union of all cached company lists, sorted, without calling
     * filterData or fixCheckData. adapterUsers changes only on the next search or company change.
     */
    public void setOrignalUsers(Company orgNo) {

        dataMap.put(orgNo.getId(), CacheContactDao.getInstance().getUsers(orgNo.getId()));

        List<SortUser> rawUsers = new ArrayList<>();
        Iterator<String> it = dataMap.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            // A user present in two company lists is added twice.
            rawUsers.addAll(dataMap.get(key));
        }

        sortContacts(rawUsers);
        orignalUsers.setValue(rawUsers);
    }

    /**
     * Returns selected users with those in the visible list first, in visible order, followed by
     * the rest in orignalUsers order. Example: orignalUsers [A,B,C], selected {A,C}, visible [C,B]
     * gives [C,A].
     */
    public ArrayList<SortUser> getSelectUserList() {
        ArrayList<SortUser> originselectUsers = new ArrayList<>();
        ArrayList<SortUser> selectUsers;
        for (SortUser sortUser : orignalUsers.getValue()) {
            // contains relies on SortUser equality, so equal entries merged from several companies
            // appear once.
            if (selectedUsrIds.getValue().contains(sortUser.getUserId()) && !originselectUsers.contains(sortUser)) {
                originselectUsers.add(sortUser);
            }
        }
        ArrayList<SortUser> recentUsers = new ArrayList<>();
        for (int i = 0; i < adapterUsers.getValue().size(); i++) {
            if (originselectUsers.contains(adapterUsers.getValue().get(i))) {
                recentUsers.add(adapterUsers.getValue().get(i));
            }
        }
        selectUsers = new ArrayList<>(recentUsers);
        for (SortUser sortUser : originselectUsers) {
            if (!recentUsers.contains(sortUser)) {
                selectUsers.add(sortUser);
            }
        }
        return selectUsers;
    }

    public void saveFrequenceUsers() {
        repo.saveFrequenceUsers(getSelectUserList(), selectedUsrIds.getValue());
    }

    private void selectAdapterAll(boolean isCheck) {
        // maxNum -1 means no limit. Only checking is bounded, and the bound compares the whole
        // selection after checking the visible users, hidden selected ones included.
        if (isCheck && maxNum != -1) {
            // Example: maxNum 5, 3 already selected, 4 visible of which 1 is selected, so total is
            // 3+3=6 > 5; the toast shows and nothing changes.
            int total = selectedUsrIds.getValue().size();
            for (SortUser shown : adapterUsers.getValue()) {
                if (!selectedUsrIds.getValue().contains(shown.getUserId()))
                    total++;
            }
            if (total > maxNum) {
                ToastUtil.toast(R.string.dont_support_select_all);
                return;
            }
        }
        for (SortUser sortUser : adapterUsers.getValue()) {
            sortUser.setChecked(isCheck);
            if (isCheck) {
                selectedUsrIds.getValue().add(sortUser.getUserId());
            } else {
                selectedUsrIds.getValue().remove(sortUser.getUserId());
            }
        }
        // Re-setting the same mutated instance is what notifies observers.
        adapterUsers.setValue(adapterUsers.getValue());
        selectedUsrIds.setValue(selectedUsrIds.getValue());
    }

    public void onItemClick(SortUser sortUser) {
        // Read-only mode ignores every click, and tree nodes flagged chkDisabled are ignored too.
        if (readonly) return;
        if (sortUser instanceof TreeSortUser && (((TreeSortUser) sortUser).getTreeNodesBean().chkDisabled || readonly))
            return;
        // Single mode replaces the selection with this user and raises itemClickFinishEvent.
        if (!multiple) {
            selectedUsrIds.getValue().clear();
            sortUser.setChecked(true);
            selectedUsrIds.getValue().add(sortUser.getUserId());
            itemClickFinishEvent.setValue(true);
        } else {
            // The cap applies only when adding. Example: with maxNum 3 and 3 selected, an
            // unchecked user shows the toast, while a checked one still unchecks.
            if (maxNum != -1 && !sortUser.isChecked() && selectedUsrIds.getValue().size() >= maxNum) {
                ToastUtil.toast(String.format(Utils.getString(R.string.most_select_s_num), maxNum));
                return;
            }
            sortUser.setChecked(!sortUser.isChecked());
            if (sortUser.isChecked()) {
                selectedUsrIds.getValue().add(sortUser.getUserId());
            } else {
                selectedUsrIds.getValue().remove(sortUser.getUserId());
            }

        }
        selectedUsrIds.setValue(selectedUsrIds.getValue());
        adapterUsers.setValue(adapterUsers.getValue());
    }

    /**
     * Recent users get letter "*" and pinyin "0" whatever the locale. Others get a full-spell
     * pinyin only if none is set, and the upper-cased first letter of that pinyin as sort letter
     * when it is A-Z, else "#". Example: "zhangsan" gives "Z", "1abc" gives "#".
     */
    private void sortContacts(List<SortUser> datas) {
        SortUser sortUser;
        for (int i = 0; i < datas.size(); i++) {
            sortUser = datas.get(i);
            if (recentIds.getValue().contains(sortUser.getUserId())) {
                sortUser.setSortLetters("*");
                sortUser.setPinYin("0");
            } else {
                if (!"zh_CN".equals(LocaleUtils.getCurrLangId(Session.getContext()))) {
                    //非中文环境不需要进行排序
                    return;
                }
                String userName = sortUser.getUserName();
                //首字母大写
                if (userName != null) {
                    if (TextUtils.isEmpty(sortUser.getPinYin())) {
                        sortUser.setPinYin(FirstLetterUtil.getFullSpell(userName));
                    }
                    if (!TextUtils.isEmpty(sortUser.getPinYin())) {
                        String firstLetter = sortUser.getPinYin().substring(0, 1).toUpperCase();
                        // 正则表达式，判断首字母是否是英文字母
                        if (firstLetter.matches("[A-Z]")) {
                            sortUser.setSortLetters(firstLetter.toUpperCase());
                        } else {
                            sortUser.setSortLetters("#");
                        }

                    } else {
                        sortUser.setSortLetters("#");
                    }

                }
            }

        }
        // 根据a-z进行排序源数据
        Collections.sort(datas, pinyinComparator);
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     */
    private void filterData() {

        List<SortUser> filterDateList = new ArrayList<>();

        // A null search is treated as empty.
        String searchStr = this.searchStr.getValue() == null ? "" : this.searchStr.getValue();

        String orgNo = selectCompany.getValue() == null ? "" : selectCompany.getValue().getId();

        // With neither search text nor company, every user passes unfiltered.
        if (TextUtils.isEmpty(searchStr) && TextUtils.isEmpty(orgNo)) {
            filterDateList.addAll(orignalUsers.getValue());
        } else {
            // 判断用户是否使用的键盘数字键输入的查询
            boolean digitSearch = false;
            // An all-digit query also matches against phone numbers, e.g. "138" matches
            // "13800001111".
            if (searchStr.matches("[0-9]+")) digitSearch = true;
            for (SortUser sortUser : orignalUsers.getValue()) {
                String phone = sortUser.getPhone();
                String userName = sortUser.getUserName();
                String pinyin = sortUser.getPinYin() == null ? "" : sortUser.getPinYin();
                // The company filter runs first: users from another orgNo are skipped even if
                // their name matches.
                if (!TextUtils.isEmpty(orgNo) && !TextUtils.equals(sortUser.getOrgNo(), orgNo))
                    continue;
                // The name match is case-sensitive, while the pinyin match ignores case, so "ZH"
                // matches pinyin "zhangsan".
                if ((userName != null &&
                        (userName.contains(searchStr) || pinyin.toLowerCase(Locale.CHINESE).startsWith(searchStr.toLowerCase(Locale.CHINESE)))) // 根据姓名和关键字进行全文匹配
                        || pinyin.toLowerCase(Locale.CHINESE).contains(searchStr.toLowerCase(Locale.CHINESE)) // 根据拼音和关键字进行模糊匹配
                        || (digitSearch && phone.contains(searchStr))) { // 若通过键盘数字键搜索，则根据电话号码进行模糊匹配
                    filterDateList.add(sortUser);
                }
            }
        }
        adapterUsers.setValue(filterDateList);
    }

    /**
     * Marks loaded users whose id is preselected. If any preselected id is missing from the list,
     * both checkedList and selectedUsrIds are reduced to the ids found. Example: checked
     * [u1,u2,u3] with only u1 and u3 loaded leaves both as [u1,u3].
     */
    private void fixCheckData(List<SortUser> list) {
        List<String> newCheckIds = new ArrayList<>();
        for (SortUser sortUser : list) {
            if (checkedList.contains(sortUser.getUserId())) {
                sortUser.setChecked(true);
                newCheckIds.add(sortUser.getUserId());
            }
        }
        // Only the counts are compared; when they are equal, nothing is reset.
        if (checkedList.size() != newCheckIds.size()) {
            selectedUsrIds.getValue().clear();
            checkedList.clear();
            selectedUsrIds.getValue().addAll(newCheckIds);
            checkedList.addAll(newCheckIds);
        }
    }
}
