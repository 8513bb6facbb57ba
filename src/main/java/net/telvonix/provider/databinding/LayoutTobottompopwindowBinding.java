/*
 * Binds the bottom pop window layout, a LinearLayout root that holds a ListView. inflate builds
 * the tree from R.layout.layout_tobottompopwindow and passes it to bind. bind checks for the list
 * and returns a holder that exposes the root twice, through getRoot and as bottompopLayout.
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

public final class LayoutTobottompopwindowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottompopLayout;

  @NonNull
  public final ListView bottompopListview;

  private LayoutTobottompopwindowBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottompopLayout, @NonNull ListView bottompopListview) {
    this.rootView = rootView;
    this.bottompopLayout = bottompopLayout;
    this.bottompopListview = bottompopListview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTobottompopwindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTobottompopwindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only; the view is added only when attachToParent is true,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_tobottompopwindow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTobottompopwindowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The root itself serves as bottompopLayout, so it needs no lookup. This cast runs before
      // the list check, so a wrong root type throws ClassCastException before any missing-id error
      // can occur.
      LinearLayout bottompopLayout = (LinearLayout) rootView;

      id = R.id.bottompop_listview;
      ListView bottompopListview = rootView.findViewById(id);
      if (bottompopListview == null) {
        break missingId;
      }

      return new LayoutTobottompopwindowBinding((LinearLayout) rootView, bottompopLayout,
          bottompopListview);
    }
    // The only break is the bottompop_listview check, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
