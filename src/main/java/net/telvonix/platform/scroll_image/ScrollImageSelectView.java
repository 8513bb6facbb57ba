/*
 * A `RecyclerView` for choosing images, scrolling sideways by default, whose `paths` list always
 * ends with an empty placeholder string that the adapter shows as the "add" slot. Tapping that
 * slot opens the picture picker, limited to the remaining quota, and tapping an image opens a
 * preview of all chosen images. The host must call one of the `init` methods with an Activity
 * before taps do anything. The host must also forward `onActivityResult`, where picked paths are
 * inserted before the placeholder. `getPaths` returns the chosen paths without the placeholder.
 */
package net.telvonix.platform.scroll_image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.SdkVersionUtils;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.provider.tools.SimpleListener;

public class ScrollImageSelectView extends RecyclerView {
    /**
     * Image paths followed by one trailing "" placeholder, which is added in `initView`; new paths
     * are always inserted before it.
     */
    private List<String> paths = new ArrayList<>();
    private ScrollImageSelectAdapter adapter;
    private Activity activity;
    private static final int REQUEST_IMAGE = 241;
    /**
     * Maximum number of images, where -1 means no limit.
     */
    private int limit = -1;
    public ScrollImageSelectView(Context context) {
        this(context, null);
    }

    public ScrollImageSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollImageSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        paths.add("");
        setLayoutManager(new LinearLayoutManager(getContext(), HORIZONTAL, false));
        adapter = new ScrollImageSelectAdapter(getContext()) {
            @Override
            public void onImageClick(int pos) {
                ScrollImageSelectView.this.onImageClick(pos);
            }

            @Override
            public void onImageDelete(int pos) {
                // `listener` is the field declared further down; its initializer has run by the
                // time any delete happens, so a listener always exists here.
                listener.done(pos, null);
            }
        };
        setAdapter(adapter);
        adapter.setData(paths);
    }

    public void onImageClick(int pos) {
        // Taps are ignored until `init` has supplied an Activity to launch the picker and preview
        // from.
        if (activity == null) {
            return;
        }
        if (pos == paths.size() - 1) {
            // The remaining quota is `limit` minus the current image count. For example, with
            // limit 9 and three images plus the placeholder, size is 4 and 9 - 4 + 1 = 6 more may
            // be picked.
            PictureSelector.selectPicture(activity, limit == -1 ? Integer.MAX_VALUE : limit - paths.size() + 1, REQUEST_IMAGE);
        } else {
            // Builds a preview list of the real images only, leaving out the trailing placeholder,
            // and opens it at the tapped position.
            ArrayList<String> paths = new ArrayList<>();
            for (int i = 0; i < this.paths.size() - 1; i++) {
                paths.add(this.paths.get(i));
            }
            PictureSelector.preViewImages(activity, paths, pos);
        }
    }

    /**
     * Must be called from the host Activity's `onActivityResult`, because the picker returns its
     * result there under `REQUEST_IMAGE`.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            String path;
            switch (requestCode) {
                case REQUEST_IMAGE:
                    if (data != null) {
                        List<LocalMedia> obtainMultipleResult = PictureSelector.obtainMultipleResult(data);
                        boolean android_Q = SdkVersionUtils.checkedAndroid_Q();
                        for (LocalMedia localMedia : obtainMultipleResult) {
                            // On Android Q the picker's Android Q path is used; on earlier
                            // versions the plain path is used.
                            if (android_Q) {
                                path = localMedia.getAndroidQToPath();
                            } else {
                                path = localMedia.getPath();
                            }
                            // Paths already present are skipped, and each new one goes just before
                            // the placeholder, so the add slot stays last.
                            if (!paths.contains(path))
                                paths.add(paths.size() - 1, path);
                        }
                        // Scrolls to the add slot at the end so the newly added images come into
                        // view.
                        scrollToPosition(paths.size() - 1);
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    public void init(Activity activity) {
        this.activity = activity;
        this.limit = -1;
    }

    public void init(Activity activity, int imageLimit) {
        this.activity = activity;
        this.limit = imageLimit;
        // A limit of zero or less is stored as -1, meaning no limit.
        if (limit <= 0) {
            limit = -1;
        }
    }

    public void init(Activity activity, int imageLimit, LayoutManager layoutManager, int count) {
        this.activity = activity;
        this.limit = imageLimit;
        if (limit <= 0) {
            limit = -1;
        }
        // Swaps in the given layout manager and switches the adapter to grid mode with `count`
        // items per row, which hides the add slot once nine images come before it.
        setLayoutManager(layoutManager);
        adapter.init(count, true);
    }

    public List<String> getPaths() {
        // Returns a new list with the trailing placeholder removed, so changes to it do not reach
        // the view.
        List<String> datas = new ArrayList<>();
        datas.addAll(paths);
        datas.remove(datas.size() - 1);
        return datas;
    }

    /**
     * Adds paths to the ones already chosen rather than replacing them, skipping duplicates and
     * keeping the placeholder last.
     */
    public void setPaths(List<String> paths) {
        for (String path : paths) {
            if (!this.paths.contains(path))
                this.paths.add(this.paths.size() - 1, path);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Receives the deleted item's position through `done(pos, null)`; it starts as a default
     * `SimpleListener` until `setDeleteListener` replaces it.
     */
    private SimpleListener<Integer> listener = new SimpleListener<>();

    public void setDeleteListener(SimpleListener<Integer> listener) {
        this.listener = listener;
    }
}
