/*
 * Binds a layout rooted in a LinearLayout that contains a ListView with id listview. Both inflate
 * methods end in bind, which finds that view by id or throws NullPointerException carrying the
 * missing id's resource name.
 */
package net.telvonix.provider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.telvonix.provider.R;

public final class LayoutSpinerWindowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView listview;

  private LayoutSpinerWindowBinding(@NonNull LinearLayout rootView, @NonNull ListView listview) {
    this.rootView = rootView;
    this.listview = listview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSpinerWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSpinerWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters. When attachToParent is true, parent must be
    // non-null, since addView is then called on it.
    View root = inflater.inflate(R.layout.layout_spiner_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSpinerWindowBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id still in id.
    int id;
    missingId: {
      id = R.id.listview;
      // findViewById searches the root and its descendants. A match that is not a ListView raises
      // ClassCastException at this assignment.
      ListView listview = rootView.findViewById(id);
      if (listview == null) {
        break missingId;
      }

      // The root must be a LinearLayout. The cast is reached only after the listview lookup
      // succeeds.
      return new LayoutSpinerWindowBinding((LinearLayout) rootView, listview);
    }
    // Reached only through the break, so id holds R.id.listview here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
