/*
 * Binds the date-and-time chooser layout, whose RelativeLayout root contains a DatePicker, a
 * TimePicker, a TextView, cancel and OK buttons, and a LinearLayout. An instance is built through
 * inflate or bind, and inflate always ends in bind. bind finds the six children by id in a fixed
 * order and throws a NullPointerException naming the first absent one. The root RelativeLayout is
 * exposed both through getRoot and as the public datetimeLayout field, so both refer to the same
 * object.
 */
package net.telvonix.provider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.telvonix.provider.R;

public final class DatetimechooseLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button datetimeChooseCancel;

  @NonNull
  public final DatePicker datetimeChooseDatepicker;

  @NonNull
  public final Button datetimeChooseOk;

  @NonNull
  public final TextView datetimeChooseTime;

  @NonNull
  public final TimePicker datetimeChooseTimepicker;

  @NonNull
  public final RelativeLayout datetimeLayout;

  @NonNull
  public final LinearLayout datetimeNoclickLayout;

  private DatetimechooseLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull Button datetimeChooseCancel, @NonNull DatePicker datetimeChooseDatepicker,
      @NonNull Button datetimeChooseOk, @NonNull TextView datetimeChooseTime,
      @NonNull TimePicker datetimeChooseTimepicker, @NonNull RelativeLayout datetimeLayout,
      @NonNull LinearLayout datetimeNoclickLayout) {
    this.rootView = rootView;
    this.datetimeChooseCancel = datetimeChooseCancel;
    this.datetimeChooseDatepicker = datetimeChooseDatepicker;
    this.datetimeChooseOk = datetimeChooseOk;
    this.datetimeChooseTime = datetimeChooseTime;
    this.datetimeChooseTimepicker = datetimeChooseTimepicker;
    this.datetimeLayout = datetimeLayout;
    this.datetimeNoclickLayout = datetimeNoclickLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DatetimechooseLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DatetimechooseLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching lets the inflater take layout parameters from
    // parent. Attaching is then done by addView, so attachToParent set to true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.datetimechoose_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DatetimechooseLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its id before searching, so on a break id names the missing view. If
    // datetime_choose_ok is absent, the message reports it and the later time and timepicker
    // lookups never run.
    missingId: {
      id = R.id.datetime_choose_cancel;
      Button datetimeChooseCancel = rootView.findViewById(id);
      if (datetimeChooseCancel == null) {
        break missingId;
      }

      id = R.id.datetime_choose_datepicker;
      DatePicker datetimeChooseDatepicker = rootView.findViewById(id);
      if (datetimeChooseDatepicker == null) {
        break missingId;
      }

      id = R.id.datetime_choose_ok;
      Button datetimeChooseOk = rootView.findViewById(id);
      if (datetimeChooseOk == null) {
        break missingId;
      }

      id = R.id.datetime_choose_time;
      TextView datetimeChooseTime = rootView.findViewById(id);
      if (datetimeChooseTime == null) {
        break missingId;
      }

      id = R.id.datetime_choose_timepicker;
      TimePicker datetimeChooseTimepicker = rootView.findViewById(id);
      if (datetimeChooseTimepicker == null) {
        break missingId;
      }

      // datetimeLayout is the root itself rather than a looked-up child, so it needs no null
      // check. The cast throws ClassCastException if the root is not a RelativeLayout.
      RelativeLayout datetimeLayout = (RelativeLayout) rootView;

      id = R.id.datetime_noclick_layout;
      LinearLayout datetimeNoclickLayout = rootView.findViewById(id);
      if (datetimeNoclickLayout == null) {
        break missingId;
      }

      return new DatetimechooseLayoutBinding((RelativeLayout) rootView, datetimeChooseCancel,
          datetimeChooseDatepicker, datetimeChooseOk, datetimeChooseTime, datetimeChooseTimepicker,
          datetimeLayout, datetimeNoclickLayout);
    }
    // getResourceName turns the numeric id into its full resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
