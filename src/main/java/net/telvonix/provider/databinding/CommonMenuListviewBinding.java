/*
 * Wraps a layout whose root is a single ListView with no named children, so the binding holds only
 * that root. inflate builds the layout, adds it to parent when asked, and hands it to bind, which
 * only checks for null and casts.
 */
package net.telvonix.provider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.telvonix.provider.R;

public final class CommonMenuListviewBinding implements ViewBinding {
  @NonNull
  private final ListView rootView;

  private CommonMenuListviewBinding(@NonNull ListView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ListView getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonMenuListviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonMenuListviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.common_menu_listview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonMenuListviewBinding bind(@NonNull View rootView) {
    // A null view is rejected with a NullPointerException whose message is the parameter name. A
    // view that is not a ListView fails at the cast with a ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new CommonMenuListviewBinding((ListView) rootView);
  }
}
