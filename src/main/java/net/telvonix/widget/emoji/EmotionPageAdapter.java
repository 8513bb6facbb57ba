/*
 * Pages a fixed list of prebuilt views, using each view itself as its page object. That is why
 * isViewFromObject compares by identity and why instantiateItem and destroyItem just add the view
 * to the container and remove it.
 */
package net.telvonix.widget.emoji;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * 每页一个现成视图的分页（表情表格、日历三页）
 */
public class EmotionPageAdapter extends PagerAdapter {
    private final List<? extends View> views;

    public EmotionPageAdapter(List<? extends View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = views.get(position);
        // 页面视图可能仍挂在其布局根上，先取下再放入容器
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the view from the container but keeps it in the list, so the same view is reused
        // when the page comes back.
        container.removeView((View) object);
    }
}
