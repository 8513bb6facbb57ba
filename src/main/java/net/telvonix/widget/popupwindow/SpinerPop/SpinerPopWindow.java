/*
 * A focusable popup that holds a ListView backed by an AbstractSpinerAdapter. Callers fill it with
 * refreshData, register an IOnItemSelectListener, then call showAsDropDown. That call remembers
 * the anchor and sizes the popup in 40dp rows, opening below the anchor or above it. A row tap
 * dismisses the popup and reports the anchor and the row position to the listener.
 */
package net.telvonix.widget.popupwindow.SpinerPop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

import net.telvonix.provider.R;
import net.telvonix.provider.tools.device.PixelUtils;

public class SpinerPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {
    private Context mContext;
    private ListView mListView;

    private AbstractSpinerAdapter mAdapter;
    private AbstractSpinerAdapter.IOnItemSelectListener mItemSelectListener;

    private View anchor;

    public SpinerPopWindow(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public void setItemListener(AbstractSpinerAdapter.IOnItemSelectListener listener){
        mItemSelectListener = listener;
    }

    private void init() {

        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_spiner_window, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        //为了使点击空白处时，弹窗可以消失
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        mListView = (ListView) view.findViewById(R.id.listview);
        // The adapter is used as a raw type, so refreshData accepts lists of any element type.
        // Only String and SpinnerEntry items get row text.
        mAdapter = new AbstractSpinerAdapter(mContext);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    /**
     * 刷新数据
     * @param data
     * @param selIndex
     * @param <T>
     */
    public <T> void refreshData(List<T> data, int selIndex) {
        // A null list or an index of exactly -1 is ignored and the previous data stays. Other
        // negative indexes reach the adapter and are clamped to 0 there.
        if (data != null && selIndex != -1) {
            mAdapter.refreshData(data,selIndex);
        }
    }

    /**
     * 刷新数据，默认选中第一个
     * @param data
     * @param <T>
     */
    public <T> void refreshData(List<T> data) {
        refreshData(data, 0);
    }

    /**
     * 根据屏幕剩余空间决定向上或向下弹出
     * @param anchor
     */
    @Override
    public void showAsDropDown(View anchor) {
        this.anchor = anchor;
        DisplayMetrics dm = new DisplayMetrics();

        WindowManager manager = (WindowManager)mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        manager.getDefaultDisplay().getMetrics(dm);

        int screenHeight = dm.heightPixels;//先拿到屏幕总高度
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // This is the height the whole list would need at 40dp per row. For example, 5 items at 3
        // px per dp need 600 px.
        int selfHeight = mAdapter.getCount() * PixelUtils.dp2px(40);
        int bottom = location[1] + anchor.getHeight() + selfHeight;
        // Two rows' worth of space is kept clear between the popup and the screen edge.
        int minLeaveTop = 2 * PixelUtils.dp2px(40);

        // The popup opens upward only when two things hold. First, the full list would end within
        // the two-row margin of the screen bottom. Second, the space below the anchor is less than
        // three quarters of the anchor's top offset. Example: screen 2000, anchor top 1500, anchor
        // height 100, 5 rows of 120 px. Then bottom is 2200, which exceeds 1760, and the space
        // below is 400, which is less than 1125, so it opens upward.
        if(bottom > screenHeight - minLeaveTop && screenHeight - location[1] -anchor.getHeight() < location[1] * 3 / 4){
            setWidth(anchor.getWidth());
            // The space above the anchor, minus the margin, is rounded down to whole rows, and the
            // popup height is capped at the list height. Continuing the example: (1500 - 240) /
            // 120 = 10 rows, or 1200 px. The minimum with 600 gives 600, so the popup is placed at
            // y = 900 and its bottom edge meets the anchor's top. Only this branch matches the
            // anchor's width; the downward branch keeps WRAP_CONTENT.
            int validHeight = ((location[1] - minLeaveTop) / PixelUtils.dp2px(40)) * PixelUtils.dp2px(40);
            setHeight(Math.min(validHeight, mAdapter.getCount() * PixelUtils.dp2px(40)));
            showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], location[1]-getHeight());
        }else{
            // Downward, the space below the anchor, minus the margin, is rounded down to whole
            // rows, then capped at the list height.
            int validSelfHeight = ((screenHeight - location[1] -anchor.getHeight() - minLeaveTop) / PixelUtils.dp2px(40)) * PixelUtils.dp2px(40);
            setHeight(Math.min(validSelfHeight, mAdapter.getCount() * PixelUtils.dp2px(40)));
            super.showAsDropDown(anchor);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // The popup is dismissed before the listener runs. The anchor passed out is the view last
        // given to showAsDropDown(View); it is null if the popup was shown another way.
        dismiss();
        //将anchor传出
        if (mItemSelectListener != null) {
            mItemSelectListener.onItemClick(anchor, pos);
        }
    }

}
