/*
 * Wraps layout_bottom_style, exposing its LinearLayout root and one required action_cancel
 * TextView. inflate creates the tree and passes it to bind. bind either returns a binding holding
 * both references or throws a NullPointerException naming action_cancel.
 */
package net.telvonix.provider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.telvonix.provider.R;

public final class LayoutBottomStyleBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView actionCancel;

    private LayoutBottomStyleBinding(@NonNull LinearLayout rootView,
            @NonNull TextView actionCancel) {
        this.rootView = rootView;
        this.actionCancel = actionCancel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutBottomStyleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutBottomStyleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach, so the returned view is this layout's root.
        // Attaching to the parent happens only through the explicit addView.
        View root = inflater.inflate(R.layout.layout_bottom_style, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutBottomStyleBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one leaves the block with its ID.
        int id;
        missingId: {
            // With a single required view, the labeled block has one exit. If action_cancel is
            // found, the method returns; otherwise it falls through to the exception.
            id = R.id.action_cancel;
            TextView actionCancel = rootView.findViewById(id);
            if (actionCancel == null) {
                break missingId;
            }

            // The root is cast to LinearLayout without a check, so any other root type throws a
            // ClassCastException here.
            return new LayoutBottomStyleBinding((LinearLayout) rootView, actionCancel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
