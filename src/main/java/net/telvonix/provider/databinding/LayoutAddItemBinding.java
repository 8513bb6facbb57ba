/*
 * Binds the layout_add_item layout, exposing its LinearLayout root, the add_item_desc TextView and
 * the view_add_item RelativeLayout as final fields. Callers reach bind either directly with a view
 * they already inflated or through inflate. bind checks both children before it constructs
 * anything and throws a NullPointerException naming the first ID it cannot find.
 */
package net.telvonix.provider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.telvonix.provider.R;

public final class LayoutAddItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView addItemDesc;

    @NonNull
    public final RelativeLayout viewAddItem;

    private LayoutAddItemBinding(@NonNull LinearLayout rootView, @NonNull TextView addItemDesc,
            @NonNull RelativeLayout viewAddItem) {
        this.rootView = rootView;
        this.addItemDesc = addItemDesc;
        this.viewAddItem = viewAddItem;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutAddItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutAddItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater does not attach the view here, so the view it returns is the layout's own
        // root rather than the parent. Attaching is left to the addView call below.
        View root = inflater.inflate(R.layout.layout_add_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutAddItemBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one leaves the block with its ID.
        int id;
        missingId: {
            // add_item_desc is checked before view_add_item, so if both are absent the exception
            // names add_item_desc.
            id = R.id.add_item_desc;
            TextView addItemDesc = rootView.findViewById(id);
            if (addItemDesc == null) {
                break missingId;
            }

            id = R.id.view_add_item;
            RelativeLayout viewAddItem = rootView.findViewById(id);
            if (viewAddItem == null) {
                break missingId;
            }

            return new LayoutAddItemBinding((LinearLayout) rootView, addItemDesc, viewAddItem);
        }
        // After the break, id still holds the last ID assigned, which is how the message names
        // exactly the view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
