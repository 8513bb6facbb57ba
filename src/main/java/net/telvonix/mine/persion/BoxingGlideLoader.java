/*
 * Image loader for the Boxing picker that shows local image files through Glide.
 */
package net.telvonix.mine.persion;

import android.widget.ImageView;

import com.bilibili.boxing.loader.IBoxingCallback;
import com.bilibili.boxing.loader.IBoxingMediaLoader;
import com.bumptech.glide.Glide;

import net.telvonix.platform.R;

public class BoxingGlideLoader implements IBoxingMediaLoader {

    @Override
    public void displayThumbnail(ImageView img, String absPath, int width, int height) {
        String url="file://"+absPath;
        Glide.with(img.getContext())
                .load(url)
                .placeholder(R.drawable.lcim_default_avatar_icon)
                .centerCrop()
                .override(width, height)
                .into(img);
    }

    @Override
    public void displayRaw(ImageView img, String absPath, int width, int height,
                           IBoxingCallback callback) {
    }
}
