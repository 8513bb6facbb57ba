/*
 * Loads foreign-key tree data over HTTP for a picker screen and publishes the results through
 * LiveData. One shared instance keeps the picker settings that start() stores, and every later
 * request reuses them: pgmId goes into each endpoint path, and the table, field and org values
 * become arguments. start() therefore has to run before any fetch method. Each request adds one to
 * the loading counter before it is sent and subtracts one on success or error, so a nonzero value
 * means requests are still outstanding. The chosen items go into mSelectData, while tree, child
 * and search results go into LiveData supplied by the caller.
 */
package net.telvonix.contact.foreign.comm;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.Arrays;
import java.util.List;

import net.telvonix.contact.foreign.TreeNodeApi;
import net.telvonix.contact.foreign.bean.ForeignResp;
import net.telvonix.http.ApiProxy;
import net.telvonix.http.lkjson.LKJSON;
import net.telvonix.http.subscriber.SimpleSubscriber;
import net.telvonix.platform.R;
import net.telvonix.platform.bean.TreeNodeResp;
import net.telvonix.platform.bean.TreeNodeResp.TreeNodesBean;
import net.telvonix.provider.tools.ui.ToastUtil;

public class TreeForeignRepository {

    /**
     * The current selection; view models share this same object through instance(), so a selection
     * made on one tree level is seen on every level.
     */
    public MutableLiveData<List<TreeNodesBean>> mSelectData = new MutableLiveData<>();
    /**
     * Has no value until start() sets it to 0; each request unboxes it to add or subtract one, so
     * start() must come first.
     */
    public MutableLiveData<Integer> loading = new MutableLiveData<>();
    public String businessFieldName;
    public String businessTableName;
    public int mMaxNum;
    public boolean mMulti;
    public boolean mReadonly;
    public String orgNo;
    public String pgmId;
    /**
     * Ids passed in as already selected; they are used to fetch the matching items.
     */
    public List<String> mPassNodeIds;

    /**
     * The holder class is loaded only when instance() first reads HOLDER, so the shared object is
     * created once, on first use.
     */
    static class TreeForeignRepositoryHolder {
        static TreeForeignRepository HOLDER = new TreeForeignRepository();
    }

    public TreeForeignRepository() {
    }

    public void start(boolean multi, int maxNum, boolean readonly, List<String> selectNodes, String pgmId, String businessTableName, String businessFieldName, String orgNo) {
        this.mMulti = multi;
        this.mMaxNum = maxNum;
        this.mReadonly = readonly;
        this.mPassNodeIds = selectNodes;
        this.pgmId = pgmId;
        this.businessTableName = businessTableName;
        this.businessFieldName = businessFieldName;
        this.orgNo = orgNo;
        // Resets the counter before buildReturnItems raises it, so leftover counts from an earlier
        // picker don't carry over.
        loading.setValue(0);
        buildReturnItems(mPassNodeIds, mSelectData);
    }

    /**
     * For the six listed program ids, the passed ids are first turned into node numbers by
     * getNodeNos and then fetched; for any other id they are fetched directly. Example for
     * "B7CMT00120": the counter goes to 1, then to 2 inside onNext when getReturnItems starts,
     * back to 1, and to 0 when the items arrive.
     */
    private void buildReturnItems(List<String> passNodeIds, MutableLiveData<List<TreeNodesBean>> mSelectData) {
        if (!Arrays.asList("B7CMT00110", "B7CMT00120", "B7CMT00140", "B7CMT00150", "B7CMT00160", "B7CMT00170").contains(pgmId)) {
            getReturnItems(passNodeIds, mSelectData);
            return;
        }
        loading.setValue(loading.getValue() + 1);
        // The JSON round trip turns the id list into a JSONArray, whose text is sent as a single
        // string parameter.
        JSONArray itemNo = LKJSON.parseArray(JSON.toJSONString(passNodeIds));
        ApiProxy.newProxyInstance(TreeNodeApi.class)
                .getNodeNos("framework/ajax/" + pgmId + "/1.0/getNodeNos", itemNo.toString(), "", "getNodeNos")
                .convertList(String.class)
                .subscribe(new SimpleSubscriber<List<String>>() {
                    @Override
                    public void onNext(List<String> nodeNos) {
                        getReturnItems(nodeNos, mSelectData);
                        // The decrement comes after the chained request has started, so the
                        // counter never falls to zero between the two calls.
                        loading.setValue(loading.getValue() - 1);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtil.toast(R.string.request_failed);
                        loading.setValue(loading.getValue() - 1);
                    }
                });
    }

    /**
     * Fetches the full items for the given ids and posts them as the whole selection.
     */
    private void getReturnItems(List<String> passNodeIds, MutableLiveData<List<TreeNodesBean>> mSelectData) {
        loading.setValue(loading.getValue() + 1);
        JSONArray bussValue = LKJSON.parseArray(JSON.toJSONString(passNodeIds));
        ApiProxy.newProxyInstance(TreeNodeApi.class)
                .getReturnItems("framework/service/" + pgmId + "/1.0/getReturnItems",
                        true, bussValue.toString(), businessTableName, businessFieldName, orgNo, "")
                .convert(ForeignResp.class)
                .subscribe(new SimpleSubscriber<ForeignResp>() {
                    @Override
                    public void onNext(ForeignResp treeNodeResp) {
                        // Replaces the selection list object; the view model later edits this list
                        // in place.
                        mSelectData.setValue(treeNodeResp.getForeignItems());
                        loading.setValue(loading.getValue() - 1);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtil.toast(R.string.request_failed);
                        loading.setValue(loading.getValue() - 1);
                    }
                });
    }

    /**
     * Sends searchStr as the last query argument and posts the matching nodes into the caller's
     * LiveData.
     */
    protected void filterData(String searchStr, MutableLiveData<List<TreeNodesBean>> mSearchData) {
        loading.setValue(loading.getValue() + 1);
        ApiProxy.newProxyInstance(TreeNodeApi.class)
                .queryNodes("framework/service/" + pgmId + "/1.0/queryNodes", true, "1", businessTableName, businessFieldName, orgNo, searchStr)
                .convert(TreeNodeResp.class)
                .subscribe(new SimpleSubscriber<TreeNodeResp>() {
                    @Override
                    public void onNext(TreeNodeResp treeNodeResp) {
                        mSearchData.setValue(treeNodeResp.getTreeNodes());
                        loading.setValue(loading.getValue() - 1);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtil.toast(R.string.request_failed);
                        loading.setValue(loading.getValue() - 1);
                    }
                });
    }

    /**
     * Loads the top tree level. The title changes only when the reply has pageInfo; otherwise it
     * keeps its earlier value.
     */
    protected void getTreeNodesData(MutableLiveData<List<TreeNodesBean>> mListData, MutableLiveData<String> mTitle) {
        loading.setValue(loading.getValue() + 1);
        ApiProxy.newProxyInstance(TreeNodeApi.class)
                .initTree("framework/service/" + pgmId + "/1.0/initTree", true, "1", businessTableName, businessFieldName, orgNo)
                .convert(TreeNodeResp.class)
                .subscribe(new SimpleSubscriber<TreeNodeResp>() {
                    @Override
                    public void onNext(TreeNodeResp treeNodeResp) {
                        mListData.setValue(treeNodeResp.getTreeNodes());
                        if (treeNodeResp.getPageInfo() != null) {
                            mTitle.setValue(treeNodeResp.getPageInfo().getTitle());
                        }
                        loading.setValue(loading.getValue() - 1);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtil.toast(R.string.request_failed);
                        loading.setValue(loading.getValue() - 1);
                    }
                });
    }

    protected void getChildTreeNodesData(TreeNodesBean node, MutableLiveData<List<TreeNodesBean>> mListData) {
        loading.setValue(loading.getValue() + 1);
        ApiProxy.newProxyInstance(TreeNodeApi.class)
                .getChildNodes("framework/service/" + pgmId + "/1.0/getChildNodes", true, "1", businessTableName, businessFieldName, orgNo, node.no, node.level, node.label, LKJSON.parseObject(LKJSON.toJSONString(node)))
                .convert(TreeNodeResp.class)
                .subscribe(new SimpleSubscriber<TreeNodeResp>() {
                    @Override
                    public void onNext(TreeNodeResp treeNodeResp) {
                        mListData.setValue(treeNodeResp.getTreeNodes());
                        loading.setValue(loading.getValue() - 1);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtil.toast(R.string.request_failed);
                        loading.setValue(loading.getValue() - 1);
                    }
                });
    }

    public static TreeForeignRepository instance() {
        return TreeForeignRepositoryHolder.HOLDER;
    }

    public void clear() {

    }

}
