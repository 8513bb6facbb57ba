/*
 * Keeps separate paging state and search filters for each list type string, and loads approval
 * cards for that type page by page. loadRefreshMoreData first asks isNeedFresh whether the filters
 * changed since the last load. If they did, it resets to page 1 and clears the list. If not, it
 * may hand back the cached list without any request. The request picks its action from the type,
 * sends the holder's filters, appends the returned cards and advances the page. Callers set
 * filters with setSearchFilterParams before loading, and setCurrPos and getCurrPos convert a
 * scroll index to and from a distance from the list's last item.
 */
package net.telvonix.approval.list;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.telvonix.approval.ApprovalApi;
import net.telvonix.approval.card.beans.CardDataBean;
import net.telvonix.approval.card.beans.CardListResp;
import net.telvonix.approval.search_filter.PgmTypeItem;
import net.telvonix.http.ApiProxy;
import net.telvonix.http.SimpleSubscription;
import net.telvonix.http.subscriber.SimpleSubscriber;
import net.telvonix.provider.tools.SimpleListener;
import net.telvonix.provider.tools.StringUtils;
import net.telvonix.provider.tools.ui.ToastUtil;

/**
 * description:  管理各个列表的加载相关数据
 */
public class ApprovalListDataService {
    /**
     * One holder per type string, created on first use by getDataHolderByType and never removed,
     * so filters and loaded pages last as long as this service.
     */
    private Map<String, DataHolder> dataHolderMap = new HashMap<>();

    /**
     * Filter values plus the growing card list and paging cursor for a single list type.
     */
    private class DataHolder {
        // 搜索过滤条件
        public String searchContent = "";
        /**
         * Only items that have seleted set and a non-empty pgmId reach a request, through
         * getPgmIds.
         */
        public List<PgmTypeItem> pgmIds = new ArrayList<>();
        public String startDtm = "";
        public String endDtm = "";

        /**
         * The same list instance is passed to listener.done on every load, so a refresh clears in
         * place a list the caller may still hold.
         */
        public List<CardDataBean> list = new ArrayList<>();
        /**
         * Becomes false once the list size reaches total.
         */
        public boolean canLoadMore = true;
        /**
         * The next page to request, starting at 1; it advances only after a successful response.
         */
        public int page = 1;
        public int limit = 5;
        public String type = "";
        public int total = 0;
        /**
         * Stored as a distance back from the last list index; see setCurrPos.
         */
        public int currPos = 0; // 在滑动中的位置

        public DataHolder (String type) {
            this.type = type;
        }

        // 检查上次更新列表时参数是否与此次不同
        private String lastFreshParam = "";

        /**
         * Returns true only when the joined filter key differs from the key seen on the previous
         * call, and stores it, so a second call with the same filters returns false. Search text
         * is part of the key. Example: pgm ids "a,b", start s, end "", search "" give "a,b#s##".
         */
        public boolean isNeedFresh() {
            String param = getPgmIds(this) + "#"
                    + startDtm + "#"
                    + endDtm + "#"
                    + searchContent;
            if (param.equals(lastFreshParam)) {
                return false;
            }
            lastFreshParam = param;
            return true;
        }

        // 是否空过滤参数
        public boolean isEmptyFilter() {
            // Unlike isNeedFresh, search text is not checked here, so a search with only text
            // still counts as an empty filter.
            return TextUtils.isEmpty(getPgmIds(this))
                    && TextUtils.isEmpty(startDtm)
                    && TextUtils.isEmpty(endDtm);
        }
    }

    public ApprovalListDataService() {

    }

    /**
     * The first call for a type always refreshes: lastFreshParam starts as "" and even empty
     * filters give the key "###".
     */
    public void loadRefreshMoreData(final String type, boolean switchh, final SimpleListener listener) {
        final DataHolder finalDataHolder = getDataHolderByType(type);
        // 如果是上拉加载更多，则不需要修改page的数值
        boolean needFresh = finalDataHolder.isNeedFresh();
        // Filters changed, so earlier pages no longer match; restart from page 1 with an empty
        // list and the scroll offset reset.
        if (needFresh) {
            finalDataHolder.page = 1;
            finalDataHolder.list.clear();
            finalDataHolder.canLoadMore = true;
            finalDataHolder.currPos = 0;
        }else {
            // With switchh set, a page other than 1 means a page has already loaded, so the cached
            // list is returned without a request.
            if (switchh && finalDataHolder.page != 1) {
                listener.done(finalDataHolder.list, null);
                return;
            }
            // Every page has been loaded; return what is held.
            if (!finalDataHolder.canLoadMore) {
                listener.done(finalDataHolder.list, null);
                return;
            }
        }

        // "0" maps to getTodoCards, "1" to getStartCards and "2" to getDoneCards; any other type
        // leaves action empty and the path ends in "/".
        String action = "";
        if ("0".equals(type)) {
            action = "getTodoCards";
        } else if ("1".equals(type)) {
            action = "getStartCards";
        } else if ("2".equals(type)) {
            action = "getDoneCards";
        }
        // The holder's type equals the map key, so the lookup inside finds this same holder. Type
        // "0" gives "framework/ajax/dk_st_extend/1.0/getTodoCards".
        getApprovalSubscriptionCards(finalDataHolder.type, finalDataHolder.page, finalDataHolder.limit,
                String.format("framework/ajax/dk_st_extend/1.0/%1$s", action))
                .convert(CardListResp.class)
                .subscribe(new SimpleSubscriber<CardListResp>() {
                    @Override
                    public void onNext(CardListResp approvalListResp) {
                        finalDataHolder.list.addAll(approvalListResp.tasks);
                        finalDataHolder.total = Integer.valueOf(approvalListResp.total);
                        // Example with limit 5 and total 12: after two pages the list holds 10,
                        // and 10 < 12 keeps loading on; the third page brings 12 and stops it.
                        finalDataHolder.canLoadMore = finalDataHolder.list.size() < finalDataHolder.total;
                        // On error the page is not advanced, so the next call asks for the same
                        // page again.
                        finalDataHolder.page++;
                        listener.done(finalDataHolder.list, null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showIOErrorToast(e);
                        // The list is left untouched; the listener gets a null list and the error
                        // wrapped in an Exception.
                        listener.done(null, new Exception(e));
                    }
                });
    }
    /**
     * 获取一个审批接口调用Subscription
     */
    public SimpleSubscription getApprovalSubscription(String type, int page, int limit, String action) {
        // Sends the same filters as getApprovalSubscriptionCards but through list instead of
        // cards; an unknown type creates an empty holder here.
        DataHolder dataHolder = getDataHolderByType(type);
        return ApiProxy.newProxyInstance(ApprovalApi.class)
                .list(action, page, limit, StringUtils.getSafeString(dataHolder.startDtm),
                        StringUtils.getSafeString(dataHolder.endDtm), getPgmIds(dataHolder), dataHolder.searchContent);
    }

    public SimpleSubscription getApprovalSubscriptionCards(String type, int page, int limit, String action) {
        DataHolder dataHolder = getDataHolderByType(type);
        return ApiProxy.newProxyInstance(ApprovalApi.class)
                .cards(action, page, limit, StringUtils.getSafeString(dataHolder.startDtm),
                        StringUtils.getSafeString(dataHolder.endDtm), getPgmIds(dataHolder), dataHolder.searchContent);
    }

    /**
     * 获取一个审批接口总数
     */
    public int getTotal(String type) {
        return getDataHolderByType(type).total;
    }

    public int getLinePos(String type) {
        return getDataHolderByType(type).currPos;
    }

    /**
     * Inverse of setCurrPos: with 10 items and a stored 2 this returns 7; after a page of 5 more
     * is appended it returns 12.
     */
    public int getCurrPos(String type) {
        DataHolder dataHolder = getDataHolderByType(type);
        return dataHolder.list.size() - 1 - dataHolder.currPos;
    }

    public void setCurrPos(String type, int pos) {
        DataHolder dataHolder = getDataHolderByType(type);
        dataHolder.currPos = dataHolder.list.size() - 1 - pos;
    }

    public boolean isEmptyFilter(String type) {
        return getDataHolderByType(type).isEmptyFilter();
    }

    /**
     * A null argument keeps the stored value, so pass "" or an empty list to clear a filter; new
     * values take effect on the next load through isNeedFresh.
     */
    public void setSearchFilterParams(String type, String searchContent, List<PgmTypeItem> pgmIds, String startDtm, String endDtm) {
        DataHolder dataHolder = getDataHolderByType(type);
        if (searchContent != null) {
            dataHolder.searchContent = searchContent;
        }
        if (pgmIds != null) {
            dataHolder.pgmIds = pgmIds;
        }
        if (startDtm != null) {
            dataHolder.startDtm = startDtm;
        }
        if (endDtm != null) {
            dataHolder.endDtm = endDtm;
        }
    }

    /**
     * Order is search text, pgm list, start, end; callers must cast each slot.
     */
    public Object[] getSearchFilterParams(String type) {
        DataHolder dataHolder = getDataHolderByType(type);
        Object[] objArr = new Object[4];
        objArr[0] = dataHolder.searchContent;
        objArr[1] = dataHolder.pgmIds;
        objArr[2] = dataHolder.startDtm;
        objArr[3] = dataHolder.endDtm;
        return objArr;
    }

    private DataHolder getDataHolderByType(String type) {
        DataHolder dataHolder = dataHolderMap.get(type);
        if (dataHolder == null) {
            dataHolder = new DataHolder(type);
            dataHolderMap.put(type, dataHolder);
        }
        return dataHolder;
    }

    /**
     * Joins the selected, non-empty ids with commas: a selected, b unselected, c selected gives
     * "a,c"; with none selected it gives "".
     */
    private String getPgmIds(DataHolder dataHolder) {
        String ret = "";
        for (PgmTypeItem item : dataHolder.pgmIds) {
            if (item.seleted && !TextUtils.isEmpty(item.pgmId)) {
                ret += item.pgmId + ",";
            }
        }
        // Drops the trailing comma left by the loop.
        if (ret.length() > 0) {
            ret = ret.substring(0, ret.length() - 1);
        }
        return ret;
    }
}
