/*
 * Binds a date and time layout whose LinearLayout root holds a DatePicker, a TextView and a
 * TimePicker. inflate creates the tree from the layout resource and passes it to bind. bind looks
 * up the three children in that order and builds the binding only when all three are found.
 * Otherwise it throws an exception naming the first id that is missing.
 */
package net.telvonix.provider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.telvonix.provider.R;

public final class LayoutDateTimeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The date picker and time picker are separate children; this binding does not connect their
     * values.
     */
    @NonNull
    public final DatePicker datetimeDatepicker;

    @NonNull
    public final TextView datetimeText;

    @NonNull
    public final TimePicker datetimeTimepicker;

    private LayoutDateTimeBinding(@NonNull LinearLayout rootView,
            @NonNull DatePicker datetimeDatepicker, @NonNull TextView datetimeText,
            @NonNull TimePicker datetimeTimepicker) {
        this.rootView = rootView;
        this.datetimeDatepicker = datetimeDatepicker;
        this.datetimeText = datetimeText;
        this.datetimeTimepicker = datetimeTimepicker;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutDateTimeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutDateTimeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // A non-null parent supplies layout params. Attachment happens only through the explicit
        // addView, which needs that parent.
        View root = inflater.inflate(R.layout.layout_date_time, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutDateTimeBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id, so on break it names the missing view.
        int id;
        missingId: {
            // Searched first, so a missing date picker is reported even if the text or time picker
            // is also absent.
            id = R.id.datetime_datepicker;
            DatePicker datetimeDatepicker = rootView.findViewById(id);
            if (datetimeDatepicker == null) {
                break missingId;
            }

            id = R.id.datetime_text;
            TextView datetimeText = rootView.findViewById(id);
            if (datetimeText == null) {
                break missingId;
            }

            // If both earlier views are found but this one is not, id stays
            // R.id.datetime_timepicker and the error names the time picker.
            id = R.id.datetime_timepicker;
            TimePicker datetimeTimepicker = rootView.findViewById(id);
            if (datetimeTimepicker == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or this cast throws ClassCastException.
            return new LayoutDateTimeBinding((LinearLayout) rootView, datetimeDatepicker, datetimeText,
                    datetimeTimepicker);
        }
        // getResourceName turns the int id into its package:type/entry name, which the message
        // appends to a fixed prefix.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
