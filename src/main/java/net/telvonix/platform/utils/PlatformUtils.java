/*
 * Static entry points that open platform selection screens and popups, then hand the picked
 * records back through callbacks. The person, department, user and organisation pickers each
 * delegate to the PlatformService singleton. Along the way they adapt the arguments, for example
 * turning a single-choice flag into a multi-select flag or copying checked ids into new
 * ArrayLists. They also adapt the results, converting SortUser lists to tree nodes or reducing a
 * company list to one Company. The popFieldOption, pageForeign and pageOrg families instead load
 * options through PlatformFetcher and show a bottom popup or a paged fragment, which writes the
 * choice back into a TextView.
 */
package net.telvonix.platform.utils;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.telvonix.http.subscriber.SimpleSubscriber;
import net.telvonix.platform.api.PlatformFetcher;
import net.telvonix.platform.bean.Company;
import net.telvonix.platform.bean.TreeNodeResp;
import net.telvonix.platform.bean.TreeSortUser;
import net.telvonix.provider.bean.SortUser;
import net.telvonix.provider.tools.SimpleListener;
import net.telvonix.provider.tools.Utils;
import net.telvonix.widget.popupwindow.newly.AbsWrapper;
import net.telvonix.widget.popupwindow.newly.BottomPopupHelper;
import net.telvonix.widget.popupwindow.newly.NewPageFragment;
import net.telvonix.widget.popupwindow.newly.impl.ForeignCheckedListWrapper;
import net.telvonix.widget.popupwindow.newly.impl.OnTextViewCheckedCallBack;

import rx.Observable;
import rx.functions.Func1;

public class PlatformUtils {
    @Deprecated
    public static MethodPoint methodPoint;

    /**
     * 选择人员
     */
    @Deprecated
    public static void personSelect(Activity activity, int type, String title, int requestCode) {
    }

    /**
     * 人员选择
     *
     * @param activity 环境
     * @param single   是否为单选
     * @param title    界面标题
     * @param listener 选择结果监听
     */
    public static void personSelect(Activity activity, boolean single, String title, final SimpleListener<ArrayList<SortUser>> listener) {
        // Delegates with an empty exclusion list, so no user id is filtered out of the picker.
        personSelect(activity, single, title, new ArrayList<String>(), listener);
    }

    /**
     * 人员选择
     *
     * @param activity
     * @param single
     * @param title
     * @param filterUsrIds
     * @param listener
     */
    public static void personSelect(Activity activity, boolean single, String title, ArrayList<String> filterUsrIds, final SimpleListener<ArrayList<SortUser>> listener) {
        // The service expects a multi-select flag, so single is negated: personSelect(a, true, t,
        // l) opens the picker with false, meaning single choice.
        PlatformService.instance().performGoSelectPersonActivity(activity, !single, title, filterUsrIds, listener);
    }

    /**
     * 外部配置树列表多选
     *
     * @param activity          上下文对象
     * @param multiple          是否多选
     * @param maxNum            最多选择几个
     * @param readonly          是否只读
     * @param checkNode         已选节点
     * @param pgmId             取值方案id
     * @param businessTableName 业务表名
     * @param businessFieldName 业务字段名
     * @param orgNo             机构编号
     * @param orgNam            机构名称
     * @param listener
     */
    public static void foreignTreeSelect(Activity activity, boolean multiple, int maxNum, boolean readonly, List<String> checkNode, String pgmId, String businessTableName, String businessFieldName, String orgNo, String orgNam, final SimpleListener<ArrayList<TreeNodeResp.TreeNodesBean>> listener) {
        // checkNode is copied into a new ArrayList because the service takes an ArrayList; a null
        // checkNode throws NullPointerException in that constructor. The sixth argument is always
        // passed as an empty string.
        PlatformService.instance().performGoTreeForeignActivity(activity, multiple, maxNum, readonly, new ArrayList<>(checkNode), "", pgmId, businessTableName, businessFieldName, orgNo, listener);
    }

    /**
     * 外部配置树列表多选
     *
     * @param activity          上下文对象
     * @param multiple          是否多选
     * @param maxNum            最多选择几个
     * @param readonly          是否只读
     * @param checkNode         已选节点
     * @param pgmId             取值方案id
     * @param businessTableName 业务表名
     * @param businessFieldName 业务字段名
     * @param orgNo             机构编号
     * @param listener
     */
    public static void foreignTreeSelect(Activity activity, boolean multiple, int maxNum, boolean readonly, List<String> checkNode, String pgmId, String businessTableName, String businessFieldName, String orgNo, final SimpleListener<ArrayList<TreeNodeResp.TreeNodesBean>> listener) {
        // Overload for callers without an organisation name; it forwards an empty string as
        // orgNam.
        foreignTreeSelect(activity, multiple, maxNum, readonly, checkNode, pgmId, businessTableName, businessFieldName, orgNo, "", listener);
    }

    /**
     * Opens the tree-based person picker and converts its SortUser results into tree nodes, so
     * callers get the same result type as foreignTreeSelect. isMulti is passed through unchanged
     * here, unlike personSelect and userSelect, which invert a single flag.
     */
    public static void peopleTreeSelect(Activity activity, boolean isMulti, final int max, boolean onlyLeaf, List<String> checkedList, String selectProgrammeId, String pgm, String relateField, String value, final SimpleListener<ArrayList<TreeNodeResp.TreeNodesBean>> listener) {
        PlatformService.instance().performGoTreeSelectPersonActivity(activity, isMulti, max, onlyLeaf, new ArrayList<>(checkedList), selectProgrammeId, pgm, relateField, value, new SimpleListener<ArrayList<SortUser>>() {
            @Override
            public void done(ArrayList<SortUser> detailInfos, Exception e) {
                // The converted list and the exception arrive in the same done call, so the caller
                // sees any error next to the converted result.
                listener.done(TreeSortUser.conver2(detailInfos), e);
            }
        });
    }


    /**
     * 部门选择
     *
     * @param activity    环境
     * @param title       界面标题
     * @param requestCode 请求码
     */
    @Deprecated
    public static void deptSelect(Activity activity, String title, int requestCode) {

    }

    /**
     * 部门选择
     *
     * @param activity 环境
     * @param currNo   上级部门id
     * @param currNam  上级部门名称
     * @param listener 选择结果监听
     */
    public static void deptSelect(Activity activity, String currNo, String currNam, List<String> checkedList, final SimpleListener<ArrayList<TreeNodeResp.TreeNodesBean>> listener) {

        // Department selection is a fixed foreign-tree setup: multi-select, no practical limit
        // (Integer.MAX_VALUE), not read-only, with a fixed scheme id, table and field. The parent
        // department number and name act as the organisation filter.
        foreignTreeSelect(activity, true, Integer.MAX_VALUE, false, checkedList, "B7CMT00190", "CMDEMOMST", "FCST_NO", currNo, currNam, listener);
    }

    /**
     * 获取部门
     *
     * @param activity
     * @param title
     * @param orgNo
     * @param level
     * @param requestCode
     */
    @Deprecated
    public static void deptSelect(Activity activity, String title, String orgNo, String level, int requestCode) {
    }

    /**
     * 用户选择
     *
     * @param activity    环境
     * @param single      是否单选
     * @param orgNo       机构ID,限制在此机构下面获取用户
     * @param pgmId       默认取值方案ID
     * @param tblNam      业务表名
     * @param checkedList 已选用户
     * @param listener    选择结果监听
     */
    public static void userSelect(Activity activity, boolean single, String orgNo, String pgmId, String tblNam, List<String> checkedList, final SimpleListener<ArrayList<SortUser>> listener) {

        // A null checkedList becomes an empty list, so the picker starts with nothing checked. The
        // relate field is fixed to "VF_BPMUSR_ID", and orgNo fills the slot that peopleTreeSelect
        // fills with value.
        PlatformService.instance().performGoTreeSelectPersonActivity(activity, !single, Integer.MAX_VALUE, false, checkedList == null ? new ArrayList<>() : new ArrayList<>(checkedList), pgmId, tblNam, "VF_BPMUSR_ID", orgNo, listener);
    }

    /**
     * 机构选择
     *
     * @param activity 环境对象
     * @param currNo   默认机构NO
     * @param listener 选择结果监听
     */
    public static void orgSelect(Activity activity, String currNo, boolean all, String userId, boolean isLimitOwnOrg, final SimpleListener<Company> listener) {
        ArrayList<String> list = new ArrayList<>();
        // The current organisation number is preselected as the only checked id; a null currNo
        // yields a list holding one null entry.
        list.add(currNo);
        // The list callback is adapted to a single-Company callback. Only the first company
        // returned is forwarded: if the screen returns [A, B], the caller receives A.
        PlatformService.instance().performGoSelectCompanyActivity(activity, false, 1, false, list, null, all, userId, isLimitOwnOrg, new SimpleListener<ArrayList<Company>>() {
            @Override
            public void done(ArrayList<Company> o, Exception e) {
                // A null or empty result reaches the caller as done(null, null). A failed load
                // reaches the caller as done(null, e), so it can be told apart from cancelling.
                if (e == null && o != null && o.size() > 0) {
                    listener.done(o.get(0), null);
                } else {
                    listener.done(null, e);
                }
            }
        });
    }

    /**
     * 机构选择
     *
     * @param activity
     * @param datas
     */
    public static void orgSelect(Activity activity, List<Company> datas, final SimpleListener<Company> listener) {
        // An empty, non-null list means no organisation is preselected.
        ArrayList<String> list = new ArrayList<>();
        // The caller's companies are copied into a new ArrayList and passed as the candidate list.
        // all is false, userId is an empty string and isLimitOwnOrg is false.
        PlatformService.instance().performGoSelectCompanyActivity(activity, false, 1, false, list, new ArrayList<>(datas), false, "", false, new SimpleListener<ArrayList<Company>>() {
            @Override
            public void done(ArrayList<Company> o, Exception e) {
                if (e == null && o != null && o.size() > 0) {
                    listener.done(o.get(0), null);
                } else {
                    // Unlike the other orgSelect overload, the exception is not forwarded here. A
                    // failed load and an empty result both reach the listener as done(null, null).
                    listener.done(null, null);
                }
            }
        });
    }

    /**
     * 机构选择
     *
     * @param activity
     * @param currNo
     * @param requestCode
     */
    @Deprecated
    public static void orgSelect(Activity activity, String currNo, int requestCode) {
    }

    /**
     * 通用弹出单选多选
     * 1.获取数据
     * 2.弹出对应的单选、多选
     */
    public static void popFieldOption(String pgm, final String tbName, final FragmentManager fragmentManager, final TextView target, String title) {
        // Defaults to single-choice and no listener.
        popFieldOption(pgm, tbName, fragmentManager, target, null, false, title);
    }

    public static void popFieldOption(String pgm, final String tbName, final FragmentManager fragmentManager, final TextView target, boolean isMulti, String title) {
        // Same as above, but the caller picks single or multiple choice.
        popFieldOption(pgm, tbName, fragmentManager, target, null, isMulti, title);
    }

    public static void popFieldOption(String pgm, final String tbName, final FragmentManager fragmentManager, final TextView target) {
        // Defaults to single choice, with the localized please_select string as the title.
        popFieldOption(pgm, tbName, fragmentManager, target, null, false, Utils.getString(net.telvonix.platform.R.string.please_select));
    }

    public static void popFieldOption(String pgm, final String tbName, final FragmentManager fragmentManager, final TextView target, final SimpleListener listener, boolean isMulti, String title) {
        // Options are requested for a one-element table array. The response map is keyed by table
        // name, so onNext looks up tbName in it.
        PlatformFetcher.getFieldOptionNew(pgm, new String[]{tbName}).subscribe(new SimpleSubscriber<Map<String, List<? extends AbsWrapper.AbsData>>>() {

            @Override
            public void onNext(Map<String, List<? extends AbsWrapper.AbsData>> stringListMap) {
                // If the map has no entry for tbName, no popup is shown and nothing is reported
                // back.
                List pairs = stringListMap.get(tbName);
                if (pairs != null) {
                    // isMulti picks the multi- or single-checked popup. Both receive target, so
                    // the popup can bind the selection to that TextView.
                    if (isMulti)
                        BottomPopupHelper.showMultiCheckedBottomPopup(fragmentManager, pairs, title, target);
                    else
                        BottomPopupHelper.showSingleCheckedBottomPopup(fragmentManager, pairs, title, target);
                }
            }
        });
    }

    /**
     * 通用弹出外部选择框
     * 1.获取数据
     * 2.弹出外部选择
     * 3.就收回调数据
     */
    @Deprecated
    public static void pageForeign(final String pgm, final String queryPgm, final FragmentManager fragmentManager, boolean single, String title, final TextView target) {
        // Forwards with no listener.
        pageForeign(pgm, queryPgm, fragmentManager, single, title, target, null);
    }

    @Deprecated
    public static void pageForeign(final String pgm, final FragmentManager fragmentManager, boolean single, String title, final TextView target) {
        // Forwards an empty queryPgm and no listener.
        pageForeign(pgm, "", fragmentManager, single, title, target, null);
    }

    @Deprecated
    public static void pageForeign(final String pgm, final String queryPgm, final FragmentManager fragmentManager, boolean single, String title, final TextView target, SimpleListener listener) {
        // The fragment is created before show because the same instance is also handed to
        // OnTextViewCheckedCallBack below.
        final NewPageFragment pageFragment = NewPageFragment.newInstance();
        List initList;
        // In single mode the target's tag holds one AbsData, so it is wrapped in a list; an absent
        // tag gives an empty initial list.
        if (single) {
            initList = new ArrayList();
            AbsWrapper.AbsData data = (AbsWrapper.AbsData) target.getTag(net.telvonix.provider.R.id.tag_selectedobjs);
            if (data != null) {
                initList.add(data);
            }
        } else {
            // In multi mode the tag already holds the selected list and is used as is. This may be
            // null if nothing was selected before.
            initList = (List) target.getTag(net.telvonix.provider.R.id.tag_selectedobjs);
        }
        pageFragment.show(fragmentManager, "single", new ForeignCheckedListWrapper(single, title, initList).setOnDataLoadListener(new ForeignCheckedListWrapper.OnDataLoadListener() {
            @Override
            public Observable<List<? extends AbsWrapper.AbsData>> loadData(int pageNo, int pageSize, String keyWrod) {
                // Each page request fetches one page for the typed keyword. queryPgm is forwarded
                // as given, which is empty in the five-argument overload.
                return PlatformFetcher.getForeignNew(pgm, queryPgm, pageNo, pageSize, keyWrod).asObservable();
            }
        }).setOnCheckedCallBack(new OnTextViewCheckedCallBack(pageFragment, single, target, listener)));

    }

    /**
     * 通用弹出机构 选择框
     * 1.获取数据
     * 2.弹出外部选择
     * 3.就收回调数据
     */
    @Deprecated
    public static void pageOrg(final FragmentManager fragmentManager, final boolean all, final String userId, final boolean isLimitOwnOrg, boolean single, final TextView target) {
        // The fragment is created first so the checked callback below can refer to it; no listener
        // is passed, so results only reach target.
        final NewPageFragment pageFragment = NewPageFragment.newInstance();
        pageFragment.show(fragmentManager, "single", new ForeignCheckedListWrapper(single, "选择公司").setOnDataLoadListener(new ForeignCheckedListWrapper.OnDataLoadListener() {
            @Override
            public Observable<List<? extends AbsWrapper.AbsData>> loadData(int pageNo, int pageSize, String keyWrod) {
                // The map only widens List<Company> to List<? extends AbsData> without changing
                // any element. pageNo, pageSize and the keyword are not used, so each load call
                // asks for the same company query.
                return PlatformFetcher.getCompanyInfo(all, userId, isLimitOwnOrg).asObservable().map(new Func1<List<Company>, List<? extends AbsWrapper.AbsData>>() {
                    @Override
                    public List<? extends AbsWrapper.AbsData> call(List<Company> companies) {
                        return companies;
                    }
                });
            }
        }).setOnCheckedCallBack(new OnTextViewCheckedCallBack(pageFragment, single, target, null)));

    }

}
