/*
 * Bottom tab bar that builds one button per tab from parallel arrays of texts, icons and colors,
 * and swaps fragments in a host container when a tab is picked. Tab data comes from XML attributes
 * in the constructor or from init(), and setFragments() must run before setSelect() has any
 * effect. Each change of selection, badge count or tab data goes through create(), which removes
 * and reinflates every tab view. Tab clicks go through ItemClickListener into setSelect(), and
 * fragments are tagged with their tab index so they can be found again.
 */
package net.telvonix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.telvonix.provider.R;

public class BottomTabLayout extends LinearLayout {
    private FragmentActivity mFragmentActivity;
    private int mFragmentContainerId;
    private List<Fragment> mFragmentList;
    /**
     * Badge counts by tab index. They persist across rebuilds, and a missing entry or a count of
     * zero or less hides the badge.
     */
    private Map<Integer, Integer> tipMap = new HashMap<>();
    private int selectIndex = 0;

    public BottomTabLayout(Context context) {
        this(context, null);
    }

    public BottomTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private int[] mNormalIconRes;
    private int[] mSelectIconsRes;
    private CharSequence[] mTabTexts;
    private int mNormalTextColor;
    private int mSelectTextColor;


    public BottomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without tab_texts the tabs are left for init(); otherwise select_icons and normal_icons
        // are required. create() runs at the end of the constructor and indexes both icon arrays
        // by tab position, so each icon array needs at least as many entries as there are texts.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BottomTabLayout, defStyleAttr, 0);
        TypedArray selectArray = null;
        TypedArray normalArray = null;
        try {
            mSelectTextColor = array.getColor(R.styleable.BottomTabLayout_select_text_color, 0);
            mNormalTextColor = array.getColor(R.styleable.BottomTabLayout_normal_text_color, 0);
            mTabTexts = array.getTextArray(R.styleable.BottomTabLayout_tab_texts);
            if (mTabTexts == null) {
                return;
            }
            int selectArrayId = array.getResourceId(R.styleable.BottomTabLayout_select_icons, 0);
            selectArray = context.getResources().obtainTypedArray(selectArrayId);
            mSelectIconsRes = new int[selectArray.length()];
            for (int i = 0; i < selectArray.length(); i++) {
                mSelectIconsRes[i] = selectArray.getResourceId(i,0);
            }
            int normalArrayId = array.getResourceId(R.styleable.BottomTabLayout_normal_icons, 0);
            normalArray = context.getResources().obtainTypedArray(normalArrayId);
            mNormalIconRes = new int[normalArray.length()];
            for (int i = 0; i < normalArray.length(); i++) {
                mNormalIconRes[i] = normalArray.getResourceId(i,0);
            }
        } finally {
            // The finally block also runs on the early return when tab_texts is absent, so the
            // icon arrays may still be null here.
            if (selectArray != null) {
                selectArray.recycle();
            }
            if (normalArray != null) {
                normalArray.recycle();
            }
            array.recycle();
        }
        create();
    }

    public void setFragments(FragmentActivity activity, int containerId, List<Fragment> fragments) {
        mFragmentActivity = activity;
        mFragmentContainerId = containerId;
        mFragmentList = fragments;
    }

    public void setSelect(int position) {
        // Calls before setFragments and out-of-range positions are ignored. Example: with three
        // fragments, setSelect(3) does nothing, while setSelect(1) redraws tab 1 as selected,
        // hides the visible fragments and shows the fragment tagged 1.
        if (mFragmentList == null) {
            return;
        }
        if (position < 0 || position >= mFragmentList.size()) {
            return;
        }
        selectIndex = position;
        create();
        FragmentManager fm = mFragmentActivity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        hideFragments(fm,ft);
        Fragment fg = fm.findFragmentByTag(String.valueOf(position));
        // Each list fragment is added once, on its first selection, under its index as tag; later
        // selections only show it.
        if (fg == null) {
            fg = mFragmentList.get(position);
            ft.add(mFragmentContainerId,fg,String.valueOf(position));
        }
        ft.show(fg);
        ft.commit();
    }

    public void setTipNum(int position, int num) {
        tipMap.put(position, num);
        create();
    }

    public void clearTipNum(int position) {
        setTipNum(position, 0);
    }

    /**
     * Replaces all tab data and redraws. selectIndex is kept, so if it is beyond the new tab
     * count, no tab is highlighted.
     */
    public void init(CharSequence[] tabTexts, int selectTextColor, int normalTextColor, int[] selectIconsRes, int[] normalIconRes) {
        mTabTexts = tabTexts;
        mSelectTextColor = selectTextColor;
        mNormalTextColor = normalTextColor;
        mSelectIconsRes = selectIconsRes;
        mNormalIconRes = normalIconRes;
        create();
    }

    private void create() {
        // Every call discards all tab views and their listeners, so views from earlier calls must
        // not be held.
        this.removeAllViews();
        setBackgroundResource(R.drawable.bottom_tab_bg);
        for (int i = 0; i < mTabTexts.length; i++) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_bottom_tab_item,this,false);
            addView(view);
            Button tabItem = view.findViewById(R.id.button);
            TextView tabTip = view.findViewById(R.id.text);
            boolean isSelect = i == selectIndex;
            // The icon sits above the text, and the select icon and color are used only for
            // selectIndex.
            tabItem.setCompoundDrawablesRelativeWithIntrinsicBounds(0,isSelect ? mSelectIconsRes[i] : mNormalIconRes[i],0,0);
            tabItem.setTextColor(isSelect ? mSelectTextColor : mNormalTextColor);
            tabItem.setText(mTabTexts[i]);
            Integer tipNum = tipMap.get(i);
            if (tipNum != null && tipNum > 0) {
                tabTip.setVisibility(View.VISIBLE);
                tabTip.setText(String.valueOf(tipNum));
            } else {
                tabTip.setVisibility(View.GONE);
            }
            tabItem.setOnClickListener(new ItemClickListener(this, i));
        }

    }

    /**
     * Hides only fragments that are visible and tagged with a tab index; indices never added are
     * skipped because the lookup returns null.
     */
    private void hideFragments(FragmentManager manager, FragmentTransaction fragmentTransaction) {
        for (int i = 0; i < mFragmentList.size(); i++) {
            Fragment fragment = manager.findFragmentByTag(String.valueOf(i));
            if (fragment != null && fragment.isVisible()) {
                fragmentTransaction.hide(fragment);
            }
        }
    }


}
