/*
 * Search screen base that keeps a keyword history in a SharedPreferences file named by
 * CONSTANTS_SP, stored as a JSON array under the key "list". onCreate wires the header, search
 * field, tag area and list. Each onResume reloads the history and rebuilds the tag adapter, so
 * changes saved by doSearch show up when the screen is next resumed.
 */
package net.telvonix.provider.base.query;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.provider.R;
import net.telvonix.provider.adapter.HistoryTagAdapter;
import net.telvonix.provider.base.BaseActivity;
import net.telvonix.provider.tools.storage.SharedPreferenceUtil;
import net.telvonix.widget.ClearEditText;
import net.telvonix.widget.HeaderLayout;

import org.json.JSONArray;
import org.json.JSONException;

public class BaseQueryWithHistoryActivity extends BaseActivity implements XRecyclerView.LoadingListener {
    protected HeaderLayout headerLayout;
    protected ClearEditText search_input_text;
    protected XRecyclerView recyclerView;
    protected TagFlowLayout tagFlowLayout;
    /**
     * Names the preference file for both reading and writing, so a subclass sets it before the
     * first onResume to keep its own history.
     */
    protected String CONSTANTS_SP = "";
    List<String> searchList = new ArrayList<>();
    protected HistoryTagAdapter adapter;
    private View history_ll;
    private TextView clear_history_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_query_with_history);
        initIntent();
        initHeaderView();
        initSearchView();
        initAdapterView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate picks up history saved while the screen was away.
        initData();
    }

    /**
     * Empty hook that runs before any view setup, letting a subclass read its launch intent first.
     */
    protected void initIntent() {

    }

    protected void initHeaderView() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.setTitle("");
    }

    protected void initSearchView() {
        search_input_text = (ClearEditText) findViewById(R.id.search_input_text);
        search_input_text.setHint(getString(R.string.search_hint));
        history_ll = findViewById(R.id.history_ll);
        clear_history_text = (TextView) findViewById(R.id.clear_history_text);
        tagFlowLayout = (TagFlowLayout) findViewById(R.id.tagFlowLayout);
        tagFlowLayout.setMaxSelectCount(-1);
        tagFlowLayout.setFocusable(false);
        clear_history_text.setOnClickListener(new ClearHistoryClickListener(this));
    }

    protected void initAdapterView() {
        recyclerView = (XRecyclerView) findViewById(R.id.xrecyclerview_approval);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }


    protected void initData() {
        readData();
        // The history header and tags are hidden together when nothing is stored and shown
        // together otherwise.
        if (searchList.size() == 0) {
            history_ll.setVisibility(View.GONE);
            tagFlowLayout.setVisibility(View.GONE);
        } else {
            history_ll.setVisibility(View.VISIBLE);
            tagFlowLayout.setVisibility(View.VISIBLE);
        }
        // A new adapter is built on every call from the freshly read list.
        adapter = new HistoryTagAdapter(activity, searchList);
        tagFlowLayout.setAdapter(adapter);
    }

    protected void doSearch() {
        String keyword = search_input_text.getText().toString();
        // Removing before inserting moves a repeated keyword to the front instead of duplicating
        // it. For example, ["a","b"] searched with "b" becomes ["b","a"].
        searchList.remove(keyword);
        searchList.add(0, keyword);
        // This only persists the list; the tags on screen are rebuilt by initData.
        saveData();
    }

    /**
     * 读取本地保存的搜索历史记录
     */
    private void readData() {
        // The default "[]" turns a missing entry into an empty history.
        String s = new SharedPreferenceUtil(activity, CONSTANTS_SP).getString("list", "[]");
        try {
            // Cleared before parsing, so invalid stored JSON leaves the history empty and hidden
            // below.
            searchList.clear();
            JSONArray array = new JSONArray(s);
            for (int i = 0; i < array.length(); i++) {
                searchList.add(array.optString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (searchList.isEmpty()) {
            hideSearchHistory();
        }
    }

    protected void hideSearchHistory() {
        tagFlowLayout.setVisibility(View.GONE);
        history_ll.setVisibility(View.GONE);
    }

    final void saveData() {
        // The whole list is written back as one JSON array, replacing the earlier value.
        SharedPreferenceUtil sp = new SharedPreferenceUtil(activity, CONSTANTS_SP);
        JSONArray array = new JSONArray();
        for (String list : searchList) {
            array.put(list);
        }
        sp.setString("list", array.toString());
    }

}
