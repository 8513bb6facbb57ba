/*
 * Binds layout_calendar_day_view, a RelativeLayout root with an iv_dot ImageView, a textView1
 * TextView and a today_frame FrameLayout. The root is also exposed as rl. bind checks iv_dot,
 * takes the root as rl, then checks textView1 and today_frame. It constructs the binding only when
 * all three lookups succeed. A missing view makes it throw a NullPointerException with that view's
 * resource name.
 */
package net.telvonix.provider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.telvonix.provider.R;

public final class LayoutCalendarDayViewBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView ivDot;

    /**
     * The same object as rootView, because bind takes it from the root and not from a lookup.
     */
    @NonNull
    public final RelativeLayout rl;

    @NonNull
    public final TextView textView1;

    @NonNull
    public final FrameLayout todayFrame;

    private LayoutCalendarDayViewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivDot,
            @NonNull RelativeLayout rl, @NonNull TextView textView1,
            @NonNull FrameLayout todayFrame) {
        this.rootView = rootView;
        this.ivDot = ivDot;
        this.rl = rl;
        this.textView1 = textView1;
        this.todayFrame = todayFrame;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutCalendarDayViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutCalendarDayViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated without attaching so that the value passed to bind is the layout
        // root. The optional addView then does the attaching.
        View root = inflater.inflate(R.layout.layout_calendar_day_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutCalendarDayViewBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one leaves the block with its ID.
        int id;
        missingId: {
            id = R.id.iv_dot;
            ImageView ivDot = rootView.findViewById(id);
            if (ivDot == null) {
                break missingId;
            }

            // The root doubles as the rl view, so there is no lookup and no null check. id still
            // holds R.id.iv_dot at this point, which does not matter because no break can occur
            // before the next assignment.
            RelativeLayout rl = (RelativeLayout) rootView;

            id = R.id.textView1;
            TextView textView1 = rootView.findViewById(id);
            if (textView1 == null) {
                break missingId;
            }

            // today_frame is checked last. For example, a layout with iv_dot and textView1 but no
            // today_frame reaches this break, and the message names today_frame.
            id = R.id.today_frame;
            FrameLayout todayFrame = rootView.findViewById(id);
            if (todayFrame == null) {
                break missingId;
            }

            // The root appears twice, once as rootView and once as rl, and both casts are
            // unchecked.
            return new LayoutCalendarDayViewBinding((RelativeLayout) rootView, ivDot, rl, textView1,
                    todayFrame);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
