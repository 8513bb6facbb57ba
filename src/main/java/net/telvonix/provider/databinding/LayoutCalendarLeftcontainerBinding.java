/*
 * Wraps layout_calendar_leftcontainer, a layout consisting of a LinearLayout root that is also
 * exposed as clendarLeftcontainerLnr. bind does no ID lookups: it rejects a null view and then
 * stores the cast root in both fields. inflate builds the tree and hands it to bind.
 */
package net.telvonix.provider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.telvonix.provider.R;

public final class LayoutCalendarLeftcontainerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Holds the same object as rootView, because the root view is the clendar_leftcontainer_lnr
     * view itself.
     */
    @NonNull
    public final LinearLayout clendarLeftcontainerLnr;

    private LayoutCalendarLeftcontainerBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout clendarLeftcontainerLnr) {
        this.rootView = rootView;
        this.clendarLeftcontainerLnr = clendarLeftcontainerLnr;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutCalendarLeftcontainerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutCalendarLeftcontainerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The attach flag stays false so that bind receives the inflated root and not the parent.
        // When attachToParent is true, a non-null parent must be supplied.
        View root = inflater.inflate(R.layout.layout_calendar_leftcontainer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutCalendarLeftcontainerBinding bind(@NonNull View rootView) {
        // The null check is the only validation in bind. A non-null view that is not a
        // LinearLayout fails later at the cast with a ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        LinearLayout clendarLeftcontainerLnr = (LinearLayout) rootView;

        return new LayoutCalendarLeftcontainerBinding((LinearLayout) rootView,
                clendarLeftcontainerLnr);
    }
}
