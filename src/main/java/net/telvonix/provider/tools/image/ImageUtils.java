/*
 * Wraps Glide to load images into an ImageView. Each variant chooses a disk cache strategy, a
 * placeholder that doubles as the error image, and whether a 10% thumbnail loads first. Every
 * variant passes the URL through getNoSeedKey, so http URLs that differ only in their "seed" query
 * parameter share one cache entry. getImageBounds reads a file's size without decoding its pixels.
 */
package net.telvonix.provider.tools.image;

import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.RequestOptions;

import okhttp3.HttpUrl;

/**
 * 其中 placeholder 代替默认图片。thumbnail 表示缩小原图进行处理。
 */
public class ImageUtils {

    public static void displayImage(ImageView imageView, String url) {
        // Passes 0 as the placeholder and error resource id.
        displayImage(imageView, url, 0);
    }

    /**
     * 显示网络图片，fallbackId 同时作为占位图和错误图
     */
    public static void displayImage(ImageView imageView, final String url, int fallbackId) {
        Glide.with(imageView.getContext())
                .load(getNoSeedKey(url))
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(fallbackId))
                .thumbnail(0.1f)
                .dontAnimate()
                .error(fallbackId)
                .into(imageView);
    }


    /**
     * The request matches displayImage except that disk caching is turned off.
     */
    public static void displayImageNoCache(ImageView imageView, final String url, int fallbackId) {
        Glide.with(imageView.getContext())
                .load(getNoSeedKey(url))
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(fallbackId))
                .thumbnail(0.1f)
                .dontAnimate()
                .error(fallbackId)
                .into(imageView);
    }

    /**
     * This differs from displayImage only by omitting the 0.1 thumbnail request.
     */
    public static void displaySocailImage(ImageView imageView, final String url, int fallbackId) {
        Glide.with(imageView.getContext())
                .load(getNoSeedKey(url))
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(fallbackId))
                .dontAnimate()
                .error(fallbackId)
                .into(imageView);
    }

    //显示头像的快捷方法，包含默认图
    public static void displayAvatar(ImageView imageView, final String url, Drawable fallbackId) {
        Glide.with(imageView.getContext())
                .load(getNoSeedKey(url))
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(fallbackId))
                .thumbnail(0.1f)
                .dontAnimate()
                .error(fallbackId)
                .into(imageView);
    }

    /**
     * This builds exactly the same request as displayAvatar.
     */
    public static void displayAvatarWithMemoryCache(ImageView imageView, final String url, Drawable fallbackId) {
        Glide.with(imageView.getContext())
                .load(getNoSeedKey(url))
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(fallbackId))
                .thumbnail(0.1f)
                .dontAnimate()
                .error(fallbackId)
                .into(imageView);
    }

    /**
     * 去除seed参数作为缓存的key
     */
    public static Object getNoSeedKey(final String url) {
        return url.startsWith("http") ? new GlideUrl(url) {
            @Override
            public String getCacheKey() {
                HttpUrl parseUrl = HttpUrl.parse(url);
                // When HttpUrl cannot parse the text, the full URL is kept as the cache key.
                if (parseUrl == null) {
                    return url;
                }
                return parseUrl.newBuilder().removeAllQueryParameters("seed").build().toString();
            }

            @Override
            public String toString() {
                // Returns the unmodified URL, including seed, rather than the cache key.
                return url;
            }
        } : url;
    }

    /**
     * Returns {width, height}. With inJustDecodeBounds set, only the header is read and no pixels
     * are allocated. A file that cannot be decoded gives -1 for both values.
     */
    public static int[] getImageBounds(String imagePath) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, opts);
        return new int[]{opts.outWidth, opts.outHeight};
    }
}
