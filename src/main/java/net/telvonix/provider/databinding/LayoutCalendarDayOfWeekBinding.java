/*
 * Wraps layout_calendar_day_of_week, a RelativeLayout root holding one required TextView,
 * textView1. Both inflate overloads create the tree and call bind. bind confirms that textView1
 * exists and returns the binding, or throws a NullPointerException naming that ID.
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

public final class LayoutCalendarDayOfWeekBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView textView1;

    private LayoutCalendarDayOfWeekBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView textView1) {
        this.rootView = rootView;
        this.textView1 = textView1;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutCalendarDayOfWeekBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutCalendarDayOfWeekBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater's attach flag stays false so that the inflated root is what gets bound. The
        // parent receives the root only through addView, when requested.
        View root = inflater.inflate(R.layout.layout_calendar_day_of_week, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutCalendarDayOfWeekBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one leaves the block with its ID.
        int id;
        missingId: {
            // textView1 is the only ID checked, so it is the only name the exception message can
            // carry.
            id = R.id.textView1;
            TextView textView1 = rootView.findViewById(id);
            if (textView1 == null) {
                break missingId;
            }

            // The root cast is unchecked, so a layout whose root is not a RelativeLayout throws a
            // ClassCastException here.
            return new LayoutCalendarDayOfWeekBinding((RelativeLayout) rootView, textView1);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
