/*
 * A compound view that shows an icon beside a ViewSwitcher of two list views and flips to the next
 * pair of announcement items every three seconds. A java.util.Timer ticks on a background thread.
 * When cycling is active and there are more than two items, the tick posts a message to a
 * main-thread Handler. That Handler advances the shared AutoScrollAdapter's offset, attaches the
 * adapter to the hidden child and shows it. Detaching from the window cancels the timer and
 * attaching recreates it, while pauseCycle, resumeCycle and stopCycle decide whether ticks do
 * anything.
 */
package net.telvonix.widget.autoscroll;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.telvonix.provider.R;
import net.telvonix.widget.listview.ExpandListView;

public class AutoScrollListView extends LinearLayout implements ViewSwitcher.ViewFactory {
    private LayoutInflater inflater;
    private ViewSwitcher switcher;
    private ImageView iconImage;
    /**
     * Created and scheduled during construction; it is set to null on detach so that
     * onAttachedToWindow knows to build a new one.
     */
    private Timer timer = new Timer();
    private AutoScrollAdapter autoScrollAdapter;
    /**
     * The offset passed to the adapter on each tick; setItems resets it and only the handler
     * increases it.
     */
    private int count = 0;
    boolean shouldScroll = false;
    private boolean isActive;
    /**
     * Set by stopCycle so that a later attach to the window does not start a new timer.
     */
    private boolean stopped;

    /**
     * Uses the main looper because the timer thread must not touch views. Both children share one
     * adapter, so the adapter is attached to whichever child is hidden before that child is shown.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            autoScrollAdapter.setCount(count);
            ExpandListView nextView = (ExpandListView) switcher.getNextView();
            nextView.setAdapter(autoScrollAdapter);
            switcher.showNext();
            count++;
        }
    };

    public AutoScrollListView(Context context) {
        this(context, null);
    }

    public AutoScrollListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoScrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.auto_scroll_listview, null);

        iconImage = (ImageView) rootView.findViewById(R.id.board_image);
        switcher = (ViewSwitcher) rootView.findViewById(R.id.board_switcher);
        // setFactory calls makeView to create the switcher's two children, so inflater must
        // already be assigned.
        switcher.setFactory(this);

        autoScrollAdapter = new AutoScrollAdapter(context);
        ExpandListView nextView = (ExpandListView) switcher.getNextView();
        nextView.setAdapter(autoScrollAdapter);
        switcher.showNext();

        // The first tick comes after 100 ms and then one every 3000 ms; ticks do nothing until
        // setItems makes isActive true.
        timer.schedule(timerTask, 100, 3000);
        addView(rootView);
    }



    public void setBoardIcon(int resId) {
        this.iconImage.setImageResource(resId);
    }

    public <T> void setItems(List<T> items) {
        isActive = true;
        count = 0;
        // With two or fewer items the list never rotates, but the adapter still shows them.
        shouldScroll = items != null && items.size() > 2;
        autoScrollAdapter.updateBoardInfo(items, count);
    }

    public void pauseCycle() {
    	isActive = false;
    }
    
     
    public void resumeCycle() {
    	isActive = true; 
    }
    
    
    public void stopCycle() {
    	// Cancels without clearing timer, so only the stopped flag keeps onAttachedToWindow from
    	// restarting it.
    	isActive = false;
        stopped = true;
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (timer == null && !stopped) {
            timer = new Timer();
            // A TimerTask can be scheduled only once, so a fresh wrapper delegates to timerTask
            // instead of scheduling it again.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timerTask.run();
                }
            }, 100, 3000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDetachedFromWindow();
    }

    public ImageView getIconImage() {
        return iconImage;
    }

    public void setAnimation(Animation inAnim, Animation outAnim) {
        switcher.setInAnimation(inAnim);
        switcher.setOutAnimation(outAnim);
    }

    public void setOnAnnounceClickListener(OnAnnounceClickListener listener) {
        autoScrollAdapter.setAnnounceClickListener(listener);
    }

    @Override
    public View makeView() {
        // Each inflated child must be an ExpandListView, because init and the handler cast
        // getNextView to that type.
        return inflater.inflate(R.layout.switcher_listview, null);
    }

    private TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            if (shouldCycle()) {
                // Only a message is sent from the timer thread; all view work happens in handler.
                handler.sendMessage(Message.obtain());
            }
        }
    };

    private boolean shouldCycle() {
        return isActive && shouldScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true when no listener is set keeps touches from reaching the item TextViews;
        // once a listener is set, the children receive touches and clicks go through the adapter.
        return autoScrollAdapter.getAnnounceClickListener() == null;
    }
}
