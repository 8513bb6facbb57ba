/*
 * Binds the common_bottom_tabview layout, a LinearLayout root holding a TabLayout and a
 * CustomViewPager, and exposes both as final fields. The inflate overloads inflate without
 * attaching, optionally add the root to parent, then delegate to bind. bind looks up the tab
 * layout and then the pager. It stops at the first one not found and throws NullPointerException
 * with its resource name.
 */
package net.telvonix.provider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;

import net.telvonix.provider.R;
import net.telvonix.widget.viewpager.CustomViewPager;

public final class CommonBottomTabviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout commonBottomTablayout;

  @NonNull
  public final CustomViewPager commonViewpager;

  private CommonBottomTabviewBinding(@NonNull LinearLayout rootView,
      @NonNull TabLayout commonBottomTablayout, @NonNull CustomViewPager commonViewpager) {
    this.rootView = rootView;
    this.commonBottomTablayout = commonBottomTablayout;
    this.commonViewpager = commonViewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonBottomTabviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonBottomTabviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. When attachToParent is true, parent must be non-null so that
    // addView can be called on it.
    View root = inflater.inflate(R.layout.common_bottom_tabview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonBottomTabviewBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // The tab layout is checked before the pager, so when both are absent only
    // common_bottom_tablayout is named in the error.
    missingId: {
      id = R.id.common_bottom_tablayout;
      TabLayout commonBottomTablayout = rootView.findViewById(id);
      if (commonBottomTablayout == null) {
        break missingId;
      }

      id = R.id.common_viewpager;
      CustomViewPager commonViewpager = rootView.findViewById(id);
      if (commonViewpager == null) {
        break missingId;
      }

      // The cast to LinearLayout comes last. A different root type fails with ClassCastException
      // only after both children are found.
      return new CommonBottomTabviewBinding((LinearLayout) rootView, commonBottomTablayout, commonViewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
