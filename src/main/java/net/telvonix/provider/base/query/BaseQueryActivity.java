/*
 * Base query screen that stacks a header, a list of saved quick-search shortcuts, search and save
 * buttons, and a form supplied by the subclass through getView. Shortcut names come from a
 * LocalStorage named by getKey() and load through a ListPageDelegate that calls loadData. mLabels
 * keeps the last loaded list so a long-pressed row position maps back to a name for deletion.
 * Tapping a shortcut fetches its stored JSON, parses it into a map and passes the map to
 * onQuickClick and then applyParam. saveShortcut asks for a name and hands non-empty input to its
 * callback.
 */
package net.telvonix.provider.base.query;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.telvonix.http.lkjson.LKJSON;
import net.telvonix.provider.R;
import net.telvonix.provider.base.BaseActivity;
import net.telvonix.provider.base.delegate.ListPageDelegate;
import net.telvonix.provider.base.delegate.ListPageListener;
import net.telvonix.provider.tools.SimpleListener;
import net.telvonix.provider.tools.storage.LocalStorage;
import net.telvonix.provider.tools.ui.ToastUtil;
import net.telvonix.provider.tools.wrap.AlertConfirmClick;
import net.telvonix.widget.HeaderLayout;
import net.telvonix.widget.recycler.BaseRecyclerAdapter;
import net.telvonix.widget.recycler.OnItemClickListener;

import rx.Observable;
import rx.Subscriber;

public abstract class BaseQueryActivity extends BaseActivity implements ListPageListener<String>, IQuickQuery {

    protected HeaderLayout mHeaderLayout;
    protected TextView mQuickLabel;
    protected XRecyclerView mQuickSearchRecycleView;
    protected ListPageDelegate<String> mQuickSearchListDelegate;
    protected LocalStorage mLocalStorage;
    protected TextView mQuertSearchText;
    protected TextView mQuertSaveText;

    /**
     * Replaced wholesale by each loadData result. Row positions index into it, so it must match
     * what the list shows.
     */
    protected List<String> mLabels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Storage is created before initView and initData, because the initial refresh reads it
        // through loadData.
        mLocalStorage = new LocalStorage(this, getKey(), getKey());
        initView();
        initData();
    }

    protected void initView() {
        mQuickLabel = (TextView) findViewById(R.id.label_quick);
        initHeadLayout();
        initQuickSearchList();
        initSearchSaveButton();
        initContent();
    }

    protected void initHeadLayout() {
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
    }

    protected void initQuickSearchList() {
        mQuickSearchRecycleView = (XRecyclerView) findViewById(R.id.quick_search_recyclerview);
        mQuickSearchListDelegate = new ListPageDelegate<>();
        // This activity is the delegate's listener, so loadData, getAdapter, isPageEnable and
        // onItemClick supply its data, rows and taps.
        mQuickSearchListDelegate.initListPageDelegate(mQuickSearchRecycleView, this);
        RecyclerView.Adapter adapter = mQuickSearchRecycleView.getAdapter();
        if (adapter instanceof BaseRecyclerAdapter) {
            BaseRecyclerAdapter baseAdapter = (BaseRecyclerAdapter) adapter;
            // The adapter's current click listener is kept so short taps still reach it once the
            // wrapper below replaces it.
            OnItemClickListener listener = baseAdapter.getItemClickListener();
            baseAdapter.setItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    listener.onItemClick(position);
                }

                @Override
                public boolean onItemLongClick(View v, final int position) {
                    // A long press asks for confirmation before deleting. The entry removed is the
                    // name at this row's position in mLabels.
                    new AlertConfirmClick(activity, new AlertConfirmClick.OnChooseClickListener() {
                        @Override
                        public void OnChooseChoose() {
                            mLocalStorage.deleteData(Arrays.asList(mLabels.get(position)), new SimpleListener() {
                                @Override
                                public void done(Object o, Exception ce) {
                                    // The success toast shows only when no error comes back, but
                                    // the list is refreshed either way so it reflects what storage
                                    // now holds.
                                    if (ce == null) {
                                        ToastUtil.toast(R.string.delete_success);
                                    }
                                    mQuickSearchListDelegate.onRefresh();
                                }
                            });
                        }
                    }).onClick();
                    // Returning true marks the long press as handled.
                    return true;
                }
            });
        }
    }

    protected void initSearchSaveButton() {
        mQuertSearchText = (TextView) findViewById(R.id.query_search_text);
        // Both buttons get this activity as their context.
        mQuertSearchText.setOnClickListener(new SearchClickListener(this));
        mQuertSaveText = (TextView) findViewById(R.id.query_save_text);
        mQuertSaveText.setOnClickListener(new SaveClickListener(this));
    }

    protected void initContent() {
        FrameLayout content = (FrameLayout) findViewById(R.id.content);
        // The subclass view is created with the frame as its parent and is then added to it.
        content.addView(getView(content));
    }

    protected void initData() {
        // Triggers the first load of saved shortcut names through loadData.
        mQuickSearchListDelegate.onRefresh();
    }

    public void saveShortcut(final SimpleListener<String> callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final EditText nameEditText = new EditText(this);
        builder.setView(nameEditText);
        builder.setTitle(R.string.save_as_shortcut);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog closes before the input is checked, so an empty name shows a toast
                // and the user must reopen the dialog.
                dialog.cancel();
                String name = nameEditText.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    toast(R.string.please_input_shortcut_name);
                } else {
                    // The callback runs only for a non-empty name and is always given a null
                    // error.
                    callback.done(name, null);
                }
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    protected int getLayoutId() {
        return R.layout.activity_base_query;
    }

    @Override
    public boolean isPageEnable() {
        // Paging is off for the quick list; loadData ignores start and limit and emits every
        // stored id in one batch.
        return false;
    }

    @Override
    public BaseRecyclerAdapter getAdapter() {
        return new QuickSearchListAdapter(this);
    }

    @Override
    public Observable<List<String>> loadData(int start, int limit) {
        return Observable.create(new Observable.OnSubscribe<List<String>>() {
            @Override
            public void call(final Subscriber<? super List<String>> subscriber) {
                // getIds reports through a callback, so the Observable emits when that callback
                // fires, not when it is subscribed.
                mLocalStorage.getIds(new SimpleListener<List<String>>() {
                    @Override
                    public void done(List<String> list, Exception e) {
                        // Stored before emitting so long-press deletion indexes the same list the
                        // rows are built from.
                        mLabels = list;
                        // The quick-search label is shown only while at least one shortcut exists.
                        mQuickLabel.setVisibility(list.size() > 0 ? View.VISIBLE : View.GONE);
                        subscriber.onNext(list);
                        subscriber.onCompleted();
                    }
                });
            }
        });
    }


    @Override
    public void onItemClick(final int position, String data, List<String> data1) {
        // The tapped name is the storage key; only the first returned entry is used.
        mLocalStorage.getData(Arrays.asList(data), new SimpleListener<List<String>>() {
            @Override
            public void done(List<String> list, Exception e) {
                // A null or empty result leaves the form unchanged.
                if (list != null && list.size() > 0) {
                    Map param = LKJSON.parseObject(list.get(0), Map.class);
                    // onQuickClick sees the parsed map before applyParam writes it into the form.
                    onQuickClick(position, param);
                    applyParam(param);
                }
            }
        });
    }


}
