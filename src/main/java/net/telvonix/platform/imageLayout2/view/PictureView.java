/*
 * Shows an image file by loading its url into the image view. A tap opens the image previewer over
 * every image in the list.
 */
package net.telvonix.platform.imageLayout2.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.luck.picture.lib.PictureSelector;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.platform.R;
import net.telvonix.platform.imageLayout2.bean.IBean;
import net.telvonix.provider.tools.image.ImageUtils;

public class PictureView<T extends IBean> implements IView<T> {
    @Override
    public int getViewLayoutId() {
        return R.layout.layout_image_path_item;
    }

    @Override
    public void bindData(View v, T data) {
        ImageUtils.displayImage((ImageView) v.findViewById(R.id.image),data.getGlideUrl());
    }

    @Override
    public void onItemClickListener(Context con, List<T> list, T item) {
        List<String> picList = new ArrayList<>();
        int curIndex = 0;
        for (IBean itemX : list) {
            // Matches the tapped item by identity and takes its index among images only, before it
            // is appended. For [image, file, image] with the last one tapped, picList holds one
            // entry at that moment, so curIndex is 1.
            if (itemX == item) {
                curIndex = picList.size();
            }
            if (itemX.isImage()) {
                picList.add(itemX.getGlideUrl());
            }
        }
        PictureSelector.preViewImages(con, picList, curIndex);
    }
}
