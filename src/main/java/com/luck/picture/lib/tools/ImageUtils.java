/*
 * Loads images into an ImageView through Glide, with every display method building the same
 * request. That request caches all variants on disk, shows one resource as both placeholder and
 * error image, loads a 10% thumbnail first and skips animation. getNoSeedKey gives http and https
 * URLs a cache key without any seed query parameter, so one image requested with different seed
 * values shares one cache entry. Other strings are passed to Glide unchanged as the model.
 */
package com.luck.picture.lib.tools;

import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.RequestOptions;

import okhttp3.HttpUrl;

public class ImageUtils {

    public static void displayImage(ImageView iv, String url) {
        displayImage(iv, url, 0);
    }

    public static void displayImage(ImageView iv, final String url, int errorId) {
        ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(iv.getContext())
                .load(getNoSeedKey(url))
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .placeholder(errorId))
                .thumbnail(0.1f)
                .dontAnimate())
                .error(errorId))
                .into(iv);
    }

    public static void displayAvatar(ImageView iv, final String url, Drawable err) {
        ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(iv.getContext())
                .load(getNoSeedKey(url))
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .placeholder(err))
                .thumbnail(0.1f)
                .dontAnimate())
                .error(err))
                .into(iv);
    }

    /**
     * Builds exactly the same request as displayAvatar; no separate memory-cache option is set
     * here.
     */
    public static void displayAvatarWithMemoryCache(ImageView iv, final String url, Drawable err) {
        ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(iv.getContext())
                .load(getNoSeedKey(url))
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .placeholder(err))
                .thumbnail(0.1f)
                .dontAnimate())
                .error(err))
                .into(iv);
    }

    public static Object getNoSeedKey(String url) {
        // A null url throws here; the "http" prefix also matches "https".
        if (url.startsWith("http")) {
            return new GlideUrl(url) {
                @Override
                public String getCacheKey() {
                    HttpUrl httpUrl = HttpUrl.parse(url);
                    if (httpUrl == null) {
                        // If the URL cannot be parsed, the whole URL is the cache key, seed
                        // included.
                        return url;
                    }
                    HttpUrl.Builder builder = httpUrl.newBuilder();
                    // For example, a URL ending in ?seed=5&w=2 is keyed as if it ended in ?w=2,
                    // while the request itself still carries the seed.
                    HttpUrl newUrl = builder.removeAllQueryParameters("seed").build();
                    return newUrl.toString();
                }
            };
        }
        return url;
    }


    /**
     * 获取图片宽高
     */
    public static int[] getImageBounds(String imagePath) {

        BitmapFactory.Options options = new BitmapFactory.Options();

        // Only the image header is read and no pixel memory is allocated; if the file cannot be
        // decoded, both returned values are -1.
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(imagePath, options);

        return new int[]{options.outWidth, options.outHeight};

    }


}
