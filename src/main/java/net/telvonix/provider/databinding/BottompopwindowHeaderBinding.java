/*
 * Binds the bottompopwindow_header layout, whose RelativeLayout root is also the bottompopLayout
 * field and whose title text view is the only required child. The inflate overloads inflate
 * without attaching, optionally add the root to parent, and pass it to bind. bind casts the root,
 * finds the title, and throws NullPointerException naming the missing id if the title is not
 * there.
 */
package net.telvonix.provider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.telvonix.provider.R;

public final class BottompopwindowHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bottompopLayout;

  @NonNull
  public final TextView bottompopTitle;

  private BottompopwindowHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bottompopLayout, @NonNull TextView bottompopTitle) {
    this.rootView = rootView;
    this.bottompopLayout = bottompopLayout;
    this.bottompopTitle = bottompopTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottompopwindowHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottompopwindowHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView rather than by the inflater, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.bottompopwindow_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottompopwindowHeaderBinding bind(@NonNull View rootView) {
    // No lookup is done for bottompopLayout because it is the root view. The cast throws
    // ClassCastException if the layout's root is not a RelativeLayout.
    RelativeLayout bottompopLayout = (RelativeLayout) rootView;

    int id = R.id.bottompop_title;
    TextView bottompopTitle = rootView.findViewById(id);
    if (bottompopTitle == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new BottompopwindowHeaderBinding((RelativeLayout) rootView, bottompopLayout,
        bottompopTitle);
  }
}
