/*
 * Shows a horizontally paged set of ScrollUserView pages, one per NextNode. initView gives the
 * adapter the shared views list. setDatas clears and refills that same list, then sets the adapter
 * again so the pager rereads it. refreshData, changePage and setPosition act on pages by index,
 * and the listener passed to setDatas goes to every page.
 */
package net.telvonix.approval.card.select_user;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.approval.R;
import net.telvonix.approval.card.beans.NextNode;
import net.telvonix.provider.tools.device.PixelUtils;

public class CardSelectView extends FrameLayout {

    private ViewPager viewPager;

    List<ScrollUserView> views = new ArrayList<>();
    private ScrollUserPagerAdapter adapter;

    public CardSelectView(@NonNull Context context) {
        this(context, null);
    }

    public CardSelectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardSelectView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    protected void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_card_select, this, true);
        viewPager = view.findViewById(R.id.viewPager);
        // The adapter keeps this same list object. setDatas refills it in place instead of
        // replacing it, so the adapter sees the new pages.
        adapter = new ScrollUserPagerAdapter(views);
        // Keeps up to 10 pages on each side of the current one alive, so pages stay built while
        // the user swipes between them.
        viewPager.setOffscreenPageLimit(10);
        viewPager.setPageMargin(PixelUtils.dp2px(8f));
        viewPager.setAdapter(adapter);
    }

    protected OnScrollUserListener onScrollUserListener;

    protected List<NextNode> nextNodeEntities = new ArrayList<>();

    public void setDatas(List<NextNode> datas, OnScrollUserListener listener) {
        nextNodeEntities = datas;
        onScrollUserListener = listener;
        views.clear();
        // Positions given to setPos are 1-based. With 3 nodes, the pages get (3,1), (3,2) and
        // (3,3).
        int num = nextNodeEntities.size();
        for (int i = 0; i < num; i++) {
            ScrollUserView scrollUserView = new ScrollUserView(getContext());
            scrollUserView.setNextNodeEntity(i, nextNodeEntities.get(i), listener, false);
            scrollUserView.setPos(num, i + 1);
            views.add(scrollUserView);
        }
        // Setting the adapter again makes the pager reload its pages after the list changed.
        viewPager.setAdapter(adapter);
    }

    public void refreshData(int pos, boolean hasScope) {
        // pos is a 0-based page index and must be below the number of nodes last set, or get
        // throws IndexOutOfBoundsException.
        views.get(pos).refreshData(hasScope);
    }

    public void changePage(int pos){
        // pos is an offset from the current page: -1 moves back one page, 1 moves forward one,
        // with animation.
        viewPager.setCurrentItem(viewPager.getCurrentItem() + pos, true);
    }

    public void setPosition(int position) {
        viewPager.setCurrentItem(position, true);
    }

    public void addPostionListener(ViewPager.SimpleOnPageChangeListener pageChangeListener) {
        // setOnPageChangeListener replaces any listener set earlier instead of adding another one.
        viewPager.setOnPageChangeListener(pageChangeListener);
    }
}
