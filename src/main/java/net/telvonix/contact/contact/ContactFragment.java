/*
 * Shows the company contact list in a pull-to-refresh list. The list has a header with the
 * organization name, a department filter and a horizontal row of recent contacts, plus a search
 * box and a letter index bar. User input goes into ContactViewModel as the company, the department
 * list and the search text, and the fragment renders that view model's LiveData outputs; onCreate
 * must set viewModel before initViewAndEvents subscribes to it. Header clicks pass through
 * PointAspect and ClickFilterHook before onClickBody runs, and each text change runs InputAspect
 * before the search is updated. Returning from a contact detail reloads the current company.
 */
package net.telvonix.contact.contact;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.telvonix.activity_tools.ActivityTools;
import net.telvonix.activity_tools.SimpleOnActivityResultListener;
import net.telvonix.contact.R;
import net.telvonix.platform.BaseApplication;
import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;
import net.telvonix.platform.bean.Company;
import net.telvonix.platform.bean.TreeNodeResp;
import net.telvonix.platform.dao.CacheContactDao;
import net.telvonix.platform.utils.PinyinComparator;
import net.telvonix.platform.utils.PlatformUtils;
import net.telvonix.provider.base.BaseLzFragment;
import net.telvonix.provider.bean.SortUser;
import net.telvonix.provider.edit.InputAspect;
import net.telvonix.provider.tools.Session;
import net.telvonix.provider.tools.SimpleListener;
import net.telvonix.provider.tools.wrap.SimpleTextWatcher;
import net.telvonix.widget.ClearEditText;
import net.telvonix.widget.EnLetterView;
import net.telvonix.widget.recycler.OnItemClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/** @noinspection rawtypes*/
public class ContactFragment extends BaseLzFragment implements XRecyclerView.LoadingListener, View.OnClickListener {

    // 点击事件的切点信息
    private static JoinPoint.StaticPart contactFragmentClickJoinPoint = null;

    static {
        // Builds the click join point once, when the class loads, so every onClick call reuses the
        // same static part.
        preClinit();
    }

    /**
     * Describes onClick(View) as a method-execution join point; PointAspect receives it as advice
     * input.
     */
    private static void preClinit() {
        Factory factory = new Factory("ContactFragment.java", ContactFragment.class);
        contactFragmentClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "net.telvonix.contact.contact.ContactFragment",
                        "android.view.View", "v", "", "void"), 278);
    }

    /**
     * Kept in a field so the letter index listener can scroll the same manager the list uses.
     */
    private LinearLayoutManager linearLayoutManager;

    private XRecyclerView xRecyclerView;
    private ContactAdapter contactAdapter;

    private LinearLayout orgLayout, organizationLayout;
    private static PinyinComparator pinyinComparator;
    private ClearEditText clearEditText; // 输入框
    private EnLetterView rightLetter;//右边索引字母
    /**
     * Floating label in which the letter index shows the letter under the finger, linked by
     * rightLetter.setTextView.
     */
    private TextView dialog;
    private TextView filterDeptText;//部门筛选
    private TextView orgName;//当前组织架构名字
    private TextView filterDeptClearText;//点击清除
    /**
     * Set in onCreate; every observer and input callback below reads it, so it must be non-null
     * before initViewAndEvents runs.
     */
    ContactViewModel viewModel;

    private View recentLayout;
    private RecyclerView recentRecycler;
    private RecentContactAdapter recentContactAdapter;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_contact;
    }

    @Override
    protected void initViewAndEvents(View view) {
        pinyinComparator = new PinyinComparator();

        // The org, department and recent views live in this header, so they are looked up on
        // header, not on the fragment root view.
        @SuppressLint("InflateParams") View header = LayoutInflater.from(getActivity()).inflate(R.layout.layout_contact_haeder, null);
        orgLayout = header.findViewById(R.id.fragment_contact_layout_org);
        orgName = header.findViewById(R.id.fragment_contact_org);
        // Placeholder from the session; the currCompanyLiveData observer replaces it whenever the
        // company changes.
        orgName.setText(Session.getOrgName());
        organizationLayout = header.findViewById(R.id.fragment_contact_layout_organization);
        orgLayout.setOnClickListener(this);
        organizationLayout.setOnClickListener(this);

        contactAdapter = new ContactAdapter(getActivity(), true);
        xRecyclerView = view.findViewById(R.id.fragment_contact_xrecyclerview);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        xRecyclerView.setLayoutManager(linearLayoutManager);
        // The whole list arrives from one request, so only pull-to-refresh is enabled and
        // onLoadMore stays empty.
        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingMoreEnabled(false);
        xRecyclerView.setLoadingListener(this);
        xRecyclerView.addHeaderView(header);
        xRecyclerView.setAdapter(contactAdapter);
        // Hides the letter index whenever a full data change leaves the adapter empty, and shows
        // it again when data returns.
        contactAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                rightLetter.setVisibility(contactAdapter.isEmpty() ? View.GONE : View.VISIBLE);
            }
        });
        // Setting the same company again re-runs the view model's switchMap, which fetches the
        // user list anew.
        contactAdapter.setOnRefreshListener(() -> {
            viewModel.setCurrNo(viewModel.currCompanyLiveData.getValue());
        });

        recentLayout = header.findViewById(R.id.ll_recentView);
        clearEditText = view.findViewById(R.id.search_input_text);
        // 根据输入框输入值的改变来过滤搜索
        clearEditText.addTextChangedListener(new SimpleTextWatcher() {
            // 输入事件的切点信息
            private final JoinPoint.StaticPart textChangedPart = createTextChangedPart();

            // Describes onTextChanged of this anonymous watcher as a join point, built once per
            // watcher and reused on each keystroke.
            private JoinPoint.StaticPart createTextChangedPart() {
                Factory factory = new Factory("ContactFragment.java", getClass());
                return factory.makeSJP("method-execution",
                        factory.makeMethodSig("1", "onTextChanged", "net.telvonix.contact.contact.ContactFragment$2",
                                "java.lang.CharSequence:int:int:int", "charSequence:i:i2:i3", "", "void"), 151);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The int arguments are boxed so the join point carries all four values as objects
                // for InputAspect.
                JoinPoint point = Factory.makeJP(textChangedPart, this, this,
                        new Object[]{s, Conversions.intObject(start), Conversions.intObject(before),
                                Conversions.intObject(count)});
                InputAspect.aspectOf().before(point);
                // Each keystroke updates the search value; the view model filters on its
                // background thread, so typing does not wait on large lists.
                viewModel.setSearchStr(s.toString());
            }
        });
        clearEditText.setHint(getString(R.string.contact_search_hint));
        rightLetter = view.findViewById(R.id.right_letter);
        dialog = view.findViewById(R.id.contact_create_group_dialog);

        // The index bar needs the floating label set before any touch, because it writes the
        // current letter into it.
        rightLetter.setTextView(dialog);
        rightLetter.setOnTouchingLetterChangedListener(new LetterListViewListener());
        contactAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The click position is used directly as an index into the adapter's data list.
                jumpDetail(getActivity(), contactAdapter.getData().get(position));
            }
        });
        recentRecycler = header.findViewById(R.id.recentView);
        // Horizontal so recent contacts form one scrolling row inside the header.
        recentRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        recentContactAdapter = new RecentContactAdapter(getActivity());
        recentRecycler.setAdapter(recentContactAdapter);
        recentContactAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                jumpDetail(getActivity(), recentContactAdapter.getData().get(position));
            }

            @Override
            public boolean onItemLongClick(View view, final int position) {
                // createDeletePopup already shows the popup; this handler only decides what a
                // touch on it does.
                final PopupWindow pop = createDeletePopup(view);
                pop.setTouchInterceptor(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // On the first touch-down the record at the long-pressed position is
                        // deleted and the popup closed; returning false leaves the event to the
                        // popup's normal handling.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            //删除此联系人记录
                            deleteRecentContact(position);
                            pop.dismiss();
                        }
                        return false;
                    }
                });
                // Returning true consumes the long press, so a plain click is not also delivered
                // for the same gesture.
                return true;
            }
        });

        filterDeptText = header.findViewById(R.id.fragment_contact_text_filter_dept);

        filterDeptClearText = header.findViewById(R.id.fragment_contact_text_filter_dept_clear);
        filterDeptClearText.setOnClickListener(this);

        // Collects each distinct sort letter in list order for the index bar; users lettered A, A,
        // C, # give [A, C, #].
        viewModel.adapterListLiveData.observe(this, adapterData -> {
            List<String> letters = new ArrayList<>();
            for (SortUser user : adapterData) {
                if (!letters.contains(user.getSortLetters())) {
                    letters.add(user.getSortLetters());
                }
            }
            rightLetter.setLetters(letters);
            contactAdapter.setData(adapterData);
        });

        viewModel.deptNames.observe(this, name -> {
            filterDeptText.setText(name);
            filterDeptClearText.setVisibility(TextUtils.isEmpty(name) ? View.GONE : View.VISIBLE);
        });

        viewModel.recentAdapterUsersLiveData.observe(this, adapterData -> {
            recentContactAdapter.setData(adapterData);
            // The recent row shows only while the search box is empty and at least one recent
            // contact exists; during a search it stays hidden.
            if (TextUtils.isEmpty(clearEditText.getText().toString())) {
                recentLayout.setVisibility(adapterData.size() > 0 ? View.VISIBLE : View.GONE);
            } else {
                recentLayout.setVisibility(View.GONE);
            }
        });

        // Keeps the header name in step with whichever company the picker or the session last set.
        viewModel.currCompanyLiveData.observe(this, company -> {
            orgName.setText(company.getCompanyName());
        });
    }

    @Override
    protected void onUserFirstVisible() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Obtained before the view is built, so the observers registered in initViewAndEvents
        // attach to this instance.
        viewModel = BaseApplication.getRepoViewModel(this, ContactViewModel.class);
        Company company = new Company();
        company.setId(Session.getOrgNo());
        company.setCompanyName(Session.getOrgName());
        // Seeds the company from the session; the user list loads once adapterListLiveData gains
        // an active observer.
        viewModel.setCurrNo(company);
        // Applies any department passed in the fragment arguments as the initial filter.
        filterDept();
    }

    /**
     * Opens the detail screen and waits for its result instead of a plain start, so it can refresh
     * afterwards.
     */
    private void jumpDetail(Activity activity, final SortUser sortUser) {
        Intent intent = ContactDetailActivity.jumpToContactDetail(activity, sortUser);
        ActivityTools tools = new ActivityTools(getActivity());
        tools.startActivityForResult(intent, new SimpleOnActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // Any return from the detail reloads the current company's users, so changes such
                // as call counts show in both lists.
                viewModel.setCurrNo(viewModel.currCompanyLiveData.getValue());
                contactAdapter.notifyDataSetChanged();
                recentContactAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Inflates the delete label and anchors it to the long-pressed view, shifted 10 px right and
     * 300 px up from the drop-down position.
     */
    private PopupWindow createDeletePopup(View view) {
        @SuppressLint("InflateParams")
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.layout_delete_text, null);
        final PopupWindow pop = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Background plus outside-touchable lets a touch outside the popup dismiss it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.update();
        pop.showAsDropDown(view, 10, -300);
        return pop;
    }

    /**
     * Removes the entry from the recent row at once and records it in the cache with call count 0;
     * getRecentList keeps only counts above zero.
     */
    private void deleteRecentContact(int position) {
        SortUser user = recentContactAdapter.getData().get(position);
        recentContactAdapter.removeItem(position);
        recentContactAdapter.notifyDataSetChanged();
        // The DAO singleton is initialized with the current context before each use.
        CacheContactDao cacheContactDao = CacheContactDao.getInstance().init(getContext());
        user.setCallnum(0);
        cacheContactDao.increaseWeight(user);

        // Hides the whole recent section when the last entry is removed.
        recentLayout.setVisibility(recentContactAdapter.getData().size() > 0 ? View.VISIBLE : View.GONE);
    }


    @Override
    public void onRefresh() {
        // Resets the pull-refresh state, then re-sets the same company to trigger a fresh load.
        xRecyclerView.reset();
        viewModel.setCurrNo(viewModel.currCompanyLiveData.getValue());
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * Maps a touched index letter to the adapter position where that letter's users begin.
     */
    private class LetterListViewListener implements EnLetterView.OnTouchingLetterChangedListener {

        @Override
        public void onTouchingLetterChanged(final String s) {
            // An empty letter has no first character to look up, so it is ignored.
            if (TextUtils.isEmpty(s)) {
                return;
            }
            //该字母首次出现的位置
            int position = contactAdapter.getPositionForSection(s.charAt(0));
            // -1 means no user has that letter, and the list then stays where it is.
            if (position != -1) {
                xRecyclerView.setLayoutManager(linearLayoutManager);
                // Offset 0 puts the first user of the letter at the top edge of the list.
                linearLayoutManager.scrollToPositionWithOffset(position, 0);
            }
        }
    }

    // 点击处理逻辑,由切面包装后执行
    static final void onClickBody(final ContactFragment fragment, View v, JoinPoint point) {
        // Dispatches on the clicked view id; ids other than these three do nothing.
        int viewId = v.getId();
        if (viewId == R.id.fragment_contact_layout_org) {
            // The picker starts from the current company, so currCompanyLiveData must already hold
            // a value, as onCreate sets.
            Company company = fragment.viewModel.currCompanyLiveData.getValue();
            PlatformUtils.orgSelect(fragment.getActivity(), company.getId(), true, "", true, new SimpleListener<Company>() {
                @Override
                public void done(Company company, Exception e) {
                    // A null company means nothing was chosen, so the current company is kept.
                    if (company == null) return;
                    fragment.viewModel.setCurrNo(company);
                }
            });
        } else if (viewId == R.id.fragment_contact_layout_organization) {
            Company company = fragment.viewModel.currCompanyLiveData.getValue();
            // Passes the current company and its selected department numbers to the department
            // picker.
            PlatformUtils.deptSelect(fragment.getActivity(), company.getId(), company.getCompanyName(), fragment.viewModel.deptNoListLiveData.getValue(), new SimpleListener<ArrayList<TreeNodeResp.TreeNodesBean>>() {
                @Override
                public void done(ArrayList<TreeNodeResp.TreeNodesBean> treeNodesBeans, Exception e) {
                    // The picked departments replace the old filter, which re-runs the sub-number
                    // lookup and the list filtering.
                    fragment.viewModel.setDeptList(treeNodesBeans);
                }
            });
        } else if (viewId == R.id.fragment_contact_text_filter_dept_clear) {
            // An empty list clears the filter: deptNames becomes empty, the clear button hides,
            // and subCstNos is set to an empty list with no request.
            fragment.viewModel.setDeptList(new ArrayList<>());
        }
    }

    @Override
    public void onClick(View v) {
        // The join point carries this fragment as both this and target, and the clicked view as
        // its only argument.
        JoinPoint point = Factory.makeJP(contactFragmentClickJoinPoint, this, this, v);
        PointAspect.aspectOf().before(point);
        // ClickFilterHook receives the click body as a closure and decides whether it runs.
        ClickFilterHook hook = ClickFilterHook.aspectOf();
        // The order fragment, view, join point must match the indices read in
        // ContactFragmentClickClosure.run.
        Object[] closureState = {this, v, point};
        // PointAspect's before advice runs first. ClickFilterHook then gets the click body as an
        // around closure, and onClickBody runs only if the hook proceeds.
        hook.clickFilterHook(new ContactFragmentClickClosure(closureState).linkClosureAndJoinPoint(69648));
    }

    /**
     * When the fragment has arguments, their deptNo and deptName become a single selected
     * department.
     */
    private void filterDept() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            String deptNo = bundle.getString("deptNo");
            String deptName = bundle.getString("deptName");
            TreeNodeResp.TreeNodesBean bean = new TreeNodeResp.TreeNodesBean();
            // no and nodeNo both hold deptNo because deptNoListLiveData reads no, while deptNames
            // reads desc.
            bean.nodeNo = deptNo;
            bean.no = deptNo;
            bean.label = deptName;
            bean.desc = deptName;
            viewModel.setDeptList(Arrays.asList(bean));
        }
    }
}
