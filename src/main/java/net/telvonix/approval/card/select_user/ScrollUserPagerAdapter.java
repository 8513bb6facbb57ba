package net.telvonix.approval.card.select_user;

import androidx.annotation.NonNull;

import net.telvonix.widget.emoji.EmotionPageAdapter;

import java.util.List;

/**
 * One page per ScrollUserView. The list is kept by reference, so the owner refills it in place,
 * and every page is laid out again after a refill.
 */
public class ScrollUserPagerAdapter extends EmotionPageAdapter {

    public ScrollUserPagerAdapter(List<ScrollUserView> views) {
        super(views);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
