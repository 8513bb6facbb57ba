/*
 * Screen for picking nodes from a tree one level at a time, with search, select-all and a bottom
 * bar for the current selection. Callers start it through goTreeForeignActivity, which packs the
 * options into intent extras. onCreate reads those extras into TreeForeignViewModel, binds the
 * views to its LiveData and then asks it for nodes. Opening a child level starts this activity
 * again with the same intent plus the child node. When a deeper level returns RESULT_OK, each
 * level in turn finishes with its own mSelectData as the result.
 */
package net.telvonix.contact.foreign.comm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import net.telvonix.activity_tools.ActivityTools;
import net.telvonix.activity_tools.SimpleOnActivityResultListener;
import net.telvonix.contact.R;
import net.telvonix.contact.foreign.BottomLayoutDelegate;
import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.bean.TreeNodeResp;
import net.telvonix.provider.base.BaseActivity;
import net.telvonix.provider.edit.InputAspect;
import net.telvonix.provider.tools.SimpleListener;
import net.telvonix.provider.tools.Utils;
import net.telvonix.provider.tools.wrap.SimpleTextWatcher;
import net.telvonix.widget.HeaderLayout;
import net.telvonix.widget.SearchView;
import net.telvonix.widget.recycler.OnItemClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;

public class TreeForeignActivity extends BaseActivity {

    public static final String FLAG_TITLE = "title";
    public static final String FLAG_MULTI = "multi";
    public static final String FLAG_MAX_NUM = "max_num";
    public static final String FLAG_READONLY = "readonly";
    public static final String FLAG_SELECTED = "selected";
    public static final String FLAG_CURBEAN = "bean";
    public static final String FLAG_SEARCH = "search";
    public static final String FLAG_PGMID = "FLAG_PGMID";
    public static final String FLAG_TABLE = "FLAG_TABLE";
    public static final String FLAG_FIELD = "FLAG_FIELD";
    public static final String FLAG_ORG = "FLAG_ORG";

    /**
     * Static join points built once in the static initializer and reused on every menu click or
     * text change.
     */
    private static JoinPoint.StaticPart menuClickPoint = null;
    private static JoinPoint.StaticPart textChangedPoint = null;

    protected HeaderLayout mHeaderLayout;
    protected SearchView mSearchView;
    protected RecyclerView mAllRecyclerView;
    protected TreeForeignRecyclerAdapter mAllAdapter;

    private TreeForeignViewModel viewModel;

    static {
        initJoinPoints();
    }

    // join points handed to the click filter and input aspects
    private static void initJoinPoints() {
        Factory factory = new Factory("TreeForeignActivity.java", TreeForeignActivity.class);
        menuClickPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1002", "lambda$initView$1",
                        "net.telvonix.contact.foreign.comm.TreeForeignActivity", "android.view.View", "v", "", "void"), 159);
        textChangedPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onTextChanged",
                        "net.telvonix.contact.foreign.comm.TreeForeignActivity$2", "java.lang.CharSequence:int:int:int",
                        "s:start:before:count", "", "void"), 173);
    }

    /**
     * The context must be a FragmentActivity because of the cast. A null or empty title falls back
     * to the please_select string. The listener receives getResult of the returned intent, which
     * is null when no data extra came back, and always receives null as its second argument.
     */
    public static void goTreeForeignActivity(Context context, boolean multi, int maxNum,
                                             boolean readOnly,
                                             ArrayList<String> selectedItems, String title,
                                             String pgmId, String businessTableName, String businessFieldName, String orgNo,
                                             final SimpleListener<ArrayList<TreeNodeResp.TreeNodesBean>> listener) {

        Intent intent = new Intent(context, TreeForeignActivity.class);
        intent.putExtra(FLAG_MULTI, multi);
        intent.putExtra(FLAG_MAX_NUM, maxNum);
        intent.putExtra(FLAG_READONLY, readOnly);
        intent.putExtra(FLAG_SELECTED, selectedItems);
        intent.putExtra(FLAG_TITLE, TextUtils.isEmpty(title) ? Utils.getString(R.string.please_select) : title);
        intent.putExtra(FLAG_PGMID, pgmId);
        intent.putExtra(FLAG_TABLE, businessTableName);
        intent.putExtra(FLAG_FIELD, businessFieldName);
        intent.putExtra(FLAG_ORG, orgNo);
        new ActivityTools((FragmentActivity) context).startActivityForResult(intent, new SimpleOnActivityResultListener() {
            @Override
            public void onActivityResult(Intent data) {
                listener.done(getResult(data), null);
            }
        });

    }

    /**
     * Reuses the current screen's intent, so every original option (multi, max, selected, pgm,
     * table, field, org) carries over to the child level. Only the current node changes, and
     * search is turned off. onActivityResult does not check request code 0.
     */
    public static void goNextTreeDeptActivity(Activity context, TreeNodeResp.TreeNodesBean curBean) {
        Intent intent = context.getIntent();
        intent.putExtra(FLAG_CURBEAN, curBean);
        intent.putExtra(FLAG_SEARCH, false);
        context.startActivityForResult(intent, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_treeforeign);
        // The view model must exist before initIntent runs. initIntent must run before initView,
        // because initView reads mMulti, mReadonly, mSearch and currBean, which start sets.
        viewModel = Utils.getViewModel(this, TreeForeignViewModel.class);
        initIntent();
        initView();
        initData();


    }

    protected void initIntent() {
        // Defaults when an extra is absent: multiple selection on, no limit (Integer.MAX_VALUE),
        // editable, and search shown. A missing selected list becomes an empty list before it
        // reaches start.
        boolean multi = getIntent().getBooleanExtra(FLAG_MULTI, true);
        int maxNum = getIntent().getIntExtra(FLAG_MAX_NUM, Integer.MAX_VALUE);
        boolean readonly = getIntent().getBooleanExtra(FLAG_READONLY, false);
        ArrayList<String> selectedList = getIntent().getStringArrayListExtra(FLAG_SELECTED);
        // Null at the first level; in this code only goNextTreeDeptActivity sets it.
        TreeNodeResp.TreeNodesBean onGoingBean = getIntent().getParcelableExtra(FLAG_CURBEAN);
        boolean search = getIntent().getBooleanExtra(FLAG_SEARCH, true);
        String pgmId = getIntent().getStringExtra(FLAG_PGMID);
        String businessTableName = getIntent().getStringExtra(FLAG_TABLE);
        String businessFieldName = getIntent().getStringExtra(FLAG_FIELD);
        String orgNo = getIntent().getStringExtra(FLAG_ORG);
        viewModel.start(multi, maxNum, readonly,
                selectedList == null ? new ArrayList<>() : selectedList,pgmId, businessTableName, businessFieldName, orgNo, onGoingBean, search);
    }

    protected void initData() {
        viewModel.getTreeNodesData();
    }

    protected void initView() {
        mHeaderLayout = findViewById(R.id.headerLayout);
        //init Header
        viewModel.mTitle.observe(this, mHeaderLayout::setTitle);

        // The select-all menu exists only in multi mode. Single mode gets an empty label and a
        // null listener.
        mHeaderLayout.setMenuDesc(viewModel.mMulti ? getString(R.string.select_all) : "");
        // The click goes through the click filter aspect, which may or may not run
        // menuClickAroundBody via MenuClickClosure. The state order must match that closure's
        // casts.
        mHeaderLayout.setOnMenuClickListener(viewModel.mMulti ? view -> {
            JoinPoint point = Factory.makeJP(menuClickPoint, this, this, view);
            ClickFilterHook hook = ClickFilterHook.aspectOf();
            Object[] state = {this, view, point};
            hook.clickFilterHook(new MenuClickClosure(state).linkClosureAndJoinPoint(69648));
        } : null);
        if (viewModel.mMulti) {
            // Switches the label between cancel and select all whenever the view model's
            // all-checked flag changes.
            viewModel.mAllCheck.observe(this, aBoolean -> mHeaderLayout.setMenuDesc(aBoolean ? R.string.cancel : R.string.select_all));
        }
        mSearchView = findViewById(R.id.searchView);
        // Each text change first runs the input aspect's before advice and then emits the text.
        // Debounce waits for one quiet second on the main thread, so typing a and then b within a
        // second filters only once, with "ab".
        Observable.create((Observable.OnSubscribe<String>) subscriber -> mSearchView.addTextWatchListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                JoinPoint point = Factory.makeJP(textChangedPoint, this, this,
                        new Object[]{s, Conversions.intObject(start), Conversions.intObject(before),
                                Conversions.intObject(count)});
                InputAspect.aspectOf().before(point);
                subscriber.onNext(s.toString());//should not null.
            }
        })).debounce(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe(s -> {
            viewModel.filterData(s);
        });
        mSearchView.setSearchInputTextHint(getString(R.string.search));
        mSearchView.setVisibility(viewModel.mSearch ? View.VISIBLE : View.GONE);
        mAllRecyclerView = findViewById(R.id.recy_all);
        mAllRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The main list shows trace arrows. It shows sub descriptions from the start only when a
        // current node exists.
        mAllAdapter = new TreeForeignRecyclerAdapter(this, true, viewModel.mReadonly, viewModel.currBean != null);
        mAllAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                viewModel.onItemClick(mAllAdapter.getData().get(position));
            }
        });
        mAllRecyclerView.setAdapter(mAllAdapter);

        viewModel.mAdapterData.observe(this, treeNodesBeans -> {
            //点击树向下导航或有搜索关键字时，显示出组织信息
            boolean show = !(viewModel.currBean == null && TextUtils.isEmpty(viewModel.mSearchStr.getValue()));
            mAllAdapter.setShowSub(show);
            mAllAdapter.setData(treeNodesBeans);
        });

        // Builds a fresh pop adapter on each call from a copy of the current selection, with no
        // trace arrows and with sub descriptions shown. Row clicks go to the same
        // viewModel.onItemClick as the main list.
        Func0 func = () -> {
            //构造一个数据
            ArrayList<TreeNodeResp.TreeNodesBean> list = new ArrayList<>(viewModel.mSelectData.getValue());
            TreeForeignRecyclerAdapter popAdapter = new TreeForeignRecyclerAdapter(this, false, viewModel.mReadonly, true);
            popAdapter.setData(list);
            popAdapter.setItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    viewModel.onItemClick(popAdapter.getData().get(position));
                    //直接刷新数据就足够了
                    popAdapter.notifyDataSetChanged();
                }
            });
            return popAdapter;
        };
        BottomLayoutDelegate bottomLayoutDelegate = new BottomLayoutDelegate();
        // The second argument is true when the screen is read-only or single select. handleResult
        // and func are passed in as callbacks.
        bottomLayoutDelegate.init(this, viewModel.mReadonly || !viewModel.mMulti, this::handleResult, func);

        // The bottom count follows the size of the selection list, which must not be null.
        viewModel.mSelectData.observe(this, foreignItemsBeans -> bottomLayoutDelegate.updateSelectCount(foreignItemsBeans.size()));

        // When the view model posts true, the screen returns its result at once; false is ignored.
        viewModel.itemClickFinishEvent.observe(this, _finish -> {
            if (_finish) {
                handleResult();
            }
        });

        // Loading is treated as a counter. Any value above zero shows the dialog, and zero or less
        // dismisses it if one exists.
        viewModel.loading.observe(this, integer -> {
            if (integer > 0) {
                showProgressDialog("");
            } else {
                if (progressDialog != null) progressDialog.dismissForce();
            }
        });
    }

    /**
     * Body run by MenuClickClosure once the click filter lets the menu click through.
     */
    static final void menuClickAroundBody(TreeForeignActivity activity, View view, JoinPoint point) {
        activity.viewModel.selectAllEvent();
    }

    /**
     * Copies the selection into a new ArrayList under the data extra, which getResult reads back.
     * mSelectData must hold a non-null list.
     */
    protected void handleResult() {
        Intent intent = new Intent();
        intent.putExtra("data", new ArrayList<>(viewModel.mSelectData.getValue()));
        setResult(RESULT_OK, intent);
        activity.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK from a child level also ends this level, using its own selection. Other
        // result codes keep the user on this level.
        if (resultCode == RESULT_OK) {
            handleResult();
        }
    }

    /**
     * Returns null for a null intent or for one without a data extra.
     */
    public static ArrayList<TreeNodeResp.TreeNodesBean> getResult(Intent intent) {
        return intent != null && intent.hasExtra("data") ? (ArrayList<TreeNodeResp.TreeNodesBean>) intent.getSerializableExtra("data") : null;
    }
}
