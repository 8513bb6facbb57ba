/*
 * Drives the filter panel inside ApprovalListActivity's layout, where three tabs pick the task
 * list type and each type has its own program list and start and end dates. onCreate must run
 * first: it stores the activity, the data service and the listener, finds the panel root and wires
 * the views. initData loads the current type's saved filter from ApprovalListDataService and
 * fetches the program list only when nothing is cached for that type. Every date edit and reset is
 * written back to that service under the current type, and the Back and Confirm buttons both end
 * the panel through listener.done.
 */
package net.telvonix.approval.search_filter;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.approval.ApprovalApi;
import net.telvonix.approval.R;
import net.telvonix.approval.list.ApprovalListActivity;
import net.telvonix.approval.list.ApprovalListDataService;
import net.telvonix.http.ApiProxy;
import net.telvonix.http.subscriber.SimpleSubscriber;
import net.telvonix.provider.tools.SimpleListener;
import net.telvonix.provider.tools.Utils;
import net.telvonix.provider.tools.device.PixelUtils;
import net.telvonix.provider.tools.ui.ToastUtil;
import net.telvonix.provider.tools.wrap.SimpleOnTabSelectedListener;
import net.telvonix.provider.tools.wrap.SimpleTextWatcher;
import net.telvonix.widget.HeaderLayout;
import net.telvonix.widget.date.DateTimeSelector;

public class ApprovalFilterActivity {
    ApprovalListActivity activity;

    private HeaderLayout headerLayout;

    private View rootView;

    SimpleListener listener;

    private ApprovalFilterAdapter adapter;

    private List<PgmTypeItem> list = new ArrayList<>();
    TextView dateStart;
    TextView dateEnd;

    private TextView date_label;

    private TextView textReset;
    private TextView textSure;

    private RecyclerView recyclerView;
    /**
     * Holds the tag of the chosen tab ("0", "1" or "2"); it also picks the request path and date
     * label in initData and keys every saved filter.
     */
    public String type = "0";
    private TabLayout tabLayout;
    private ApprovalListDataService dataService;
    /**
     * Counts program list requests so that a late response can tell whether it is still the newest
     * one.
     */
    private int dataRequestId;

    public void onCreate(ApprovalListActivity activity, SimpleListener listener) {
        this.activity = activity;
        this.dataService = activity.getApprovalService();
        this.listener = listener;

        rootView = activity.findViewById(R.id.activity_approval_filter);
        initView();
    }

    /**
     * Looks views up only inside the filter panel root, so it must not be called before onCreate
     * sets rootView.
     */
    View findViewById(int id) {
        return rootView.findViewById(id);
    }

    private void initView() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.setOnBackClickListener(v -> {
            listener.done(null, null);
        });
        headerLayout.setTitle(R.string.filter);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);

        String[] arr = {Utils.getString(R.string.my_wait_task), Utils.getString(R.string.my_start_task), Utils.getString(R.string.my_done_task)};
        // Tab tags are the indexes as strings, matching the values type takes.
        for (int i = 0; i < 3; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setTag(String.valueOf(i));
            View inflate = activity.getLayoutInflater().inflate(R.layout.approval_filter_type, tabLayout, false);
            TextView type_text = inflate.findViewById(R.id.type_text);
            type_text.setText(arr[i]);
            tab.setCustomView(inflate);
            tabLayout.addTab(tab);
        }

        tabLayout.addOnTabSelectedListener(new SimpleOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                String selectTag = (String) tab.getTag();
                // Ignores a selection that matches the current type, so the select() call in
                // initData does not start a second load.
                if (!selectTag.equals(type)) {
                    type = selectTag;
                    initData();
                }
            }
        });

        dateStart = (TextView) findViewById(R.id.date_start);
        dateEnd = (TextView) findViewById(R.id.date_end);
        dateStart.setOnClickListener(v1 -> {
            DateTimeSelector.pickDate(activity, dateStart, null, new SimpleListener<String>() {
                @Override
                public void done(String s, Exception e) {
                    // Runs after a date is picked, and passes the field just changed so that only
                    // that one is cleared if the range is reversed.
                    checkDataValid(dateStart);
                }
            });
        });
        dateEnd.setOnClickListener(v1 -> {
            DateTimeSelector.pickDate(activity, dateEnd, null, new SimpleListener<String>() {
                @Override
                public void done(String s, Exception e) {
                    checkDataValid(dateEnd);
                }
            });
        });
        dateStart.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Saves only the start date for the current type and passes null in the other
                // slots; setText calls in initData and checkDataValid fire this too.
                dataService.setSearchFilterParams(String.valueOf(type), null, null, s.toString(), null);

            }
        });
        dateEnd.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                dataService.setSearchFilterParams(String.valueOf(type), null, null, null, s.toString());

            }
        });

        textReset = (TextView) findViewById(R.id.activity_approval_filter_reset);
        textSure = (TextView) findViewById(R.id.activity_approval_filter_sure);
        textReset.setOnClickListener(v -> {
            clear();
        });
        textSure.setOnClickListener(v -> {
            listener.done(null, null);
        });

        date_label = (TextView) findViewById(R.id.date_label);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // A three-column grid, so 15 items fill five rows.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));

        adapter = new ApprovalFilterAdapter(activity) {
            @Override
            public void setData(List<PgmTypeItem> mData) {
                // Above 15 items the grid is capped at 250dp and scrolls; otherwise it wraps its
                // content. Setting the params again makes the size change take effect.
                if (mData.size() > 15) {
                    recyclerView.getLayoutParams().height = PixelUtils.dp2px(250);
                } else {
                    recyclerView.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
                }
                recyclerView.setLayoutParams(recyclerView.getLayoutParams());
                super.setData(mData);
            }
        };
        recyclerView.setAdapter(adapter);

    }

    public void initData() {
        String url = "";
        list.clear();
        // Captures the id and type so the callback can spot a stale response and still save it
        // under the type it was made for.
        final int requestId = ++dataRequestId;
        final String reqType = type;
        if ("0".equals(type)) {
            url = "framework/bpm/task/waittask/1.0/proglist";
            date_label.setText(R.string.arri_date);
        } else if ("1".equals(type)) {
            url = "framework/bpm/task/start/1.0/proglist";
            date_label.setText(R.string.start_up_date);
        } else if ("2".equals(type)) {
            url = "framework/bpm/task/done/1.0/proglist";
            date_label.setText(R.string.handl_date);
        }
        // Keeps the selected tab in step with type when initData is called from outside or from
        // clear.
        tabLayout.getTabAt(Integer.valueOf(type)).select();
        // Index 1 of the saved filter is the cached program list, index 2 the start date and index
        // 3 the end date.
        Object[] searchFilterParams = activity.getApprovalService().getSearchFilterParams(String.valueOf(type));
        List<PgmTypeItem> item = (List<PgmTypeItem>) searchFilterParams[1];
        dateStart.setText(searchFilterParams[2].toString());
        dateEnd.setText(searchFilterParams[3].toString());


        // A non-empty cache is copied into list and shown at once; an empty one triggers a network
        // fetch.
        if (item.size() > 0) {
            this.list.addAll(item);
            adapter.setData(this.list);
        } else {
            ApiProxy.newProxyInstance(ApprovalApi.class).progList(url)
                    .convert(PgmTypeResp.class)
                    .subscribe(new SimpleSubscriber<PgmTypeResp>() {
                        @Override
                        public void onNext(PgmTypeResp resp) {
                            if (requestId == dataRequestId) {
                                recyclerView.setVisibility(View.VISIBLE);
                                list.addAll(resp.progList);
                                adapter.setData(list);
                            }
                            dataService.setSearchFilterParams(reqType, null, resp.progList, null, null);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            ToastUtil.showIOErrorToast(e);
                        }
                    });
        }


    }

    final void checkDataValid(TextView dateText) {
        if (!TextUtils.isEmpty(dateStart.getText()) && !TextUtils.isEmpty(dateEnd.getText())) {
            // Compares the two dates as text, character by character, and does not parse them.
            if (dateEnd.getText().toString().compareTo(dateStart.getText().toString()) < 0) {
                ToastUtil.toast(Utils.getString(R.string.start_dtm_must_min_end_dtm));
                dateText.setText(null);
            }
        }
    }

    public void clear() {
        // Clears the selection on every loaded item first, so the list saved in the next step
        // carries no selections.
        for (PgmTypeItem item : list) {
            item.seleted = false;
        }
        // Saves the cleared list and empty dates for the current type, then reloads, which puts
        // the empty dates back into the fields.
        dataService.setSearchFilterParams(String.valueOf(type), null, list, "", "");

        initData();
    }
}
