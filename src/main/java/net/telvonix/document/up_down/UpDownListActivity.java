/*
 * Shows file transfers in two pager tabs, downloads and uploads, each backed by an
 * UpDownListFragment. Once both fragments report ready through childReady, initData loads every
 * transfer record and sorts it by direction into in-progress, finished and failed lists. It hands
 * those lists to the fragments and posts itself again a second later, which keeps polling until
 * onDestroy. A state delegate switches the header and bottom bar between normal and edit modes,
 * and the listener bridges those state objects to the activity's checked-id set and current
 * fragment for select-all and delete.
 */
package net.telvonix.document.up_down;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.telvonix.document.R;
import net.telvonix.document.up_down.state.impl.StateDelegateImpl;
import net.telvonix.document.up_down.state.impl.StateEditImpl;
import net.telvonix.document.up_down.state.impl.StateNormalImpl;
import net.telvonix.document.up_down.state.impl.UpDownBottomImpl;
import net.telvonix.document.up_down.state.impl.UpDownIListener;
import net.telvonix.document.up_down.state.impl.UpDownState;
import net.telvonix.platform.netfile.core.NetfileManager;
import net.telvonix.platform.netfile.entity.FileUpDownState;
import net.telvonix.platform.netfile.entity.NetFileEntity;
import net.telvonix.provider.base.BaseActivity;
import net.telvonix.provider.tools.Utils;
import net.telvonix.provider.tools.wrap.AlertConfirmClick;
import net.telvonix.provider.tools.wrap.SimpleOnTabSelectedListener;
import net.telvonix.widget.HeaderLayout;
import net.telvonix.widget.viewpager.CommonFragmentAdapter;
import net.telvonix.widget.viewpager.CustomViewPager;

public class UpDownListActivity extends BaseActivity {

    /**
     * Compared against NetFileEntity.upordown in initData; any value other than TYPE_DOWN is
     * sorted as an upload.
     */
    public static final int TYPE_DOWN = 0, TYPE_UP = 1;
    private HeaderLayout headerLayout;
    private TabLayout tabLayout;
    /**
     * Resolved once, when the class is loaded, through Utils.getString.
     */
    private static final String[] tabTitles = {Utils.getString(R.string.download_list), Utils.getString(R.string.upload_list)};
    private static final int TAB_DOWN = 0, TAB_UP = 1;
    private CustomViewPager viewPager;
    private FragmentPagerAdapter adapter;
    public static final String[] types = {Utils.getString(R.string.download), Utils.getString(R.string.upload)};

    /**
     * Any message triggers a full reload, and each reload posts the next message, so this forms a
     * one-second polling loop.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            initData();
        }
    };
    UpDownState delegate;
    UpDownIListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_up_down_list);
        initView();
    }

    private void initView() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.setTitle(R.string.file_translate_list);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (CustomViewPager) findViewById(R.id.viewPager);
        viewPager.setCurrentItem(0);
        viewPager.setAdapter(adapter = new CommonFragmentAdapter(getSupportFragmentManager(), Arrays.<Fragment>asList(
                UpDownListFragment.getInstance(TYPE_DOWN), UpDownListFragment.getInstance(TYPE_UP)),
                Arrays.asList(tabTitles[TAB_DOWN], tabTitles[TAB_UP])));
        // Keeps both fragments alive, so initData can push data into the tab that is not visible.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new SimpleOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Switching tabs re-points fragment to the newly selected page and refreshes the
                // dot for it.
                updateMenuText(tab.getPosition());
            }
        });
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.bottom_container);
        listener = new UpDownIListener() {
            @Override
            public void onEitModeStart() {
                // Captures the fragment of the current tab and then disables paging, so selections
                // and deletions stay on one page for the whole edit session.
                fragment = (UpDownListFragment) adapter.getItem(viewPager.getCurrentItem());
                setSlide(false);
                super.onEitModeStart();
            }

            @Override
            public void onEditModeCancel() {
                setSlide(true);
                super.onEditModeCancel();
            }

            @Override
            public void onItemCheckStateChange() {
                super.onItemCheckStateChange();
                // The delete button is enabled only while at least one id is checked.
                UpDownListActivity.this.delegate.updateDeleteBtn(!checkIds.isEmpty());
            }

            @Override
            public void checkAllData(boolean isCheckedAll) {
                UpDownListActivity.this.checkAllData(isCheckedAll);
            }

            @Override
            public boolean isAllCheck() {
                return UpDownListActivity.this.isAllCheck();
            }


            @Override
            public void notifyListAdapter() {
                fragment.adapter.notifyDataSetChanged();
            }

            @Override
            public void deleteFiles() {
                UpDownListActivity.this.deleteFiles();
            }
        };
        // The listener is injected before the bottom view is built. The listener receives the
        // delegate last, because both state objects need the listener in their constructors.
        UpDownBottomImpl bottom = new UpDownBottomImpl();
        bottom.inject(listener);
        bottom.createBottomEditView(viewGroup, this);
        StateNormalImpl normalBottom = new StateNormalImpl(listener, bottom, headerLayout, this);
        StateEditImpl editBottom = new StateEditImpl(listener, bottom, headerLayout, this);
        StateDelegateImpl stateDelegate = new StateDelegateImpl(normalBottom, editBottom);
        delegate = stateDelegate;
        listener.inject(stateDelegate);
        // Forces the screen to start in normal mode if the delegate begins in edit mode.
        if (!delegate.isNormalModel()) delegate.changeModel();


    }

    /**
     * initData starts only on the second childReady call. A third call does not start a second
     * polling loop, because the check is for exactly 2.
     */
    private int readyCount = 0;

    public void childReady() {
        if (++readyCount == 2) initData();
    }

    private void initData() {
        // All records are fetched in one call and then classified locally.
        List<NetFileEntity> fileList = NetfileManager.getInstance(activity).getAllDownloadByModel(2, "CMFILEMST", "-1");
        List<NetFileEntity> down_ing = new ArrayList<>();
        List<NetFileEntity> down_end = new ArrayList<>();
        List<NetFileEntity> down_err = new ArrayList<>();
        List<NetFileEntity> up_ing = new ArrayList<>();
        List<NetFileEntity> up_end = new ArrayList<>();
        List<NetFileEntity> up_err=new ArrayList<>();

        // A download in STATE_SUCCESS goes to down_end. An upload in STATE_SUSPEND goes to up_ing,
        // because isLoading counts suspension as in progress. Any other state lands in the error
        // list for its direction.
        for (NetFileEntity b : fileList) {
            if (b.upordown == TYPE_DOWN) {
                if (isLoading(b.state)) {
                    down_ing.add(b);
                } else if (b.state == FileUpDownState.STATE_SUCCESS) {
                    down_end.add(b);
                } else {
                    down_err.add(b);
                }
            } else {
                if (isLoading(b.state)) {
                    up_ing.add(b);
                } else if (b.state == FileUpDownState.STATE_SUCCESS) {
                    up_end.add(b);
                } else {
                    up_err.add(b);
                }
            }
        }
        ((UpDownListFragment) adapter.getItem(TAB_DOWN)).setData(down_ing, down_end,down_err);
        ((UpDownListFragment) adapter.getItem(TAB_UP)).setData(up_ing, up_end,up_err);
        // Also resets fragment to the current page before the empty check below.
        updateMenuText(viewPager.getCurrentItem());
        // If the visible tab became empty while editing, edit mode is left and the dot hidden, so
        // the user is not stuck in edit mode with nothing to select.
        if (fragment.adapter.getCount() == 0 && !delegate.isNormalModel()) {
            listener.onEditModeCancel();
            delegate.showDot(false);
        }
        // refresh the lists again in one second
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pending reload, so initData is not called after the activity is gone.
        handler.removeMessages(1);
    }
    public UpDownListFragment fragment = null;
    /**
     * Ids of the checked entities on the current tab, filled by checkAllData and read by
     * isAllCheck and deleteFiles.
     */
    public Set<String> checkIds = new HashSet<>();

    public void deleteFiles() {
        // Deletion runs only after the user confirms the dialog. Removed rows disappear from the
        // lists on the next one-second reload.
        AlertConfirmClick delete = new AlertConfirmClick(activity, new AlertConfirmClick.OnChooseClickListener() {
            @Override
            public void OnChooseChoose() {
                // Iterates a snapshot of the current fragment's list and skips entries that are
                // not NetFileEntity.
                List<Object> deleteList = new ArrayList<Object>(fragment.list);
                for (Object obj : deleteList) {
                    if (obj instanceof NetFileEntity) {
                        if (checkIds.contains(((NetFileEntity) obj).id))
                            NetfileManager.getInstance(activity).delete((NetFileEntity) obj);
                    }
                }
            }
        }, getString(R.string.sure_del_file));
        delete.onClick();

    }

    public void checkAllData(boolean isCheck) {
        // Clearing first means checkAllData(false) leaves the set empty, while true fills it with
        // every entity id on the current tab.
        checkIds.clear();
        if (isCheck) {
            List<Object> deleteList = new ArrayList<Object>(fragment.list);
            for (Object obj : deleteList) {
                if (obj instanceof NetFileEntity) {
                    checkIds.add(((NetFileEntity) obj).id);
                }
            }
        }
    }

    public boolean isAllCheck() {
        // Returns false at the first unchecked entity. A list with no entities returns true.
        List<Object> deleteList = new ArrayList<Object>(fragment.list);
        for (Object obj : deleteList) {
            if (obj instanceof NetFileEntity) {
                if (!checkIds.contains(((NetFileEntity) obj).id)) return false;
            }
        }
        return true;
    }

    private void updateMenuText(int position) {
        fragment = (UpDownListFragment) adapter.getItem(position);
        // The dot is shown only when the given tab's adapter has items.
        delegate.showDot(!fragment.adapter.isEmpty());
    }

    private void setSlide(boolean slide) {
        // False during edit mode: swiping is blocked and the button is shown. True reverses both.
        viewPager.setCanScroll(slide);
        findViewById(R.id.button).setVisibility(slide ? View.GONE : View.VISIBLE);
    }

    // transfer states treated as still in progress
    public static boolean isLoading(int state) {
        // A suspended transfer counts as in progress, so it appears with active transfers rather
        // than among failures.
        return state == FileUpDownState.STATE_SUSPEND || state == FileUpDownState.STATE_DOWNLOADING || state == FileUpDownState.STATE_WATTING;
    }
}
