/*
 * Backs a tree picker screen. It holds the displayed list, the search string and the selection,
 * and keeps each node's checked flag in line with the shared selection. Setting mSearchStr
 * switches mAdapterData between tree data and server search results, and mAllCheck is derived from
 * whichever list is shown. Two MediatorLiveData combine raw results with mSelectData, so the
 * checked flags are recomputed whenever either side changes. Call start() once and then
 * getTreeNodesData(), whose empty search string is what makes mAdapterData emit.
 */
package net.telvonix.contact.foreign.comm;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import java.util.List;

import net.telvonix.contact.R;
import net.telvonix.platform.bean.TreeNodeResp.TreeNodesBean;
import net.telvonix.provider.tools.Utils;
import net.telvonix.provider.tools.ui.ToastUtil;

public class TreeForeignViewModel extends ViewModel {
    public MutableLiveData<String> mTitle = new MutableLiveData<>();
    public MutableLiveData<String> mSearchStr = new MutableLiveData<>();
    public LiveData<List<TreeNodesBean>> mAdapterData;
    public TreeNodesBean currBean;
    public int mMaxNum;
    public boolean mMulti;
    public LiveData<Boolean> mAllCheck;
    public MutableLiveData<Boolean> itemClickFinishEvent;
    public boolean mReadonly;
    public boolean mSearch;
    private LiveData<List<TreeNodesBean>> _mSearchData;
    private MutableLiveData<List<TreeNodesBean>> _mListData;
    public MediatorLiveData<List<TreeNodesBean>> mListData;
    public MutableLiveData<List<TreeNodesBean>> mSelectData;
    public MutableLiveData<Integer> loading;
    public MediatorLiveData<List<TreeNodesBean>> mSearchData;
    TreeForeignRepository mTreeForeignRepository;
    /**
     * Stays true after the first start(), so repeated calls are ignored.
     */
    private boolean loaded = false;

    public TreeForeignViewModel() {
        this.mTreeForeignRepository = TreeForeignRepository.instance();
        // Each search string gets a new LiveData and a new request. switchMap stops forwarding the
        // previous one, so a reply to an older search no longer reaches the screen.
        _mSearchData = Transformations.switchMap(mSearchStr, searchStr -> {
            MutableLiveData<List<TreeNodesBean>> _mSearchData = new MutableLiveData<>();
            mTreeForeignRepository.filterData(searchStr, _mSearchData);
            return _mSearchData;
        });
        _mListData = new MutableLiveData<>();
        // An empty or null string shows the tree list and anything else shows search results. Both
        // choices are mediators, so the displayed nodes always carry checked flags taken from the
        // selection.
        mAdapterData = Transformations.switchMap(mSearchStr, searchStr -> {
            if (TextUtils.isEmpty(searchStr)) {
                /** 初始化调用，不能切换成_mListData */
                return mListData;
            } else {
                return mSearchData;
            }
        });
        // An empty list yields true, because the loop never runs.
        mAllCheck = Transformations.map(mAdapterData, nodesBeans -> {
            for (TreeNodesBean nodesBean : nodesBeans) {
                if (!nodesBean.checked) return false;
            }
            return true;
        });
        itemClickFinishEvent = new MutableLiveData<>();

        // These are the repository's own objects, so the selection and the loading count are
        // shared by every instance of this view model.
        this.mSelectData = mTreeForeignRepository.mSelectData;
        this.loading = mTreeForeignRepository.loading;
        this.mListData = new MediatorLiveData<>();
        // A change to either the raw list or the selection re-runs syncData.
        mListData.addSource(_mListData, nodesBeans -> {
            syncData(mListData, _mListData, mSelectData);
        });
        mListData.addSource(mSelectData, nodesBeans -> {
            syncData(mListData, _mListData, mSelectData);
        });
        this.mSearchData = new MediatorLiveData<>();
        mSearchData.addSource(_mSearchData, nodesBeans -> {
            syncData(mSearchData, _mSearchData, mSelectData);
        });
        mSearchData.addSource(mSelectData, nodesBeans -> {
            syncData(mSearchData, _mSearchData, mSelectData);
        });
    }

    public void start(boolean multi, int maxNum, boolean readonly, List<String> selectNodes, String pgmId, String businessTableName, String businessFieldName, String orgNo, TreeNodesBean currBean, boolean search) {
        if (loaded) return;
        loaded = true;
        /**顶级节点数据另外的接口获取，不再上一页面重复获取了*/
        if (currBean == null) {
            // Only the top level (no currBean) sets up the repository and fetches the passed
            // selection; child levels reuse what is already there.
            mTreeForeignRepository.start(multi, maxNum, readonly, selectNodes, pgmId, businessTableName, businessFieldName, orgNo);
        }
        this.mMulti = multi;
        this.mMaxNum = maxNum;
        this.mReadonly = readonly;
        this.currBean = currBean;
        this.mSearch = search;
    }

    public void getTreeNodesData() {
        // Setting "" clears any search and makes mAdapterData show mListData.
        mSearchStr.setValue("");
        if (currBean == null) {
            mTreeForeignRepository.getTreeNodesData(_mListData, mTitle);
        } else {
            mTitle.setValue(currBean.desc);
            mTreeForeignRepository.getChildTreeNodesData(currBean, _mListData);
        }
    }

    /**
     * Unchecks every visible enabled node if all are checked, and checks enabled ones up to the
     * limit otherwise. Until both values exist, or on a read-only level, it does nothing.
     */
    public void selectAllEvent() {
        if (mReadonly) return;
        if (mAllCheck.getValue() != null && mAdapterData.getValue() != null) {
            boolean select = !mAllCheck.getValue();
            for (TreeNodesBean nodesBean : mAdapterData.getValue()) {
                if (nodesBean.chkDisabled) continue;
                // The limit applies only to newly checked nodes. Example: mMaxNum 3 with 2
                // selected and three unchecked nodes: the first is checked, the size reaches 3,
                // and the second triggers the toast and stops the loop.
                if (select && !nodesBean.checked && mMaxNum != -1 && mSelectData.getValue() != null && mSelectData.getValue().size() >= mMaxNum) {
                    ToastUtil.toast(Utils.getString(R.string.select_max_num_is) + mMaxNum);
                    break;
                }
                nodesBean.checked = select;
                handlerSelect(mSelectData, nodesBean);
            }
        }
    }

    public void onItemClick(TreeNodesBean item) {
        /** 不可用或者只读 */
        if (item.chkDisabled || mReadonly) return;
        /** 多选 */
        if (mMulti) {
            // -1 means no limit. Example: with mMaxNum 2 and two selected, clicking an unchecked
            // third node only shows the toast, while a checked node can still be unchecked.
            if (!item.checked && !(mMaxNum == -1) && (!(mSelectData.getValue().size() < mMaxNum))) {
                ToastUtil.toast(Utils.getString(R.string.select_max_num_is) + mMaxNum);
                return;
            }
            item.checked = !item.checked;
            handlerSelect(mSelectData, item);
        } else {
            // Single mode edits the selection list in place without setValue, then signals
            // itemClickFinishEvent.
            mSelectData.getValue().clear();
            for (TreeNodesBean nodesBean : mAdapterData.getValue()) {
                if (nodesBean == item) continue;
                nodesBean.checked = false;
            }
            mSelectData.getValue().add(item);
            itemClickFinishEvent.setValue(true);
        }
    }

    /**
     * 规则
     * 1、list和select保存的为同一对象
     * 2、只管两个列表是否勾选，不管是不是checkbox模式还是单选模式。（外界调用者控制次逻辑）
     *
     * @param mExpandData 展开列表数据结构，为单例，多处使用，因此单独抽离
     * @param item        点击项的对象
     */
    private void handlerSelect(MutableLiveData<List<TreeNodesBean>> mExpandData, TreeNodesBean item) {
        if (mExpandData.getValue() == null) return;
        // indexOf uses equals, so an equal node already in the list counts as selected.
        int position = mExpandData.getValue().indexOf(item);
        /** 如果此item已经被选中在脚标内 */
        if (position > -1) {
            /** 设置 */
            if (item.checked) {
                mExpandData.getValue().set(position, item);
            } else {
                mExpandData.getValue().remove(position);
            }
        } else {
            /** 如果没有被选中，添加 */
            if (item.checked) mExpandData.getValue().add(item);
        }
        // Re-posting the same list notifies both mediators, which then re-sync their checked
        // flags.
        mExpandData.setValue(mExpandData.getValue());
    }

    /**
     * Each node's flag is set from whether the selection contains it, using equals. If the
     * selection has no value, the flags stay unchanged and the raw list is still published.
     */
    private void syncData(MutableLiveData<List<TreeNodesBean>> mListData, LiveData<List<TreeNodesBean>> _mListData, LiveData<List<TreeNodesBean>> mSelectData) {
        if (_mListData.getValue() != null && mSelectData.getValue() != null) {
            for (TreeNodesBean en : _mListData.getValue()) {
                en.checked = mSelectData.getValue().contains(en);
            }
        }
        if (_mListData.getValue() != null)
            mListData.setValue(_mListData.getValue());
    }

    /**
     * 按关键字筛选
     */
    public void filterData(String searchStr) {
        // Setting the search string drives both switchMaps: it starts a search request and
        // switches the displayed list.
        mSearchStr.setValue(searchStr);
    }
}
