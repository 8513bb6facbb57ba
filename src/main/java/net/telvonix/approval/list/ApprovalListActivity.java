/*
 * Shows approval cards for one of three tabs, where type "0", "1" or "2" is an index into
 * buttonIds. The cards appear either as a vertical flippable stack or, once toggled, as an
 * ApprovalFloatListFragment list, and a right-side drawer runs ApprovalFilterActivity to change
 * the type and filter. Tab changes, drawer close, reaching page 0 and emptying the stack all
 * reload through initData, which asks ApprovalListDataService for data and rebuilds cardFragments
 * in reverse order. dataService keeps the per-type position and totals behind the indicator,
 * preFragment is the one card with its listener on, and the card/list choice is saved under
 * "isList".
 */
package net.telvonix.approval.list;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bartoszlipinski.flippablestackview.FlippableStackView;
import com.bartoszlipinski.flippablestackview.OrientedViewPager;
import com.bartoszlipinski.flippablestackview.StackPageTransformer;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.approval.R;
import net.telvonix.approval.card.beans.CardDataBean;
import net.telvonix.approval.search_filter.ApprovalFilterActivity;
import net.telvonix.approval.stackview.CardFragment;
import net.telvonix.provider.base.BaseActivity;
import net.telvonix.provider.tools.SimpleListener;
import net.telvonix.provider.tools.storage.SharedPreferenceUtil;
import net.telvonix.widget.HeaderLayout;
import net.telvonix.widget.IndicatorLineView;

public class ApprovalListActivity extends BaseActivity implements OnCardRemoveListener,ApprovalFloatListFragment.IFloatListView {

    private HeaderLayout headerLayout;
    private FlippableStackView flippableStackView;
    private IndicatorLineView indicatorLineView;
    private FragmentStatePagerAdapter adapter;
    private View emptyView;
    /**
     * Held in reverse order of the loaded list: fragment i shows bean list.size()-1-i. The adapter
     * reads this list live, and onCardRemove relies on the same mapping.
     */
    private List<Fragment> cardFragments = new ArrayList<>();
    private  ApprovalListDataService dataService = new ApprovalListDataService();
    /**
     * Current tab, as a decimal string index into buttonIds. It is the key for every dataService
     * call, is swapped with the filter drawer, and is read by SearchClickListener.
     */
    String type="0";
    private RadioGroup radioGroup;
    private View searchImage;
    private View filterImage;
    /**
     * A button's index is the type it loads, so reordering this array changes which data each tab
     * shows.
     */
    private int buttonIds[]={R.id.activity_approval_list_radiobutton_wait,R.id.activity_approval_list_radiobutton_start,R.id.activity_approval_list_radiobutton_done};//待办、发起、已办
    /**
     * Last list delivered by the data service, kept so that onCardRemove can drop the bean
     * matching a removed card.
     */
    private List<CardDataBean> list;
    /**
     * Used as a plain object rather than a started activity: its onCreate is called directly with
     * this activity, and its type field is exchanged on drawer open and close.
     */
    private ApprovalFilterActivity approvalFilterActivity =new ApprovalFilterActivity();//侧滑筛选

    /**
     * 初始化布局layout
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_list);

        initView();
        initListener();
        initData(false);
        // The listener closes the drawer when the filter reports done; the close then reaches
        // onDrawerClosed, which applies the chosen type and reloads.
        approvalFilterActivity.onCreate(this,new SimpleListener(){
            public void done(Object data, Exception e){
                drawerLayout.closeDrawers();
            }
        });
    }

    /**
     * 初始化View
      */
    DrawerLayout  drawerLayout;
    private   void initView() {
        drawerLayout= (DrawerLayout) findViewById(R.id.drawerLayout);
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // Give the filter the current tab before it builds its data, so it opens on the
                // same type.
                approvalFilterActivity.type=type;
                approvalFilterActivity.initData();
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                // Adopt the type chosen in the filter; Integer.valueOf needs it to be "0" to "2"
                // to index buttonIds.
                type=approvalFilterActivity.type;
             int  currId=  buttonIds[Integer.valueOf(approvalFilterActivity.type)];
                if (radioGroup.getCheckedRadioButtonId() != currId) {
                    // Checking the button fires the group's listener once, which reloads;
                    // RadioGroup.check would fire it for the old button too.
                    ((RadioButton) findViewById(currId)).setChecked(true);
                } else {
                    // The same tab is still checked, so no listener fires; restyle and reload here
                    // so the new filter takes effect.
                    changeRadioButtonState(currId);
                    initData(true);
                }

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        View activityView = findViewById(R.id.activity_approval_list);
        headerLayout = (HeaderLayout) activityView.findViewById(R.id.headerLayout);
        headerLayout.setTitle(R.string.box_of_task);
        headerLayout.setMenuDesc("{card 20sp}");
        radioGroup = (RadioGroup) findViewById(R.id.activity_approval_list_radiogroup);
        searchImage = findViewById(R.id.activity_approval_list_search);
        filterImage = findViewById(R.id.activity_approval_list_filter);
        flippableStackView = (FlippableStackView) findViewById(R.id.flippableStackView);
        flippableStackView.initStack(4, StackPageTransformer.Orientation.VERTICAL);
        emptyView = findViewById(R.id.emptyView);

        // Every rebuild of cardFragments must be followed by setAdapter or notifyDataSetChanged,
        // because this adapter reads that list directly.
        adapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return cardFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return cardFragments.get(position);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes the pager drop and recreate every page on
                // notifyDataSetChanged, which is needed because a removal shifts fragments to new
                // positions.
                return POSITION_NONE;
            }
        };
        flippableStackView.setAdapter(adapter);
        indicatorLineView = (IndicatorLineView) findViewById(R.id.indicatorLineView);
    }

    /**
     * 初始化点击事件
     */
    private void initListener() {
        // The header menu toggles between card and list mode via switchViewMode.
        headerLayout.setOnMenuClickListener(new SwitchViewClickListener(this));

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                changeRadioButtonState(checkedId);
                // Map the checked button back to its index in buttonIds; if no button matches,
                // type keeps its previous value.
                for(int x=0;x<buttonIds.length;x++){
                   if(checkedId==buttonIds[x]){
                       type=String.valueOf(x);
                       break;
                   }
                }
                initData(true);

            }
        });

        searchImage.setOnClickListener(new SearchClickListener(this));
        filterImage.setOnClickListener(new FilterClickListener(this));

        // Forwards the horizontal drag distance to the card at the current stack position.
        flippableStackView.setOnHorizenDragListener(new OrientedViewPager.OnHorizenDragListener() {
            @Override
            public void onHorizenDrag(float xDiff) {
                int position = flippableStackView.getCurrentItem();
                CardFragment fragment = (CardFragment) cardFragments.get(position);
                fragment.onHorizenDrag(xDiff);
            }
        });

        flippableStackView.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                 // Remember this position per type so a later reload returns to it, then refresh
                 // the indicator from the service's total and line position.
                 dataService.setCurrPos(type, position);
                 indicatorLineView.setData(dataService.getTotal(type),dataService.getLinePos(type));
                 // Position 0 holds the last bean of the loaded list, because of the reverse
                 // order, so arriving there reloads through initData(false).
                 if (position == 0) {
                     initData(false);
                 }
                // Only the selected card keeps its listener on: the previous card is switched off
                // before the new one is switched on.
                if(preFragment!=null){
                    preFragment.setListener(false);
                }
                 preFragment   = (CardFragment) cardFragments.get(position);
                 preFragment.setListener(true);
            }
        });

        // Restore the last view mode from the same preference file and key that switchViewMode
        // writes. Stored true means list mode, so switch once away from the default card mode.
        SharedPreferenceUtil sharedPreferenceUtil = new SharedPreferenceUtil(activity,"apporval_list_content");
        boolean isList = sharedPreferenceUtil.getBoolean("isList");
        if (isList) {
           switchViewMode();
        }
    }

    /**
     * 初始化加载数据,默认加载0类型即待办数据

     */
    private  void initData(boolean switchType) {
        // The filter_flg marker is shown only when the current type has a non-empty filter.
        int visible=dataService.isEmptyFilter(type)?View.GONE:View.VISIBLE;
        findViewById(R.id.filter_flg).setVisibility(visible);
        showProgressDialog("");
        // switchType is true after a tab or filter change, and false for the first load, the
        // page-0 reload and the reload after the last card is removed.
        dataService.loadRefreshMoreData(type,switchType, new SimpleListener<List<CardDataBean>>() {
            @Override
            public void done(List<CardDataBean> tList, Exception e) {
                // On failure the existing cards stay as they were; only the progress dialog is
                // closed.
                if (e != null) {
                    closeProgressDialog();
                    return;
                }
                list=tList;
                cardFragments.clear();
                // Iterate backwards: beans [A, B, C] give fragments [C, B, A], so stack index 0
                // shows C.
                for (int i = tList.size() - 1; i >= 0; i--) {
                    CardFragment cardFragment = new CardFragment();
                    CardDataBean cardDataBean = tList.get(i);
                    cardFragment.setData(type, cardDataBean,ApprovalListActivity.this);
                    cardFragments.add(cardFragment);
                }
                // Setting the adapter again makes the stack drop its old pages and build from the
                // new cardFragments.
                flippableStackView.setAdapter(adapter);
                emptyView.setVisibility(cardFragments.size() == 0 ? View.VISIBLE : View.GONE);
                // Position remembered by the service for this type; the check below treats -1 as
                // no card to enable.
                int currPos  = dataService.getCurrPos(type);
                indicatorLineView.setData(dataService.getTotal(type),dataService.getLinePos(type));
                flippableStackView.setCurrentItem(currPos);
                flippableStackView.onPageScrolled(currPos,0.999999f,flippableStackView.getHeight());//主动触发一次页面滚动回调
                closeProgressDialog();
                if(preFragment!=null){
                    preFragment.setListener(false);
                }
                if (currPos > -1) {
                    CardFragment fragment = (CardFragment) cardFragments.get(currPos);
                    fragment.setListener(true);
                }

            }
        });
        // In list mode the list fragment is replaced for the current type; this runs right after
        // the load starts, not when it completes.
        if (findViewById(R.id.activity_approval_list_content).getVisibility() == View.VISIBLE) {
            getSupportFragmentManager().beginTransaction().replace(R.id.activity_approval_list_content,
                    ApprovalFloatListFragment.newInstance(type)).commit();
        }
    }

    /**
     * Lets ApprovalFloatListFragment share this activity's data service and its per-type state.
     */
    @Override
    public ApprovalListDataService getApprovalService() {
        return dataService;
    }

    /**
     * Card whose listener is currently on; it stays null until the first page selection.
     */
    public CardFragment preFragment=null;
    @Override
    public void onCardRemove(Object object) {
        if(object==null){
            return;
        }
        // Fragments are stored reversed, so fragment index i matches list index list.size()-1-i.
        // For example, with 5 beans, removing fragment 1 removes list item 3.
        int index = cardFragments.indexOf(object);
        cardFragments.remove(index);
        list.remove(list.size()-1-index);
        // Select the card before the removed one; removing index 0 gives -1.
        int currPos2=index-1;
        adapter.notifyDataSetChanged();
        flippableStackView.setCurrentItem(currPos2);
        // Indicator position is the number of fragments left minus the new position, using 0 when
        // the difference is below -1. For example, 4 left with currPos2 = 2 gives 2, and currPos2
        // = -1 gives 5.
        indicatorLineView.setData(dataService.getTotal(type),cardFragments.size()-currPos2>-1?cardFragments.size()-currPos2:0);
        // Once the last bean is gone, reload so that new data or the empty view appears.
        if(list.size()==0){
            initData(false);
        }
    }

    /**
     * The selected tab gets the darker colour and the larger size. Sizes are passed as pixels
     * because getDimensionPixelOffset has already converted them.
     */
    private void changeRadioButtonState(int buttonId) {
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            RadioButton radio = (RadioButton) radioGroup.getChildAt(i);
            boolean isSelect = (radio.getId() == buttonId);
            radio.setTextColor(activity.getResources().getColor(isSelect ? R.color.black_28 : R.color.black_65));
            radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, isSelect ? activity.getResources().getDimensionPixelOffset(R.dimen.text_larger_larger) :
                    activity.getResources().getDimensionPixelOffset(R.dimen.text_normal));
        }
        dataService.isEmptyFilter(type);
    }

    /**
     * Toggles between the card stack and the list fragment, using the visibility of the card
     * content as the current mode, then updates the menu icon and saves the result.
     * SwitchViewClickListener calls this method.
     */
    final void switchViewMode() {
        View cardFragmentContent = findViewById(R.id.activity_approval_card_content);
        if (cardFragmentContent.getVisibility() == View.VISIBLE) {
            headerLayout.setMenuDesc("{card-list 20sp}");
            cardFragmentContent.setVisibility(View.GONE);
            // Each time list mode is entered, a fresh list fragment is created for the current
            // type.
            getSupportFragmentManager().beginTransaction().replace(R.id.activity_approval_list_content,
                    ApprovalFloatListFragment.newInstance(type)).commit();
            findViewById(R.id.activity_approval_list_content).setVisibility(View.VISIBLE);
        } else {
            headerLayout.setMenuDesc("{card 20sp}");
            cardFragmentContent.setVisibility(View.VISIBLE);
            findViewById(R.id.activity_approval_list_content).setVisibility(View.GONE);
        }
        SharedPreferenceUtil sharedPreferenceUtil = new SharedPreferenceUtil  (activity,"apporval_list_content");
        // True when the card content ended up hidden; initListener reads this value at startup.
        boolean isList = cardFragmentContent.getVisibility() == View.GONE ? true : false;
        sharedPreferenceUtil.setBoolean("isList", isList);
    }
    @Override
    public void onBackPressed() {
        // Back closes an open filter drawer first; only with the drawer closed does the activity
        // handle back normally.
        if(  drawerLayout.isDrawerOpen(Gravity.RIGHT)){
            drawerLayout.closeDrawers();
            return;
        }
        super.onBackPressed();

    }
}
