/*
 * Binds the common_header_layout layout, whose root is a HeaderLayout with no required children.
 * The root is exposed both through getRoot and as the headerLayout field. The inflate overloads
 * inflate without attaching, optionally add the root to parent, and pass it to bind, which only
 * checks for null and casts.
 */
package net.telvonix.provider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.telvonix.provider.R;
import net.telvonix.widget.HeaderLayout;

public final class CommonHeaderLayoutBinding implements ViewBinding {
  @NonNull
  private final HeaderLayout rootView;

  @NonNull
  public final HeaderLayout headerLayout;

  private CommonHeaderLayoutBinding(@NonNull HeaderLayout rootView,
      @NonNull HeaderLayout headerLayout) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
  }

  @Override
  @NonNull
  public HeaderLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null because the root is added to it by
    // addView.
    View root = inflater.inflate(R.layout.common_header_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonHeaderLayoutBinding bind(@NonNull View rootView) {
    // A cast of null would succeed silently, so this check is what keeps a binding from holding a
    // null root. It throws NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both fields receive the same HeaderLayout instance. A root of another type fails with
    // ClassCastException.
    return new CommonHeaderLayoutBinding((HeaderLayout) rootView,
          (HeaderLayout) rootView);
  }
}
