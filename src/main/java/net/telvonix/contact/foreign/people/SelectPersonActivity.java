/*
 * Specializes TreeSelectPersonActivity for picking people. Its static launchers pack the options
 * into intent extras and pass the picked users to the listener through an ActivityTools result
 * callback. The activity puts SelectPersonRepo in place before the superclass reads the intent,
 * then gives the repo the exclusion list, sets the toolbar title from an extra, and uses
 * PlatformUtils.orgSelect to switch the company.
 */
package net.telvonix.contact.foreign.people;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import net.telvonix.activity_tools.ActivityTools;
import net.telvonix.activity_tools.SimpleOnActivityResultListener;
import net.telvonix.platform.bean.Company;
import net.telvonix.platform.utils.PlatformUtils;
import net.telvonix.provider.bean.SortUser;
import net.telvonix.provider.tools.SimpleListener;

/**
 * <p>
 * 选择联系人activity，通过跳转参数配置以下功能
 * 初始化选中数据
 * 多选/单选
 * 最大选择数
 * 跳转页面标题
 * 排除指定的人员
 * 是否支持其他部门搜索
 * 获取返回数据
 */

public class SelectPersonActivity extends TreeSelectPersonActivity {

    public final static String FLAG_FILTER = "filter";

    public final static String FLAG_TITLE = "title";

    SelectPersonRepo selectPersonRepo = new SelectPersonRepo();

    /**
     * 简单跳转，其余参数取默认值
     * @param context      发起跳转的activity
     * @param isMulti      true表示多选 false表示单选
     * @param filterUsrIds 需要排除的人员id列表
     * @param title        toolbar显示的文字
     * @param listener     回调监听
     */
    public static void goSelectPersonActivity(Context context, boolean isMulti, String title
            , ArrayList<String> filterUsrIds, final SimpleListener<ArrayList<SortUser>> listener) {
        // Defaults: Integer.MAX_VALUE as the limit, not read-only, nothing preselected, and empty
        // strings for all four department-search options.
        goSelectPersonActivity(context, isMulti, Integer.MAX_VALUE, false, new ArrayList<>(),
                filterUsrIds, title, "", "", "", "", listener);
    }

    /**
     * 全部参数配置
     * @param context      发起跳转的activity
     * @param isMulti      true表示多选 false表示单选
     * @param maxNum       最大可选数
     * @param readOnly     是否只读，不能选择
     * @param selectList   选中列表，支持自定义初始选中
     * @param filterUsrIds 需要排除的人员id列表
     * @param title        toolbar显示的文字
     * @param pgmId        支持的其他部门搜索方式所需的功能id
     * @param tableName    支持的其他部门搜索方式所需的单据表名
     * @param fieldName    支持的其他部门搜索方式所需的提交固定字段
     * @param initOrgNo    支持的其他部门搜索方式初始加载的部门
     * @param listener     回调监听
     */
    public static void goSelectPersonActivity(Context context, boolean isMulti
            , int maxNum, boolean readOnly, ArrayList<String> selectList, ArrayList<String> filterUsrIds, String title
            , String pgmId, String tableName, String fieldName, String initOrgNo, final SimpleListener<ArrayList<SortUser>> listener) {
        Intent intent = new Intent(context, SelectPersonActivity.class);
        intent.putExtra("multi", isMulti);
        intent.putExtra("max_num", maxNum);
        intent.putExtra("readonly", readOnly);
        intent.putExtra("selected", selectList);
        intent.putExtra("FLAG_PGMID", pgmId);
        intent.putExtra("FLAG_TABLE", tableName);
        intent.putExtra("FLAG_FIELD", fieldName);
        intent.putExtra("FLAG_ORG", initOrgNo);
        intent.putExtra(FLAG_FILTER, filterUsrIds);
        intent.putExtra(FLAG_TITLE, title);
        // context must be a FragmentActivity or the cast throws. The listener gets getResult(data)
        // with a null error.
        new ActivityTools((FragmentActivity) context).startActivityForResult(intent, new SimpleOnActivityResultListener() {
            @Override
            public void onActivityResult(Intent data) {
                listener.done(getResult(data), null);
            }
        });
    }

    @Override
    protected void getIntentData() {
        // Assigned before super.getIntentData runs, so that call already finds this repo in mRepo.
        mRepo = selectPersonRepo;
        super.getIntentData();
        // Without the extra this is null, which the repo treats as no exclusions.
        selectPersonRepo.setFilterUsrIds((ArrayList<String>) getIntent().getSerializableExtra(FLAG_FILTER));
    }

    @Override
    protected void setView() {
        super.setView();
        // A missing FLAG_TITLE extra gives a null title.
        headerLayout.setTitle(getIntent().getStringExtra(FLAG_TITLE));
    }

    @Override
    protected void onCompanySelect() {
        // The org picker opens on the current company. A null pick means nothing was chosen, and
        // the current state is kept. Otherwise the people are reloaded and then the company is
        // stored.
        PlatformUtils.orgSelect(this, mViewModel.selectCompany.getValue().getId(), true, "", true, new SimpleListener<Company>() {
            @Override
            public void done(Company company, Exception e) {
                if (company == null) return;
                mViewModel.setOrignalUsers(company);
                mViewModel.setSelectCompany(company);
            }
        });
    }

    @Override
    protected void finishWithResult() {
        super.finishWithResult();
        // Passing 0, 0 turns off the close animation.
        overridePendingTransition(0, 0);
    }
}
