/*
 * Wraps a layout whose root is itself a LinearLayout and exposes that same root under two
 * references. inflate builds the view tree from the layout resource and passes it to bind. bind
 * casts the root and stores it; it can also be called directly on a view that was already
 * inflated.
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

public final class LayoutCalendarRightcontainerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Refers to the same object as rootView, since bind passes the root for both constructor
     * arguments.
     */
    @NonNull
    public final LinearLayout clendarRightcontainerLnr;

    private LayoutCalendarRightcontainerBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout clendarRightcontainerLnr) {
        this.rootView = rootView;
        this.clendarRightcontainerLnr = clendarRightcontainerLnr;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutCalendarRightcontainerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With a non-null parent and attachToParent false, the inflater still uses the parent to
     * create layout params for the root but leaves it unattached.
     */
    @NonNull
    public static LayoutCalendarRightcontainerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The false flag keeps attachment under this method's control, which adds the root to the
        // parent itself. attachToParent true therefore needs a non-null parent, or addView throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.layout_calendar_rightcontainer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutCalendarRightcontainerBinding bind(@NonNull View rootView) {
        // Rejects a null root with a message naming the argument. No child lookup exists here that
        // would catch a null first.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root must be a LinearLayout, or this cast throws ClassCastException.
        LinearLayout clendarRightcontainerLnr = (LinearLayout) rootView;

        return new LayoutCalendarRightcontainerBinding((LinearLayout) rootView,
                clendarRightcontainerLnr);
    }
}
