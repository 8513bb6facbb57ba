/*
 * Shows a searchable, letter-indexed list of people for picking one or more users, and returns the
 * picked SortUser list to the caller. goTreeSelectPersonActivity packs the options into intent
 * extras and registers a result listener. onCreate reads those extras into
 * TreeSelectPersonViewModel together with a new TreeSelectPersonRepo, wires every view to the view
 * model's LiveData, then asks it to load data. Search text, item taps, select-all and organisation
 * choice go to the view model, whose observed values drive the list, the letter bar, the bottom
 * selection bar and the loading dialog. finishWithResult stores the selection under the "data"
 * extra that getResult reads back.
 */
package net.telvonix.contact.foreign.people;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.telvonix.activity_tools.ActivityTools;
import net.telvonix.activity_tools.SimpleOnActivityResultListener;
import net.telvonix.contact.R;
import net.telvonix.contact.foreign.BottomLayoutDelegate;
import net.telvonix.contact.foreign.RecycleAdapterCover;
import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.bean.Company;
import net.telvonix.platform.utils.PlatformUtils;
import net.telvonix.provider.base.BaseActivity;
import net.telvonix.provider.bean.SortUser;
import net.telvonix.provider.edit.InputAspect;
import net.telvonix.provider.theme.ThemeUtil;
import net.telvonix.provider.tools.SimpleListener;
import net.telvonix.provider.tools.Utils;
import net.telvonix.provider.tools.wrap.SimpleTextWatcher;
import net.telvonix.widget.ClearEditText;
import net.telvonix.widget.EnLetterView;
import net.telvonix.widget.HeaderLayout;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;

/**
 * 联系人列表
 * Contact list
 */
public class TreeSelectPersonActivity extends BaseActivity {

    /**
     * Keys for the extras written by goTreeSelectPersonActivity and read in getIntentData; both
     * sides must use the same key for each value.
     */
    public static final String FLAG_READONLY = "readonly";
    public static final String FLAG_MAX_NUM = "max_num";
    public static final String FLAG_MULTI = "multi";
    public static final String FLAG_SELECTED = "selected";

    public static final String FLAG_PGMID = "FLAG_PGMID";
    public static final String FLAG_TABLE = "FLAG_TABLE";
    public static final String FLAG_FIELD = "FLAG_FIELD";
    public static final String FLAG_ORG = "FLAG_ORG";

    /**
     * 打开人员选择页面
     *
     * @param context
     * @param multiple          true 多选
     * @param maxNum            最多可选人数
     * @param readonly          true 只读
     * @param checkedList       已选中的人员useId
     * @param pgmId
     * @param businessTableName 业务表名
     * @param businessFieldName
     * @param orgNo             组织机构编码
     * @param listener
     */
    public static void goTreeSelectPersonActivity(Context context,
                                                  boolean multiple, int maxNum, boolean readonly, ArrayList<String> checkedList,
                                                  String pgmId, String businessTableName, String businessFieldName, String orgNo,
                                                  SimpleListener<ArrayList<SortUser>> listener) {

        Intent intent = new Intent(context, TreeSelectPersonActivity.class);
        intent.putExtra(FLAG_MULTI, multiple);
        intent.putExtra(FLAG_MAX_NUM, maxNum);
        intent.putExtra(FLAG_READONLY, readonly);
        intent.putExtra(FLAG_SELECTED, checkedList);
        intent.putExtra(FLAG_PGMID, pgmId);
        intent.putExtra(FLAG_TABLE, businessTableName);
        intent.putExtra(FLAG_FIELD, businessFieldName);
        intent.putExtra(FLAG_ORG, orgNo);

        // The cast requires context to be a FragmentActivity; any other Context type throws
        // ClassCastException. The listener gets whatever getResult yields, which is null when the
        // returned intent is null or has no "data" extra.
        new ActivityTools((FragmentActivity) context).startActivityForResult(intent, new SimpleOnActivityResultListener() {
            @Override
            public void onActivityResult(Intent data) {
                listener.done(getResult(data), null);
            }
        });
    }

    /**
     * Reads the list that finishWithResult stores under "data", through an unchecked cast. It
     * returns null when the intent is null or lacks that extra, so callers must handle null.
     */
    public static ArrayList<SortUser> getResult(Intent intent) {
        ArrayList<SortUser> selectePersons = null;
        if (intent != null && intent.hasExtra("data")) {
            selectePersons = (ArrayList<SortUser>) intent.getSerializableExtra("data");
        }
        return selectePersons;
    }

    ClearEditText clearEditText;
    TextView dialog;
    EnLetterView rightLetter;
    ListView listView;
    private CreateGroupAdapter adapter;
    protected TreeSelectPersonViewModel mViewModel;
    protected TreeSelectPersonRepo mRepo;
    private TextView orgText;
    private View orgLL;
    BottomLayoutDelegate mBottomLayoutDelegate = new BottomLayoutDelegate();
    protected HeaderLayout headerLayout;

    // 点击事件经 ClickFilterHook 过滤时使用的连接点
    private static JoinPoint.StaticPart orgClickPart = null;
    private static JoinPoint.StaticPart selectAllClickPart = null;
    private static JoinPoint.StaticPart backClickPart = null;

    static {
        initStaticParts();
    }

    /**
     * Builds the three static join-point descriptions once, when the class loads. Each one names
     * the setView lambda whose click it describes, and setView makes a per-click JoinPoint from
     * it.
     */
    private static void initStaticParts() {
        Factory factory = new Factory("TreeSelectPersonActivity.java", TreeSelectPersonActivity.class);
        orgClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1002", "lambda$setView$7",
                        "net.telvonix.contact.foreign.people.TreeSelectPersonActivity", "android.view.View", "v", "", "void"),
                191);
        selectAllClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1002", "lambda$setView$1",
                        "net.telvonix.contact.foreign.people.TreeSelectPersonActivity", "android.view.View", "v", "", "void"),
                160);
        backClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1002", "lambda$setView$0",
                        "net.telvonix.contact.foreign.people.TreeSelectPersonActivity", "android.view.View", "v", "", "void"),
                156);
    }

    @Override
    protected void setStatuBar() {
        // The status bar font colour follows the theme. keyboardEnable(true) makes ImmersionBar
        // resize the layout when the soft keyboard opens, so the search field stays visible.
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(ThemeUtil.isNeedStateDark());
        immersionBar.keyboardEnable(true);
        immersionBar.init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. getIntentData must run before setView, because setView branches on
        // mViewModel.multiple and readonly, which init sets. Data loading comes last, after every
        // observer is attached.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tree_select_person);
        mViewModel = Utils.getViewModel(this, TreeSelectPersonViewModel.class);
        mRepo = new TreeSelectPersonRepo();
        getIntentData();
        setView();
        readPersons();
    }

    protected void getIntentData() {
        // These are the fallbacks when an extra is missing: multiple and readonly default to true
        // and the maximum defaults to -1. checkedIds is null when no selection was passed.
        boolean multiple = getIntent().getBooleanExtra(FLAG_MULTI, true);
        int max_num = getIntent().getIntExtra(FLAG_MAX_NUM, -1);
        boolean readonly = getIntent().getBooleanExtra(FLAG_READONLY, true);
        ArrayList<String> checkedIds = (ArrayList<String>) getIntent().getSerializableExtra(FLAG_SELECTED);

        String pgmId = getIntent().getStringExtra(FLAG_PGMID);
        String businessTableName = getIntent().getStringExtra(FLAG_TABLE);
        String businessFieldName = getIntent().getStringExtra(FLAG_FIELD);
        String orgNo = getIntent().getStringExtra(FLAG_ORG);

        mViewModel.init(multiple, max_num, readonly, checkedIds, pgmId, businessTableName, businessFieldName, orgNo, mRepo);
    }

    protected void setView() {
        headerLayout = findViewById(R.id.headerLayout);
        headerLayout.setTitle(R.string.people_select);
        // The back click does not call finish directly. It builds a JoinPoint and hands a closure
        // holding the activity, view and join point to ClickFilterHook. The action itself is in
        // backClickBody.
        headerLayout.setOnBackClickListener(view -> {
            JoinPoint point = Factory.makeJP(backClickPart, this, this, view);
            ClickFilterHook.aspectOf().clickFilterHook(
                    new BackClickClosure(new Object[]{this, view, point}).linkClosureAndJoinPoint(69648));
        });
        // The select-all menu exists only in multiple mode. Otherwise the menu text is empty and
        // no listener is set.
        headerLayout.setMenuDesc(mViewModel.multiple ? getString(R.string.select_all) : "");
        headerLayout.setOnMenuClickListener(mViewModel.multiple ? view -> {
            JoinPoint point = Factory.makeJP(selectAllClickPart, this, this, view);
            ClickFilterHook.aspectOf().clickFilterHook(
                    new SelectAllClickClosure(new Object[]{this, view, point}).linkClosureAndJoinPoint(69648));
        } : null);

        if (mViewModel.multiple) {
            // The menu label follows mAllCheck. It shows "cancel" while everything is checked and
            // "select all" otherwise.
            mViewModel.mAllCheck.observe(this, isAllCheck -> {
                headerLayout.setMenuDesc(isAllCheck ? R.string.cancel : R.string.select_all);
            });
        }

        clearEditText = (ClearEditText) findViewById(R.id.et_create_group);
        // Each text change emits the current text, after InputAspect.before runs on a JoinPoint
        // describing the change. debounce(300 ms) on the main thread passes on only the text
        // present once typing pauses. For example, typing "a" then "b" within 300 ms gives a
        // single setSearchStr("ab").
        Observable.create(subscriber -> {
            clearEditText.addTextChangedListener(new SimpleTextWatcher() {
                private final Factory factory = new Factory("TreeSelectPersonActivity.java", getClass());
                private final JoinPoint.StaticPart textChangedPart = factory.makeSJP("method-execution",
                        factory.makeMethodSig("1", "onTextChanged",
                                "net.telvonix.contact.foreign.people.TreeSelectPersonActivity$2",
                                "java.lang.CharSequence:int:int:int", "s:start:before:count", "", "void"), 172);

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    JoinPoint point = Factory.makeJP(textChangedPart, this, this,
                            new Object[]{s, Conversions.intObject(start), Conversions.intObject(before),
                                    Conversions.intObject(count)});
                    InputAspect.aspectOf().before(point);
                    subscriber.onNext(s.toString());
                }
            });
        }).debounce(300, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe((o) -> mViewModel.setSearchStr((String) o));

        dialog = (TextView) findViewById(R.id.create_group_dialog);
        rightLetter = (EnLetterView) findViewById(R.id.create_group_right_letter);
        // While a letter on the side bar is touched, it appears in the dialog TextView;
        // LetterListViewListener scrolls the list to that letter.
        rightLetter.setTextView(dialog);
        rightLetter.setOnTouchingLetterChangedListener(new LetterListViewListener());

        orgText = findViewById(R.id.org_text);
        orgLL = findViewById(R.id.org_ll);
        // The organisation row shows the selected company's name and is visible only while
        // isOrgMode is true.
        mViewModel.selectCompany.observe(this, company -> {
            orgText.setText(company.getCompanyName());
        });
        mViewModel.isOrgMode.observe(this, isOrg -> {
            orgLL.setVisibility(isOrg ? View.VISIBLE : View.GONE);
        });
        // The organisation click goes through ClickFilterHook in the same way as the back click;
        // the action is in companySelectClickBody.
        orgText.setOnClickListener(view -> {
            JoinPoint point = Factory.makeJP(orgClickPart, this, this, view);
            ClickFilterHook.aspectOf().clickFilterHook(
                    new CompanySelectClickClosure(new Object[]{this, view, point}).linkClosureAndJoinPoint(69648));
        });

        // 显示所有联系人
        listView = (ListView) findViewById(R.id.create_group_list_friends);
        adapter = new CreateGroupAdapter(this, new ArrayList(), mViewModel.readonly);
        listView.setAdapter(adapter);
        // A tap passes the adapter's current item at that position to the view model.
        listView.setOnItemClickListener((parent, v, position, id) -> mViewModel.onItemClick(adapter.getDatas().get(position)));

        // Each new user list replaces the adapter data and rebuilds the side-bar letters. Letters
        // appear in order of first appearance, with no duplicates. For example, users with letters
        // A, A, B, D give [A, B, D].
        mViewModel.adapterUsers.observe(this, users -> {
            adapter.updateDatas(users);
            List<String> letter = new ArrayList<>();
            for (SortUser user : users) {
                if (!letter.contains(user.getSortLetters())) {
                    letter.add(user.getSortLetters());
                }
            }
            rightLetter.setLetters(letter);
        });

        // Builds an adapter over the current selection for the bottom panel each time the delegate
        // asks for one. Taps in that panel go to the same onItemClick as taps in the main list,
        // using the list captured when the adapter was built.
        Func0<RecycleAdapterCover> adapterFunc0 = () -> {
            List<SortUser> selectCreateGroups = mViewModel.getSelectUserList();
            CreateGroupAdapter selectItemsAdapter = new CreateGroupAdapter(this, selectCreateGroups, false, false);
            return new RecycleAdapterCover(selectItemsAdapter,
                    (parent, v, position, id) -> mViewModel.onItemClick(selectCreateGroups.get(position)));
        };
        // The second argument is true in readonly mode or single-select mode. The confirm action
        // refuses an empty selection with a toast, and selectedUsrIds must already hold a non-null
        // list when it runs.
        mBottomLayoutDelegate.init(this, mViewModel.readonly || !mViewModel.multiple,
                () -> {
                    if (mViewModel.selectedUsrIds.getValue().size() == 0) {
                        Toast.makeText(TreeSelectPersonActivity.this, getString(R.string.people_num_cant_be_zero), Toast.LENGTH_SHORT).show();
                    } else {
                        finishWithResult();
                    }
                }, adapterFunc0);

        mViewModel.selectedUsrIds.observe(this, users -> {
            mBottomLayoutDelegate.updateSelectCount(users.size());
        });
        // When the view model raises itemClickFinishEvent with true, the activity returns the
        // selection at once, without the bottom-bar confirm.
        mViewModel.itemClickFinishEvent.observe(this, isFinishEvent -> {
            if (isFinishEvent) {
                finishWithResult();
            }
        });
        // loading works as a counter of running requests. The progress dialog shows while it is
        // above zero and is force-dismissed at zero, so overlapping requests keep it open until
        // the last one ends.
        mViewModel.loading.observe(this, value -> {
            if (value > 0) {
                showProgressDialog("");
            } else if (progressDialog != null) {
                progressDialog.dismissForce();
            }
        });
    }

    /**
     * These click actions take the activity as an explicit argument because they are static.
     */
    static final void backClickBody(TreeSelectPersonActivity activity, View view, JoinPoint point) {
        activity.finish();
    }

    static final void selectAllClickBody(TreeSelectPersonActivity activity, View view, JoinPoint point) {
        activity.mViewModel.selectAllEvent();
    }

    static final void companySelectClickBody(TreeSelectPersonActivity activity, View view, JoinPoint point) {
        activity.onCompanySelect();
    }

    private void readPersons() {
        mViewModel.initData();
    }

    /**
     * Opens the organisation picker limited to the view model's filterOrgList. A null company,
     * meaning nothing was picked, leaves the current organisation unchanged.
     */
    protected void onCompanySelect() {
        PlatformUtils.orgSelect(this, mViewModel.filterOrgList.getValue(), new SimpleListener<Company>() {
            @Override
            public void done(Company company, Exception e) {
                if (company == null) {
                    return;
                }
                mViewModel.setSelectCompany(company);
            }
        });
    }

    private class LetterListViewListener
            implements
            EnLetterView.OnTouchingLetterChangedListener {

        @Override
        public void onTouchingLetterChanged(String str) {
            // Maps the first character of the touched letter to the first list position in that
            // section. -1 means the list has no such section, so the list stays where it is.
            int position = adapter.getPositionForSection(str.charAt(0));
            if (position != -1) {
                listView.setSelection(position);
            }
        }

    }

    /**
     * The "data" key must match getResult. saveFrequenceUsers still runs after finish(), because
     * finish only schedules the activity's teardown.
     */
    protected void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("data", mViewModel.getSelectUserList());
        setResult(Activity.RESULT_OK, intent);
        finish();
        mViewModel.saveFrequenceUsers();
    }

}
