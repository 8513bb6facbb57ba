/*
 * Supplies a ViewPager with one full-size, center-cropped ImageView per banner, built lazily and
 * cached by index. setCount must run first: it stores the banner list and count, sizes the cache
 * and asks the pager to rebuild. Each image view gets a click listener holding its index, and that
 * listener ends in onItemClick. loadBitmap and onItemClick have empty bodies that a subclass can
 * override.
 */
package net.telvonix.home.banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

import net.telvonix.platform.netfile.NetFileUtil;
import net.telvonix.platform.ui.home.HomeBannerResp;

public class BannerAdapter extends PagerAdapter {
    private Context context;
    private int count = 0;
    List<HomeBannerResp.BannersBean> banners;
    private ImageView[] imageViews;

    public BannerAdapter(Context context) {
        this.context = context;
    }

    public void setCount(List<HomeBannerResp.BannersBean> allNeedBanners, int count) {
        this.banners = allNeedBanners;
        this.count = count;
        // A fresh array drops every cached view, so views built for the previous list are never
        // reused.
        imageViews = new ImageView[count];
        notifyDataSetChanged();
    }

    public ImageView getImageView(final int pos) {
        // Needs count > 0, or the modulo throws; with count 3, pos 5 maps to index 2. banners must
        // hold at least count entries.
        int index = pos % count;
        ImageView imageView = imageViews[index];
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final int finalIndex = index;
            imageView.setOnClickListener(new BannerClickListener(this, finalIndex));
            imageViews[index] = imageView;

        }

        // Runs for cached and new views alike, so a reused view is loaded again with its banner's
        // photo.
        HomeBannerResp.BannersBean bean = banners.get((index));
        loadBitmap(NetFileUtil.getUrlForBreakpointDownload(bean.getPhotoId()), bean.localRes, imageView, null);

        return imageView;
    }


    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        ImageView imageView = getImageView(position);
        // A view can have only one parent, so a cached view still attached elsewhere is detached
        // before it is added here.
        ViewPager parent = (ViewPager) imageView.getParent();
        if (parent != null) {
            parent.removeView(imageView);
        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes the pager drop and re-create every page after notifyDataSetChanged, so the data
        // from setCount shows.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    public void loadBitmap(String path, int localRes, final ImageView imageView, final View view) {
    }

    public void onItemClick(int position) {
    }

}
