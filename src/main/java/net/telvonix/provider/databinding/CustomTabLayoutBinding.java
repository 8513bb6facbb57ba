/*
 * Gives typed access to a tab layout made of a LinearLayout root containing a MagicIndicator and a
 * CustomViewPager. Both inflate variants lead into bind, which resolves the indicator first and
 * then the pager, and stops at the first one it cannot find. The binding holds no state beyond
 * these final view references.
 */
package net.telvonix.provider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.telvonix.provider.R;
import net.telvonix.widget.viewpager.CustomViewPager;

public final class CustomTabLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MagicIndicator customIndicator;

  @NonNull
  public final CustomViewPager customViewpager;

  private CustomTabLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull MagicIndicator customIndicator, @NonNull CustomViewPager customViewpager) {
    this.rootView = rootView;
    this.customIndicator = customIndicator;
    this.customViewpager = customViewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomTabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_tab_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomTabLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in order, and a break leaves id set to the view that was absent. For
    // example, a layout that has custom_indicator but lacks custom_viewpager reports
    // custom_viewpager.
    missingId: {
      id = R.id.custom_indicator;
      MagicIndicator customIndicator = rootView.findViewById(id);
      if (customIndicator == null) {
        break missingId;
      }

      id = R.id.custom_viewpager;
      CustomViewPager customViewpager = rootView.findViewById(id);
      if (customViewpager == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other type makes this cast throw ClassCastException.
      return new CustomTabLayoutBinding((LinearLayout) rootView, customIndicator, customViewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
