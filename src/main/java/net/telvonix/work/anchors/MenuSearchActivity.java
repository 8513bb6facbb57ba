package net.telvonix.work.anchors;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.platform.BaseApplication;
import net.telvonix.platform.bean.WebModel;
import net.telvonix.provider.base.BaseActivity;
import net.telvonix.provider.tools.storage.SharedPreferenceUtil;
import net.telvonix.widget.ClearEditText;
import net.telvonix.widget.HeaderLayout;
import net.telvonix.widget.recycler.OnItemClickListener;
import net.telvonix.work.R;
import net.telvonix.work.anchors.adapter.MenuFloatListAdapter;
import net.telvonix.work.anchors.adapter.SearchHistoryTagAdapter;
import net.telvonix.work.anchors.model.ItemModel;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Searches all menus by name or program id and keeps a most-recent-first search history in shared
 * preferences.
 */
public class MenuSearchActivity extends BaseActivity {

    /**
     * Preference file name. The history is stored under key "list" as a JSON array of strings.
     */
    private static final String CONSTANTS_SP_MENU = "menu_search_history";


    public static void jumpApprovalSearchActivity(Context context) {
        Intent intent = new Intent(context, MenuSearchActivity.class);
        context.startActivity(intent);
    }

    private ClearEditText search_input_text;
    private HeaderLayout headerLayout;
    private TagFlowLayout tagFlowLayout;
    private SearchHistoryTagAdapter adapter;
    private XRecyclerView recyclerView;
    List<String> searchList = new ArrayList<>();
    private View history_ll;
    private WorkViewModel workViewModel;
    private MenuFloatListAdapter floatListAdapter;
    private TextView clear_history_text;
    private List<ItemModel> models;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_menu_search);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading again on every resume rebuilds the history tags from storage.
        initData();
    }

    private void initView() {
        headerLayout = findViewById(R.id.headerLayout);
        headerLayout.setTitle(R.string.title_menu_search);
        search_input_text = findViewById(R.id.search_input_text);
        search_input_text.setHint(getString(R.string.title_menu_search_hint));
        history_ll = findViewById(R.id.history_ll);
        clear_history_text = findViewById(R.id.clear_history_text);
        tagFlowLayout = findViewById(R.id.tagFlowLayout);
        tagFlowLayout.setMaxSelectCount(-1);
        tagFlowLayout.setFocusable(false);
        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // A history tag fills the box and searches at once, which also moves that entry to
                // the front of the history.
                search_input_text.setText(adapter.getItem(position));
                doSearch();
                return true;
            }
        });

        recyclerView = findViewById(R.id.xrecyclerview_menu);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        floatListAdapter = new MenuFloatListAdapter(this);
        recyclerView.setAdapter(floatListAdapter);
        floatListAdapter.setShowEmpty(false);
        recyclerView.setPullRefreshEnabled(false);
        floatListAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ItemModel itemItem = floatListAdapter.getItem(position);
                workViewModel.updateModuleClickCount(itemItem.moduleItem);
                itemItem.moduleItem.startActivityWithUrl(MenuSearchActivity.this);
            }
        });
        workViewModel = BaseApplication.getRepoViewModel(this, WorkViewModel.class);
        //按搜索关键字过滤全部菜单
        workViewModel.allModulesLiveData.observe(this, recycleItemModels -> {
            String search = search_input_text.getText().toString();
            if (TextUtils.isEmpty(search)) {
                floatListAdapter.setShowEmpty(false);
                floatListAdapter.clear();
                showMenuSearchHistory();
            } else {
                models = new ArrayList<>();
                for (RecycleItemModel recycleItemModel : recycleItemModels) {
                    for (ItemModel itemItem : recycleItemModel.modelList) {
                        // Items with children are never matched themselves; only their leaf
                        // descendants are tested.
                        if (itemItem.moduleItem.getChildren() != null && !itemItem.moduleItem.getChildren().isEmpty()) {
                            //递归查找子菜单
                            for (WebModel secondItem : itemItem.moduleItem.getChildren()) {
                                judgeModule(secondItem, search);
                            }
                        } else if (itemItem.name.contains(search) || itemItem.moduleItem.getPgmId().contains(search)) {
                            models.add(itemItem);
                        }
                    }
                }
                if (!models.isEmpty()) {
                    floatListAdapter.setData(models);
                } else {
                    // The empty view is turned on only after a search that finds nothing.
                    floatListAdapter.setShowEmpty(true);
                    floatListAdapter.clear();
                }
                hideMenuSearchHistory();
            }
        });
        search_input_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                doSearch();
                // Returning false lets the editor's default action run as well.
                return false;
            }
        });
        //clear search history
        clear_history_text.setOnClickListener(new MenuSearchClickListener(MenuSearchActivity.this));

    }

    /**
     * Depth-first search that adds only leaves whose menu name or program id contains the search
     * text.
     */
    private void judgeModule(WebModel webModel, String search) {
        if (webModel.getChildren() == null || webModel.getChildren().isEmpty()) {
            if (webModel.getMenuName().contains(search) || webModel.getPgmId().contains(search)) {
                models.add(new ItemModel(webModel));
            }
        } else {
            for (WebModel secondItem : webModel.getChildren()) {
                judgeModule(secondItem, search);
            }
        }
    }

    private void hideMenuSearchHistory() {
        tagFlowLayout.setVisibility(View.GONE);
        history_ll.setVisibility(View.GONE);
    }

    private void showMenuSearchHistory() {
        tagFlowLayout.setVisibility(View.VISIBLE);
        history_ll.setVisibility(View.VISIBLE);
    }

    final void initData() {
        readData();
        // A new adapter each time makes the tags reflect the current searchList.
        adapter = new SearchHistoryTagAdapter(activity, searchList);
        tagFlowLayout.setAdapter(adapter);
    }

    /**
     * Example: history [a, b] and a search for b gives [b, a]. Empty search text is stored too.
     */
    private void doSearch() {
        String searchKey = search_input_text.getText().toString();
        searchList.remove(searchKey);
        searchList.add(0, searchKey);
        saveData();
        // Filtering happens in the allModulesLiveData observer, not here.
        workViewModel.onFresh();
        initData();
    }

    private void readData() {
        SharedPreferenceUtil spu = new SharedPreferenceUtil(activity, CONSTANTS_SP_MENU);
        // A missing entry defaults to an empty array. Malformed JSON fails before any item is
        // added, so the history stays empty.
        String string = spu.getString("list", "[]");
        try {
            searchList.clear();
            JSONArray organizations = new JSONArray(string);
            for (int i = 0; i < organizations.length(); i++) {
                searchList.add(organizations.optString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only hides the section; the observer shows it again on an empty search.
        if (searchList.isEmpty()) {
            hideMenuSearchHistory();
        }
    }

    final void saveData() {
        SharedPreferenceUtil spu = new SharedPreferenceUtil(activity, CONSTANTS_SP_MENU);
        JSONArray jsonArray = new JSONArray();
        for (String s : searchList) {
            jsonArray.put(s);
        }
        spu.setString("list", jsonArray.toString());
    }
}
