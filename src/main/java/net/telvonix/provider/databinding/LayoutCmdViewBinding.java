/*
 * Binds a layout whose LinearLayout root holds a LinearLayout container and a ScrollView. inflate
 * creates the tree from the layout resource and hands it to bind. bind looks up the container
 * first and then the scroll view, and builds the binding only when both are found.
 */
package net.telvonix.provider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.telvonix.provider.R;

public final class LayoutCmdViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * A child found by id under the root, distinct from rootView even though both are
     * LinearLayouts.
     */
    @NonNull
    public final LinearLayout checkboxContainer;

    @NonNull
    public final ScrollView themePreviewLayout;

    private LayoutCmdViewBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout checkboxContainer, @NonNull ScrollView themePreviewLayout) {
        this.rootView = rootView;
        this.checkboxContainer = checkboxContainer;
        this.themePreviewLayout = themePreviewLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutCmdViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutCmdViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent supplies layout params. Attachment happens only through the addView
        // below.
        View root = inflater.inflate(R.layout.layout_cmd_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutCmdViewBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id, so on break it names the missing view.
        int id;
        missingId: {
            // Searched before the scroll view, so a missing container is reported even if both
            // views are absent.
            id = R.id.checkbox_container;
            LinearLayout checkboxContainer = rootView.findViewById(id);
            if (checkboxContainer == null) {
                break missingId;
            }

            id = R.id.theme_preview_layout;
            // A view of another class under this id throws ClassCastException on assignment, not
            // the missing-view exception.
            ScrollView themePreviewLayout = rootView.findViewById(id);
            if (themePreviewLayout == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or this cast throws ClassCastException.
            return new LayoutCmdViewBinding((LinearLayout) rootView, checkboxContainer,
                    themePreviewLayout);
        }
        // The message is the fixed prefix followed by the package:type/entry name of the id that
        // failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
