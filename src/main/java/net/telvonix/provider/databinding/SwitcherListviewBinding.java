/*
 * Wraps R.layout.switcher_listview, whose root is an ExpandListView with no separate child fields.
 * inflate builds the view and bind casts it; a root of another type throws ClassCastException.
 */
package net.telvonix.provider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.telvonix.provider.R;
import net.telvonix.widget.listview.ExpandListView;

public final class SwitcherListviewBinding implements ViewBinding {
  @NonNull
  private final ExpandListView rootView;

  private SwitcherListviewBinding(@NonNull ExpandListView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ExpandListView getRoot() {
    return rootView;
  }

  @NonNull
  public static SwitcherListviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SwitcherListviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the add below runs only on request and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.switcher_listview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwitcherListviewBinding bind(@NonNull View rootView) {
    // Casting null would not throw, so this check keeps a null root from becoming a binding with a
    // null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new SwitcherListviewBinding((ExpandListView) rootView);
  }
}
