/*
 * Binds a list item whose RelativeLayout root holds two TextViews, a main text and a tip. inflate
 * creates the tree from the layout resource and hands it to bind. bind looks up the text first and
 * then the tip, and builds the binding only when both are present.
 */
package net.telvonix.provider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.telvonix.provider.R;

public final class LayoutCenterGridPopItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView gridPopItemText;

    @NonNull
    public final TextView gridPopItemTip;

    private LayoutCenterGridPopItemBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView gridPopItemText, @NonNull TextView gridPopItemTip) {
        this.rootView = rootView;
        this.gridPopItemText = gridPopItemText;
        this.gridPopItemTip = gridPopItemTip;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutCenterGridPopItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutCenterGridPopItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // A non-null parent supplies the root's layout params. The root is attached only through
        // the explicit addView below.
        View root = inflater.inflate(R.layout.layout_center_grid_pop_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutCenterGridPopItemBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id, so on break it names the missing view.
        int id;
        missingId: {
            // The lookup order fixes which id is reported when more than one is absent: a missing
            // text is reported even if the tip is missing too.
            id = R.id.grid_pop_item_text;
            TextView gridPopItemText = rootView.findViewById(id);
            if (gridPopItemText == null) {
                break missingId;
            }

            // If the text was found but the tip is missing, the break leaves id at
            // R.id.grid_pop_item_tip, so the error names the tip.
            id = R.id.grid_pop_item_tip;
            TextView gridPopItemTip = rootView.findViewById(id);
            if (gridPopItemTip == null) {
                break missingId;
            }

            // The root must be a RelativeLayout, or this cast throws ClassCastException.
            return new LayoutCenterGridPopItemBinding((RelativeLayout) rootView, gridPopItemText,
                    gridPopItemTip);
        }
        // The exception message is the fixed prefix followed by the resource name of the last id
        // tried.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
