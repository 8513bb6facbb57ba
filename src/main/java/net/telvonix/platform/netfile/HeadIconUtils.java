/*
 * Loads avatar images into ImageViews with Glide. getNoSeedKey makes URLs that differ only in
 * their seed query parameter share one cache key. displayAvatar caches on disk and adds a
 * signature from CacheContactDao's photo time, while displayPersonAvatar bypasses both disk and
 * memory caches.
 */
package net.telvonix.platform.netfile;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

import net.telvonix.platform.dao.CacheContactDao;

import okhttp3.HttpUrl;

/**
 * 头像加载工具
 * <p>
 * 使用Glide加载头像，缓存键去掉url中的seed参数
 */

public class HeadIconUtils {

    /**
     * The signature is the contact's photo time, so a changed time forces a fresh load even when
     * the URL key is the same.
     */
    public static void displayAvatar(final ImageView avatarView, String url, String cuserno, Drawable placeHolder) {
        ((RequestBuilder) Glide.with(avatarView.getContext()).load(getNoSeedKey(url))
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .signature(new ObjectKey(CacheContactDao.getInstance().getPhotoTime(cuserno))))
                .placeholder(placeHolder)
                .dontAnimate()
                .error(placeHolder))
                .into(avatarView);
    }

    /**
     * Uses the view's current drawable as the placeholder, so the old picture stays visible while
     * loading; the passed placeHolder shows only on error.
     */
    public static void displayPersonAvatar(final ImageView avatarView, String url, String cuserno, Drawable placeHolder) {
        ((RequestBuilder) Glide.with(avatarView.getContext()).load(getNoSeedKey(url))
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
                .placeholder(avatarView.getDrawable())
                .skipMemoryCache(true)
                .dontAnimate()
                .error(placeHolder))
                .into(avatarView);
    }

    public static Object getNoSeedKey(final String url) {
        Object data = url;
        // Only strings beginning with http are wrapped; any other string goes to Glide unchanged.
        // url must be non-null.
        if (url.startsWith("http")) {
            data = new GlideUrl(url) {

                @Override
                public String getCacheKey() {
                    HttpUrl httpUrl = HttpUrl.parse(url);
                    if (httpUrl == null) {
                        return url;
                    } else {
                        return httpUrl.newBuilder().removeAllQueryParameters("seed").build().toString();
                    }
                }

                @Override
                public String toString() {
                    return url;
                }
            };
        }
        return data;
    }
}
