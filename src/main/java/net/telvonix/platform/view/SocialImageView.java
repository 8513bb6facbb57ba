/*
 * Shows a grid of image URLs in three columns. setImages and setThumbImages load the adapter's
 * data and set the isVideo, isThumb, videoUrl and originalUrls fields, which the view holder reads
 * when binding and when clicked. Binding sizes each cell, loads the image with a placeholder
 * suited to the mode, and toggles the video icon. A tap goes to the external listener if one is
 * set, otherwise it opens a PictureSelector preview of the video, of the original URLs, or of the
 * displayed URLs.
 */
package net.telvonix.platform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;

import java.util.List;

import net.telvonix.platform.R;
import net.telvonix.provider.tools.image.ImageUtils;
import net.telvonix.widget.recycler.BaseRecyclerAdapter;
import net.telvonix.widget.recycler.BaseRecyclerVH;

public class SocialImageView extends RecyclerView {

    /**
     * Sets both the grid's column count and the divisor used to compute cell width in
     * measureLayout.
     */
    private int ITEM_NUM = 3;

    private SocilaImageAdapter adapter;
    private boolean isVideo;
    private String videoUrl;
    /**
     * These are full-size URLs used for previews in thumbnail mode. Their indexes must match the
     * thumbnail list so a tap opens the matching image.
     */
    private List<String> originalUrls;
    private boolean isThumb;


    public SocialImageView(Context context) {
        this(context, null);
    }

    public SocialImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SocialImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        setLayoutManager(new GridLayoutManager(getContext(), ITEM_NUM));
        setAdapter(adapter = new SocilaImageAdapter(getContext()));
    }

    public void setImages(List<String> urls) {
        setImages(urls, false, null);
    }

    /**
     * A null urls list keeps the previous images, but isVideo and videoUrl are still replaced.
     * isThumb is reset only when new URLs arrive.
     */
    public void setImages(List<String> urls, boolean isVideo, String videoUrl) {
        if (urls != null) {
            adapter.setData(urls);
            this.isThumb = false;
        }
        this.isVideo = isVideo;
        this.videoUrl = videoUrl;
    }

    /**
     * Always leaves video mode. A null thumburls list keeps the current images, while the preview
     * source still switches to urls.
     */
    public void setThumbImages(List<String> urls, List<String> thumburls, boolean isThumb) {
        if (thumburls != null) adapter.setData(thumburls);
        this.originalUrls = urls;
        this.isVideo = false;
        this.isThumb = isThumb;
        this.videoUrl = null;
    }

    class SocilaImageAdapter extends BaseRecyclerAdapter<String, ViewHoler> {

        public SocilaImageAdapter(Context context) {
            super(context);
        }

        @Override
        public ViewHoler generateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHoler(parent, R.layout.layout_social_image_item);
        }
    }

    class ViewHoler extends BaseRecyclerVH<String> {

        public ViewHoler(ViewGroup parent, int layoutRes) {
            super(parent, layoutRes);
        }

        @Override
        public void bindVH(Context context, String data, int position) {
            // The size is set before the image loads. The casts require the item layout's root to
            // be a VideoImageView that can also be used as an ImageView.
            measureLayout();
            ImageUtils.displaySocailImage((ImageView) itemView, data, isVideo ? R.drawable.icon_video : R.drawable.news_default);
            ((VideoImageView) itemView).setVideoIcon(isVideo);
            // The position is captured at bind time and passed either to the external listener or
            // to the preview.
            itemView.setOnClickListener(v -> {
                if (onItemClickListener == null) preViewImages(context, position);
                else onItemClickListener.onClick(position);
            });
        }

        /**
         * For video, on a 1080px-wide screen the width is (int)(1080/2.8) = 385 and the height is
         * 385*16/9 = 684 in integer math. For images, 76dp plus 8dp per column is subtracted and
         * the rest is split evenly into square cells: at density 3, (1080-228-72)/3 = 260px.
         */
        private void measureLayout() {
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            if (isVideo) {
                itemView.getLayoutParams().width = (int) (displayMetrics.widthPixels / 2.8);
                itemView.getLayoutParams().height = (int) (displayMetrics.widthPixels / 2.8) * 16 / 9;
            } else {
                int width = (int) ((displayMetrics.widthPixels - displayMetrics.density * 76 - displayMetrics.density * 8 * ITEM_NUM) / ITEM_NUM);
                ViewGroup.LayoutParams params = itemView.getLayoutParams();
                itemView.getLayoutParams().height = width;
                params.width = width;
            }
        }

        final void preViewImages(Context context, int position) {
            if (isVideo) {
                PictureSelector.preViewVideo(context, videoUrl);
            } else {
                // In thumbnail mode the preview uses originalUrls at the same index, so full-size
                // images are shown instead of the thumbnails.
                if (isThumb)
                    PictureSelector.preViewImages(context, originalUrls, position);
                else
                    PictureSelector.preViewImages(context, adapter.getData(), position);
            }
        }
    }

    /**
     * When this is null, a tap falls back to the built-in preview.
     */
    OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }
}
