/*
 * Adapter for a row or grid of square image thumbnails where the last item is always an "add" slot
 * and every earlier item shows an image with a delete button. Item size comes from the screen
 * width divided by `count`, which `init` can change. Taps and deletes go to the abstract
 * callbacks. A delete also removes the entry from the adapter's data and redraws the list.
 */
package net.telvonix.platform.scroll_image;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import net.telvonix.platform.R;
import net.telvonix.provider.tools.image.ImageUtils;
import net.telvonix.widget.recycler.BaseRecyclerAdapter;
import net.telvonix.widget.recycler.BaseRecyclerVH;

/**
 * 横向滚动选择图片Adapter
 */
public abstract class ScrollImageSelectAdapter extends BaseRecyclerAdapter<String, ScrollImageSelectAdapter.ViewHolder> {
    /**
     * Number of items that share the screen width, which sets each item's side length; 4 unless
     * `init` changes it.
     */
    private int count = 4;
    /**
     * Only in grid mode does the add slot disappear once nine images come before it.
     */
    private boolean isGridLayoutManager;
    private DisplayMetrics dm;

    public ScrollImageSelectAdapter(Context context) {
        super(context);
        dm = context.getResources().getDisplayMetrics();
    }

    @Override
    public ViewHolder generateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.layout_suggest_image_item);
    }

    /**
     * Must be called before view holders are created, because each holder reads `count` once in
     * its constructor to size itself.
     */
    public void init(int count, boolean isGridLayoutManager) {
        this.count = count;
        this.isGridLayoutManager = isGridLayoutManager;
    }

    public abstract void onImageClick(int pos);

    public abstract void onImageDelete(int pos);

    class ViewHolder extends BaseRecyclerVH<String> {

        private View imageViewRl;
        private ImageView imageView;
        private View deleteView;
        private RecyclerView.LayoutParams params;

        public ViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
            imageViewRl = itemView.findViewById(R.id.image_item_rl);
            imageView = itemView.findViewById(R.id.image_item);
            deleteView = itemView.findViewById(R.id.image_item_delete);
            // Side length is the screen width minus an 8 dp start margin, divided by `count`. For
            // example, 1080 px at density 3 with count 4 gives (1080 - 24) / 4 = 264 px.
            int widthPx = (int) ((ScrollImageSelectAdapter.this.dm.widthPixels
                    - ScrollImageSelectAdapter.this.dm.density * 8) / ScrollImageSelectAdapter.this.count);
            // The layout params object is changed in place and kept, so `bindVH` can adjust its
            // margin on each bind.
            params = (RecyclerView.LayoutParams) imageViewRl.getLayoutParams();
            params.height = widthPx;
            params.width = widthPx;
        }

        @Override
        public void bindVH(Context context, String o, final int pos) {
            // Only the first item gets the 8 dp left margin. Every other item resets it to 0,
            // because holders are reused for other positions.
            if (pos == 0) {
                params.leftMargin = (int) (dm.density * 8);
            } else {
                params.leftMargin = 0;
            }
            // The last position is the "add" slot, whose string is not an image path.
            if (pos == getItemCount() - 1) {
                // In grid mode, a last position of 9 or more means at least nine images are
                // already shown, so the add slot is hidden entirely.
                if (isGridLayoutManager && pos >= 9) {
                    deleteView.setVisibility(View.GONE);
                    imageView.setVisibility(View.GONE);
                } else {
                    deleteView.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(R.drawable.image_add);
                }
            } else {
                deleteView.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.VISIBLE);
                ImageUtils.displayImage(imageView, o, R.drawable.news_default);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ScrollImageSelectAdapter.this.onImageClick(pos);
                }
            });
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the entry from the adapter's data by its bound position before the
                    // callback runs, then redraws the whole list so the positions shift down.
                    ScrollImageSelectAdapter.this.getData().remove(pos);
                    ScrollImageSelectAdapter.this.onImageDelete(pos);
                    ScrollImageSelectAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }
}
