/*
 * Sets up Glide with a disk cache in the thumbnail directory and with error-only logging. It also
 * registers the OkHttpGlideUrlLoader factory for GlideUrl sources.
 */
package net.telvonix.provider.glide;

import android.content.Context;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

import net.telvonix.provider.tools.storage.PathUtils;

public class LKGlideModule implements GlideModule{
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // The cache limit is 20 * 1024 * 1024 = 20,971,520 bytes.
        builder.setDiskCache(new DiskLruCacheFactory(PathUtils.getDiskThumbNailDir().getAbsolutePath(), 20*1024*1024));
        builder.setLogLevel(Log.ERROR);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // prepend puts this loader ahead of the loaders already registered for GlideUrl to
        // InputStream, so it is tried first.
        registry.prepend(GlideUrl.class, InputStream.class,new OkHttpGlideUrlLoader.Factory() );
    }
}
