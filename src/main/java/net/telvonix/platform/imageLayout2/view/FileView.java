/*
 * Renders a non-image file in the document item layout as an icon chosen from its extension, plus
 * its file name.
 */
package net.telvonix.platform.imageLayout2.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;

import java.util.List;

import net.telvonix.platform.R;
import net.telvonix.platform.imageLayout2.bean.IBean;
import net.telvonix.provider.tools.storage.FileExtUtil;

public class FileView<T extends IBean> implements IView<T> {
    @Override
    public int getViewLayoutId() {
        return R.layout.layout_image_doc_item;
    }

    @Override
    public void bindData(View v, T data) {
        ImageView icon = v.findViewById(R.id.doc_item_icon);
        TextView name = v.findViewById(R.id.doc_item_name);
        String ext = data.getExt();
        icon.setImageResource(FileExtUtil.getExtIcon(ext));
        name.setText(data.getFileName());
    }


    @Override
    public void onItemClickListener(Context ctx, List<T> list, T item) {
        // Only names ending in ".mp4", matched case-sensitively, open the video previewer with the
        // bean's url; taps on other files do nothing.
        if (item.getFileName().endsWith(".mp4")) {
            PictureSelector.preViewVideo(ctx, item.getGlideUrl());
        }
    }
}
