/*
 * Runs a company picker: it reads the launch options from the Intent, hands them and a new
 * SelectCompanyRepo to SelectCompanyViewModel, then binds the header, search box, company list and
 * bottom bar to that view model's LiveData. Control flows one way: user input goes to view model
 * methods, and the view model's LiveData drives the adapters, the selection count, the progress
 * dialog and the finish event. goSelectCompanyActivity starts the screen for a result and
 * getResult reads the chosen companies back, using the "data" key that finishWithResult writes.
 * onCreate must build the view model before getIntentData, setView and readPersons, since all
 * three use it.
 */
package net.telvonix.contact.foreign.company;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import net.telvonix.activity_tools.ActivityTools;
import net.telvonix.activity_tools.SimpleOnActivityResultListener;
import net.telvonix.contact.R;
import net.telvonix.contact.foreign.BottomLayoutDelegate;
import net.telvonix.platform.bean.Company;
import net.telvonix.provider.base.BaseActivity;
import net.telvonix.provider.theme.ThemeUtil;
import net.telvonix.provider.tools.SimpleListener;
import net.telvonix.provider.tools.Utils;
import net.telvonix.provider.tools.wrap.SimpleTextWatcher;
import net.telvonix.widget.HeaderLayout;
import net.telvonix.widget.SearchView;
import net.telvonix.widget.recycler.OnItemClickListener;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;

public class SelectCompanyActivity extends BaseActivity {

    public static final String FLAG_DATA = "FLAG_DATA";

    public static final String FLAG_ALL = "FLAG_ALL";

    public static final String FLAG_USER_ID = "FLAG_USER_ID";

    public static final String FLAG_ISLIMITOWNORG = "FLAG_ISLIMITOWNORG";
    protected HeaderLayout headerLayout;
    protected RecyclerView mAllRecyclerView;
    protected SelectCompanyAdapter mAllAdapter;
    protected SelectCompanyRepo mRepo;
    protected SelectCompanyViewModel mViewModel;
    protected SearchView mSearchView;

    BottomLayoutDelegate mBottomLayoutDelegate = new BottomLayoutDelegate();

    @Override
    protected void setStatuBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(ThemeUtil.isNeedStateDark());
        immersionBar.keyboardEnable(true);
        immersionBar.init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.company_list);

        // The view model must exist before getIntentData and setView, which both read and write
        // it.
        mViewModel = Utils.getViewModel(this, SelectCompanyViewModel.class);
        mRepo = new SelectCompanyRepo();

        getIntentData();

        setView();

        readPersons();
    }

    protected void getIntentData() {
        // Defaults when an extra is missing: multi-select on, no max (-1), read-only on, all off,
        // own-org limit off; the selected list, data list and user id are null when absent.
        boolean multi = getIntent().getBooleanExtra(FLAG_MULTI, true);
        int maxNum = getIntent().getIntExtra(FLAG_MAX_NUM, -1);
        boolean bReadOnly = getIntent().getBooleanExtra(FLAG_READONLY, true);
        ArrayList<String> selected = (ArrayList<String>) getIntent().getSerializableExtra(FLAG_SELECTED);
        ArrayList<Company> data = (ArrayList<Company>) getIntent().getSerializableExtra(FLAG_DATA);
        boolean all = getIntent().getBooleanExtra(FLAG_ALL, false);
        String userId = getIntent().getStringExtra(FLAG_USER_ID);
        boolean isOwnOrg = getIntent().getBooleanExtra(FLAG_ISLIMITOWNORG, false);
        mViewModel.init(multi, maxNum, bReadOnly, selected, data, all, userId, isOwnOrg, mRepo);
    }

    protected void setView() {
        // header 布局
        headerLayout = findViewById(R.id.headerLayout);
        headerLayout.setTitle(R.string.title_company_select);
        //返回点击
        headerLayout.setOnBackClickListener(v -> finish());
        //全选
        headerLayout.setMenuDesc(mViewModel.multiple ? getString(R.string.select_all) : "");
        // In single-select mode the menu shows an empty label and gets a null click listener.
        headerLayout.setOnMenuClickListener(mViewModel.multiple ? v -> mViewModel.selectAllEvent() : null);
        if (mViewModel.multiple) {
            // The observer is only attached in multi-select mode, so the label flips between
            // "cancel" and "select all" as the view model reports all rows checked or not.
            mViewModel.mAllCheck.observe(this, aBoolean -> headerLayout.setMenuDesc(aBoolean ? R.string.cancel : R.string.select_all));
        }

        mSearchView = findViewById(R.id.searchView);
        // 搜索框
        // 防抖动 每输入一次字上一次输入自动取消 输入停止300ms后更新搜索词
        Observable.create(subscriber -> mSearchView.addTextWatchListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                subscriber.onNext(s.toString());
            }
        }))
                .debounce(300, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(s -> mViewModel.setSearchStr((String) s));

        mSearchView.setSearchInputTextHint(getString(R.string.search));

        // 全部公司列表
        mAllRecyclerView = (RecyclerView) findViewById(R.id.recy_all);
        mAllRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAllAdapter = new SelectCompanyAdapter(this, true, mViewModel.readonly);
        mAllAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Maps the clicked row back to the Company in the adapter's current data, which
                // may be a filtered list.
                mViewModel.onItemClick(mAllAdapter.getData().get(position));
            }
        });
        mAllRecyclerView.setAdapter(mAllAdapter);

        // Every new list from the view model replaces the adapter's data wholesale.
        mViewModel.adapterUsers.observe(this, users -> mAllAdapter.setData(users));

        // 已经选择的公司列表
        Func0<SelectCompanyAdapter> initPopAdapter = () -> {
            // Copies the current selection into a new list each time the popup adapter is built,
            // so the popup shows the selection as it was when it was opened.
            ArrayList<Company> selectedUserList = new ArrayList<>(mViewModel.getSelectUserList());
            // The popup adapter passes showTrace false and showSub true, unlike the main list.
            SelectCompanyAdapter popAdapter = new SelectCompanyAdapter(this, false, mViewModel.readonly, true);
            popAdapter.setData(selectedUserList);
            popAdapter.setItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    mViewModel.onItemClick(popAdapter.getData().get(position));
                    // Redraws the popup after the view model has handled the click, so the check
                    // icons match the new state.
                    popAdapter.notifyDataSetChanged();
                }
            });
            return popAdapter;
        };

        // The second argument is true when the screen is read-only or single-select. The confirm
        // callback refuses an empty selection with a toast and otherwise returns the result.
        mBottomLayoutDelegate.init(this, mViewModel.readonly || !mViewModel.multiple,
                () -> {
                    if (mViewModel.selectedUsrIds.getValue().size() == 0) {
                        Toast.makeText(SelectCompanyActivity.this, getString(R.string.at_lease_one_num), Toast.LENGTH_SHORT).show();
                    } else {
                        finishWithResult();
                    }
                }
                , initPopAdapter);

        mViewModel.selectedUsrIds.observe(this, (Set<String> ids) -> {
            // The bottom bar's counter follows the size of the selected-id set.
            mBottomLayoutDelegate.updateSelectCount(ids.size());
        });

        // 点击条目后结束并返回结果
        mViewModel.itemClickFinishEvent.observe(this, aBoolean -> {
            if (aBoolean) {
                finishWithResult();
            }
        });

        // Loading is a counter of requests in flight, not a flag. With two requests it is 2, and
        // after one finishes it is 1, so the dialog stays up. It is dismissed only once the
        // counter drops to 0 or below.
        mViewModel.loading.observe(this, (Integer num) -> {
            if (num > 0) {
                showProgressDialog("");
            } else {
                if (progressDialog != null) {
                    progressDialog.dismissForce();
                }
            }
        });


    }

    private void readPersons() {
        mViewModel.initData();
    }

    protected void finishWithResult() {
        Intent intent = new Intent();
        // The selected companies go under "data", the same key getResult reads.
        intent.putExtra("data", mViewModel.getSelectUserList());
        setResult(RESULT_OK, intent);
        finish();
        // finish() only schedules the activity's teardown, so the view model can still be reached
        // here.
        mViewModel.saveFrequenceUsers();
    }

    /**
     * Puts each option under the same key getIntentData reads. The context is cast to
     * FragmentActivity, so passing any other Context throws ClassCastException. The listener
     * always receives a null error and a result that can be null.
     */
    public static void goSelectCompanyActivity(Context activity, boolean multi,
                                            int maxNum, boolean readonly,
                                            ArrayList<String> selected, ArrayList<Company> data,
                                            boolean all, String userId, boolean isLimitOwnOrg,
                                            SimpleListener<ArrayList<Company>> listener) {
        Intent intent = new Intent(activity, SelectCompanyActivity.class);
        intent.putExtra(FLAG_MULTI, multi);
        intent.putExtra(FLAG_MAX_NUM, maxNum);
        intent.putExtra(FLAG_READONLY, readonly);
        intent.putExtra(FLAG_SELECTED, selected);
        intent.putExtra(FLAG_DATA, data);
        intent.putExtra(FLAG_ALL, all);
        intent.putExtra(FLAG_USER_ID, userId);
        intent.putExtra(FLAG_ISLIMITOWNORG, isLimitOwnOrg);

        new ActivityTools((FragmentActivity) activity).startActivityForResult(intent, new SimpleOnActivityResultListener() {
            @Override
            public void onActivityResult(Intent data) {
                listener.done(getResult(data), null);
            }
        });
    }

    /**
     * Returns null when the Intent is null or has no "data" extra; otherwise the list written by
     * finishWithResult.
     */
    public static ArrayList<Company> getResult(Intent data) {
        if (data != null && data.hasExtra("data")) {
            return (ArrayList<Company>) data.getSerializableExtra("data");
        }
        return null;
    }
    /**
     * These keys are shared by the launcher and getIntentData, so changing one changes both ends.
     */
    public static final String FLAG_MULTI = "multi";
    public static final String FLAG_MAX_NUM = "max_num";
    public static final String FLAG_READONLY = "readonly";
    public static final String FLAG_SELECTED = "selected";
}
