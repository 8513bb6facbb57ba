/*
 * A TabLayout whose tabs each show a title in an inflated custom view, with selection drawn by
 * swapping text color and background drawable. setTitles rebuilds the tabs, and the listener
 * registered during construction restyles each tab's text as it gains or loses selection. Every
 * touch-down anywhere in the layout also posts a TagChangeEvent on the default EventBus before the
 * touch is dispatched.
 */
package net.telvonix.work.anchors.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.work.R;

public class RoundCornerBtnTabLayout extends TabLayout {


    private List<String> titles;

    public RoundCornerBtnTabLayout(Context context) {
        this(context,null);
    }

    public RoundCornerBtnTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerBtnTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * Removes existing tabs first, so repeated calls replace the tabs rather than append to them.
     * The listener is already registered, and TabLayout selects the first tab added to an empty
     * layout, so the first title gets the selected style without a click.
     */
    public void setTitles(List<String> titles) {
        this.titles = titles;
        removeAllTabs();

        for(String title : titles){
            Tab tab = newTab();
            tab.setCustomView(R.layout.layout_roundcornerbtntablayout);
            if(tab.getCustomView()!=null){
                View view = tab.getCustomView();
                TextView tvText = view.findViewById(R.id.tv_tablayout_text);
                tvText.setText(title);
            }
            addTab(tab);
        }

    }

    private void init() {
        titles = new ArrayList<>();

        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                View view = tab.getCustomView();
                TextView tvText = view.findViewById(R.id.tv_tablayout_text);
                tvText.setTextColor(Color.WHITE);
                tvText.setBackgroundResource(R.drawable.roundcornerbtntablayout_item_selected);
            }

            @Override
            public void onTabUnselected(Tab tab) {
                if(tab!=null && tab.getCustomView()!=null){
                    View view = tab.getCustomView();
                    TextView tvText = view.findViewById(R.id.tv_tablayout_text);
                    tvText.setTextColor(Color.GRAY);
                    tvText.setBackgroundResource(R.drawable.roundcornerbtntablayout_item_normal);
                }
            }

            @Override
            public void onTabReselected(Tab tab) {

            }
        });

    }



    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN posts, so there is one event per gesture. It is sent even when the
        // touch lands on the selected tab or selection never changes, and super still handles the
        // touch afterwards.
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
            EventBus.getDefault().post(new TagChangeEvent());
        }
        return super.dispatchTouchEvent(ev);
    }
}
