/*
 * Wraps layout_calendar_gridview, whose only exposed view is its GridView root. bind performs no
 * ID lookup: it checks the root for null, casts it to GridView and stores it in both fields.
 */
package net.telvonix.provider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.telvonix.provider.R;

public final class LayoutCalendarGridviewBinding implements ViewBinding {
    @NonNull
    private final GridView rootView;

    /**
     * Holds the same GridView object as rootView, because bind fills both fields from one
     * argument.
     */
    @NonNull
    public final GridView extendedcalendarGridview;

    private LayoutCalendarGridviewBinding(@NonNull GridView rootView,
            @NonNull GridView extendedcalendarGridview) {
        this.rootView = rootView;
        this.extendedcalendarGridview = extendedcalendarGridview;
    }

    @Override
    @NonNull
    public GridView getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutCalendarGridviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutCalendarGridviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_calendar_gridview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutCalendarGridviewBinding bind(@NonNull View rootView) {
        // Since nothing is looked up by ID, the only failure bind checks for is a null argument,
        // reported with the message rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The cast is unchecked, so a root that is not a GridView throws a ClassCastException here
        // and not the null-check exception.
        GridView extendedcalendarGridview = (GridView) rootView;

        return new LayoutCalendarGridviewBinding((GridView) rootView, extendedcalendarGridview);
    }
}
