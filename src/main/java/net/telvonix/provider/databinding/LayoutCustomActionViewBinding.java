/*
 * Binds a bar layout whose RelativeLayout root holds three ImageViews, a LinearLayout and a
 * TextView. inflate creates the tree from the layout resource and passes it to bind. bind looks up
 * the five children by id in a fixed order and builds the binding only when every lookup succeeds.
 * Otherwise it throws an exception naming the first id that is absent.
 */
package net.telvonix.provider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.telvonix.provider.R;

public final class LayoutCustomActionViewBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivPhoto;

    @NonNull
    public final ImageView ivScanLight;

    /**
     * Each scan-light view is resolved on its own by id. bind does not check that ivScanLight or
     * tvScanLight sit inside this container.
     */
    @NonNull
    public final LinearLayout llScanLight;

    @NonNull
    public final TextView tvScanLight;

    private LayoutCustomActionViewBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView ivBack, @NonNull ImageView ivPhoto, @NonNull ImageView ivScanLight,
            @NonNull LinearLayout llScanLight, @NonNull TextView tvScanLight) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.ivPhoto = ivPhoto;
        this.ivScanLight = ivScanLight;
        this.llScanLight = llScanLight;
        this.tvScanLight = tvScanLight;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutCustomActionViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutCustomActionViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // A non-null parent supplies layout params. Attachment waits for the explicit addView,
        // which needs that parent.
        View root = inflater.inflate(R.layout.layout_custom_action_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutCustomActionViewBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id, so on break it names the missing view.
        int id;
        missingId: {
            // Searched first, so a missing back image is reported ahead of any other absent view.
            id = R.id.iv_back;
            ImageView ivBack = rootView.findViewById(id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_photo;
            ImageView ivPhoto = rootView.findViewById(id);
            if (ivPhoto == null) {
                break missingId;
            }

            id = R.id.iv_scan_light;
            ImageView ivScanLight = rootView.findViewById(id);
            if (ivScanLight == null) {
                break missingId;
            }

            // For example, if the three images are found but this container is not, the break
            // leaves id at R.id.ll_scan_light, and the error names it.
            id = R.id.ll_scan_light;
            LinearLayout llScanLight = rootView.findViewById(id);
            if (llScanLight == null) {
                break missingId;
            }

            id = R.id.tv_scan_light;
            TextView tvScanLight = rootView.findViewById(id);
            if (tvScanLight == null) {
                break missingId;
            }

            // The root must be a RelativeLayout, or this cast throws ClassCastException after all
            // five lookups have passed.
            return new LayoutCustomActionViewBinding((RelativeLayout) rootView, ivBack, ivPhoto,
                    ivScanLight, llScanLight, tvScanLight);
        }
        // getResourceName turns the stored int id into its package:type/entry name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
