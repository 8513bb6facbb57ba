/*
 * Shows a vertical list of at most five rows from an IAdapter and, while flipping, rebinds them
 * every interval so the window moves one item further through the data and wraps around.
 * setIAdapter fills the children once. startFlipping and stopFlipping set the requested state, and
 * window visibility plus screen-off and user-present broadcasts set further flags that
 * updateRunning combines. A Handler on the creating thread's looper reposts FLIP_MSG, and each
 * tick calls showItems with the next start index. Flipping only runs when the data has more than
 * five items.
 */
package net.telvonix.speechrecognition.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import net.telvonix.speechrecognition.R;

/**
 * 自动轮播的列表。
 * <p>
 * 通过设置{@link IAdapter}来显示数据。通过{@link #startFlipping()}
 * 和{@link #stopFlipping()}开始和停止轮播。
 * </p>
 */

public class AutoScrollView extends LinearLayout {
    /**
     * 提供数据的类。
     */
    public interface IAdapter {
        /**
         * 数据的个数。
         */
        public int getCount();

        /**
         * 生成View。
         *
         * @return 用于显示第position条数据的View，convertView可复用。
         */
        public View getItemView(View convertView, int position);
    }

    public AutoScrollView(Context context, AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public AutoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AutoScrollView(Context context) {
        super(context);
        init(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Screen-off pauses flipping and user-present resumes it; this registration is paired with
        // the unregister in onDetachedFromWindow.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        getContext().registerReceiver(mReceiver, filter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Clearing visibility makes updateRunning compute false, which removes any pending flip
        // message so the handler stops rebinding a detached view.
        mVisible = false;
        getContext().unregisterReceiver(mReceiver);
        updateRunning(true);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        // Any state other than VISIBLE, such as INVISIBLE or GONE, stops flipping; becoming
        // visible again resumes with an animated first step if flipping was started.
        mVisible = visibility == View.VISIBLE;
        updateRunning(mVisible);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
    }

    private Animation mLastOneAnimation; // 最后一条消息的进场动画
    private Animation mCommonAnimation; // 普通消息的进场动画

    /**
     * 内部最多只显示 {@value #MAX_SHOW_ITEM_SIZE}条消息
     */
    private final int MAX_SHOW_ITEM_SIZE = 5;
    /**
     * 当前显示的条目在数据中的开始位置（0 - mCount -1）
     */
    private int mCurrentIndex;
    private IAdapter mIAdapter;
    /**
     * 默认时间轮询间隔
     */
    private static final int DEFAULT_INTERVAL = 2000;
    /**
     * 轮询间隔时间,默认为 {@value #DEFAULT_INTERVAL}毫秒
     */
    private int mFlipInterval = DEFAULT_INTERVAL;
    /**
     * 数据总数
     */
    private int mCount;
    /**
     * Last combined state applied by updateRunning; it only acts when the state changes, so
     * repeated calls do not post duplicate flip messages.
     */
    private boolean mRunning = false;
    private boolean mStarted = false;
    private boolean mVisible = false; // 可见性
    /**
     * Starts true so flipping can begin before any screen broadcast arrives.
     */
    private boolean mUserPresent = true; //屏幕开关状态

    /**
     * 设置数据
     */
    public void setIAdapter(IAdapter iAdapter) {
        mIAdapter = iAdapter;
        initShowItems();
    }

    public void startFlipping() {
        mStarted = true;
        updateRunning(true);
    }

    public void stopFlipping() {
        mStarted = false;
        updateRunning(true);
    }

    public boolean isFlipping() {
        return mStarted;
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(AutoScrollView.class.getName());
    }

    /**
     * Binds rows 0 to min(count, 5) - 1 into the children at the same positions, so a count of 3
     * gives three children and a count of 8 gives five. mCount is cached here and is what
     * updateRunning compares against the limit.
     */
    private void initShowItems() {
        if (mIAdapter != null) {
            mCount = mIAdapter.getCount();
            int size = mCount;
            for (int i = 0; i < size; i++) {
                if (i == MAX_SHOW_ITEM_SIZE) {
                    break;
                }
                // Null when no child exists yet at this position; a new view is added at the same
                // index, and a recycled child stays where it is.
                View recycleView = getChildAt(i);
                View view = mIAdapter.getItemView(recycleView, i);
                if (view.getParent() == null) {
                    addView(view, i);
                }
            }
        }
    }

    /**
     * Running needs visible, started and user present together. When that turns true with more
     * than five items, the current window is shown at once and the next tick is scheduled after
     * mFlipInterval. When it turns false, or there are five items or fewer, pending ticks are
     * removed. fipNow only decides whether that immediate step animates.
     */
    private void updateRunning(boolean fipNow) {
        boolean running = mVisible && mStarted && mUserPresent;

        if (running != mRunning) {
            if (running && mCount > MAX_SHOW_ITEM_SIZE) {
                // Post-increment passes the current start and advances mCurrentIndex, so the next
                // tick starts one row later.
                showItems(mCurrentIndex++, fipNow);
                Message message = mHandler.obtainMessage(FLIP_MSG);
                mHandler.sendMessageDelayed(message, mFlipInterval);
            } else {
                mHandler.removeMessages(FLIP_MSG);
            }
            mRunning = running;
        }
    }

    /**
     * 更新界面
     * @param index 从第几条开始显示
     * @param anim  是否播放动画
     */
    private void showItems(final int index, boolean anim) {
        // Both animations are loaded on the first animated step and reused afterwards.
        if (anim && (mLastOneAnimation == null || mCommonAnimation == null)) {
            mLastOneAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_show);
            mCommonAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.common_anim);
        }
        final int childSize = getChildCount();
        for (int i = 0; i < childSize; i++) {
            View recycleView = getChildAt(i);
            recycleView.clearAnimation();
            // Rows past the end wrap to the start; one subtraction is enough because the start is
            // below the count and i is below five. Example: 7 items and start 4 give rows 4, 5, 6,
            // 0, 1.
            int itemIndex = i + index;

            if (itemIndex >= mIAdapter.getCount()) {
                itemIndex -= mIAdapter.getCount();
            }

            View view = mIAdapter.getItemView(recycleView, itemIndex);
            if (anim) {
                // In the vertical layout the bottom child gets its own entrance animation; the
                // other rows share the common one.
                if (i == childSize - 1) {
                    view.setAnimation(mLastOneAnimation);
                } else {
                    view.setAnimation(mCommonAnimation);
                }
                view.setVisibility(View.VISIBLE);
                // Both animations restart now, so all rows animate together on each tick.
                mCommonAnimation.startNow();
                mLastOneAnimation.startNow();
            }
            // The caller has already advanced mCurrentIndex; once it reaches the count it returns
            // to 0. With 7 items, the tick showing start 6 leaves the next start at 0.
            if (mCurrentIndex >= mIAdapter.getCount()) {
                mCurrentIndex = 0;
            }

        }

    }

    /**
     * 广播接收者
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                // Screen-off stops flipping; user-present resumes it without animating the first
                // step after unlock.
                mUserPresent = false;
                updateRunning(true);
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                mUserPresent = true;
                updateRunning(false);
            }
        }

    };

    private final int FLIP_MSG = 1;

    private final Handler mHandler = new Handler(Looper.myLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each tick shows the next window with animation and reposts itself, so flips continue
            // every mFlipInterval until updateRunning removes FLIP_MSG.
            if (msg.what == FLIP_MSG) { //视图移动间隔
                showItems(mCurrentIndex++, true);
                Message message = obtainMessage(FLIP_MSG);
                sendMessageDelayed(message, mFlipInterval);
            }
        }
    };


}
