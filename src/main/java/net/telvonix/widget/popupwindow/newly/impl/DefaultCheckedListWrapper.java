/*
 * Builds a bottom popup that lists items to check and, when preselected items are given, a second
 * "already selected" list. The checked items are kept in mCheckDataList; a tap in either list
 * toggles the item there, updates mCheckDataList, and flips the first equal item in the other list
 * so both stay in step. In multi-check mode the choice is reported through OnCheckedCallBack when
 * confirm is tapped; in single-check mode each tap in the main list reports at once and a cancel
 * bar is shown. initView must run before setTitle or any tap, since it binds the views and
 * adapters.
 */
package net.telvonix.widget.popupwindow.newly.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.provider.R;
import net.telvonix.provider.tools.Utils;
import net.telvonix.provider.tools.ui.ScreenUtils;
import net.telvonix.widget.popupwindow.newly.AbsWrapper;
import net.telvonix.widget.popupwindow.newly.DefaultRvAdapter;
import net.telvonix.widget.popupwindow.newly.MaxHeightRecyclerView;
import net.telvonix.widget.recycler.OnItemClickListener;

/**
 * @Description: 默认的底部弹框
 */
public class DefaultCheckedListWrapper<T extends AbsWrapper.AbsData> extends AbsWrapper<T> {

    protected IconTextView ivDismiss;
    protected MaxHeightRecyclerView mRvSelectedContent;
    protected LinearLayout llSelected;
    protected TextView tvTitle;
    protected LinearLayout llHeader;
    protected MaxHeightRecyclerView mRvContent;
    protected TextView actionConfirm;
    protected ViewStub vsBottom;
    protected TextView actionCancel;
    protected DefaultRvAdapter mAdapter, mSelectedAdapter; // 列表adapter
    protected List<T> mDataList;                           // 列表数据源
    /**
     * Shared by both lists and handed to the callback; an item is added at most once, checked by
     * equals.
     */
    protected List<T> mCheckDataList = new ArrayList<>();  // 选中的数据
    protected List<T> mSelectedDataList;  // 已选列表数据源
    protected boolean isSingleCheck;         // 是否单选
    protected OnCheckedCallBack mListener;  // 点击事件回调
    protected String title;  // 顶部标题

    /**
     * Both lists are copied into new ArrayLists, so later adds or removes on the caller's lists do
     * not change the popup, while the items themselves stay shared and get their checked flag set
     * here.
     */
    public DefaultCheckedListWrapper(List<T> dataList, List<T> mSelectedDataList, boolean isSingleCheck, String title) {
        this.mDataList = (dataList == null ? new ArrayList<>() : new ArrayList<>(dataList));
        this.mSelectedDataList = (mSelectedDataList == null ? new ArrayList<>() : new ArrayList<>(mSelectedDataList));
        this.isSingleCheck = isSingleCheck;
        this.title = title;
    }

    public DefaultCheckedListWrapper(List<T> dataList, boolean isSingleCheck) {
        this(dataList, isSingleCheck, Utils.getString(R.string.please_select));
    }

    public DefaultCheckedListWrapper(List<T> dataList, boolean isSingleCheck, String title) {
        this(dataList, null, isSingleCheck, title);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_bottom_popup_list_default;
    }

    @Override
    public void initView(View view) {
        llHeader = view.findViewById(R.id.ll_header);
        tvTitle = view.findViewById(R.id.tv_title);
        actionConfirm = view.findViewById(R.id.action_confirm);
        ivDismiss = view.findViewById(R.id.iv_dismiss);

        ivDismiss.setOnClickListener(new DismissClickListener(this));

        Context context = view.getContext();
        final boolean isTitleEmpty = TextUtils.isEmpty(title);
        // Single-check hides the dismiss icon and confirm button; the header is hidden only when
        // it would hold nothing, i.e. single-check with an empty title.
        ivDismiss.setVisibility(isSingleCheck ? View.GONE : View.VISIBLE);
        actionConfirm.setVisibility(isSingleCheck ? View.GONE : View.VISIBLE);
        tvTitle.setVisibility(isTitleEmpty ? View.GONE : View.VISIBLE);
        llHeader.setVisibility(isSingleCheck && isTitleEmpty ? View.GONE : View.VISIBLE);
        llSelected = view.findViewById(R.id.ll_selected);
        mRvSelectedContent = view.findViewById(R.id.rv_selected);
        mRvContent = view.findViewById(R.id.rv_content);
        mRvContent.setNestedScrollingEnabled(false);
        mRvContent.setLayoutManager(new LinearLayoutManager(view.getContext()));
        if (mDataList == null)
            mDataList = new ArrayList<>();
        mAdapter = new DefaultRvAdapter<T>(context, mDataList);
        mAdapter.setSingleCheck(isSingleCheck);
        mRvContent.setAdapter(mAdapter);

        // Integer math multiplies first: a 1920 px screen gives 1152 px for the main list and 384
        // px for the selected list.
        final int screenHeight = ScreenUtils.getScreenHeight(context);
        mRvContent.setMaxHeight(screenHeight * 3 / 5);
        mRvSelectedContent.setMaxHeight(screenHeight * 1 / 5);
        // The bottom stub holding the cancel view is inflated only here, so actionCancel stays
        // null in multi-check mode.
        if (isSingleCheck) {
            vsBottom = view.findViewById(R.id.vs_bottom);
            vsBottom.inflate();
            actionCancel = view.findViewById(R.id.action_cancel);
        }

        // configRv must come before initAction, because initAction attaches a listener to
        // mSelectedAdapter only if configRv created it.
        configRv(context);
        initAction();
    }


    /**
     * 配置列表
     *
     * @param context
     */
    protected void configRv(Context context) {
        // 标题
        setTitle(title);
        // 已选
        if (mSelectedDataList == null || mSelectedDataList.isEmpty()) {
            // With no preselected items the selected section and its adapter are left uncreated,
            // and mCheckDataList starts empty.
            return;
        }

        // Seeds the selection with every preselected item before the checked flags are synced.
        mCheckDataList.clear();
        mCheckDataList.addAll(mSelectedDataList);
        llSelected.setVisibility(View.VISIBLE);
        mRvSelectedContent.setNestedScrollingEnabled(false);
        mRvSelectedContent.setLayoutManager(new LinearLayoutManager(context));
        mSelectedAdapter = new DefaultRvAdapter<>(context, this.mSelectedDataList);
        mSelectedAdapter.setSingleCheck(isSingleCheck);
        mRvSelectedContent.setAdapter(mSelectedAdapter);
        syncDataCheckedState();
    }

    /**
     * 同步选中状态
     */
    protected void syncDataCheckedState() {
        // Relies on mSelectedAdapter existing, which configRv ensures before calling this; an item
        // counts as checked when mCheckDataList holds an equal item.
        for (T t : mDataList) {
            t.setChecked(mCheckDataList.contains(t));
        }
        mAdapter.notifyDataSetChanged();
        for (T t : mSelectedDataList) {
            t.setChecked(mCheckDataList.contains(t));
        }
        mSelectedAdapter.notifyDataSetChanged();
    }


    protected void initAction() {
        mAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                notifyDataChanged(position);

                // Without a selected list there is nothing to mirror.
                if (mSelectedAdapter == null)
                    return;
                // 同步选中的item
                for (T t : mSelectedDataList) {
                    // Only the first equal item is flipped, then the loop stops.
                    if (t.equals(mAdapter.getItem(position))) {
                        t.setChecked(!t.isChecked());
                        break;
                    }
                }
                mSelectedAdapter.notifyDataSetChanged();
            }
        });

        // The selected list gets its own listener only when preselected items exist.
        if (mSelectedAdapter != null) {
            mSelectedAdapter.setItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    notifySelectedDataChanged(position);
                    // 同步己选中的item
                    for (T t : mDataList) {
                        if (t.equals(mSelectedAdapter.getItem(position))) {
                            t.setChecked(!t.isChecked());
                            break;
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
            });
        }

        // This listener may be replaced later, as EditCheckedListWrapper does after initView.
        if (actionConfirm != null) {
            actionConfirm.setOnClickListener(new ConfirmClickListener(this));
        }


        if (actionCancel != null) {
            actionCancel.setOnClickListener(new CancelClickListener(this));
        }
    }


    protected void notifyDataChanged(int position) {
        // Walks the whole list so mCheckDataList is rebuilt from every item's flag, not just the
        // tapped one. Single-check example: items A, B, C with A checked, tap position 2: A and B
        // are set unchecked and removed, C is toggled on and added, and the callback gets [C].
        for (int i = 0; i < mDataList.size(); i++) {
            T t = mDataList.get(i);
            // In multi-check mode only the tapped item changes; items already checked keep their
            // place in mCheckDataList.
            if (i == position) {
                // 选中改变
                t.setChecked(!t.isChecked());
            } else if (isSingleCheck) {
                // 单选
                t.setChecked(false);
            }

            // 每次都需要添加选中的item
            if (t.isChecked()) {
                if (!mCheckDataList.contains(t))
                    mCheckDataList.add(t);
            } else {
                mCheckDataList.remove(t);
            }
        }
        mAdapter.notifyDataSetChanged();

        // Only single-check reports on each tap; multi-check waits for the confirm button.
        if (isSingleCheck && mListener != null) {
            mListener.onChecked(mCheckDataList);
        }
    }

    protected void notifySelectedDataChanged(int position) {

        // Same toggle and rebuild as notifyDataChanged but over the selected list, and it never
        // calls the callback, even in single-check mode.
        for (int i = 0; i < mSelectedDataList.size(); i++) {
            T t = mSelectedDataList.get(i);
            if (i == position) {
                // 选中改变
                t.setChecked(!t.isChecked());
            } else if (isSingleCheck) {
                t.setChecked(false);
            }

            // 每次都需要添加选中的item
            if (t.isChecked()) {
                if (!mCheckDataList.contains(t))
                    mCheckDataList.add(t);
            } else {
                mCheckDataList.remove(t);
            }
        }
        mSelectedAdapter.notifyDataSetChanged();
    }


    @Override
    public List<T> getDataList() {
        return mDataList;
    }


    /**
     * Returns this so it can be chained after the constructor; the callback must be set before a
     * tap for it to be called.
     */
    public DefaultCheckedListWrapper setOnCheckedCallBack(OnCheckedCallBack listener) {
        this.mListener = listener;
        return this;
    }


    public interface OnCheckedCallBack<T extends AbsData> {
        void onCancel();

        void onChecked(List<T> datas);
    }

    /**
     * Needs tvTitle bound by initView; an empty title still sets empty text but does not change
     * visibility here.
     */
    public void setTitle(String title) {
        this.title = title;
        tvTitle.setText(title);
    }

}
