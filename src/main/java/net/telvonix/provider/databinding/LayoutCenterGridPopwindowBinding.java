/*
 * Binds a popup layout whose RelativeLayout root holds a GridView and a title TextView. The root
 * is also exposed as a separate layout field. inflate creates the tree from the layout resource
 * and passes it to bind. bind checks the grid first and then the title, and builds the binding
 * only when both are found.
 */
package net.telvonix.provider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.telvonix.provider.R;

public final class LayoutCenterGridPopwindowBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final GridView centerGridPopwindowGridview;

    /**
     * The same object as rootView, because bind assigns the cast root to this field.
     */
    @NonNull
    public final RelativeLayout centerGridPopwindowLayout;

    @NonNull
    public final TextView centerGridPopwindowTitle;

    private LayoutCenterGridPopwindowBinding(@NonNull RelativeLayout rootView,
            @NonNull GridView centerGridPopwindowGridview,
            @NonNull RelativeLayout centerGridPopwindowLayout,
            @NonNull TextView centerGridPopwindowTitle) {
        this.rootView = rootView;
        this.centerGridPopwindowGridview = centerGridPopwindowGridview;
        this.centerGridPopwindowLayout = centerGridPopwindowLayout;
        this.centerGridPopwindowTitle = centerGridPopwindowTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutCenterGridPopwindowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutCenterGridPopwindowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater derive layout params for the root. Attachment happens
        // only through addView, which needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_center_grid_popwindow, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutCenterGridPopwindowBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id, so on break it names the missing view.
        int id;
        missingId: {
            id = R.id.center_grid_popwindow_gridview;
            GridView centerGridPopwindowGridview = rootView.findViewById(id);
            if (centerGridPopwindowGridview == null) {
                break missingId;
            }

            // The layout field needs no lookup, since it is the root itself. No id is assigned for
            // it and no null check can fail. A root that is not a RelativeLayout throws
            // ClassCastException here, before the title is looked up.
            RelativeLayout centerGridPopwindowLayout = (RelativeLayout) rootView;

            id = R.id.center_grid_popwindow_title;
            TextView centerGridPopwindowTitle = rootView.findViewById(id);
            // Reaching this break means the grid was found, so id names the title in the error.
            if (centerGridPopwindowTitle == null) {
                break missingId;
            }

            return new LayoutCenterGridPopwindowBinding((RelativeLayout) rootView,
                    centerGridPopwindowGridview, centerGridPopwindowLayout, centerGridPopwindowTitle);
        }
        // Only the grid and title ids can reach this point, because the layout field is never
        // looked up by id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
