/*
 * Binds a toast layout whose RelativeLayout root holds one TextView with the id message. inflate
 * creates the tree from the layout resource and hands it to bind. bind looks up that TextView and
 * throws if it is absent.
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

public final class LayoutCustomerToastBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * The only child the binding exposes, found by id anywhere under the root.
     */
    @NonNull
    public final TextView message;

    private LayoutCustomerToastBinding(@NonNull RelativeLayout rootView, @NonNull TextView message) {
        this.rootView = rootView;
        this.message = message;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutCustomerToastBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutCustomerToastBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent supplies layout params. Attachment happens only through the addView
        // below.
        View root = inflater.inflate(R.layout.layout_customer_toast, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutCustomerToastBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id, so on break it names the missing view.
        int id;
        missingId: {
            // The sole lookup, so any missing-view error from this method names this id.
            id = R.id.message;
            TextView message = rootView.findViewById(id);
            if (message == null) {
                break missingId;
            }

            // The root must be a RelativeLayout, or this cast throws ClassCastException.
            return new LayoutCustomerToastBinding((RelativeLayout) rootView, message);
        }
        // Reached only when the message view is absent. The exception text is the fixed prefix
        // followed by that resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
