/*
 * Binds the bottompopwindow layout, whose RelativeLayout root is also exposed as the
 * bottompopLayout field, and whose list view is the only child that must be found. Both inflate
 * overloads inflate without attaching, add the root to parent only on request, then call bind.
 * bind does the one lookup and throws NullPointerException with the id's resource name if the list
 * is absent.
 */
package net.telvonix.provider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.telvonix.provider.R;

public final class BottompopwindowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bottompopLayout;

  @NonNull
  public final ListView bottompopListview;

  private BottompopwindowBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bottompopLayout, @NonNull ListView bottompopListview) {
    this.rootView = rootView;
    this.bottompopLayout = bottompopLayout;
    this.bottompopListview = bottompopListview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottompopwindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottompopwindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, since the root is added to it by hand
    // after inflation.
    View root = inflater.inflate(R.layout.bottompopwindow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottompopwindowBinding bind(@NonNull View rootView) {
    // The root itself serves as bottompopLayout, so no lookup is needed. A root of any other type
    // fails here with ClassCastException, before the list is checked.
    RelativeLayout bottompopLayout = (RelativeLayout) rootView;

    int id = R.id.bottompop_listview;
    ListView bottompopListview = rootView.findViewById(id);
    if (bottompopListview == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new BottompopwindowBinding((RelativeLayout) rootView, bottompopLayout,
        bottompopListview);
  }
}
