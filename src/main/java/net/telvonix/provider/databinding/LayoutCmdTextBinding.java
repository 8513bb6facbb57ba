/*
 * The whole layout is a single TextView, so the binding holds only that root. bind casts it
 * directly, with no child lookups.
 */
package net.telvonix.provider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.telvonix.provider.R;

public final class LayoutCmdTextBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    private LayoutCmdTextBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutCmdTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The root is attached to the parent only when attachToParent is true, and that case needs a
     * non-null parent.
     */
    @NonNull
    public static LayoutCmdTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_cmd_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutCmdTextBinding bind(@NonNull View rootView) {
        // With no child lookup to fail, this explicit check is the only null check on the root.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root must be a TextView, or this cast throws ClassCastException.
        return new LayoutCmdTextBinding((TextView) rootView);
    }
}
