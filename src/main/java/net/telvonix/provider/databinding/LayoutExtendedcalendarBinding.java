/*
 * Holds direct references to the views of an inflated layout rooted in a LinearLayout: two further
 * LinearLayouts, two ImageViews, a RelativeLayout, two plain Views, a TextView, another
 * LinearLayout and a ViewPager. Callers either inflate the layout through one of the two inflate
 * methods or pass an existing view to bind. Both paths end in bind, which looks each view up by id
 * once and throws if any is absent. As a result, every field of a returned instance is non-null
 * and fixed for its lifetime.
 */
package net.telvonix.provider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import net.telvonix.provider.R;

public final class LayoutExtendedcalendarBinding implements ViewBinding {
  /**
   * The root is kept private and exposed through getRoot. The child references are public and
   * final, and are set once in the constructor.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout calendarTitle;

  @NonNull
  public final ImageView extendedcalendarArrowLeft;

  @NonNull
  public final ImageView extendedcalendarArrowRight;

  @NonNull
  public final RelativeLayout extendedcalendarHead;

  @NonNull
  public final LinearLayout extendedcalendarLeftcontainer;

  @NonNull
  public final View extendedcalendarLine1;

  @NonNull
  public final View extendedcalendarLine2;

  @NonNull
  public final TextView extendedcalendarMonth;

  @NonNull
  public final LinearLayout extendedcalendarRightcontainer;

  @NonNull
  public final ViewPager extendedcalendarViewpager;

  /**
   * The constructor is private, so instances come only from bind, which has already checked every
   * argument for null.
   */
  private LayoutExtendedcalendarBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout calendarTitle, @NonNull ImageView extendedcalendarArrowLeft,
      @NonNull ImageView extendedcalendarArrowRight, @NonNull RelativeLayout extendedcalendarHead,
      @NonNull LinearLayout extendedcalendarLeftcontainer, @NonNull View extendedcalendarLine1,
      @NonNull View extendedcalendarLine2, @NonNull TextView extendedcalendarMonth,
      @NonNull LinearLayout extendedcalendarRightcontainer,
      @NonNull ViewPager extendedcalendarViewpager) {
    this.rootView = rootView;
    this.calendarTitle = calendarTitle;
    this.extendedcalendarArrowLeft = extendedcalendarArrowLeft;
    this.extendedcalendarArrowRight = extendedcalendarArrowRight;
    this.extendedcalendarHead = extendedcalendarHead;
    this.extendedcalendarLeftcontainer = extendedcalendarLeftcontainer;
    this.extendedcalendarLine1 = extendedcalendarLine1;
    this.extendedcalendarLine2 = extendedcalendarLine2;
    this.extendedcalendarMonth = extendedcalendarMonth;
    this.extendedcalendarRightcontainer = extendedcalendarRightcontainer;
    this.extendedcalendarViewpager = extendedcalendarViewpager;
  }

  /**
   * Returns the same view that was passed to bind, typed as LinearLayout so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent and no attachment, so the root gets no layout parameters derived
   * from a parent.
   */
  @NonNull
  public static LayoutExtendedcalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutExtendedcalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build the root's layout parameters from the
    // parent without attaching it. Attaching is left to the next step, so bind runs the same way
    // in both cases.
    View root = inflater.inflate(R.layout.layout_extendedcalendar, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly. The one-argument inflate always passes null and false, so it never reaches this
    // call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutExtendedcalendarBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id still in id.
    int id;
    // Lookups run in the order of the fields. If several ids are absent, the exception names the
    // first one in this sequence, calendar_title before extendedcalendar_arrow_left, and so on.
    missingId: {
      id = R.id.calendar_title;
      LinearLayout calendarTitle = rootView.findViewById(id);
      if (calendarTitle == null) {
        break missingId;
      }

      id = R.id.extendedcalendar_arrow_left;
      ImageView extendedcalendarArrowLeft = rootView.findViewById(id);
      if (extendedcalendarArrowLeft == null) {
        break missingId;
      }

      id = R.id.extendedcalendar_arrow_right;
      ImageView extendedcalendarArrowRight = rootView.findViewById(id);
      if (extendedcalendarArrowRight == null) {
        break missingId;
      }

      id = R.id.extendedcalendar_head;
      RelativeLayout extendedcalendarHead = rootView.findViewById(id);
      if (extendedcalendarHead == null) {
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

      id = R.id.extendedcalendar_viewpager;
      ViewPager extendedcalendarViewpager = rootView.findViewById(id);
      if (extendedcalendarViewpager == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout. A root of another type raises
      // ClassCastException here, only after all ten lookups have succeeded.
      return new LayoutExtendedcalendarBinding((LinearLayout) rootView, calendarTitle,
          extendedcalendarArrowLeft, extendedcalendarArrowRight, extendedcalendarHead,
          extendedcalendarLeftcontainer, extendedcalendarLine1, extendedcalendarLine2,
          extendedcalendarMonth, extendedcalendarRightcontainer, extendedcalendarViewpager);
    }
    // getResourceName turns the int id into its full package:type/entry name. For example, if only
    // extendedcalendar_month is absent, the message ends with the full name of that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
