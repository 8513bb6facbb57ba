/*
 * Recycler adapter for one tab of the file list. Each row shows a check mark, icon, name, size and
 * date of a FileEntity. With typePos 2 a row loads the file itself as its thumbnail and opens a
 * full image preview on long press; other tabs show an icon for the file extension. Taps go to
 * ItemClickListener, which flips the entry's check flag and then calls onImageClick, left abstract
 * for the subclass.
 */
package net.telvonix.mine.cacheclear.filelist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;

import java.util.ArrayList;
import java.util.Date;

import net.telvonix.mine.R;
import net.telvonix.platform.common.FileEntity;
import net.telvonix.platform.netfile.NetFileUtil;
import net.telvonix.provider.lkiconfont.LkIconFontIcons;
import net.telvonix.provider.lkiconfont.LkIconFontModule;
import net.telvonix.provider.tools.Utils;
import net.telvonix.provider.tools.image.ImageUtils;
import net.telvonix.provider.tools.storage.FileExtUtil;
import net.telvonix.provider.tools.storage.FileUtil;
import net.telvonix.provider.tools.time.DateFormatUtil;
import net.telvonix.widget.recycler.BaseRecyclerAdapter;
import net.telvonix.widget.recycler.BaseRecyclerVH;

public abstract class FileCacheListAdapter extends BaseRecyclerAdapter<FileEntity, FileCacheListAdapter.ViewHolder> {
    /**
     * Type index of the tab; only the value 2 changes how rows bind.
     */
    private int typePos = 0;
    /**
     * URLs handed to PictureSelector for preview, one per entry of the tab, refilled at each long
     * press.
     */
    ArrayList<String> list = new ArrayList<>();

    public FileCacheListAdapter(Context context, int typePos) {
        super(context);
        this.typePos = typePos;
    }


    @Override
    public ViewHolder generateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.layout_file_list_item);
    }

    /**
     * Called after a row's check flag has flipped, with that row's bind position.
     */
    public abstract void onImageClick(int position);

    class ViewHolder extends BaseRecyclerVH<FileEntity> {
        /**
         * Package-visible so ItemClickListener can recolour it on tap.
         */
        TextView checkImage = (TextView) itemView.findViewById(R.id.file_list_check);
        private ImageView iconImage = (ImageView) itemView.findViewById(R.id.file_list_icon);
        private TextView nameText = (TextView) itemView.findViewById(R.id.file_list_name);
        private TextView sizeText = (TextView) itemView.findViewById(R.id.file_list_size);
        private TextView dateText = (TextView) itemView.findViewById(R.id.file_list_date);


        public ViewHolder(ViewGroup parent, int res) {
            super(parent, res);
            // The check glyph is set once per holder; binds only change its colour.
            LkIconFontModule.setIconText(checkImage.getContext(), checkImage, LkIconFontIcons.Choose);
        }

        @Override
        public void bindVH(final Context context, final FileEntity item, final int position) {
            // check is a string flag; only "1" counts as checked, so null or any other value shows
            // unchecked.
            checkImage.setTextColor(Utils.getCheckColor(context, "1".equals(item.check)));
            if (typePos == 2) {
                // The thumbnail comes from the download URL built from fileno, with the extension
                // icon passed along.
                ImageUtils.displayImage(iconImage, NetFileUtil.getUrlForBreakpointDownload(item.fileno),
                        FileExtUtil.getExtIcon(item.fileext));
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Opens the preview at this row's bind position. Returning true consumes
                        // the long press, so lifting the finger does not deliver the click.
                        list.clear();
                        // Rebuilt from all current data so the preview can page through every
                        // image in the tab, with position pointing at this row.
                        for (FileEntity file : getData()) list.add(NetFileUtil.getUrlForBreakpointDownload(file.fileno));
                        PictureSelector.preViewImages(context, list, position);
                        return true;
                    }
                });
            } else {
                // typePos is fixed per adapter, so holders here never carry the image long-click
                // listener.
                iconImage.setImageDrawable(context.getResources().getDrawable(FileExtUtil.getExtIcon(item.fileext)));
            }
            nameText.setText(item.filename);
            String size = item.filesize;
            try {
                // filesize is a byte count in text form; if it does not parse as a long, the raw
                // text is shown unchanged.
                size = FileUtil.getSize(Long.parseLong(item.filesize));
            } catch (Exception e) {
                e.printStackTrace();
            }
            sizeText.setText(size);
            try {
                // downloadTime is read as epoch milliseconds; if formatting throws, the raw
                // modifytime text is shown instead.
                dateText.setText(DateFormatUtil.format_MM_dd.format(new Date(item.downloadTime)));
            } catch (Exception e) {
                e.printStackTrace();
                dateText.setText(item.modifytime);
            }

            // 点击切换选中状态
            itemView.setOnClickListener(new ItemClickListener(this, item, context, position, FileCacheListAdapter.this));
        }

    }
}
