/*
 * Binds layout_bottom_tab_item, whose root is a RelativeLayout that also serves as the message_rlv
 * view. The binding holds a Button and a TextView found by ID. bind resolves button, takes the
 * root as messageRlv and then resolves text. It builds the binding only when both lookups succeed,
 * and otherwise throws a NullPointerException naming the missing ID.
 */
package net.telvonix.provider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.telvonix.provider.R;

public final class LayoutBottomTabItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button button;

    /**
     * Refers to the same object as rootView, because bind assigns it from the root rather than
     * finding it by ID.
     */
    @NonNull
    public final RelativeLayout messageRlv;

    @NonNull
    public final TextView text;

    private LayoutBottomTabItemBinding(@NonNull RelativeLayout rootView, @NonNull Button button,
            @NonNull RelativeLayout messageRlv, @NonNull TextView text) {
        this.rootView = rootView;
        this.button = button;
        this.messageRlv = messageRlv;
        this.text = text;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutBottomTabItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutBottomTabItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching keeps the result the root view. The parent is still used for
        // layout params, and a true flag needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_bottom_tab_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutBottomTabItemBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one leaves the block with its ID.
        int id;
        missingId: {
            id = R.id.button;
            Button button = rootView.findViewById(id);
            if (button == null) {
                break missingId;
            }

            // No lookup or null check happens here because the root itself is this view. id keeps
            // R.id.button across this step until text is looked up.
            RelativeLayout messageRlv = (RelativeLayout) rootView;

            id = R.id.text;
            TextView text = rootView.findViewById(id);
            if (text == null) {
                break missingId;
            }

            // The root is passed twice, once as rootView and once as messageRlv, so both fields
            // hold the same RelativeLayout.
            return new LayoutBottomTabItemBinding((RelativeLayout) rootView, button, messageRlv,
                    text);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
