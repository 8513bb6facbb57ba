/*
 * Binds a layout rooted in a RelativeLayout that contains a FrameLayout with id container and an
 * ImageView with id delete. Both inflate methods end in bind, which looks the two children up by
 * id and throws NullPointerException naming the first one missing. The root is exposed twice,
 * through getRoot and as rlParent.
 */
package net.telvonix.provider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.telvonix.provider.R;

public final class LayoutImageParentItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView delete;

  @NonNull
  public final RelativeLayout rlParent;

  private LayoutImageParentItemBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout container, @NonNull ImageView delete,
      @NonNull RelativeLayout rlParent) {
    this.rootView = rootView;
    this.container = container;
    this.delete = delete;
    this.rlParent = rlParent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutImageParentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutImageParentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout parameters. Attaching is done separately below and
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_image_parent_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutImageParentItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id still in id.
    int id;
    missingId: {
      // container is checked before delete, so a layout missing both reports the container id.
      id = R.id.container;
      // findViewById is generic, so a view with this id that is not a FrameLayout raises
      // ClassCastException at this assignment rather than returning null.
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.delete;
      ImageView delete = rootView.findViewById(id);
      if (delete == null) {
        break missingId;
      }

      // rlParent is the root cast to RelativeLayout, so rlParent and getRoot() return one object.
      // A root of another type fails here, after both lookups have passed.
      RelativeLayout rlParent = (RelativeLayout) rootView;

      return new LayoutImageParentItemBinding((RelativeLayout) rootView, container, delete,
          rlParent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
