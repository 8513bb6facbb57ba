/*
 * Binds the calendar layout, whose RelativeLayout root holds two arrow images, a month label, a
 * grid, a left and a right container, and two plain views. inflate creates the tree from the
 * layout resource and forwards it to bind. bind looks up the eight children by id in a fixed order
 * and builds the binding only when all eight are found. Otherwise it throws an exception naming
 * the first id that is missing. All fields are final, so a binding stays tied to the tree it was
 * built from.
 */
package net.telvonix.provider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.telvonix.provider.R;

public final class LayoutCalendarViewBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView extendedcalendarArrowLeft;

    @NonNull
    public final ImageView extendedcalendarArrowRight;

    @NonNull
    public final GridView extendedcalendarGridview;

    @NonNull
    public final LinearLayout extendedcalendarLeftcontainer;

    /**
     * Typed only as View, so bind accepts a view of any class under this id and under
     * extendedcalendar_line2.
     */
    @NonNull
    public final View extendedcalendarLine1;

    @NonNull
    public final View extendedcalendarLine2;

    @NonNull
    public final TextView extendedcalendarMonth;

    @NonNull
    public final LinearLayout extendedcalendarRightcontainer;

    /**
     * Private, so instances come only from bind, which reaches this constructor only after every
     * lookup has returned a non-null view.
     */
    private LayoutCalendarViewBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView extendedcalendarArrowLeft,
            @NonNull ImageView extendedcalendarArrowRight,
            @NonNull GridView extendedcalendarGridview,
            @NonNull LinearLayout extendedcalendarLeftcontainer, @NonNull View extendedcalendarLine1,
            @NonNull View extendedcalendarLine2, @NonNull TextView extendedcalendarMonth,
            @NonNull LinearLayout extendedcalendarRightcontainer) {
        this.rootView = rootView;
        this.extendedcalendarArrowLeft = extendedcalendarArrowLeft;
        this.extendedcalendarArrowRight = extendedcalendarArrowRight;
        this.extendedcalendarGridview = extendedcalendarGridview;
        this.extendedcalendarLeftcontainer = extendedcalendarLeftcontainer;
        this.extendedcalendarLine1 = extendedcalendarLine1;
        this.extendedcalendarLine2 = extendedcalendarLine2;
        this.extendedcalendarMonth = extendedcalendarMonth;
        this.extendedcalendarRightcontainer = extendedcalendarRightcontainer;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutCalendarViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and stays
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutCalendarViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_calendar_view, parent, false);
        if (attachToParent) {
            // Only reached when attachToParent is true. A null parent throws NullPointerException
            // here, before bind runs.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutCalendarViewBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id, so on break it names the missing view.
        int id;
        // The labelled block lets any failed lookup jump to the error code after it. The block's
        // last statement returns, so that code runs only after a break.
        missingId: {
            id = R.id.extendedcalendar_arrow_left;
            // findViewById searches rootView and its descendants and returns null when no view has
            // the id. If a view of another class has the id, the assignment throws
            // ClassCastException instead.
            ImageView extendedcalendarArrowLeft = rootView.findViewById(id);
            if (extendedcalendarArrowLeft == null) {
                break missingId;
            }

            id = R.id.extendedcalendar_arrow_right;
            ImageView extendedcalendarArrowRight = rootView.findViewById(id);
            if (extendedcalendarArrowRight == null) {
                break missingId;
            }

            id = R.id.extendedcalendar_gridview;
            GridView extendedcalendarGridview = rootView.findViewById(id);
            if (extendedcalendarGridview == null) {
                break missingId;
            }

            id = R.id.extendedcalendar_leftcontainer;
            LinearLayout extendedcalendarLeftcontainer = rootView.findViewById(id);
            if (extendedcalendarLeftcontainer == null) {
                break missingId;
            }

            id = R.id.extendedcalendar_line1;
            View extendedcalendarLine1 = rootView.findViewById(id);
            if (extendedcalendarLine1 == null) {
                break missingId;
            }

            id = R.id.extendedcalendar_line2;
            View extendedcalendarLine2 = rootView.findViewById(id);
            if (extendedcalendarLine2 == null) {
                break missingId;
            }

            id = R.id.extendedcalendar_month;
            TextView extendedcalendarMonth = rootView.findViewById(id);
            if (extendedcalendarMonth == null) {
                break missingId;
            }

            id = R.id.extendedcalendar_rightcontainer;
            LinearLayout extendedcalendarRightcontainer = rootView.findViewById(id);
            if (extendedcalendarRightcontainer == null) {
                break missingId;
            }

            // The root itself must be a RelativeLayout, or this cast throws ClassCastException
            // after all eight lookups have succeeded.
            return new LayoutCalendarViewBinding((RelativeLayout) rootView, extendedcalendarArrowLeft,
                    extendedcalendarArrowRight, extendedcalendarGridview, extendedcalendarLeftcontainer,
                    extendedcalendarLine1, extendedcalendarLine2, extendedcalendarMonth,
                    extendedcalendarRightcontainer);
        }
        // getResourceName turns the int id into its package:type/entry name. For example, if both
        // arrows and the grid are found but the left container is not, id still holds
        // R.id.extendedcalendar_leftcontainer, and the message ends with that name. The label and
        // this local share a name without clashing, because labels live in their own namespace.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
